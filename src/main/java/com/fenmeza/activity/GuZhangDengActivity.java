/*
 * Shows warning-lamp entries in a grid under a row of tabs built from the guzhangdeng_title string
 * array. Each tab click maps the tab's index to a lamp-list URL and a shape number, and changeTab
 * loads data through readOffLine and recolors the tab strip. readOffLine prefers a downloaded JSON
 * file and otherwise requests the URL, whose reply reaches the handler under the GZD tag. Both
 * paths parse into the shared list field and set a new adapter on the grid.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.Lamp;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.GuZhangDengAdapter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GuZhangDengActivity extends Activity {
	private LinearLayout title_linearlayout;
	/**
	 * Tab views in title order; a tab's index is also its view id and the position changeTab
	 * highlights.
	 */
	private List<View> tabViews = new ArrayList<View>();// 子布局
	private int titleSize;
	private String[] titleName;
	private GridView gridView;
	/**
	 * Message tag the handler checks so it only handles lamp-list replies.
	 */
	private int GZD = 5985;
	/**
	 * Lamps last parsed from either the offline file or the network reply.
	 */
	ArrayList<Lamp> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guzhangdeng_activity);
		gridView = (GridView) findViewById(R.id.gridView);
		title_linearlayout = (LinearLayout) findViewById(R.id.title_linearlayout);
		titleName = getResources().getStringArray(R.array.guzhangdeng_title);
		ImageView imageView = (ImageView) findViewById(R.id.back_imageView);
		imageView.setOnClickListener(backImageLintener);
		titleSize = titleName.length;

		PushAgent.getInstance(this).onAppStart();
		addTitleView();
	}
	
	private void addTitleView() {
		for (int i = 0; i < titleSize; i++) {
			LinearLayout title_item_view = (LinearLayout) LayoutInflater.from(
					GuZhangDengActivity.this).inflate(R.layout.contentmodle_title_item,
					null, false);
			title_item_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			TextView title_item_listTextView = (TextView) title_item_view
					.findViewById(R.id.title_name);
			title_item_listTextView.setText(titleName[i]);
			// The index is used as the view id so the click switch below can map it to a URL.
			title_item_view.setId(i);
			tabViews.add(title_item_view);
			title_linearlayout.addView(title_item_view);
			View tabItem = tabViews.get(i);
			tabItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tab 0 lists all lamps with page size 200; tabs 1 to 9 filter by a shape
					// value that is also passed on to pick the offline file, and ids outside 0 to
					// 9 do nothing.
					switch (v.getId()) {
					case 0:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?pagesize=200",0);
						break;
					case 1:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=3",3);
						break;
					case 2:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=1",1);
						break;
					case 3:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=2",2);
						break;
					case 4:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=8",8);
						break;
					case 5:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=4",4);
						break;
					case 6:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=7",7);
						break;
					case 7:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=6",6);
						break;
					case 8:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=5",5);
						break;
					case 9:
						changeTab(v.getId(),"http://api.carservice.example/lamp/lampList.json?shape=9",9);
						break;
					}
				}
			});
		}
		// Selects and loads the first tab once all tabs exist, since changeTab walks every entry
		// of tabViews.
		changeTab(0,"http://api.carservice.example/lamp/lampList.json?pagesize=200",0);
	}
	

	private void changeTab(int position,String url,int shape) {
		readOffLine(position,url,shape);
		for (int i = 0; i < titleSize; i++) {
			View tabItem = tabViews.get(i);
			TextView title_name = (TextView) tabItem.findViewById(R.id.title_name);
			TextView title_bottom = (TextView) tabItem
					.findViewById(R.id.title_bottom_color);
			// The selected tab gets the checked underline and text colors; every other tab is
			// reset.
			if (i == position) {
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_checked_color));
				title_name.setTextColor(getResources().getColor(R.color.juhuang_se));
			} else {
				title_name.setTextColor(getResources().getColor(R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_nochecked_color));
			}
		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==GZD){
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String alue = bundle.getString("value");
					try{
						list = new ParseJsonTools().parseLamp(alue,GuZhangDengActivity.this);
					}catch(JSONException e){
						e.printStackTrace();
					}
					// A new adapter is set on each reply from whatever list holds after parsing.
					GuZhangDengAdapter guZhangDengAdapter = new GuZhangDengAdapter(GuZhangDengActivity.this, list);
					gridView.setAdapter(guZhangDengAdapter);
				} else {
					Toast.makeText(GuZhangDengActivity.this,"服务器连接失败!",Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	public View.OnClickListener backImageLintener = new View.OnClickListener() {
		public void onClick(View v) {
			GuZhangDengActivity.this.finish();
		}
	};
	
	public void readOffLine(int position,String url,int shape){
		String pStr ;
		// The offline file name depends on the tab: tab 0 reads lampList.json, others append the
		// shape, e.g. shape 3 reads lampList.json.3.json.
		if(position==0){
			pStr = "";
		}else{
			pStr = ".".concat(shape+"");
			pStr = pStr.concat(".json");
		}
		File file = new File(AppConstant.DownLoadPathFile+"故障灯/lamp/"+"lampList.json"+pStr);
		if(file.exists()){
			String jsonStr = FileTools.readSDFile(file);
			jsonStr = jsonStr.replace("%@", "file://"+AppConstant.DownLoadPathFile+"故障灯/lamp/");
			try {
				list = new ParseJsonTools().parseLamp(jsonStr,GuZhangDengActivity.this);
				GuZhangDengAdapter guZhangDengAdapter = new GuZhangDengAdapter(GuZhangDengActivity.this, list);
				// Only the offline path calls isDown(true); adapters built from network replies
				// never set it.
				guZhangDengAdapter.isDown(true);
				gridView.setAdapter(guZhangDengAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// No downloaded file, so the data is fetched from the server instead.
			requestService(url);
		}
	}
	
	public void requestService(String url){
		Dialog dialog = new DialogTools().getWaitDialog(GuZhangDengActivity.this);
		RequestServices rs = new RequestServices();
		// No list view is passed; the reply reaches handler tagged GZD.
		rs.getJsonObjectGetByPull(GuZhangDengActivity.this,url,handler, null, GZD, dialog);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuZhangDengActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuZhangDengActivity");
		MobclickAgent.onPause(this);
	}
}
