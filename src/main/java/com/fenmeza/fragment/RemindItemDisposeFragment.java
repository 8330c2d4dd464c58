/*
 * Shows the checklist of tasks due on a reminder, lets the user tick them off, turns the ticks
 * into a percentage score and starts the next round once the score is complete. onCreateView
 * builds the rows from the category's item JSON and sets the per-item step from the row count. It
 * then restores saved ticks and score when the item's status is non-zero, and fills the footer
 * from the category config. Row taps move the score and switch between the expired and finished
 * looks, and onPause saves ticks, score and status. In the finished state the start button calls
 * checkJudgement, which stores a new alert time, sets an alarm and closes the host activity.
 */
package com.fenmeza.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.activity.RiChangFuWuBaoXian;
import com.fenmeza.activity.RiChangFuWuJianCha;
import com.fenmeza.activity.RiChangFuWuXiaoFen;
import com.fenmeza.activity.RiChangFuWuYanChe;
import com.fenmeza.apptools.AlarmClock;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.RemindItemDisposeAdapter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindItemDisposeFragment extends Fragment {
    private ListView dispose_listview;
    private RemindItemDisposeAdapter disposeAdapter;
    /**
     * Result code set on the host activity each time a row is ticked or unticked.
     */
    public static final int DISPOSE = 34344;
    /**
     * Result code set on the host activity by checkJudgement just before it finishes the activity.
     */
    public static final int Dismiss = 444;
    private TextView disposeTitle1;
    private TextView disposeTitle2;
    private ImageView disposeImage;
    private TextView start_button;
    private ImageView right_image;
    private TextView alert_text;
    /**
     * Percentage ticked so far, moved by addProportion on each tap; it can pass 100 because the
     * step is rounded up, so expireTextState caps what it shows.
     */
    private int scoreProportion;
    /**
     * Percentage one row is worth, from calculate.
     */
    private int addProportion;
    private View view;
    /**
     * Set only by a row tap; onPause saves nothing unless it is true.
     */
    private boolean isClick = false;
    private AlertCategory alertCategory;
    private AlertItems alertItems;
    /**
     * Length of the category's "item" array, set by readCheckDisposeItem and read by calculate.
     */
    private int itemSize;
    private RelativeLayout title_layout;
    /**
     * True while the finished look is shown; it picks which branch the start button takes.
     */
    private boolean isDisposeFinish = false;
    /**
     * Status saved by onPause: 0 after setDefaultTextState or finishTextState paths, 1 once the
     * reminder is shown as expired again.
     */
    private int status;

    /**
     * The system recreates the fragment through this constructor; onCreateView then takes the
     * category and item back from the arguments.
     */
    public RemindItemDisposeFragment() {
    }

    /**
     * Keeps the category and item in fields for immediate use and also in the arguments, so a
     * recreated instance can read them back in onCreateView.
     */
    public RemindItemDisposeFragment(AlertCategory alertCategory, AlertItems alertItems) {
        this.alertItems = alertItems;
        this.alertCategory = alertCategory;
        Bundle arguments = new Bundle();
        arguments.putSerializable("alertCategory", alertCategory);
        arguments.putSerializable("alertItems", alertItems);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remind_item_dispose, container, false);
        // The fields are null when the system built the fragment through the empty constructor, so
        // they are taken from the arguments instead.
        if (alertCategory == null) {
            alertCategory = (AlertCategory) getArguments().getSerializable("alertCategory");
            alertItems = (AlertItems) getArguments().getSerializable("alertItems");
        }
        dispose_listview = (ListView) view.findViewById(R.id.dispose_listview);
        start_button = (TextView) view.findViewById(R.id.start_button);
        alert_text = (TextView) view.findViewById(R.id.alert_text);
        right_image = (ImageView) view.findViewById(R.id.right_image);
        View footerView = inflater.inflate(R.layout.remind_item_dispose_listview_footerview, null, false);
        View layout = footerView.findViewById(R.id.footer_layout);
        layout.setOnClickListener(viewOnClick);
        disposeTitle1 = (TextView) footerView.findViewById(R.id.disposeTitle1);
        disposeTitle2 = (TextView) footerView.findViewById(R.id.disposeTitle2);
        disposeImage = (ImageView) footerView.findViewById(R.id.disposeImage);
        // The footer is added as not selectable, so it never reaches itemClick; its own listener
        // opens the category's service screen.
        dispose_listview.addFooterView(footerView, null, false);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        // readCheckDisposeItem must run here, before calculate, because it is what sets itemSize.
        disposeAdapter = new RemindItemDisposeAdapter(getActivity(), readCheckDisposeItem());
        // The host activity's layout must contain save_text, which this screen hides.
        View save_text = getActivity().findViewById(R.id.save_text);
        save_text.setVisibility(View.GONE);
        dispose_listview.setAdapter(disposeAdapter);
        start_button.setOnClickListener(viewOnClick);
        // Order matters: isStatus needs the adapter and addProportion, and for an expired item it
        // restores scoreProportion before expireTextState shows it.
        addProportion = calculate();
        isStatus();
        reaConfigurationJson();
        return view;
    }

    /**
     * Status 0 shows the set-up look; any other value restores the saved ticks and score first,
     * then shows the expired look.
     */
    public void isStatus() {
        status = alertItems.getStatus();
        if (status == 0) {
            setDefaultTextState();
        } else {
            readRemindDisposeJson();
            expireTextState();
        }

    }

    public void setDefaultTextState() {
        isDisposeFinish = false;
        // 设置默认的文字状态,为设置提醒时候的样式
        right_image.setVisibility(View.GONE);
        start_button.setClickable(true);
        start_button.setText("现在就处理");
        disposeAdapter.setState(false);
        alert_text.setText("到期后需处理以下项目:");
    }

    @SuppressLint("NewApi")
    public void expireTextState() {
        right_image.setVisibility(View.GONE);
        dispose_listview.setOnItemClickListener(itemClick);
        start_button.setClickable(false);
        disposeAdapter.setState(true);
        alert_text.setText("已到期,请处理如下项目!");
        alert_text.setTextColor(getResources().getColor(R.color.bai_se));
        if (scoreProportion > 100) {
            start_button.setText("100%");
        } else {
            start_button.setText(scoreProportion + "%");
        }
        start_button.setTextSize(22);
        start_button.setTextColor(getResources().getColor(R.color.bai_se));
        start_button.setBackgroundDrawable(null);
        title_layout.setBackgroundColor(Color.parseColor("#dd0000"));
        start_button.setClickable(false);
    }

    @SuppressLint("NewApi")
    public void finishTextState() {
        isDisposeFinish = true;
        status = 0;
        right_image.setVisibility(View.VISIBLE);
        alert_text.setText("已处理完成!");
        alert_text.setTextColor(getResources().getColor(R.color.heise));
        start_button.setText("开始下一轮提醒");
        start_button.setClickable(true);
        start_button.setTextSize(16);
        start_button.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.remind_item_kaiqi_button_style));
        start_button.setTextColor(getResources().getColor(R.color.lvse));
        dispose_listview.setOnItemClickListener(itemClick);
        title_layout.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shangxia_huise_bianxian_huise));
    }

    /**
     * Fills the footer from the category config JSON: disposeImage is an asset path decoded into a
     * bitmap, and the two titles are plain text. A missing key or unreadable asset is only logged,
     * and any footer view not yet set keeps its layout default.
     */
    public void reaConfigurationJson() {
        // 读取配置文件
        String jsonStr = alertCategory.getConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String disposeImage = jsonObject.getString("disposeImage");
            String disposeTitle1 = jsonObject.getString("disposeTitle1");
            String disposeTitle2 = jsonObject.getString("disposeTitle2");
            this.disposeTitle1.setText(disposeTitle1);
            this.disposeTitle2.setText(disposeTitle2);
            InputStream in = this.getResources().getAssets().open(disposeImage);
            this.disposeImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one map per entry of the "item" array, each holding title1 and title2 for the adapter.
     * On a JSON error the rows parsed so far are returned; itemSize stays 0 if the array itself
     * could not be read.
     */
    public ArrayList<Map<String, String>> readCheckDisposeItem() {
        String jsonStr = alertCategory.getItems();
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("item");
            itemSize = jsonArray.length();
            for (int i = 0; i < itemSize; i++) {

                Map<String, String> item = new HashMap<String, String>();
                JSONObject itemJson = jsonArray.getJSONObject(i);
                item.put("title1", itemJson.getString("title1"));
                item.put("title2", itemJson.getString("title2"));
                data.add(item);
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Start button: when finished it clears ticks and score and reschedules through
     * checkJudgement; otherwise it marks the reminder expired (status 1) and shows the expired
     * look. A footer tap opens the category's screen.
     */
    public View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.start_button:
                if (isDisposeFinish) {
                    status = 0;
                    setDefaultTextState();
                    // An empty map unticks every row before the reminder is rescheduled.
                    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                    disposeAdapter.setCheckBoxStateMap(map);
                    scoreProportion = 0;
                    checkJudgement();

                } else {
                    status = 1;
                    expireTextState();
                }
                 break;
            case R.id.footer_layout:
                switchActivity(alertCategory.getId());
                break;
            }
        }

    };

    /**
     * Restores what onPause saved in the item's config JSON: scoreProportion as an int, and
     * checkBoxState as an object keyed by row position in string form. For example,
     * {"0":true,"2":false} becomes {0=true, 2=false}. A null or empty config leaves the score and
     * the adapter as they were.
     */
    public void readRemindDisposeJson() {
        try {

            if (alertItems != null) {
                String jsonStr = alertItems.getConfig();
                if (jsonStr != null && jsonStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("scoreProportion")) {
                        scoreProportion = jsonObject.getInt("scoreProportion");
                    }
                    if (jsonObject.has("checkBoxState")) {
                        JSONObject checkBoxStateJson = jsonObject
                                .getJSONObject("checkBoxState");
                        Iterator<String> keys = checkBoxStateJson.keys();
                        Map<Integer, Boolean> checkStateMap = new HashMap<Integer, Boolean>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            checkStateMap.put(Integer.valueOf(key),
                                    checkBoxStateJson.getBoolean(key));
                        }
                        disposeAdapter.setCheckBoxStateMap(checkStateMap);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the next round and closes the screen. Categories 1, 2 and 4 count the next alert from
     * now plus the category's repeat days. Categories 3 and 5 count it from the item's previous
     * alert time plus the item's own repeat days. Any other id skips the update and alarm but
     * still switches the reminder on and finishes.
     */
    public void checkJudgement() {
        DataBaseOperation dbo = new DataBaseOperation();
        TimerTools tl = new TimerTools();

        if (alertCategory.getId() == 1 || alertCategory.getId() == 2
                || alertCategory.getId() == 4 ) {

            // E.g. now = 1,000,000 and a repeat value of 500 give an alert time of 1,000,500;
            // EndTime stores its formatted form and StartTime the formatted current time.
            long alit = System.currentTimeMillis()
                    + alertCategory.getRepeatDays();

            ContentValues contentValues = new ContentValues();
            contentValues.put(alertItems.AlertTime, alit);
            contentValues.put(alertItems.EndTime, tl.getDataStr(alit));
            contentValues.put(alertItems.StartTime,
                    tl.getDataStr(System.currentTimeMillis()));
            contentValues.put(alertItems.Status, 0);
            contentValues.put(alertItems.OnOff, 1);
            contentValues.put(alertItems.IsSetting, 1);
            dbo.upDateAlertItemsByID(getActivity(), contentValues,
                    alertItems.getId());
            // The in-memory item gets the same time so that the alarm created next uses it.
            alertItems.setAlertTime(alit);
            new AlarmClock().createAlarmClock(getActivity(), alertItems);
        }
        if (alertCategory.getId() == 3 || alertCategory.getId() == 5 ) {
            ContentValues contentValues = new ContentValues();
            long oldTime = alertItems.getAlertTime();
            // Unlike the branch above, this one leaves StartTime unchanged.
            long futureTime = oldTime + alertItems.getRepeatDays();
            contentValues.put(alertItems.AlertTime, futureTime);
            contentValues.put(alertItems.EndTime, tl.getDataStr(futureTime));
            contentValues.put(alertItems.Status, 0);
            contentValues.put(alertItems.OnOff, 1);
            contentValues.put(alertItems.IsSetting, 1);
            dbo.upDateAlertItemsByID(getActivity(), contentValues,
                    alertItems.getId());
            alertItems.setAlertTime(futureTime);
            new AlarmClock().createAlarmClock(getActivity(), alertItems);
        }
        // Sticky events are kept by EventBus, so subscribers that register later still receive the
        // refresh.
        EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
        dbo.onOffRemind(getActivity(), alertCategory.getId(), 1);
        EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
        // Setting Dismiss replaces any DISPOSE result left by earlier row taps.
        getActivity().setResult(Dismiss);
        getActivity().finish();
    }

    /**
     * Share of 100 per row, rounded up so that all rows together reach at least 100: 3 rows give
     * ceil(33.33) = 34, and 7 rows give ceil(14.29) = 15, totalling 105.
     */
    public int calculate() {

        double result = (100 / (double) itemSize);
        return (int) Math.ceil(result);
    }

    public AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The row's current checkbox state decides whether the score goes up or down.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            disposeAdapter.setCheckBoxState(position);
            getActivity().setResult(DISPOSE);
            // Marks that there is tick state for onPause to save.
            isClick = true;
            if (checkBox.isChecked()) {
                // An unticked row leaves the finished state: the reminder is expired (1) again
                // for onPause to save.
                status = 1;
                scoreProportion = scoreProportion - addProportion;
                checkBox.setChecked(false);
                expireTextState();
                // Shows the lowered score, e.g. with three rows, unticking from 102 gives 68%.
                start_button.setText(scoreProportion + "%");
            } else {
                scoreProportion = addProportion + scoreProportion;
                checkBox.setChecked(true);
                // Reaching 100 or more, e.g. 34 + 34 + 34 = 102, switches to the finished look.
                if (scoreProportion >= 100) {
                    finishTextState();
                } else {
                    expireTextState();
                    start_button.setText(scoreProportion + "%");
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // Saves only after row taps, so opening and leaving the screen without tapping writes
        // nothing.
        if (isClick) {
            Map<Integer, Boolean> checkStateMap = disposeAdapter.checkStateMap;
            upDateCheckStateMapJson(checkStateMap, scoreProportion);
        }
    }

    /**
     * Hands ticks, score and the current status to DataBaseOperation for this item's id.
     */
    public void upDateCheckStateMapJson(Map<Integer, Boolean> checkStateMap,
            int score) {
        DataBaseOperation dot = new DataBaseOperation();
        dot.saveRemindDisposeJson(getActivity(), alertItems.getId(),
                score,checkStateMap,status);

    }

    /**
     * Opens the service screen for a category; ids 1 and 2 share one screen, and id 4 or any other
     * id not listed opens nothing.
     */
    public void switchActivity(int alertCategoryID) {
        switch (alertCategoryID) {
        case 1:
            Intent intent = new Intent(getActivity(), RiChangFuWuJianCha.class);
            startActivity(intent);
            break;

        case 2:
            intent = new Intent(getActivity(), RiChangFuWuJianCha.class);
            startActivity(intent);
            break;
        case 3:
            intent = new Intent(getActivity(), RiChangFuWuBaoXian.class);
            startActivity(intent);
            break;

        case 5:
            intent = new Intent(getActivity(), RiChangFuWuXiaoFen.class);
            startActivity(intent);
            break;
        case 6:
            intent = new Intent(getActivity(), RiChangFuWuYanChe.class);
            startActivity(intent);
            break;

        }

    }

}
