/*
 * Shows the car series of one brand grouped under factory headers, with the brand id taken from
 * the launching intent. initListViewData reads the brand's factories, and for each one appends a
 * separator row with the factory name followed by that factory's series. It then attaches the
 * filled adapter, which also receives the brand id. Page timing is reported to the analytics SDK
 * between onResume and onPause.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmeza.Javabean.CarFactory;
import com.fenmeza.Javabean.CarSeries;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.adapter.MyCarCarSeriesAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyCarCarSeriesActivity extends Activity {

	private ListView listView;

	private int brandID;

	public OnClickListener backImageView = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_car_series);
		ImageView backImage = (ImageView)findViewById(R.id.back_imageView);
		backImage.setOnClickListener(backImageView);
		listView = (ListView)findViewById(R.id.listView1);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent; the value is passed on to both the query and
		// the adapter.
		brandID = intent.getIntExtra("brandID", -1);
		PushAgent.getInstance(MyCarCarSeriesActivity.this).onAppStart();
		initListViewData(brandID);
	}

	private void initListViewData(int id) {
		DBControl dbControl = DBControl.getDbControlInstence(MyCarCarSeriesActivity.this);
		ArrayList<CarFactory> carFactoryList = searchCarFactoryByBrandID(id,dbControl) ; 
		MyCarCarSeriesAdapter myCarSera = new MyCarCarSeriesAdapter(MyCarCarSeriesActivity.this,id);
		int carFactoryListSize = carFactoryList.size();
		// With factory A holding 2 series and factory B holding 1, the rows are: A header, 2
		// series, B header, 1 series.
		for(int i=0;i<carFactoryListSize;i++){
			CarFactory carFactory = carFactoryList.get(i);
			String carFactoyName = carFactory.getName();
			myCarSera.addSeparatorItem(carFactoyName);
			ArrayList<CarSeries> carSeriesList = searchSeriesByFactoryID(carFactory.getId(),dbControl);
			for(CarSeries carSeries:carSeriesList){
				myCarSera.additem(carSeries);
			}
		}
		// Set only after every row is added, so no change notification follows.
		listView.setAdapter(myCarSera);
	}

	public ArrayList<CarFactory> searchCarFactoryByBrandID(int id, DBControl dbControl){
		ArrayList<CarFactory> carFactoryList = dbControl.readCarFactory(id);
		return carFactoryList;
	}

	public ArrayList<CarSeries> searchSeriesByFactoryID(int id, DBControl dbControl){
		ArrayList<CarSeries> carSeriesList = dbControl.readCarSeriesByCarFactoryID(id);
		return carSeriesList;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCarCarSeriesActivity"); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCarCarSeriesActivity"); 
		MobclickAgent.onPause(this);
	}
}
