/*
 * Reads and writes two values in the private "AppSetting" preferences file: a car configuration
 * JSON string under "mycarconfig" and a sync flag under "Synchronization". Each save opens its own
 * editor and commits synchronously, replacing any earlier value under the same key, while each
 * read asks the file directly with a default.
 */
package com.fenmeza.apptools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>工具类：SharedPreferences存储app基本标志位信息工具类</p>
 *
 */
public class SharedPreferencesTools {
	
	/**
	 * 从SharedPreferences类文件中获取car配置json String
	 * 
	 * @param context
	 * @return String
	 */
	public static String getMyCarConfigJson(Context context) {
		// Returns an empty string when no configuration has been saved yet, so callers can test
		// for emptiness rather than null.
		return context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).getString("mycarconfig", "");
	}

	/**
	 * 存储car配置json到SharedPreferences类文件中
	 * 如果存在则数据会被覆盖
	 * 
	 * @param context
	 * @param strValue
	 */
	public static void saveMyCarConfigJson(Context context, String strValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE).edit();
		editor.putString("mycarconfig", strValue);
		editor.commit();
	}

	/**
	 * 存储Boolean tag到SharedPreferences类文件中，用于判断应用是否开启对数据同步服务 如果存在则数据会被覆盖
	 * 
	 * @param context
	 * @param tag
	 */
	public static void saveSynchronizationTAG(Context context, boolean tag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("Synchronization", tag);
		editor.commit();
	}
	
	/**
	 * <p>判断应用是否开启了数据同步服务</p>
	 * @param context
	 * @return  true 为开启，false为关闭
	 */
	public static boolean getSynchronizationTAG(Context context) {
		// Defaults to true, so sync counts as switched on until a false has been saved.
		return context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE)
				.getBoolean("Synchronization", true);
	}
	
}
