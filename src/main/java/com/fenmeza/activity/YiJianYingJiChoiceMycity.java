/*
 * Lists provinces and their cities from the database in an expandable list and shows the current
 * location name if one is known. Tapping a city returns the province name and a city name to the
 * caller with result code YJYJCM, then closes the screen. For four provinces, the province name
 * itself is returned as the city name. YiJianYingJiActivity stores both values and requests phone
 * data for that province.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.Province;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.adapter.ChoiceCityExpandableListViewAdapter;
import com.fenmeza.internet.Entity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class YiJianYingJiChoiceMycity extends Activity {

	private ArrayList<Province> provinceList;
	private String cityName;
	private ExpandableListView expandableListView;
	private TextView show_city_name;
	/**
	 * Result code that YiJianYingJiActivity.onActivityResult checks to recognise a city choice.
	 */
	public static int YJYJCM=90;
	public View.OnClickListener backImageView=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianyingji_choice_mycity);
		
		show_city_name=(TextView) findViewById(R.id.show_city_name);
		expandableListView=(ExpandableListView) findViewById(R.id.expandableListView1);
		ImageView backImageView=(ImageView) findViewById(R.id.back_imageView);
		backImageView.setOnClickListener(this.backImageView);
		
		DBControl dbControl=DBControl.getDbControlInstence(this);
		dbControl.close();
		// Groups are provinces and children are their cities; childClickListener indexes this list
		// directly by groupPosition and childPosition.
		provinceList=dbControl.readProvinceAndCity();
		ChoiceCityExpandableListViewAdapter adapter=new ChoiceCityExpandableListViewAdapter(YiJianYingJiChoiceMycity.this,provinceList);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(childClickListener);
		// The label keeps its layout text when no location name is set.
		if(Entity.getLocationName()!=null){
			show_city_name.setText(Entity.getLocationName());
		}
		PushAgent.getInstance(this).onAppStart(); 
	}
	
	public ExpandableListView.OnChildClickListener childClickListener=new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView arg0, View arg1,
				int groupPosition, int childPosition, long arg4) {
			Province province=provinceList.get(groupPosition);
			cityName=province.getCityList().get(childPosition).getName();
			
					
			Intent intent=new Intent();
			intent.putExtra("cityName", cityName);
			
			// For these four provinces, the province name overwrites the cityName extra set above;
			// tapping any child under "上海" returns cityName "上海".
			if("北京".equals(province.getName())){
				intent.putExtra("cityName",province.getName());
			}else if("天津".equals(province.getName())){
				intent.putExtra("cityName",province.getName());
			}else if("重庆".equals(province.getName())){
				intent.putExtra("cityName",province.getName());
			}else if("上海".equals(province.getName())){
				intent.putExtra("cityName",province.getName());
			}else{
				intent.putExtra("cityName",cityName);
			}
			// provinceName is always set; the caller uses it for the broadcast and area requests.
			intent.putExtra("provinceName",province.getName());
			// setResult must come before finish so that the caller receives the result code and
			// data.
			setResult(YJYJCM, intent);
			finish();
			return false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YiJianYingJiChoiceMycity"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianYingJiChoiceMycity"); 
		MobclickAgent.onPause(this);
	}
}
