/*
 * Drives a forgot-password screen where the user recovers an account by phone code or by email,
 * picked with a radio group that swaps the visible input and sets isPhone. Every server call goes
 * through requstSerivice, which shows a wait dialog and hands the request, the shared handler and
 * a message code to RequestServices. handleMessage then routes each reply by msg.what to the
 * matching result method. A successful code request starts a background countdown that posts TIMER
 * messages to the same handler once a second. A successful phone check passes the returned fields
 * and the phone number to WoReSetPassWord and closes this screen; a successful email request just
 * closes it.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
 * 忘记密码的activity
 * 
 */
public class WoForgetPassWordActivity extends Activity {
    private RadioGroup radioGroup;// 按钮组
    private EditText phone_num;// 电话号
    private RelativeLayout phone_layout;// 电话验证总布局
    private Button fasong_yanzhengma;// 点击发送验证码
    private TextView timer_text;// 显示时间
    private LinearLayout timer_layout;// 所有的计时操作
    private Button commit_button;// 提交审核
    private EditText verification_code;// 验证码
    private EditText email_editText;// 邮箱验证
    /**
     * These four codes are only compared against msg.what in handleMessage, so they must stay
     * distinct from each other. TIMER is used only by the countdown thread; the other three tag
     * network replies.
     */
    private int FSYZM = 44; // 发送验证码
    private int TIMER = 23;// 发送验证码马上验证后的计时
    private int PhoneMESAGE = 7065;// 手机号码验证的消息
    private int EmailMESAGE = 598;
    /**
     * Starts true to match the phone layout shown at first; the radio listener updates it and the
     * submit click reads it to choose phone or email verification.
     */
    private boolean isPhone = true;// 是否是手机验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_forget_password);
        // The back arrow, the send-code button and the submit button all share one click listener
        // that switches on the view id.
        findViewById(R.id.back_imageView).setOnClickListener(viewOnclickLintener);
        radioGroup = (RadioGroup) findViewById(R.id.convention_radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
        phone_num = (EditText) findViewById(R.id.phone_num);
        fasong_yanzhengma = (Button) findViewById(R.id.fasong_yanzhengma);
        fasong_yanzhengma.setOnClickListener(viewOnclickLintener);
        email_editText = (EditText) findViewById(R.id.email_editText);
        timer_text = (TextView) findViewById(R.id.timer_text);
        findViewById(R.id.fasong_yanzhengma).setOnClickListener(viewOnclickLintener);
        verification_code = (EditText) findViewById(R.id.verification_code);// 输入的验证码
        commit_button = (Button) findViewById(R.id.commit_button);
        commit_button.setOnClickListener(viewOnclickLintener);
        timer_layout = (LinearLayout) findViewById(R.id.timer_layout);
        PushAgent.getInstance(this).onAppStart();
    }

    /******************* 点击事件 ****************************/
    public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves both the visibility and isPhone as they were.
            switch (checkedId) {
            case R.id.phone_RB:// 电话验证
                email_editText.setVisibility(View.GONE);
                phone_layout.setVisibility(View.VISIBLE);
                isPhone = true;
                break;
            case R.id.email_RB:// 邮件验证
                email_editText.setVisibility(View.VISIBLE);
                phone_layout.setVisibility(View.GONE);
                isPhone = false;
                break;
            }
        }
    };
    public View.OnClickListener viewOnclickLintener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.fasong_yanzhengma:
                // The reply comes back as an FSYZM message and is handled by sendVerificationCode,
                // which starts the countdown on success.
                RequestParams params = new RequestParams();
                params.put("mobilephone", phone_num.getText().toString());
                requstSerivice("https://api.service.example/userAccount/resetPwdByMobile.json", params, FSYZM);
                break;
            case R.id.commit_button:
                // Phone mode sends the typed code as step 2 for the server to check. Email mode
                // sends step 1 with the changepwd scene, and its success is reported to the user
                // as a mail having been sent.
                if (isPhone) {// 电话验证
                    RequestParams phone_params = new RequestParams();
                    phone_params.put("mobilephone", phone_num.getText().toString());
                    phone_params.put("step", 2);
                    phone_params.put("code", verification_code.getText().toString());//将输入的验证码发给服务器进行验证
                    phone_params.put("checkexist", 0);
                    requstSerivice("https://api.service.example/userAccount/verifyMobile.json", phone_params, PhoneMESAGE);
                } else {// 邮件
                    RequestParams email_params = new RequestParams();
                    email_params.put("email", email_editText.getText().toString());//Email
                    email_params.put("step", 1);
                    email_params.put("checkexist", 0);
                    email_params.put("scene", "changepwd");//标示修改密码
                    requstSerivice("https://api.service.example/userAccount/verifyEmail.json", email_params, EmailMESAGE);
                }
            break;
            case R.id.back_imageView:
                finish();
                break;
            }
        }
    };
    /******************************** handler message *******************************/
    /**
     * handler
     */
    public Handler handler = new Handler() {
        // The Handler is created as a field, so it runs on the main thread and the result methods
        // may touch views. Message.getData() creates an empty Bundle when none was set, so TIMER
        // messages, which carry only arg1, still pass the null check. JSON errors are only
        // printed, so a malformed reply leaves the screen as it was and shows no toast.
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            if (bundle != null) {
                try {
                    if (msg.what == FSYZM) {
                        sendVerificationCode(bundle);
                    } else if (msg.what == TIMER) {//计时
                        timerOver(msg);
                    } else if (msg.what == PhoneMESAGE) {// 电话校验后的结果
                        phoneVerificationResult(bundle);
                    }else if(msg.what==EmailMESAGE){
                        sendVerifyEmailResult(bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    };
    /********************************* method ****************************************/
    /**
     * 网络请求的统一入口
     */
    public void requstSerivice(String url, RequestParams params, int what) {
        // Each request gets its own wait dialog, which is passed on with the handler and the
        // caller's code so the reply can be matched by msg.what.
        Dialog dialog = new DialogTools().getWaitDialog(this);
        dialog.show();
        RequestServices rs = new RequestServices();
        rs.getJsonObjectPost(this, url, params, handler, what, dialog);
    }

    /**
     * 发送验证码的返回值
     */
    public void sendVerificationCode(Bundle bundle) throws JSONException {
        // The reply JSON sits under the bundle key value. Code 200 means success, and any other
        // code toasts the server's message field. A missing message or code throws JSONException
        // even on success, and handleMessage catches it.
        String jsonStr = bundle.getString("value");
        JSONObject jsonObject = new JSONObject(jsonStr);// json对象
        String message = jsonObject.getString("message");
        if (jsonObject.getInt("code") == 200) {// 成功状态
            Toast.makeText(WoForgetPassWordActivity.this, "短信发送成功!", Toast.LENGTH_SHORT).show();
            timer();
        } else {
            Toast.makeText(WoForgetPassWordActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示计时
     */
    public void timer() {
        // The send button stays hidden while the count runs, so no second code can be requested
        // until timerOver brings it back at 0.
        timer_layout.setVisibility(View.VISIBLE);
        fasong_yanzhengma.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counting from 60 down to 0 inclusive posts 61 messages, each after a one-second
                // sleep. The first value, 60, shows about one second after success, and 0 arrives
                // after about 61 seconds.
                int i = 60;
                while (i >= 0) {// 如果还没有降为0
                    try {
                        Thread.sleep(1000);// 睡眠一秒钟
                        Message message = new Message();
                        message.what = TIMER;
                        message.arg1 = i;
                        handler.sendMessage(message);
                        i--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();

    }

    /**
     * 秒变0后的操作
     */
    public void timerOver(Message msg) {
        // At 0 the countdown layout is hidden and the send button returns; the text is still set
        // to 0, but it is inside the hidden layout.
        if (msg.arg1 == 0) {
            timer_layout.setVisibility(View.GONE);
            fasong_yanzhengma.setVisibility(View.VISIBLE);
        }
        timer_text.setText(String.valueOf(msg.arg1));
    }

    /**
     * 电话验证的返回值
     */
    public void phoneVerificationResult(Bundle bundle) throws JSONException {
        String jsonStr = bundle.getString("value");
        JSONObject jsonObject = new JSONObject(jsonStr);// json对象
        String message = jsonObject.getString("message");
        if (jsonObject.getInt("code") == 200) {// 成功状态
            // All four fields must be present under data, or getJSONObject or getString throws and
            // the handler drops the reply with no navigation.
            String token, uid, usertoken, salt;
            JSONObject json=jsonObject.getJSONObject("data");
            token=json.getString("token");
            uid=json.getString("uid");
            usertoken=json.getString("usertoken");
            salt=json.getString("salt");
            //将手机验证将到的token储存->跳转到重设密码页面
            Intent intent = new Intent(WoForgetPassWordActivity.this, WoReSetPassWord.class);
            intent.putExtra("token", token);
            intent.putExtra("uid", uid);
            intent.putExtra("usertoken", usertoken);
            intent.putExtra("salt", salt);
            // The phone number is read from the field again at reply time, so it reflects any edit
            // made while the request was running.
            intent.putExtra("phoneNum", phone_num.getText().toString());
            startActivity(intent);
            // Closing this screen takes it off the back stack, so going back from the reset screen
            // does not return to this form.
            finish();
        } else {
            Toast.makeText(WoForgetPassWordActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 发送验证邮件后的操作
     */
    public void sendVerifyEmailResult(Bundle bundle) throws JSONException{
        String jsonStr = bundle.getString("value");
        JSONObject jsonObject = new JSONObject(jsonStr);// json对象
        String message = jsonObject.getString("message");
        if(jsonObject.getInt("code")==200){
            Toast.makeText(WoForgetPassWordActivity.this, "已发送至您的邮箱请注意查收!", Toast.LENGTH_SHORT).show();
            // The screen closes right after the toast, because email recovery goes on outside the
            // app.
            finish();
        }else{
            Toast.makeText(WoForgetPassWordActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page-name string is the analytics key; onPageStart here and onPageEnd in onPause
        // bracket each period the screen is visible.
        MobclickAgent.onPageStart("WoForgetPassWordActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WoForgetPassWordActivity");
        MobclickAgent.onPause(this);
    }
}
