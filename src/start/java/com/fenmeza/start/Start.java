/*
 * Walks the app screen by screen. After the server starts with the JVM's hosts file, each activity
 * is built from the intent that started it, and the main looper is advanced until the app starts
 * the next one. Each screen's visible texts are then printed and its PNG is written. The walk
 * stops after ten screens, or when a screen starts nothing within its wait.
 */
package com.fenmeza.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start: starts the replacement server of stubs/server, runs the app in Robolectric from its launcher activity, follows each activity
 * the app starts as Android would, and for each screen prints its name and texts and writes its PNG under target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Hands the server the same hosts file the JVM was given, taken from a system property.
		fenmezaserver.Server.start("--hosts=" + System.getProperty("jdk.net.hosts.file"));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/start");
		dir.mkdirs();
		// A null intent ends the walk, and the cap of ten stops apps that keep starting
		// activities.
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			ComponentName component = intent.getComponent();
			Activity activity = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			intent = null;
			// Up to 30 rounds per screen, each advancing the looper by 500 ms and sleeping 100 ms
			// of real time so background threads can finish. That is at most 15 s of looper time
			// before the screen is taken as the last.
			for (int wait = 0; wait < 30 && intent == null; wait++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Thread.sleep(100);
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen " + screen + ": " + component.getClassName());
			printTexts(root);
			// Bitmap.createBitmap rejects zero dimensions, so an unlaid-out root still gets a 1 by
			// 1 image.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Named by screen number and class, for example 1-LoadingActivity.png, so files sort
			// in visiting order.
			File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   png: " + png);
		}
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
