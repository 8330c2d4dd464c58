/*
 * Hosts the daily vehicle-check screen as a row of tabs above a fragment container. The tab labels
 * come from the richangjiancha_titlearray string array. addTitleView inflates one item per label,
 * uses its index as the view id, and keeps it in tabViews so changeTab can recolor every tab by
 * index. A tab click first highlights that tab, then swaps in the fragment for index 0, 1 or 2
 * through FragmentUtils.switchFragment, which also updates mCurrentFragment. At startup the first
 * tab and its fragment are shown.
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
import com.fenmeza.fragment.RiChangFuWuJianChaChangGuiFragment;
import com.fenmeza.fragment.RiChangFuWuJianChaJiDuFragment;
import com.fenmeza.fragment.RiChangFuWuJianChaZhiShiFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常服务车辆检查
 */
public class RiChangFuWuJianCha extends FragmentActivity {
	/**
	 * The fragment now in the checkFragmet container; it is passed to switchFragment as the one
	 * being replaced and then overwritten with the return value.
	 */
	private Fragment mCurrentFragment;	
	private FragmentManager mFragmentManager;
	private String[] titleArray;
	private LinearLayout problem_title_linearlayout;
	private int titleSize;
	/**
	 * Holds the tab views in the same order as titleArray, so entry i is tab i and has view id i.
	 */
	private List<View> tabViews = new ArrayList<View>();
	// 监听
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			RiChangFuWuJianCha.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.richangfuwu_jiancha_activity);
		problem_title_linearlayout = (LinearLayout) findViewById(R.id.problem_title_linearlayout);
		titleArray = getResources()
				.getStringArray(R.array.richangjiancha_titlearray);
		titleSize = titleArray.length;
		((TextView) findViewById(R.id.title_name)).setText("日常检查");
		mFragmentManager = getSupportFragmentManager();
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		mFragmentManager.findFragmentByTag("checkFragmet");
		PushAgent.getInstance(this).onAppStart();
		// Must run after titleSize and mFragmentManager are set, because it loops over the titles
		// and switches in the first fragment.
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
			// The index doubles as the view id, which the click listener reads to pick both the
			// highlighted tab and the fragment.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			problem_title_linearlayout.addView(title_item_view);
			title_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTab(v.getId());
					// Ids above 2 are still highlighted but switch no fragment.
					if (v.getId() == 0) {
						//车辆检查各种知识点教程
						replaceFragment(RiChangFuWuJianChaZhiShiFragment.class);
					} else if (v.getId() == 1) {
						//常用汽车zhishi
						replaceFragment(RiChangFuWuJianChaChangGuiFragment.class);
					} else if (v.getId() == 2) {
						//季节汽车注意事项
						replaceFragment(RiChangFuWuJianChaJiDuFragment.class);
					}
				}
			});
		}
		problem_title_linearlayout.setGravity(Gravity.BOTTOM);
		// Startup state: the first tab is highlighted and its fragment shown.
		changeTab(0);
		replaceFragment(RiChangFuWuJianChaZhiShiFragment.class);
	}

	/**
	 * Walks all titleSize tabs, giving the chosen index the checked underline and text colors and
	 * resetting every other tab; a position outside 0..titleSize-1 leaves all tabs unchecked.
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
		// Fragments go into the checkFragmet container; the null and true arguments are forwarded
		// unchanged to FragmentUtils.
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
		MobclickAgent.onPageStart("RiChangFuWuJianCha");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiChangFuWuJianCha");
		MobclickAgent.onPause(this);
	}
}
