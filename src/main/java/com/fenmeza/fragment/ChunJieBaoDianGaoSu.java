/*
 * Shows the self-drive guide web page in a WebView with JavaScript enabled; a subclass can point
 * it at another page by overriding getUrl.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmeza.assistant.R;
import com.fenmeza.internet.AppConstant;

/**
 * 自驾游宝典"高速"页：网页显示高速出行信息
 */
public class ChunJieBaoDianGaoSu extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chunjiebaodian_webview, container, false);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页内链接留在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
		return view;
	}

	/**
	 * Called from onCreateView, so an override must return a usable URL without relying on fields
	 * set later.
	 */
	protected String getUrl() {
		return AppConstant.ZiJiaYouBaoDian;
	}
}
