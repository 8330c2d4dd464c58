/*
 * Tests the 好看 tab and the Find tab of the main screen, passing insert statements to
 * HomeTabTest.startHome and switching tabs with its tab helper. Lists are checked by joining the
 * title views of the rows on screen, and paging is driven by synthetic touch drags on
 * PullToRefreshListView while the looper clock is advanced. Network loss is simulated by clearing
 * the active NetworkInfo around a screen's creation or a pull, then restoring the saved one. The
 * car-dependent rows need the CAR row in my_car; without it they only toast.
 */
package com.fenmeza;

import static com.fenmeza.HomeTabTest.startHome;
import static com.fenmeza.HomeTabTest.tab;
import static com.fenmeza.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.ArticleListMode;
import com.fenmeza.activity.BaoYangZhiShi;
import com.fenmeza.activity.FinalPageActivity3;
import com.fenmeza.activity.JingTongAiCheActivity;
import com.fenmeza.activity.JingTongAiCheGuZhangActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.ZuiXinDongTaiFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 好看 tab (J9) and the Find tab (J10, J11, its rows 1 and 2). */
public class FindTabTest extends AppTest {

	/** A current 速腾 (series 7). */
	static final String CAR = "insert into my_car(id, carInfo, isCurrentCar, brandID, seriesID, name, carInfoID)"
			+ " values (1, '1.4TSI 自动豪华型', 1, 3, 7, '速腾', 14)";

	Intent started(Class<?> screen) {
		// Unlike the skipping helper in EmergencyTest, the very next start must be the expected
		// screen. A timeout gives a null intent, which fails with NullPointerException.
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The titles of the rows a list shows. */
	static String titles(ListView list) {
		StringBuilder b = new StringBuilder();
		// Only rows laid out as children are read, so rows scrolled off are missed, and rows
		// without a title view are skipped. Each title is followed by '|': rows A and B give
		// "A|B|", and an empty list gives "".
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.title);
			if (title != null) {
				b.append(text(list.getChildAt(i), R.id.title)).append('|');
			}
		}
		return b.toString();
	}

	@Test
	public void haoKanTabsListModules81And83And82AndTheFavourites() throws Exception {
		// The inserted favourite with uid 105 is what the fourth tab must list.
		MainActivity main = startHome(app, "insert into my_collection(title, type, summary, image_path, image_name, uid)"
				+ " values ('空调滤清器的检查与更换', 'artical', '摘要', '/uploads/artical/105', '105.jpg', '105')");
		View haokan = tab(main, R.id.radioButton2);
		ListView list = haokan.findViewById(R.id.listView);
		ViewGroup tabs = haokan.findViewById(R.id.problem_title_linearlayout);
		// Every tab tap reloads the list asynchronously, so each tab's titles are waited for.
		assertTrue(waitFor(() -> titles(list).equals("卡罗拉双擎和普通版有什么不同|交强险和商业险有什么区别|新车磨合期的三个误区|")));
		tabs.getChildAt(1).performClick();
		assertTrue(waitFor(() -> titles(list).equals("油表上的小箭头藏着什么秘密|长途自驾出发前检查清单|雨天行车注意事项|")));
		tabs.getChildAt(2).performClick();
		assertTrue(waitFor(() -> titles(list).equals("油表上的小箭头藏着什么秘密|")));
		tabs.getChildAt(3).performClick();
		assertTrue(waitFor(() -> titles(list).equals("空调滤清器的检查与更换|")));
		list.getChildAt(0).performClick();
		// The favourite opens FinalPageActivity3 with a ContentFinalPage carrying the stored uid
		// 105.
		ContentFinalPage article = (ContentFinalPage) started(FinalPageActivity3.class).getSerializableExtra("contentFinalPage");
		assertEquals("105", article.getIds());
	}

	/** Pulls the list up from its end, as a finger does. */
	static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Selecting the second-last row brings the list's end into view, so the drag counts as
		// pulling from the end; the 100 ms idle lets that selection be laid out.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Ten upward steps of 40 px, 400 px in all.
		pull(ptr, -40);
	}

	/** Drags the list ten steps of dy pixels (up if negative), as a finger does. */
	static void pull(PullToRefreshListView ptr, int dy) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at 80% of the height going up, or 20% going down, so it crosses toward
		// the other side. For example, a height of 800 and dy -40 starts at 640 and ends at 240.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() * (dy < 0 ? 0.8f : 0.2f);
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Move events are 10 ms apart, and the release comes at 120 ms, after the tenth move.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
		// One second of looper time lets the release handling and any refresh callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void casesAndArticlesListTheColumnsAndPageToTheEnd() throws Exception {
		MainActivity main = startHome(app, CAR);
		View find = tab(main, R.id.radioButton3);
		find.findViewById(R.id.layout3).performClick();
		Intent cases = started(ArticleListMode.class);
		assertEquals(JingTongAiCheActivity.AnLi, cases.getIntExtra("whitchID", -1));
		// opened without network the page has no columns, and a pull afterwards loads nothing
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The network is off only while the screen is created and is restored right after, so the
		// later pull has a network but the screen has no columns.
		ArticleListMode offline = Robolectric.buildActivity(ArticleListMode.class, cases).setup().get();
		shadowOf(cm).setActiveNetworkInfo(net);
		PullToRefreshListView empty = offline.findViewById(R.id.pull_refresh_list);
		pull(empty, 40);
		assertFalse(empty.isRefreshing());
		assertEquals(0, offline.gaoFaWenTiAdapter.getCount());
		ArticleListMode anli = Robolectric.buildActivity(ArticleListMode.class, cases).setup().get();
		ViewGroup anliTabs = anli.findViewById(R.id.problem_title_linearlayout);
		// Online, the cases screen shows three column tabs and one article.
		assertTrue(waitFor(() -> anliTabs.getChildCount() == 3 && anli.gaoFaWenTiAdapter.getCount() == 1));
		assertEquals("用车实例", text(anli, R.id.title_name));
		assertEquals("维修案例", text(anliTabs.getChildAt(1), R.id.title_name));

		find.findViewById(R.id.layout4).performClick();
		ArticleListMode wenzhang = Robolectric.buildActivity(ArticleListMode.class, started(ArticleListMode.class)).setup().get();
		ViewGroup tabs = wenzhang.findViewById(R.id.problem_title_linearlayout);
		// The first page holds 20 articles, and the third pull-up below then finds no more.
		assertTrue(waitFor(() -> tabs.getChildCount() == 4 && wenzhang.gaoFaWenTiAdapter.getCount() == 20));
		assertEquals("最新动态", text(wenzhang, R.id.title_name));
		assertEquals("全部", text(tabs.getChildAt(0), R.id.title_name));
		PullToRefreshListView list = wenzhang.findViewById(R.id.pull_refresh_list);
		// a pull-up without network adds nothing, the next one the second page
		shadowOf(cm).setActiveNetworkInfo(null);
		pullUp(list);
		shadowOf(cm).setActiveNetworkInfo(net);
		pullUp(list);
		assertTrue(waitFor(() -> wenzhang.gaoFaWenTiAdapter.getCount() == 21));
		pullUp(list);
		assertTrue(waitFor(() -> "已经没有更多内容了!".equals(ShadowToast.getTextOfLatestToast())));
		// The end-of-list toast leaves the count at 21.
		assertEquals(21, wenzhang.gaoFaWenTiAdapter.getCount());
		tabs.getChildAt(1).performClick();
		// Another column tab replaces the list with that column's 9 articles.
		assertTrue(waitFor(() -> wenzhang.gaoFaWenTiAdapter.getCount() == 9));
	}

	@Test
	public void maintenanceKnowledgeListsModule50() throws Exception {
		View find = tab(startHome(app), R.id.radioButton3);
		find.findViewById(R.id.layout5).performClick();
		BaoYangZhiShi screen = Robolectric.buildActivity(BaoYangZhiShi.class, started(BaoYangZhiShi.class)).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		assertTrue(waitFor(() -> titles(list).equals("冬季用车保养要点|空调滤清器的检查与更换|轮胎气压多少才合适|机油多久换一次？看懂保养周期|")));
		// Row 1 is the second title, the article with uid 105.
		list.getChildAt(1).performClick();
		ContentFinalPage article = (ContentFinalPage) started(FinalPageActivity3.class).getSerializableExtra("contentFinalPage");
		assertEquals("105", article.getIds());
	}

	@Test
	public void rowsOneAndTwoOpenTheShopsAndTheFaultQuery() throws Exception {
		View find = tab(startHome(app, CAR), R.id.radioButton3);
		find.findViewById(R.id.layout1).performClick();
		started(WeiXiuBaoYangActivity.class);
		find.findViewById(R.id.layout2).performClick();
		Intent fault = started(JingTongAiCheGuZhangActivity.class);
		assertEquals(JingTongAiCheActivity.WenTi, fault.getIntExtra("whitchID", -1));
		// Series 7 comes from the CAR row seeded for this test.
		assertEquals(7, ((MyCar) fault.getSerializableExtra("mycar")).getSeriesID());
	}

	/** The 最新动态 list (ZuiXinDongTaiFragment, which no screen holds yet) on a plain host screen. */
	static ZuiXinDongTaiFragment latestNews() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ZuiXinDongTaiFragment news = new ZuiXinDongTaiFragment();
		// executePendingTransactions creates the fragment's view at once, so callers can use
		// getView right away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return news;
	}

	@Test
	public void latestNewsListsItsColumnsAndAPullBeforeItHasColumnsLoadsNothing() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		ZuiXinDongTaiFragment news = latestNews();
		ViewGroup tabs = news.getView().findViewById(R.id.problem_title_linearlayout);
		assertTrue(waitFor(() -> tabs.getChildCount() == 4 && news.gaoFaWenTiAdapter.getCount() > 0));
		// resStr(0) is the request for column 0, the first tab.
		assertTrue(news.resStr(0).startsWith("http://api.appserver.example/artical/articalList.json?columnid=0&"));

		// opened without network, it has no columns; back online, the list is pulled
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		ZuiXinDongTaiFragment offline = latestNews();
		shadowOf(network).setActiveNetworkInfo(online);
		PullToRefreshListView pull = offline.getView().findViewById(R.id.pull_refresh_list);
		pullUp(pull);
		assertFalse(pull.isRefreshing());
		// Zero column tabs after the pull shows that it loaded nothing.
		assertEquals(0, ((ViewGroup) offline.getView().findViewById(R.id.problem_title_linearlayout)).getChildCount());
	}

	@Test
	public void withoutACarTheCarRowsOnlyToast() throws Exception {
		View find = tab(startHome(app), R.id.radioButton3);
		for (int row : new int[] { R.id.layout2, R.id.layout3, R.id.layout4 }) {
			// The toast is reset before each row, so the check sees this row's own toast, and no
			// screen may have started.
			ShadowToast.reset();
			find.findViewById(row).performClick();
			assertEquals("您还没有选择爱车", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}
}
