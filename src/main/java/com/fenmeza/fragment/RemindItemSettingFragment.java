/*
 * A settings screen for one reminder in a category: it builds its rows from the category's JSON
 * config, fills them from an existing item or leaves them empty for a new one, and then saves or
 * removes the reminder. On save, addRemind checks the name and dates, inserts or updates the row
 * through DataBaseOperation, schedules the alarm with AlarmClock, and closes the activity. On
 * delete, alertDialog cancels the alarm and then clears or deletes the row. The alertCategory and
 * alertItems fields are shared by all these steps, and alertItems is replaced by the newly built
 * item after a first insert.
 */
package com.fenmeza.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.apptools.AlarmClock;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒设置的Fragment<br>
 */
public class RemindItemSettingFragment extends Fragment implements RemindItemSettingAheadAlertFragment.OnBack {

    /**
     * Every step reads this field: the config JSON, the alert hour, the id that picks the special
     * save paths, the repeat days and the description asset.
     */
    private AlertCategory alertCategory;
    private EditText alertItems_name;
    private LinearLayout imageLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private TextView start_text;
    private TextView end_text;
    private View view;
    private ImageView photoImage;
    private TextView description;
    private TextView nameLayout_text;
    private TextView startLayout_text;
    private TextView endLayout_text;
    private TextView save_text;
    /**
     * A null value means a new reminder. addRemind then assigns the inserted item here, so a
     * second save on the same screen goes down the update path.
     */
    private AlertItems alertItems;
    // 设置选项的列表
    private String[] aheadAlertList;
    private ArrayList<String> repeatAlertList;
    // 删除按钮
    private ImageButton del_button;

    // 设置FragmentManager
    private FragmentManager mFragmentManager;
    // 设置Fragment
    private Fragment mCurrentFragment;

    // 设置标签
    public final static int SETTING = 0x62;

    /**
     * The system recreates the fragment through this constructor; onCreateView then takes the
     * category and item back from the arguments.
     */
    public RemindItemSettingFragment() {
    }

    /**
     * Sets the fields directly and also stores both objects as Serializable arguments, so a
     * recreated instance can restore them in onCreateView.
     */
    public RemindItemSettingFragment(AlertCategory alertCategory, AlertItems alertItems) {
        this.alertItems = alertItems;
        this.alertCategory = alertCategory;
        Bundle arguments = new Bundle();
        arguments.putSerializable("alertCategory", alertCategory);
        arguments.putSerializable("alertItems", alertItems);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remind_item_setting, container, false);
        // After the system recreates the fragment, only the arguments survive, so the fields are
        // read back from them here.
        if (alertCategory == null) {
            alertCategory = (AlertCategory) getArguments().getSerializable("alertCategory");
            alertItems = (AlertItems) getArguments().getSerializable("alertItems");
        }

        mFragmentManager = getFragmentManager();
        // replaceFragment swaps from this fragment, so it starts as the current one.
        mCurrentFragment = this;

        // 名称输入框
        alertItems_name = (EditText) view.findViewById(R.id.alertItems_name);
        // 开始时间
        start_text = (TextView) view.findViewById(R.id.start_text);
        // 结束时间
        end_text = (TextView) view.findViewById(R.id.end_text);
        // 图片加提示信息栏
        imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
        // 名称栏
        nameLayout = (RelativeLayout) view.findViewById(R.id.nameLayout);
        // 开始栏
        startLayout = (RelativeLayout) view.findViewById(R.id.startLayout);
        // 为开始栏添加监听事件
        startLayout.setOnClickListener(viewOnClick);
        // 结束栏
        endLayout = (RelativeLayout) view.findViewById(R.id.endLayout);
        // 为结束栏添加监听事件
        endLayout.setOnClickListener(viewOnClick);
        // 相册图片
        photoImage = (ImageView) view.findViewById(R.id.imageView4);
        // 删除按钮
        del_button = (ImageButton) view.findViewById(R.id.del_button);
        // 为删除按钮添加监听事件
        del_button.setOnClickListener(viewOnClick);
        // 图片对应的提示栏
        description = (TextView) view.findViewById(R.id.description_text);

        // 名称栏的提示显示
        nameLayout_text = (TextView) view.findViewById(R.id.nameLayout_text);
        // 开始栏的提示显示
        startLayout_text = (TextView) view.findViewById(R.id.startLayout_text);
        // 结束栏的提示显示
        endLayout_text = (TextView) view.findViewById(R.id.endLayout_text);
        // 当前界面保存按钮
        save_text = (TextView) getActivity().findViewById(R.id.save_text);
        // The save button lives in the host activity's layout, not in this fragment's view, so it
        // is looked up through getActivity() and shown here.
        save_text.setVisibility(View.VISIBLE);
        // 为当前界面的 按钮 设置监听事件
        save_text.setOnClickListener(viewOnClick);

        // The SETTING result code is set as soon as the screen opens, and again on save.
        getActivity().setResult(RemindItemSettingFragment.SETTING);

        // This must run after all the views above are bound, because InitLayout writes to them.
        InitLayout();

        return view;
    }

    /**
     * 对当前Fragment进行初始化<br>
     * 主要是进行布局的初始化<br>
     */
    public void InitLayout() {
        // The config must contain a "next" object with integer keys nameLayout, startLayout,
        // endLayout and imageLayout, each 0 for hidden or 1 for shown. A value other than 0 or 1
        // leaves the row as the layout defined it.
        String jsonStr = alertCategory.getConfig();
        JSONObject jsonObject1;
        try {
            jsonObject1 = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject1.getJSONObject("next");
            int isShowName = jsonObject2.getInt("nameLayout");
            if (isShowName == 0) {
                nameLayout.setVisibility(View.GONE);
            } else if (isShowName == 1) {
                // isModification is read only when the name row is shown, and only the value 0
                // changes anything.
                int isModification = jsonObject2.getInt("isModification");
                if (isModification == 0) {
                    alertItems_name.setClickable(false);
                }
                nameLayout_text.setText(jsonObject2.getString("nameName"));
                nameLayout.setVisibility(View.VISIBLE);
            }

            int isShowStartLayout = jsonObject2.getInt("startLayout");
            if (isShowStartLayout == 0) {
                startLayout.setVisibility(View.GONE);
            } else if (isShowStartLayout == 1) {
                startLayout_text.setText(jsonObject2.getString("startName"));
                startLayout.setVisibility(View.VISIBLE);
            }
            int isShowEndLayout = jsonObject2.getInt("endLayout");
            if (isShowEndLayout == 0) {
                endLayout.setVisibility(View.GONE);
            } else if (isShowEndLayout == 1) {
                endLayout_text.setText(jsonObject2.getString("endName"));
                endLayout.setVisibility(View.VISIBLE);
            }

            int isShowImageLayout = jsonObject2.getInt("imageLayout");
            if (isShowImageLayout == 0) {
                imageLayout.setVisibility(View.GONE);
            } else if (isShowImageLayout == 1) {
                imageLayout.setVisibility(View.VISIBLE);
                // The category's description image is loaded as a file name from the app's assets.
                // A missing file throws IOException and ends the method here.
                InputStream in = getResources().getAssets().open(alertCategory.getDescriptionImage());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                photoImage.setImageBitmap(bitmap);
                description.setText(alertCategory.getDescription());
            }

            // A new reminder has nothing to delete, so the delete button is hidden and all fields
            // start empty.
            if (alertItems == null) {
                del_button.setVisibility(View.GONE);
                alertItems_name.setText("");
                start_text.setText("");
                end_text.setText("");
            } else {
                // An item with isSetting 0 is shown with its stored texts but without the delete
                // button. Only items marked as set can be deleted.
                if (alertItems.getIsSetting() == 0) {
                    del_button.setVisibility(View.GONE);
                    alertItems_name.setText(alertItems.getItemTitle());
                    start_text.setText(alertItems.getStartTime());
                    end_text.setText(alertItems.getEndTime());
                } else {
                    // 显示删除按钮
                    del_button.setVisibility(View.VISIBLE);
                    // 设置名称编辑框的内容
                    alertItems_name.setText(alertItems.getItemTitle());
                    // 设置开始时间的显示内容
                    start_text.setText(alertItems.getStartTime());
                    // 设置结束时间的显示内容
                    end_text.setText(alertItems.getEndTime());
                }
            }

        } catch (JSONException e) {
            // Any missing key or bad JSON stops the setup at the failing row, so the rows after it
            // keep their layout defaults. The error is only printed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击事件监听<br>
     */
    public View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // One listener serves the save button, both date rows and the delete button, and
            // dispatches on the clicked view's id.
            int id = v.getId();
            switch (id) {
                case R.id.save_text: {
                    getActivity().setResult(RemindItemSettingFragment.SETTING);
                    addRemind();
                    // A sticky EventBusRefreshUI is posted whether or not addRemind passed
                    // validation, so subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
                    break;
                }

                case R.id.startLayout: {
                    // TimerTools lets the user pick a date and writes the result into the given
                    // TextView. addRemind later reads these texts back.
                    TimerTools.setTextDateStr(getActivity(), start_text);
                    break;
                }

                case R.id.endLayout: {
                    TimerTools.setTextDateStr(getActivity(), end_text);
                    break;
                }

                case R.id.del_button: {
                    alertDialog(alertItems);
                    break;
                }
            }


        }
    };

    /**
     * 重复提醒栏的监听事件<br>
     */
    public View.OnClickListener repeat_layoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(RemindItemSettingRepeatAlertFragment.class);
        }
    };

    /**
     * 过期时间栏的监听事件<br>
     */
    public View.OnClickListener expire_timeLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(RemindItemSettingExpireTimeFragment.class);
        }
    };

    /**
     * 提前提醒栏的监听事件<br>
     */
    public View.OnClickListener ahead_alertLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(RemindItemSettingAheadAlertFragment.class);
        }
    };


    /**
     * The dialog message quotes the item's title. Confirming cancels the alarm by the item's tag
     * and then changes the database as follows.
     */
    public void alertDialog(final AlertItems alertItems) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("提示");
        builder.setMessage("您确定要删除 " + " \"" + alertItems.getItemTitle() + "\"" + "提醒?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                long resultCode;
                new AlarmClock().cancleAlarmClock(getActivity(), alertItems.getTag());

                // 非添加项
                if (alertItems.getIsAutoAdd() == 0) {
                    DataBaseOperation dbo = new DataBaseOperation();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(alertItems.EndTime, "未设置");
                    contentValues.put(alertItems.StartTime, "未设置");
                    contentValues.put(alertItems.AlertTime, 0);
                    contentValues.put(alertItems.Status, 0);
                    contentValues.put(alertItems.OnOff, 0);
                    contentValues.put(alertItems.IsSetting, 0);

                    resultCode = dbo.upDateAlertItemsByID(getActivity(), contentValues, alertItems.getId());

                }
                // 添加项
                else {
                    DataBaseOperation dbo = new DataBaseOperation();
                    resultCode = dbo.deleteRemind(getActivity(), alertItems.getId());
                }

                // A result of 0 from either the update or the delete is reported as failure. Any
                // other value is reported as success.
                if (resultCode == 0) {
                    Toast.makeText(getActivity(), "删除失败!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
                }

                // The activity is closed after confirming, whether the change succeeded or not.
                getActivity().finish();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * 保存提醒<br>
     */
    private void addRemind() {
        // The checks run in order: a non-empty name, then an end date that is neither empty nor
        // the placeholder text, then an end moment that is not in the past. Each failure shows a
        // toast and saves nothing.
        String alarmName = alertItems_name.getText().toString();
        long timestamp;
        if (alarmName.length() > 0) {

            String endTextStr = end_text.getText().toString();
            String startTextStr = start_text.getText().toString();
            if (endTextStr.length() > 0 && !endTextStr.equals("未设置")) {
                long currentTime = System.currentTimeMillis();
                // The end date text plus the category's alert hour gives the alarm time in
                // milliseconds. This is the value tested against the current time.
                timestamp = calculateMilliSecond(endTextStr, alertCategory.getAlertHour());
                if (currentTime > timestamp) {
                    Toast.makeText(getActivity(), "您选择的日期已过期!", Toast.LENGTH_SHORT).show();
                } else {
                    // For category 3 the start text is replaced by today's date, built from the
                    // current time, whatever the user picked.
                    if (alertCategory.getId() == 3) {
                        TimerTools timerTools = new TimerTools();
                        startTextStr = timerTools.getDataStr(currentTime);
                    } else if (alertCategory.getId() == 5) // 处理驾照年检事件
                    {
                        // Category 5 requires a start date that is not in the future. The end
                        // timestamp is computed again here with the same inputs as before.
                        startTextStr = start_text.getText().toString();
                        if (startTextStr.length() <= 0) {
                            Toast.makeText(getActivity(), "请选择开始日期!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            timestamp = calculateMilliSecond(endTextStr, alertCategory.getAlertHour());
                            long startM = calculateMilliSecond(startTextStr, alertCategory.getAlertHour());
                            if (startM > System.currentTimeMillis()) {
                                Toast.makeText(getActivity(), "您选择的开始日期不正确!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    TimerTools timerTools = new TimerTools();
                    timerTools.getDataStr(timestamp);

                    DataBaseOperation dbo = new DataBaseOperation();
                    AlarmClock ac = new AlarmClock();

                    long resultCode;
                    // For a new reminder, the current time in milliseconds becomes the tag string.
                    // alertDialog later uses this tag to cancel the alarm.
                    if (alertItems == null) {
                        long tag = System.currentTimeMillis();


                        // 处理驾照年检的提醒的特殊逻辑
                        if (alertCategory.getId() == 5) {
                            // For category 5 the alarm time comes from the start date moved into
                            // this year or the next, not from the end date.
                            long timestampDriverClear = createTimestampDriverClearData(startTextStr);
                            alertItems = createAlertItems(alarmName, startTextStr, endTextStr, timestampDriverClear, String.valueOf(tag));
                            resultCode = dbo.insertDatafromAlertItems(getActivity(), alertItems);
                            ac.createAlarmClock(getActivity(), alertItems);
                        } else {
                            alertItems = createAlertItems(alarmName, startTextStr, endTextStr, timestamp, String.valueOf(tag));
                            resultCode = dbo.insertDatafromAlertItems(getActivity(), alertItems);
                            ac.createAlarmClock(getActivity(), alertItems);
                        }
                    } else {
                        // For an existing item, both the object and the row are updated. The
                        // in-memory alertItems gets the new alert time and title, so
                        // createAlarmClock uses current values.
                        ContentValues contentValues = new ContentValues();

                        // 处理驾照年检的提醒的特殊逻辑
                        if (alertCategory.getId() == 5) {
                            long timestampDriverClear = createTimestampDriverClearData(startTextStr);

                            alertItems.setAlertTime(timestampDriverClear);
                            contentValues.put(alertItems.AlertTime, timestampDriverClear);
                        } else {
                            alertItems.setAlertTime(timestamp);
                            contentValues.put(alertItems.AlertTime, timestamp);
                        }

                        alertItems.setItemTitle(alarmName);
                        contentValues.put(alertItems.ItemTitle, alarmName);
                        contentValues.put(alertItems.EndTime, endTextStr);
                        contentValues.put(alertItems.StartTime, startTextStr);
                        // The repeat days and the flags come from the category and fixed values,
                        // not from the screen: status 0, switched on, and marked as set.
                        contentValues.put(alertItems.RepeatDays, Long.valueOf(alertCategory.getRepeatDays()));
                        contentValues.put(alertItems.Status, 0);
                        contentValues.put(alertItems.OnOff, 1);
                        contentValues.put(alertItems.IsSetting, 1);// 设置为已设置

                        resultCode = dbo.upDateAlertItemsByID(getActivity(), contentValues, alertItems.getId());

                        ac.createAlarmClock(getActivity(), alertItems);
                    }
                    // Only a positive result from the insert or update shows success and closes
                    // the activity. An alarm is scheduled before this check, so it is created even
                    // when the database call reports failure.
                    if (resultCode > 0) {
                        // The activity itself is posted as the EventBus event here, separate from
                        // the sticky refresh event sent by the save click.
                        EventBus.getDefault().post(getActivity());
                        Toast.makeText(getActivity(), "保存成功!", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "请选择有效截至日期!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "请先输入提醒的名称!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 创建alertItems对象<br>
     */
    public AlertItems createAlertItems(String alarmName, String startTextStr, String endTextStr, long timestamp, String tag) {
        // Builds a new item with isAutoAdd 1, so deleting it later removes the row, and with
        // isSetting 1, so the delete button shows when it is reopened. It also copies the category
        // id, repeat days and alarm JSON.
        AlertItems ai = new AlertItems();
        ai.setCategoryID(alertCategory.getId());
        ai.setItemTitle(alarmName);
        ai.setEndTime(endTextStr);
        ai.setStartTime(startTextStr);
        ai.setAlertTime(timestamp);
        ai.setCarBrandID(0);
        ai.setStatus(0);
        ai.setOnOff(1);
        ai.setIsAutoAdd(1);
        ai.setIsAheadTime(0);
        ai.setRepeatDays(alertCategory.getRepeatDays());
        ai.setItemTitlemodification(1);
        ai.setTag(tag);
        ai.setIsSetting(1);
        ai.setAlarmJson(alertCategory.getAlarmJson());
        return ai;
    }


    /**
     * 计算描述字符串 转换的 long型毫秒数<br>
     */
    public long calculateMilliSecond(String dateStr, String timeStr) {
        // Delegates to TimerTools, which combines a date text and a time-of-day text into epoch
        // milliseconds.
        TimerTools timerTools = new TimerTools();
        return timerTools.StringDateFormatTimestamp(dateStr, timeStr);
    }

    /**
     * 创建 驾照年检的特殊日期的毫秒数<br>
     */
    public long createTimestampDriverClearData(String startTextStr) {
        TimerTools timerTools = new TimerTools();
        // Keeps everything after the first four characters of the start text and puts the current
        // year number in front of it.
        String oldStr = startTextStr.substring(4);
        int currentNian = Calendar.getInstance().get(Calendar.YEAR);
        String remindTimeStr = currentNian + oldStr;
        long remindTimestamp = timerTools.StringDateFormatTimestamp(remindTimeStr, alertCategory.getAlertHour());
        long currentTimestamp = System.currentTimeMillis();
        // If this year's moment has already passed or is exactly now, the next year is used
        // instead. So if the rebuilt date fell earlier this year, the alarm goes to the same day
        // next year.
        if (remindTimestamp <= currentTimestamp) {
            remindTimeStr = (currentNian + 1) + oldStr;
            remindTimestamp = timerTools.StringDateFormatTimestamp(remindTimeStr, alertCategory.getAlertHour());
        }
        return remindTimestamp;
    }

    /**
     * 替换Fragment
     *
     * @param newFragment
     */
    private void replaceFragment(Class<? extends Fragment> newFragment) {
        // 调用切换管理
        mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager,
                R.id.change_reminditem, mCurrentFragment, newFragment, null,
                true);

        // 如果要显示的是設置 AheadAlert界面
        if (mCurrentFragment.getClass() == RemindItemSettingAheadAlertFragment.class) {
            ((RemindItemSettingAheadAlertFragment) mCurrentFragment).setOnBackListener(this);
        }
        // 如果要显示的是設置 RemindItemSettingRepeatAlertFragment界面
        if (mCurrentFragment.getClass() == RemindItemSettingRepeatAlertFragment.class) {
            ((RemindItemSettingRepeatAlertFragment) mCurrentFragment).setOnBackListener(this);
        }


    }

    /**
     * Called by the pushed settings screens on their way out. It does nothing here.
     */
    @Override
    public void onBack() {
    }

}
