// Stand-in for ShareSDK's platform (QQ, Sina Weibo, WeChat): showUser signs in on the device. It fills
// the PlatformDb (user id from the platform name and the device's ANDROID_ID, a user name, empty icon,
// gender "m") and calls the listener's onComplete with ACTION_USER_INFOR on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
		db.userGender = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		db.userId = name + "_" + androidId;
		db.userName = name + "用户";
		db.userIcon = "";
		db.userGender = "m";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The result map is always empty here, unlike ShareSDK, whose showUser passes the
				// user data the platform returned.
				listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
			}
		});
	}
}
