package com.fenmeza.apptools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenmeza.Javabean.AlertItems;

/********************************************** 
 **类功能：设置闹钟
 ***********************************************/

public class AlarmClock 
{
    /**
     * Schedules a one-shot alarm that broadcasts the item to AlarmReceiver at getAlertTime(), in
     * wall-clock millis, waking the device if it sleeps.
     */
    public void createAlarmClock(Context context, AlertItems alertItems) 
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The tag as action tells alarms apart; extras don't count when PendingIntents are
        // matched, so a reused tag replaces the earlier alarm and its extras.
        intent.setAction(alertItems.getTag());
        intent.putExtra("alertItems", alertItems);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alertItems.getAlertTime(), sender);
    }
    
    
	/**
	 * Same component and action as createAlarmClock, so this PendingIntent matches that alarm and
	 * cancels it.
	 */
	public void cancleAlarmClock(Context context, String tag)
	{
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(tag);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
}
