/*
 * Base for the app's Robolectric tests. Before every test it takes the fresh application and
 * clears the static singletons and Entity settings that would otherwise carry over between tests
 * in one JVM. It starts the replacement server only the first time and marks that in a system
 * property. Subclasses then drive screens with three helpers: waitFor, which alternates idling the
 * main looper with short sleeps so background threads can finish, nextStarted, and makeViewAgain.
 */
package com.fenmeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenmeza.data.DBControl;
import com.fenmeza.data.DownFileDao;
import com.fenmeza.internet.DownloadManager;
import com.fenmeza.internet.Entity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the replacement server of stubs/server, started once per JVM
 * on the address that the JVM's hosts file gives the app's host names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The statics are cleared on every test, before the server check, so each test sees fresh
		// singletons even though all tests share one server.
		newProcess();
		// A system property lives as long as the JVM, unlike the test's application, so the server
		// starts only once per JVM; the JVM's hosts file path is handed to it unchanged.
		if (System.getProperty("fenmeza.server") == null) {
			fenmezaserver.Server.start("--hosts=" + System.getProperty("jdk.net.hosts.file"));
			System.setProperty("fenmeza.server", "started");
		}
	}

	/** A new process of the app: the app's static state, which outlives a test's application, starts anew. */
	private static void newProcess() throws Exception {
		// A renamed field makes getDeclaredField throw NoSuchFieldException here in @Before, which
		// fails every test rather than leaving stale state.
		for (String name : new String[] { "dbControl", "dbHelper", "carDB" }) {
			reset(DBControl.class, name);
		}
		reset(DownFileDao.class, "instance");
		reset(DownFileDao.class, "helper");
		reset(DownloadManager.class, "instance");
		// EventBus.getDefault() builds a new bus on its next call, so subscribers that earlier
		// tests' screens registered no longer receive events.
		reset(EventBus.class, "defaultInstance");
		Entity.setMyCar(null);
		Entity.clearUserAccount();
		Entity.setCurrentCity("北京");
		Entity.setLocationCity("");
		Entity.setCurrentWearth(null);
		Entity.AppCurrentVersion = "2.2.0";
		Entity.isChooseCar = false;
	}

	/**
	 * Only for static reference fields: set(null, null) on an instance field throws
	 * NullPointerException, and on a primitive it throws IllegalArgumentException.
	 */
	private static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Lets the main looper and the app's background work run until the condition holds, 15 s at most. */
	protected static boolean waitFor(BooleanSupplier done) {
		// 300 rounds of a 50 ms sleep give the 15 s bound. The condition is checked right after
		// each idle, so a condition that is already true returns after one idle with no sleep.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of quietly ending the wait early.
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** Makes the fragment's view again while the fragment lives on: a detach and an attach. */
	protected static void makeViewAgain(FragmentManager fragments, Fragment fragment) {
		// Each commit is executed at once, so the detach has removed the old view before the
		// attach builds the new one.
		fragments.beginTransaction().detach(fragment).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(fragment).commit();
		fragments.executePendingTransactions();
	}

	/** Waits for the next activity the app starts. */
	protected Intent nextStarted() {
		// The one-element array lets the lambda keep what it pops. getNextStartedActivity removes
		// that intent, so successive calls return successive starts; on timeout the result is
		// null.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
