/*
 * Lets the user set a new password after a reset, sending it to the change-password endpoint along
 * with the uid, usertoken and salt from the launching Intent. The submit button stays inactive
 * until the first field holds at least six characters, and both fields must match before the
 * request is sent. The reply returns to handler under WRPW. On success, the saved "username" and
 * "password" entries are removed from "AppSetting" and the screen closes.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WoReSetPassWord extends Activity {
	EditText new_password;
	EditText new_password_agin;
	Button commit_button;
	
	/**
	 * Taken unchanged from the Intent extras; each is null when its extra is missing.
	 */
	String uid; 
	String salt;
	String usertoken;
	
	int WRPW = 5445;// 重置密码请求标识
	
	
	/**
	 * Watches only new_password. For example, "abc12" (length 5) keeps the button unclickable with
	 * huise_ziti text, while "abc123" (length 6) makes it clickable with bai_se text.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length()>5) {
				commit_button.setClickable(true);
				commit_button.setTextColor(getResources().getColor(R.color.bai_se));
			}else{
				commit_button.setClickable(false);
				commit_button.setTextColor(getResources().getColor(R.color.huise_ziti));
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wo_reset_password);
		findViewById(R.id.back_imageView).setOnClickListener(back);
		
		new_password=(EditText)findViewById(R.id.new_password);
		new_password_agin=(EditText)findViewById(R.id.new_password_agin);
		
		commit_button=(Button)findViewById(R.id.commit_button);
		
		new_password.addTextChangedListener(textWatcher);
		commit_button.setOnClickListener(onClickListener);
		// Starts disabled because the watcher only runs after the first edit.
		commit_button.setClickable(false);
		
		Intent intent=getIntent();
		
		uid=intent.getStringExtra("uid");
		usertoken=intent.getStringExtra("usertoken");
		salt=intent.getStringExtra("salt");
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	public View.OnClickListener back=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	public View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Exact string comparison, so a difference in spaces or case counts as a mismatch.
			if (!new_password.getText().toString().equals(new_password_agin.getText().toString())) {
				Toast.makeText(WoReSetPassWord.this, "您输入的两次密码不一致!", Toast.LENGTH_SHORT).show();
			}else {
				setPassWord();
			}
			
		}
	};
	
	public void setPassWord()
	{

		RequestParams params = new RequestParams();
		params.put("uid",uid);
		params.put("usertoken",usertoken);
		params.put("salt",salt);
		// Either field would do here, because the click handler has already checked that they
		// match.
		params.put("password",new_password_agin.getText().toString());
		
		requstSerivice("https://api.autoservice.example/userAccount/changePassword.json", params,WRPW);
	}
	// 获取服务器的数据
		public void requstSerivice(String url, RequestParams params, int what) {
			DialogTools dialogTools = new DialogTools();
			Dialog dialog = dialogTools.getWaitDialog(this);
			dialog.show();
			
			RequestServices rs = new RequestServices();
			rs.getJsonObjectPost(this, url, params, handler, what, dialog);
		}
	/**
	 * 获取到服务器返回数据处理 
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					if (msg.what == WRPW) 
					{
						sendResult(bundle);// 重新设置密码处理结果
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	};
	
	public void sendResult(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");

		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");

		// commit writes the removals at once, before finish closes the screen.
		if (jsonObject.getInt("code") == 200) {

			SharedPreferences sharedPreferences = getSharedPreferences(
					"AppSetting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("username");
			editor.remove("password");
			editor.commit();
		
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			
			finish();
		}
		else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Page start and resume here pair with the page end and pause in onPause, under the same page
	 * name.
	 */
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("WoReSetPassWord");	
		MobclickAgent.onResume(WoReSetPassWord.this);
			
	}
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("WoReSetPassWord");	
		MobclickAgent.onPause(WoReSetPassWord.this);
	}
}
