/*
 * Shows a screen with a row of tabs built from a string array resource, where each tab switches
 * the fragment shown in one container below it. onCreate reads the titles and the fragment
 * manager, then addTitleView inflates one tab per title, wires its click to changeTab and
 * replaceFragment, and opens the first tab. changeTab recolors every tab so that only the chosen
 * one looks selected. replaceFragment keeps mCurrentFragment pointing at the fragment last shown,
 * so the next switch starts from it. Both the back icon and the back key close the screen, and
 * resume and pause report the page to Umeng analytics.
 */
package com.fenmeza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.ChunJieBaoDianGaoSu;
import com.fenmeza.fragment.ChunJieBaoDianQingDan;
import com.fenmeza.fragment.ChunJieBaoDianShouCe;
import com.fenmeza.fragment.ChunJieBaoDianYongDu;
import com.fenmeza.fragment.FragmentUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ChunJieBaoDianActivity extends FragmentActivity {
	
	
	WebView webView;
	private LinearLayout title_linearlayout;
	private String titleName[];
	private int titleSize;
	private List<View> tabViews = new ArrayList<View>();
	private FragmentManager mFragmentManager;
	/**
	 * Fragment last shown in the container. It starts as whatever fragment tagged "fragment" the
	 * manager already holds, or null when there is none.
	 */
	private Fragment mCurrentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chunjiezijiayou);
		ImageView imageView = (ImageView) findViewById(R.id.back_imageView);
		imageView.setOnClickListener(backImageLintener);
		title_linearlayout = (LinearLayout)findViewById(R.id.title_linearlayout);
		titleName = getResources().getStringArray(R.array.zijiayou_baodian);
		// titleSize bounds every tab loop, so it must be set before addTitleView runs.
		titleSize = titleName.length;
		
		// The manager has to exist before addTitleView, since that method ends by calling
		// replaceFragment.
		mFragmentManager = getSupportFragmentManager();
		mCurrentFragment = mFragmentManager.findFragmentByTag("fragment");
		PushAgent.getInstance(this).onAppStart();
		addTitleView();
		
	}

	private void addTitleView() {
		for (int i = 0; i < titleSize; i++) {
			LinearLayout title_item_view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.contentmodle_title_item, null, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			title_item_view.setLayoutParams(params);
			TextView title_item_listTextView = (TextView)title_item_view.findViewById(R.id.title_name);
			title_item_listTextView.setText(titleName[i]);
			// The view id is the tab's index, and the click listener below reads it back to pick
			// both the highlighted tab and the fragment. For example, a click on the third tab
			// gives id 2, which leads to changeTab(2) and ChunJieBaoDianShouCe.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			title_linearlayout.addView(title_item_view);
			
			final View tabItem = tabViews.get(i);
			tabItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					changeTab(view.getId());
					// Only ids 0 to 3 map to a fragment, so a further tab from a longer title
					// array would change color but leave the content as it is.
					if(view.getId() == 0){
						replaceFragment(ChunJieBaoDianGaoSu.class);
					}else if(view.getId() == 1){
						replaceFragment(ChunJieBaoDianYongDu.class);
					}else if(view.getId() == 2){
						replaceFragment(ChunJieBaoDianShouCe.class);
					}else if(view.getId() == 3){
						replaceFragment(ChunJieBaoDianQingDan.class);
					}
					
				}
			});
			
		}
		// The first tab is opened at start so the container has content and exactly one tab is
		// highlighted.
		changeTab(0);
		replaceFragment(ChunJieBaoDianGaoSu.class);
	}
	
	/**
	 * Walks all tabs rather than just the old and new one, so no earlier selection needs
	 * remembering. A position outside 0 to titleSize-1 leaves every tab unselected.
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
				title_name.setTextColor(getResources().getColor(
						R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_nochecked_color));
			}
		}
	}

	public View.OnClickListener backImageLintener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private void replaceFragment(Class<? extends Fragment> newFragment) {
		 // The returned fragment is stored so that the following switch is made from what is now
		 // shown.
		 mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager, R.id.frament, mCurrentFragment, newFragment, null, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; other keys keep their usual use.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChunJieBaoDianActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChunJieBaoDianActivity");
		MobclickAgent.onPause(this);
	}
}
