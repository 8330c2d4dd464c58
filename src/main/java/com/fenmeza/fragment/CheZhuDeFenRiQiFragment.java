/*
 * Takes a car-date value for the car held by the guide activity, checks it against a remote
 * vehicle-check service, and saves the result and the entered text into the shared MyCar and the
 * database. onCreateView injects the views, wires one click listener to three widgets and fills
 * them from the car. Confirm runs requestService, whose reply comes back through handler; next
 * saves and finishes the activity with a refresh result. The json field carries the last fetched
 * text from handler to the next button and starts empty.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CheZhuDeFenActivity;
import com.fenmeza.activity.CheZhuDeFenGuideActivity;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenRiQiFragment extends Fragment{
    @InjectView(R.id.next_button)
    Button next_button;
    @InjectView(R.id._json)
    TextView _json;
    @InjectView(R.id.confirm_button)
    Button confirm_button;
    @InjectView(R.id.input_editText)
    TextView input_editText;

    /**
     * Handle of the pending request, kept so the wait dialog's back key can cancel it.
     */
    RequestHandle rh;
    MyCar currentMyCar;
    /**
     * Message code that handler matches, so only replies to requestService are processed.
     */
    int HANDLER = 26214;
    CirclePageIndicator indicator;
    String json ="";
    /**
     * Entries of the car's JSON, rebuilt from currentMyCar before each merge.
     */
    Map<String,String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chezhudefen_riqi_fragment, container, false);
        // Injection must come before the listener calls below, which would otherwise hit null
        // fields.
        ButterKnife.inject(this, view);
        confirm_button.setOnClickListener(viewOnclick);
        next_button.setOnClickListener(viewOnclick);
        input_editText.setOnClickListener(viewOnclick);
        initUIData();
        return view;
    }

    /**
     * Requires the host to be a CheZhuDeFenGuideActivity, or the cast throws. currentMyCar is the
     * same object the activity holds, so every setter called later on it changes the activity's
     * car too.
     */
    public void initUIData(){
        currentMyCar = ((CheZhuDeFenGuideActivity)getActivity()).currentMyCar;
        indicator = ((CheZhuDeFenGuideActivity)getActivity()).indicator;
        map = new ParseJsonTools().parseMyCarJson(currentMyCar);
        // A stored "riqi" entry from an earlier save is shown as the current result.
        if (map.containsKey("riqi")){
            _json.setText(map.get("riqi"));
        }
        // Null or empty car data leaves the text view as the layout set it.
        if (currentMyCar.getCarData()!=null&&!"".equals(currentMyCar.getCarData())){
            input_editText.setText(String.valueOf(currentMyCar.getCarData()));
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.confirm_button:
                    // Whitespace-only input counts as empty and gets the toast instead of a
                    // request.
                    if (!"".equals(input_editText.getText().toString().trim())){
                      requestService();
                    }
                    else {
                        Toast.makeText(getActivity(),"您还没有输入数据!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.next_button:

                    // Saves whatever json holds; if no reply has arrived yet, it is empty and only
                    // the entered text is written.
                    updateSqlLiteData(json);
                    // The result code tells the calling activity to refresh before this one
                    // closes.
                    getActivity().setResult(CheZhuDeFenActivity.RefreshTAG);
                    getActivity().finish();
                    break;
                case R.id.input_editText:
                    // The click is handed to TimerTools.setTextDateStr2 with the car's stored
                    // value and this view as the target.
                    TimerTools.setTextDateStr2(getActivity(),currentMyCar.getCarData(),input_editText);
                    break;
                default:break;
            }
        }
    };

    public void requestService(){
        Dialog dialog = new DialogTools().getWaitDialog(getActivity());
        dialog.setOnKeyListener(onKeyListener);
        dialog.show();

        // The text goes into the cardate parameter unchanged; cartype and carshigu are fixed at 1.
        String carIdStr = "?cardate="+input_editText.getText().toString();
        RequestServices rs = new RequestServices();
        rh = rs.getJsonObjectGetByPull(getActivity(), "http://api.carservice.example/kit/vehicleCheck.json"+carIdStr+"&cartype=1&carshigu=1",
                handler, null, HANDLER, dialog);
    }

    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            int key = event.getKeyCode();
            // Returning false leaves the key unconsumed, so the dialog still handles back itself
            // after the request is cancelled.
            if(key==KeyEvent.KEYCODE_BACK){
                rh.cancel(true);
            }
            return false;
        }
    };

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER){
                Bundle bundle = msg.getData();
                // A null bundle is treated as a failed connection and shows the toast below.
                if (bundle!=null){
                    try {
                        StringBuilder sb =new StringBuilder();
                        String value = bundle.getString("value");
                        Map<String,String> mapStr = new ParseJsonTools().parseVehiclecheck(value,getActivity());
                        // An empty map means nothing usable came back, so the shown and saved text
                        // stay as they were.
                        if (mapStr.size()>0){
                            // The two values are joined with no separator: checkdate "A" and
                            // checktype "B" give "AB".
                            sb.append(mapStr.get("checkdate"));
                            sb.append(mapStr.get("checktype"));
                            json = sb.toString();
                            _json.setText(json);
                            updateSqlLiteData(json);
                        }
                    } catch (JSONException e) {  e.printStackTrace(); }
                }
                else{ Toast.makeText(getActivity(),"服务器连接失败!",Toast.LENGTH_SHORT).show(); }
            }
        }
    };

    public void updateSqlLiteData(String json){
        // A blank rating leaves the car's JSON untouched. Otherwise the JSON is re-read from
        // currentMyCar, so its other keys survive and "riqi" is added or replaced.
        if (!"".equals(json.trim())){
            map = new ParseJsonTools().parseMyCarJson(currentMyCar);
            map.put("riqi", json);
            JSONObject jsonObject = new JSONObject(map);
            String str = jsonObject.toString();
            currentMyCar.setJson(str);
        }
        // Only a non-blank input writes to the database, and that write also carries any JSON
        // merged above. With blank input, the merge stays in memory on the shared car.
        if (!"".equals(input_editText.getText().toString().trim())){
            System.out.println("更新日期");
            currentMyCar.setCarData(input_editText.getText().toString());
            DBControl dbControl = DBControl.getDbControlInstence(getActivity());
            dbControl.updataMyCar(currentMyCar);
        }
    }
}
