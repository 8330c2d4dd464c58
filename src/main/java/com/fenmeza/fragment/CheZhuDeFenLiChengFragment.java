/*
 * Takes the distance a car has travelled, turns it into an advice text, and saves both into the
 * car record shared with the host guide activity. On confirm, a numeric entry goes to alertRule.
 * alertRule answers the lower ranges and very high distances itself, and lets only 10000 up to
 * below 200000 go on to an HTTP request for the service items to check. The reply comes back
 * through handler, which builds the text from the returned items. Every path that produces text
 * ends in updateSqlLiteData, which stores the text and the distance.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenLiChengFragment extends Fragment {
    //确认按钮，下一步按钮，输入框，json显示框
    @InjectView(R.id.confirm_button)
    Button       confirm_button;
    @InjectView(R.id.next_button)
    Button       next_button;
    @InjectView(R.id.input_editText)
    EditText     input_editText;
    @InjectView(R.id._json)
    TextView     _json;
    CirclePageIndicator    indicator;
    /**
     * Pairs parsed from the car's stored JSON; the "licheng" entry is the text shown in _json.
     */
    Map<String, String>    map;
    MyCar                  currentMyCar;
    /**
     * Handle of the pending request, cancelled by the back key on the wait dialog; null until
     * requestService runs.
     */
    RequestHandle          rh;
    /**
     * Tag sent with the request and compared to msg.what in handler.
     */
    int                    HANDLER = 26214;
    /**
     * Last advice text; updateSqlLiteData keeps it current, and "next" saves it again.
     */
    String                 json = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chezhudefen_licheng_fragment, container, false);
        ButterKnife.inject(this, view);
        //注册事件
        confirm_button.setOnClickListener(viewOnclick);
        next_button.setOnClickListener(viewOnclick);
        initUIData();
        return view;
    }

    /**
     * 功能：初始化UI数据
     */
    public void initUIData() {
        currentMyCar=((CheZhuDeFenGuideActivity) getActivity()).currentMyCar;
        indicator=((CheZhuDeFenGuideActivity) getActivity()).indicator;
        map = new ParseJsonTools().parseMyCarJson(currentMyCar);
        //解析数据并刷新显示
        if (map.containsKey("licheng")) {
            _json.setText((map.get("licheng")));
        }

        // A stored distance of zero leaves the box empty rather than showing 0.
        if(currentMyCar.getTotalDistance()!=0){
            //已行驶过的路程数
            input_editText.setText(String.valueOf(currentMyCar.getTotalDistance()));
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_button:
                    String numberStr = input_editText.getText().toString();
                    if (!"".equals(numberStr.trim())) {
                        // Text that is no number, such as "12a", gets the same toast as an empty
                        // box. The request is sent only when alertRule returns true.
                        try {
                            // For example, "15000" parses to 15000.0, which alertRule passes on to
                            // the request, while "3000" is answered locally and nothing is sent.
                            if (alertRule(Double.valueOf(numberStr))) {
                                requestService();
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "还没有输入数据!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "还没有输入数据!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.next_button:
                    //更新SQLlite数据
                    updateSqlLiteData(json);
                    indicator.setCurrentItem(3);
                    break;
            }
        }
    };
    /**
     * 发送请求网络数据
     * 请求参数 id=车型id&dis=已行驶路程数
     */
    public void requestService(){
        Dialog dialog = new DialogTools().getWaitDialog(getActivity());
        dialog.setOnKeyListener(onKeyListener);
        dialog.show();
        RequestServices requestServices = new RequestServices();
        // The distance goes into the query as typed, not as the parsed number, together with the
        // car model id.
        rh = requestServices.getJsonObjectGetByPull(getActivity(), "http://api.autoassist.example/prdMaintain/productMaintainItem.json?id="+currentMyCar.getCarInfoID()+"&dis="+input_editText.getText().toString(), handler, null, HANDLER, dialog);
    }

    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The back key cancels the pending request; returning false leaves the key to the
            // dialog, which still closes.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                rh.cancel(true);
            }
            return false;
        }
    };

    /**
     * Built without a looper argument, it runs on the looper of the thread that creates the
     * fragment, where it can update _json.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    JSONObject jsonObj = null;
                    try {
                        String str = bundle.getString("value");
                        jsonObj = new JSONObject(str);
                        if (jsonObj.getInt("code") == 200) {
                            //拼接需要检查的保养项目
                            JSONObject data = jsonObj.getJSONObject("data");
                            JSONArray item = data.getJSONArray("item");
                            // The items are joined with no separator: a distance "15000" and items
                            // "A" and "B" give "已经行驶了15000公里了,请特别留意对AB检查".
                            json = "已经行驶了"+input_editText.getText().toString()+"公里了,请特别留意对";
                            for(int i =0; i<item.length();i++){
                                json = json+item.getString(i);
                            }
                            json=json+"检查";

                            _json.setText(json);
                            updateSqlLiteData(json);
                        } else {
                            Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 功能：规则引擎
     * @param total
     * @return 是否需要请求网络数据
     */
    public boolean alertRule(double total) {
        boolean boo =false;
        String lessMessage = "已驾驶"+total+"公里，暂无需检查，新车磨合请勿激烈驾驶";
        String messageText = "已驾驶"+total+"公里，请随时留意车况，定期检查机油位、胎压、刹车、照明";
        String moreTextl = currentMyCar.getName()+"正陪我驶过ta的第1万里旅途";
        // Ranges are checked in order. Up to 4000 gives the running-in text, above 4000 and below
        // 10000 the text with the car's name, and 200000 or more the general check text. Only
        // 10000 up to below 200000 returns true. Since total is a double, the text shows it as,
        // e.g., "3000.0".
        if(total <= 4000 ){
            _json.setText(lessMessage);
            // Each local answer is saved at once, which also sets json and stores the distance.
            updateSqlLiteData(lessMessage);
        }else if(total < 10000){
            _json.setText(moreTextl);
            updateSqlLiteData(moreTextl);
        }else if(total >= 200000){
            _json.setText(messageText);
            updateSqlLiteData(messageText);
        }else {
            boo = true;
        }
        return boo;
    }

    /**
     * 	刷新数据
     * @param json
     */
    public void updateSqlLiteData(String json){
        // Blank text leaves the stored JSON unchanged. Otherwise the "licheng" entry is replaced
        // and the map is re-serialised, and the text becomes the one "next" saves.
        if(!"".equals(json.trim())){
            this.json = json;
            map = new ParseJsonTools().parseMyCarJson(currentMyCar);
            map.put("licheng", json);
            JSONObject object = new JSONObject(map);
            String upJson = object.toString();
            currentMyCar.setJson(upJson);
        }
        // The database write happens only in this branch, so with a blank distance box a JSON
        // change made above stays in the in-memory record only.
        String licheng = input_editText.getText().toString();
        if(!"".equals(licheng.trim())){
            System.out.println("更新里程");
            // Parsed as a float here, although alertRule used a double. Text that is no number
            // is skipped like a blank box.
            try {
                currentMyCar.setTotalDistance(Float.valueOf(licheng));
            } catch (NumberFormatException e) {
                return;
            }
            DBControl dbControl = DBControl.getDbControlInstence(getActivity());
            dbControl.updataMyCar(currentMyCar);
        }
    }
}
