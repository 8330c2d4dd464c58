/*
 * Lists the user's saved items. onResume reads every collection row through DataBaseOperation and
 * binds it to a fresh RiChangFuWuFinalPageAdapter, so items added or removed on other screens
 * appear whenever this screen returns. When the list is empty, the placeholder image is shown.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class WoShouCangActivity extends Activity {
	ListView listView;
	ImageView default_image;
	RiChangFuWuFinalPageAdapter adapter;
	DataBaseOperation dbo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_shoucang);
		findViewById(R.id.back_imageView).setOnClickListener(viewClick);
		TextView title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("我的收藏");
		default_image = (ImageView) findViewById(R.id.default_image);
		listView = (ListView) findViewById(R.id.listView);
		
		PushAgent.getInstance(this).onAppStart();
		
		// Created once here and reused by every onResume.
		dbo = new DataBaseOperation();
	}

	public View.OnClickListener viewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				WoShouCangActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoShouCangActivity"); 
	    MobclickAgent.onResume(this);    
		// Reloaded in onResume rather than onCreate so the list reflects changes made while
		// another screen was in front; the result must be non-null for size() to work.
		List<ContentFinalPage> list = dbo.selectAllMyCollection(this);
		if (list.size() == 0) {
			default_image.setVisibility(View.VISIBLE);
		}
		// A new adapter on each resume replaces the previous one instead of updating it.
		adapter = new RiChangFuWuFinalPageAdapter(this);
		adapter.setData(list);
		listView.setAdapter(adapter);
	}
	
	
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoShouCangActivity"); 
	    MobclickAgent.onPause(this);
	}
}
