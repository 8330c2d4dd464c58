/*
 * A repeat-alert settings screen pushed by RemindItemSettingFragment. A list from
 * RemindItemSettingRepeatAlertAdapter shows the choices, and a separate custom row sets the repeat
 * value to 6. The screen registers itself with RemindFragment, whose callBackData gives it fresh
 * RemindParameters, and changeUI shows the custom row's check icon only when the value is 6. When
 * it stops, it notifies the OnBack listener set by the parent.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.RemindParameters;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RemindItemSettingRepeatAlertAdapter;

/**
 * 重复提醒时间的Fragment<br>
 */
public class RemindItemSettingRepeatAlertFragment extends Fragment implements RemindFragment.RemindFragmentInterface, RemindItemSettingRepeatAlertAdapter.ChangeRepeatAlertUI {


    private ListView listView;
    private View view;
    private ImageView sixRightIcon;
    private RemindItemSettingRepeatAlertAdapter listAdapter;
    private RemindParameters currentRemindParameters;
    /**
     * Unit labels for the custom repeat interval: day, week, month and year.
     */
    private String[] customName = new String[]{"天", "周", "月", "年"};
    private TextView custom_name;
    private RemindItemSettingAheadAlertFragment.OnBack onBack;

    // 设置FragmentManager
    private FragmentManager mFragmentManager;
    // 设置Fragment
    private Fragment mCurrentFragment;

    /**
     * 点击自定义的监听事件<br>
     */
    public View.OnClickListener zidingyi_layoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks custom as the chosen repeat, shows its icon, and redraws the list so the
            // adapter can reflect the change.
            currentRemindParameters.setRepeat_alert(6);
            changeUI();
            listAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 点击返回的监听事件<br>
     */
    public View.OnClickListener backonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops this screen off the back stack, which returns to the fragment that pushed it.
            getFragmentManager().popBackStack();
        }
    };

    public interface I_ChangeRepeatAlertText {
        public abstract void changeRepeatAlertText(String str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remind_item_setting_repeatalert, container, false);
        custom_name = (TextView) view.findViewById(R.id.custom_name);
        sixRightIcon = (ImageView) view.findViewById(R.id.right_icon);
        listView = (ListView) view.findViewById(R.id.listView1);
        // The adapter gets this fragment as its ChangeRepeatAlertUI callback, so list selections
        // can call callChangeUI.
        listAdapter = new RemindItemSettingRepeatAlertAdapter(getActivity(), this);
        listView.setAdapter(listAdapter);

        mFragmentManager = getFragmentManager();
        mCurrentFragment = this;

        // 顶部 返回 按钮的监听事件
        ImageView back_imageView = (ImageView) view.findViewById(R.id.back_imageView);
        back_imageView.setOnClickListener(backonClickListener);
        // 整个 “自定义” 一行的监听事件
        RelativeLayout zidingyi_layout = (RelativeLayout) view.findViewById(R.id.zidingyi_layout);
        zidingyi_layout.setOnClickListener(zidingyi_layoutListener);

        // changeUI in onStart reads currentRemindParameters, which is set only in callBackData, so
        // the callback must arrive before the fragment starts.
        RemindFragment.setInstence(this);
        RemindFragment.setdata();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        changeUI();
    }

    // 设置 OnBack监听调用
    public void setOnBackListener(RemindItemSettingAheadAlertFragment.OnBack mOnBack) {
        onBack = mOnBack;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the parent, through the listener set by setOnBackListener, that this screen is
        // going away.
        onBack.onBack();
    }


    /**
     * 改变界面<br>
     */
    public void changeUI() {
        if (currentRemindParameters.getRepeat_alert() == 6) {
            sixRightIcon.setVisibility(View.VISIBLE);
        } else {
            sixRightIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void callBackData(AlertCategory alertCategory) {
        // The category holds no repeat setting, so the screen starts from fresh parameters.
        currentRemindParameters = new RemindParameters();
    }

    @Override
    public void callChangeUI() {
        changeUI();
    }

    /**
     * 构造NumberPicker所需的数组数据<br>
     */
    public String[] createNumberPickerData() {
        // Builds the labels "1" to "30" for a number picker, with index i holding i + 1.
        String[] arr = new String[30];
        for (int i = 0; i <= arr.length - 1; i++) {
            arr[i] = (i + 1) + "";
        }
        return arr;
    }

}
