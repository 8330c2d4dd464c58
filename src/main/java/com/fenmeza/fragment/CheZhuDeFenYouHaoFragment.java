/*
 * Takes a numeric input for the guide activity's car and rates it either locally or through a
 * remote level service. It stores the rating under "youhao" and the number as AVG_Econ. Confirm
 * parses the input and picks the local or remote path, and both paths end in updateSqlLiteData;
 * replies to requestService arrive through handler. The json field holds the latest rating, so
 * next can save it again before the shared pager indicator moves on.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenYouHaoFragment extends Fragment {

    @InjectView(R.id.next_button)
    Button next_button;
    @InjectView(R.id._json)
    TextView _json;
    @InjectView(R.id.confirm_button)
    Button confirm_button;
    @InjectView(R.id.input_editText)
    EditText input_editText;

    /**
     * Pending request handle; the wait dialog's back key cancels the request through it.
     */
    RequestHandle rh;
    MyCar currentMyCar;
    /**
     * Message code that handler matches, tying replies to requestService.
     */
    int HANDLER = 26214;
    CirclePageIndicator indicator;
    /**
     * Latest rating text. It stays empty until a rating is set, and until then next saves only the
     * number.
     */
    String json ="";
    Map<String,String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chezhudefen_youhao_fragment, container, false);
        ButterKnife.inject(this, view);
        confirm_button.setOnClickListener(viewOnclick);
        next_button.setOnClickListener(viewOnclick);
        // Unlike the date fragment, the input box gets no click listener and is edited directly.
        initUIData();
        return view;
    }

    public void initUIData(){
        // The cast requires a CheZhuDeFenGuideActivity host. Both fields share that activity's
        // objects, so the car saved here is the one it holds and the indicator is the one it pages
        // with.
        currentMyCar = ((CheZhuDeFenGuideActivity)getActivity()).currentMyCar;
        indicator = ((CheZhuDeFenGuideActivity)getActivity()).indicator;
        map = new ParseJsonTools().parseMyCarJson(currentMyCar);

        if (map.containsKey("youhao")){
            _json.setText(map.get("youhao"));
        }
        // A stored 0.0 counts as unset and leaves the box empty. Otherwise String.valueOf prints
        // the double, so 8 shows as "8.0".
        if (currentMyCar.getAVG_Econ()!=0.0){
            input_editText.setText(String.valueOf(currentMyCar.getAVG_Econ()));
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.confirm_button:
                    String oilwear = input_editText.getText().toString();
                    if (!"".equals(oilwear.trim())){
                        // Text that is not a number, such as a lone ".", gets the same toast as an
                        // empty box.
                        double oil;
                        try {
                            // Double.valueOf ignores surrounding whitespace, so " 8.5 " parses as
                            // 8.5.
                            oil = Double.valueOf(oilwear);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(),"您还没有输入数据!",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        //惊为天人，油老虎，油耗高于全国99.9%的车型
                        if (oil>=22){
                           // At 22 or above, the fixed rating is shown and saved without any
                           // request, and it is the rating a later "next" saves.
                           json = "惊为天人，油老虎，油耗高于全国99.9%的车型";
                           _json.setText(json);
                           updateSqlLiteData(json);
                        }
                        else {
                            // Below 22, for example 21.9, the level comes from the server instead.
                            requestService();
                        }
                    }
                    else {
                        Toast.makeText(getActivity(),"您还没有输入数据!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.next_button:

                    updateSqlLiteData(json);
                    // After saving, the guide's pager moves to item 2, the third page.
                    indicator.setCurrentItem(2);
                    break;
                default:break;
            }
        }
    };

    public void requestService(){
        Dialog dialog = new DialogTools().getWaitDialog(getActivity());
        dialog.setOnKeyListener(onKeyListener);
        dialog.show();

        RequestServices rs = new RequestServices();
        // autoid comes from the car's getCarInfoID and oilwear is the raw input text, so the
        // server receives what was typed rather than the parsed double.
        rh = rs.getJsonObjectGetByPull(getActivity(), "http://api.carservice.example/auto/oilWearLevel.json?autoid="+
                currentMyCar.getCarInfoID()+
                "&oilwear="+
                input_editText.getText().toString(),
                handler, null, HANDLER, dialog);
    }

    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            int key = event.getKeyCode();
            if(key== KeyEvent.KEYCODE_BACK){
                rh.cancel(true);
            }
            // Returning false lets the dialog still process back after the request is cancelled.
            return false;
        }
    };

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER){
                Bundle bundle = msg.getData();
                if (bundle!=null){
                    try {
                        String value = bundle.getString("value");
                        JSONObject jsonObject = new JSONObject(value);
                        int code = jsonObject.getInt("code");
                        // Only code 200 carries a rating, read from data.level. Any other code
                        // shows the server's message and keeps the previous rating.
                        if (code==200){
                            JSONObject data = jsonObject.getJSONObject("data");
                            json = data.getString("level");
                            _json.setText(json);
                            updateSqlLiteData(json);
                        }
                        else{
                            Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {  e.printStackTrace(); }
                }
                else{ Toast.makeText(getActivity(),"服务器连接失败!",Toast.LENGTH_SHORT).show(); }
            }
        }
    };

    /**
     * Merges a non-blank rating into the car's JSON under "youhao". The database is written only
     * when the input is a number, which is parsed again as a double before storing.
     */
    public void updateSqlLiteData(String json){
        if (!"".equals(json.trim())){
            map = new ParseJsonTools().parseMyCarJson(currentMyCar);
            map.put("youhao", json);
            JSONObject jsonObject = new JSONObject(map);
            String str = jsonObject.toString();
            currentMyCar.setJson(str);
        }
        // The rating merged above reaches the database only through this write, so with a blank or
        // non-numeric input it stays in memory on the shared car.
        if (!"".equals(input_editText.getText().toString().trim())){
            try {
                currentMyCar.setAVG_Econ(Double.valueOf(input_editText.getText().toString()));
            } catch (NumberFormatException e) {
                // A non-numeric input returns before the database update and leaves AVG_Econ
                // unchanged.
                return;
            }
            DBControl dbControl = DBControl.getDbControlInstence(getActivity());
            dbControl.updataMyCar(currentMyCar);
        }
    }
}
