/*
 * Opens the accident-handling agreement page through WebViewActivity, putting the url and title
 * extras in place before super.onCreate runs.
 */
package com.fenmeza.activity;

import android.os.Bundle;

import com.fenmeza.internet.AppConstant;

/**
 * 交通事故快速处理协议页
 */
public class YijianYingJiShiGuChuLiActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", AppConstant.ShiGuChuLiXieYi);
		getIntent().putExtra("title_name", "事故处理协议");
		super.onCreate(savedInstanceState);
	}
}
