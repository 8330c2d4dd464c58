/*
 * Opens the terms page in WebViewActivity by setting the url and title extras on its own intent
 * before super.onCreate.
 */
package com.fenmeza.activity;

import android.os.Bundle;

import com.fenmeza.internet.AppConstant;

/**
 * 服务条款（免责条款）页
 */
public class WoTermsServiceActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page path is fixed and appended to the WebSite_Path base.
		getIntent().putExtra("url", AppConstant.WebSite_Path + "/static/html/assistant/terms.html");
		getIntent().putExtra("title_name", "服务条款");
		super.onCreate(savedInstanceState);
	}
}
