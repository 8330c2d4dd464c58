package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmeza.activity.JieShaoActivity;
import com.fenmeza.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpTest extends AppTest {

	@Test
	public void firstRunCopiesTheDatabasesAndOpensTheIntro() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertTrue(app.getDatabasePath("FenmeZa.db").length() > 0);
		assertTrue(app.getDatabasePath("CarDB.db").length() > 0);
		assertEquals(1, app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).getInt("isChangeDB", 0));
		assertEquals(JieShaoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
