/*
 * Runs on the boot broadcast: it starts the Umeng push agent with MyPushIntentService as its
 * handler, then rebuilds system alarms from the local database. For each category from
 * selectAlertCategoryExceptLimit, it loads the matching items and passes each one to AlarmClock.
 * Alarms are keyed by tag, so re-registering an item replaces its alarm instead of adding a second
 * one.
 */
package com.fenmeza.apptools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.data.DataBaseOperation;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/********************************************** 
 **类功能：每次开机后根据本地数据库自动恢复提醒
 ***********************************************/

public class BootCompletedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		System.out.println("程序启动----->>>>");
		
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();	
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		mPushAgent.getMessageHandler();
		
		DataBaseOperation dbo = new DataBaseOperation();
		ArrayList<AlertCategory> list = dbo.selectAlertCategoryExceptLimit(context);
		int Size = list.size();
		
		AlarmClock alarmClock = new AlarmClock();
		
		for ( int i=0; i < Size; i++ )
		{
			AlertCategory alertCategory = list.get(i);
			int CategoryID = alertCategory.getId();
			
			ArrayList<AlertItems> alertItems = dbo.searchAlertItemsCondition(context, CategoryID);
			
			for ( int j=0; j < alertItems.size(); j++)
			{
				AlertItems items = alertItems.get(j);
				// The stored alert time is passed through unchanged; AlarmManager fires an RTC
				// alarm whose time has already passed right away.
				alarmClock.createAlarmClock(context, items);
			}
		}
	}

}
