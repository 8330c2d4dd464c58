// Stand-in for ShareSDK (third-party sign-in and sharing): no platform service is reached;
// getPlatform gives a Platform that signs in on the device (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
