/*
 * Uses ACTION_DIAL, which opens the dialer with the number filled in and does not place the call
 * itself.
 */
package com.fenmeza.apptools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统拨号
 */
public class CallSystemPhone {

	/**
	 * 打开拨号界面并填好号码
	 */
	public void callPhone(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
