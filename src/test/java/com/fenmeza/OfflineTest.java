/*
 * Drives the download screen under Robolectric by tapping row buttons and waiting, through
 * waitFor, for each row's state label and for unpacked files under AppConstant.DownLoadPathFile.
 * The screen's controller and its launch intent are kept in fields, so open() can destroy and
 * rebuild the same screen; that is how the tests check that states survive a restart.
 * forgetDownloads runs before and after every test, closing any open screen and wiping the folder.
 * Some tests seed DownFileDao records or partial files directly, then check resumed downloads, the
 * car database copy, and that other screens read the unpacked copies.
 */
package com.fenmeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.DownFile;
import com.fenmeza.Javabean.Lamp;
import com.fenmeza.activity.DownLoadActivity;
import com.fenmeza.activity.GuZhangDengActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.RiChangFuWuXiaoFen;
import com.fenmeza.activity.YiJianYingJiChoiceMycity;
import com.fenmeza.activity.YiJianYingJiFinalPageActivity;
import com.fenmeza.activity.YiJianYingJiSettingPhone;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.data.DownFileDao;
import com.fenmeza.internet.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class OfflineTest extends AppTest {

	/**
	 * Intent captured the first time the home tab opens the download screen; later rebuilds reuse
	 * it and skip the loading and home screens.
	 */
	private Intent screenIntent;
	/**
	 * The live download screen, or null before the first open(); it is destroyed before being
	 * replaced, so at most one instance is alive.
	 */
	private ActivityController<DownLoadActivity> screen;

	/** The offline folder outlives a test. */
	@Before
	@After
	public void forgetDownloads() throws Exception {
		// Null before the first open(); otherwise the screen is closed before its folder is
		// deleted below.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		FileTools.deleteDirectory(AppConstant.DownLoadPathFile);
	}

	private Intent started(Class<?> screen) {
		Intent i;
		// All the work is in the loop condition, which takes the next started intent and compares
		// its class name; intents for other screens are discarded.
		while (!(i = nextStarted()).getComponent().getClassName().equals(screen.getName())) {
		}
		return i;
	}

	/** Opens the download screen from the home tab, or opens it anew after closing it. */
	private ListView open() {
		// The first call goes through LoadingActivity and MainActivity to reach the screen as a
		// user does; later calls only destroy and rebuild it with the saved intent, which acts as
		// a restart.
		if (screen == null) {
			Robolectric.buildActivity(LoadingActivity.class).setup();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.download_image).performClick();
			screenIntent = started(DownLoadActivity.class);
		} else {
			screen.pause().stop().destroy();
		}
		screen = Robolectric.buildActivity(DownLoadActivity.class, screenIntent).setup();
		ListView list = screen.get().findViewById(R.id.download_list);
		// Ready once more than three rows are drawn, the adapter holds seven items and row 0 has a
		// state label; the tests index rows on that count.
		assertTrue(waitFor(() -> list.getChildCount() > 3 && list.getAdapter().getCount() == 7 && !state(list, 0).isEmpty()));
		return list;
	}

	/**
	 * Converts an adapter position to a child index, e.g. first visible 4 and n = 6 gives child 2;
	 * only rows currently on screen have a child view.
	 */
	private static View row(ListView list, int n) {
		return list.getChildAt(n - list.getFirstVisiblePosition());
	}

	private static String state(ListView list, int n) {
		return ((TextView) row(list, n).findViewById(R.id.down_load_state)).getText().toString();
	}

	private static String folder(String name) {
		// Joined by plain concatenation; no separator is added between the folder and the name.
		return AppConstant.DownLoadPathFile + name;
	}

	@Test
	public void downloadsUnzipsDeletesAndKeepsStatesAcrossARestart() {
		ListView list = open();
		// Row 0 is the first package, and its size label is digits followed by K.
		assertEquals("操作指南", ((TextView) row(list, 0).findViewById(R.id.name_text)).getText().toString());
		assertTrue(((TextView) row(list, 0).findViewById(R.id.size_text)).getText().toString().matches("\\d+K"));
		assertEquals("未下载", state(list, 0));
		// All four downloads are started before any of them is waited on.
		for (int i = 0; i < 4; i++) {
			row(list, i).findViewById(R.id.start_image).performClick();
		}
		// A row counts as complete only when its label is finished and a file from inside its
		// unpacked archive exists; one file is checked for each of two packages.
		assertTrue(waitFor(() -> state(list, 0).equals("已完成") && state(list, 1).equals("已完成")
				&& state(list, 2).equals("已完成") && state(list, 3).equals("已完成")
				&& new File(folder("出行必读/spring/newsList.json.73.json")).exists()
				&& new File(folder("操作指南/operationGuide/getAutoOperationGuide.json")).exists()));
		// Removal of the zip after unpacking is checked in its own wait, because it can trail the
		// state change.
		assertTrue(waitFor(() -> !new File(folder("操作指南.zip")).exists()));
		// A finished row hides its start button.
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.start_image).getVisibility());

		// The rebuilt screen reads the states back from storage, so the finished rows stay
		// finished.
		ListView again = open();
		assertEquals("已完成", state(again, 0));
		assertEquals("已完成", state(again, 3));
		// Delete asks for confirmation first; only the positive button removes the unpacked folder
		// and resets the row to not downloaded.
		row(again, 0).findViewById(R.id.delete_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !new File(folder("操作指南")).exists()));
		assertEquals("未下载", state(again, 0));

		// a package whose timestamp changed on the server since it was downloaded
		DownFileDao dao = DownFileDao.getInstance(app);
		// The asserts below treat the DAO's second record as list row 1.
		DownFile lamps = dao.getAllDownFile().get(1);
		lamps.setTimestamp("1");
		dao.update(lamps);
		ListView third = open();
		assertEquals("未下载", state(third, 0));
		assertEquals("已完成", state(third, 2));
		// Rows 0 and 2 are read at once, while the update label is waited for because it appears
		// only after the comparison with the server.
		assertTrue(waitFor(() -> state(third, 1).equals("有更新")));
		assertEquals(View.VISIBLE, row(third, 1).findViewById(R.id.start_image).getVisibility());
		row(third, 1).findViewById(R.id.start_image).performClick();
		assertTrue(waitFor(() -> state(third, 1).equals("已完成")));
		// drawn again, the updated row offers no update
		((BaseAdapter) third.getAdapter()).notifyDataSetChanged();
		assertTrue(waitFor(() -> state(third, 1).equals("已完成")));
		// A fresh rebuild still shows row 1 finished, so the update was stored and not just drawn.
		assertEquals("已完成", state(open(), 1));
	}

	@Test
	public void eachRowKeepsItsOwnStartButtonAndUpdate() {
		// Called only to create screenIntent and the stored records; the screen is rebuilt below
		// after the records are changed.
		open();
		DownFileDao dao = DownFileDao.getInstance(app);
		List<DownFile> stored = dao.getAllDownFile();
		// the lamps package changed on the server since it was downloaded
		stored.get(1).setTimestamp("1");
		dao.update(stored.get(1));
		// the first four are downloaded, the other three paused
		for (int i = 0; i < 7; i++) {
			// The first four records get their total length and 3, the other three get 0 and 1;
			// the screen shows these as finished and as '暂停'.
			dao.updateState(stored.get(i).get_ID(), i < 4 ? stored.get(i).getTotalLength() : 0, i < 4 ? 3 : 1);
		}
		// a package the server no longer lists
		DownFile dropped = stored.get(0);
		// Reusing record 0 under id 99 with a new name and zip path adds an eighth record, which
		// becomes list row 7.
		dropped.set_ID(99);
		dropped.setName("旧操作指南");
		dropped.setDownPath(folder("旧操作指南.zip"));
		dao.save(dropped);
		// The screen is rebuilt so it reads the altered records.
		screen.pause().stop().destroy();
		screen = Robolectric.buildActivity(DownLoadActivity.class, screenIntent).setup();
		ListView list = screen.get().findViewById(R.id.download_list);
		assertTrue(waitFor(() -> list.getChildCount() > 3 && state(list, 1).equals("有更新")));
		// the views of downloaded rows show the paused rows further down
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < 7; i++) {
			list.scrollListBy(60);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Starts at whichever is larger, 4 or the first visible row, since rows scrolled off the
		// top have no child view.
		for (int n = Math.max(4, list.getFirstVisiblePosition()); n < 7; n++) {
			assertEquals("暂停", state(list, n));
			assertEquals(View.VISIBLE, row(list, n).findViewById(R.id.start_image).getVisibility());
		}
		// Row 7, the record the server no longer lists, is still downloaded and unpacked under its
		// own name.
		row(list, 7).findViewById(R.id.start_image).performClick();
		assertTrue(waitFor(() -> new File(folder("旧操作指南/operationGuide/getAutoOperationGuide.json")).exists()));
	}

	/** Scrolls the list to a row and starts its download. */
	private static void start(ListView list, int n) {
		// setSelection takes effect on the next layout, so the code waits until n is in the
		// visible range before looking up its child.
		list.setSelection(n);
		assertTrue(waitFor(() -> list.getFirstVisiblePosition() <= n && list.getLastVisiblePosition() >= n));
		row(list, n).findViewById(R.id.start_image).performClick();
	}

	@Test
	public void package14ReplacesTheCarDatabase() throws Exception {
		ListView list = open();
		File carDb = app.getDatabasePath(DBControl.carDBStr);
		// Setting the car database's modified time to 0 makes any later time show that the package
		// overwrote it.
		assertTrue(carDb.setLastModified(0));
		// Position 6 is the package that unpacks the car database.
		start(list, 6);
		File db = new File(folder("车型数据库/android/FenmeZa.db"));
		// Waits for a newer time, the unpacked file and equal lengths before comparing bytes, so
		// the comparison does not run during the copy.
		assertTrue(waitFor(() -> carDb.lastModified() > 0 && db.exists() && carDb.length() == db.length()));
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(carDb.toPath()));
	}

	@Test
	public void resumingContinuesFromTheBytesAlreadyWritten() throws Exception {
		ListView list = open();
		// Fetches the same archive the app downloads, so the test knows its full length.
		DownFile useCar = (DownFile) list.getAdapter().getItem(2);
		byte[] zip;
		try (InputStream in = new URL(useCar.getDownUrl()).openStream()) {
			zip = in.readAllBytes();
		}
		// an interrupted download left the first half
		File part = new File(useCar.getDownPath());
		// Creates the folders that forgetDownloads removed.
		part.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(part)) {
			// Exactly the first zip.length / 2 bytes (integer division).
			out.write(zip, 0, zip.length / 2);
		}
		row(list, 2).findViewById(R.id.start_image).performClick();
		// Polls for up to 200 × 25 ms for the file to reach full length; nothing is asserted here,
		// because the later wait checks the outcome.
		for (int i = 0; i < 200 && part.length() < zip.length; i++) {
			Thread.sleep(25);
		}
		// the first progress the task reports is where it resumed
		for (int k = 0; k < 20 && !state(list, 2).startsWith("下载中"); k++) {
			// Runs queued main-thread tasks one at a time instead of idling, so the first progress
			// label can be read before later updates replace it.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Integer half times 100 as a float over the length, truncated: 1001 bytes gives 500 × 100
		// / 1001 = 49.95, so the label should read '下载中49%'.
		assertEquals("下载中" + (int) (zip.length / 2 * 100.0F / zip.length) + "%", state(list, 2));
		// The partial zip must be gone once its contents are unpacked.
		assertTrue(waitFor(() -> new File(folder("日常用车/usecar/newsList.json.70.json")).exists() && !part.exists()));
		assertEquals("已完成", state(list, 2));
	}

	@Test
	public void theScreensReadTheDownloadedCopies() {
		ListView list = open();
		// Positions 1, 2, 4 and 5 are the packages the other screens read; start() scrolls to each
		// one.
		for (int n : new int[] { 1, 2, 4, 5 }) {
			start(list, n);
		}
		assertTrue(waitFor(() -> new File(folder("应急电话/dictionary/sosTelephone.json.high.json")).exists()
				&& new File(folder("应急知识/baiKeEntry/howToDo.json.1.json")).exists()
				&& new File(folder("故障灯/lamp/lampList.json")).exists()
				&& new File(folder("日常用车/usecar/newsList.json.70.json")).exists()));
		// J36: the numbers of the chosen province come from the copy at once
		YiJianYingJiSettingPhone settings = Robolectric.buildActivity(YiJianYingJiSettingPhone.class).setup().get();
		settings.findViewById(R.id.choice_mycity).performClick();
		Intent request = started(YiJianYingJiChoiceMycity.class);
		YiJianYingJiChoiceMycity chooser = Robolectric.buildActivity(YiJianYingJiChoiceMycity.class, request).setup().get();
		ExpandableListView cities = chooser.findViewById(R.id.expandableListView1);
		cities.expandGroup(4);
		// With only group 4 expanded, flat positions 0–4 are the headers of groups 0–4, so
		// position 5 is the first child of group 4.
		cities.performItemClick(null, 5, 0); // 河北, 石家庄
		// Hands the chooser's result code and intent back to the settings screen, as the system
		// does when the chooser finishes.
		shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("122", ((TextView) settings.findViewById(R.id.shiguphone_text)).getText().toString());
		// The choice is also written to the phone record with id 3, not only shown on screen.
		assertEquals("12122", DBControl.getDbControlInstence(app).readPhoneNumberInfoByID(3).getPhoneNumber());
		// J37: a guide's chapters come from the copy
		Intent guide = new Intent(app, YiJianYingJiFinalPageActivity.class).putExtra("id", "1").putExtra("title", "交通事故")
				.putParcelableArrayListExtra("phoneNumberList", DBControl.getDbControlInstence(app).readPhoneNumberInfoList());
		YiJianYingJiFinalPageActivity page = Robolectric.buildActivity(YiJianYingJiFinalPageActivity.class, guide).setup().get();
		// More than one child in the title layout means the chapters were built from the copy.
		assertTrue(((ViewGroup) page.findViewById(R.id.problem_title_linearlayout)).getChildCount() > 1);
		// The WebView received HTML that contains a heading.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("</h1>"));
		// J46 and J34: the lamp grid and the topic list
		GuZhangDengActivity lamps = Robolectric.buildActivity(GuZhangDengActivity.class).setup().get();
		Lamp lamp = (Lamp) ((GridView) lamps.findViewById(R.id.gridView)).getAdapter().getItem(0);
		assertTrue(lamp.getImage_prefix().startsWith("file://" + AppConstant.DownLoadPathFile));
		RiChangFuWuXiaoFen points = Robolectric.buildActivity(RiChangFuWuXiaoFen.class).setup().get();
		ContentFinalPage first = (ContentFinalPage) ((ListView) points.findViewById(R.id.listView)).getAdapter().getItem(0);
		assertEquals(AppConstant.DownLoadPathFile + "日常用车/usecar", first.getImage_path());
	}

	@Test
	public void aGuideCopyThatDoesNotParseOpensWithoutChapters() throws Exception {
		File copy = new File(folder("应急知识/baiKeEntry/howToDo.json.1.json"));
		copy.getParentFile().mkdirs();
		// JSON cut off in the middle of an object, so parsing fails.
		Files.write(copy.toPath(), "{\"code\":200,\"data\":{\"result\":".getBytes("UTF-8"));
		Intent guide = new Intent(app, YiJianYingJiFinalPageActivity.class).putExtra("id", "1").putExtra("title", "交通事故");
		// Unlike the guide in the test above, this intent passes no phone number list.
		YiJianYingJiFinalPageActivity page = Robolectric.buildActivity(YiJianYingJiFinalPageActivity.class, guide).setup().get();
		assertEquals("交通事故", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		// The screen still opens with its title and builds no chapter views.
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.problem_title_linearlayout)).getChildCount());
	}
}
