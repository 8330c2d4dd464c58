/*
 * Lists emergency phone entries of one kind (insurer, rescue company or brand support) and returns
 * the tapped entry to the caller. onCreate reads the whitchOne key, title and request URL from the
 * starting intent. It then fills the list from a cached JSON file named after the kind or, when
 * the cache is absent, from a network request answered on handler. Both paths store the parsed
 * entries in sostelephoneList, which the item click listener indexes by position and sends back
 * with result code YJYJSP and the same whitchOne.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.Sostelephone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.YiJianYingJiSostelephoneAdapter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 选择应急救援电话
 * 
 * @ClassInfo YiJianYingJiSostelephone
 *            [选择应急救援电话]
 */
public class YiJianYingJiSostelephone extends Activity {

	private ListView listView;

	/**
	 * Kept from the intent so it can be returned unchanged with the pick.
	 */
	private int whitchOne;

	private ArrayList<Sostelephone> sostelephoneList;

	/**
	 * 跳转成功标志
	 */
	public static int YJYJSP = 0X43;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yijianyingji_sostelephone);
		TextView titleName = (TextView) this.findViewById(R.id.title_name);
		listView = (ListView) this.findViewById(R.id.listView1);
		ImageView back_imageView = (ImageView) this
				.findViewById(R.id.back_imageView);
		back_imageView.setOnClickListener(backImageView);
		listView.setOnItemClickListener(listViewItemClick);
		Intent intent = this.getIntent();
		whitchOne = intent.getIntExtra("whitchOne", -1);
		String titleNameStr = intent.getStringExtra("titleName");
		titleName.setText(titleNameStr);
		String jsonStr = intent.getStringExtra("jsonStr");
		// 友盟推送启动统计
		PushAgent.getInstance(this).onAppStart();
		File shiguFile= new File(AppConstant.DownLoadPathFile+"应急电话/dictionary/sosTelephone.json.shigu.json");
		File highFile= new File(AppConstant.DownLoadPathFile+"应急电话/dictionary/sosTelephone.json.high.json");
        // The cache is judged present by the accident and highway files. The file for this kind is
        // checked again in readDownLoadPathFile, which loads nothing if it is missing.
        if (shiguFile.exists()&&highFile.exists()) {
        	// A whitchOne matching none of the three IDs loads no list.
        	if (whitchOne==YiJianYingJiSettingPhone.BAOXIAN_ID) {
				readDownLoadPathFile("bx");
        	}else if (whitchOne==YiJianYingJiSettingPhone.JIUYUAN_ID) {
    			readDownLoadPathFile("rescue");
        	}else if (whitchOne==YiJianYingJiSettingPhone.PINPAI_ID) {
    			readDownLoadPathFile("logo");
        	}
		}else {
			requestJson(jsonStr);
		}
	}

	/**
	 * 点击返回
	 */
	public View.OnClickListener backImageView = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 点击某个条目
	 */
	public AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the same list handed to the adapter, so rows and entries line up.
			Sostelephone sostelephone = sostelephoneList.get(position);
			Intent intent = new Intent();
			intent.putExtra("sostelephone", sostelephone);
			intent.putExtra("whitchOne", whitchOne);
			// YJYJSP doubles as the result code the caller tests in onActivityResult.
			YiJianYingJiSostelephone.this.setResult(YJYJSP, intent);
			finish();
		}
	};

	/**
	 * 请求json转化
	 */
	public void requestJson(String reqStr) {
		Dialog waitDialog = new DialogTools().getWaitDialog(this);
		RequestServices requestServices = new RequestServices();
		requestServices.getJsonObjectGetByPull(this, reqStr, handler, null,
				YJYJSP, waitDialog);
	}
	
	/**
	 * 读取临时存下的IO流
	 * @param name 电话类型名称
	 */
	public void readDownLoadPathFile(String name) {
		// For example, the name rescue gives sosTelephone.json.rescue.json under the download
		// path.
		File jsonFile= new File(AppConstant.DownLoadPathFile+"应急电话/dictionary/sosTelephone.json."+name+".json");
        if (jsonFile.exists()) {
			String jsonStr = FileTools.readSDFile(jsonFile);
			try {
				sostelephoneList = new ParseJsonTools().parseSostelephone(
						jsonStr, this);
				YiJianYingJiSostelephoneAdapter adapter = new YiJianYingJiSostelephoneAdapter(
						this, sostelephoneList);
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取救援公司和保险公司列表的网络请求 返回handler
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only replies tagged with YJYJSP, the code passed in requestJson, are handled.
			if (msg.what == YJYJSP) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String valueStr = bundle.getString("value");
					try {
						sostelephoneList = new ParseJsonTools()
								.parseSostelephone(valueStr,
										YiJianYingJiSostelephone.this);
						YiJianYingJiSostelephoneAdapter adapter = new YiJianYingJiSostelephoneAdapter(
								YiJianYingJiSostelephone.this,
								sostelephoneList);
						listView.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A missing bundle is shown as a failed connection and leaves the list empty.
					Toast.makeText(YiJianYingJiSostelephone.this, "服务器连接失败!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YiJianYingJiSostelephone");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianYingJiSostelephone");
		MobclickAgent.onPause(this);
	}
}
