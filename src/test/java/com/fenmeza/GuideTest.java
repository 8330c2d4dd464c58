/*
 * Drives the guide screens under Robolectric: the road-trip guide's tabs, offline reading of
 * installed packages, linking an operation variant to the owner's model, warning lamps by shape,
 * the common-problems list with its filter and ask button, and the fault query with its article
 * lists. Most tests start from home(), which stores one current car in the app's database before
 * the main screen is built, so screens that read the current car see model 14; shortcut() builds
 * on home(). Each test then taps views, takes the next started intent, opens it, and checks the
 * rows, toasts, dialogs or loaded URLs that follow.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CaoZuoZhiNanActivity;
import com.fenmeza.activity.CaoZuoZhiNanFinalPage;
import com.fenmeza.activity.ChunJieBaoDianActivity;
import com.fenmeza.activity.ChunJieBaoDianActivity2;
import com.fenmeza.activity.GaoFaWenTiActivity;
import com.fenmeza.activity.GuZhangDengActivity;
import com.fenmeza.activity.JingTongAiChe.FilterNameListAdapter;
import com.fenmeza.activity.JingTongAiCheActivity;
import com.fenmeza.activity.JingTongAiCheGuZhangActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.WenDaActivity;
import com.fenmeza.activity.WoLoginActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.Entity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** J43 road-trip guide, J45 operation guide, J46 warning lamps, J47 common problems, J48 fault query. */
public class GuideTest extends ScreenTest {

	/** The owner's car as the car picker stores it (大众 速腾 1.4TSI, model 14), then the app's home screen. */
	Activity home() {
		// The row written here is the one the pages below are checked against: carInfoID 14 is the
		// model, and isCurrentCar=1 marks it as the current car, the same flag MyCarTest queries
		// to find the current car.
		MyCar car = new MyCar();
		car.setId(1);
		car.setName("速腾");
		car.setCarInfo("1.4TSI 自动豪华型");
		car.setCarInfoID(14);
		car.setBrandID(3);
		car.setSeriesID(7);
		car.setIsCurrentCar(1);
		// The car is stored before MainActivity is built, so the main screen already has a current
		// car when it starts.
		new DataBaseOperation().insertMyCar(app, car);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wait's condition is always true, so the only thing it gives is a turn for the main
		// screen's start-up work before the activity is handed back.
		waitFor(() -> true);
		return main;
	}

	/** Taps the home screen's shortcut and opens the screen it starts. */
	Activity shortcut(int id, Class<?> expected) throws Exception {
		// Each call builds a new home screen with the car stored again. The shortcut's start
		// intent is then opened, and the class it opens is checked before the screen is returned.
		home().findViewById(id).performClick();
		Activity a = open(nextStarted());
		assertEquals(expected, a.getClass());
		return a;
	}

	static String url(Activity a) {
		// shown() looks the webView up in the window's view tree; the Robolectric shadow records
		// the URL last loaded, so a tab change shows up as a new value.
		WebView w = (WebView) shown(a.getWindow().getDecorView(), R.id.webView);
		return shadowOf(w).getLastLoadedUrl();
	}

	@Test
	public void roadTripGuideTabsSwitch() throws Exception {
		// Both guide activities are held to the same behaviour: tabs 0 and 1 load web pages, tab 2
		// lists two articles, and tab 3 shows a checklist.
		for (Class<? extends Activity> guide : List.of(ChunJieBaoDianActivity.class, ChunJieBaoDianActivity2.class)) {
			Activity a = Robolectric.buildActivity(guide).setup().get();
			// a volume key neither closes the guide nor asks to quit
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(a.isFinishing());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("http://www.carapp.example/highway.html", url(a));
			// The URL is read again after each tab change, so a tab that does not reload its
			// webView fails the check.
			tab(a, 1);
			assertEquals("http://www.carapp.example/congestion.html", url(a));
			tab(a, 2);
			assertEquals(List.of("长途自驾出发前检查清单", "雨天行车注意事项"), rows(a, R.id.listView));
			// The first article row is opened while tab 2 is showing, before the checklist tab is
			// taken.
			openFirst(a);
			tab(a, 3);
			// containsAll lets the checklist hold more items than the two named here.
			assertTrue(rows(a, R.id.listView1).containsAll(List.of("行前事项", "身份证及复印件")));
		}
	}

	@Test
	public void installedPackagesAreReadBeforeTheNetwork() throws Exception {
		// home() stores the car first, so the installed packages are read for that model.
		home();
		// Each install pairs an id with a package name; the variant file checked at the end of
		// this test lies under the 操作指南 package's folder.
		install("1", "操作指南");
		install("2", "故障灯");
		install("4", "出行必读");
		// The toast history is reset here, so the null-toast check below only covers toasts raised
		// after the installs.
		ShadowToast.reset();
		// No network: only the offline copies can fill these pages.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity a = Robolectric.buildActivity(ChunJieBaoDianActivity.class).setup().get();
		tab(a, 2);
		assertEquals(List.of("长途自驾出发前检查清单", "雨天行车注意事项"), rows(a, R.id.listView));
		a = Robolectric.buildActivity(GuZhangDengActivity.class).setup().get();
		// Offline, the first shape tab still shows fifteen lamps and the second shows two, so both
		// come from the installed package.
		assertEquals(15, rows(a, R.id.gridView).size());
		tab(a, 1);
		assertEquals(List.of("制动系统警告灯", "ABS故障灯"), rows(a, R.id.gridView));
		a = Robolectric.buildActivity(CaoZuoZhiNanActivity.class).setup().get();
		assertEquals(List.of("打开油箱盖", "开启前雾灯", "调节外后视镜", "胎压监测复位"), rows(a, R.id.listView1));
		// displayedImages is a static set of the images AnimateFirstDisplayListener has drawn;
		// reading it through reflection and clearing it leaves only what the variants page draws
		// from here on.
		Field field = AnimateFirstDisplayListener.class.getDeclaredField("displayedImages");
		field.setAccessible(true);
		Set<?> drawn = (Set<?>) field.get(null);
		drawn.clear();
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		// The row's view is built straight from the adapter and clicked; that click starts the
		// variants page for the first operation.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent variants = nextStarted();
		a = open(variants);
		// Three variant views are filled from the package, and no toast appears while the page
		// fills.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.parent_layout)).getChildCount());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// the first variant's picture is drawn from the package
		assertTrue(waitFor(() -> drawn.stream().anyMatch(
				u -> u.toString().startsWith("file:///") && u.toString().endsWith("/operationGuide/images/11.jpg"))));
		// a broken copy of the variants leaves the page empty
		Path copy = Paths.get(AppConstant.DownLoadPathFile + "操作指南/operationGuide/getAutoOperationGuideCategoryList.json."
				+ variants.getStringExtra("categoryID") + ".json");
		// The file name ends with the categoryID carried by the variants intent, so this is the
		// exact copy that page reads. Keeping only its first 100 characters cuts the JSON short,
		// and the same intent opened again then shows no variants.
		Files.writeString(copy, Files.readString(copy).substring(0, 100));
		assertEquals(0, ((ViewGroup) open(variants).findViewById(R.id.parent_layout)).getChildCount());
	}

	@Test
	public void operationGuideLinksAVariantToMyModel() throws Exception {
		// The list is reached through the home shortcut, so it sees the stored car.
		Activity list = shortcut(R.id.caozuozhinan_layout, CaoZuoZhiNanActivity.class);
		assertEquals(List.of("打开油箱盖", "开启前雾灯", "调节外后视镜", "胎压监测复位"), rows(list, R.id.listView1));
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent detail = nextStarted();
		// The detail page is kept as a controller so that it can be paused, stopped and destroyed
		// before its result is fed back to the list.
		ActivityController<CaoZuoZhiNanFinalPage> page = Robolectric.buildActivity(CaoZuoZhiNanFinalPage.class, detail).setup();
		ViewGroup variants = (ViewGroup) page.get().findViewById(R.id.parent_layout);
		// The variants load after setup, so their count is waited on. Tapping the second variant's
		// relation_layout links that variant to the model, which the toast confirms.
		assertTrue(waitFor(() -> variants.getChildCount() == 3));
		variants.getChildAt(1).findViewById(R.id.relation_layout).performClick();
		assertEquals("操作已关联", ShadowToast.getTextOfLatestToast());
		page.pause().stop().destroy();
		// The page is torn down and RESULT_OK is then delivered to the list with the same intent,
		// as happens when the user returns from the detail screen.
		shadowOf(list).receiveResult(detail, Activity.RESULT_OK, null);
		// A row built after the result shows the linked variant's text, and tapping it now starts
		// the next screen with cache id 12.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("拉手开启", ((TextView) row.findViewById(R.id.operation_text)).getText().toString());
		row.performClick();
		assertEquals("12", nextStarted().getStringExtra("caoZuoZhiNanCacheID"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void warningLampsOfEachShape() throws Exception {
		Activity a = shortcut(R.id.guzhangdeng_layout, GuZhangDengActivity.class);
		// all ten shape tabs fit the row, each title on one line
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.title_linearlayout);
		// With NATIVE graphics the text is really measured, so getLineCount tells whether each of
		// the ten tab titles wraps.
		for (int i = 0; i < 10; i++) {
			assertEquals(1, ((TextView) tabs.getChildAt(i).findViewById(R.id.title_name)).getLineCount());
		}
		assertEquals(15, rows(a, R.id.gridView).size());
		tab(a, 1);
		// The second shape's lamps load after the tap, so the count is waited on before the names
		// are compared.
		assertTrue(waitFor(() -> rows(a, R.id.gridView).size() == 2));
		assertEquals(List.of("制动系统警告灯", "ABS故障灯"), rows(a, R.id.gridView));
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		// Tapping the second lamp opens an alert dialog whose title is that lamp's name.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("ABS故障灯", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void commonProblemsPageFilterAndAsk() throws Exception {
		Activity a = shortcut(R.id.gaofawenti_layout, GaoFaWenTiActivity.class);
		assertEquals(List.of("汽车空调不制冷的常见原因", "刹车时方向盘抖动是什么原因", "发动机故障灯亮了还能开吗", "速腾怠速抖动怎么办"),
				rows(a, android.R.id.list));
		// The first page holds four problems; pulling up asks for more, and the toast reports that
		// there is none.
		pullUp(a);
		assertTrue(waitFor(() -> "已经没有更多内容了!".equals(ShadowToast.getTextOfLatestToast())));
		a.findViewById(R.id.setting_image).performClick();
		// The filter dialog's grid is waited for before it is used.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gridView) != null);
		GridView filters = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		// Position 1 picks the second filter, which leaves two of the four problems.
		filters.performItemClick(null, 1, 1);
		assertTrue(waitFor(() -> rows(a, android.R.id.list).size() == 2));
		assertEquals(List.of("发动机故障灯亮了还能开吗", "速腾怠速抖动怎么办"), rows(a, android.R.id.list));

		// With no stored user id, the ask button starts the login screen. Once FenmeZaUserID is
		// set in AppSetting, the same tap starts WenDaActivity with that id as uid.
		a.findViewById(R.id.wenda_layout).performClick();
		assertEquals(WoLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putString("FenmeZaUserID", "7").commit();
		a.findViewById(R.id.wenda_layout).performClick();
		Intent ask = nextStarted();
		assertEquals(WenDaActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("7", ask.getStringExtra("uid"));
	}

	@Test
	public void faultQueryFromTheFindTabListsAndNarrows() throws Exception {
		Activity main = home();
		// The third radio button shows the find tab, and its layout2 entry starts the fault query.
		main.findViewById(R.id.radioButton3).performClick();
		waitFor(() -> true);
		main.findViewById(R.id.layout2).performClick();
		Activity a = open(nextStarted());
		assertEquals(JingTongAiCheGuZhangActivity.class, a.getClass());
		// The first tab (全部) lists every problem of my series, a column's tab only that column's.
		assertEquals(4, rows(a, android.R.id.list).size());
		tab(a, 1);
		// The column tab reloads its list, so the exact pair of titles is waited on.
		assertTrue(waitFor(() -> rows(a, android.R.id.list).equals(List.of("发动机故障灯亮了还能开吗", "速腾怠速抖动怎么办"))));
		a.findViewById(R.id.setting_image).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView1) != null);
		ExpandableListView filter = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView1);
		// Group 0 of the filter dialog is the 发动机 column.
		assertEquals("发动机", String.valueOf(text(filter.getExpandableListAdapter().getGroupView(0, true, null, filter))));
		filter.expandGroup(0);
		// Once group 0 is expanded, flat position 0 is its header, 1 its first child and 2 its
		// second. So position 2 picks 怠速抖动, which becomes the page title and narrows the list to
		// one problem.
		filter.performItemClick(null, 2, 0);
		assertEquals("怠速抖动", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		assertTrue(waitFor(() -> rows(a, android.R.id.list).equals(List.of("速腾怠速抖动怎么办"))));
		// the list of filter names draws a new row
		View name = new FilterNameListAdapter(a, new String[] { "怠速抖动" }).getView(0, null, new ListView(a));
		assertEquals("怠速抖动", String.valueOf(text(name)));
	}

	@Test
	public void jingTongAiCheOpensAndShowsItsEntries() throws Exception {
		home();
		// home() stores the car, and Entity.getMyCar() gives the car that is passed as the mycar
		// extra.
		Intent start = new Intent(app, JingTongAiCheActivity.class).putExtra("mycar", Entity.getMyCar());
		Activity a = Robolectric.buildActivity(JingTongAiCheActivity.class, start).setup().get();
		// The list shows an entry for the stored series and leaves out an entry for another
		// series.
		assertTrue(rows(a, R.id.jt_shouye_listview).contains("速腾1.4TSI日常保养建议"));
		assertFalse(rows(a, R.id.jt_shouye_listview).contains("卡罗拉双擎和普通版有什么不同"));
		a.findViewById(R.id.imageView1).performClick();
		assertEquals(CaoZuoZhiNanActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The three tiles map in order to the WenTi, AnLi and WenZhang constants. Each must start
		// the list screen with its constant as whitchID, and the loop keeps the last intent, the
		// article list, for the paging checks.
		int[] tiles = { R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		int[] lists = { JingTongAiCheActivity.WenTi, JingTongAiCheActivity.AnLi, JingTongAiCheActivity.WenZhang };
		Intent list = null;
		for (int i = 0; i < 3; i++) {
			a.findViewById(tiles[i]).performClick();
			list = nextStarted();
			assertEquals(JingTongAiCheGuZhangActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(lists[i], list.getIntExtra("whitchID", 0));
		}
		// My series has three pages of 7 articles: the first opens, pulling up at its end adds the second
		// (a pull-up without network adds nothing), the next pull-up the third.
		Activity articles = open(list);
		List<String> first = rows(articles, android.R.id.list);
		assertEquals(7, first.size());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The network is removed only around the first pull-up, and the main looper is run one
		// second ahead so that attempt ends offline. The saved NetworkInfo is then put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		pullUp(articles);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(cm).setActiveNetworkInfo(net);
		pullUp(articles);
		assertTrue(waitFor(() -> rows(articles, android.R.id.list).size() == 14));
		// The second page's seven titles share none with the first, so the pull-up appended new
		// rows instead of repeating page one.
		assertTrue(Collections.disjoint(first, rows(articles, android.R.id.list).subList(7, 14)));
		pullUp(articles);
		// A third pull-up brings the total to 21, three pages of seven.
		assertTrue(waitFor(() -> rows(articles, android.R.id.list).size() == 21));
	}
}
