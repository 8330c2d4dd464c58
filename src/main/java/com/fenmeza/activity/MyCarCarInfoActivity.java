/*
 * Shows every car model of one series grouped under year-style headers, with the series id and
 * name taken from the launching intent. initListViewData reads the year styles of the series, and
 * for each one adds a separator row followed by its car infos, so the adapter's row order follows
 * the database order; the adapter is attached only once filled. Page timing is reported to the
 * analytics SDK between onResume and onPause.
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
import com.fenmeza.fragment.adapter.MyCarInfoAdapterAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyCarCarInfoActivity extends Activity{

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
		// Falls back to -1 when the extra is absent, and that value is queried unchanged.
		seriesID = intent.getIntExtra("seriesID", -1);
		// May be null if the extra is absent; it is handed to the adapter as is.
		seriesName = intent.getStringExtra("seriesName");
		PushAgent.getInstance(MyCarCarInfoActivity.this).onAppStart();
		initListViewData(seriesID);

	}

	private void initListViewData(int seriesID) {
		DBControl dbControl = DBControl.getDbControlInstence(MyCarCarInfoActivity.this);
		ArrayList<CarYearStyle> carYearStyleList = readCarYearStyleBySeriesID(seriesID, dbControl); 
		MyCarInfoAdapterAdapter myCarInfAdapter = new MyCarInfoAdapterAdapter(MyCarCarInfoActivity.this,seriesName);
		int carYearStyleListSize = carYearStyleList.size();
		// With two year styles holding 3 and 1 cars, the list gets six rows: header, 3 cars,
		// header, 1 car.
		for(int i=0;i<carYearStyleListSize;i++){
			CarYearStyle carYearStyle = carYearStyleList.get(i);
			String carYearStyleName = carYearStyle.getName();
			myCarInfAdapter.addSeparatorItem(carYearStyleName);
			ArrayList<CarInfo> carInfoList = readCarInfoByCarYearStyleID(carYearStyle.getId(),dbControl);
			for(CarInfo carInfo: carInfoList){
				myCarInfAdapter.additem(carInfo);
			}
		}
		// Set after all rows are added, so no change notification is needed.
		listView.setAdapter(myCarInfAdapter);
	}

	public ArrayList<CarYearStyle> readCarYearStyleBySeriesID(int seriesID,DBControl dbControl){
		ArrayList<CarYearStyle> carYearStyleList = dbControl.readCarYearBySeriesID(seriesID);
		return carYearStyleList;
	}
	
	public ArrayList<CarInfo> readCarInfoByCarYearStyleID(int carYearStyleID,DBControl dbControl){
		ArrayList<CarInfo> carInfoList = dbControl.readCarInfoByCarYearStyleID(carYearStyleID);
		return carInfoList;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCarCarInfoActivity"); 
		MobclickAgent.onResume(this);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCarCarInfoActivity"); 
		MobclickAgent.onPause(this);
	}
}
