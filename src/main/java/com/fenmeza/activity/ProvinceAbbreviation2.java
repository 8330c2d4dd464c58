/*
 * Same picker as ProvinceAbbreviation: grid cells show the entries of R.array.abbreviation, and a
 * tap returns the chosen entry as "provinceAbb" with result code PA. The one difference is that
 * onCreate also sets the lvse color as the background of relativeLayout1.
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

public class ProvinceAbbreviation2 extends Activity {

	/**
	 * Same value as ProvinceAbbreviation.PA, 4674. A caller that checks only the result code
	 * cannot tell which picker answered.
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
		
		View parentlayout = this.findViewById(R.id.relativeLayout1);
		// The background is set after the adapter, and it is the only visual change from
		// ProvinceAbbreviation.
		parentlayout.setBackgroundResource(R.color.lvse);
		
	}
	
	
	
	public View.OnClickListener backImageView = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ProvinceAbbreviation2.this.finish();
			
		}
	};
	
	/**
	 * Loads the entry array in its instance initializer, so it must be built from onCreate or
	 * later. Item ids are positions.
	 */
	public class GridViewAdapter extends BaseAdapter {
		
		String[] citysAbbreviation;
		
		{
			
			citysAbbreviation = ProvinceAbbreviation2.this.getResources().getStringArray(R.array.abbreviation);
			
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
			// A fresh item view is inflated on each call, with a click listener bound to that
			// position.
			View layout_item = LayoutInflater.from(ProvinceAbbreviation2.this)
												.inflate(R.layout.city_abbreviation_item, null, false);
			TextView point = (TextView) layout_item.findViewById(R.id.textView1);
			point.setText(citysAbbreviation[position]);
			layout_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// The extra key must be "provinceAbb" because the caller reads that key.
					intent.putExtra("provinceAbb", citysAbbreviation[position]);
					ProvinceAbbreviation2.this.setResult(PA, intent);
					
					ProvinceAbbreviation2.this.finish();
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
		// Analytics records this screen under the same page name as ProvinceAbbreviation, so the
		// two screens are counted together.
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
