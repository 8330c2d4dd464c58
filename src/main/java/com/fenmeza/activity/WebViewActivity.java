/*
 * Shows a web page whose address and title arrive as intent extras, with a wait dialog that stays
 * up until the page reports full progress or the user presses back. Only http and https addresses
 * are loaded, both at start and when a page navigates, so any other address leaves the view blank.
 * A handler can also replace the title and address from a JSON message.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.loopj.android.http.RequestHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {
	@InjectView(R.id.title_name)
	TextView title_name;
	@InjectView(R.id.back_imageView)
	ImageView back_imageView;
	@InjectView(R.id.webView)
	WebView webView;
	Dialog dialog;
	private RequestHandle rqHandle;
	/**
	 * For messages with what 0, reads the JSON string under "value", then takes text and url from
	 * its data object and shows them. Malformed JSON or a missing data, text or url key is only
	 * printed, and the page is left unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					if (msg.what == 0) {
						String jsonStr = bundle.getString("value");
						JSONObject jsonO = new JSONObject(jsonStr)
								.getJSONObject("data");
						String text = jsonO.getString("text");
						String urlstr = jsonO.getString("url");

						title_name.setText(text);
						webView.loadUrl(urlstr);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	};

	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode,
				KeyEvent event) {
			// Returning false leaves the key to the dialog's default handling after the dialog is
			// dismissed and loading is stopped.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 取消加载
				dialogInterface.dismiss();
				webView.stopLoading();
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuyaotehui_activity);
		ButterKnife.inject(this);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String titleName = intent.getStringExtra("title_name");
		dialog = new DialogTools().getWaitDialog(this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();// 显示Dialog
		webView.getSettings().setJavaScriptEnabled(true);// 设置可以JS脚本

		title_name.setText(titleName);
		// A null or non-web address dismisses the dialog at once, because no load will ever drive
		// progress to 100.
		if (isWebUrl(url)) {
			webView.loadUrl(url);
		} else {
			dialog.dismiss();
		}
		webView.setWebChromeClient(new WebViewProgress());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isWebUrl(url)) {
					view.loadUrl(url);
				}
				// Returning true keeps every navigation inside this view. Web links are reloaded
				// here, and other schemes, for example mailto:, are dropped.
				return true;
			}

		});

	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private class WebViewProgress extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {// 当网页加载完成的时候，将Dialog取消
				dialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@OnClick(R.id.back_imageView)
	public void backStack() {
		this.finish();
	}
}
