/*
 * Exercises the one-key emergency hub and the screens it leads to. These are the address and radio
 * taken from the location, the emergency number rows, the city chooser, the phone settings, the
 * guide pages with their tools, the flashlight, and the accident photo and agreement entries. A
 * shadow Geocoder puts every position in Beijing, and main() seeds a GPS fix before building
 * MainActivity. Started activities are not launched on their own, so each test takes the started
 * intent with started(), builds the next screen from it, and passes results back by hand with
 * receiveResult.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.Province;
import com.fenmeza.activity.ChunJieBaoDianActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.WenDaActivity;
import com.fenmeza.activity.WoLoginActivity;
import com.fenmeza.activity.YiJianYingJiActivity;
import com.fenmeza.activity.YiJianYingJiChoiceMycity;
import com.fenmeza.activity.YiJianYingJiFinalPageActivity;
import com.fenmeza.activity.YiJianYingJiSettingPhone;
import com.fenmeza.activity.YiJianYingJiSostelephone;
import com.fenmeza.activity.YijianYingJiShiGuChuLiActivity;
import com.fenmeza.activity.YingJiShouDian;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.AppConstant;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * Registers the Geocoder shadow for every test in this class.
 */
@Config(shadows = EmergencyTest.BeijingGeocoder.class)
public class EmergencyTest extends AppTest {

	/** Every position is in Beijing. */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京市");
			a.setLocality("北京市");
			a.setAddressLine(0, "北京市东城区东长安街");
			return Collections.singletonList(a);
		}
	}

	private MainActivity main() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.9);
		l.setLongitude(116.4);
		// The fix carries the current time, so it reads as a recent last-known location.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Waits for the app to start the given screen, skipping the others it starts on the way. */
	private Intent started(Class<?> screen) {
		Intent i;
		// The empty loop throws away other starts. If the wanted screen never starts, nextStarted
		// returns null after its wait and getComponent throws NullPointerException.
		while (!(i = nextStarted()).getComponent().getClassName().equals(screen.getName())) {
		}
		return i;
	}

	private YiJianYingJiActivity hub() {
		main().findViewById(R.id.yijianyingji_layout).performClick();
		// Building the hub from the started intent keeps whatever extras the main screen put in
		// it.
		return Robolectric.buildActivity(YiJianYingJiActivity.class, started(YiJianYingJiActivity.class)).setup().get();
	}

	private View row(Activity hub, int n) {
		// Rows are the children of phoneparent_layout in order. As the tests use them, 0 is the
		// insurer row, 1 the accident number, 2 the highway number and 4 the 120 row.
		return ((ViewGroup) hub.findViewById(R.id.phoneparent_layout)).getChildAt(n);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Chooses a city of a province in the city chooser and returns its answer to the caller. */
	private void chooseCity(Activity caller, Intent request, String province, int city) {
		YiJianYingJiChoiceMycity chooser = Robolectric.buildActivity(YiJianYingJiChoiceMycity.class, request).setup().get();
		ExpandableListView list = chooser.findViewById(R.id.expandableListView1);
		int g = 0;
		// Linear search by province name; a name that is not present runs past the last group and
		// the adapter throws.
		while (!province.equals(((Province) list.getExpandableListAdapter().getGroup(g)).getName())) {
			g++;
		}
		list.expandGroup(g);
		// Flat positions count group headers. In a fresh chooser only group g is expanded, so
		// group g sits at position g and its children follow; child city is at g + 1 + city. For
		// example, a province at group 2 with city 0 gives position 3.
		list.performItemClick(null, g + 1 + city, 0);
		assertTrue(chooser.isFinishing());
		// The chooser's result is handed over by hand, using the original request intent so the
		// caller sees its own request.
		shadowOf(caller).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void hubShowsAddressRadioNumbersAndGuides() {
		YiJianYingJiActivity hub = hub();
		// The radio text arrives after the location is resolved, so it is waited for; the address
		// is read only once that text is there.
		assertTrue(waitFor(() -> text(hub.getWindow().getDecorView(), R.id.guangbo_text).equals("北京交通广播FM103.9")));
		assertEquals("北京市东城区东长安街", text(hub.getWindow().getDecorView(), R.id.my_location));
		// the insurer row has no number yet: no call button; the 120 row calls
		assertEquals(View.GONE, row(hub, 0).findViewById(R.id.phone_picture).getVisibility());
		assertEquals("120", text(row(hub, 4), R.id.phone_number));
		row(hub, 4).findViewById(R.id.phone_picture).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:120", call.getDataString());
		row(hub, 0).performClick();
		Intent list = started(YiJianYingJiSostelephone.class);
		// The insurer row opens the number list with whitchOne 1, the same id the settings test
		// later reads the chosen insurer back under.
		assertEquals("http://api.appserver.example/dictionary/sosTelephone.json?type=bx", list.getStringExtra("jsonStr"));
		assertEquals(1, list.getIntExtra("whitchOne", 0));
		GridView grid = hub.findViewById(R.id.gridView);
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void accidentRowChoosesCityAndMunicipalitiesAnswerTheirProvince() {
		YiJianYingJiActivity hub = hub();
		row(hub, 1).performClick();
		Intent request = started(YiJianYingJiChoiceMycity.class);
		chooseCity(hub, request, "北京", 0);
		// For a municipality, the name chosen as province is what gets stored as mycity.
		assertEquals("北京", app.getSharedPreferences("AppSetting", 0).getString("mycity", null));
		// The numbers load after the result arrives, so the accident row is waited for before the
		// highway row is checked directly.
		assertTrue(waitFor(() -> text(row(hub, 1), R.id.phone_number).equals("122")));
		assertEquals("12122", text(row(hub, 2), R.id.phone_number));
		assertEquals(View.VISIBLE, row(hub, 1).findViewById(R.id.phone_picture).getVisibility());
		// the guides' tools call the numbers the hub hands on
		((GridView) hub.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		YiJianYingJiFinalPageActivity guide = Robolectric.buildActivity(YiJianYingJiFinalPageActivity.class,
				started(YiJianYingJiFinalPageActivity.class)).setup().get();
		guide.findViewById(R.id.shigu_layout).performClick();
		// The guide dials the accident number the hub handed on, 122 for the city chosen above.
		assertEquals("tel:122", nextStarted().getDataString());
		guide.findViewById(R.id.baoxian_layout).performClick();
		// No insurer number has been set in this test, so the guide toasts instead of dialling.
		assertEquals("请先设置电话!", ShadowToast.getTextOfLatestToast());
		// a city of a province answers the city
		row(hub, 2).performClick();
		// For an ordinary province, the province goes to provinceName and its first city to
		// mycity, unlike the municipality case above.
		chooseCity(hub, started(YiJianYingJiChoiceMycity.class), "河北", 0);
		assertEquals("河北", app.getSharedPreferences("AppSetting", 0).getString("provinceName", null));
		assertEquals("石家庄", app.getSharedPreferences("AppSetting", 0).getString("mycity", null));
	}

	@Test
	public void settingsStoreTheChosenNumbersAndTheHubShowsThem() {
		YiJianYingJiActivity hub = hub();
		hub.findViewById(R.id.setting_image).performClick();
		Intent settingsIntent = started(YiJianYingJiSettingPhone.class);
		YiJianYingJiSettingPhone settings = Robolectric.buildActivity(YiJianYingJiSettingPhone.class, settingsIntent).setup().get();
		settings.findViewById(R.id.choice_mycity).performClick();
		chooseCity(settings, started(YiJianYingJiChoiceMycity.class), "上海", 0);
		View s = settings.getWindow().getDecorView();
		// The chosen city's numbers fill in asynchronously; once the accident number shows, the
		// highway number is read directly.
		assertTrue(waitFor(() -> text(s, R.id.shiguphone_text).equals("122")));
		assertEquals("12122", text(s, R.id.gaosuphone_text));
		settings.findViewById(R.id.choice_baoxian).performClick();
		Intent listIntent = started(YiJianYingJiSostelephone.class);
		YiJianYingJiSostelephone list = Robolectric.buildActivity(YiJianYingJiSostelephone.class, listIntent).setup().get();
		ListView lv = list.findViewById(R.id.listView1);
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		// Position 1 is the second loaded entry, whose number 95511 must then appear both on
		// screen and in the database under id 1.
		lv.performItemClick(null, 1, 0);
		shadowOf(settings).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("95511", text(s, R.id.baoxianphone_text));
		assertEquals("95511", DBControl.getDbControlInstence(app).readPhoneNumberInfoByID(1).getPhoneNumber());
		settings.finish();
		// The hub gets RESULT_CANCELED with no data, yet must show the new numbers, so it rereads
		// them from storage rather than from the result.
		shadowOf(hub).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
		assertEquals("95511", text(row(hub, 0), R.id.phone_number));
		assertEquals("122", text(row(hub, 1), R.id.phone_number));
		assertEquals(View.VISIBLE, row(hub, 0).findViewById(R.id.phone_picture).getVisibility());
	}

	@Test
	public void guideShowsChaptersAndTools() {
		YiJianYingJiActivity hub = hub();
		GridView grid = hub.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		Intent guideIntent = started(YiJianYingJiFinalPageActivity.class);
		// Grid item 0 opens the guide with id "1"; its chapter pages are then named 1_1, 1_2 and
		// so on.
		assertEquals("1", guideIntent.getStringExtra("id"));
		YiJianYingJiFinalPageActivity guide = Robolectric.buildActivity(YiJianYingJiFinalPageActivity.class, guideIntent).setup().get();
		ViewGroup tabs = guide.findViewById(R.id.problem_title_linearlayout);
		WebView web = guide.findViewById(R.id.webView);
		// Chapter tabs are built after loading; the first chapter's page is loaded on its own, and
		// a tap on the second tab loads the second page.
		assertTrue(waitFor(() -> tabs.getChildCount() > 1));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/baiKeEntry/1_1.html"));
		tabs.getChildAt(1).performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/baiKeEntry/1_2.html"));
		guide.findViewById(R.id.setting_but).performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.tools_layout).getVisibility());
		guide.findViewById(R.id.tiwen_layout).performClick();
		// Without a stored user id, asking a question leads to login. After FenmeZaUserID is
		// committed synchronously, the same tap opens the question screen with that uid.
		started(WoLoginActivity.class);
		app.getSharedPreferences("AppSetting", 0).edit().putString("FenmeZaUserID", "42").commit();
		guide.findViewById(R.id.tiwen_layout).performClick();
		assertEquals("42", started(WenDaActivity.class).getStringExtra("uid"));
		guide.findViewById(R.id.lukuang_layout).performClick();
		started(ChunJieBaoDianActivity.class);
		guide.findViewById(R.id.shoudian_layout).performClick();
		started(YingJiShouDian.class);
	}

	@Test
	public void flashlightLightsAndBlinks() {
		MainActivity main = main();
		main.findViewById(R.id.radioButton3).performClick();
		// The wait's result is not asserted; if the Find tab's views never appear, the next click
		// fails with NullPointerException.
		waitFor(() -> main.findViewById(R.id.shigu_xieyi) != null);
		main.findViewById(R.id.yingji_shoudian).performClick();
		YingJiShouDian light = Robolectric.buildActivity(YingJiShouDian.class, started(YingJiShouDian.class)).setup().get();
		// The screen's own camera is taken so the flash mode it sets can be read from its
		// parameters.
		Camera camera = light.getCameraIntences();
		light.findViewById(R.id.on_image).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		light.findViewById(R.id.on_image).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Runs what the two torch taps left queued, so the SOS check starts from an idle looper.
		shadowOf(Looper.getMainLooper()).idle();
		light.findViewById(R.id.sos_image).performClick();
		// the blink loops repost themselves: run a few tasks, not until idle
		for (int k = 0; k < 5 && !shadowOf(camera).isPreviewing(); k++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(View.VISIBLE, light.findViewById(R.id.light_image).getVisibility());
		// the blink leaves the main thread free between its steps: lit for 500 ms, then dark for 100 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// idleFor advances the looper's clock, so the delayed blink steps run without any real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		light.findViewById(R.id.sos_image).performClick();
		// The second SOS tap stops the blinking; idling runs what is left, after which the light
		// image is gone and the flash is off.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, light.findViewById(R.id.light_image).getVisibility());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	@Test
	public void accidentPhotoAndAgreementOpenFromFindTabAndHub() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.radioButton3).performClick();
		waitFor(() -> main.findViewById(R.id.shigu_xieyi) != null);
		main.findViewById(R.id.shigu_paizhao).performClick();
		started(CaptureActivity.class);
		main.findViewById(R.id.shigu_xieyi).performClick();
		YijianYingJiShiGuChuLiActivity agreement = Robolectric.buildActivity(YijianYingJiShiGuChuLiActivity.class,
				started(YijianYingJiShiGuChuLiActivity.class)).setup().get();
		assertEquals(AppConstant.ShiGuChuLiXieYi, shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
		// Fetches the agreement page from the replacement server to show that the URL the WebView
		// loaded really serves it. The "\A" delimiter makes the whole stream one token.
		try (Scanner page = new Scanner(new URL(AppConstant.ShiGuChuLiXieYi).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("<h1>道路交通事故快速处理协议书</h1>"));
		}
		// A hub built with no intent must lead to the same photo and agreement screens as the Find
		// tab.
		YiJianYingJiActivity hub = Robolectric.buildActivity(YiJianYingJiActivity.class).setup().get();
		hub.findViewById(R.id.paizhao_layout).performClick();
		started(CaptureActivity.class);
		hub.findViewById(R.id.xieyi_layout).performClick();
		started(YijianYingJiShiGuChuLiActivity.class);
	}
}
