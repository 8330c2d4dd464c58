/*
 * Lets the user enter a vehicle's licence plate as a one-character prefix picked on a separate
 * screen plus the remaining characters, looks up a description for that plate over HTTP, and saves
 * both into the car record shared with the host guide activity. onCreateView binds the views and
 * loads the stored plate and text. Clicks then start the prefix picker, the lookup, or the move to
 * the next page. The lookup reply arrives through handler, which stores the returned title in
 * json. The title is persisted through updateSqlLiteData, the one method here that writes to the
 * database.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CheZhuDeFenGuideActivity;
import com.fenmeza.activity.ProvinceAbbreviation2;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenChePaiFragment extends Fragment {
    //车牌，缩写，箭头，缩写显示框，确认按钮
    @InjectView(R.id.input_chepai)
    EditText               input_chepai;
    @InjectView(R.id.arrows)
    TextView               arrows;
    @InjectView(R.id.chepai_json)
    TextView               chepai_json;
    @InjectView(R.id.abbreviation)
    TextView               abbreviation;
    @InjectView(R.id.next_button)
    Button                 next_button;//下一步
    @InjectView(R.id.confirm_button)
    Button                 confirm_button;//确认
    /**
     * Key/value pairs parsed from the car's stored JSON; the "chepai" entry holds the text shown
     * in chepai_json.
     */
    Map<String, String>    map;
    CirclePageIndicator    indicator;
    /**
     * Car record taken from the host activity; the setters below change that same object, so the
     * activity sees the edits.
     */
    MyCar                  currentMyCar;
    /**
     * Handle of the running lookup, cancelled from the wait dialog's back key; null until
     * requestService first sends.
     */
    RequestHandle          rh;
    /**
     * Tag passed with the request and compared to msg.what, so handler ignores messages carrying
     * any other value.
     */
    int                    ChePai = 21845;
    /**
     * Title from the last successful lookup; it stays "" until one succeeds, and while it is blank
     * updateSqlLiteData leaves the stored JSON alone.
     */
    String                 json   ="";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chezhudefen_chepai_fragment, container, false);
        ButterKnife.inject(this, view);
        //注册事件
        abbreviation.setOnClickListener(viewOnclick);
        arrows.setOnClickListener(viewOnclick);
        confirm_button.setOnClickListener(viewOnclick);
        next_button.setOnClickListener(viewOnclick);
        //初始化UI数据
        initUIData();
        return view;
    }

    public void initUIData() {
        // Both values come from the host, so the fragment must be attached to a
        // CheZhuDeFenGuideActivity before its view is created, or the cast fails.
        currentMyCar = ((CheZhuDeFenGuideActivity) getActivity()).currentMyCar;
        indicator = ((CheZhuDeFenGuideActivity) getActivity()).indicator;
        map = new ParseJsonTools().parseMyCarJson(currentMyCar);
        //如果当前车辆已有车牌则拆分显示
        if (currentMyCar.getChepai() != null && !"".equals(currentMyCar.getChepai())) {
            String chepai = currentMyCar.getChepai();
            // The stored plate is split after its first character: a stored "X12345" shows "X" as
            // the prefix and "12345" in the input box, the reverse of how updateSqlLiteData joins
            // them.
            input_chepai.setText(chepai.substring(1));
            abbreviation.setText(currentMyCar.getChepai().substring(0, 1));
        }
        //解析数据并刷新显示
        if (map.containsKey("chepai")) {
            chepai_json.setText((map.get("chepai")));
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.arrows:
                // Both the arrow and the prefix text open the picker; its answer arrives in
                // onActivityResult.
                case R.id.abbreviation:
                    //使用startActivityForResult启动省份缩写选择窗口
                    intent = new Intent(getActivity(), ProvinceAbbreviation2.class);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.confirm_button:
                    requestService();
                    break;
                case R.id.next_button:
                    // An empty box skips the pattern check, so "next" still saves and advances
                    // without a plate. Only non-empty text that fails the pattern stops here.
                    String number = input_chepai.getText().toString();
                    if (number.length() > 0) {
                        if (!match("^[a-zA-Z][a-zA-Z0-9]{5,6}$", number)) {
                            Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    //更新SQLlite数据
                    updateSqlLiteData(json);
                    // Page 1 of the host's pager is the page after this one.
                    indicator.setCurrentItem(1);
                    break;
            }
        }
    };
    /**
     * 返回信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not request code 100. The chosen prefix replaces the
        // shown one but is saved only when updateSqlLiteData runs later.
        if (resultCode == ProvinceAbbreviation2.PA) {
            String provinceAbb = data.getStringExtra("provinceAbb");
            abbreviation.setText(provinceAbb);
        }
    }
    /**
     * Validates the same way as "next": an empty box passes, so the lookup can go out with only
     * the prefix.
     */
    public void requestService(){
        //判断输入合法性
        String number = input_chepai.getText().toString();
        if (number.length() > 0 && !match("^[a-zA-Z][a-zA-Z0-9]{5,6}$", number)) {
            Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
        }else {
            //发送异步请求数据
            Dialog dialog = new DialogTools().getWaitDialog(getActivity());
            dialog.setOnKeyListener(onKeyListener);
            dialog.show();
            RequestServices requestServices = new RequestServices();
            // The plate is sent as prefix plus typed text. The wait dialog, handler and the ChePai
            // tag go along with the request, and the reply message carries the tag back.
            rh = requestServices.getJsonObjectGetByPull(getActivity(), "http://api.autoassist.example/kit/carNumber.json?carnumber=" + abbreviation.getText().toString() + input_chepai.getText().toString(), handler, null, ChePai, dialog);
        }
    }


    /***
     * 判断字符串是否完全匹配正则表达式
     *
     * @param regex
     * @param str
     * @return
     */
    private boolean match(String regex, String str) {
        // matches() requires the whole string to fit the pattern. With the pattern used here,
        // "B12345" passes (one letter then five), while "B1234" and "12345B" fail.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // The back key cancels the pending request; returning false leaves the key to the
            // dialog, so it still closes.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                rh.cancel(true);
            }
            return false;
        }
    };

    /**
     * Built without a looper argument, it runs on the looper of the thread that creates the
     * fragment, so handleMessage can update views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ChePai) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    JSONObject jsonObj = null;
                    try {
                        String str = bundle.getString("value");
                        // The reply is expected to hold a code and, on 200, a data object with a
                        // title; other codes show the reply's message. A missing key or unparsable
                        // text throws JSONException, which is only printed, so the user sees
                        // nothing.
                        jsonObj = new JSONObject(str);
                        if (jsonObj.getInt("code") == 200) {
                            JSONObject data = jsonObj.getJSONObject("data");

                            json = data.getString("title");
                            chepai_json.setText(json);
                            updateSqlLiteData(json);
                        } else {
                            Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A message with no data bundle is treated as a failed connection.
                    Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * 	刷新数据
     * @param json
     */
    public void updateSqlLiteData(String json){
        // For non-blank text, the car's JSON is parsed again, its "chepai" entry is replaced, and
        // the map is re-serialised into the record.
        if(!"".equals(json.trim())){
            map = new ParseJsonTools().parseMyCarJson(currentMyCar);
            map.put("chepai", json);
            JSONObject object = new JSONObject(map);
            String upJson = object.toString();
            currentMyCar.setJson(upJson);
        }
        // The record, including any JSON change made above, reaches the database only when the
        // input box is not blank. The plate saved is prefix plus typed text, so "X" and "12345"
        // give "X12345".
        if(!"".equals(input_chepai.getText().toString().trim())){
            currentMyCar.setChepai(abbreviation.getText().toString()+input_chepai.getText());
            DBControl dbControl = DBControl.getDbControlInstence(getActivity());
            dbControl.updataMyCar(currentMyCar);
        }
    }
}
