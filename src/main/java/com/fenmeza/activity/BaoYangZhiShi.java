/*
 * Loads one fixed list of care articles and shows it in a plain list view. onCreate starts the
 * request behind a wait dialog; the reply reaches handler tagged XIAOFEN, is parsed into
 * ContentFinalPage items and put into a new adapter. Back on the dialog cancels the request, and
 * onResume and onPause report page visits.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter2;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONException;

public class BaoYangZhiShi extends Activity {
	private ListView listview;

	/**
	 * Message code for the list reply, matched against msg.what in handleMessage.
	 */
	public int XIAOFEN = 5455667;
	/**
	 * Kept so Back on the wait dialog can cancel the request.
	 */
	RequestHandle requestHandle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richangfuwu_listview_avtivity);
		findViewById(R.id.back_imageView).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.title_name)).setText("保养知识");
		listview = (ListView) findViewById(R.id.listView);
		requsetList();
		// Tells the push library the app has started; it runs after the request is sent.
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Requests module 50, giving "newsList.json?appmoduleid=50", with the reply routed to handler
	 * as XIAOFEN.
	 */
	public void requsetList() {
		Dialog dialog = new DialogTools().getWaitDialog(this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.autoservice.example/appContent/newsList.json");
		builder.append("?appmoduleid="+50);
		RequestServices rs = new RequestServices();
		requestHandle = rs.getJsonObjectGetByPull(this, builder.toString(),
				handler, null, XIAOFEN, dialog);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
			// Only Back cancels, and only once a request exists; returning false leaves the key to
			// the dialog.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& requestHandle != null) {
				requestHandle.cancel(true);
			}
			return false;
		}
	};
	/**
	 * A null bundle means the request failed and shows a toast; a JSON error is printed and the
	 * list stays empty.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			if (bundle != null) {
				String strValue = bundle.getString("value");
				try {
					if (msg.what == XIAOFEN) {
						List<ContentFinalPage> listCFP = new ParseJsonTools()
								.parseAppYongCheJson(strValue,
										BaoYangZhiShi.this);
						// A new adapter is built for each reply, so it replaces whatever the list
						// showed before.
						RiChangFuWuFinalPageAdapter2 adapter = new RiChangFuWuFinalPageAdapter2(
								BaoYangZhiShi.this);
						adapter.setData(listCFP);
						listview.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(BaoYangZhiShi.this, "服务器连接失败!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Page and session tracking start here and end in onPause under the same page name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BaoYangZhiShi");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BaoYangZhiShi");
		MobclickAgent.onPause(this);
	}
}
