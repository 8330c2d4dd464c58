/*
 * Runs the About screen: the back button closes it, one row opens the official site in a browser,
 * one opens the terms page, and one checks for a newer app version. The version check shows a wait
 * dialog whose back key cancels the request, then sends the request tagged VERSION. The handler
 * parses the reply and compares the server version with Entity.AppCurrentVersion, showing an
 * update dialog when the server's is newer and a toast otherwise.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WoAboutUsActivity extends Activity {
	/**
	 * Message code that lets handler recognize the version-check reply.
	 */
	private int VERSION = 3443;
	/**
	 * Kept from the latest version request so the dialog's back key can cancel it.
	 */
	private RequestHandle requestHandle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_about_us);
		findViewById(R.id.back_imageView).setOnClickListener(
				viewOnclickLintener);
		findViewById(R.id.official_layout).setOnClickListener(
				viewOnclickLintener);
		findViewById(R.id.terms_service_layout).setOnClickListener(
				viewOnclickLintener);
		findViewById(R.id.version_layout).setOnClickListener(
				viewOnclickLintener);

		//版本代码
		TextView version_code = (TextView)findViewById(R.id.version_code);
		version_code.setText(Entity.AppCurrentVersion);
		
		// 友盟推送
		PushAgent.getInstance(this).onAppStart();

	}

	public View.OnClickListener viewOnclickLintener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_imageView:
				WoAboutUsActivity.this.finish();
				break;
			case R.id.official_layout: {
				Uri uri = Uri.parse("http://www.autoservice.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				WoAboutUsActivity.this.startActivity(it);
				break;
			}
			case R.id.terms_service_layout: {
				Intent intent = new Intent(WoAboutUsActivity.this,
						WoTermsServiceActivity.class);
				WoAboutUsActivity.this.startActivity(intent);
				break;
			}
			case R.id.version_layout: {
				Dialog dialog = new DialogTools().getWaitDialog(WoAboutUsActivity.this);
				// Attached before show so a back press during the wait can cancel the request.
				dialog.setOnKeyListener(onKeyListener);
				dialog.show();
				RequestServices rs = new RequestServices();
				requestHandle = rs.getJsonObjectGetByPull(WoAboutUsActivity.this,
						"http://api.autoservice.example/kit/appVersion.json", handler, null, VERSION, dialog);
				break;
			}
			default:
				break;
			}
		}
	};

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// A reply without data is ignored with no message to the user.
			if (bundle != null) {
				try {
					if (msg.what == VERSION) {
						parseVersionJson(bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void parseVersionJson(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		// A missing "message" or "code" key throws JSONException, which handler catches and only
		// logs.
		String message = jsonObject.getString("message");
		int code = jsonObject.getInt("code");
		// Any code other than 200 shows the server's message instead of comparing versions.
		if (code == 200) {
			// 获取版本代码
			String[] versionStr = jsonObject.getString("data").split("\\.");
			// Versions are compared part by part as integers, a missing part counting as 0: server
			// "2.2.0" is newer than current "2.1.10", so the update prompt appears. A part that is
			// not a number throws NumberFormatException.
			String[] appversionStr = Entity.AppCurrentVersion.split("\\.");
			int versionINT = 0;
			int appversionINT = 0;
			// The loop runs only while the parts seen so far are equal, so after it the two values
			// hold the first differing part, or equal values when the versions match.
			for (int i = 0; versionINT == appversionINT && i < Math.max(versionStr.length, appversionStr.length); i++) {
				versionINT = i < versionStr.length ? Integer.valueOf(versionStr[i]) : 0;
				appversionINT = i < appversionStr.length ? Integer.valueOf(appversionStr[i]) : 0;
			}
			// Equal versions fall through to the up-to-date toast.
			if (appversionINT < versionINT) {
				checkVersion();
			} else {
				Toast.makeText(WoAboutUsActivity.this, "当前是最新的版本",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(WoAboutUsActivity.this, message, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 提示更新版本
	public void checkVersion() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("软件升级")
				.setMessage("发现新版本,建议立即更新使用.")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri
								.parse("http://www.autoservice.example/download/drivecare/?p=android&f=app&t=autorenew");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}
	
	// 回退按键监听
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			// Returning false leaves the back key to the dialog's default handling after the
			// request is cancelled.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& requestHandle != null) {
				requestHandle.cancel(true);// 取消访问网络
			}
			return false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, under the same page name.
		MobclickAgent.onPageStart("WoAboutUsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WoAboutUsActivity");
		MobclickAgent.onPause(this);
	}
}
