/*
 * Tells the user that a registration mail was sent to the address passed in by
 * WoRegisterEmailActivity. It offers two ways out: opening the mail site for that address's domain
 * in a browser, or closing to go back to login.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenmeza.assistant.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 注册信息生成
 * 
 */
public class WoVerifactionEmailActivity extends Activity{
	String email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_verifaction_email_activity);
		
		findViewById(R.id.back_imageView).setOnClickListener(viewOnclickLintener);
		
		Intent intent=getIntent();
		// Used both in the message text and to build the mail-site URI.
		email=intent.getStringExtra("emailAddress");
		
		TextView alert_text=(TextView)findViewById(R.id.alert_text);
		findViewById(R.id.enter_email).setOnClickListener(viewOnclickLintener);
		findViewById(R.id.go_login).setOnClickListener(viewOnclickLintener);
		alert_text.setText("我们已向您的邮箱"+email+"发了一封邮件,请注意查收,并按提示步骤进行帐号注册.");
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	public View.OnClickListener viewOnclickLintener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_imageView:
				WoVerifactionEmailActivity.this.finish();
				break;
			case R.id.enter_email:
				String[] em=email.split("@");
				Uri uri =Uri.parse("http://mail."+em[1]);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				WoVerifactionEmailActivity.this.finish();
				break;
			case R.id.go_login:
				// No new screen is started; finishing returns to whatever activity lies beneath.
				WoVerifactionEmailActivity.this.finish();
				break;
			}
		}
	};
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoVerifactionEmailActivity"); 
	    MobclickAgent.onResume(this);       
	}               
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoVerifactionEmailActivity"); 
	    MobclickAgent.onPause(this);
	}

}
