/*
 * Shows date and time picker dialogs that write the picked value into a TextView or EditText,
 * formats the current or a given time as strings, and parses date strings back to epoch
 * milliseconds. The dialog methods share the static calendar, buffer, dialog and hour/minute
 * fields, so each call replaces what the previous call left there. getCalendar feeds getDataStr,
 * getDataStr3 and getDayCount with a calendar whose fields are read in GMT+8, while
 * getCurrentTime, getTime and the parsers use the device time zone. The dialog methods build and
 * show Android dialogs, so they belong on the UI thread.
 */
package com.fenmeza.apptools;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenmeza.Javabean.AlertCategory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p> Time related utility class </p>
 *
 *
 */
public class TimerTools {
	
	/**
	 * Each dialog method resets this to now; setTextDateStr2 and setTextDateStr3 then move it to
	 * the parsed date so the picker opens there.
	 */
	private static Calendar calendar;
	/**
	 * Each listener clears this buffer with setLength(0) before appending, so repeated picks
	 * replace the text instead of adding to it.
	 */
	private static StringBuffer stremp;
	private static TimePickerDialog timePickerDialog;
	private static DatePickerDialog datePickerDialog;
	/**
	 * Hour and minute from the last pick in setInOutTime, both -1 until the first pick.
	 */
	private static int mHour = -1;
    private static int mMinute = -1;
    private static boolean flag = true;
	
	/**
	 * <p> Response to the setting datetime event and set the date to the TextView layout </p>
	 * <p> Start datetime dialog box, The developer must specify the parent layout in which the </p>
	 * <p> tool component is located because UI component class is single-threaded widget contruction strategy </p>
	 * <p> (Single-threaded widget toolkit) </p>
	 * @param context
	 * @param datetime
	 */
	public static void getDialogDateAndTimer(Context context, final TextView datetime){
		flag = true;
		calendar = Calendar.getInstance();
		stremp = new StringBuffer();
		datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				stremp.setLength(0);
				// monthOfYear is 0-based, hence the +1, and addZero pads both parts, e.g. 5 March
				// 2014 gives "2014-03-05".
				stremp.append(year).append("-").append(addZero(monthOfYear+1))
					  .append("-").append(addZero(dayOfMonth));
				datetime.setText(stremp);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
	public static void setTextDateStr(Context context, final TextView datetime){
		flag = true;
		calendar = Calendar.getInstance();
		stremp = new StringBuffer();
		datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				stremp.setLength(0);
				// No zero padding here, e.g. 5 March 2014 gives "2014年3月5日", the date part that
				// StringDateFormatTimestamp parses.
				stremp.append(year).append("年").append(monthOfYear+1)
					  .append("月").append(dayOfMonth).append("日");
				datetime.setText(stremp);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
		
	}
	public static void setTextDateStr2(Context context, String timeStr,final TextView datetime) {
			
			calendar = Calendar.getInstance();
			// Expects at least three dash-separated numbers such as "2014-3-5"; a null or empty
			// string keeps today as the starting date, and a non-numeric part throws
			// NumberFormatException.
			if(timeStr != null && !"".equals(timeStr)) {
				String[] timeArr = timeStr.split("-");
				// 字符串中的月份从1开始，Calendar的月份从0开始
				calendar.set(Integer.valueOf(timeArr[0]),
						Integer.valueOf(timeArr[1]) - 1, Integer.valueOf(timeArr[2]), 0, 0);
				
			}
			stremp = new StringBuffer();
			datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					stremp.setLength(0);
					// Output is unpadded, e.g. "2014-3-5", which the split above can read back on
					// the next call.
					stremp.append(year).append("-").append(monthOfYear+1)
						  .append("-").append(dayOfMonth);
					datetime.setText(stremp.toString());
					
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}
		public static void setTextDateStr3(Context context, String timeStr,
				final EditText datetime) {
			
			calendar = Calendar.getInstance();
			if(timeStr != null && !"".equals(timeStr)) {
				// Same parsing as setTextDateStr2, with the result written into an EditText.
				String[] timeArr = timeStr.split("-");
				// 字符串中的月份从1开始，Calendar的月份从0开始
				calendar.set(Integer.valueOf(timeArr[0]),
						Integer.valueOf(timeArr[1]) - 1, Integer.valueOf(timeArr[2]), 0, 0);
				
			}
			stremp = new StringBuffer();
			datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					stremp.setLength(0);
					stremp.append(year).append("-").append(monthOfYear+1)
						  .append("-").append(dayOfMonth);
					datetime.setText(stremp.toString());
					
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}
	
	/**
	 * <p>设置提醒时的时间，并将时间显示到TextView布局上</p>
	 * <p>启动时间对话框，开发者必须指定工具组件所在的父布局，因UI组件类为单线程策略(Single-threaded widget toolkit)</p>
	 * @param context
	 * @param time 该TextView显示布局类似 “6:14”这样的时间数据（小时，分钟）
	 * @param alertCategory 弹出dialog时间对话框，设置提醒时的时间
	 * @return SystemClock.elapsedRealtime()加上距离设置时间的毫秒差（elapsedRealtime返回开机到目前为止的毫秒数）
	 */
	public static long setInOutTime(Context context,final TextView time,
			final AlertCategory alertCategory){
		stremp = new StringBuffer();
		calendar = Calendar.getInstance();
		
		// On a pick the listener stores hour and minute in the static fields and writes "H:mm" to
		// both the TextView and alertCategory, e.g. 6:04.
		timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
				stremp.setLength(0);
				//24小时
				stremp.append(hourOfDay).append(":")
				.append(addZero(minute));
				mHour = hourOfDay;
				mMinute = minute;
				time.setText(stremp);
				alertCategory.setAlertHour(stremp.toString());
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar .get(Calendar.MINUTE), true);
		// show() returns without waiting for the user, so the code below reads mHour and mMinute
		// as an earlier pick left them, or -1 before any.
		timePickerDialog.show();
		
	    long bootTime = SystemClock.elapsedRealtime();//系统启动时间
	    long curTime = System.currentTimeMillis();//系统时间
	    Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Changing the zone keeps the instant but recomputes the fields, so the hour and minute
		// set next are GMT+8 wall-clock values.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		//设置闹钟的日期和时间
		c.set(Calendar.MINUTE, mMinute);
		c.set(Calendar.HOUR_OF_DAY, mHour);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long selectTime = c.getTimeInMillis();//获得设置的时间,毫秒
		//如果当前时间大于预设时钟时间
		if(curTime > selectTime) {
			c.add(Calendar.DATE, 1);
			selectTime = c.getTimeInMillis();
		}
		// Rebases the wait onto the elapsedRealtime clock, e.g. bootTime 1,000,000 ms plus a
		// 60,000 ms wait returns 1,060,000.
		return (bootTime+(selectTime - curTime));
	}
		
	/**
	 * 显示二位数的方法
	 * @param d
	 * @return
	 */
	public static String addZero(int d) {
		String r = null;
		// Pads single digits, e.g. 7 gives "07" while 12 stays "12".
		if (d < 10) {
			r = "0" + d;
		} else {
			r = d+"";
		}
		return r;
	};
	
	
	/** 根据当前系统时间返回时间字段*/
	@SuppressLint("SimpleDateFormat") public static String getTimeStr() {
		//时间格式“HH”为 24小时
		String timestr = getCurrentTime().substring(11,13);
		// Characters 11 and 12 of "yyyy-MM-dd HH:mm:ss" hold the 24-hour hour; e.g. 15 gives the
		// afternoon greeting and exactly 12 gives noon.
		if(Integer.valueOf(timestr)<12) {
			return "，早上好！";
		}else if(timestr.equals("12")) {
			return "，中午好！";
		}else if(Integer.valueOf(timestr)>12&&Integer.valueOf(timestr)<18) {
			return "，下午好！";
		}else if(Integer.valueOf(timestr)>=18) {
		   return "，晚上好！";
		}
		return null;
	}
	
	/**
	 * <p>获取系统时间：如 2014-05-12 15:28:33）</p>
	 * @return
	 */
	public static String getCurrentTime(){
		// Uses the device time zone, unlike getCalendar, which reads fields in GMT+8.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()); 
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间 
		String strdate = formatter.format(curDate); 
		return strdate;
	};
	
	public static String getTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
		return date;
		
	}
	/**
	 * 根据milliseconds设置calendar的状态，并返回该calendar
	 * @param timeMillis
	 * @return calendar
	 */
	public Calendar getCalendar(long timeMillis) {
		
		Calendar calendar;
		
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
        // Zone change after setting the instant means every field read from this calendar is GMT+8
        // wall-clock time, whatever the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return calendar;
		
	}
	
	 /**
     * 返回对应的日期字段，如 2013年11月15日
     * @param timeMillis 毫秒时间
     * @return
     */
    public String getDataStr(long timeMillis) {
        
    	int year;
        int mouth;
        int day;
        int hour;
        int minute;
        int millisecond;
    	
    	Calendar calendar = getCalendar(timeMillis);
		
		//获得日历对象的各个数值
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1; parts are unpadded, e.g. "2013年1月5日". Only
		// year, month and day reach the result.
		mouth = calendar.get(Calendar.MONTH)+1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		millisecond = calendar.get(Calendar.MILLISECOND);
        
        return year + "年" + mouth + "月" + day + "日";
    }
    
    /**
     * 返回对应的日期字段，如 2013-11-15
     * @param timeMillis 毫秒时间
     * @return
     */
    public String getDataStr3(long timeMillis) {
        
    	int year;
        int mouth;
        int day;
        int hour;
        int minute;
        int millisecond;
    	
    	Calendar calendar = getCalendar(timeMillis);
		
		//获得日历对象的各个数值
		year = calendar.get(Calendar.YEAR);
		mouth = calendar.get(Calendar.MONTH)+1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		millisecond = calendar.get(Calendar.MILLISECOND);
        
        // Same fields as getDataStr, joined with dashes, e.g. "2013-1-5".
        return year + "-" + mouth + "-" + day;
    }
    
    /**
     * 计算给定时间在当年的天数，加上与当前年份相差的年数乘以365天
     * @param timeMillis 毫秒时间
     * @return
     */
    public int getDayCount(long timeMillis) {
    	
    	int year = 0;
     	int days = 0;
     	int allDays = 0;
        
        /*--/使用传递过来的毫秒数，创建相对应的日历对象/--*/
    	Calendar calendar = getCalendar(timeMillis);
		
		//获得相应系统数据
		year = calendar.get(Calendar.YEAR);
		Calendar sysCalendar = Calendar.getInstance();
		int Sysyear = sysCalendar.get(Calendar.YEAR);
		
		//与当前年份相差的年数按每年365天计算
		if(year != Sysyear) {
		    // Each year apart counts as 365 days, e.g. day 10 of next year gives 375; leap days
		    // are ignored, and the current year comes from a calendar in the device zone.
		    allDays = (365 * (year - Sysyear));
		}
		
		days = calendar.get(Calendar.DAY_OF_YEAR);
		Log.d("TimerTools","计算出的天数"+days);
        return (allDays + days);
    }
    
	/**
	 * 转换String类型的时间戳为long类型的时间戳
	 * @param date_str 
	 * @param time_str
	 * @return
	 */
	public long StringDateFormatTimestamp(String date_str,String time_str) {
		
		// Expects date_str like "2013年11月15日" and time_str like "6:14", the shapes written by
		// setTextDateStr and setInOutTime; the result is read in the device time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		
		String datetime_str = date_str + " " + time_str;
		
		Date date = null;
		
		//*** date(Date)类型 ***//
		try {
			date = format.parse(datetime_str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// After a ParseException date is still null, so this line throws NullPointerException.
		return date.getTime();
	}
	
    public long StringDateFormatTimestamp2(String date_str) {
		
		// Parses strings such as those from setTextDateStr2; unpadded parts like "2014-3-5" also
		// parse, and failure ends in the same NullPointerException as above.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		Date date = null;
		
		//*** date(Date)类型 ***//
		try {
			date = format.parse(date_str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
