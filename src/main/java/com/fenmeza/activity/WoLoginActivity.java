/*
 * Signs a user in either with an account and password posted to the login endpoint, or through QQ,
 * WeChat or Sina Weibo via ShareSDK followed by a server lookup of that platform identity. Every
 * SDK callback and network reply ends up in the single handler, which sends each one to its result
 * method by msg.what. The third-party path runs in this order: showUser fills tempPlatformAccount,
 * the server is asked whether that platform id is known, an unknown id triggers registration, and
 * a taken user name prompts a rename and another registration. Any success stores the server user
 * id in "AppSetting", posts a sticky Login event, returns ResultOK and closes.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import com.fenmeza.Javabean.Login;
import com.fenmeza.Javabean.UserAccount;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoLoginActivity extends Activity {
	/**
	 * Preference key under which saveFenmeZaUserID stores the id returned by the server.
	 */
	public final String fenmezaUserID = "FenmeZaUserID";
	public final String platformUserID = "platformUserID";
	public final String platform = "platformName";

	/**
	 * Profile filled by onComplete for the current third-party sign-in; registerFromPlatForm and
	 * alertChangeName read it later, so it must be set before a "newUser" reply arrives.
	 */
	public UserAccount tempPlatformAccount;
	/**
	 * Tag ("qq", "weixin" or "weibo") set by the clicked button and sent with both the platform
	 * login request and the registration request.
	 */
	private String platformStr;

	/**
	 * Result code passed to setResult on every successful sign-in path.
	 */
	public static final int ResultOK = 2323;
	/**
	 * These codes tell the handler's messages apart: PlatformLogin marks ShareSDK callbacks,
	 * PlatformRegist the registration reply and PlatformLoginService the platform login reply.
	 */
	public int PlatformLogin = 2323;
	public int PlatformRegist = 54;
	public int IsFristLogin = 7843;
	public int PlatformLoginService = 478437;

	/**
	 * Wait dialog for a ShareSDK sign-in; every listener callback dismisses it, so it must be
	 * assigned before showUser is called.
	 */
	public Dialog dialogWait;
	EditText account_edittext;
	EditText password_edittext;

	public Platform platform2;

	public DialogTools dialogTools;

	/**
	 * Message code for the reply to the account and password login.
	 */
	private int WL = 55859;

	/**
	 * ShareSDK is initialised before any platform button can be pressed and stopped again in
	 * onDestroy; setDefaultData runs last because it writes into the edit texts found above.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.wo_login_activity);
		findViewById(R.id.back_imageView).setOnClickListener(
				viewOnclickLintener);
		findViewById(R.id.qq_login).setOnClickListener(viewOnclickLintener);
		findViewById(R.id.weixin_login)
				.setOnClickListener(viewOnclickLintener);
		findViewById(R.id.sina_login).setOnClickListener(viewOnclickLintener);
		findViewById(R.id.forget_parssword).setOnClickListener(
				viewOnclickLintener);
		findViewById(R.id.new_user).setOnClickListener(viewOnclickLintener);
		findViewById(R.id.login_button).setOnClickListener(viewOnclickLintener);

		account_edittext = (EditText) findViewById(R.id.account_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);

		dialogTools = new DialogTools();

		PushAgent.getInstance(this).onAppStart();

		setDefaultData();
	}

	/**
	 * Lets the back key close the platform wait dialog; returning false leaves the key to the
	 * dialog's own handling as well.
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (dialogWait != null) {
					dialogWait.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * Turns each ShareSDK result for the showUser request into a PlatformLogin message, so the
	 * follow-up work runs in the handler rather than in the callback.
	 */
	public PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// Errors and cancels carry only a "msg" and leave arg1 at 0, so the handler just shows
			// that text as a toast.
			dialogWait.dismiss();

			Message message = new Message();
			message.what = PlatformLogin;

			Bundle data = new Bundle();
			data.putString("msg", "登录失败!");
			message.setData(data);
			handler.sendMessage(message);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {

			dialogWait.dismiss();

			// Only the user-info action is handled; any other action only closes the dialog.
			if (action == Platform.ACTION_USER_INFOR) {
				tempPlatformAccount = new UserAccount();
				PlatformDb platDB = platform.getDb();

				tempPlatformAccount.setPlatform(platform);

				String userName = platDB.getUserName();
				tempPlatformAccount.setUserName(userName);

				String photoPath = platDB.getUserIcon();

				tempPlatformAccount.setPhotoPath(photoPath);

				String userId = platDB.getUserId();
				tempPlatformAccount.setUserID(userId);

				// A gender other than "m" or "f" leaves the account's gender unset, and it is then
				// sent unset at registration.
				String gender = platDB.getUserGender();
				if ("m".equals(gender)) {
					tempPlatformAccount.setGender("男");
				}
				if ("f".equals(gender)) {
					tempPlatformAccount.setGender("女");
				}
				
				Message message = new Message();
				// arg1 of 100 is the flag the handler checks to tell this success apart from an
				// error or cancel message.
				message.arg1=100;
				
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

			dialogWait.dismiss();

			Message message = new Message();
			message.what = PlatformLogin;

			Bundle data = new Bundle();
			data.putString("msg","取消登录!");
			message.setData(data);
			handler.sendMessage(message);
		}

	};

	// 监听
	public View.OnClickListener viewOnclickLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				finish();
				break;

			case R.id.qq_login:

				// Each platform button takes the same steps: show the wait dialog, record
				// platformStr, clear the platform's stored account with removeAccount, then call
				// showUser(null) to fetch the signed-in user's own profile.
				dialogWait = dialogTools.getPlatformWaitDialog(WoLoginActivity.this);
				dialogWait.setOnKeyListener(onKeyListener);
				dialogWait.show();
				
				platformStr = "qq";
				ShareSDK.removeCookieOnAuthorize(true);
				platform2 = ShareSDK
						.getPlatform(WoLoginActivity.this, QQ.NAME);
				platform2.removeAccount();
				platform2.setPlatformActionListener(platformActionListener);
				platform2.showUser(null);

				break;
			case R.id.weixin_login:

				dialogWait = dialogTools.getPlatformWaitDialog(WoLoginActivity.this);
				dialogWait.setOnKeyListener(onKeyListener);
				dialogWait.show();
				
				platformStr = "weixin";
				
				ShareSDK.removeCookieOnAuthorize(true);
				platform2 = ShareSDK.getPlatform(WoLoginActivity.this,
						Wechat.NAME);
				platform2.removeAccount();
				platform2.setPlatformActionListener(platformActionListener);
				platform2.showUser(null);

				break;
			case R.id.sina_login:

				dialogWait = dialogTools.getPlatformWaitDialog(WoLoginActivity.this);
				dialogWait.setOnKeyListener(onKeyListener);
				dialogWait.show();
				
				platformStr = "weibo";
				ShareSDK.removeCookieOnAuthorize(true);
				platform2 = ShareSDK.getPlatform(WoLoginActivity.this,
						SinaWeibo.NAME);
				platform2.removeAccount();
				platform2.setPlatformActionListener(platformActionListener);
				platform2.showUser(null);

				break;
			case R.id.forget_parssword:

				Intent intent = new Intent(WoLoginActivity.this,
						WoForgetPassWordActivity.class);
				startActivity(intent);
				break;
			case R.id.new_user:

				intent = new Intent(WoLoginActivity.this,
						WoRegisterActivity.class);
				startActivity(intent);

				break;
			case R.id.login_button:
				// Both fields are sent exactly as typed, even when empty; the reply returns under
				// the code WL.
				RequestParams params = new RequestParams();
				params.put("account", account_edittext.getText().toString());
				params.put("password", password_edittext.getText().toString());
				requstSerivice(params, WL);

				break;
			}
		};
	};

	/**
	 * Prefills the fields from "AppSetting" only when isLogin is true; a missing account or
	 * password falls back to an empty string.
	 */
	public void setDefaultData() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE);

		Boolean isLogin = sharedPreferences.getBoolean("isLogin",
				false);
		if (isLogin) {
			String account = sharedPreferences.getString(
					"account", "");
			String password = sharedPreferences.getString(
					"password", "");

			account_edittext.setText(account);
			password_edittext.setText(password);
		}
	}

	// 获取服务器的数据
	public void requstSerivice(RequestParams params, int what) {
		// The handler, the what code and the wait dialog are all handed to RequestServices, so the
		// reply arrives as a message that carries this code.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();
		RequestServices rs = new RequestServices();
		rs.getJsonObjectPost(this, "https://api.autoservice.example/userAccount/login.json", params, handler,
				what, dialog);
	}

	// 获取服务器的数据
	public void requestPlatformLoginService(RequestParams params, int what) {

		// Asks the server whether this platform id is already linked; the reply comes back under
		// PlatformLoginService.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();

		RequestServices rs = new RequestServices();
		rs.getJsonObjectPost(this, "https://api.autoservice.example/userAccount/loginFromPlatForm.json", params,
				handler, what, dialog);

	}

	/**
	 * Expects "value" to hold JSON with "message", "code" and "data"; a missing field throws a
	 * JSONException, which the handler catches and prints.
	 */
	public void platformLoginResult(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");

		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		if (jsonObject.getInt("code") == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");

			saveFenmeZaUserID(userID);

			EventBus.getDefault().postSticky(new Login());
			setResult(ResultOK, null);
			finish();

		} else 
		{
			String strResult = jsonObject.getJSONObject("data").getString("err");
			// "newUser" starts registration from the stored profile, "locked" shows a fixed
			// frozen-account toast, and any other error shows the server message.
			if (strResult.equals("newUser")) 
			{
				registerFromPlatForm();
			} else if (strResult.equals("locked")) 
			{// 用户被锁定
				Toast.makeText(this, "账户已被冻结,请联系客服人员!",Toast.LENGTH_SHORT).show();
			}else if (strResult.equals("dataError")) 
			{// dataError错误
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}else
			{
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void registerFromPlatForm() 
	{
		// Sends the profile in tempPlatformAccount to the registration endpoint; the reply returns
		// under PlatformRegist.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		dialog.show();

		RequestServices rs = new RequestServices();

		RequestParams params = new RequestParams();
		// When no profile has been fetched, no request is made and only a stack trace is printed.
		if (tempPlatformAccount != null) {
			params.put("platform", platformStr);
			params.put("username", tempPlatformAccount.getUserName());
			params.put("platformid", tempPlatformAccount.getUserID());
			params.put("thumbimage", tempPlatformAccount.getPhotoPath());
			params.put("gender", tempPlatformAccount.getGender());
			rs.getJsonObjectPost(this, "https://api.autoservice.example/userAccount/registerFromPlatForm.json", params,
					handler, PlatformRegist, dialog);
		} else 
		{
			Exception exception = new Exception("第三方帐号为null");
			exception.printStackTrace();
		}

	}

	/**
	 * A 200 reply is handled like a login success; 500003 opens the rename dialog alongside the
	 * server message.
	 */
	public void platformRequestResult(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");

		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		if (jsonObject.getInt("code") == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");

			saveFenmeZaUserID(userID);
			
			setResult(ResultOK, null);
			EventBus.getDefault().postSticky(new Login());
			finish();
		} else if (jsonObject.getInt("code") == 500003) {
			/**
			 * jsonObject.getInt("code") == 500003 表示当前用户名已经存在
			 */
			alertChangeName();

			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Prefills an editor with the platform user name. Confirming overwrites the name in
	 * tempPlatformAccount and registers again, so this can repeat until the server accepts a name;
	 * cancelling ends the flow.
	 */
	public void alertChangeName() {
		final EditText et = new EditText(this);
		et.setText(tempPlatformAccount.getUserName());
		new AlertDialog.Builder(this).setTitle("请修改当前使用的用户名")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						String name = et.getText().toString();
						tempPlatformAccount.setUserName(name);
						registerFromPlatForm();
					}
				}).show();
	}

	/**
	 * commit writes the id at once, before the caller finishes the activity.
	 */
	public void saveFenmeZaUserID(String fenmezaID) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(fenmezaUserID, fenmezaID);
		edit.commit();
	}

	/**
	 * The error branch only shows the server message, and the fields are left as typed so the user
	 * can retry.
	 */
	public void sendRequestResult(Bundle bundle) throws JSONException// 登录结果处理
	{
		String jsonStr = bundle.getString("value");

		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		if (jsonObject.getInt("code") == 200) {
			String userID = jsonObject.getJSONObject("data").getString("id");
			saveFenmeZaUserID(userID);
		
			EventBus.getDefault().postSticky(new Login());
			setResult(ResultOK, null);
			finish();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A PlatformLogin message with arg1 100 starts the server lookup using platformStr and the
	 * platform userId; any other PlatformLogin message has its "msg" shown as a toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					if (msg.what == WL) {
						// 信息处理（登录）
						sendRequestResult(bundle);
					}
					if (msg.what == PlatformRegist) {
						// 信息处理
						platformRequestResult(bundle);
					}
					if (msg.what == PlatformLoginService) {
						// 信息处理
						platformLoginResult(bundle);
					}
					if (msg.what == PlatformLogin) 
					{
						if (msg.arg1 == 100)
						{
							RequestParams params = new RequestParams();
							params.put("platform",platformStr);
							params.put("platformid", bundle.getString("userId"));
							requestPlatformLoginService(params, PlatformLoginService);
						}else {
							Toast.makeText(WoLoginActivity.this, bundle.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * Pairs with ShareSDK.initSDK in onCreate.
	 */
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	};

	/**
	 * Page start and resume here pair with the page end and pause in onPause, under the same page
	 * name.
	 */
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("WoLoginActivity");
		MobclickAgent.onResume(WoLoginActivity.this);

	}

	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("WoLoginActivity");
		MobclickAgent.onPause(WoLoginActivity.this);

	}
}
