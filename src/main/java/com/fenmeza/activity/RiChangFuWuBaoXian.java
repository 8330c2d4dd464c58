/*
 * Shows a list of vehicle insurance articles for content module 71. It reads a JSON file already
 * downloaded to external storage and sends a server request only when that file is absent. Both
 * paths parse the JSON with ParseJsonTools into ContentFinalPage items and bind them to the single
 * ListView through a RiChangFuWuFinalPageAdapter. The network path is asynchronous: requsetList
 * hands the handler and the XIAOFEN code to RequestServices, and handleMessage later builds the
 * list from the reply's "value" string.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class RiChangFuWuBaoXian extends Activity {
	private ListView listview;
	/**
	 * Message code passed to RequestServices; handleMessage builds the list only when msg.what
	 * equals it, so both uses must keep the same value.
	 */
	public int XIAOFEN = 5455667;
	// 监听
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			RiChangFuWuBaoXian.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richangfuwu_listview_avtivity);
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.title_name)).setText("车辆保险");
		listview = (ListView) findViewById(R.id.listView);
		PushAgent.getInstance(this).onAppStart();
		// The cached file name embeds the module id, so 71 gives
		// .../日常用车/usecar/newsList.json.71.json; it must match the appmoduleid sent in
		// requsetList.
		File file = new File(AppConstant.DownLoadPathFile
				+ "日常用车/usecar/" + "newsList.json." + 71 + ".json");
		if (file.exists()) {
			String jsonStr = FileTools.readSDFile(file);
			List<ContentFinalPage> listCFP = null;
			try {
				listCFP = new ParseJsonTools().parseAppYongCheJson(jsonStr,
						this);
				for (ContentFinalPage cfp : listCFP) {
					// The remote path, with any "%@" marker removed, is prefixed onto the image
					// name, and image_path becomes the local usecar folder; for example, path
					// "img%@" and name "a.png" become name "img/a.png".
					String path = cfp.getImage_path().replace("%@", "");
					cfp.setImage_name(path + "/" + cfp.getImage_name());
					cfp.setImage_path(AppConstant.DownLoadPathFile
							+ "日常用车/usecar");
				}
				RiChangFuWuFinalPageAdapter adapter = new RiChangFuWuFinalPageAdapter(
						this);
				adapter.setData(listCFP);
				listview.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//如果没有存在网络请求
			requsetList();
		}
	}

	/**
	 * 服务器请求目录
	 */
	public void requsetList() {
		Dialog dialog = new DialogTools().getWaitDialog(this);
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.carservice.example/appContent/newsList.json");
		builder.append("?appmoduleid=71");
		RequestServices rs = new RequestServices();
		// This returns before any data arrives; the reply is delivered later to handler with the
		// XIAOFEN code.
		rs.getJsonObjectGetByPull(this, builder.toString(), handler, null,
				XIAOFEN, dialog);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// A null Bundle is treated as a failed connection and only shows a toast.
			if (bundle != null) {
				String strValue = bundle.getString("value");
				try {
					if (msg.what == XIAOFEN) {
						// Unlike the cached path, image fields are not rewritten here, so items
						// keep the values the server sent.
						List<ContentFinalPage> listCFP = new ParseJsonTools()
								.parseAppYongCheJson(strValue, RiChangFuWuBaoXian.this);
						RiChangFuWuFinalPageAdapter adapter = new RiChangFuWuFinalPageAdapter(
								RiChangFuWuBaoXian.this);
						adapter.setData(listCFP);
						listview.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(RiChangFuWuBaoXian.this, "服务器连接失败!",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 页面统计代码
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must be identical in onPageStart and onPageEnd for the two calls to pair
		// up.
		MobclickAgent.onPageStart("RiChangFuWuBaoXian");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiChangFuWuBaoXian");
		MobclickAgent.onPause(this);
	}
}
