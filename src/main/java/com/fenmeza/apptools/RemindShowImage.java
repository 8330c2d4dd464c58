package com.fenmeza.apptools;

import android.graphics.Color;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.assistant.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 提醒界面UI展示类
 * 通过不同的set状态和当前系统时间值判断距离该提醒事件的时间长度情况，
 * 提供不同的View，有一种随提醒事件来期限越来越接近的迫切感。
 *
 */

public class RemindShowImage {

	/**
	 * Walks the whole list and returns the image id of the last item whose isSetting is 0, or 0 if
	 * there is no such item or the list is empty. Each such item overwrites the same two text
	 * views.
	 */
	public int getImageViewName(
		ArrayList<AlertItems> itemlist,TextView tv_date_num,TextView tv_date_title) {
		
		//当前日期时间值
		long curdate = System.currentTimeMillis();
		int size = itemlist.size();
		int imageid = 0;
		
        for(int i=0;i<size;i++) {

			AlertItems item = itemlist.get(i);
			//没有设置事件表现的样式
			if(item.getIsSetting() == 0) {

				imageid = R.drawable.load_stop;
				tv_date_num.setText("未设置");
				tv_date_num.setTextColor(Color.parseColor("#cccccc"));
				tv_date_num.setTextSize(15);
				tv_date_title.setText("");
				
						
			}else {
				if(curdate > item.getAlertTime()) {
					
				}
			}
		}
		return imageid;
		
	}
	
	/**
	 * 
	 * @param item 具体提醒事件
	 * @param tv_date_num 距离提醒事件到期的时间
	 * @param tv_date_title 通过策略最终展现的动态局部的TextView(如果是当天则展示设置的提醒时间，其他的为几天后)
	 * @return 返回通过不同时间长度规则所选择的图片资源ID，已过期则为0
	 */
	public int switchImageID(AlertItems item,TextView tv_date_num,TextView tv_date_title,
			AlertCategory alertCategory) {
		
		// Without repeat days there is no period to compare with, so the dial shows full (percentLeft = 100).
		String mistiming = "1";
		int imageid = 0;
		double percentLeft = 0.0;
		
		//当前提醒时间减当前的系统时间
		double timeLeft = item.getAlertTime() - System.currentTimeMillis();
		//过期或者其他情况
		if(timeLeft <= 0) {
        	
			imageid = 0;
			
		}else {
			
			// A point as the decimal separator in every locale, so Double.valueOf reads it back.
			DecimalFormat formatter = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
			tv_date_num.setTextSize(18);
			// alertText fills in both texts, and the branches below then only pick the image and
			// colour of tv_date_num.
			alertText(timeLeft,tv_date_num,tv_date_title,alertCategory,item);
			
			if(item.getRepeatDays() > 0) {
				//两个时间做比较运算
				mistiming = formatter.format(timeLeft/item.getRepeatDays());
			
            }
		
			// percentLeft is the remaining time per repeat day, rounded to three decimals and scaled by 100.
			// For example, timeLeft = 50 with 100 repeat days gives "0.500", so percentLeft = 50.0, which selects
			// load_07.
			percentLeft = (Double.valueOf(mistiming)) * 100;
			// Bands are 6.6 wide. As percentLeft grows the image steps from load_16 down to load_01, and the
			// colour moves from red to orange, olive and then green. The first matching branch
			// wins, so shared boundaries go to the earlier band.
			if(percentLeft >= 0 && percentLeft <= 0.001) {

				imageid = R.drawable.load_16;
				tv_date_num.setTextColor(Color.parseColor("#dd0000"));
				
			}else if(percentLeft >= 0.001 && percentLeft <= 0.1) {

				imageid = R.drawable.load_16;
				tv_date_num.setTextColor(Color.parseColor("#dd0000"));
			
			}else if(percentLeft > 0.1 && percentLeft <= 6.6) {

				imageid = R.drawable.load_15;
				tv_date_num.setTextColor(Color.parseColor("#dd0000"));
			
			}else if(percentLeft > 6.6 && percentLeft <= 6.6) {

				imageid = R.drawable.load_14;
				tv_date_num.setTextColor(Color.parseColor("#dd0000"));
			
			}else if(percentLeft > 6.6 && percentLeft <= 13.2) {

				imageid = R.drawable.load_13;
				tv_date_num.setTextColor(Color.parseColor("#dd0000"));
			
			}else if(percentLeft > 13.2 && percentLeft <= 19.8) {

				imageid = R.drawable.load_12;
				tv_date_num.setTextColor(Color.parseColor("#ff6600"));
			
			}else if(percentLeft > 19.8 && percentLeft <= 26.4) {

				imageid = R.drawable.load_11;
				tv_date_num.setTextColor(Color.parseColor("#ff6600"));
			
			}else if(percentLeft > 26.4 && percentLeft <= 33.0) {
	
				imageid = R.drawable.load_10;
				tv_date_num.setTextColor(Color.parseColor("#ff6600"));
				
			}else if(percentLeft > 33.0 && percentLeft <= 39.6) {
	
				imageid = R.drawable.load_09;
				tv_date_num.setTextColor(Color.parseColor("#ff6600"));
				
			}else if(percentLeft > 39.6 && percentLeft <= 46.2) {
	
				imageid = R.drawable.load_08;
				tv_date_num.setTextColor(Color.parseColor("#88aa33"));
				
			}else if(percentLeft > 46.2 && percentLeft <= 52.8) {
	
				imageid = R.drawable.load_07;
				tv_date_num.setTextColor(Color.parseColor("#88aa33"));
				
			}else if(percentLeft > 52.8 && percentLeft <= 59.4) {
	
				imageid = R.drawable.load_06;
				tv_date_num.setTextColor(Color.parseColor("#88aa33"));
				
			}else if(percentLeft > 59.4 && percentLeft <= 66.0) {
	
				imageid = R.drawable.load_05;
				tv_date_num.setTextColor(Color.parseColor("#88aa33"));
				
			}else if(percentLeft > 66.0 && percentLeft <= 72.6) {
	
				imageid = R.drawable.load_04;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
				
			}else if(percentLeft > 72.6 && percentLeft <= 79.2) {
	
				imageid = R.drawable.load_03;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
			
			}else if(percentLeft > 79.2 && percentLeft <= 85.8) {

				imageid = R.drawable.load_02;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
			
			}else if(percentLeft > 85.8 && percentLeft <= 92.4) {

				imageid = R.drawable.load_02;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
			
			}else if(percentLeft > 92.4 && percentLeft <= 99.0) {

				imageid = R.drawable.load_02;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
			
			}else if(percentLeft >= 99.0 && percentLeft <= 100.0) {

				imageid = R.drawable.load_01;
				tv_date_num.setTextColor(Color.parseColor("#33aa55"));
				
			}else {
				
				// Above 100 the image is load_01 and no colour is set, so the text keeps its
				// previous colour.
				imageid = R.drawable.load_01;
			}
		}
		return imageid;
	}
	/**
	 * 动态显示局部的数据，如果是当天则显示设置的提醒时间，否则显示距离提醒还有几天；
	 * @param timeLeft 当前提醒事件的提醒时间减去系统的当前时间
	 * @param tv_date_num 
	 * @param tv_date_title
	 * @param alertCategory
	 * @param item
	 * @return 始终为0
	 */
	public int alertText(double timeLeft,TextView tv_date_num,
			TextView tv_date_title,AlertCategory alertCategory,AlertItems item) {
		
		 long alertTime = item.getAlertTime();
		 TimerTools timerTools = new TimerTools();
		 int days = timerTools.getDayCount(alertTime);
		 int systemDays = timerTools.getDayCount(System.currentTimeMillis());
		 
		 // getDayCount counts day-of-year plus 365 per year of difference, so this is a day count
		 // that ignores leap days. For example, day 10 of next year against today's day 360 gives
		 // 365 + 10 - 360 = 15. Zero or less shows "今天" with the category's alert hour.
		 if(days - systemDays <= 0) {
			 
			 tv_date_num.setText("今天");
			 tv_date_title.setText(alertCategory.getAlertHour());
			 
		 }else {
			 
			 tv_date_num.setText(String.valueOf(days - systemDays));
			 tv_date_title.setText("天后");
		 }
		 
		// The return value carries no information; callers rely only on the text views being set.
		return 0;
		
	}
	
	
}
