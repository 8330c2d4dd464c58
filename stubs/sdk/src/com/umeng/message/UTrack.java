// Stand-in for the Umeng push SDK's click tracker: there is no push server to report to, so
// tracking only returns.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	public static UTrack getInstance(Context context) {
		return new UTrack();
	}

	public void trackMsgClick(UMessage msg) {
	}
}
