/*
 * Tests the reminder feature against the app's copied FenmeZa.db under Robolectric. start() runs
 * LoadingActivity so the databases exist, helpers insert alert_items rows with raw SQL, and
 * query() reads columns back as one joined string. Screens are reached by the taps a user makes:
 * MainActivity's card, the RemindActivity grid, a category's ReminditemActivity, then
 * RemindItemSettingActivity, each built from the intent the previous one started. Results are
 * passed back by hand with receiveResult. The checks cover labels, toasts, stored columns, and the
 * alarms held by the shadow AlarmManager, including rescheduling after boot and the notification
 * an alarm posts.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.EventBusXianXing;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.RemindActivity;
import com.fenmeza.activity.RemindItemSettingActivity;
import com.fenmeza.activity.ReminditemActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.RemindFragment;
import com.fenmeza.fragment.RemindItemSettingAheadAlertFragment;
import com.fenmeza.fragment.RemindItemSettingRepeatAlertFragment;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RemindTest extends AppTest {

	static final long DAY = 86400000L;

	/** Runs the start (it copies the databases) past the intro; returns the intent of the main screen. */
	private Intent start() {
		// Clears the first-install flag so LoadingActivity goes on to MainActivity rather than the
		// intro; the assert below fails if it does not.
		app.getSharedPreferences("AppSetting", 0).edit().putBoolean("isFristInstallApp", false).commit();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	private SQLiteDatabase db() {
		// Flag 0 is OPEN_READWRITE; each helper opens and closes its own connection.
		return SQLiteDatabase.openDatabase(app.getDatabasePath("FenmeZa.db").getPath(), null, 0);
	}

	/** A set reminder row as the reminder screens write it. */
	private long item(int category, String title, long alertTime, int status) {
		// The category's alarmJson is copied into the row, so the category id must exist in
		// alert_category, or moveToFirst finds no row and getString fails.
		SQLiteDatabase db = db();
		ContentValues v = new ContentValues();
		v.put("categoryID", category);
		v.put("itemTitle", title);
		v.put("alertTime", alertTime);
		v.put("status", status);
		v.put("onOff", 1);
		v.put("isSetting", 1);
		v.put("isAheadTime", 0);
		v.put("isAutoAdd", 1);
		v.put("endTime", "2030年1月1日");
		v.put("repeatDays", 31536000000L);
		// nanoTime makes each tag distinct, so a row can be found by its tag.
		v.put("tag", String.valueOf(System.nanoTime()));
		Cursor c = db.rawQuery("select alarmJson from alert_category where id=?", new String[] { "" + category });
		c.moveToFirst();
		v.put("alarmJson", c.getString(0));
		c.close();
		// insert returns the new row id, or -1 if the insert fails.
		long id = db.insert("alert_items", null, v);
		db.close();
		return id;
	}

	/**
	 * Binds every argument as a string. Columns are joined by ',' and rows by ';', e.g. rows (1,a)
	 * and (2,b) give '1,a;2,b'; no rows gives an empty string, which the tests use to check
	 * deletion.
	 */
	private String query(String sql, Object... args) {
		SQLiteDatabase db = db();
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			a[i] = String.valueOf(args[i]);
		}
		Cursor c = db.rawQuery(sql, a);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				b.append(i > 0 ? "," : b.length() > 0 ? ";" : "").append(c.getString(i));
			}
		}
		c.close();
		db.close();
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The BadgeView over the home card's day count. */
	private static TextView badge(Activity main) {
		// Relies on the badge being child 1 of the parent of days_layout.
		return (TextView) ((ViewGroup) main.findViewById(R.id.days_layout).getParent()).getChildAt(1);
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The main screen's reminder card opens the category grid. */
	private Activity grid(Intent start) {
		Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		main.findViewById(R.id.remind_layout).performClick();
		return Robolectric.buildActivity(RemindActivity.class, nextStarted()).setup().get();
	}

	/** Taps the category at the given grid position. */
	private ActivityController<ReminditemActivity> category(Activity grid, int position) {
		((GridView) grid.findViewById(R.id.TiXing_GridView)).performItemClick(null, position, position);
		return Robolectric.buildActivity(ReminditemActivity.class, nextStarted()).setup();
	}

	/** Noon of the day that is the given number of days away, on the GMT+8 calendar the app counts days on. */
	private static long noon(int days) {
		// Only hour and minute are set, so seconds and milliseconds keep the current values and
		// the result falls within a minute after noon.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.add(Calendar.DATE, days);
		return c.getTimeInMillis();
	}

	/** Taps the dialog's positive button; the dialog hands the tap on through the main looper. */
	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickDate(Calendar c) {
		// Assumes the last dialog shown is the date picker that the preceding tap opened.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		ok(d);
	}

	/** The date the pickers write, "2015年3月9日", and the alarm moment of that date at 9:00. */
	private static String date(Calendar c) {
		// Calendar months start at 0, hence the + 1: month index 2 gives '3月'.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}

	private static long nine(Calendar c) {
		// Works on a clone, so the caller's calendar is left unchanged.
		Calendar n = (Calendar) c.clone();
		n.set(Calendar.HOUR_OF_DAY, 9);
		n.set(Calendar.MINUTE, 0);
		n.set(Calendar.SECOND, 0);
		n.set(Calendar.MILLISECOND, 0);
		return n.getTimeInMillis();
	}

	private void exec(String sql, Object... args) {
		SQLiteDatabase db = db();
		db.execSQL(sql, args);
		db.close();
	}

	/** Scrolls to a row of the checklist and taps it. */
	private static void tick(ListView list, int position) {
		// Idling after setSelection lays the row out; the child index subtracts the first visible
		// position, because getChildAt counts only drawn rows.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeCardNamesTheNearestReminderAndCountsTheExpiredOnes() {
		Intent intent = start();
		// Category 3 is due at noon in three days, category 1 in ten days, and category 2 expired
		// a day ago with status 1.
		item(3, "保险A", noon(3), 0);
		item(1, "保养B", System.currentTimeMillis() + 10 * DAY, 0);
		item(2, "年检C", System.currentTimeMillis() - DAY, 1);
		exec("update alert_category set onOff=1 where id in (2, 3)");
		Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The card shows the category name of the nearest reminder, not the item title.
		assertEquals("保险", text(main, R.id.remind_name));
		assertEquals("3", text(main, R.id.days));
		assertEquals("天后", text(main, R.id.textView9));
		TextView badge = badge(main);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge counts the one row with status 1.
		assertEquals("1", badge.getText().toString());

		main.findViewById(R.id.remind_layout).performClick();
		Activity grid = Robolectric.buildActivity(RemindActivity.class, nextStarted()).setup().get();
		GridView gv = grid.findViewById(R.id.TiXing_GridView);
		assertEquals(6, gv.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Grid child 1 shows category 2 as expired, and child 2 shows category 3 three days away.
		assertEquals("已到期", ((TextView) gv.getChildAt(1).findViewById(R.id.time_text)).getText().toString());
		assertEquals("3", ((TextView) gv.getChildAt(2).findViewById(R.id.time_text)).getText().toString());
		assertEquals("天后", ((TextView) gv.getChildAt(2).findViewById(R.id.text)).getText().toString());
		assertEquals("保险", ((TextView) gv.getChildAt(2).findViewById(R.id.remind_name)).getText().toString());
	}

	@Test
	public void theDialsShowForAReminderWithoutRepeatDaysAndWhereACommaSeparatesDecimals() {
		Intent start = start();
		item(2, "年检A", noon(5), 0);
		// The inner item() returns the id that the update targets, so this row has repeatDays 0.
		exec("update alert_items set repeatDays=0 where id=?", item(3, "保险B", noon(3), 0));
		exec("update alert_category set onOff=1 where id in (2, 3)");
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma; the dials must still show whole day
		// counts.
		Locale.setDefault(Locale.GERMANY);
		try {
			GridView gv = grid(start).findViewById(R.id.TiXing_GridView);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("5", ((TextView) gv.getChildAt(1).findViewById(R.id.time_text)).getText().toString());
			assertEquals("3", ((TextView) gv.getChildAt(2).findViewById(R.id.time_text)).getText().toString());
		} finally {
			// Restored in finally so the later tests keep the original locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void categorySwitchSchedulesAndCancelsTheAlarmsAndSavesHourAndRepeat() {
		Intent intent = start();
		long due = System.currentTimeMillis() + 5 * DAY;
		long id = item(1, "保养A", due, 0);
		// Grid position 0 opens category 1.
		ActivityController<ReminditemActivity> ctl = category(grid(intent), 0);
		ReminditemActivity cat = ctl.get();
		assertEquals("保养", text(cat, R.id.title_name));

		// Switching on writes onOff 1 to the category and schedules one wake-up alarm at the
		// item's alertTime.
		cat.findViewById(R.id.remind_onOff).performClick();
		assertEquals("1", query("select onOff from alert_category where id=1"));
		assertEquals(1, alarms().size());
		assertEquals(due, alarms().get(0).triggerAtTime);
		// it wakes a sleeping device
		assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).type);
		// Switching off asks for confirmation; after it the item's onOff is 2 and no alarm
		// remains.
		cat.findViewById(R.id.remind_onOff).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("0", query("select onOff from alert_category where id=1"));
		assertEquals("2", query("select onOff from alert_items where id=?", id));
		assertEquals(0, alarms().size());

		cat.findViewById(R.id.alertLayout).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(7, 30);
		ok(t);
		cat.findViewById(R.id.repeatLayout).performClick();
		// Repeat choice 1 is the no-repeat option; the test pauses the screen before reading hour
		// and repeat back as '7:30,2'.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("不重复提醒", text(cat, R.id.repeatText));
		ctl.pause();
		assertEquals("7:30,2", query("select alertHour, isRepeat from alert_category where id=1"));

		// switched on again on a later visit, the category schedules the alarm again
		cat = category(grid(intent), 0).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		// Switching on again sets the item's onOff from 2 back to 1.
		assertEquals("1", query("select onOff from alert_items where id=?", id));
		assertEquals(1, alarms().size());
		assertEquals(due, alarms().get(0).triggerAtTime);
	}

	@Test
	public void theReminderFormRecreatedShowsOneForm() {
		ReminditemActivity cat = category(grid(start()), 2).get();
		cat.findViewById(R.id.addRemindLayout).performClick();
		ActivityController<RemindItemSettingActivity> ctl = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup();
		// recreate() rebuilds the activity; the form container must then hold exactly one child,
		// not a fragment stacked on the restored one.
		ctl.recreate();
		assertEquals(1, ((ViewGroup) ctl.get().findViewById(R.id.convention_changed)).getChildCount());
		assertEquals("添加提醒", text(ctl.get(), R.id.title_name));
	}

	@Test
	public void addEditAndDeleteAReminder() throws Exception {
		ActivityController<ReminditemActivity> ctl = category(grid(start()), 2);
		ReminditemActivity cat = ctl.get();
		assertEquals("保险", text(cat, R.id.title_name));
		// The category is switched on before a reminder is added.
		cat.findViewById(R.id.remind_onOff).performClick();
		cat.findViewById(R.id.addRemindLayout).performClick();
		Intent add = nextStarted();
		assertEquals(RemindItemSettingActivity.class.getName(), add.getComponent().getClassName());
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, add).setup().get();
		((EditText) set.findViewById(R.id.alertItems_name)).setText("我的保险");
		set.findViewById(R.id.endLayout).performClick();
		// The end date is ten days from now.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 10);
		pickDate(end);
		set.findViewById(R.id.save_text).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// The screen generates the tag, so it is read back to find the saved row.
		String tag = query("select tag from alert_items where categoryID=3");
		// Expected: title, today on the GMT+8 calendar as start, the picked end date, 9:00 of the
		// end date as alertTime, then status 0 and onOff, isSetting and isAutoAdd all 1.
		assertEquals("我的保险," + date(Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))) + "," + date(end) + "," + nine(end) + ",0,1,1,1",
				query("select itemTitle, startTime, endTime, alertTime, status, onOff, isSetting, isAutoAdd from alert_items where tag=?", tag));
		assertEquals(1, alarms().size());
		assertEquals(nine(end), alarms().get(0).triggerAtTime);
		// The alarm's PendingIntent carries the row's tag as its action, which ties the alarm to
		// that row.
		Intent fire = shadowOf(alarms().get(0).operation).getSavedIntent();
		assertEquals(tag, fire.getAction());

		// Passing the result back makes the list show the new row.
		shadowOf(cat).receiveResult(add, shadowOf(set).getResultCode(), null);
		ListView list = cat.findViewById(R.id.alert_category_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		list.getChildAt(0).findViewById(R.id.setting_image).performClick();
		Intent edit = nextStarted();
		set = Robolectric.buildActivity(RemindItemSettingActivity.class, edit).setup().get();
		assertEquals("我的保险", text(set, R.id.title_name));
		((EditText) set.findViewById(R.id.alertItems_name)).setText("我的车险");
		set.findViewById(R.id.endLayout).performClick();
		// The edit moves the end date five more days out.
		end.add(Calendar.DATE, 5);
		pickDate(end);
		set.findViewById(R.id.save_text).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// Both the end date and the alert time follow the new pick.
		assertEquals(date(end) + "," + nine(end), query("select endTime, alertTime from alert_items where tag=?", tag));
		// Still one alarm, moved to the new time rather than added.
		assertEquals(1, alarms().size());
		assertEquals(nine(end), alarms().get(0).triggerAtTime);
		// the alarm goes off (it stays scheduled, for the delete below) and names the reminder by its new title
		alarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is posted under id 0.
		Notification n = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("您的爱车\"我的车险\"的保险到期了", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		shadowOf(cat).receiveResult(edit, shadowOf(set).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.setting_image).performClick();
		set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		set.findViewById(R.id.del_button).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// An empty result means the row was deleted.
		assertEquals("", query("select id from alert_items"));
		assertEquals(0, alarms().size());
	}

	@Test
	public void handlingAnExpiredReminderStartsTheNextRound() {
		Intent start = start();
		// Expired a day ago, with status 1.
		long id = item(1, "保养A", System.currentTimeMillis() - DAY, 1);
		ReminditemActivity cat = category(grid(start), 0).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View row = ((ListView) cat.findViewById(R.id.alert_category_list)).getChildAt(0);
		assertEquals("已到期!", ((TextView) row.findViewById(R.id.date_text)).getText().toString());
		row.findViewById(R.id.dispose_text).performClick();
		Intent dispose = nextStarted();
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, dispose).setup().get();
		TextView button = set.findViewById(R.id.start_button);
		// The checklist has five rows, each worth 20%.
		assertEquals("0%", button.getText().toString());
		ListView checks = set.findViewById(R.id.dispose_listview);
		for (int i = 0; i < 4; i++) {
			tick(checks, i);
			// After each tick the button shows the running share, e.g. 60% after the third.
			assertEquals((i + 1) * 20 + "%", button.getText().toString());
		}
		// The fifth tick completes the list, and the button becomes the next-round action.
		tick(checks, 4);
		assertEquals("开始下一轮提醒", button.getText().toString());
		long before = System.currentTimeMillis();
		button.performClick();
		assertTrue(set.isFinishing());
		String[] next = query("select status, alertTime from alert_items where id=?", id).split(",");
		assertEquals("0", next[0]);
		long repeat = 15552000000L;
		// The next round counts from the tap time, stepping 15552000000 ms; bracketing with the
		// times before and after the tap covers the unknown exact moment.
		assertTrue(Long.parseLong(next[1]) >= before + repeat && Long.parseLong(next[1]) <= System.currentTimeMillis() + repeat);
		assertEquals(1, alarms().size());
		assertEquals(Long.parseLong(next[1]), alarms().get(0).triggerAtTime);
		shadowOf(cat).receiveResult(dispose, shadowOf(set).getResultCode(), null);
		// Receiving the result finishes the category screen too.
		assertTrue(cat.isFinishing());
	}

	@Test
	public void theAlarmShowsTheNotificationAndMarksTheReminderExpired() {
		Intent start = start();
		long id = item(3, "保险A", System.currentTimeMillis() + DAY, 0);
		Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		TextView badge = badge(main);
		// No expired reminders yet, so the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());
		// The boot broadcast schedules the live reminder, which fireAlarm then triggers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
		shadowOf(am).fireAlarm(alarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();

		Notification n = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("保险提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您的爱车\"保险A\"的保险到期了", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens LoadingActivity.
		assertEquals(LoadingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The fired alarm marks the row expired (status 1), and the open main screen's badge
		// updates.
		assertEquals("1", query("select status from alert_items where id=?", id));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void afterBootOnlyTheLiveRemindersAreScheduledAgain() {
		start();
		long live = System.currentTimeMillis() + 2 * DAY;
		item(2, "年检A", live, 0);
		// Each of the following rows differs from the first in one way: category 7, already
		// expired, switched off, not set, or alerting ahead. Their times are offset by 1–5 ms, so
		// the single alarm can be told apart.
		item(7, "其他", live + 1, 0);
		item(1, "已到期", live + 2, 1);
		exec("update alert_items set onOff=2 where id=?", item(3, "关闭", live + 3, 0));
		exec("update alert_items set isSetting=0 where id=?", item(6, "未设置", live + 4, 0));
		exec("update alert_items set isAheadTime=1 where id=?", item(4, "提前", live + 5, 0));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms().size());
		assertEquals(live, alarms().get(0).triggerAtTime);
	}

	@Test
	public void countdownsShowDaysAndHoursToTheNearestReminder() {
		Intent start = start();
		long now = System.currentTimeMillis();
		item(1, "A", now + 9 * DAY, 0);
		// Two days, five and a half hours away: whole hours are kept and the half hour is dropped,
		// giving '2天5小时'.
		item(1, "B", now + 2 * DAY + 5 * 3600000 + 1800000, 0);
		// A past row in category 1 is skipped, and A is further away than B.
		item(1, "过去", now - 3600000, 0);
		item(2, "C", now + 5 * 3600000 + 1800000, 0);
		Activity grid = grid(start);
		ReminditemActivity cat = category(grid, 0).get();
		assertEquals("2天5小时", text(cat, R.id.days_num));
		assertEquals("到期提醒:B", text(cat, R.id.textAlert));
		// Category 2's reminder is under a day away, so the day part is left out.
		assertEquals("5小时", text(category(grid, 1).get(), R.id.days_num));
		// Category 3 has no reminder.
		assertEquals("暂无提醒时间", text(category(grid, 2).get(), R.id.days_num));

		// Moving C to noon today makes the main card show '今天' with an empty suffix.
		exec("update alert_items set alertTime=? where itemTitle='C'", noon(0));
		Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		assertEquals("今天", text(main, R.id.days));
		assertEquals("", text(main, R.id.textView9));
	}

	@Test
	public void remindersPastTheirTimeCountAsExpiredWhenTheRemindersOpen() {
		Intent start = start();
		// One minute in the past but still status 0; the next row has alertTime 0.
		long past = item(1, "过去", System.currentTimeMillis() - 60000, 0);
		long unset = item(2, "未设置", 0, 0);
		long future = item(3, "将来", System.currentTimeMillis() + DAY, 0);
		Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		TextView badge = badge(main);
		assertEquals(View.GONE, badge.getVisibility());
		main.findViewById(R.id.remind_layout).performClick();
		Robolectric.buildActivity(RemindActivity.class, nextStarted()).setup();
		// Opening the grid marks only the past row expired; alertTime 0 does not count as past.
		assertEquals("1;0;0", query("select status from alert_items where id in (?,?,?) order by id", past, unset, future));
		// The badge on the already-open main screen updates to the new count.
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void aLicenceReminderFiresOnTheNextAnniversaryOfItsStartDate() {
		// Grid position 4 is the licence category.
		ReminditemActivity cat = category(grid(start()), 4).get();
		assertEquals("驾照", text(cat, R.id.title_name));
		cat.findViewById(R.id.remind_onOff).performClick();
		// shift 5 sets the start three years ago plus five days, so this year's anniversary is
		// still ahead and the alert is start + 3 years; shift -5 means it has passed, so the alert
		// is start + 4 years, at 9:00 either way.
		for (int shift : new int[] { 5, -5 }) {
			cat.findViewById(R.id.addRemindLayout).performClick();
			Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
			((EditText) set.findViewById(R.id.alertItems_name)).setText("驾照" + shift);
			Calendar first = Calendar.getInstance();
			first.add(Calendar.DATE, shift);
			first.add(Calendar.YEAR, -3);
			set.findViewById(R.id.startLayout).performClick();
			pickDate(first);
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DATE, 30);
			set.findViewById(R.id.endLayout).performClick();
			pickDate(end);
			set.findViewById(R.id.save_text).performClick();
			assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
			first.add(Calendar.YEAR, shift > 0 ? 3 : 4);
			assertEquals(String.valueOf(nine(first)), query("select alertTime from alert_items where itemTitle=?", "驾照" + shift));
		}
	}

	@Test
	public void aReminderIsNotSavedWithoutNameValidEndDateOrLicenceStartDate() {
		ReminditemActivity cat = category(grid(start()), 4).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		cat.findViewById(R.id.addRemindLayout).performClick();
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		// Each save hits the next check in turn: name, end date, end date in the past, licence
		// start date.
		set.findViewById(R.id.save_text).performClick();
		assertEquals("请先输入提醒的名称!", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.alertItems_name)).setText("驾照");
		set.findViewById(R.id.save_text).performClick();
		assertEquals("请选择有效截至日期!", ShadowToast.getTextOfLatestToast());
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, -1);
		set.findViewById(R.id.endLayout).performClick();
		pickDate(end);
		set.findViewById(R.id.save_text).performClick();
		assertEquals("您选择的日期已过期!", ShadowToast.getTextOfLatestToast());
		end.add(Calendar.DATE, 30);
		set.findViewById(R.id.endLayout).performClick();
		pickDate(end);
		set.findViewById(R.id.save_text).performClick();
		assertEquals("请选择开始日期!", ShadowToast.getTextOfLatestToast());
		// None of the refused saves wrote a row or scheduled an alarm.
		assertEquals("", query("select id from alert_items"));
		assertEquals(0, alarms().size());
	}

	@Test
	public void checklistPercentageIsKeptAndNextRoundStepsFromTheOldTime() {
		Intent start = start();
		long old = System.currentTimeMillis() - DAY;
		// Category 5 reminder, expired a day ago.
		long id = item(5, "驾照A", old, 1);
		exec("update alert_category set onOff=1 where id=5");
		ReminditemActivity cat = category(grid(start), 4).get();
		ListView rows = cat.findViewById(R.id.alert_category_list);
		rows.getChildAt(0).findViewById(R.id.dispose_text).performClick();
		Intent dispose = nextStarted();
		ActivityController<RemindItemSettingActivity> ctl = Robolectric.buildActivity(RemindItemSettingActivity.class, dispose).setup();
		TextView button = ctl.get().findViewById(R.id.start_button);
		ListView checks = ctl.get().findViewById(R.id.dispose_listview);
		tick(checks, 0);
		// This checklist has three rows; each tick adds 34 and each untick takes it away, so two
		// ticks show 68%.
		assertEquals("34%", button.getText().toString());
		tick(checks, 1);
		assertEquals("68%", button.getText().toString());
		tick(checks, 0);
		assertEquals("34%", button.getText().toString());
		// Pausing stores the ticks and the share as JSON in config, while status stays 1.
		ctl.pause();
		assertEquals("{\"scoreProportion\":34,\"checkBoxState\":{\"0\":false,\"1\":true,\"2\":false}},1",
				query("select config, status from alert_items where id=?", id));

		shadowOf(cat).receiveResult(dispose, shadowOf(ctl.get()).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(0).findViewById(R.id.dispose_text).performClick();
		Activity again = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		button = again.findViewById(R.id.start_button);
		checks = again.findViewById(R.id.dispose_listview);
		// The reopened form restores 34% from config.
		assertEquals("34%", button.getText().toString());
		// Ticking rows 0 and 2 makes all three ticked.
		tick(checks, 0);
		tick(checks, 2);
		assertEquals("开始下一轮提醒", button.getText().toString());
		button.performClick();
		// Here the next alertTime is the old alertTime plus the repeatDays value that item()
		// stored, not the tap time.
		assertEquals("0," + (old + 31536000000L), query("select status, alertTime from alert_items where id=?", id));
		assertEquals(1, alarms().size());
		assertEquals(old + 31536000000L, alarms().get(0).triggerAtTime);
	}

	@Test
	public void theAheadAlertListMarksTheChosenRow() {
		ReminditemActivity cat = category(grid(start()), 2).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		cat.findViewById(R.id.addRemindLayout).performClick();
		FragmentActivity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		// The fragment is added straight into the form container.
		RemindItemSettingAheadAlertFragment ahead = new RemindItemSettingAheadAlertFragment();
		ahead.setOnBackListener(() -> {
		});
		set.getSupportFragmentManager().beginTransaction().add(R.id.convention_changed, ahead).commit();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ahead.getView().findViewById(R.id.listView1);
		list.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the tapped row 2 shows its tick; every other row's tick is gone.
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.imageView1).getVisibility());
		}
	}

	@Test
	public void aRowShowsOnlyItsOwnLogoWhenTheListChanges() {
		Intent start = start();
		item(3, "我的保险", System.currentTimeMillis() + DAY, 0);
		// A second row in category 3 with isAutoAdd 0 and a car brand.
		exec("update alert_items set isAutoAdd=0, carBrandID=1 where id=?", item(3, "我的车", System.currentTimeMillis() + 2 * DAY, 0));
		ReminditemActivity cat = category(grid(start), 2).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = cat.findViewById(R.id.alert_category_list);
		// Opens row 0 for editing and deletes it.
		list.getChildAt(0).findViewById(R.id.setting_image).performClick();
		Intent edit = nextStarted();
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, edit).setup().get();
		set.findViewById(R.id.del_button).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(cat).receiveResult(edit, shadowOf(set).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// the hand-added reminder is gone; its row now shows the car's logo without the gray icon
		ImageView logo = list.getChildAt(0).findViewById(R.id.brandLogo);
		assertEquals("我的车", ((TextView) list.getChildAt(0).findViewById(R.id.myCar_name)).getText().toString());
		assertTrue(logo.getDrawable() != null);
		// A null background means the view that moved up does not keep the gray icon from the
		// deleted row.
		assertEquals(null, logo.getBackground());
	}

	@Test
	public void deletingAnAutomaticReminderResetsIt() {
		Intent start = start();
		long id = item(3, "我的车", System.currentTimeMillis() + DAY, 0);
		// Marked as a car's automatic reminder (isAutoAdd 0 with a brand id).
		exec("update alert_items set isAutoAdd=0, carBrandID=1 where id=?", id);
		ReminditemActivity cat = category(grid(start), 2).get();
		cat.findViewById(R.id.remind_onOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) cat.findViewById(R.id.alert_category_list)).getChildAt(0).findViewById(R.id.setting_image).performClick();
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		set.findViewById(R.id.del_button).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// The row is kept: end and alert times are cleared, and it is switched off and unset.
		assertEquals("未设置,0,0,0", query("select endTime, alertTime, onOff, isSetting from alert_items where id=?", id));
		assertEquals(0, alarms().size());
	}

	/** Adds the fragment to a bare host screen. */
	private static FragmentManager host(ActivityController<FragmentActivity> ctl, Fragment fragment) {
		FragmentManager fm = ctl.get().getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the transaction at once makes the fragment's view exist before the caller looks
		// it up.
		fm.executePendingTransactions();
		return fm;
	}

	@Test
	public void theCategoryFragmentTakesPendingEventsAndComesBackFromTheBackStack() {
		start();
		// Both sticky events are posted before the fragment exists, so it has to take them when it
		// registers.
		EventBus.getDefault().postSticky(new EventBusXianXing("今日限行尾号1和6"));
		EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
		ActivityController<FragmentActivity> ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentManager fm = host(ctl, new RemindFragment());
		assertEquals("今日限行尾号1和6", text(ctl.get(), R.id.remind_text));
		assertEquals(6, ((GridView) ctl.get().findViewById(R.id.TiXing_GridView)).getAdapter().getCount());
		// No error entries were logged under the 'Event' tag.
		assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(l -> l.type == Log.ERROR));
		// the reminder grid screen takes the same pending events
		Robolectric.buildActivity(RemindActivity.class).setup();
		assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(l -> l.type == Log.ERROR));
		// Replacing with a back stack entry and then popping rebuilds the fragment's view; a later
		// sticky post must reach the restored view.
		fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		EventBus.getDefault().postSticky(new EventBusXianXing("今日不限行"));
		assertEquals("今日不限行", text(ctl.get(), R.id.remind_text));
		ctl.destroy();
	}

	@Test
	public void theRepeatAlertListStartsAndMarksTheCustomRow() {
		ActivityController<FragmentActivity> ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
		RemindItemSettingRepeatAlertFragment repeat = new RemindItemSettingRepeatAlertFragment();
		repeat.setOnBackListener(() -> { });
		host(ctl, repeat);
		View icon = ctl.get().findViewById(R.id.right_icon);
		// The right icon starts hidden.
		assertEquals(View.GONE, icon.getVisibility());
		// the list draws its rows, the first one ticked
		ListView list = ctl.get().findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
		// The first row is ticked by default.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageView1).getVisibility());
		// Choosing the custom row shows the right icon.
		ctl.get().findViewById(R.id.zidingyi_layout).performClick();
		assertEquals(View.VISIBLE, icon.getVisibility());
	}

	@Test
	public void theReminderScreensFragmentsAreMadeAgainAsTheSystemDoes() {
		Intent start = start();
		item(1, "保养A", System.currentTimeMillis() - DAY, 1);
		exec("update alert_category set onOff=1 where id=1");
		ReminditemActivity cat = category(grid(start), 0).get();
		((ListView) cat.findViewById(R.id.alert_category_list)).getChildAt(0).findViewById(R.id.dispose_text).performClick();
		FragmentActivity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		FragmentManager fm = set.getSupportFragmentManager();
		// The dispose fragment is shown first; the setting button swaps in the setting fragment.
		Fragment dispose = fm.findFragmentById(R.id.convention_changed);
		set.findViewById(R.id.setting_button).performClick();
		fm.executePendingTransactions();
		Fragment setting = fm.findFragmentById(R.id.convention_changed);
		// from its class and arguments alone, as after a rotation or a process restore
		for (Fragment f : new Fragment[] { dispose, setting }) {
			// Fragment.instantiate builds each fragment from its class name and arguments only, so
			// the form's state must come from the arguments.
			fm.beginTransaction().replace(R.id.convention_changed, Fragment.instantiate(set, f.getClass().getName(), f.getArguments()))
					.commit();
			fm.executePendingTransactions();
		}
		// The rebuilt setting fragment still shows the reminder's title.
		assertEquals("保养A", text(set, R.id.alertItems_name));
	}

	@Test
	public void editingAReminderKeepsItsStartDate() {
		Intent start = start();
		long id = item(1, "保养A", System.currentTimeMillis() + DAY, 0);
		// A fixed start date that editing must keep.
		exec("update alert_items set startTime='2015年3月9日' where id=?", id);
		exec("update alert_category set onOff=1 where id=1");
		ReminditemActivity cat = category(grid(start), 0).get();
		((ListView) cat.findViewById(R.id.alert_category_list)).getChildAt(0).findViewById(R.id.setting_image).performClick();
		Activity set = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup().get();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 10);
		set.findViewById(R.id.endLayout).performClick();
		pickDate(end);
		set.findViewById(R.id.save_text).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// The start date is unchanged while the end date follows the pick.
		assertEquals("2015年3月9日," + date(end), query("select startTime, endTime from alert_items where id=?", id));
	}

	@Test
	public void untickingARowAfterFinishingKeepsTheReminderExpired() {
		Intent start = start();
		long id = item(5, "驾照A", System.currentTimeMillis() - DAY, 1);
		exec("update alert_category set onOff=1 where id=5");
		ReminditemActivity cat = category(grid(start), 4).get();
		((ListView) cat.findViewById(R.id.alert_category_list)).getChildAt(0).findViewById(R.id.dispose_text).performClick();
		ActivityController<RemindItemSettingActivity> ctl = Robolectric.buildActivity(RemindItemSettingActivity.class, nextStarted()).setup();
		TextView button = ctl.get().findViewById(R.id.start_button);
		ListView checks = ctl.get().findViewById(R.id.dispose_listview);
		// Ticking all three rows completes the list.
		for (int i = 0; i < 3; i++) {
			tick(checks, i);
		}
		assertEquals("开始下一轮提醒", button.getText().toString());
		// Unticking row 1 drops the share back to 68%.
		tick(checks, 1);
		assertEquals("68%", button.getText().toString());
		ctl.pause();
		// The next-round button was never pressed, and after pausing the row stays expired with
		// status 1.
		assertEquals("1", query("select status from alert_items where id=?", id));
	}
}
