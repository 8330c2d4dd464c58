/*
 * Registration by email. The send button posts the typed address, and handler routes the WOEMAIL
 * reply to verificationEmialResult. On code 200 it opens WoVerifactionEmailActivity with the
 * address and closes this screen; any other code shows the server message. It follows the same
 * request-and-handler pattern as the phone steps, with its own endpoint.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用邮箱注册
 * 
 */
public class WoRegisterEmailActivity extends Activity{
	private EditText email_editText;
	private TextView commit;
	/**
	 * Message code that matches the email reply inside handler.
	 */
	private int WOEMAIL=575785;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_register_email);
		
		findViewById(R.id.back_imageView).setOnClickListener(viewOnclickLintener);
		commit=(TextView)findViewById(R.id.next_);
		commit.setOnClickListener(viewOnclickLintener);
		email_editText=(EditText)findViewById(R.id.email_editText);
		PushAgent.getInstance(this).onAppStart();
	}
	
	public View.OnClickListener viewOnclickLintener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_imageView:
				WoRegisterEmailActivity.this.finish();
				break;
			case R.id.next_://发送
				RequestParams rp=new RequestParams();
				rp.put("email", email_editText.getText().toString());
				requstSerivice(rp,WOEMAIL);
				break;
			}
		}
	};
	/**
	 * Runs on the activity's thread, so the reply can start activities and show toasts directly; a
	 * JSONException is only printed.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			if(bundle!=null){
				try{
					if(msg.what==WOEMAIL){
						verificationEmialResult(bundle);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * 发送请求供服务器
	 */
	public void requstSerivice(RequestParams rp,int msgType) {
		DialogTools dt=new DialogTools();
		Dialog dialog=dt.getWaitDialog(this);
		dialog.show();
		RequestServices rs=new RequestServices();
		rs.getJsonObjectPost(this,"https://api.service.example/userAccount/verifyEmail.json", rp, handler, msgType,dialog);
	}
	public void verificationEmialResult(Bundle bundle) throws JSONException{
		String jsonStr=bundle.getString("value");
		JSONObject jsonObject=new JSONObject(jsonStr);
		// Only "code" is needed on success; "message" is read only on the failure path, so a
		// success reply without it still proceeds.
		int code=jsonObject.getInt("code");
		if(code==200){
			Intent intent=new Intent(this,WoVerifactionEmailActivity.class);
			// The address passed on is read from the field now, not captured from the request that
			// was sent.
			intent.putExtra("emailAddress", email_editText.getText().toString());
			startActivity(intent);
			WoRegisterEmailActivity.this.finish();
		}else{
			String message=jsonObject.getString("message");
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoRegisterEmailActivity"); 
	    MobclickAgent.onResume(this);       
	}               
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoRegisterEmailActivity"); 
	    MobclickAgent.onPause(this);
	}
}
