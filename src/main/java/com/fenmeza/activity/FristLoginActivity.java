/*
 * Runs the app's first sign-in screen. A user can sign in through QQ, WeChat or Sina Weibo via
 * ShareSDK, open the app's own account login or registration, or skip straight to car selection. A
 * third-party sign-in runs as a chain. The ShareSDK listener fetches the user's profile. The
 * handler then posts it to the platform-login service, and an unknown user is registered
 * automatically, with a rename prompt if the name is taken. Every step reports back through the
 * shared handler, keyed by message codes. A successful chain stores the server user ID and opens
 * brand selection.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenmeza.Javabean.UserAccount;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FristLoginActivity extends Activity {
	/**
	 * Set only after the server accepts a login or registration; onResume uses it to decide
	 * whether to reopen brand selection.
	 */
	String UID;
	private boolean EverLogin;
	/**
	 * Message code for account-login replies, which sendRequestResult handles; the value only has
	 * to differ from the other codes the handler checks.
	 */
	private int WL = 55859;
	public UserAccount tempPlatformAccount;

	/**
	 * Message code under which the platform-login service replies; platformLoginResult handles it.
	 */
	public int PlatformLoginService = 478437;
	/**
	 * Set by the platform button the user last tapped; both the platform-login request and the
	 * registration request send it, so the latest tap wins.
	 */
	private String platformStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ShareSDK is initialised here and stopped in onDestroy, so platform calls are valid only
		// while this activity is alive.
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.fristlogin_activity);

		findViewById(R.id.qq_login).setOnClickListener(viewClick);
		findViewById(R.id.weixin_login).setOnClickListener(viewClick);
		findViewById(R.id.weibo_login).setOnClickListener(viewClick);
		findViewById(R.id.fenmeza_login).setOnClickListener(viewClick);
		findViewById(R.id.no_login).setOnClickListener(viewClick);
		findViewById(R.id.new_user_register).setOnClickListener(viewClick);
		PushAgent.getInstance(this).onAppStart();// 友盟推送
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A chosen car skips this screen for good, because finish removes it. A user who is logged
		// in but has no car yet is sent back to brand selection each time this screen returns.
		if (Entity.getMyCar() != null) {
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MainActivity.class);
			startActivity(mainIntent);
			finish();
		} else if ((UID != null)) {
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MyCarCarBrandActivity2.class);
			startActivity(mainIntent);
		}
	}

	public View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			switch (viewID) {
			case R.id.qq_login:// 跳到qq登录页面
				platformStr = "qq";
				Platform qq = ShareSDK.getPlatform(FristLoginActivity.this,
						QQ.NAME);
				// Clearing the stored authorization forces a fresh sign-in, so a previous account
				// is not reused silently; showUser(null) then fetches the profile of whoever signs
				// in.
				qq.removeAccount();
				qq.setPlatformActionListener(platformActionListener);
				qq.showUser(null);
				break;
			case R.id.weixin_login:// 跳到微信登录页面
				platformStr = "weixin";
				Platform wechat = ShareSDK.getPlatform(FristLoginActivity.this,
						Wechat.NAME);
				wechat.removeAccount();
				wechat.setPlatformActionListener(platformActionListener);
				wechat.showUser(null);
				break;
			case R.id.weibo_login:// 跳到新浪微博登录页面
				platformStr = "weibo";
				Platform weibo = ShareSDK.getPlatform(FristLoginActivity.this,
						SinaWeibo.NAME);
				weibo.removeAccount();
				weibo.setPlatformActionListener(platformActionListener);
				weibo.showUser(null);
				break;
			case R.id.fenmeza_login:// 跳到账号登录页面
				Intent loginIntent = new Intent(FristLoginActivity.this,
						WoLoginActivity.class);
				// Request code 1; onActivityResult checks only the result code, not this request
				// code.
				FristLoginActivity.this.startActivityForResult(loginIntent, 1);
				break;
			case R.id.new_user_register:// 跳到注册页面
				Intent intent = new Intent(FristLoginActivity.this,
						WoRegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.no_login:// 跳到车型选择页面
				Intent chooseCar = new Intent(FristLoginActivity.this,
						MyCarCarBrandActivity2.class);
				startActivity(chooseCar);
				break;
			}
		}
	};

	public int PlatformLogin = 2323;
	public int PlatformRegist = 54;
	public int IsFristLogin = 7843;

	/**
	 * ShareSDK callbacks never act directly. Each one posts a message with code PlatformLogin to
	 * the handler, where the response is processed on the handler's thread.
	 */
	public PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

			Message message = new Message();
			message.what = PlatformLogin;
			Bundle data = new Bundle();
			data.putString("msg", "登录失败!");
			message.setData(data);
			handler.sendMessage(message);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {

			// Only the profile-fetch action leads on to the server login; completions for other
			// actions are ignored.
			if (action == Platform.ACTION_USER_INFOR) {
				tempPlatformAccount = new UserAccount();
				PlatformDb platDB = platform.getDb();// 获取平台数据DB

				tempPlatformAccount.setPlatform(platform);
				// 获取用户资料
				String userName = platDB.getUserName();
				tempPlatformAccount.setUserName(userName);
				String photoPath = platDB.getUserIcon();
				tempPlatformAccount.setPhotoPath(photoPath);
				String userId = platDB.getUserId();
				tempPlatformAccount.setUserID(userId);
				String gender = platDB.getUserGender();
				// Only "m" and "f" are mapped, so any other gender value leaves the account's
				// gender untouched.
				if ("m".equals(gender)) {
					tempPlatformAccount.setGender("男");
				}
				if ("f".equals(gender)) {
					tempPlatformAccount.setGender("女");
				}
				Message message = new Message();
				// arg1 = 100 marks success. Messages from onError and onCancel leave arg1 at 0, so
				// the handler shows their msg text instead of logging in.
				message.arg1 = 100;
				message.what = PlatformLogin;
				Bundle data = new Bundle();
				data.putString("userId", userId);
				data.putString("msg", "登录成功!");
				message.setData(data);

				handler.sendMessage(message);
			}
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

			Message message = new Message();
			message.what = PlatformLogin;
			Bundle data = new Bundle();
			data.putString("msg", "取消登录!");
			message.setData(data);

			handler.sendMessage(message);
		};
	};
	public final String fenmezaUserID = "FenmeZaUserID";
	public final String platformUserID = "platformUserID";
	public final String platform = "platformName";
	public static final int ResultOK = 2323;
	/**
	 * Created during activity construction, so it is bound to the main looper and all UI work
	 * below runs there. It routes by msg.what: WL, PlatformRegist and PlatformLoginService are
	 * server replies, and PlatformLogin comes from ShareSDK. A JSONException from a malformed
	 * reply is only printed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					if (msg.what == WL) {
						sendRequestResult(bundle);
					}
					if (msg.what == PlatformRegist) {
						platformRequestResult(bundle);

					}
					if (msg.what == PlatformLoginService) {
						platformLoginResult(bundle);
					}
					if (msg.what == PlatformLogin) {
						if (msg.arg1 == 100) {
							// This is the second step of the chain: the platform name and platform
							// user ID are posted, and the reply returns under
							// PlatformLoginService.
							RequestParams params = new RequestParams();
							params.put("platform", platformStr);
							params.put("platformid", bundle.getString("userId"));
							requestPlatformLoginService(params,
									PlatformLoginService);
						} else {
							Toast.makeText(FristLoginActivity.this, bundle.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// ******************************第三方登录请求*****************************************************
	public void requestPlatformLoginService(RequestParams params, int what) {
		// The wait dialog is handed to RequestServices together with the handler and message code,
		// so the request side owns it from here on.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();

		RequestServices rs = new RequestServices();
		rs.getJsonObjectPost(this,
				"https://api.autoservice.example/userAccount/loginFromPlatForm.json",
				params, handler, what, dialog);
	}

	public void platformLoginResult(Bundle bundle) throws JSONException {
		// Reads the raw JSON reply stored under "value". For example,
		// {"code":200,"data":{"id":"42"}} stores "42" and opens brand selection.
		String jsonStr = bundle.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		int code = jsonObject.getInt("code");
		if (code == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");
			UID = userID;
			saveFenmeZaUserID(userID);
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MyCarCarBrandActivity2.class);
			startActivity(mainIntent);
		} else {
			String strResult = jsonObject.getJSONObject("data").getString(
					"err");
			// "newUser" means the platform account has no server account yet, so registration
			// starts from the profile cached in tempPlatformAccount.
			if (strResult.equals("newUser")) {// 账户不存在
				registerFromPlatForm();// 调用注册方法
			} else if (strResult.equals("locked")) {// 账户被冻结
				Toast.makeText(this, "账户已被冻结,请联系客服人员!", Toast.LENGTH_SHORT).show();
			} else if (strResult.equals("dataError")) {// 参数错误
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			} else {// 其它错误
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void registerFromPlatForm() {
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();
		RequestServices rs = new RequestServices();
		RequestParams params = new RequestParams();

		// tempPlatformAccount is filled only by a successful profile fetch. Without it, no request
		// is sent and only a stack trace is printed.
		if (tempPlatformAccount != null) {
			params.put("platform", platformStr);
			params.put("username", tempPlatformAccount.getUserName());
			params.put("platformid", tempPlatformAccount.getUserID());
			params.put("thumbimage", tempPlatformAccount.getPhotoPath());
			params.put("gender", tempPlatformAccount.getGender());
			rs.getJsonObjectPost(this,
					"https://api.autoservice.example/userAccount/registerFromPlatForm.json",
					params, handler, PlatformRegist, dialog);
		} else {
			Exception exception = new Exception("第三方帐号为null");
			exception.printStackTrace();
		}
	}

	/**
	 * Handles the registration reply. A 200 reply behaves like a successful login, and 500003
	 * means the user name is already taken.
	 */
	public void platformRequestResult(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		if (jsonObject.getInt("code") == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");
			saveFenmeZaUserID(userID);
			UID = userID;
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MyCarCarBrandActivity2.class);
			startActivity(mainIntent);
		} else if (jsonObject.getInt("code") == 500003) {// 用户名已经存在的情况
			// The prompt lets the user edit the name and resubmit. The toast with the server
			// message shows alongside it.
			alertChangeName();
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reached only after a registration attempt, which requires tempPlatformAccount to be set, so
	 * dereferencing it here is covered.
	 */
	public void alertChangeName() {
		final EditText et = new EditText(this);
		et.setText(tempPlatformAccount.getUserName());
		new AlertDialog.Builder(this)
				.setTitle("请修改当前使用的用户名")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setView(et)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								String name = et.getText().toString();
								// The edited name replaces the cached one, so a new 500003 reply
								// reopens this prompt with the new name.
								tempPlatformAccount.setUserName(name);
								registerFromPlatForm();
							}
						}).show();
	}

	// *********************************************************************************
	// 账号登录请求
	public void requstSerivice(RequestParams params, int what) {
		// Posts to the account-login endpoint; the reply arrives under the given code, which
		// sendRequestResult expects to be WL.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();
		RequestServices rs = new RequestServices();
		rs.getJsonObjectPost(this,
				"https://api.autoservice.example/userAccount/login.json", params,
				handler, what, dialog);
	}

	// 保存用户ID
	public void saveFenmeZaUserID(String fenmezaID) {
		// Stored in the private "AppSetting" file under the key held in fenmezaUserID; commit
		// writes synchronously before returning.
		SharedPreferences cache = getSharedPreferences("AppSetting", MODE_PRIVATE);
		SharedPreferences.Editor edit = cache.edit();
		edit.putString(fenmezaUserID, fenmezaID);
		edit.commit();
	}

	public void sendRequestResult(Bundle bundle) throws JSONException {

		// 处理登录结果
		String jsonStr = bundle.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		// On success the ID is both saved and kept in UID, so onResume can reopen brand selection
		// later.
		if (jsonObject.getInt("code") == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");
			saveFenmeZaUserID(userID);
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MyCarCarBrandActivity2.class);
			startActivity(mainIntent);
			UID = userID;
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ResultOK is the only result that counts as a successful account login; any other result
		// leaves this screen showing.
		if (resultCode == ResultOK) {
			Intent mainIntent = new Intent(FristLoginActivity.this,
					MyCarCarBrandActivity2.class);
			startActivity(mainIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens an exit confirmation instead of simply closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("提示");
			alertBuilder.setMessage("您确定退出汽车应急助手");
			alertBuilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Killing the process ends the whole app, not only this activity, so the
					// confirm button exits the app outright.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertBuilder.show();
		}
		return false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
