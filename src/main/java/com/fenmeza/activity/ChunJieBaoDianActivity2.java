/*
 * Shows the same tabbed screen as ChunJieBaoDianActivity, built from the same layout and title
 * array, with tabs whose clicks recolor the row and swap the fragment in one container. The flow
 * is the same: onCreate reads the titles and fragment manager, and addTitleView creates and wires
 * the tabs and opens the first one. changeTab marks the chosen tab, and replaceFragment tracks the
 * fragment last shown. The screen differs in how the user leaves it. The back icon opens
 * LoadingActivity before closing, and the back key asks in a dialog whether to end the whole app
 * process.
 */
package com.fenmeza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * 自驾游保典
 */
public class ChunJieBaoDianActivity2 extends FragmentActivity {
	
	
	WebView webView;
	private LinearLayout title_linearlayout;
	private String titleName[];
	private int titleSize;
	private List<View> tabViews = new ArrayList<View>();
	private FragmentManager mFragmentManager;
	/**
	 * Fragment currently in the container. It is taken from the manager by the tag "fragment" at
	 * creation, so it is null when no such fragment is attached yet.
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
		// titleSize bounds the loops in addTitleView and changeTab, so it is set before either
		// runs.
		titleSize = titleName.length;
		
		// Must be assigned before addTitleView, because that method finishes by calling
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
			// Each tab's id equals its position in tabViews and titleName, which lets one shared
			// kind of listener work out which tab was clicked.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			title_linearlayout.addView(title_item_view);
			
			final View tabItem = tabViews.get(i);
			tabItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					changeTab(view.getId());
					// Ids 0 to 3 each pick one fragment class. For example, id 1 recolors the
					// second tab and shows ChunJieBaoDianYongDu, while any higher id only
					// recolors.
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
		// Selects the first tab at start so one fragment is shown before any click.
		changeTab(0);
		replaceFragment(ChunJieBaoDianGaoSu.class);
	}
	
	/**
	 * Every tab is repainted on each call: the tab at position gets the checked colors and all
	 * others the unchecked ones.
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
			// LoadingActivity is started first and this screen finished after, so the back icon
			// leads there instead of just leaving this screen.
			Intent intent = new Intent(ChunJieBaoDianActivity2.this, LoadingActivity.class);
			startActivity(intent);
			finish();
		}
	};
	private void replaceFragment(Class<? extends Fragment> newFragment) {
		 // The fragment returned by the switch becomes the current one for the next tab change.
		 mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager, R.id.frament, mCurrentFragment, newFragment, null, true);
	}
	
	
	/**
	 * 当按键被按下时调用此方法
	 * 
	 * @param keyCode 对应键盘上的键值
	 * @param event 按键事件对象，可以取得更多的细节信息
	 * 
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键弹出退出确认框，其他按键照常
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Keys other than back are reported as not handled and show no dialog.
			return false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ChunJieBaoDianActivity2.this);
		builder.setTitle("提示");
		builder
				.setMessage("您确定退出汽车应急助手");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
				// Umeng is told before the process is killed, because nothing runs after
				// killProcess.
				MobclickAgent.onKillProcess(ChunJieBaoDianActivity2.this);
				// Ends the whole app process, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// Cancel only closes the dialog and leaves this screen as it was.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	    // show returns at once, and the user's choice is handled later by the button listeners
	    // above.
	    builder.show();

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChunJieBaoDianActivity2");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChunJieBaoDianActivity2");
		MobclickAgent.onPause(this);
	}
}
