/*
 * First registration step, using a phone number. The send-code button posts the number with step
 * 1. On a code 200 reply, sendVerificationCode starts timer, which hides the button and counts
 * down on a background thread by posting TIMER messages to handler. The next button posts the
 * number, step 2 and the typed code to the same endpoint. On success, phoneVerificationResult
 * passes the server token and the number to WoRegisterAccountActivity and finishes. All replies
 * and countdown ticks return through the single handler, which routes them by msg.what.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 注册第一步
 * 
 */
public class WoRegisterActivity extends Activity{
	private Button fasong_yanzhengma;
	//定时器View
	private LinearLayout timer_layout;
	private TextView timer_text;
	
	private EditText phone_num;
	private EditText verification_code;
	private TextView next_;
	/**
	 * Message codes that handler uses to tell apart a send-code reply (FSYZM), a countdown tick
	 * (TIMER) and a verification reply (MESAGE); they must stay distinct.
	 */
	private int FSYZM=44;
	private int TIMER=23;
	private int MESAGE=7065;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wo_register_activity);
		
		findViewById(R.id.back_imageView).setOnClickListener(viewOnclickLintener);
		
		fasong_yanzhengma=(Button)findViewById(R.id.fasong_yanzhengma);
		fasong_yanzhengma.setOnClickListener(viewOnclickLintener);
		
		timer_layout=(LinearLayout)findViewById(R.id.timer_layout);
		timer_text=(TextView)findViewById(R.id.timer_text);
		
		phone_num=(EditText)findViewById(R.id.phone_num);
		
		findViewById(R.id.email).setOnClickListener(viewOnclickLintener);
		verification_code=(EditText)findViewById(R.id.verification_code);
		next_=(TextView)findViewById(R.id.next_);
		next_.setOnClickListener(viewOnclickLintener);
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	public View.OnClickListener viewOnclickLintener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_imageView:
				WoRegisterActivity.this.finish();
				break;
			case R.id.fasong_yanzhengma:
				RequestParams rp=new RequestParams();
				rp.put("mobilephone", phone_num.getText().toString());
				// Same endpoint as the next step; the step value tells the server which stage is
				// requested.
				rp.put("step", 1);
				requstSerivice(rp, FSYZM);
				break;
			case R.id.next_:
				RequestParams rp2=new RequestParams();
				rp2.put("mobilephone", phone_num.getText().toString());
				rp2.put("step", 2);
				rp2.put("code", verification_code.getText().toString());
				requstSerivice(rp2, MESAGE);
				break;
			// Switches to registration by email and finishes this screen, so going back does not
			// return here.
			case R.id.email:
				Intent intent=new Intent(WoRegisterActivity.this,WoRegisterEmailActivity.class);
				startActivity(intent);
				WoRegisterActivity.this.finish();
				break;
		}
		}
	};
	
	/**
	 * Lives on the activity's thread, so both the timer thread's ticks and the request replies
	 * update views here. TIMER messages carry no data, but getData returns an empty Bundle, so
	 * they still pass the null check.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			if(bundle!=null){
				try{
					if(msg.what==FSYZM){
						sendVerificationCode(bundle);
					}else if(msg.what==TIMER){
						timerOver(msg);
					}else if(msg.what==MESAGE){
						phoneVerificationResult(bundle);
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
		rs.getJsonObjectPost(this,"https://api.service.example/userAccount/verifyMobile.json", rp, handler, msgType,dialog);
	}
	/**
	 * 发送验证码
	 */
	public void sendVerificationCode(Bundle bundle) throws JSONException{
		String jsonStr=bundle.getString("value");
		JSONObject jsonObject=new JSONObject(jsonStr);
		String message=jsonObject.getString("message");
		int code=jsonObject.getInt("code");
		if(code==200){
			Toast.makeText(this, "短信发送成功!", Toast.LENGTH_SHORT).show();
			timer();
		}else{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 定时器函数
	 */
	public void timer(){
		timer_layout.setVisibility(LinearLayout.VISIBLE);
		fasong_yanzhengma.setVisibility(Button.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The sleep comes before each send, so the first tick shows 60 after about one
				// second and the last, 0, arrives about 61 seconds after the start, 61 messages in
				// all. An interruption ends the loop with no final 0, so the send button stays
				// hidden.
				for(int i=60;i>=0;i--){
					try {
						Thread.sleep(1*1000);
						Message msg=new Message();
						msg.what=TIMER;
						msg.arg1=i;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}
	public void timerOver(Message msg){
		// Tick 0 ends the countdown by swapping the countdown layout back to the send button; the
		// text is still set to "0" below.
		if(msg.arg1==0){
			timer_layout.setVisibility(LinearLayout.GONE);
			fasong_yanzhengma.setVisibility(Button.VISIBLE);
			
		}
		timer_text.setText(String.valueOf(msg.arg1));
	}
	/**
	 * 验证手机结果
	 */
	public void phoneVerificationResult(Bundle bundle) throws JSONException{
		String jsonStr=bundle.getString("value");
		JSONObject jsonObject=new JSONObject(jsonStr);
		String message=jsonObject.getString("message");
		int code=jsonObject.getInt("code");
		if(code==200){
			JSONObject jd=jsonObject.getJSONObject("data");
			String token=jd.getString("token");
			Intent intent=new Intent(this,WoRegisterAccountActivity.class);
			intent.putExtra("token", token);
			// The number is read from the field again at this point, so an edit made after the
			// code was sent changes what is passed on.
			intent.putExtra("phoneNum", phone_num.getText().toString());
			startActivity(intent);
			WoRegisterActivity.this.finish();
		}else{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoRegisterActivity"); 
	    MobclickAgent.onResume(this);       
	}               
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoRegisterActivity"); 
	    MobclickAgent.onPause(this);
	}
}
