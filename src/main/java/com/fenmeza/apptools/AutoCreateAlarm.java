/*
 * Seeds reminder rows for one car, on a separate thread when started with start(). On the first
 * run, it clears the "isFristChoose" flag in the "AppSetting" preferences (absent means true). It
 * then creates scheduled reminders for categories 1 and 2 at tomorrow's alert hour: each row is
 * inserted, its category switched on, and a system alarm registered through AlarmClock. Categories
 * 4 and 6 get placeholder rows with no alarm. Later runs add only placeholder rows for categories
 * 1, 2, 4 and 6.
 */
package com.fenmeza.apptools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.data.DataBaseOperation;

/********************************************** 
 **类功能：自动添加提醒(保养提醒、年检提醒).
 ***********************************************/

public class AutoCreateAlarm extends Thread
{
	/**
	 * context is used for preferences and database access; myCar supplies the id, name and brand
	 * copied into every row.
	 */
	Context context;
	MyCar myCar;

	public AutoCreateAlarm(Context context, MyCar myCar )
	{
		super();
		this.context = context;
		this.myCar = myCar;
	}

	public void run()
	{   
		if ( isFristInstallApp() ) //判断是否首次安装
		{
			// The flag is cleared before any insert, so if a later step throws, the next run takes
			// the placeholder branch instead of retrying the scheduled reminders.
			savePreferences();
			DataBaseOperation dbo = new DataBaseOperation();
			// The category row is used directly; its repeat days, alert hour and alarm JSON feed
			// the reminder.
			AlertCategory alertCategory = dbo.selectAlertCategoryByID(context, 1);  //获取保养提醒信息
			String alarmjson = alertCategory.getAlarmJson();
			insertRemind(alertCategory, myCar, 1, createtomorrowAlarm(alertCategory), alarmjson);  //设定保养提醒
			
			AlertCategory alertCategory2 = dbo.selectAlertCategoryByID(context, 2);  //获取年检提醒信息
			String alarmjson2 = alertCategory2.getAlarmJson();
			insertRemind(alertCategory2, myCar, 2, createtomorrowAlarm(alertCategory2), alarmjson2); //设定年检提醒
			
			insertUnsetRemind(myCar, 4);  //添加限号提醒
			insertUnsetRemind(myCar, 6);  //添加违章提醒
		}
		else
		{
			insertUnsetRemind(myCar, 1);  //添加保养提醒
			insertUnsetRemind(myCar, 2);  //添加年检提醒
			insertUnsetRemind(myCar, 4);  //限号提醒
		    insertUnsetRemind(myCar, 6);  //违章提醒
		}
	}
	
	/**********************************************
	 * 函数功能：设置添加提醒
	 * 输入参数：alertCategory----提醒分类信息
	 *         myCar-------------添加提醒车辆信息
	 *         CategoryID--------分类ID
	 *         tomorrowMillis----提醒首次闹钟触发时间，
	 *         alarmjson---------Json串            
	 ***********************************************/
	public void insertRemind(AlertCategory alertCategory, MyCar myCar, int CategoryID, long tomorrowMillis, String alarmjson)
	{
		TimerTools timerTools = new TimerTools();
		DataBaseOperation dbo = new DataBaseOperation();
		
		String tomorrowDataStr = timerTools.getDataStr(tomorrowMillis);  
		// The tag is the current time in milliseconds. It must differ between reminders, because
		// AlarmClock keys the system alarm by it and AlarmReceiver updates the row by it.
		long tag = System.currentTimeMillis();
		
		AlertItems alertItems = new AlertItems();
		alertItems.setRepeatDays( alertCategory.getRepeatDays());
		alertItems.setMyCarID( myCar.getId() );
	    alertItems.setCategoryID( CategoryID );
	    alertItems.setItemTitle( myCar.getName() );
	    // EndTime holds tomorrow's date as a string, and AlertTime holds the same moment in
	    // milliseconds, which AlarmClock uses as the trigger.
	    alertItems.setEndTime( tomorrowDataStr );
	    alertItems.setAlertTime( tomorrowMillis );
	    alertItems.setCarBrandID( myCar.getBrandID() );
	    alertItems.setStatus(0);
	    // onOff 1 with isSetting 1 marks a scheduled reminder. Placeholder rows use onOff 2,
	    // isSetting 0 and the "未设置" end time.
	    alertItems.setOnOff(1);
	    alertItems.setIsAutoAdd(0);
	    alertItems.setIsAheadTime(0);
	    alertItems.setItemTitlemodification(0);
	    alertItems.setTag(String.valueOf(tag));
	    alertItems.setIsSetting(1);
	    alertItems.setAlarmJson(alarmjson);
	    
	    // The steps run in order: row inserted, category switched on, then the alarm set, so the
	    // row already exists when the alarm fires.
	    dbo.insertDatafromAlertItems(context, alertItems); //添加数据至数据库
	    dbo.onOffRemind(context, CategoryID, 1);
	    
	    AlarmClock ac = new AlarmClock();
	    ac.createAlarmClock(context, alertItems); //添加系统闹钟
	}
		
	
	/**********************************************
	 * 函数功能：添加未设置的提醒至本地SQLite数据库
	 * 输入参数：myCar-------------添加提醒车辆信息
	 *         CategoryID--------分类ID   
	 ***********************************************/
	public void insertUnsetRemind(MyCar myCar, int CategoryID)
	{
		// Placeholder rows get no alert time, tag or alarm JSON, and no system alarm is created
		// for them.
		DataBaseOperation dbo = new DataBaseOperation();
		
		AlertItems alertItems = new AlertItems();
		alertItems.setCategoryID(CategoryID);  //设置提醒分类ID
		alertItems.setItemTitle(myCar.getName());//设置提醒标题
		alertItems.setMyCarID(myCar.getId());//设置提醒MycarID
		alertItems.setEndTime("未设置"); //设置提醒结束时间
	    alertItems.setCarBrandID(myCar.getBrandID()); //设置车辆品牌ID
	    alertItems.setStatus(0); //设置提醒状态 
	    alertItems.setIsAutoAdd(0); //设置初始化添加
	    alertItems.setOnOff(2); //设置提醒开关状态
	    alertItems.setIsAheadTime(0);
	    alertItems.setItemTitlemodification(0); //设置是否修改标题标志
	    alertItems.setIsSetting(0); //未设置提醒
	    
	    //将提醒添加至本地数据库
	    dbo.insertDatafromAlertItems(context, alertItems);
	}
	
	/**********************************************
	 * 函数功能：判断是否是程序是否是初次安装
	 ***********************************************/
	public boolean isFristInstallApp()
	{
		SharedPreferences preferences = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
		// The default of true makes a fresh install count as a first run until savePreferences
		// stores false.
		boolean isFristInstall = preferences.getBoolean("isFristChoose", true);
		return isFristInstall;
	}
	
	/**********************************************
	 * 函数功能：修改SharedPrefernce
	 ***********************************************/
	public void savePreferences()
	{
		SharedPreferences preferences = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("isFristChoose", false);
		// commit writes synchronously, which is acceptable here because the caller runs on this
		// worker thread.
		editor.commit();
	}
	
	
	/**********************************************
	 * 函数功能：创建第二天提醒时间，先计算出明天的具体日期，
	 *        再按分类的提醒小时计算出该时间的时间戳；
	 ***********************************************/
	public long createtomorrowAlarm(AlertCategory alertCategory)
	{
		// Adds 24 hours as 86,400,000 ms, which fits in an int, and formats the result as a date
		// string. It then converts that date plus the category's alert hour back to milliseconds.
		// For example, 22:00 today with alert hour 9 gives 09:00 tomorrow.
		long tomorrowL = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
		TimerTools timerTools = new TimerTools();
		String date_str = timerTools.getDataStr(tomorrowL);
		long tomorrowMillis = timerTools.StringDateFormatTimestamp(date_str, alertCategory.getAlertHour());
		return tomorrowMillis;
	}
}
