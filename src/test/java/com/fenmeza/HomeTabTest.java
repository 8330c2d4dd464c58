/*
 * Takes the app from LoadingActivity to the main screen and checks the home tab: the located or
 * chosen city with its weather, car-wash advice and driving restriction, the offline path with its
 * refresh button, the carousel pages, and the Me tab's promotion. Geocoder is shadowed by
 * CityGeocoder, whose static address locate() sets; locate() has to run before startHome() for the
 * home tab to see it. startHome() marks the run as not the first, waits for the loading screen to
 * start MainActivity, runs any SQL on FenmeZa.db, and only then builds the main screen from that
 * intent. Results that arrive later are polled with waitFor.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenmeza.activity.ChunJieBaoDianActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.WebViewActivity;
import com.fenmeza.activity.YiJianYingJiChoiceMycity;
import com.fenmeza.assistant.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering the shadow makes every Geocoder in these tests answer from CityGeocoder.address.
 */
@Config(shadows = HomeTabTest.CityGeocoder.class)
public class HomeTabTest extends AppTest {

	/** The device's address: one result for every position. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * The field is static so that locate() can set it while the shadow instance reads it. Null
		 * makes every lookup return an empty list.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Position and maxResults are ignored: the answer is either the one address or none.
			return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	/** Puts the device at a position in that city, or nowhere when city is null. */
	void locate(String province, String city) {
		// The address is cleared first, so a null city leaves nothing behind from an earlier call.
		CityGeocoder.address = null;
		if (city != null) {
			// Both location permissions are granted and a GPS fix is simulated so that a location
			// exists. The shadow geocoder ignores the coordinates and gives the same address for
			// any position.
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(30.66);
			l.setLongitude(104.06);
			l.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
			Address a = new Address(Locale.CHINA);
			a.setAdminArea(province);
			a.setLocality(city);
			// The address line joins province, city and a street, which is the form the geocoder
			// gives.
			a.setAddressLine(0, province + city + "人民南路");
			CityGeocoder.address = a;
		}
	}

	/** From the app's start (not the first run) to the home tab, with these statements run on FenmeZa.db first. */
	static MainActivity startHome(Application app, String... sql) {
		// isFristInstallApp set to false skips the first-run path, and the check below holds the
		// loading screen to starting MainActivity.
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putBoolean("isFristInstallApp", false).commit();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// A one-slot array lets the lambda keep the intent it polled; the wait ends when the
		// loading screen has started its next activity.
		Intent[] main = new Intent[1];
		waitFor(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
		// The statements run after the loading screen has started MainActivity and before
		// MainActivity is built, so the main screen reads the changed rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FenmeZa.db").getPath(), null, 0);
		for (String s : sql) {
			db.execSQL(s);
		}
		db.close();
		return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
	}

	/** Checks a tab's radio button and gives the view of the tab's fragment. */
	static View tab(MainActivity main, int radio) {
		main.findViewById(radio).performClick();
		ViewGroup content = main.findViewById(R.id.content_view);
		// The child count is taken after the click but before the wait, because the fragment's
		// view is added later. The newest child is then the tab's view.
		int before = content.getChildCount();
		waitFor(() -> content.getChildCount() > before);
		return content.getChildAt(content.getChildCount() - 1);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// The search covers the whole window, so views inside any shown fragment are found.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void homeShowsTheLocatedCityWeatherAndRestrictionAndAChosenCity() throws Exception {
		// The geocoder answers 四川省/成都市, so the home tab shows that city's weather, car-wash advice
		// and restriction, and saves the city as mycity.
		locate("四川省", "成都市");
		MainActivity main = startHome(app);
		assertTrue(waitFor(() -> text(main, R.id.temperature_text).equals("8~13℃")));
		assertEquals("成都市", text(main, R.id.current_city_text));
		assertEquals("较适宜洗车", text(main, R.id.carWash_text));
		assertTrue(waitFor(() -> text(main, R.id.limit_text).startsWith("成都今日")));
		assertEquals("成都市", app.getSharedPreferences("AppSetting", 0).getString("mycity", null));

		main.findViewById(R.id.current_city_text).performClick();
		Intent choose = nextStarted();
		assertEquals(YiJianYingJiChoiceMycity.class.getName(), choose.getComponent().getClassName());
		YiJianYingJiChoiceMycity cities = Robolectric.buildActivity(YiJianYingJiChoiceMycity.class, choose).setup().get();
		ExpandableListView list = cities.findViewById(R.id.expandableListView1);
		// Clicking flat position 0 expands the first group of the city picker. Once its rows are
		// laid out, flat position 1 is that group's first child, and picking it finishes the
		// picker.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(cities.isFinishing());
		// The picker's result code and intent are handed back to the main screen as if it were
		// returning. The chosen city then replaces the located one, both on screen and in mycity.
		shadowOf(main).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京", text(main, R.id.current_city_text));
		assertTrue(waitFor(() -> text(main, R.id.temperature_text).equals("-2~9℃")));
		assertEquals("适宜洗车", text(main, R.id.carWash_text));
		assertTrue(waitFor(() -> text(main, R.id.limit_text).startsWith("北京今日")));
		assertEquals("北京", app.getSharedPreferences("AppSetting", 0).getString("mycity", null));

		// the home view made again while its fragment lives on
		FragmentManager fragments = main.getSupportFragmentManager();
		// The view of the fragment in content_view is made again, and the restriction text has to
		// be filled again for the chosen city, not the located one.
		makeViewAgain(fragments, fragments.findFragmentById(R.id.content_view));
		assertTrue(waitFor(() -> text(main, R.id.limit_text).startsWith("北京今日")));
	}

	@Test
	public void aMissingSavedCityWaitsForTheLocationAndRefreshAsksAgain() throws Exception {
		// No address at all, so location fails.
		locate(null, null);
		MainActivity first = startHome(app);
		ViewPager pager = first.findViewById(R.id.pager);
		// The carousel reaching four pages shows that the home tab has finished loading, so the
		// failed-location state below is stable.
		assertTrue(waitFor(() -> pager.getAdapter().getCount() == 4));
		assertEquals("定位失败", text(first, R.id.current_city_text));
		assertEquals(View.GONE, first.findViewById(R.id.weather_layput).getVisibility());
		assertEquals("", text(first, R.id.limit_text));
		assertNull(app.getSharedPreferences("AppSetting", 0).getString("mycity", null));

		// A saved city is shown and asked for at once; offline the weather fails and the refresh button stays.
		app.getSharedPreferences("AppSetting", 0).edit().putString("mycity", "成都").commit();
		// The current NetworkInfo is saved before it is cleared so that it can be restored for the
		// refresh.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		// A second start reads the saved mycity instead of waiting for a location.
		MainActivity main = startHome(app);
		assertEquals("成都", text(main, R.id.current_city_text));
		assertTrue(waitFor(() -> "网络未连接!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, main.findViewById(R.id.afresh_button).getVisibility());
		net.setActiveNetworkInfo(online);
		// With the network back, the refresh button asks for the weather again and is hidden once
		// the weather shows.
		main.findViewById(R.id.afresh_button).performClick();
		assertTrue(waitFor(() -> text(main, R.id.temperature_text).equals("8~13℃")));
		assertEquals(View.GONE, main.findViewById(R.id.afresh_button).getVisibility());
	}

	@Test
	public void carouselPagesAndThePromoRowOpenTheirPages() throws Exception {
		MainActivity main = startHome(app);
		ViewPager pager = main.findViewById(R.id.pager);
		// Both the adapter count and the child count must reach four, so that every page has a
		// laid-out view to click.
		assertTrue(waitFor(() -> pager.getAdapter().getCount() == 4 && pager.getChildCount() == 4));
		Map<String, String> pages = new HashMap<String, String>();
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			// Each page is made current and given a turn to settle before its view is clicked.
			waitFor(() -> true);
			pager.getChildAt(i).performClick();
			Intent page = shadowOf(app).getNextStartedActivity();
			// Page 0 opens the road-trip guide. Pages 1 to 3 open WebViewActivity, and their
			// URL-to-title pairs are gathered so the checks after the loop do not depend on page
			// order.
			if (i == 0) {
				assertEquals(ChunJieBaoDianActivity.class.getName(), page.getComponent().getClassName());
			} else {
				assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
				pages.put(page.getStringExtra("url"), page.getStringExtra("title_name"));
			}
		}
		assertEquals("长途自驾出发前检查清单", pages.get("http://www.motorpage.example/article/mobile/112/"));
		assertEquals("机油多久换一次？看懂保养周期", pages.get("http://www.motorpage.example/article/mobile/101/"));
		assertEquals("雨天行车注意事项", pages.get("http://www.motorpage.example/article/mobile/103/"));

		// The Me tab's promotion text is filled once loaded; its row opens a web page whose title
		// and loaded URL are checked on the built WebViewActivity.
		View me = tab(main, R.id.radioButton4);
		assertTrue(waitFor(() -> text(me, R.id.fuyao_text).equals("免费修补风挡玻璃")));
		me.findViewById(R.id.fuyaozhuanxiu_layout).performClick();
		Intent promo = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), promo.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, promo).setup().get();
		assertEquals("免费修玻璃还送加油卡", text(web, R.id.title_name));
		assertEquals("http://www.carapp.example/discount/glass.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
