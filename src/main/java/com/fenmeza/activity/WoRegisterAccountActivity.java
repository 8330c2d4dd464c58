/*
 * Finishes registration. onCreate reads the token and phone number that the phone-verification
 * step left in the Intent. The commit button posts them, together with the typed user name and
 * password, and the reply comes back through handler as a Message whose what is WAA.
 * verificationAccountResult parses that reply: on code 200 it stores a UserAccount in Entity and
 * closes the screen, and otherwise it shows the server message. A TextWatcher on the password
 * field enables or disables the commit button by length, and the xianshi_mima view toggles
 * masking.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmeza.Javabean.UserAccount;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成最后一步的注册函数
 * 
 */
public class WoRegisterAccountActivity extends Activity{
	/**
	 * Token taken from the previous step's server reply; it is sent back unchanged with the
	 * registration request.
	 */
	private String token;
	private String phoneNum;
	private EditText user_name;
	private EditText password;
	private Button commit_info;
	/**
	 * Message code that links the registration reply to verificationAccountResult inside handler.
	 */
	private int WAA=344;
	/**
	 * Current masking state used by isShowPassword; false means the password is shown masked.
	 */
	private boolean isShow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_register_account_activity);
		findViewById(R.id.back_imageView).setOnClickListener(viewOnclickLintener);
		
		Intent intent=getIntent();
		token=intent.getStringExtra("token");
		phoneNum=intent.getStringExtra("phoneNum");
		
		user_name=(EditText)findViewById(R.id.user_name);
		password=(EditText)findViewById(R.id.password);
		
		commit_info=(Button)findViewById(R.id.commit_info);
		commit_info.setOnClickListener(viewOnclickLintener);
		
		findViewById(R.id.xianshi_mima).setOnClickListener(viewOnclickLintener);
		password.addTextChangedListener(textWatcher);
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	public View.OnClickListener viewOnclickLintener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_imageView:
				WoRegisterAccountActivity.this.finish();
				break;
			case R.id.xianshi_mima:
				isShowPassword();
				break;
			case R.id.commit_info:
				// Field values are read at click time, so whatever the boxes hold then is sent;
				// token and phoneNum come from the Intent and are null if those extras were
				// absent.
				RequestParams rp=new RequestParams();
				rp.put("username",user_name.getText().toString());
				rp.put("password",password.getText().toString());
				rp.put("token", token);
				rp.put("mobilephone", phoneNum);
				requstSerivice(rp, WAA);
				break;
			}
		}
	};
	
	/**
	 * Created while the activity is constructed on its own thread, so replies are handled there
	 * and may update views. Message.getData never returns null, so the null check always passes; a
	 * JSONException from parsing is only printed.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			if(bundle!=null){
				try{
					if(msg.what==WAA){
						verificationAccountResult(bundle);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		};
	};
	public void verificationAccountResult(Bundle bundle) throws JSONException{
		String jsonStr=bundle.getString("value");
		JSONObject jsonObject=new JSONObject(jsonStr);
		// Both "message" and "code" are required, and "message" is read first; a reply missing
		// either key throws JSONException, which handler prints, leaving the screen unchanged.
		String message=jsonObject.getString("message");
		int code=jsonObject.getInt("code");
		if(code==200){
			Toast.makeText(this, "注册成功!", Toast.LENGTH_SHORT).show();
			JSONObject jd=jsonObject.getJSONObject("data");
			String userId=jd.getString("id");
			
			// Only the server-assigned id is set on the new account before it is handed to Entity.
			UserAccount ua=new UserAccount();
			ua.setUserID(userId);
			Entity.setUserAccount(ua);
			
			WoRegisterAccountActivity.this.finish();
		}else{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}	
	/**
	 * 发送请求供服务器
	 */
	public void requstSerivice(RequestParams rp,int msgType) {
		DialogTools dt=new DialogTools();
		Dialog dialog=dt.getWaitDialog(this);
		dialog.show();
		RequestServices rs=new RequestServices();
		rs.getJsonObjectPost(this,"https://api.service.example/userAccount/register.json", rp, handler, msgType,dialog);
	}
	
	public TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Six or more characters enable the button. With "12345" it stays unclickable and
			// greyed with huise_ziti; with "123456" it becomes clickable in bai_se. The check runs
			// again after every edit.
			if(s.length()>5){
				commit_info.setClickable(true);
				commit_info.setTextColor(getResources().getColor(R.color.bai_se));
			}else{
				commit_info.setClickable(false);
				commit_info.setTextColor(getResources().getColor(R.color.huise_ziti));
			}
		}
	};
	
	public void isShowPassword(){
		// Each call flips the state, so successive taps alternate between the plain and masked
		// input types.
		isShow=!isShow;
		if(isShow){
			password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("WoRegisterAccountActivity"); 
	    MobclickAgent.onResume(this);       
	}               
	protected void onPause() {       
	    super.onPause();
	    MobclickAgent.onPageEnd("WoRegisterAccountActivity"); 
	    MobclickAgent.onPause(this);
	}

}
