/*
 * Lets the user enter a car's average fuel use, fetches a rating label for it from a server, and
 * saves the label and the value into the car's stored JSON and database row. Two buttons share one
 * path: confirm asks the server and stays on the page, while next either saves or asks, then
 * closes. requestService hands a tag and the handler to RequestServices. handleMessage reads the
 * reply and passes msg.what to updateSqlLiteData, which closes the page only when that tag equals
 * FINISH.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenYouHao extends Activity {

    @InjectView(R.id.input_editText)
    EditText input_editText;
    @InjectView(R.id.back_imageView)
    ImageView backImageView;

    @InjectView(R.id.next_button)
    Button next_button;
    @InjectView(R.id._json)
    TextView _json;
    @InjectView(R.id.confirm_button)
    Button confirm_button;

    /**
     * Parsed copy of the car's JSON, filled by initUIData. updateSqlLiteData writes the new label
     * into it and serialises it back, so initUIData must run first.
     */
    Map<String, String> map;

    MyCar myCar;

    /**
     * rh is kept so the back key on the wait dialog can cancel the running request. HANDLER and
     * FINISH are the tags given to requestService and compared in updateSqlLiteData.
     */
    RequestHandle rh;
    int HANDLER = 0X6666; //请求后留在本页
    String servicJson = "";
    int FINISH = 0X8888; //请求后关闭本页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chezhudefen_youhao_activity);
        ButterKnife.inject(this);

        Intent intent =getIntent();
        myCar = (MyCar) intent.getSerializableExtra("mycar");

        backImageView.setOnClickListener(viewOnclick);
        confirm_button.setOnClickListener(viewOnclick);
        next_button.setOnClickListener(viewOnclick);

        initUIData();
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_imageView:
                    finish();
                    break;
                case R.id.confirm_button:
                    String numberStr = input_editText.getText().toString();
                    // Only this branch trims before checking, so a field of spaces gets the toast
                    // directly.
                    if ( ! "".equals(numberStr.trim())) {
                        // Text that isn't a number is answered like an empty field.
                        // When the value is 22 or more, only the label changes here: nothing is
                        // stored and no result is set.
                        try {
                            if ((Double.valueOf(numberStr)) >= 22) {
                                _json.setText("惊为天人，油老虎，油耗高于全国99.9%的车型");
                            }else {
                                setResult(CheZhuDeFenActivity.RefreshTAG); //从新排序
                                requestService(HANDLER); //发送请求
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(CheZhuDeFenYouHao.this, "您还没有输入数据!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CheZhuDeFenYouHao.this, "您还没有输入数据!", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.next_button:
                    String str = input_editText.getText().toString();
                    if (str != null && !"".equals(str)) {
                        // The refresh result is set before parsing, so the caller is told to
                        // re-sort even when the text then fails to parse.
                        setResult(CheZhuDeFenActivity.RefreshTAG); //从新排序
                        try {
                            if ((Double.valueOf(str)) >= 22) {

                                // At 22 or more no request is made: the fixed label is stored with
                                // the typed value, and the page closes.
                                updateSqlLiteData("惊为天人，油老虎，油耗高于全国99.9%的车型", FINISH);
                            }else {

                               requestService(FINISH); //发送请求
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(CheZhuDeFenYouHao.this, "您还没有输入数据!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(CheZhuDeFenYouHao.this, "您还没有输入数据!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void initUIData() {
       // The youhao label is shown if present. An average of 0 is taken as no value and leaves the
       // input empty.
       map = new ParseJsonTools().parseMyCarJson(myCar);
        if (map.containsKey("youhao")) {
            _json.setText(map.get("youhao"));
        }

        if (myCar.getAVG_Econ() != 0) {
            input_editText.setText(String.valueOf(myCar.getAVG_Econ()));
        }
    }

   public void requestService(final int tag) {

       DialogTools dialogTools = new DialogTools();
       final Dialog dialog = dialogTools.getWaitDialog(this);
       dialog.setOnKeyListener(onKeyListener);
       dialog.show();
       // The typed text goes into the query unchanged, along with the car's info id.
       String path = "http://api.carapp.example/auto/oilWearLevel.json?autoid=" + myCar.getCarInfoID()+
               "&oilwear=" + input_editText.getText().toString();
       RequestServices requestServices = new RequestServices();
       rh = requestServices.getJsonObjectGetByPull(this, path, handler , null, tag, dialog);
   }

    //取消事件
    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Returning false after cancelling leaves the back key to the dialog's own
                // handling.
                rh.cancel(true);
            }
            return false;
        }
    };

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null bundle counts as a failed connection. On code 200 the data.level string is
            // shown and saved, and msg.what decides whether the page closes. Any other code shows
            // the server's message. Malformed JSON is only printed.
            Bundle bundle = msg.getData();
            if (bundle != null) {
                try {
                    String valueStr =  bundle.getString("value");
                    JSONObject jsonObject = new JSONObject(valueStr);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        servicJson = datajson.getString("level");
                        _json.setText(servicJson);
                        updateSqlLiteData(servicJson, msg.what);

                    } else {
                        Toast.makeText(CheZhuDeFenYouHao.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(CheZhuDeFenYouHao.this, "服务器连接失败!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void updateSqlLiteData(String upJson, int tag) {

            // An empty or null label skips the save but still allows the FINISH close below. The
            // average is re-read from the input box, so that text must still parse as a number.
            if (upJson != null && !"".equals(upJson.trim())) {
                map.put("youhao", upJson);
                JSONObject jsonObject = new JSONObject(map);
                String jsonStr = jsonObject.toString();
                myCar.setJson(jsonStr); // json数据更新
                myCar.setAVG_Econ(Double.valueOf(input_editText.getText().toString())); //平均油耗

                DBControl dbControl = DBControl.getDbControlInstence(this); //数据库
                dbControl.updataMyCar(myCar);

            }

            if (tag == FINISH) {
                finish();
            }
    }

}
