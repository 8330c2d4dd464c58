/*
 * Shows reminder categories from the database in a grid, and a tap on one opens ReminditemActivity
 * for it. On each resume, checkRemind marks every alert item whose non-zero alert time is already
 * past with status 1 and then reloads the grid. onCreate registers sticky EventBus handlers,
 * changeXianXing for the restriction text and changeUI for reloading, and onDestroy unregisters
 * them. searchAlertRemind must create remindAdapter before the handlers are registered and before
 * onResume runs, because both paths call remindAdapter.setData.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.EventBusXianXing;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.RemindFragmentAdapter;
import com.fenmeza.view.ForbadSlideGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RemindActivity extends Activity {

	private FragmentManager mFragmentManager;
	public static String REMINDFRAGMENG = "RemindFragment";
	private Fragment mCurrentFragment;
	private static RemindFragmentInterface fragmentInterface;
	/**
	 * Static, so it keeps the last tapped category for setdata.
	 */
	private static AlertCategory alertCategory;
	ScrollView scrollView1;
	private ArrayList<AlertCategory> alertCategories;
	private RemindFragmentAdapter remindAdapter;
	private ForbadSlideGridView gridView;
	private TextView title_name;
	private TextView remind_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_fragment);
		DataBaseOperation dbO = new DataBaseOperation();
		alertCategories = dbO.selectAlertCategoryExceptLimit(this);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		remind_text = (TextView) this.findViewById(R.id.remind_text);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("提醒");
		View back_view = this.findViewById(R.id.back_imageView);
		back_view.setOnClickListener(backClickListener);
		gridView = (ForbadSlideGridView) this.findViewById(R.id.TiXing_GridView);
		// Creates remindAdapter. This must come before the sticky registration below, which can
		// call changeUI right away.
		searchAlertRemind();
		// The method names given here must match changeXianXing and changeUI exactly. Sticky
		// registration also delivers the last event of each type that was already posted, to the
		// adapter made just above.
		EventBus.getDefault().registerSticky(this, "changeXianXing", EventBusXianXing.class);
		EventBus.getDefault().registerSticky(this, "changeUI", EventBusRefreshUI.class);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RemindActivity"); // 保证 onPageEnd 在onPause 之前调用,因为
												// onPause 中会保存信息."RemindActivity"为页面名称,可自定义
		MobclickAgent.onResume(this); // 友盟
		checkRemind();
	}

	public void checkRemind(){
		DataBaseOperation dbo = new DataBaseOperation();
		ArrayList<AlertItems> aList = dbo.readAllAlertItems(this);
		long currentMillis = System.currentTimeMillis();
		for (AlertItems alertItems : aList) {
			// Alert time 0 is skipped. With now at 2000, a time of 1000 is marked and a time of
			// 3000 is not. Items already marked are marked again, and each marked item posts a
			// refresh event that this activity also receives.
			if (alertItems.getAlertTime() < currentMillis&&alertItems.getAlertTime()!=0) {
				ContentValues values = new ContentValues();
				values.put("status", 1);
				dbo.upDateAlertItemsByTag(this, values, alertItems.getTag());
				EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
			}
		}
		// Reloads once more after the loop, whether or not any item was marked.
		alertCategories = dbo.selectAlertCategoryExceptLimit(this);
		remindAdapter.setData(alertCategories);
	}
	public void changeXianXing(EventBusXianXing xianXing){
		remind_text.setText(xianXing.xianxing);
	}
	/**
	 * Runs from EventBus for EventBusRefreshUI events and reloads the categories from the
	 * database.
	 */
	public void changeUI(EventBusRefreshUI changUI){
		DataBaseOperation dbO = new DataBaseOperation();
		alertCategories = dbO.selectAlertCategoryExceptLimit(this);
		remindAdapter.setData(alertCategories);
	}
	public android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			RemindActivity.this.finish();
		}
	};
	public void searchAlertRemind() {
		remindAdapter = new RemindFragmentAdapter(this);
		remindAdapter.setData(alertCategories);
		gridView.setAdapter(remindAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		// Scrolls the list to offset 10,10 once the grid is filled.
		scrollView1.scrollTo(10, 10);
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// position is the grid position. The category is also kept in the static field that
			// setdata reads.
			alertCategory = alertCategories.get(position);
			// No onActivityResult is overridden here; returning from the item screen reloads the
			// list through checkRemind in onResume.
			Intent intent = new Intent(RemindActivity.this, ReminditemActivity.class);
			intent.putExtra("alertCategory", alertCategory);
			startActivityForResult(intent, 1);
		}
	};

	public interface RemindFragmentInterface {
		public void callBackData(AlertCategory remind);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// One call removes both sticky subscriptions made in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Same reload as the event handler above. The registration binds only the EventBusRefreshUI
	 * version, by its parameter type.
	 */
	public void changeUI(ReminditemActivity activity) {
		DataBaseOperation dbO = new DataBaseOperation();
		alertCategories = dbO.selectAlertCategoryExceptLimit(this);
		remindAdapter.setData(alertCategories);
	}

	/**
	 * Reads two static fields. fragmentInterface must be assigned before this call, or it throws
	 * NullPointerException.
	 */
	public static void setdata() {
		fragmentInterface.callBackData(alertCategory);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RemindActivity"); // 保证 onPageEnd 在onPause 之前调用,因为
												// onPause 中会保存信息.
		MobclickAgent.onPause(this);
	}
}
