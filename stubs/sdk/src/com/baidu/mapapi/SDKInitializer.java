// Stand-in for the Baidu map SDK's initializer: there is no map engine to start, so it only returns.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
