/*
 * Drives the app's content screens in Robolectric by following intents: each tap queues the intent
 * of the screen it starts, `nextStarted` reads that intent, and `open` builds the screen it names.
 * Lists are read through `shown`, `unwrap` and `text`, and `rows` polls with `waitFor` until the
 * list has rows. Packages put in place by `install` live under `AppConstant.APPSDPath`, and
 * `removeFiles` deletes that tree after every test, deepest paths first.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.RiChangFuWu;
import com.fenmeza.apptools.ZipTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.AppConstant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** Helpers of the content-screen tests (J33, J34, J43-J48): the app's start, its intents, tabs and lists. */
public abstract class ScreenTest extends AppTest {

	/** Runs the app's start screen, which copies the databases and readies the app, up to the screen it opens. */
	@Before
	public void start() {
		// The loading screen's intent is read off here and not opened, so a test's first
		// `nextStarted` call reads the intent of its own tap.
		Robolectric.buildActivity(LoadingActivity.class).setup();
		nextStarted();
	}

	/** Installs an offline package as the download job does: the server's zip, unzipped to offineData/<name>/. */
	static void install(String id, String name) throws Exception {
		File zip = new File(AppConstant.DownLoadPathFile + name + ".zip");
		// The parent folder is created each time because `removeFiles` deletes the whole storage
		// tree after every test.
		zip.getParentFile().mkdirs();
		try (InputStream in = new URL("http://api.offline-data.example/appOfflineData/download/" + id + ".zip").openStream()) {
			// `REPLACE_EXISTING` lets a leftover zip of the same name be overwritten rather than
			// fail the copy.
			Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The zip is unpacked into a sibling folder named after the package and then deleted, so
		// only the unpacked folder remains.
		ZipTools.upZipFile(zip, zip.getParent() + "/" + name);
		zip.delete();
	}

	/** Removes the installed packages and saved pictures (the storage path is kept for the JVM's life). */
	@After
	public void removeFiles() throws Exception {
		File dir = new File(AppConstant.APPSDPath);
		if (dir.exists()) {
			try (Stream<Path> files = Files.walk(dir.toPath())) {
				// `Files.walk` lists a directory before its contents, and reverse path order puts
				// children first, so each folder is already empty when `File.delete` reaches it:
				// `a/b/c.jpg`, then `a/b`, then `a`. The try block closes the walk's directory
				// handles.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** Opens the screen the intent names, as the app would. */
	static Activity open(Intent intent) throws Exception {
		// The class is resolved from the intent's component name, and `asSubclass` throws if it is
		// not an `Activity`. `setup` runs the full lifecycle with this intent as `getIntent()`.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Builds the daily-service screen, taps the tile with that view id, opens the screen the tap
	 * starts, asserts its class and returns it.
	 */
	Activity tile(int id, Class<?> expected) throws Exception {
		Robolectric.buildActivity(RiChangFuWu.class).setup().get().findViewById(id).performClick();
		Activity a = open(nextStarted());
		assertEquals(expected, a.getClass());
		return a;
	}

	/** Taps tab i of the screen's tab row. */
	static void tab(Activity a, int i) {
		View row = a.findViewById(R.id.problem_title_linearlayout);
		((ViewGroup) (row != null ? row : a.findViewById(R.id.title_linearlayout))).getChildAt(i).performClick();
		// The condition is always true, so `waitFor` is called only for what it does before that
		// check.
		waitFor(() -> true);
	}

	/** The shown view with that id (tabs keep their hidden fragments' views). */
	static View shown(View v, int id) {
		// The search is depth first, the view before its children. `isShown` requires the view and
		// all its ancestors to be visible, so a hidden fragment's copy of the id is passed over.
		// It returns null when nothing matches.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first text of each row of the shown list (or grid) with that id, once it fills. */
	static List<String> rows(Activity a, int id) {
		// One-element arrays let the lambda store the list and adapter it finds, since a lambda
		// may only capture effectively final locals.
		Adapter[] ad = new Adapter[1];
		AbsListView[] lv = new AbsListView[1];
		// The checks short-circuit in order: the list is shown, its adapter (unwrapped) is set,
		// and it has at least one row. An empty list never passes, so the assertion fails once
		// `waitFor` gives up.
		assertTrue(waitFor(() -> (lv[0] = (AbsListView) shown(a.getWindow().getDecorView(), id)) != null
				&& (ad[0] = unwrap(lv[0].getAdapter())) != null && ad[0].getCount() > 0));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ad[0].getCount(); i++) {
			// Each row view is built fresh with no convertView. `String.valueOf` turns a row
			// without any `TextView` into "null".
			rows.add(String.valueOf(text(ad[0].getView(i, null, lv[0]))));
		}
		return rows;
	}

	/** A pull-to-refresh list wraps the app's adapter between its header and footer. */
	static Adapter unwrap(Adapter ad) {
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/**
	 * Returns the text of the first `TextView` in depth-first order, even if that text is empty,
	 * or null when there is none.
	 */
	static CharSequence text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CharSequence t = text(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Drags the shown pull-to-refresh list up twice, as a finger does: to the list's end, then past it. */
	static void pullUp(Activity a) {
		PullToRefreshListView pull = (PullToRefreshListView) shown(a.getWindow().getDecorView(), R.id.pull_refresh_list);
		// Touch starts mid-width, 1 px above the bottom. Each drag makes 60 moves of 30 px, 1 ms
		// apart, ending 1800 px up. With a height of 800 that runs from y = 799 to y = -1001.
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 1;
		for (int drag = 0; drag < 2; drag++) {
			// Each drag takes a fresh down time that all its events share, as the events of one
			// gesture do.
			long t = SystemClock.uptimeMillis();
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 60; i++) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 61, MotionEvent.ACTION_UP, x, y - 1800, 0));
		}
	}

	/** Taps the first row of the article list, checks it opens that article and gives its intent. */
	Intent openFirst(Activity a) {
		ListView lv = (ListView) shown(a.getWindow().getDecorView(), R.id.listView);
		// The row view's own click listener opens the article, not the list's item-click listener.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent i = nextStarted();
		assertEquals(FinalPageActivity.class.getName(), i.getComponent().getClassName());
		// The ids are compared between adapter item 0 and the `ContentFinalPage` passed as the
		// "contentFinalPage" extra, so the article opened is the one tapped.
		assertEquals(((ContentFinalPage) lv.getAdapter().getItem(0)).getIds(),
				((ContentFinalPage) i.getSerializableExtra("contentFinalPage")).getIds());
		return i;
	}

}
