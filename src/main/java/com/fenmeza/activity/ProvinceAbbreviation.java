/*
 * Shows every entry of R.array.abbreviation as a cell in a grid. Tapping a cell returns that entry
 * under the extra "provinceAbb" with result code PA and closes the screen. Back closes the screen
 * without setting a result.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenmeza.assistant.R;
import com.umeng.analytics.MobclickAgent;

public class ProvinceAbbreviation extends Activity {
	
	/**
	 * Result code that marks a picked entry. MyCarCompileMyCar compares the result code with this
	 * value.
	 */
	public static final int PA = 4674;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_abbreviation);
		GridView gridView = (GridView)this.findViewById(R.id.gridView);
		
		View back_view = this.findViewById(R.id.back_imageView);
		back_view.setOnClickListener(backImageView);
		gridView.setAdapter(new GridViewAdapter());
		
	}
	
	
	
	public View.OnClickListener backImageView = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ProvinceAbbreviation.this.finish();
			
		}
	};
	
	/**
	 * The instance initializer reads the string array through the enclosing activity, so the
	 * adapter must be built once resources are available, as it is in onCreate. Each item id is
	 * its position.
	 */
	public class GridViewAdapter extends BaseAdapter {
		
		String[] citysAbbreviation;
		
		{
			
			citysAbbreviation = ProvinceAbbreviation.this.getResources().getStringArray(R.array.abbreviation);
			
		}
		
		
		@Override
		public int getCount() {
			
			return citysAbbreviation.length;
		}
		
		@Override
		public Object getItem(int arg0) {
			
			return citysAbbreviation[arg0];
		}
		
		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}
		
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new item view is inflated on each call, and each one gets its own click listener
			// bound to its position.
			View layout_item = LayoutInflater.from(ProvinceAbbreviation.this)
												.inflate(R.layout.city_abbreviation_item, null, false);
			TextView point = (TextView) layout_item.findViewById(R.id.textView1);
			point.setText(citysAbbreviation[position]);
			layout_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// The key "provinceAbb" must match the key that the caller reads in
					// onActivityResult.
					intent.putExtra("provinceAbb", citysAbbreviation[position]);
					ProvinceAbbreviation.this.setResult(PA, intent);
					
					ProvinceAbbreviation.this.finish();
				}
			});
			
			return layout_item;
		}
		
	}
	
	
	
	/**
	 * @ 管理!!
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		MobclickAgent.onPageStart("ProvinceAbbreviation"); // 保证 onPageEnd 在onPause
															// 之前调用,因为 onPause
															// 中会保存信息."ProvinceAbbreviation"为页面名称,可自定义
		MobclickAgent.onResume(this); // 友盟
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd("ProvinceAbbreviation"); // 保证 onPageEnd 在onPause
															// 之前调用,因为 onPause
															// 中会保存信息.
		MobclickAgent.onPause(this);
	}
	
}
