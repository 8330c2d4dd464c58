/*
 * Builds the same year-style grouped list of car models for one series as the first info screen,
 * but fills a MyCarInfoAdapterAdapter2 and reports no analytics page timing. The series id and
 * name come from the launching intent; each year style adds a header row and then its car infos,
 * and the adapter is attached once complete.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmeza.Javabean.CarInfo;
import com.fenmeza.Javabean.CarYearStyle;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.adapter.MyCarInfoAdapterAdapter2;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyCarCarInfoActivity2 extends Activity{

	private ListView listView;
	int seriesID;
	String seriesName;
	public static int MCIA = 34384758;
	public OnClickListener backImageView = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_car_info);
		ImageView backImage = (ImageView)findViewById(R.id.back_imageView);
		backImage.setOnClickListener(backImageView);
		listView = (ListView)findViewById(R.id.listView1);
		Intent intent = getIntent();
		// A missing extra yields -1, which goes to the query unchanged.
		seriesID = intent.getIntExtra("seriesID", -1);
		seriesName = intent.getStringExtra("seriesName");
		PushAgent.getInstance(MyCarCarInfoActivity2.this).onAppStart();
		initListViewData(seriesID);

	}

	private void initListViewData(int seriesID) {
		DBControl dbControl = DBControl.getDbControlInstence(MyCarCarInfoActivity2.this);
		ArrayList<CarYearStyle> carYearStyleList = readCarYearStyleBySeriesID(seriesID, dbControl); 
		MyCarInfoAdapterAdapter2 myCarInfAdapter = new MyCarInfoAdapterAdapter2(MyCarCarInfoActivity2.this,seriesName);
		int carYearStyleListSize = carYearStyleList.size();
		// Rows are appended in query order, so headers and their cars stay adjacent: one year
		// style with 2 cars gives the rows header, car, car.
		for(int i=0;i<carYearStyleListSize;i++){
			CarYearStyle carYearStyle = carYearStyleList.get(i);
			String carYearStyleName = carYearStyle.getName();
			myCarInfAdapter.addSeparatorItem(carYearStyleName);
			ArrayList<CarInfo> carInfoList = readCarInfoByCarYearStyleID(carYearStyle.getId(),dbControl);
			for(CarInfo carInfo: carInfoList){
				myCarInfAdapter.additem(carInfo);
			}
		}
		// Attached once fully filled, so no notifyDataSetChanged call is needed.
		listView.setAdapter(myCarInfAdapter);
	}

	public ArrayList<CarYearStyle> readCarYearStyleBySeriesID(int seriesID,DBControl dbControl){
		ArrayList<CarYearStyle> carYearStyleList = dbControl.readCarYearBySeriesID(seriesID);
		return carYearStyleList;
	}

	/**
	 * The argument is a year-style id.
	 */
	public ArrayList<CarInfo> readCarInfoByCarYearStyleID(int carYearStyleID,DBControl dbControl){
		// Returns the database result directly, without copying or filtering.
		ArrayList<CarInfo> carInfoList = dbControl.readCarInfoByCarYearStyleID(carYearStyleID);
		return carInfoList;
	}
}
