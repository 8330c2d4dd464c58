/*
 * Shows the intro screen: inflates jieshao_activity and gives the ViewFlow an ImageAdapter, which
 * supplies the swipeable pages.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.ImageAdapter;

import org.taptwo.android.widget.ViewFlow;

/**
 * 首次安装的介绍页：左右滑动的介绍图，最后一页同意条款后开始使用（见 ImageAdapter）
 */
public class JieShaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jieshao_activity);
		ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// The adapter gets this activity as its context.
		viewFlow.setAdapter(new ImageAdapter(this));
	}
}
