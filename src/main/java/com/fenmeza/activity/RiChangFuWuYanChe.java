/*
 * Hosts the annual-inspection screen as a row of tabs above the calculateFragmet container. Labels
 * come from the nianjianyanche_titlearray resource; addTitleView inflates one tab per label, gives
 * it its index as the view id and stores it in tabViews. A click recolors every tab through
 * changeTab and then switches to the fragment for index 0, 1 or 2 via
 * FragmentUtils.switchFragment, keeping the result in mCurrentFragment. The first tab and the
 * RiChangFuWuYanCheJiSuanFragment are selected at startup.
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
import com.fenmeza.fragment.RiChangFuWuYanCheJiSuanFragment;
import com.fenmeza.fragment.RiChangFuWuYanCheQingDanFragment;
import com.fenmeza.fragment.RiChangFuWuYanCheZhiShiFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class RiChangFuWuYanChe extends FragmentActivity {
	/**
	 * The fragment shown in calculateFragmet; each switch passes it in as the outgoing fragment
	 * and stores the returned one.
	 */
	private Fragment mCurrentFragment;	
	private FragmentManager mFragmentManager;
	private String[] titleArray;
	private LinearLayout problem_title_linearlayout;
	private int titleSize;
	/**
	 * Parallel to titleArray, so changeTab can reach tab i as tabViews.get(i).
	 */
	private List<View> tabViews = new ArrayList<View>();
	// 监听
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			RiChangFuWuYanChe.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.richangfuwu_yanche_activity);
		problem_title_linearlayout = (LinearLayout) findViewById(R.id.problem_title_linearlayout);
		titleArray = getResources()
				.getStringArray(R.array.nianjianyanche_titlearray);
		titleSize = titleArray.length;
		mFragmentManager = getSupportFragmentManager();
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		mFragmentManager.findFragmentByTag("calculateFragmet");
		PushAgent.getInstance(this).onAppStart();
		// Relies on titleArray, titleSize and mFragmentManager being set above, since it builds
		// the tabs and shows the first fragment.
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
			// The view id is the tab index, which the listener reuses to choose both the highlight
			// and the fragment.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			problem_title_linearlayout.addView(title_item_view);
			title_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTab(v.getId());
					// Index 0 calculation, 1 knowledge and 2 checklist, in the order of the title
					// array; any other id only recolors the tabs.
					if (v.getId() == 0) {
						replaceFragment(RiChangFuWuYanCheJiSuanFragment.class);
					} else if (v.getId() == 1) {
						replaceFragment(RiChangFuWuYanCheZhiShiFragment.class);
					} else if (v.getId() == 2) {
						replaceFragment(RiChangFuWuYanCheQingDanFragment.class);
					}
				}
			});
		}
		problem_title_linearlayout.setGravity(Gravity.BOTTOM);
		// Initial selection: tab 0 highlighted and its fragment shown.
		changeTab(0);
		replaceFragment(RiChangFuWuYanCheJiSuanFragment.class);
	}

	/**
	 * Every tab is repainted: the one at position gets the checked underline and text colors and
	 * the others the unchecked ones; an out-of-range position clears all highlights.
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
		// The null and true arguments are passed through to FragmentUtils as given.
		mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager,
				R.id.calculateFragmet, mCurrentFragment, newFragment, null, true);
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
		MobclickAgent.onPageStart("RiChangFuWuYanChe");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiChangFuWuYanChe");
		MobclickAgent.onPause(this);
	}
}
