/*
 * Handles Umeng push messages. onMessage parses the JSON "body" extra into a UMessage and reports
 * it to UTrack. It copies the title, text and the "type" and "pid" extras into a ContentFinalPage,
 * then posts a notification. showNotification chooses what a tap opens from the page type:
 * "lukuang" opens ChunJieBaoDianActivity2, and any other type opens FinalPageActivity2 with the
 * page attached. If parsing throws, the exception is printed and no notification appears.
 */
package com.fenmeza.apptools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.activity.ChunJieBaoDianActivity2;
import com.fenmeza.activity.FinalPageActivity2;
import com.fenmeza.assistant.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map.Entry;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService
{
    private static final String TAG = MyPushIntentService.class.getName();

    @Override
	protected void onMessage(Context context, Intent intent)
    {
		super.onMessage(context, intent);
		try
		{
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(context).trackMsgClick(msg); 
			
			ContentFinalPage cfPage = new ContentFinalPage();
			cfPage.setTitle( msg.title );
			cfPage.setSummary( msg.text );
			if ( msg.extra != null)
			{
				// Extra keys other than "type" and "pid" are ignored. With no extras, the type
				// stays null and the default branch is taken.
				for (Entry<String, String> entry : msg.extra.entrySet()) 
				{
				    String key = entry.getKey();
				    String value = entry.getValue();
				    if ("type".equals(key))
				    {
				    	cfPage.setType(value);
				    }
				    else if ("pid".equals(key))
				    {
				    	cfPage.setIds(value);
				    } 
				}
			}	
			
			showNotification(context, msg.title, msg.text, 0, cfPage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showNotification(Context context, String contentTitle, String message, int id,final ContentFinalPage cfPage) 
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置smallicon
		notification.icon = R.drawable.notification_icon;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		Intent notificationIntent = new Intent(context, FinalPageActivity2.class);
		notificationIntent.putExtra("contentFinalPage", cfPage);
		Intent clickIntent=null;
		// The "lukuang" target is started without the page extra.
		if("lukuang".equals(cfPage.getType())){
			 clickIntent = new Intent(context, ChunJieBaoDianActivity2.class);
		}else if("artical".equals(cfPage.getType())){
			 clickIntent = new Intent(context, FinalPageActivity2.class);
			 clickIntent.putExtra("contentFinalPage", cfPage);
		}else{
		     // The default branch reuses notificationIntent, which has the same target and extra
		     // as the "artical" branch.
		     clickIntent = notificationIntent;
		}
	   
		// Request code 1 with FLAG_UPDATE_CURRENT means repeated pushes to the same activity share
		// one PendingIntent, and its extras are replaced with the newest page.
		int requestCode=1;
		clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context,requestCode,clickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, message, contentIntent);
		// Id 0 is shared with AlarmReceiver, so a push notification and a reminder notification
		// replace each other.
		manager.notify(id, notification);
	}
}
