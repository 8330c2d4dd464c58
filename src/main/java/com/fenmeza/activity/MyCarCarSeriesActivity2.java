/*
 * Builds the same factory-grouped list of a brand's car series as the first series screen, but
 * fills a MyCarCarSeriesAdapter2 and reports no analytics page timing. Each factory of the brand
 * named in the intent contributes a header row and then its series, and the adapter, given the
 * brand id, is attached once complete.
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
import com.fenmeza.fragment.adapter.MyCarCarSeriesAdapter2;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyCarCarSeriesActivity2 extends Activity {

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
		// A missing extra gives -1, which both the query and the adapter receive unchanged.
		brandID = intent.getIntExtra("brandID", -1);
		PushAgent.getInstance(MyCarCarSeriesActivity2.this).onAppStart();
		initListViewData(brandID);
	}

	private void initListViewData(int id) {
		DBControl dbControl = DBControl.getDbControlInstence(MyCarCarSeriesActivity2.this);
		ArrayList<CarFactory> carFactoryList = searchCarFactoryByBrandID(id,dbControl) ; 
		MyCarCarSeriesAdapter2 myCarSera = new MyCarCarSeriesAdapter2(MyCarCarSeriesActivity2.this,id);
		int carFactoryListSize = carFactoryList.size();
		// One factory with 3 series yields four rows: its header, then the 3 series in query
		// order.
		for(int i=0;i<carFactoryListSize;i++){
			CarFactory carFactory = carFactoryList.get(i);
			String carFactoyName = carFactory.getName();
			myCarSera.addSeparatorItem(carFactoyName);
			ArrayList<CarSeries> carSeriesList = searchSeriesByFactoryID(carFactory.getId(),dbControl);
			for(CarSeries carSeries:carSeriesList){
				myCarSera.additem(carSeries);
			}
		}
		// Attached after filling, so no notifyDataSetChanged is needed.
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
}
