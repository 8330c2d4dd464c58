/*
 * Tests the article pages reached from the violation-points topic list. It covers the HTML shown
 * in the WebView, the star that adds and removes rows in my_collection, the share intent, opening
 * and saving a picture, and reading an installed offline package with no network. The helpers page
 * and starred serve all three tests: page waits for HTML loaded with a base URL, and starred
 * counts favourite rows for a uid straight from the app's SQLite file.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;

import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.activity.FinalPageActivity2;
import com.fenmeza.activity.FinalPageActivity3;
import com.fenmeza.activity.FinalPageShowImage;
import com.fenmeza.activity.RiChangFuWuXiaoFen;
import com.fenmeza.activity.WoShouCangActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** J44 reading an article (star, share, picture), the favourite toggle, and offline copies read first. */
public class ArticleTest extends ScreenTest {

	/** The first article of the violation-points page (J34), opened as its row opens it. */
	Activity article() throws Exception {
		Activity list = tile(R.id.layout2, RiChangFuWuXiaoFen.class);
		rows(list, R.id.listView);
		return open(openFirst(list));
	}

	static String page(Activity a) {
		WebView w = (WebView) a.findViewById(R.id.webView);
		// Loading is asynchronous, so this waits until loadDataWithBaseURL has been called;
		// reading .data before that would throw NullPointerException.
		assertTrue(waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null));
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	int starred(String uid) {
		// Flag 0 opens the existing file read-write and fails if the app has not created it yet.
		// Each call opens and closes its own connection, so every count sees the app's latest
		// writes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FenmeZa.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery("select title from my_collection where uid=?", new String[] { uid })) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** Native graphics: saving adds the picture to the gallery, which decodes it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void readStarShareAndSaveAPicture() throws Exception {
		Activity a = article();
		String html = page(a);
		assertTrue(html.contains("<h1>交通违法的查询与处理</h1>"));
		a.findViewById(R.id.collection_image).performClick();
		// 109 is the first article's uid, the same number the share link below ends with.
		assertEquals(1, starred("109"));

		a.findViewById(R.id.share_button).performClick();
		// The started intent wraps the actual send intent in EXTRA_INTENT, so the text is read
		// from the inner one.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.motorpage.example/article/mobile/109/"));

		Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		assertTrue(img.find());
		WebView w = (WebView) a.findViewById(R.id.webView);
		// Taps on pictures reach the WebViewClient as URLs with the "click:" prefix; calling
		// shouldOverrideUrlLoading directly stands in for a tap in the page.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "click:" + img.group(1));
		Intent show = nextStarted();
		assertEquals(FinalPageShowImage.class.getName(), show.getComponent().getClassName());
		assertEquals(img.group(1), show.getStringExtra("url"));
		Activity s = open(show);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a file where the download folder goes: the picture can't be written, and the app says so
		File dir = new File(AppConstant.APPSDPath, "download");
		dir.getParentFile().mkdirs();
		// createNewFile returns false if the path already exists, so this assert also shows that
		// nothing was left there before the file blocks the folder.
		assertTrue(dir.createNewFile());
		s.findViewById(R.id.down_iamge).performClick();
		assertTrue(waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(dir.delete());
		s.findViewById(R.id.down_iamge).performClick();
		// dir.list() is null while dir is missing or is a plain file, so this wait covers both the
		// folder being made and one file being written into it.
		assertTrue(waitFor(() -> dir.list() != null && dir.list().length == 1));
		assertTrue(new File(dir, dir.list()[0]).length() > 0);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStarAddsOrRemovesTheFavouriteOnEachArticlePage() throws Exception {
		Activity list = tile(R.id.layout2, RiChangFuWuXiaoFen.class);
		rows(list, R.id.listView);
		Intent read = openFirst(list);
		// One intent is reopened as each of the three page classes, so every page class must work
		// from the same extras.
		for (Class<? extends Activity> page : List.of(FinalPageActivity.class, FinalPageActivity2.class, FinalPageActivity3.class)) {
			read.setClass(app, page);
			open(read).findViewById(R.id.collection_image).performClick();
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
			// Exactly 1, not at least 1: one tap stores one row for the uid.
			assertEquals(1, starred("109"));
			Activity favourites = Robolectric.buildActivity(WoShouCangActivity.class).setup().get();
			assertEquals(List.of("交通违法的查询与处理"), rows(favourites, R.id.listView));
			// Opened again, the page knows the star: a tap takes the favourite out.
			open(read).findViewById(R.id.collection_image).performClick();
			assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
			assertEquals(0, starred("109"));
		}
	}

	@Test
	public void anInstalledPackageIsReadBeforeTheNetwork() throws Exception {
		install("3", "日常用车");
		// No network: only the offline copies can fill the list and the article.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity list = tile(R.id.layout2, RiChangFuWuXiaoFen.class);
		// These are the same two titles the online list shows, now filled with the network off.
		assertEquals(List.of("交通违法的查询与处理", "驾驶证记分周期与满分处理"), rows(list, R.id.listView));
		String html = page(open(openFirst(list)));
		// Picture references are rewritten to file URLs under the package folder on disk.
		assertTrue(html.contains("<img src=\"file://" + AppConstant.DownLoadPathFile + "日常用车/usecar/images/109.jpg\">"));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// the package's files read are closed again
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			assertEquals(0, fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).startsWith(AppConstant.DownLoadPathFile);
				} catch (IOException e) {
					// A descriptor can close between listing and reading its link; such entries
					// count as not open.
					return false;
				}
			}).count());
		}
	}
}
