/*
 * Tests the service-station screen, which holds a map fragment tagged "map" and a list fragment
 * tagged "list". The device is placed by a faked last known GPS fix, and data comes from the
 * seller-list server. `openShops` taps the home screen's entry and builds the screen from the
 * intent that tap starts; tests then read markers, list rows and popups and check the intents that
 * taps start. `shops` must be set before `fragments`, `pull`, `rows` or `choose` is called.
 * Replies arrive later, so checks poll with `waitFor`.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.activity.WeiXiuBaoYangSellerInfoFinalPageActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.WeiXiuBaoYangListFragment;
import com.fenmeza.fragment.WeiXiuBaoYangMapFragment;
import com.fenmeza.internet.RequestServices;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {

	/**
	 * This is the screen under test, set by `openShops` or directly by a test, and every helper
	 * reads through it.
	 */
	private WeiXiuBaoYangActivity shops;

	/** With the device in Beijing (朝阳, near 顺达汽修), taps the home screen's service station entry. */
	private void openShops() {
		shops = (WeiXiuBaoYangActivity) ScoreTest.build(tapShops());
	}

	/** The intent of that tap. */
	private Intent tapShops() {
		// The fix is set on the shadow `LocationManager` before the tap, stamped with the current
		// time, so it is already there when the screen starts.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.93);
		here.setLongitude(116.45);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The entry is tapped on the tabs screen that `ScoreTest.tabsWithCar` returns.
		ScoreTest.tabsWithCar().findViewById(R.id.fuwuzhan_layout).performClick();
		Intent next;
		// The tap can start other screens first. Intents are taken in order and skipped until one
		// names `WeiXiuBaoYangActivity`; only that one ends the loop.
		while (!WeiXiuBaoYangActivity.class.getName().equals((next = nextStarted()).getComponent().getClassName())) {
		}
		return next;
	}

	private FragmentManager fragments() {
		return shops.getSupportFragmentManager();
	}

	private PullToRefreshListView pull() {
		// The "list" fragment must already have created its view, or `getView` gives null.
		return fragments().findFragmentByTag("list").getView().findViewById(R.id.pull_refresh_list);
	}

	/** The shops the list shows, by full name. */
	private List<String> rows() {
		ListView list = pull().getRefreshableView();
		// The cast expects the pull-to-refresh list to wrap its adapter. The wrapped adapter holds
		// only the shops, without header or footer rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh without a convertView, and its name is read from
			// `fullname_text`.
			names.add(ScoreTest.text(adapter.getView(i, null, list), R.id.fullname_text));
		}
		return names;
	}

	private boolean rowsAre(String... names) {
		// `List.equals` compares position by position, so this checks the sort order as well as
		// the names.
		return waitFor(() -> rows().equals(Arrays.asList(names)));
	}

	/** Every wait dialog of the requests is closed again. */
	private static boolean answered() {
		return waitFor(() -> {
			// Passes once no dialog that `ShadowDialog` recorded is still showing. It also passes
			// when none was ever shown.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** Picks a row of the popup the view opens. */
	private void choose(int filter, int list, int position) {
		shops.findViewById(filter).performClick();
		ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(list);
		// The row's view is passed with `position` used both as the position and as the id, so the
		// listener sees the same row either way.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	@Test
	public void theMapMarksTheNearbyShopsAndItsBubbleCallsAndOpensAShop() {
		openShops();
		// The screen opens on the map, with the list fragment hidden.
		assertTrue(fragments().findFragmentByTag("list").isHidden());
		View mapPage = fragments().findFragmentByTag("map").getView();
		MapView mapView = mapPage.findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		// Seven markers are expected for this fix from the seller list.
		assertTrue(waitFor(() -> map.getMarkers().size() == 7));
		assertTrue(answered());
		SellerInfo nearest = (SellerInfo) map.getMarkers().get(0).getExtraInfo().getSerializable("sellerInfo");
		assertEquals("顺达汽修", nearest.getShortname());
		assertTrue(map.performMarkerClick(map.getMarkers().get(0)));
		// The bubble is taken to be the last child the marker click added to the `MapView`.
		TextView bubble = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
		assertEquals("顺达汽修", bubble.getText().toString());
		bubble.performClick();
		View panel = mapPage.findViewById(R.id.markerInfo_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("北京市朝阳区东三环北路8号", ScoreTest.text(panel, R.id.marker_address));
		panel.findViewById(R.id.marker_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-64581234", dial.getDataString());
		panel.performClick();
		Intent open = nextStarted();
		assertEquals(WeiXiuBaoYangSellerInfoFinalPageActivity.class.getName(), open.getComponent().getClassName());
		// The business names travel in the "bundle" extra, each followed by a space, so the string
		// ends in one.
		assertEquals("保养 维修 钣金喷漆 ", open.getBundleExtra("bundle").getString("business_content"));
		// the switch shows the list instead of the map, and back
		shops.findViewById(R.id.changMap).performClick();
		// The changes are checked only after `waitFor` returns. The second tap must restore the
		// first state.
		waitFor(() -> true);
		assertTrue(fragments().findFragmentByTag("map").isHidden());
		assertFalse(fragments().findFragmentByTag("list").isHidden());
		shops.findViewById(R.id.changMap).performClick();
		waitFor(() -> true);
		assertFalse(fragments().findFragmentByTag("map").isHidden());
		assertTrue(fragments().findFragmentByTag("list").isHidden());
	}

	/** The map before its first fix and before its business names: a filter, a shop without coordinates, a tap. */
	@Test
	public void theMapBeforeItsDataArrives() throws Exception {
		// `setup` would also make the window visible; here the lifecycle stops after `resume`.
		ActivityController<WeiXiuBaoYangActivity> screen = Robolectric.buildActivity(WeiXiuBaoYangActivity.class, tapShops())
				.create().start().postCreate(null).resume();
		shops = screen.get();
		WeiXiuBaoYangMapFragment mapFragment = (WeiXiuBaoYangMapFragment) fragments().findFragmentByTag("map");
		// the business type 救援 chosen before the first fix
		mapFragment.setChangYeWuId(2042);
		// a seller list whose first shop (顺达汽修) comes without coordinates
		String list = new String(new URL("http://api.repairshop.example/seller/sellerListFromSolr.json?"
				+ new RequestServices().createSignStr(new RequestParams("baidu_location", "39.93,116.45"))).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		Message reply = Message.obtain();
		reply.what = mapFragment.SLNF;
		// `replaceFirst` empties only the first seller's `baidu_location_lat` value (the pattern
		// spans its quoted value). That seller then gets no marker: seven sellers give six
		// markers.
		reply.getData().putString(RequestServices.VALUE, list.replaceFirst("\"baidu_location_lat\":\"[^\"]*\"", "\"baidu_location_lat\":\"\""));
		// The handler is called directly on the test thread with `what` set to the fragment's
		// `SLNF`, without going through the message queue.
		mapFragment.handler.handleMessage(reply);
		View mapPage = mapFragment.getView();
		MapView mapView = mapPage.findViewById(R.id.bmapView);
		BaiduMap map = mapView.getMap();
		assertEquals(6, map.getMarkers().size());
		// the shop opened before the business names have come
		map.performMarkerClick(map.getMarkers().get(0));
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		mapPage.findViewById(R.id.markerInfo_layout).performClick();
		Intent open = nextStarted();
		assertEquals("京通救援", ((SellerInfo) open.getBundleExtra("bundle").getSerializable("sellerInfo")).getShortname());
		assertEquals("", open.getBundleExtra("bundle").getString("business_content"));
		// the first fix asks for 救援 only
		assertTrue(waitFor(() -> map.getMarkers().size() == 1));
		assertEquals("京通救援", ((SellerInfo) map.getMarkers().get(0).getExtraInfo().getSerializable("sellerInfo")).getShortname());
	}

	@Test
	public void theSortTheBrandAndTheBusinessTypeEachChangeTheList() {
		openShops();
		// nearest first; the Shanghai and Guangzhou shops are beyond the list's d=20 km
		assertTrue(rowsAre("北京朝阳顺达汽车维修中心", "北京京通道路救援服务部", "北京德诚汽车钣喷中心", "北京海淀快捷汽车服务站"));
		// Row 1 of the sort popup is picked, and the filter button then shows that row's label.
		choose(R.id.liwo_zuijin, R.id.liwozuijin_listview, 1);
		assertEquals("人气最高", ScoreTest.text(shops.getWindow().getDecorView(), R.id.liwo_zuijin));
		assertTrue(rowsAre("北京朝阳顺达汽车维修中心", "北京海淀快捷汽车服务站", "北京德诚汽车钣喷中心", "北京京通道路救援服务部"));
		// the brand popup lists the brands by letter and starts on the car's own
		shops.findViewById(R.id.fuwu_pinpai).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("奥迪", ScoreTest.text(popup, R.id.car_brand));
		ListView brands = popup.findViewById(R.id.contacts_list_view);
		assertEquals("宝马", ((CarBrand) brands.getAdapter().getItem(1)).getName());
		brands.performItemClick(brands.getAdapter().getView(1, null, brands), 1, 1);
		// shops for 宝马 and for every brand
		assertTrue(rowsAre("北京海淀快捷汽车服务站", "北京德诚汽车钣喷中心", "北京京通道路救援服务部"));
		// Row 7 of the business-type popup is picked. The label on the filter view and the single
		// remaining shop confirm which row it was.
		choose(R.id.fuwu_leixing, R.id.leixing_listview, 7);
		assertEquals("救援", ScoreTest.text(shops.getWindow().getDecorView(), R.id.fuwu_leixing));
		assertTrue(rowsAre("北京京通道路救援服务部"));
		// Picking a row also closes the popup.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void pullingPastTheLastPageKeepsTheListAndSaysSo() {
		openShops();
		assertTrue(waitFor(() -> rows().size() == 4));
		PullToRefreshListView pull = pull();
		// what the list does when it is pulled up at its end
		((WeiXiuBaoYangListFragment) fragments().findFragmentByTag("list")).onRefreshListener2.onPullUpToRefresh(pull);
		assertTrue(waitFor(() -> "已经没有更多内容了!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(4, rows().size());
	}

	@Test
	public void aShopOfTheListShowsItsDetailsAndCallsItsFirstNumber() {
		openShops();
		// The switch shows the list fragment, whose row 0 is tapped through the wrapped adapter's
		// view.
		shops.findViewById(R.id.changMap).performClick();
		assertTrue(waitFor(() -> rows().size() == 4));
		ListView list = pull().getRefreshableView();
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
		Intent open = nextStarted();
		WeiXiuBaoYangSellerInfoFinalPageActivity shop = (WeiXiuBaoYangSellerInfoFinalPageActivity) ScoreTest.build(open);
		View page = shop.getWindow().getDecorView();
		assertTrue(waitFor(() -> "顺达汽修".equals(ScoreTest.text(page, R.id.title_name))));
		assertEquals("北京市朝阳区东三环北路8号", ScoreTest.text(page, R.id.address_text));
		assertEquals("亮马桥东南角", ScoreTest.text(page, R.id.landmark_text));
		assertEquals("一类", ScoreTest.text(page, R.id.level_name));
		assertEquals("保养 维修 钣金喷漆 ", ScoreTest.text(page, R.id.property_value_text));
		assertEquals("占地面积:1200平方米,技工总数:24人,工位数量:12个", ScoreTest.text(page, R.id.hardware_text));
		// Both numbers are shown, separated by a comma, but the phone row dials only the first.
		assertEquals("010-64581234,010-64581235", ScoreTest.text(page, R.id.telephone_text));
		shop.findViewById(R.id.phone_layout).performClick();
		assertEquals("tel:010-64581234", nextStarted().getDataString());
	}
}
