/*
 * Tests start-up from the loading screen: the database copy and the flags it keeps in the
 * "AppSetting" preferences, the intro and its terms, the first car choice, platform sign-ins, the
 * main tabs, the update check and push notifications. Each test launches `LoadingActivity` and
 * follows the intents each screen starts, opening the next one with `open`, which first asserts
 * the intent names the expected class. Preferences written before a launch decide which screen the
 * loading screen picks. `Entity.AppCurrentVersion` is static and outlives a test, so the version
 * tests set it back in `finally`.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.fenmeza.activity.ChunJieBaoDianActivity2;
import com.fenmeza.activity.DownLoadActivity;
import com.fenmeza.activity.FinalPageActivity2;
import com.fenmeza.activity.FristLoginActivity;
import com.fenmeza.activity.JieShaoActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.MyCarCarBrandActivity2;
import com.fenmeza.activity.MyCarCarInfoActivity2;
import com.fenmeza.activity.MyCarCarSeriesActivity2;
import com.fenmeza.activity.WoAboutUsActivity;
import com.fenmeza.activity.WoLoginActivity;
import com.fenmeza.activity.WoTermsServiceActivity;
import com.fenmeza.apptools.MyPushIntentService;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

public class StartUpTest extends AppTest {

	private SharedPreferences prefs() {
		// The test reads and writes the app's own private preference file, so values committed
		// before a launch change the path the app takes.
		return app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// A wrong screen fails here with a class-name mismatch, before anything is built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app the way the launcher does and answers the screen it opens. */
	private Intent launch() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		return nextStarted();
	}

	@Test
	public void firstRunCopiesTheDatabasesAndOpensTheIntro() {
		assertEquals(JieShaoActivity.class.getName(), launch().getComponent().getClassName());
		// A length above zero shows each database file was copied with content, not merely
		// created.
		assertTrue(app.getDatabasePath("FenmeZa.db").length() > 0);
		assertTrue(app.getDatabasePath("CarDB.db").length() > 0);
		assertEquals(1, prefs().getInt("isSaveData", 0));
		assertEquals(1, prefs().getInt("isChangeDB", 0));
	}

	@Test
	public void introStartsOnlyAfterTheTermsAreAgreed() {
		JieShaoActivity intro = open(JieShaoActivity.class, launch());
		ViewFlow flow = intro.findViewById(R.id.viewflow);
		assertEquals(4, flow.getAdapter().getCount());
		// `ViewFlow` pages run from 0 to 3. Page 3's view is kept so its buttons can still be
		// clicked after the flow moves away and back.
		flow.setSelection(3);
		View last = flow.getSelectedView();
		// an animation page shown in the last page's view has no terms
		flow.setSelection(2);
		assertEquals(View.GONE, flow.getSelectedView().findViewById(R.id.mianze_layout).getVisibility());
		assertEquals(View.GONE, flow.getSelectedView().findViewById(R.id.start_button).getVisibility());
		flow.setSelection(3);
		last.findViewById(R.id.mianze_text).performClick();
		assertEquals(WoTermsServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
		last.findViewById(R.id.start_button).performClick();
		// Tapping start before agreeing starts nothing and leaves `isFristInstallApp` unchanged;
		// the default true means a missing key also reads as a first install.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(prefs().getBoolean("isFristInstallApp", true));
		// `click_text` marks the terms as agreed, after which start writes false, opens the
		// first-login screen and finishes the intro.
		last.findViewById(R.id.click_text).performClick();
		last.findViewById(R.id.start_button).performClick();
		assertFalse(prefs().getBoolean("isFristInstallApp", true));
		assertEquals(FristLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void skipPicksTheFirstCarAndOpensTheMainScreen() {
		launch();
		FristLoginActivity first = Robolectric.setupActivity(FristLoginActivity.class);
		first.findViewById(R.id.no_login).performClick();
		MyCarCarBrandActivity2 brands = open(MyCarCarBrandActivity2.class, nextStarted());
		ListView list = brands.findViewById(R.id.contacts_list_view);
		// A null view at position 0 picks the first brand.
		list.performItemClick(null, 0, 0);
		MyCarCarSeriesActivity2 series = open(MyCarCarSeriesActivity2.class, nextStarted());
		list = series.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(1, null, list);
		// The series name is kept to compare with the main screen's `my_car_text` at the end.
		String seriesName = ((TextView) row.findViewById(R.id.textView1)).getText().toString();
		row.performClick();
		MyCarCarInfoActivity2 models = open(MyCarCarInfoActivity2.class, nextStarted());
		list = models.findViewById(R.id.listView1);
		View model = list.getAdapter().getView(1, null, list);
		String name = ((TextView) model.findViewById(R.id.textView1)).getText().toString();
		model.performClick();
		// The model choice returns through the first-login screen, which then starts the main
		// screen.
		open(FristLoginActivity.class, nextStarted());
		MainActivity main = open(MainActivity.class, nextStarted());
		// A flags value of 0 is `SQLiteDatabase.OPEN_READWRITE`.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FenmeZa.db").getPath(), null, 0);
		// The current car is found by the model name stored in `carInfo`.
		Cursor c = db.rawQuery("select id from my_car where isCurrentCar=1 and carInfo=?", new String[] { name });
		assertTrue(c.moveToFirst());
		// `group_concat` joins the car's alert category ids with commas, so four categories are
		// expected.
		Cursor items = db.rawQuery("select group_concat(categoryID) from alert_items where myCarID=?",
				new String[] { c.getString(0) });
		items.moveToFirst();
		assertEquals("1,2,4,6", items.getString(0));
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		db.close();
		assertEquals(seriesName, ((TextView) main.findViewById(R.id.my_car_text)).getText().toString());
	}

	@Test
	public void secondRunSkipsTheCopyAndOpensTheTabs() {
		// `commit` writes synchronously, so the loading screen reads these values.
		prefs().edit().putInt("isSaveData", 1).putInt("isChangeDB", 1).putBoolean("isFristInstallApp", false).commit();
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		// With `isSaveData` at 1 no copy is made, and the test's empty data folder has no
		// `FenmeZa.db`.
		assertFalse(app.getDatabasePath("FenmeZa.db").exists());
		// Setting `isChangeDB` back to 0, with the other flags unchanged, makes the next launch
		// copy `CarDB.db`.
		prefs().edit().putInt("isChangeDB", 0).commit();
		launch();
		assertTrue(app.getDatabasePath("CarDB.db").exists());
	}

	@Test
	public void logInGoesThroughTheLoginScreenToTheBrandList() {
		launch();
		FristLoginActivity first = Robolectric.setupActivity(FristLoginActivity.class);
		first.findViewById(R.id.fenmeza_login).performClick();
		// The login screen is started for a result with request code 1. `receiveResult` later
		// hands its result back to the first-login screen.
		ShadowActivity.IntentForResult forLogin = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(1, forLogin.requestCode);
		WoLoginActivity login = open(WoLoginActivity.class, nextStarted());
		login.findViewById(R.id.qq_login).performClick();
		// The QQ sign-in finishes the login screen only after its reply, hence the wait.
		assertTrue(waitFor(login::isFinishing));
		shadowOf(first).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(MyCarCarBrandActivity2.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void platformLogInsLeadToTheBrandListAndATakenNameIsAskedAgain() {
		launch();
		ActivityController<FristLoginActivity> first = Robolectric.buildActivity(FristLoginActivity.class).setup();
		for (int button : new int[] { R.id.qq_login, R.id.weixin_login, R.id.weibo_login }) {
			// The stored user id is removed before each button, so the not-null check shows that
			// each platform sign-in saved its own.
			prefs().edit().remove("FenmeZaUserID").commit();
			first.get().findViewById(button).performClick();
			assertEquals(MyCarCarBrandActivity2.class.getName(), nextStarted().getComponent().getClassName());
			assertNotNull(prefs().getString("FenmeZaUserID", null));
		}
		// back from the brand list without a car: the brand list again
		first.pause().resume();
		assertEquals(MyCarCarBrandActivity2.class.getName(), nextStarted().getComponent().getClassName());
		// another device's QQ account with the same user name: the server answers 500003, the app asks for a name
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d" + System.nanoTime());
		first.get().findViewById(R.id.qq_login).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请修改当前使用的用户名", shadowOf(rename).getTitle().toString());
		((EditText) shadowOf(rename).getView()).setText("qq" + System.nanoTime());
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyCarCarBrandActivity2.class.getName(), nextStarted().getComponent().getClassName());
		// a cancelled sign-in only says so
		first.get().platformActionListener.onCancel(null, Platform.ACTION_USER_INFOR);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消登录!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainShellSwitchesTabsSendsTheDeviceIdAndExitsEveryScreen() {
		// The device id is unique per run, so the server's record can only match this run.
		String imei = "86" + System.nanoTime();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		prefs().edit().putBoolean("isFristInstallApp", false).commit();
		MainActivity main = open(MainActivity.class, launch());
		DownLoadActivity down = Robolectric.setupActivity(DownLoadActivity.class);
		int[] tabs = { R.id.radioButton2, R.id.radioButton3, R.id.radioButton4, R.id.radioButton1 };
		// Tabs and views pair by index: after tab i only `shows[i]` may be shown, while every
		// other view is either absent or hidden. The last tab returns to the first.
		int[] shows = { R.id.problem_title_linearlayout, R.id.shigu_paizhao, R.id.guanyu_layout, R.id.current_city_text };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < shows.length; j++) {
				View v = main.findViewById(shows[j]);
				assertEquals(i == j, v != null && v.isShown());
			}
		}
		// The wait ends once `fenmezaserver.Server.last.machineId` accepts this run's device id.
		assertTrue(waitFor(() -> fenmezaserver.Server.last.machineId(imei)));
		// Back opens a confirmation first; the screen finishes only on the positive button, and
		// that also finishes the download screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出汽车应急助手", shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertTrue(down.isFinishing());
	}

	private void installedVersion(String version) {
		// The app reads its version from this package info, so changing `versionName` changes what
		// the app reports as installed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
	}

	@Test
	public void anOlderAppIsOfferedTheUpdateAtStartAndInAbout() {
		try {
			installedVersion("2.1.9");
			prefs().edit().putBoolean("isFristInstallApp", false).commit();
			MainActivity main = open(MainActivity.class, launch());
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("软件升级", shadowOf(update).getTitle().toString());
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("http://www.app-service.example/download/drivecare/?p=android&f=app&t=autorenew",
					nextStarted().getDataString());
			main.findViewById(R.id.radioButton4).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			main.findViewById(R.id.guanyu_layout).performClick();
			WoAboutUsActivity about = open(WoAboutUsActivity.class, nextStarted());
			assertEquals("2.1.9", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
			about.findViewById(R.id.version_layout).performClick();
			// The wait compares by identity, so only a new dialog from the about screen ends it.
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("http://www.autoservice.example/download/drivecare/?p=android&f=app&t=autorenew",
					nextStarted().getDataString());
		} finally {
			// `Entity.AppCurrentVersion` is set back to "2.2.0" whatever the outcome, so later
			// tests start from that value.
			Entity.AppCurrentVersion = "2.2.0";
		}
	}

	@Test
	public void theSameOrANewerAppIsTheLatest() {
		try {
			// "2.10" must count as newer than "2.2.0". That holds only when parts are compared as
			// numbers (10 > 2); as plain strings "2.10" sorts lower.
			for (String version : new String[] { "2.2.0", "2.3.0", "2.10" }) {
				installedVersion(version);
				prefs().edit().putBoolean("isFristInstallApp", false).commit();
				open(MainActivity.class, launch());
				WoAboutUsActivity about = Robolectric.setupActivity(WoAboutUsActivity.class);
				about.findViewById(R.id.version_layout).performClick();
				assertTrue(waitFor(() -> "当前是最新的版本".equals(ShadowToast.getTextOfLatestToast())));
				// Clearing the toasts makes the next pass wait for its own toast rather than find
				// this one.
				ShadowToast.reset();
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			}
		} finally {
			Entity.AppCurrentVersion = "2.2.0";
		}
	}

	private Notification push(String type) {
		Intent body = new Intent(app, MyPushIntentService.class).putExtra("body",
				"{\"title\":\"机油多久换一次\",\"text\":\"看懂保养周期\",\"extra\":{\"type\":\"" + type + "\",\"pid\":\"101\"}}");
		// The service is started with flags 0 and start id 1.
		Robolectric.buildService(MyPushIntentService.class, body).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(0) != null));
		Notification n = shadowOf(nm).getNotification(0);
		// Cancelling every notification lets the next push be found again as notification 0.
		nm.cancelAll();
		return n;
	}

	@Test
	public void aPushOpensTheArticleOrTheHolidayGuide() {
		launch();
		Notification n = push("artical");
		assertEquals("机油多久换一次", shadowOf(n).getContentTitle().toString());
		// The pending intent's saved intent is opened directly, as a tap on the notification
		// would.
		FinalPageActivity2 page = open(FinalPageActivity2.class, shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("机油多久换一次", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		WebView web = page.findViewById(R.id.webView);
		// The article's HTML arrives through `loadDataWithBaseURL` after its request, so the test
		// waits for it before checking the text.
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("机油滤清器"));
		n = push("lukuang");
		open(ChunJieBaoDianActivity2.class, shadowOf(n.contentIntent).getSavedIntent());
	}
}
