/*
 * Shows the operation guide list for the current car: a previously downloaded guide JSON is read
 * from local storage when present, otherwise the guide is fetched over HTTP. Either way it is
 * parsed into CaoZuoZhiNan items, which go into a CaoZuoZhiNanAdapter together with the cached
 * selections stored in the database. The network reply arrives through handler, tagged with
 * CaoZuoZN, and repeats the same parse-and-bind steps. onActivityResult pushes fresh cached rows
 * into the existing adapter, so it relies on one of those paths having built it.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.CaoZuoZhiNan;
import com.fenmeza.Javabean.CaoZuoZhiNanCache;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.CaoZuoZhiNanAdapter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CaoZuoZhiNanActivity extends Activity {
	/**
	 * Message tag handed to the request and matched in handleMessage to recognise its reply.
	 */
	private int CaoZuoZN = 0x05;
	private ListView listView;
	private MyCar myCar;
	CaoZuoZhiNanAdapter caoZuoZhiNanAdapter;
	private ArrayList<CaoZuoZhiNan> caoZuoZhiNanList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caozuozhinan);
		myCar = Entity.getMyCar();

		TextView current_carname = (TextView) findViewById(R.id.current_carname);
		current_carname.setText("当前的车型:" + myCar.getName() + " "
				+ myCar.getCarInfo());

		listView = (ListView) findViewById(R.id.listView1);

		ImageView imageView = (ImageView) findViewById(R.id.back_imageView);
		imageView.setOnClickListener(backImageLintener);

		// The server URL is built up front but used only when no local copy exists; autoid is the
		// car's info ID, so an ID of 12 ends the URL with ?autoid=12.
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.service.example/operationGuide/getAutoOperationGuide.json");
		builder.append("?autoid=" + myCar.getCarInfoID());

		File file = new File(AppConstant.DownLoadPathFile + "操作指南/operationGuide/getAutoOperationGuide.json");
		if (file.exists()) {
			String jsonStr = FileTools.readSDFile(file);
			// Paths in the stored JSON carry the placeholder %@, which is replaced by the folder
			// holding the file so parsed entries point into that local directory.
			String newStr = jsonStr.replace("%@", file.getParent());

			try {
				caoZuoZhiNanList = new ParseJsonTools()
						.parseCaoZuoZhiNan(newStr, this);

				// The stored selections are passed to the adapter through setData, alongside the
				// parsed list.
				DataBaseOperation dbo = new DataBaseOperation();
				List<CaoZuoZhiNanCache> caoZuoZhiNanCacheList = dbo
						.getCaoZuoZhiNanData(this);

				caoZuoZhiNanAdapter = new CaoZuoZhiNanAdapter(
						CaoZuoZhiNanActivity.this, caoZuoZhiNanList, myCar);
				caoZuoZhiNanAdapter.setData(caoZuoZhiNanCacheList);
				listView.setAdapter(caoZuoZhiNanAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// No local copy, so the list stays empty until handler receives the reply.
			requestSerice(builder.toString());
		}

		PushAgent.getInstance(this).onAppStart();
	}

	public View.OnClickListener backImageLintener = new View.OnClickListener() {
		public void onClick(View v) {
			CaoZuoZhiNanActivity.this.finish();
		}
	};

	public void requestSerice(String url) {
		Dialog dialog = new DialogTools().getWaitDialog(CaoZuoZhiNanActivity.this);
		RequestServices requestServices = new RequestServices();
		requestServices.getJsonObjectGetByPull(CaoZuoZhiNanActivity.this,
				url, handler, null, CaoZuoZN, dialog);
	}

	/**
	 * Created while the activity is constructed on the UI thread, so replies run there and may
	 * touch listView directly; the JSON arrives under the key value, and a null bundle counts as a
	 * failed connection.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CaoZuoZN) {
				Bundle bundle = msg.getData();

				if (bundle != null) {
					String valueStr = bundle.getString("value");
					try {
						// A parse error is only logged, and without a list no adapter is built.
						caoZuoZhiNanList = new ParseJsonTools()
								.parseCaoZuoZhiNan(valueStr,
										CaoZuoZhiNanActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (caoZuoZhiNanList == null) {
						return;
					}

					DataBaseOperation dbo = new DataBaseOperation();
					List<CaoZuoZhiNanCache> caoZuoZhiNanCacheList = dbo
							.getCaoZuoZhiNanData(CaoZuoZhiNanActivity.this);

					caoZuoZhiNanAdapter = new CaoZuoZhiNanAdapter(
							CaoZuoZhiNanActivity.this, caoZuoZhiNanList, myCar);
					caoZuoZhiNanAdapter.setData(caoZuoZhiNanCacheList);
					listView.setAdapter(caoZuoZhiNanAdapter);
				} else {
					Toast.makeText(CaoZuoZhiNanActivity.this, "服务器连接失败!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("CaoZuoZhiNanActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	/**
	 * Ends the page and session opened in onResume; the page name must match the one given to
	 * onPageStart.
	 */
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("CaoZuoZhiNanActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Ignores requestCode and resultCode and simply rereads the cached rows, picking up changes
	 * such as those CaoZuoZhiNanFinalPage writes in its onPause.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DataBaseOperation dbo = new DataBaseOperation();
		List<CaoZuoZhiNanCache> caoZuoZhiNanCacheList = dbo
				.getCaoZuoZhiNanData(CaoZuoZhiNanActivity.this);

		caoZuoZhiNanAdapter.setData(caoZuoZhiNanCacheList);
	}
}
