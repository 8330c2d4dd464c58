/*
 * Shows a list of traffic-violation point-clearing articles for content module 70. It reads a
 * downloaded JSON file from external storage and falls back to a server request only when that
 * file is missing. Both paths parse the text with ParseJsonTools into ContentFinalPage items and
 * bind them to the ListView through a RiChangFuWuFinalPageAdapter. The request is asynchronous:
 * requsetList gives the handler and the XIAOFEN code to RequestServices, and handleMessage builds
 * the list from the reply's "value" string.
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

/**
 * 日常服务消分界面
 */
public class RiChangFuWuXiaoFen extends Activity {
	private ListView listview;
	/**
	 * handleMessage accepts only messages whose what equals this code, which is the same value
	 * passed in requsetList.
	 */
	public int XIAOFEN = 5455667;
	// 监听
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			RiChangFuWuXiaoFen.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richangfuwu_listview_avtivity);
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		listview = (ListView) findViewById(R.id.listView);
		((TextView) findViewById(R.id.title_name)).setText("违章消分");
		PushAgent.getInstance(this).onAppStart();
		File file = new File(AppConstant.DownLoadPathFile
				+ "日常用车/usecar/" + "newsList.json." + 70 + ".json");
		if (file.exists()) {
			String jsonStr = FileTools.readSDFile(file);
			List<ContentFinalPage> listCFP = null;
			try {
				listCFP = new ParseJsonTools().parseAppYongCheJson(jsonStr,
						this);
				for (ContentFinalPage cfp : listCFP) {
					// With any "%@" removed, the remote path becomes a prefix of the image name,
					// and image_path is pointed at the local usecar folder; for example, "pic%@"
					// with "b.jpg" yields name "pic/b.jpg".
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
		builder.append("?appmoduleid=70");
		RequestServices rs = new RequestServices();
		// Returns at once; the parsed reply reaches handler later under the XIAOFEN code.
		rs.getJsonObjectGetByPull(this, builder.toString(), handler, null,
				XIAOFEN, dialog);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// No Bundle means the request failed, so only a toast is shown.
			if (bundle != null) {
				String strValue = bundle.getString("value");
				try {
					if (msg.what == XIAOFEN) {
						// Network items skip the image-path rewrite done for the cached file and
						// keep the server's values.
						List<ContentFinalPage> listCFP = new ParseJsonTools()
								.parseAppYongCheJson(strValue, RiChangFuWuXiaoFen.this);
						RiChangFuWuFinalPageAdapter adapter = new RiChangFuWuFinalPageAdapter(
								RiChangFuWuXiaoFen.this);
						adapter.setData(listCFP);
						listview.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(RiChangFuWuXiaoFen.this, "服务器连接失败!",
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
		// Start and end must use the same page name for Umeng to pair them.
		MobclickAgent.onPageStart("RiChangFuWuXiaoFen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiChangFuWuXiaoFen");
		MobclickAgent.onPause(this);
	}
}
