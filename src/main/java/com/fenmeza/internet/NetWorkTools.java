/*
 * Checks for an active, connected network and shows a short toast when there is none, so callers
 * get the answer and the user gets a notice in one call.
 */
package com.fenmeza.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkTools {

	/**
	 * 判断网络是否连接，未连接时提示
	 * @return
	 */
	public static boolean isConnected(Context context) {
		
		// A null context falls back to the app context held by Entity.
		if(context==null)
		{
			context=Entity.getAppContext();
		}
		
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();

		boolean connSuccess = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			connSuccess = true;
		} else {
			 Toast.makeText(context, "网络未连接!", Toast.LENGTH_SHORT).show();
			connSuccess = false;
		}
		return connSuccess;
	}


}
