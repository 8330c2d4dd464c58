/*
 * Sends feedback text. The submit button posts the fixed appid and the typed content to the
 * feedback endpoint through requstSerivice. handler then routes the YYJFK reply to
 * verificationResult, which shows the server's message. The screen stays open after sending, so
 * the same text can be submitted again.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/**
 * 意见反馈
 * 
 */
public class WoYiJianFanKuiActivity extends Activity{
	EditText yijian_fankui;
	/**
	 * Message code linking the feedback reply to verificationResult inside handler.
	 */
	private int YYJFK=548745478;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_yijianfankui);
		findViewById(R.id.back_imageView).setOnClickListener(viewClick);
		findViewById(R.id.commit_text).setOnClickListener(viewClick);
		yijian_fankui=(EditText)findViewById(R.id.yijian_fankui);
		PushAgent.getInstance(this).onAppStart();
	}
	public View.OnClickListener viewClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_imageView:
				WoYiJianFanKuiActivity.this.finish();
				break;
			case R.id.commit_text:
				RequestParams rp=new RequestParams();
				rp.put("appid", "YOUR_APP_ID");
				rp.put("content", yijian_fankui.getText().toString());
				// Here the endpoint is passed as an argument, while the registration screens fix
				// theirs inside requstSerivice.
				requstSerivice("http://api.service.example/feedBack/feedBack.json",rp,YYJFK);
				break;
			}
		}
	};
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			if(bundle!=null){
				try{
					if(msg.what==YYJFK){
						verificationResult(bundle);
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
	public void requstSerivice(String path,RequestParams rp,int msgType) {
		// The wait dialog is shown before the request starts and is handed to getJsonObjectPost
		// along with handler and msgType.
		DialogTools dt=new DialogTools();
		Dialog dialog=dt.getWaitDialog(this);
		dialog.show();
		RequestServices rs=new RequestServices();
		rs.getJsonObjectPost(this,path, rp, handler, msgType,dialog);
	}
	
	public void verificationResult(Bundle bundle) throws JSONException{
		String jsonStr=bundle.getString("value");
		JSONObject jsonObject=new JSONObject(jsonStr);
		// Both keys are required; a reply without them throws JSONException, which handler only
		// prints, so no toast appears.
		String message=jsonObject.getString("message");
		int code=jsonObject.getInt("code");
		// Both branches show the server message, so success and failure are shown in the server's
		// own wording.
		if(code==200){
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoYiJianFanKuiActivity"); 
	    MobclickAgent.onResume(this);       
	}               
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoYiJianFanKuiActivity"); 
	    MobclickAgent.onPause(this);
	}
}
