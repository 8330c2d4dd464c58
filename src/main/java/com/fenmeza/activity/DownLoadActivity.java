/*
 * Lists offline data files: the list first fills from the local DownFileDao store, and then a JSON
 * list fetched from a server is merged into it. onCreate injects views, loads stored entries into
 * AppListAdapter and starts requestJson, which shows a wait dialog whose back key cancels the
 * request. The reply reaches handler, which parses it. Handler then either adds entries not yet
 * listed to the adapter or, when nothing was stored, shows and saves the fetched list. The back
 * key and back icon send the task to the background instead of closing it, and onDestroy asks the
 * adapter to close its thread.
 */
package com.fenmeza.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fenmeza.Javabean.DownFile;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DownFileDao;
import com.fenmeza.fragment.adapter.AppListAdapter;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DownLoadActivity extends BaseActivity {
	/**
	 * The injected fields are package-visible because the generated injector assigns them
	 * directly.
	 */
	@InjectView(R.id.download_list)
	ListView download_list;
	AppListAdapter adapter;
	DownFileDao downLoadFileDao;
	List<DownFile> list;
	HashMap<Integer, DownFile> hashMap;
	@InjectView(R.id.item_parent)
	LinearLayout itemParent;
	int DOWN;
	/**
	 * Handle of the running request, kept so the wait dialog's back key can cancel it.
	 */
	RequestHandle rtHandle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		ButterKnife.inject(this);
		adapter = new AppListAdapter(DownLoadActivity.this);
		list = createDatabase();
		adapter.setData(list);
		adapter.setListView(download_list);
		download_list.setAdapter(adapter);
		requestJson();
	}
	@Override
	protected void broadcastExit() {
		// Hook from BaseActivity that closes this screen.
		finish();
	}
	@OnClick(R.id.back_imageView)
	public void back(){
		// Moves the whole task to the background, keeping this activity alive rather than
		// finishing it.
		moveTaskToBack(true);
	}
	public List<DownFile> createDatabase() {
		downLoadFileDao = DownFileDao.getInstance(DownLoadActivity.this);
		return downLoadFileDao.getAllDownFile();
	}
	public void requestJson() {
		Dialog dialog = new DialogTools().getWaitDialog(DownLoadActivity.this);
		// The listener is attached before show, so back is caught for the whole wait.
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		RequestServices rs = new RequestServices();
		rtHandle = rs.getJsonObjectGetByPull(DownLoadActivity.this, "http://api.offline-data.example/appOfflineData/list.json", handler, null, DOWN, dialog);
	}
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// rtHandle may still be null if back arrives before getJsonObjectGetByPull has
			// returned.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && rtHandle != null) {
				rtHandle.cancel(true);
			}
			// Returning false lets the dialog handle back in its usual way after the cancel.
			return false;
		}
	};
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取Bundle数据区
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String strValue = bundle.getString("value");
			try {
			
			ParseJsonTools parseJsonTools = new ParseJsonTools();
			ArrayList<DownFile> fileList = parseJsonTools.parseDownLoadFile(strValue, DownLoadActivity.this);
			// Merge case example: with stored IDs 1 and 2 and fetched IDs 2 and 3, only entry 3
			// goes to setListData, while the map passed to addData holds both 2 and 3.
			if (list.size() > 0) {
					HashMap<Integer, DownFile> hashMap = new HashMap<Integer, DownFile>();
					for (int i = 0; i < fileList.size(); i++) {
						boolean ishas = false;
						DownFile downFile = fileList.get(i);
						// Fetched entries with the same ID share one map key, so the later one
						// replaces the earlier.
						hashMap.put(downFile.get_ID(), downFile);
						for (int j = 0; j < list.size(); j++) {
							DownFile storedFile = list.get(j);
							// The inner loop compares each fetched ID with every stored ID.
							if (downFile.get_ID() == storedFile.get_ID()) {
								ishas = true;
							}
						}
						if (ishas == true) {

						} else {
							adapter.setListData(downFile);
						}
					}
					adapter.addData(hashMap);
					
			} else {
				// With nothing stored, the fetched list replaces the empty one, is shown, and is
				// saved so the next launch starts from it.
				list = fileList;
				adapter.setData(list);
				downLoadFileDao.insertArray(fileList);
			}
				} catch (JSONException e) {
					// A reply that fails to parse leaves the shown list and the store as they
					// were.
					e.printStackTrace();
				}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean iskey = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and, like the back icon, sends the task to the background.
			moveTaskToBack(true);
		} else {
			iskey = super.onKeyDown(keyCode, event);
		}
		return iskey;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DownLoadActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DownLoadActivity");
		MobclickAgent.onPause(this);
	}

	
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, and the adapter's thread is closed when the screen is
		// destroyed.
		adapter.closeThread();
	}
}
