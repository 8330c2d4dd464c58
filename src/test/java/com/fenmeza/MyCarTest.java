/*
 * Covers the car list and car sync: adding cars by brand, series and model, choosing the current
 * car from the home carousel or the list, editing plate, province and date, checks on plate and
 * number fields, deleting a car with its reminders, and the three ways to sync local cars with an
 * account after login. Local state is read straight from the my_car and alert_items tables of
 * FenmeZa.db through query(). Server state is read and written through RequestServices by ask(),
 * which waits on a main-looper Handler for the reply. login() registers a fresh account and stores
 * its id as FenmeZaUserID, so server checks need it first; addCar() waits for a new second before
 * each add.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.MyCarActivity;
import com.fenmeza.activity.MyCarCompileMyCar;
import com.fenmeza.activity.ProvinceAbbreviation;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;


import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCarTest extends AppTest {

	/** From the app's start (not the first run) to the home screen. */
	private ActivityController<MainActivity> home() {
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putBoolean("isFristInstallApp", false).commit();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Not the first run, so the loading screen starts MainActivity, and that intent is what
		// the main screen is built from.
		return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
	}

	private <T extends Activity> T follow(Class<T> type) {
		Intent intent = nextStarted();
		// Checks that the last started intent targets type before building that activity from it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The first shown row of the list whose text contains the given text. */
	private static View row(ListView list, String text) {
		// Only rows currently laid out as children are searched, so a row scrolled out of view is
		// not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The error lists every shown text, so a failed search shows what was there.
		throw new AssertionError(text + " not in " + texts(list));
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			// A TextView yields its text plus '|', and a group joins its children depth-first. A
			// row holding texts A and B therefore gives A|B|, and a one-text view gives A|, which
			// is the form the carousel checks compare against.
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The first column of the first row, null without a row. */
	private String query(String sql) {
		// The database is opened fresh for each query and closed in finally, so each read sees
		// what the app has written by then.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FenmeZa.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery(sql, null)) {
			// An empty result gives null.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	private int count(String sql) {
		// query must yield a number here; a null result makes parseInt throw.
		return Integer.parseInt(query(sql));
	}

	/** The carInfoIDs of the cars on the phone, in order. */
	private String localCars() {
		// group_concat joins the ordered ids with spaces, so cars 20 and 14 give 14 20; with no
		// cars the value is null.
		return query("select group_concat(carInfoID, ' ') from (select carInfoID from my_car order by carInfoID)");
	}

	private static int users;

	/** A new account on the server (a sign-in from a platform), its id stored as the login does. */
	private String login() {
		RequestParams params = new RequestParams();
		// The nanosecond time plus the counter makes each name new, so every login creates a fresh
		// account with no cars.
		String name = "car" + System.nanoTime() + "_" + users++;
		params.put("platform", "qq");
		params.put("platformid", name);
		params.put("username", name);
		// The id is read from data.id in the reply; a reply without an id field gives the empty
		// string.
		String id = ask("https://api.autoservice.example/userAccount/registerFromPlatForm.json", params).optJSONObject("data").optString("id");
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putString("FenmeZaUserID", id).commit();
		return id;
	}

	/** Waits until the server keeps these cars for the user ("autoid+carcard" each, sorted, space-separated). */
	private void assertServerCars(String uid, String expected) {
		// The server may lag, so the wait gives it time; the assert that follows then reports the
		// last list if it never matched.
		waitFor(() -> expected.equals(serverCars(uid)));
		assertEquals(expected, serverCars(uid));
	}

	private String serverCars(String uid) {
		JSONArray cars = ask("http://api.app-service.example/userCar/userCarList.json?uid=" + uid, null).optJSONObject("data").optJSONArray("result");
		String[] each = new String[cars.length()];
		for (int i = 0; i < each.length; i++) {
			// autoid and carcard are joined with no separator, so car 14 with plate 沪A12345 reads
			// 14沪A12345 and a car without a plate reads just 14. Sorting makes the order of the
			// server's list irrelevant.
			each[i] = cars.optJSONObject(i).optString("autoid") + cars.optJSONObject(i).optString("carcard");
		}
		Arrays.sort(each);
		return String.join(" ", each);
	}

	private JSONObject ask(String url, RequestParams params) {
		String[] answer = new String[1];
		// Replies arrive on the main looper; the handler copies the VALUE string, and that ends
		// the wait below.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				answer[0] = msg.getData().getString(RequestServices.VALUE);
			}
		};
		// Without params the request is a GET by URL; with params it is a POST.
		if (params == null) {
			new RequestServices().getJsonObjectGetByPull(app, url, h, null, 1, null);
		} else {
			new RequestServices().getJsonObjectPost(app, url, params, h, 1, null);
		}
		assertTrue(waitFor(() -> answer[0] != null));
		try {
			return new JSONObject(answer[0]);
		} catch (Exception e) {
			// A reply that is not JSON fails the test with the raw text.
			throw new AssertionError(answer[0], e);
		}
	}

	/** Adds a car the way J19 does from the car list: brand, series, then model. */
	private MyCarActivity addCar(MyCarActivity myCars, String brand, String series, String model) {
		// Waiting for a new second first keeps this car's id apart from the last car's.
		nextSecond();
		myCars.findViewById(R.id.choose_car).performClick();
		Activity brands = follow(com.fenmeza.activity.MyCarCarBrandActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.contacts_list_view);
		View b = row(list, brand);
		// The brand list takes performItemClick with the row's position, while series and model
		// rows take a plain click.
		list.performItemClick(b, list.getPositionForView(b), 0);
		Activity seriesList = follow(com.fenmeza.activity.MyCarCarSeriesActivity.class);
		row((ListView) seriesList.findViewById(R.id.listView1), series).performClick();
		Activity models = follow(com.fenmeza.activity.MyCarCarInfoActivity.class);
		row((ListView) models.findViewById(R.id.listView1), model).performClick();
		// Picking a model finishes the model list and starts the car list again, which is built
		// and returned.
		assertTrue(models.isFinishing());
		return follow(MyCarActivity.class);
	}

	/** Car ids are the second they were made in: a user takes longer than that between two cars. */
	private static void nextSecond() {
		long second = System.currentTimeMillis() / 1000;
		// The wait ends when the wall-clock second changes: a call at 1000.4 s returns once the
		// clock reads 1001.0 s.
		waitFor(() -> System.currentTimeMillis() / 1000 > second);
	}

	private String myCar(String column, int carInfoID) {
		// column may be an expression; the fuel test reads two columns joined with a comma.
		return query("select " + column + " from my_car where carInfoID=" + carInfoID);
	}

	/** The car list's setting button of a car opens its edit screen. */
	private MyCarCompileMyCar edit(MyCarActivity myCars, String name) {
		// The setting button inside the car's row opens its edit screen.
		row((ListView) myCars.findViewById(R.id.myCar_List), name).findViewById(R.id.setting_but).performClick();
		return follow(MyCarCompileMyCar.class);
	}

	private void save(MyCarCompileMyCar edit, String plate) {
		((EditText) edit.findViewById(R.id.chepai)).setText(plate);
		// The field takes only what follows the province; the province prefix comes from the
		// picker, and the checks below show it is 京 when none is chosen.
		edit.findViewById(R.id.save).performClick();
	}

	/** The carInfoIDs of the current cars. */
	private String current() {
		// This uses group_concat's default comma, so two current cars would read 14,20; a single
		// current car is expected.
		return query("select group_concat(carInfoID) from my_car where isCurrentCar=1");
	}


	@Test
	public void j19AddCarFromHome() {
		// button1 on home starts the car list. Login comes before the add, so the new car is sent
		// to the server.
		home().get().findViewById(R.id.button1).performClick();
		String uid = login();
		// a model whose name has an ampersand
		SQLiteDatabase models = SQLiteDatabase.openDatabase(app.getDatabasePath("CarDB.db").getPath(), null, 0);
		// CarDB.db is where the model name comes from, so the server's productname for car 14 has
		// to keep the whole name, ampersand included.
		models.execSQL("update car_info set name='1.4TSI R-Line&导航版' where id=14");
		models.close();
		addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI");
		assertServerCars(uid, "14");
		JSONObject car = ask("http://api.app-service.example/userCar/userCarList.json?uid=" + uid, null).optJSONObject("data")
				.optJSONArray("result").optJSONObject(0);
		assertEquals("1.4TSI R-Line&导航版", car.optString("productname"));
		assertEquals("速腾", car.optString("nickname"));
		assertEquals("14", current());
		// Adding the car creates reminders in categories 1, 2, 4 and 6, and two of them are
		// scheduled as alarms.
		assertEquals("1,2,4,6", query("select group_concat(categoryID) from (select categoryID from alert_items order by categoryID)"));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void j20ChooseCurrentCarInCarouselAndList() {
		ActivityController<MainActivity> home = home();
		home.get().findViewById(R.id.button1).performClick();
		// Two cars are added in turn; the later one, 卡罗拉, is current and shows once the home
		// screen resumes.
		MyCarActivity myCars = addCar(addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI"), "丰田", "卡罗拉", "1.6L 手动GL");
		home.pause().resume();
		ViewFlow flow = (ViewFlow) home.get().findViewById(R.id.viewflow);
		assertEquals("卡罗拉|", texts(flow.getSelectedView()));
		// a swipe to the right on the home carousel shows and chooses the car before
		long t = SystemClock.uptimeMillis();
		// Down at x 100, then move and up at x 400 within 20 ms: a 300-pixel drag to the right,
		// which moves the carousel to the previous car.
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 50, 0));
		assertEquals("速腾|", texts(flow.getSelectedView()));
		assertEquals("14", current());
		// a tap in the car list chooses the other car; home and Me show it
		ListView list = (ListView) myCars.findViewById(R.id.myCar_List);
		View second = row(list, "卡罗拉");
		list.performItemClick(second, list.getPositionForView(second), 0);
		// 20 is 卡罗拉's carInfoID.
		assertEquals("20", current());
		home.pause().resume();
		assertEquals("卡罗拉|", texts(flow.getSelectedView()));
		home.get().findViewById(R.id.radioButton4).performClick();
		// The looper is idled so that the Me tab's fragment has shown the current car's name.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("卡罗拉", ((TextView) home.get().findViewById(R.id.my_car_name)).getText().toString());
	}

	@Test
	public void j21EditPlateProvinceAndDate() {
		home().get().findViewById(R.id.button1).performClick();
		String uid = login();
		MyCarActivity myCars = addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI");
		MyCarCompileMyCar edit = edit(myCars, "速腾");
		edit.findViewById(R.id.spinner1).performClick();
		ProvinceAbbreviation provinces = follow(ProvinceAbbreviation.class);
		GridView grid = (GridView) provinces.findViewById(R.id.gridView);
		// The third cell of the province grid is 沪.
		View hu = grid.getChildAt(2);
		assertEquals("沪|", texts(hu));
		hu.performClick();
		assertTrue(provinces.isFinishing());
		// The picker's result is handed back with the picker's own start intent.
		shadowOf(edit).receiveResult(provinces.getIntent(), shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		edit.findViewById(R.id.data_text).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March and the date is stored as 2015-3-7.
		date.updateDate(2015, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		save(edit, "A12345");
		assertEquals("已保存!", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals("沪A12345", myCar("chepai", 14));
		assertEquals("2015-3-7", myCar("carData", 14));
		// The server keeps the car with the full plate, province included.
		assertServerCars(uid, "14沪A12345");
	}

	@Test
	public void plateMustBeALetterAndFiveOrSixLettersOrDigits() {
		home().get().findViewById(R.id.button1).performClick();
		MyCarCompileMyCar edit = edit(addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI"), "速腾");
		// The bad plates are one character short, start with a digit, hold a dash, or start with a
		// Chinese character. Each one keeps the screen open and shows the error toast.
		for (String bad : new String[] { "A1234", "1A2345", "A-1234", "京A1234" }) {
			save(edit, bad);
			assertEquals(bad, "请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
		}
		assertEquals(null, myCar("chepai", 14));
		// The failed saves add no row and write no plate.
		assertEquals(1, count("select count(*) from my_car"));
		// A letter followed by six letters or digits passes and gets the 京 prefix.
		save(edit, "AB12345");
		assertEquals("已保存!", ShadowToast.getTextOfLatestToast());
		assertEquals("京AB12345", myCar("chepai", 14));
	}

	@Test
	public void fuelAndDistanceThatAreNoNumberKeepTheOldValues() {
		home().get().findViewById(R.id.button1).performClick();
		MyCarCompileMyCar edit = edit(addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI"), "速腾");
		// Both values are read as one fuel,distance string to compare before and after.
		String before = myCar("AVG_ECON || ',' || totalDistance", 14);
		((EditText) edit.findViewById(R.id.AVG_ECON)).setText(".");
		((EditText) edit.findViewById(R.id.totalDistance)).setText(".");
		// The plate is valid, so the save goes ahead while the two fields holding only a dot leave
		// the stored values as they were.
		save(edit, "A12345");
		assertEquals("已保存!", ShadowToast.getTextOfLatestToast());
		assertEquals("京A12345", myCar("chepai", 14));
		assertEquals(before, myCar("AVG_ECON || ',' || totalDistance", 14));
	}

	@Test
	public void j22DeleteCarWithItsRemindersHereAndOnServer() {
		ActivityController<MainActivity> home = home();
		home.get().findViewById(R.id.button1).performClick();
		String uid = login();
		MyCarActivity myCars = addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI");
		myCars = addCar(myCars, "丰田", "卡罗拉", "1.6L 手动GL");
		// Both cars reach the server before the delete.
		assertServerCars(uid, "14 20");
		// The row id is kept so the car's reminders can be checked after its row is gone.
		String id = myCar("id", 14);
		ListView list = (ListView) myCars.findViewById(R.id.myCar_List);
		row(list, "速腾").performLongClick();
		// The first item of the long-press menu deletes the car.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(null, myCar("id", 14));
		assertEquals(0, count("select count(*) from alert_items where myCarID=" + id));
		// the alarms were 速腾's two set reminders' (卡罗拉's are not set)
		assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		// The four reminders left are 卡罗拉's.
		assertEquals(4, count("select count(*) from alert_items"));
		assertServerCars(uid, "20");
		ViewFlow flow = (ViewFlow) home.get().findViewById(R.id.viewflow);
		// The home carousel drops to the one remaining car.
		assertEquals(1, flow.getAdapter().getCount());
	}
	/**
	 * The phone has 速腾 (14) and 卡罗拉 (20), the account 卡罗拉 and 途胜 (25, sent from elsewhere); after a login, going
	 * back to the home tab asks how to sync and the given choice is taken.
	 */
	private ActivityController<MainActivity> syncAfterLogin(int choice) {
		ActivityController<MainActivity> home = home();
		home.get().findViewById(R.id.button1).performClick();
		// The cars are added before login, so only the phone has them; the two createUserCar calls
		// then put cars 20 and 25 on the account.
		addCar(addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI"), "丰田", "卡罗拉", "1.6L 手动GL");
		String uid = login();
		ask("http://api.app-service.example/userCar/createUserCar.json?uid=" + uid + "&autoid=20&signid=4&seriesclassid=11&autoname=1.6L 手动GL&milage=0&petrol=0&carcard=&cardate=&nickname=卡罗拉&seriesclassname=卡罗拉", null);
		ask("http://api.app-service.example/userCar/createUserCar.json?uid=" + uid + "&autoid=25&signid=5&seriesclassid=14&autoname=2.0L 自动两驱舒适型&milage=0&petrol=0&carcard=&cardate=2014-5-1&nickname=途胜&seriesclassname=途胜", null);
		// Going to the Me tab and back to home brings up the sync question.
		home.get().findViewById(R.id.radioButton4).performClick();
		home.get().findViewById(R.id.radioButton1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择同步数据方式", shadowOf(dialog).getTitle());
		// A new second starts before the choice, so a car that the sync creates gets an id apart
		// from those just added.
		nextSecond();
		shadowOf(dialog).clickOnItem(choice);
		// Choice 0 merges, leaving 14 20 25 on the server; choice 1 keeps the account's cars, 20
		// 25; choice 2 sends the phone's cars, 14 20.
		assertServerCars(uid, choice == 2 ? "14 20" : choice == 1 ? "20 25" : "14 20 25");
		return home;
	}

	private void assertLocalCars(String expected) {
		// Local rows may still be changing after the sync, so the ordered ids are waited on before
		// the assert.
		waitFor(() -> expected.equals(localCars()));
		assertEquals(expected, localCars());
	}

	@Test
	public void j23MergeKeepsOneCopyOfACarOnBothSides() {
		ActivityController<MainActivity> home = syncAfterLogin(0);
		assertLocalCars("14 20 25");
		// Car 25 comes down with the account's date.
		assertEquals("2014-5-1", myCar("carData", 25));
		assertEquals(3, ((ViewFlow) home.get().findViewById(R.id.viewflow)).getAdapter().getCount());
	}

	@Test
	public void j23MergeSendsANameWithAnAmpersandWhole() {
		ActivityController<MainActivity> home = home();
		home.get().findViewById(R.id.button1).performClick();
		MyCarCompileMyCar edit = edit(addCar(follow(MyCarActivity.class), "大众", "速腾", "1.4TSI"), "速腾");
		((EditText) edit.findViewById(R.id.mycar_name)).setText("爸&妈的车");
		save(edit, "A12345");
		String uid = login();
		home.get().findViewById(R.id.radioButton4).performClick();
		home.get().findViewById(R.id.radioButton1).performClick();
		// Merging sends the phone's car with its nickname, which has to arrive whole despite the
		// ampersand.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertServerCars(uid, "14京A12345");
		JSONObject car = ask("http://api.app-service.example/userCar/userCarList.json?uid=" + uid, null).optJSONObject("data")
				.optJSONArray("result").optJSONObject(0);
		assertEquals("爸&妈的车", car.optString("nickname"));
	}

	@Test
	public void j23OverwriteThisPhone() {
		syncAfterLogin(1);
		assertLocalCars("20 25");
		// Car 25's name comes from the account's nickname.
		assertEquals("途胜", myCar("name", 25));
	}

	@Test
	public void j23OverwriteTheWebsite() {
		syncAfterLogin(2);
		// The phone keeps its own two cars and gains none from the account.
		assertLocalCars("14 20");
	}
}
