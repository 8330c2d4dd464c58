/*
 * Turns a fired alarm broadcast into a status-bar notification and marks the reminder as done.
 * onReceive reads the AlertItems extra that AlarmClock attached. It splits the item's alarm JSON
 * into text pieces with parseAlarmjson and wraps the quoted item title in the pair that matches
 * getIsAheadTime. It then calls upDateRemindInfo, which sets the row's status and posts a refresh
 * event on EventBus. Every notification uses id 0, so each one replaces the one before it.
 */
package com.fenmeza.apptools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************** 
 **类功能：系统定时收到广播后在手机顶部状态栏中发起通知
 ***********************************************/

public class AlarmReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			AlertItems alertItems = (AlertItems) intent.getSerializableExtra("alertItems");
			Map<String, String> map = parseAlarmjson(alertItems.getAlarmJson());
			
			// A value of 0 uses the pair from "introduction1"; any other value uses the pair from
			// "introduction2", which parseAlarmjson adds only when the JSON's own isAheadTime is
			// 1.
			if ( alertItems.getIsAheadTime() == 0 )
			{
				// For example, str1 "Time for ", title Civic and str2 " service" give: Time for
				// "Civic" service.
				showNotification(context, map.get("alarmName"), map.get("str1") + "\"" 
			                 + alertItems.getItemTitle() + "\"" + map.get("str2"), 0);
			}
			else
			{
				showNotification(context, map.get("alarmName"), map.get("str3") + "\""
			                 + alertItems.getItemTitle() + "\"" + map.get("str4"), 0);
			}
			
			// This runs after the notification is posted, so the database row and the UI change
			// only once the user has been alerted.
			upDateRemindInfo(context,alertItems);
		
		} 
		else
		{
			// A null intent still produces a notification, with a fixed title and an empty
			// message.
			showNotification(context, "Intent 为空", "", 0);
		}
	}

	private void showNotification(Context context, String contentTitle, String message, int id) 
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置smallicon
		notification.icon = R.drawable.notification_icon;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, LoadingActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Tapping opens LoadingActivity in a new task. With request code 0 and no flags, repeated
		// calls get back the same PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, message, contentIntent);

		// The id is always 0, and MyPushIntentService also posts with id 0, so a reminder and a
		// push notification replace each other.
		manager.notify(id, notification);
	}
	
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() 
	{	
	@Override
	public void dealWithCustomAction(Context context, UMessage msg)
		{
			super.dealWithCustomAction(context, msg);
		}
	};
	
	
	/********************************************************
	 *  函数功能：解析Json串
	 ********************************************************/
	public Map<String, String> parseAlarmjson(String json)
	{
		Map<String, String > map = new HashMap<String, String>();
		try 
		{
			// If any key is missing or the JSON is malformed, the exception is only printed, and
			// the map is returned with just the keys added before the failure.
			JSONObject object = new JSONObject(json);
			String alarmName = object.getString("alarmName");
			map.put("alarmName", alarmName);
			
			JSONObject introduction1 = object.getJSONObject("introduction1");
			map.put("str1", introduction1.getString("str1"));
			map.put("str2", introduction1.getString("str2"));
			
			// "introduction2" is required only when the JSON marks the reminder as ahead-of-time;
			// its str1 and str2 are stored as str3 and str4.
			if ( object.getInt("isAheadTime") == 1 )
			{
				JSONObject introduction2 = object.getJSONObject("introduction2");
				map.put("str3", introduction2.getString("str1"));
				map.put("str4", introduction2.getString("str2"));
			}	
		} 
		catch (JSONException e) 
		{	
			e.printStackTrace();
		}
		return map;
	}
	
	/********************************************************
	 *  函数功能：更新提醒状态信息
	 ********************************************************/
	public void upDateRemindInfo(Context context,AlertItems alertItems)
	{
		ContentValues values = new ContentValues();
		values.put("status", 1);
		DataBaseOperation dbo = new DataBaseOperation();
		// Status 1 marks the reminder as fired. Rows are matched by tag, the same string
		// AlarmClock uses as the intent action.
		dbo.upDateAlertItemsByTag(context, values, alertItems.getTag());
		
		EventBus.getDefault().post(new EventBusRefreshUI(true));
	}
	
}
