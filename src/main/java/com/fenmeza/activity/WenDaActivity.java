/*
 * Puts the url and title extras on its own intent before calling super.onCreate, so they are
 * present when WebViewActivity.onCreate runs.
 */
package com.fenmeza.activity;

import android.os.Bundle;

import com.fenmeza.internet.AppConstant;

/**
 * 问答：用登录用户的 uid（extra "uid"）打开提问页
 */
public class WenDaActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing uid extra is appended as the text "null".
		getIntent().putExtra("url", AppConstant.WenDaPath + "?uid=" + getIntent().getStringExtra("uid"));
		getIntent().putExtra("title_name", "问答");
		super.onCreate(savedInstanceState);
	}
}
