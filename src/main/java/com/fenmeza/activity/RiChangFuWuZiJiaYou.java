/*
 * Hosts the self-drive travel screen as a row of tabs over the checkFragmet container. Tab labels
 * come from zijiayou_array; addTitleView inflates one tab per label, uses the index as its view id
 * and records it in tabViews for changeTab. A click highlights the chosen tab and then switches,
 * through FragmentUtils.switchFragment, to the knowledge fragment for index 0 or the checklist
 * fragment for index 1. The first tab and the knowledge fragment are active from startup.
 */
package com.fenmeza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.FragmentUtils;
import com.fenmeza.fragment.RiChangFuWuZiJiaYouQingDan;
import com.fenmeza.fragment.RiChangFuWuZiJiaYouZhiShi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class RiChangFuWuZiJiaYou extends FragmentActivity {
	/**
	 * The fragment now in checkFragmet; it goes to switchFragment as the one to replace and is
	 * overwritten with the returned fragment.
	 */
	private Fragment mCurrentFragment;
	private FragmentManager mFragmentManager;
	private String[] titleArray;
	private LinearLayout problem_title_linearlayout;
	private int titleSize;
	/**
	 * Ordered like titleArray, so index i is the tab with view id i.
	 */
	private List<View> tabViews = new ArrayList<View>();

	// 监听
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			RiChangFuWuZiJiaYou.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richangfuwu_zijiayou);
		problem_title_linearlayout = (LinearLayout) findViewById(R.id.problem_title_linearlayout);
		titleArray = getResources().getStringArray(R.array.zijiayou_array);
		titleSize = titleArray.length;
		((TextView) findViewById(R.id.title_name)).setText("自驾游");
		mFragmentManager = getSupportFragmentManager();
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		mFragmentManager.findFragmentByTag("checkFragmet");
		PushAgent.getInstance(this).onAppStart();
		// Needs titleSize and mFragmentManager already set, because it builds every tab and
		// switches in the first fragment.
		addTitleView();
	}

	private void addTitleView() {
		for (int i = 0; i < titleSize; i++) {
			LinearLayout title_item_view = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.contentmodle_title_item, null, false);
			title_item_view.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			TextView title_item_listTextView = (TextView) title_item_view
					.findViewById(R.id.title_name);
			title_item_listTextView.setText(titleArray[i]);
			// The index stored as the view id tells the listener which tab and fragment to select.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			problem_title_linearlayout.addView(title_item_view);
			title_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTab(v.getId());
					// Only ids 0 and 1 map to a fragment; a longer title array would give tabs
					// that only change color.
					if (v.getId() == 0) {
						replaceFragment(RiChangFuWuZiJiaYouZhiShi.class);
					} else if (v.getId() == 1) {
						replaceFragment(RiChangFuWuZiJiaYouQingDan.class);
					}
				}
			});
		}
		problem_title_linearlayout.setGravity(Gravity.BOTTOM);
		// Startup shows tab 0 highlighted with the knowledge fragment.
		changeTab(0);
		replaceFragment(RiChangFuWuZiJiaYouZhiShi.class);
	}

	/**
	 * Recolors all titleSize tabs, marking the given position as checked and the rest as
	 * unchecked; a position out of range leaves none checked.
	 */
	private void changeTab(int position) {
		for (int i = 0; i < titleSize; i++) {
			View tabItem = tabViews.get(i);
			TextView title_name = (TextView) tabItem
					.findViewById(R.id.title_name);
			TextView title_bottom = (TextView) tabItem
					.findViewById(R.id.title_bottom_color);
			if (i == position) {
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_checked_color));
				title_name.setTextColor(getResources().getColor(
						R.color.juhuang_se));
			} else {
				title_name
						.setTextColor(getResources().getColor(R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_nochecked_color));
			}
		}
	}

	/**
	 * Frgment切换
	 * 
	 * @param newFragment
	 *            需要切换的Fragment
	 */
	private void replaceFragment(Class<? extends Fragment> newFragment) {
		// Fragments are placed in R.id.checkFragmet; the null and true arguments are forwarded
		// unchanged.
		mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager,
				R.id.checkFragmet, mCurrentFragment, newFragment, null, true);
	}

	// 监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; every key, back included, then gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面统计代码
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RiChangFuWuZiJiaYou");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiChangFuWuZiJiaYou");
		MobclickAgent.onPause(this);
	}

}
