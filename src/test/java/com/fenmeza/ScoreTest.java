/*
 * Drives the car-score screens end to end under Robolectric: a car is chosen, the home screen's
 * score card is tapped, and the tests then fill in plate, fuel use, mileage and inspection date
 * through the guide pager or the single screens. Results are handed back to the score screen by
 * hand with receiveResult, and each check reads the shown score, the list rows and the one my_car
 * row of FenmeZa.db. The helpers share one order: the start screen must first copy the databases,
 * and started intents are consumed in order, so a test must take the guide's intent before it
 * reads the ones its own clicks start.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CheZhuDeFenActivity;
import com.fenmeza.activity.CheZhuDeFenChePai;
import com.fenmeza.activity.CheZhuDeFenGuideActivity;
import com.fenmeza.activity.CheZhuDeFenLiCheng;
import com.fenmeza.activity.CheZhuDeFenRiQi;
import com.fenmeza.activity.CheZhuDeFenXiuYiXiaActivity;
import com.fenmeza.activity.CheZhuDeFenYouHao;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.MyCarCarInfoActivity2;
import com.fenmeza.activity.ProvinceAbbreviation2;
import com.fenmeza.activity.RemindActivity;
import com.fenmeza.activity.WoCheZhuDeFen;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScoreTest extends AppTest {

	/** Copies the databases as the start does, picks the first model of 奥迪A4L in the chooser (which sets
	 * the maintenance and inspection reminders) and opens the tabs. */
	static MainActivity tabsWithCar() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// the screen it starts a second later must not be taken for one a test opens afterwards
		waitFor(loading::isFinishing);
		MyCarCarInfoActivity2 chooser = Robolectric.buildActivity(MyCarCarInfoActivity2.class, new Intent()
				.putExtra("seriesID", 1).putExtra("seriesName", "奥迪A4L")).setup().get();
		((ListView) chooser.findViewById(R.id.listView1)).getChildAt(1).performClick();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the home screen's score card. */
	private CheZhuDeFenActivity openScore() {
		tabsWithCar().findViewById(R.id.mycarscore_layout).performClick();
		// The card starts the score screen, which then starts the guide itself, so the guide
		// intent is still left for the caller to take.
		return (CheZhuDeFenActivity) build(started(CheZhuDeFenActivity.class));
	}

	Intent started(Class<?> screen) {
		Intent next;
		// Skips and discards every started intent until one names the wanted class, so earlier
		// screens can't be mistaken for it.
		while (!screen.getName().equals((next = nextStarted()).getComponent().getClassName())) {
		}
		return next;
	}

	static Activity build(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test instead of forcing callers to handle a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter rather than taking a laid-out child, so rows not yet
		// on screen can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity screen, String score) {
		// The score is filled in after the screen opens, so this waits on the text instead of
		// reading it once.
		return waitFor(() -> score.equals(text(screen.getWindow().getDecorView(), R.id.car_score)));
	}

	/** my_car's columns of the one car. */
	private String[] car() {
		// The column order fixes the indexes the tests use: 0 plate, 1 fuel use, 2 mileage, 3
		// date, 4 score, 5 json.
		Cursor c = app.openOrCreateDatabase("FenmeZa.db", Context.MODE_PRIVATE, null)
				.rawQuery("select chepai, AVG_ECON, totalDistance, carData, carScore, json from my_car", null);
		assertTrue(c.moveToFirst());
		String[] row = { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5) };
		c.close();
		return row;
	}

	/** Picks 2012-3-1 in the date dialog the date field opens. */
	private static void pickDate(View field) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March and the saved date reads "2012-3-1".
		dialog.updateDate(2012, 2, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the field holds the date on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scoreOpensTheGuideByItselfShowsTheScoreAndOpensEachSection() {
		CheZhuDeFenActivity score = openScore();
		Intent guide = started(CheZhuDeFenGuideActivity.class);
		// The guide is handed the chosen car, not just its name.
		assertEquals("奥迪A4L", ((MyCar) guide.getSerializableExtra("mycar")).getName());
		assertEquals("奥迪A4L", text(score.getWindow().getDecorView(), R.id.car_name));
		// no value filled in: only the reminders count, 8 + 8 for the two set ones and 30 with none expired
		assertTrue(shows(score, "46"));
		assertEquals("46", car()[4]);
		ListView list = score.findViewById(R.id.list);
		assertEquals("未设置", text(row(list, 0), R.id.right_name));
		assertEquals("4未开启 可能带来损失", text(row(list, 4), R.id.json_text));
		Class<?>[] screens = { CheZhuDeFenChePai.class, CheZhuDeFenYouHao.class, CheZhuDeFenLiCheng.class,
				CheZhuDeFenRiQi.class, RemindActivity.class };
		// Rows 0 to 4 open their screens in the same order as the array.
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(row(list, i), i, i);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void theGuideSendsEachValueSavesItAndRaisesTheScore() throws Exception {
		CheZhuDeFenActivity score = openScore();
		Intent open = started(CheZhuDeFenGuideActivity.class);
		CheZhuDeFenGuideActivity guide = (CheZhuDeFenGuideActivity) build(open);
		ViewPager pager = guide.findViewById(R.id.pager);
		// A null input marks the date page, which is set through the dialog instead of typed.
		String[] input = { "A12345", "8", "15000", null };
		String[] verdict = { "京A12345:北京号牌,尾号5", "油耗", "已经行驶了15000公里了,请特别留意对", "20" };
		for (int i = 0; i < 4; i++) {
			assertEquals(i, pager.getCurrentItem());
			View page = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
					.getView();
			if (input[i] != null) {
				((EditText) page.findViewById(i == 0 ? R.id.input_chepai : R.id.input_editText)).setText(input[i]);
			} else {
				pickDate(page.findViewById(R.id.input_editText));
			}
			page.findViewById(R.id.confirm_button).performClick();
			// The plate page shows its answer in its own view; the other three share one id.
			int id = i == 0 ? R.id.chepai_json : R.id._json;
			String expected = verdict[i];
			// Passing the text as the message shows what the page said when the wait fails.
			assertTrue(text(page, id), waitFor(() -> text(page, id).startsWith(expected)));
			page.findViewById(R.id.next_button).performClick();
			// Waiting on a condition that is already true still separates the steps, so the next
			// loop finds the pager after its move.
			waitFor(() -> true);
		}
		// Leaving the last page closes the guide.
		assertTrue(guide.isFinishing());
		// Hands the guide's result code to the score screen, as the system would when the guide
		// closes.
		shadowOf(score).receiveResult(open, shadowOf(guide).getResultCode(), null);
		// plate 8 + fuel use 7 + mileage 8 + date 7 on top of the reminders' 46
		assertTrue(shows(score, "76"));
		String[] car = car();
		assertEquals("京A12345", car[0]);
		assertEquals(8.0, Double.parseDouble(car[1]), 0);
		assertEquals(15000, Double.parseDouble(car[2]), 0);
		assertEquals("2012-3-1", car[3]);
		assertEquals("76", car[4]);
		JSONObject json = new JSONObject(car[5]);
		// One verdict is kept per value, four in all.
		assertEquals(4, json.length());
		assertTrue(json.optString("riqi").startsWith("20"));
		ListView list = score.findViewById(R.id.list);
		assertEquals("京A12345", text(row(list, 0), R.id.right_name));
		assertEquals(json.optString("youhao"), text(row(list, 1), R.id.json_text));
	}

	@Test
	public void theGuidesFuelAndMileagePagesToastOnTextThatIsNoNumberAndSaveTheVerdictShownLast() throws Exception {
		openScore();
		CheZhuDeFenGuideActivity guide = (CheZhuDeFenGuideActivity) build(started(CheZhuDeFenGuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.pager);
		// a value the server answers, then one the page answers itself
		String[][] input = { { "8", "25" }, { "15000", "3000" } };
		String[] server = { "油耗", "已经行驶了15000公里了" };
		String[] verdict = { "惊为天人，油老虎，油耗高于全国99.9%的车型", "已驾驶3000.0公里，暂无需检查，新车磨合请勿激烈驾驶" };
		String[] key = { "youhao", "licheng" };
		for (int i = 0; i < 2; i++) {
			// Page i + 1 skips the plate page: 1 is fuel use, 2 is mileage.
			pager.setCurrentItem(i + 1);
			waitFor(() -> true);
			View page = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + (i + 1))
					.getView();
			EditText box = page.findViewById(R.id.input_editText);
			box.setText(".");
			page.findViewById(R.id.confirm_button).performClick();
			// The two pages word their toasts differently and share only this ending.
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("还没有输入数据!"));
			page.findViewById(R.id.next_button).performClick();
			// Next still moves on with no valid number, so the page is left behind here and read
			// through the saved view.
			assertEquals(i + 2, pager.getCurrentItem());
			box.setText(input[i][0]);
			page.findViewById(R.id.confirm_button).performClick();
			String answer = server[i];
			assertTrue(waitFor(() -> text(page, R.id._json).startsWith(answer)));
			box.setText(input[i][1]);
			page.findViewById(R.id.confirm_button).performClick();
			// The second value is answered on the page itself, so it is there at once and needs no
			// wait.
			assertEquals(verdict[i], text(page, R.id._json));
			page.findViewById(R.id.next_button).performClick();
			// Next stores the verdict last shown, not the server's earlier one.
			assertEquals(verdict[i], new JSONObject(car()[5]).getString(key[i]));
		}
	}

	@Test
	public void eachSingleScreenSavesItsValueAndAddsItsPoints() throws Exception {
		CheZhuDeFenActivity score = openScore();
		started(CheZhuDeFenGuideActivity.class);
		ListView list = score.findViewById(R.id.list);
		String[] input = { "A12345", "8", "15000", null };
		// Each screen adds its points to the 46: plate 8 gives 54, fuel use 7 gives 61, mileage 8
		// gives 69, date 7 gives 76.
		String[] expected = { "54", "61", "69", "76" };
		for (int i = 0; i < 4; i++) {
			list.performItemClick(row(list, i), i, i);
			Intent open = nextStarted();
			Activity screen = build(open);
			View root = screen.getWindow().getDecorView();
			if (input[i] != null) {
				((EditText) root.findViewById(i == 0 ? R.id.input_chepai : R.id.input_editText)).setText(input[i]);
			} else {
				pickDate(root.findViewById(R.id.input_editText));
			}
			root.findViewById(R.id.next_button).performClick();
			assertTrue(waitFor(screen::isFinishing));
			// Only this result code makes the score screen recount.
			assertEquals(CheZhuDeFenActivity.RefreshTAG, shadowOf(screen).getResultCode());
			shadowOf(score).receiveResult(open, shadowOf(screen).getResultCode(), null);
			assertTrue(expected[i], shows(score, expected[i]));
		}
		assertEquals("京A12345", car()[0]);
		assertEquals("2012-3-1", car()[3]);
		// A single screen saves the date verdict with a prefix the guide's verdict doesn't carry.
		assertTrue(new JSONObject(car()[5]).getString("riqi").startsWith("最近年检:20"));
	}

	@Test
	public void fuelUseOrMileageThatIsNotANumberCountsAsNoInput() {
		CheZhuDeFenActivity score = openScore();
		started(CheZhuDeFenGuideActivity.class);
		ListView list = score.findViewById(R.id.list);
		for (int i = 1; i <= 2; i++) {
			list.performItemClick(row(list, i), i, i);
			Activity screen = build(nextStarted());
			// A lone dot and blank text both count as no input, on both buttons.
			for (String input : new String[] { ".", "  " }) {
				((EditText) screen.findViewById(R.id.input_editText)).setText(input);
				for (int button : new int[] { R.id.confirm_button, R.id.next_button }) {
					ShadowToast.reset();
					screen.findViewById(button).performClick();
					// Fuel use (row 1) and mileage (row 2) word the same toast differently.
					assertEquals(i == 1 ? "您还没有输入数据!" : "还没有输入数据!", ShadowToast.getTextOfLatestToast());
				}
			}
			// None of the four clicks may close the screen.
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void expiredRemindersTakeTenPointsEach() throws Exception {
		CheZhuDeFenActivity score = openScore();
		assertTrue(shows(score, "46"));
		// the maintenance and inspection reminders fall due
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Firing every scheduled alarm makes the maintenance and inspection reminders expire.
			alarm.operation.send();
		}
		waitFor(() -> true);
		// A new score screen counts the reminders as they now stand in the database.
		score = Robolectric.buildActivity(CheZhuDeFenActivity.class).setup().get();
		// 16 for the two set reminders, 30 - 2 x 10 for the two expired ones
		assertTrue(shows(score, "26"));
		ListView list = score.findViewById(R.id.list);
		assertEquals("2个未处理，尽早处理避免损失", text(row(list, 4), R.id.json_text));
	}

	@Test
	public void myScoreNamesTheShareOfOwnersItBeatsForEveryScore() {
		// the start copies the databases
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Each pair is a stored score and the share of owners the page must name for it: 0 names
		// 0%, 78 names 80%, 93 names 90%.
		for (String[] score : new String[][] { { "0", "0%" }, { "78", "80%" }, { "93", "90%" } }) {
			MyCar car = new MyCar();
			car.setCarScore(score[0]);
			// The screen reads the car set here, so it must be set before the screen is built.
			Entity.setMyCar(car);
			Activity mine = Robolectric.buildActivity(WoCheZhuDeFen.class).setup().get();
			assertEquals("超过了" + score[1] + "的车主", text(mine.getWindow().getDecorView(), R.id.proportion_text));
		}
	}

	@Test
	public void theReminderRowFollowsTheSwitchesSetInTheReminders() {
		CheZhuDeFenActivity score = openScore();
		started(CheZhuDeFenGuideActivity.class);
		ListView list = score.findViewById(R.id.list);
		for (int onOff : new int[] { 1, 0 }) {
			app.openOrCreateDatabase("FenmeZa.db", Context.MODE_PRIVATE, null)
					.execSQL("update alert_category set onOff=" + onOff + " where id<7");
			list.performItemClick(row(list, 4), 4, 4);
			// Even a cancelled result must rebuild the row from the table.
			shadowOf(score).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
			// Scrolls row 4 into view and lets the list lay it out, so the child index is offset
			// by the first visible position.
			list.setSelection(4);
			shadowOf(Looper.getMainLooper()).idle();
			View shown = list.getChildAt(4 - list.getFirstVisiblePosition());
			assertEquals(onOff == 1 ? "6项必备提醒，为用车保驾护航" : "未开启提醒，遗忘有可能带来损失", text(shown, R.id.json_text));
			assertEquals(onOff == 1 ? "已开启" : "", text(shown, R.id.right_name));
		}
	}

	@Test
	public void thePlateIsCheckedBeforeItIsSentAndItsProvinceIsPicked() {
		CheZhuDeFenActivity score = openScore();
		started(CheZhuDeFenGuideActivity.class);
		ListView list = score.findViewById(R.id.list);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = nextStarted();
		CheZhuDeFenChePai plate = (CheZhuDeFenChePai) build(open);
		EditText input = plate.findViewById(R.id.input_chepai);
		// No letter first, too few characters, and a hyphen are each rejected before anything is
		// sent.
		for (String wrong : new String[] { "112345", "A1234", "A12-45" }) {
			input.setText(wrong);
			plate.findViewById(R.id.confirm_button).performClick();
			assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		}
		// nothing was sent: no wait dialog, no plate saved
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(car()[0]);
		plate.findViewById(R.id.abbreviation).performClick();
		Intent pick = nextStarted();
		ProvinceAbbreviation2 provinces = (ProvinceAbbreviation2) build(pick);
		GridView grid = provinces.findViewById(R.id.gridView);
		// The label is read before the tap so the plate's prefix can be checked against it.
		String second = text(grid.getChildAt(1), R.id.textView1);
		grid.getChildAt(1).performClick();
		// Returns the grid's result and data to the plate screen as the system would.
		shadowOf(plate).receiveResult(pick, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals(second, text(plate.getWindow().getDecorView(), R.id.abbreviation));
		input.setText("B6688A");
		plate.findViewById(R.id.confirm_button).performClick();
		// The saved plate is the picked province followed by the typed text.
		assertTrue(waitFor(() -> text(plate.getWindow().getDecorView(), R.id.chepai_json).startsWith(second + "B6688A:")));
		assertEquals(second + "B6688A", car()[0]);
	}

	@Test
	public void showOffSharesTheSharePageWithTheCarsFigures() {
		CheZhuDeFenActivity score = openScore();
		assertTrue(shows(score, "46"));
		score.findViewById(R.id.xiuyixia).performClick();
		CheZhuDeFenXiuYiXiaActivity show = (CheZhuDeFenXiuYiXiaActivity) build(started(CheZhuDeFenXiuYiXiaActivity.class));
		assertEquals("46", text(show.getWindow().getDecorView(), R.id.car_score));
		assertEquals("我还需要与车多一些交流…", text(show.getWindow().getDecorView(), R.id.alert_text));
		assertEquals("还差4位用车小秘书没招到，今后怕是有状况忘记处理", text(show.getWindow().getDecorView(), R.id.tixing_json));
		show.findViewById(R.id.share_button).performClick();
		// Sharing goes through a chooser whose EXTRA_INTENT holds the actual send intent.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The query carries the car's figures as stored: empty plate, score 46, 4 reminders not
		// set, and zero fuel use and mileage.
		assertEquals("http://www.carapp.example/appshare/?name=奥迪A4L&carnumber=&autoid=3&oilwear=0.0&score=46"
				+ "&notice=0&unotice=4&mileage=0.0&dt=null", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
