/*
 * Shows a splash screen, copies the bundled databases out of assets on first run, records the
 * installed version name, and then opens either the intro screen or the main screen. The database
 * copy runs on the main thread before the one-second background wait starts, so it is finished
 * before the next screen opens. The version name stored in Entity.AppCurrentVersion is later
 * compared with the server's version by MainActivity.parseVersionJson.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmeza.assistant.R;
import com.fenmeza.common.CopyDBtoDATAFile;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.Entity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		// 关闭默认的Activity页面统计
		MobclickAgent.openActivityDurationTrack(false);
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(this);
		initDB(); // 初始化数据库数据
		Entity.setAppContext(getApplicationContext());
		PushAgent.getInstance(this).onAppStart();
		Entity.AppCurrentVersion = getVersionName();
		MobclickAgent.setDebugMode(true);
		// The argument is ignored; the task only waits one second in the background and then
		// routes to the next screen.
		new MyAsy().execute(0);
	}

	// 获取当前版本的版本号
	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	// 初始化数据库
	public void initDB() {
		SharedPreferences preferences = getSharedPreferences("AppSetting",
				Context.MODE_PRIVATE);
		// 是否存在数据
		int isSave = preferences.getInt("isSaveData", 0);
		int changeDB = preferences.getInt("isChangeDB", 0);
		// The copy happens when either flag is still 0. Both flags are set to 1 together
		// afterwards, so, for example, isSaveData 1 with isChangeDB 0 still copies both databases
		// again.
		if (isSave == 0 || changeDB == 0) {
			CopyDBtoDATAFile initResources = new CopyDBtoDATAFile(this);
			// 从assets的db目录复制数据库文件
			initResources.copySqlLiteData("db", DBControl.fenmezaDB,
					DBControl.fenmezaDB);
			// 从assets的db目录复制数据库文件
			initResources.copySqlLiteData("db", DBControl.carDBStr,
					DBControl.carDBStr);
			Editor bEditor = preferences.edit();
			// 存入数据
			bEditor.putInt("isSaveData", 1);
			bEditor.putInt("isChangeDB", 1);
			// commit writes synchronously, so the flags are saved before the next screen opens.
			bEditor.commit();// 提交修改
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用来标识程序是否是第一次安装
	 */
	public boolean isFristInstallApp() {
		// Defaults to true when the key was never stored, and nothing here writes it, so the intro
		// screen opens until other code stores false.
		return getSharedPreferences("AppSetting",
				Context.MODE_PRIVATE).getBoolean("isFristInstallApp", true);
	}

	/**
	 * 异步加载
	 * 
	 */
	public class MyAsy extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				java.lang.Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The result is unused because onPostExecute only checks the first-install flag.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (isFristInstallApp()) {
				Intent fristIntent = new Intent(LoadingActivity.this,
						JieShaoActivity.class);
				startActivity(fristIntent);
			} else {
				Intent fristIntent = new Intent(LoadingActivity.this,
						MainActivity.class);
				startActivity(fristIntent);
			}
			// Finishing removes the splash screen, so pressing back on the next screen does not
			// return to it.
			finish();
		}
	}

}
