/*
 * Menu screen for daily services. Five rows each open their own service activity, and the back
 * image closes the screen. Every click is routed through one listener that branches on the view
 * id. Page start and end are reported to Umeng analytics in onResume and onPause.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenmeza.assistant.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 日常服务模块
 */
public class RiChangFuWu extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richangfuwu_activity);
		
		// All rows and the back image share clickListener, so adding a row needs both a listener
		// here and a case in its switch.
		findViewById(R.id.layout1).setOnClickListener(clickListener);
		findViewById(R.id.layout2).setOnClickListener(clickListener);
		findViewById(R.id.layout3).setOnClickListener(clickListener);
		findViewById(R.id.layout4).setOnClickListener(clickListener);
		findViewById(R.id.layout5).setOnClickListener(clickListener);
		
		TextView title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("日常服务");
		
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		PushAgent mPushAgent = PushAgent.getInstance(RiChangFuWu.this);
		mPushAgent.onAppStart();
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			Intent intent = null;
			// A new Intent is built on each click.
			switch ( v.getId() )
			{
				// Each row opens its screen on top of this one, so pressing back returns here.
				case R.id.layout1:	// 验车
					intent = new Intent( RiChangFuWu.this, RiChangFuWuYanChe.class );
					startActivity(intent);
					break;
				case R.id.layout2:
					intent = new Intent( RiChangFuWu.this, RiChangFuWuXiaoFen.class );
					startActivity(intent);	
					break;
				case R.id.layout3:	// 保险
					intent = new Intent( RiChangFuWu.this, RiChangFuWuBaoXian.class );
					startActivity(intent);	
					break;
				case R.id.layout4:	// 检查
					intent = new Intent( RiChangFuWu.this, RiChangFuWuJianCha.class );
					startActivity(intent);	
					break;
				case R.id.layout5:	// 自驾游
					intent = new Intent( RiChangFuWu.this, RiChangFuWuZiJiaYou.class );
					startActivity(intent);	
					break;
				case R.id.back_imageView:	
					finish();
					break;
				// Clicks from any other view are ignored.
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("RiChangFuWu"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// This closes the page started in onResume, so analytics sees matched pairs.
		MobclickAgent.onPageEnd("RiChangFuWu");
		MobclickAgent.onPause(this);
	}
	
}
