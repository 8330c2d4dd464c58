/*
 * Gives every subclass a receiver for the app-wide exit broadcast: onCreate registers it,
 * onDestroy unregisters it, and each broadcast calls the subclass's broadcastExit(). The receiver
 * lives exactly from onCreate to onDestroy, so a subclass that overrides either must call super.
 */
package com.fenmeza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenmeza.internet.AppConstant;

/**
 * 收到退出程序广播（AppConstant.Exit_Program_TAG）时调用 broadcastExit()
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * One receiver per activity instance, so unregistering in onDestroy removes only this
	 * activity's listener.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			broadcastExit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(AppConstant.Exit_Program_TAG);
		// Android 13 起动态注册要声明是否导出；退出广播只来自本应用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(exitReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; it runs before super.onDestroy so no exit
		// broadcast reaches the activity while it is torn down.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread for every exit broadcast; the subclass decides how to close.
	 */
	protected abstract void broadcastExit();
}
