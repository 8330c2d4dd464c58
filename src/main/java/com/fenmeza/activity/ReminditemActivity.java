/*
 * Shows one alert category from the "alertCategory" extra: its name, summary, a master on/off
 * toggle, its items in a list, and a countdown to the nearest future item. The extra must be
 * present, because onCreate reads it directly. Items are loaded through DataBaseOperation in
 * onCreate and reloaded when a child screen returns SETTING or DISPOSE. The category's config JSON
 * decides which bottom rows appear. Turning the toggle off needs a confirmation dialog, then
 * writes the database, cancels alarms and posts an EventBus refresh; turning it on does the
 * reverse at once. A changed alert hour is written back in onPause.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.apptools.AlarmClock;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.RemindItemDisposeFragment;
import com.fenmeza.fragment.RemindItemSettingFragment;
import com.fenmeza.fragment.adapter.RemindItemAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒栏类
 *
 * @ClassName:ReminditemActivity
 *
 */
public class ReminditemActivity extends Activity {

	RemindItemAdapter adapter;
	ListView remind_list;
	TextView addRemindText, repeatText, hour_text, title_name, summary_text,
			days_num, textAlert, repeatDaysText;
	RelativeLayout addRemindLayout, alertLayout, preAlertLayout, repeatLayout;
	ImageButton remind_onOff;
	LinearLayout show_layout;
	ArrayList<AlertItems> alertItemsList;
	AlertCategory alertCategory;
	/**
	 * imageButtonState mirrors the master toggle; every click and dialog result flips it and
	 * redraws the button.
	 */
	boolean imageButtonState, fristOPen;
	String hour;
	/**
	 * This becomes true once the alert row is used and is never reset, so every later pause writes
	 * the hour again.
	 */
	boolean isSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_item_activity);
		days_num = (TextView) findViewById(R.id.days_num);
		textAlert = (TextView) findViewById(R.id.textAlert);
		title_name = (TextView) findViewById(R.id.title_name);
		summary_text = (TextView) findViewById(R.id.summary_text);
		repeatDaysText = (TextView) findViewById(R.id.repeatDaysText);
		addRemindText = (TextView) findViewById(R.id.addRemindText);
		repeatText = (TextView) findViewById(R.id.repeatText);

		hour_text = (TextView) findViewById(R.id.hour_text);

		findViewById(R.id.back_image).setOnClickListener(viewClick);
		remind_onOff = (ImageButton) findViewById(R.id.remind_onOff);
		remind_onOff.setOnClickListener(viewClick);
		show_layout = (LinearLayout) findViewById(R.id.show_layout);
		addRemindLayout = (RelativeLayout) findViewById(R.id.addRemindLayout);
		addRemindLayout.setOnClickListener(viewClick);
		alertLayout = (RelativeLayout) findViewById(R.id.alertLayout);
		alertLayout.setOnClickListener(viewClick);
		preAlertLayout = (RelativeLayout) findViewById(R.id.preAlertLayout);
		preAlertLayout.setOnClickListener(viewClick);
		repeatLayout = (RelativeLayout) findViewById(R.id.repeatLayout);
		repeatLayout.setOnClickListener(viewClick);

		remind_list = (ListView) findViewById(R.id.alert_category_list);

		alertCategory = (AlertCategory) getIntent().getSerializableExtra(
				"alertCategory");
		// The items must be loaded first, because initView hands alertItemsList to the adapter.
		searchalertItems();
		initView();
		initLayoutBottom();
		// The shown hour is the value onPause writes back as alertHour when isSetting is true.
		hour = alertCategory.getAlertHour();
		hour_text.setText(hour);
		addRemindText.setText(alertCategory.getAddRemindText());

		PushAgent mPushAgent = PushAgent.getInstance(ReminditemActivity.this);
		mPushAgent.onAppStart();		
		
	}

	public void initView() {
		if (alertCategory != null) {
			title_name.setText(alertCategory.getCategoryName());
			summary_text.setText(alertCategory.getSummary());
			repeatDaysText.setText(alertCategory.getRepeatDaysText());
			fristOPen = true;

			// Any value other than 1 counts as off and hides the item area.
			if (alertCategory.getOnOff() == 1) { // 判断总开关开启状态
				imageButtonState = true;
				initLayoutBottom();
			} else {
				imageButtonState = false;
				show_layout.setVisibility(View.GONE);
			}
			imageButtonSelector(imageButtonState);
		}
		adapter = new RemindItemAdapter(this, alertCategory);
		adapter.setAlertItemsList(alertItemsList);
		remind_list.setAdapter(adapter);

	}

	/**
	 * 控制按钮
	 */
	@SuppressLint("NewApi")
	public void imageButtonSelector(boolean state) {

		if (state) {
			remind_onOff.setImageResource(R.drawable.toggle_btn_checked);
		} else {
			remind_onOff.setImageResource(R.drawable.toggle_btn_unchecked);
		}
	}

	/**
	 * 查找当前栏目下的事项提醒
	 */
	public ArrayList<AlertItems> searchalertItems() {

		DataBaseOperation dbo = new DataBaseOperation();
		// The list is replaced and the countdown text refreshed as a side effect; callers also
		// pass the returned list to the adapter.
		alertItemsList = dbo.searchAlertItemsMin(this, alertCategory.getId(), 0);
		setDays(alertItemsList);
		return alertItemsList;
	}

	/**
	 * 设置提醒还有多少天的天数
	 */
	public void setDays(ArrayList<AlertItems> list) {
		// This finds the smallest alert time later than now. A value of 0 in mistiming means "none
		// found yet", and items already due are skipped. For example, with now at 1000 and items
		// at 5000, 3000 and 800, the item at 5000 is shown first, then the one at 3000; the one at
		// 800 is ignored. The text is rewritten for each new minimum, so the last write is the
		// nearest item.
		int listSize = list.size();
		AlertItems alertItems;
		long currenTime = System.currentTimeMillis(); // 获取系统当前时间
		long mistiming = 0L;
		for (int i = 0; i < listSize; i++) {
			alertItems = list.get(i);
			if (alertItems.getAlertTime() > currenTime) { // 只处理尚未到期的提醒
				if (mistiming == 0) { // 尚未记录最近的提醒时间
					mistiming = alertItems.getAlertTime();
					getRecentRemind(alertItems);
				} else { // 由于遍历 判为最近提醒的时间总是用记录的时间跟当前提醒时记录的时间戳做比较
					if (mistiming > alertItems.getAlertTime()) {
						mistiming = alertItems.getAlertTime();
						getRecentRemind(alertItems);
						Log.d("ReminditemActivity", "提醒名称:"
								+ alertItems.getItemTitle() + "提醒的时间戳:"
								+ alertItems.getAlertTime());
					}
				}
			}
		}

		// An empty list, or a list where every item is due, leaves the "no reminder" texts.
		if (mistiming == 0) {
			days_num.setText("暂无提醒时间");
			textAlert.setText("暂无提醒");
		}
	}

	/**
	 * 获取最近的提醒提醒栏天数提醒
	 */
	public void getRecentRemind(AlertItems alertItems) {
		double dayTimeMillis = 1000 * 60 * 60 * 24; // 一天的毫秒数86400000
		double hourdayTimeMillis = 1000 * 60 * 60; // 一小时的毫秒数3600000
		StringBuilder builder = new StringBuilder();
		long mistiming = alertItems.getAlertTime() - System.currentTimeMillis(); // 获取时间戳的差值

		// Under one day only whole hours are shown, rounded down: 5,400,000 ms gives 1.5, which
		// becomes "1小时".
		if (mistiming < dayTimeMillis) {
			int hour = (int) Math.floor(mistiming / hourdayTimeMillis);
			builder.append(hour);
			builder.append("小时");
			days_num.setText(builder.toString());
			textAlert.setText("到期提醒:" + alertItems.getItemTitle());
			return;
		}
		// For example, 90,000,000 ms gives 1 day, with 3,600,000 ms left, which is 1 hour, so the
		// text is "1天1小时".
		int days = (int) Math.floor(mistiming / dayTimeMillis);
		int hour = (int) Math.floor(((mistiming - days * dayTimeMillis))
				/ hourdayTimeMillis);

		builder.append(days);
		builder.append("天");
		builder.append(hour);
		builder.append("小时");
		days_num.setText(builder.toString());
		textAlert.setText("到期提醒:" + alertItems.getItemTitle());
	}

	/**
	 * 定制化显示处理
	 */
	public void initLayoutBottom() {
		// A row becomes visible only when its key is 1; other values leave it as the layout has
		// it.
		String configStr = alertCategory.getConfig();
		try {

			// getInt throws when a key is missing or not a number. The catch then skips every
			// check after it, so one missing key leaves the later rows unchanged. preAlertLayout
			// is read only for this check.
			JSONObject jsonObject = new JSONObject(configStr);
			int isaddRemindLayout = jsonObject.getInt("addRemindLayout");
			int isalertLayout = jsonObject.getInt("alertLayout");
			jsonObject.getInt("preAlertLayout");
			int isrepeatLayout = jsonObject.getInt("repeatLayout");

			if (isaddRemindLayout == 1) {
				addRemindLayout.setVisibility(View.VISIBLE);
			}
			if (isalertLayout == 1) {
				alertLayout.setVisibility(View.VISIBLE);
			}

			if (isrepeatLayout == 1) {
				// isRepeat 1 means repeat; any other value, including the 2 written by
				// alertDialog1, means no repeat.
				if (alertCategory.getIsRepeat() == 1) {
					repeatText.setText("重复提醒");
				} else {
					repeatText.setText("不重复提醒");
				}

				repeatLayout.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void alertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要关闭  " + alertCategory.getCategoryName() + " 中的所有提醒?");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						DataBaseOperation dbo = new DataBaseOperation();
						// The category's switch is stored as 0. openCloseAlarm(0) then sets each
						// qualifying item to 2 and cancels its alarm.
						dbo.onOffRemind(ReminditemActivity.this,
								alertCategory.getId(), 0);
						show_layout.setVisibility(View.GONE);
						EventBus.getDefault()
								.post(new EventBusRefreshUI(true));
						imageButtonState = !imageButtonState;
						imageButtonSelector(imageButtonState);
						openCloseAlarm(0);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
						// When the off action is cancelled, the toggle state and the database stay
						// as they were.
						show_layout.setVisibility(View.VISIBLE);
					}
				});
		builder.show();
	}

	/**
	 * 对话框
	 */
	public void alertDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");

		final String[] items = { "重复提醒", "不重复提醒" };
		// Item 0 is pre-checked. The chosen index is shifted by one when stored, so "重复提醒" is
		// stored as 1 and "不重复提醒" as 2.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						repeatText.setText(items[which]);
						changeRepeatData(which + 1);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 修改数据保存在数据库中
	 */
	public void changeRepeatData(int isRepeat) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("isRepeat", isRepeat);
		DataBaseOperation dbo = new DataBaseOperation();
		// A positive return is taken as success.
		if (dbo.upDateAlertCategory(this, contentValues, alertCategory.getId()) > 0) {
			Toast.makeText(ReminditemActivity.this, "修改成功!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ReminditemActivity.this, "修改失败!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReminditemActivity");
		MobclickAgent.onPause(this);
		if (isSetting) {
			DataBaseOperation dbo = new DataBaseOperation();
			ContentValues contentValues = new ContentValues();
			contentValues.put("alertHour", hour_text.getText().toString());
			dbo.upDateAlertCategory(this, contentValues, alertCategory.getId());
			// The activity itself is posted as the event object.
			EventBus.getDefault().post(this);
		}
	}

	public void openCloseAlarm(int oc) {

		AlertItems alertItems;
		// This walks the list as last loaded, so the onOff and status checks use the values read
		// at that time, not the current database.
		int size = alertItemsList.size();
		AlarmClock ac = new AlarmClock();
		for (int i = 0; i < size; i++) {
			alertItems = alertItemsList.get(i);
			// Only items that are set and not yet fired (status 0) are touched, and switching off
			// touches only those still switched on. The others keep their onOff value and their
			// alarm.
			if (alertItems.getIsSetting() == 1 && (alertItems.getOnOff() == 1 || oc != 0)
					&& alertItems.getStatus() == 0) { // 判断这个提醒是否要设置提醒并且不能是已经提醒过的提醒
				DataBaseOperation dbo = new DataBaseOperation();
				if (oc == 0) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("onOff", 2);
					dbo.upDateAlertItemsByID(this, contentValues,
							alertItems.getId());
					ac.cancleAlarmClock(ReminditemActivity.this,
							alertItems.getTag());

					if (alertItems.getIsAheadTime() != 0) { // 判断有没有设置提前提醒
						// This cancels the tags of all items searchAlertItems returns with flag 1
						// for this category; none returned cancels nothing.
						for (AlertItems ai : dbo.searchAlertItems(this,
								alertCategory.getId(), 1)) {
							ac.cancleAlarmClock(ReminditemActivity.this,
									ai.getTag());
						}
					}
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("onOff", 1);
					dbo.upDateAlertItemsByID(this, contentValues,
							alertItems.getId());
					ac.createAlarmClock(ReminditemActivity.this, alertItems);

					if (alertItems.getIsAheadTime() != 0) { // 判断有没有设置提前提醒
						createAheadAlertItems(alertItems.getAlertTime()); // 根据该提醒提醒栏事项时间创建提前提醒
					}
				}
			}
		}
	}

	/**
	 * 创建提前提醒的闹钟
	 */
	public void createAheadAlertItems(long AlertTime) {
		// The alarm fires preAlertTime ms before the item: an item at T with a preAlertTime of
		// 3,600,000 gives an alarm at T minus one hour. The built item is only passed to
		// AlarmClock and is not saved here.
		long preTime = alertCategory.getPreAlertTime();
		long currentAlertTime = AlertTime - preTime;
		AlertItems alertItems = new AlertItems();
		alertItems.setItemTitle(alertCategory.getCategoryName() + "提前提醒");
		alertItems.setIsAheadTime(1);
		alertItems.setAlarmJson(alertCategory.getAlarmJson());
		alertItems.setCategoryID(alertCategory.getId());
		alertItems.setAlertTime(currentAlertTime);
		AlarmClock ac = new AlarmClock();
		ac.createAlarmClock(ReminditemActivity.this, alertItems);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// DISPOSE and SETTING both reload the list and post a sticky refresh, so subscribers that
		// register later still receive it. Dismiss closes this screen as well.
		if (resultCode == RemindItemDisposeFragment.DISPOSE) {
			alertItemsList = searchalertItems();
			adapter.setAlertItemsList(alertItemsList);
			EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
		}
		if (resultCode == RemindItemSettingFragment.SETTING) {
			alertItemsList = searchalertItems();
			adapter.setAlertItemsList(alertItemsList);
			EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
		}
		if (resultCode == RemindItemDisposeFragment.Dismiss) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReminditemActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void addRemind() {
		// No "alertItems" extra is passed, so the settings screen opens in add mode and refuses
		// its dispose tab. Its result comes back through onActivityResult.
		Intent intent = new Intent(this, RemindItemSettingActivity.class);
		intent.putExtra("alertCategory", alertCategory);
		startActivityForResult(intent, 1);
	}

	/**
	 * 按钮监听
	 */
	public View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			switch (viewID) {
			case R.id.remind_onOff: // 总开关
				// Switching off goes through the confirmation dialog; switching on is applied at
				// once.
				if (imageButtonState) {
					alertDialog();
				} else {
					imageButtonState = !imageButtonState;
					imageButtonSelector(imageButtonState);
					// 更新数据库
					DataBaseOperation dbo = new DataBaseOperation();
					dbo.onOffRemind(ReminditemActivity.this,
							alertCategory.getId(), 1);
					show_layout.setVisibility(View.VISIBLE);
					EventBus.getDefault().post(new EventBusRefreshUI(true));
					openCloseAlarm(1);
				}
				break;
			case R.id.back_image: // 返回
				finish();
				break;
			case R.id.repeatLayout: // 重复提醒栏
				EventBus.getDefault().post(ReminditemActivity.this);
				alertDialog1();
				break;
			case R.id.alertLayout: // 到期提醒栏
				// TimerTools receives hour_text and the category; whatever hour_text shows is
				// saved in onPause.
				isSetting = true;
				TimerTools.setInOutTime(ReminditemActivity.this, hour_text,
						alertCategory);
				break;
			case R.id.preAlertLayout: // 提前提醒栏
				Intent intent = new Intent();
				startActivity(intent);
				break;
			case R.id.addRemindLayout: // 添加项目栏
				addRemind();
				break;
			default:

				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
