/*
 * Hosts two fragment tabs for one alert category and an optional alert item, both read from the
 * intent. The first tab holds the setting fragment and the second the dispose fragment. A radio
 * group switches between them through switchContent, which hides the shown fragment and adds or
 * shows the other, tracking it in mCurrentFragment. The dispose tab is refused when no item was
 * passed. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.fenmeza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.RemindItemDisposeFragment;
import com.fenmeza.fragment.RemindItemSettingFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒设置添加类
 *
 * @ClassName:RemindItemSettingActivity
 *
 */
public class RemindItemSettingActivity extends FragmentActivity {

	private TextView title_name, save_text;
	private List<Fragment> fragmentList;

	private AlertItems alertItems;

	private AlertCategory alertCategory;

	private RadioButton setting_button, dispose_button;
	private ImageView back_imageView;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built anew from the intent below, so none is restored from saved state.
		super.onCreate(null);
		setContentView(R.layout.remind_item);

		Intent intent = getIntent();
		alertCategory = (AlertCategory) intent
				.getSerializableExtra("alertCategory");
		alertItems = (AlertItems) intent.getSerializableExtra("alertItems");
		// A value of 0 selects the setting tab and 1 the dispose tab; a missing extra gives 0.
		int currentIndex = intent.getIntExtra("currentIndex", 0);

		radioGroup = (RadioGroup) findViewById(R.id.convention_radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		setting_button = (RadioButton) findViewById(R.id.setting_button);
		dispose_button = (RadioButton) findViewById(R.id.dispose_button);
		back_imageView = (ImageView) findViewById(R.id.back_imageView);
		save_text = (TextView) findViewById(R.id.save_text);

		title_name = (TextView) findViewById(R.id.title_name);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new RemindItemSettingFragment(alertCategory,
				alertItems));
		fragmentList
				.add(new RemindItemDisposeFragment(alertCategory, alertItems));
		// This must be set before a button is checked below, because checking a button fires
		// checkedChangeListener, which passes mCurrentFragment to switchContent.
		mCurrentFragment = fragmentList.get(currentIndex);
		back_imageView.setOnClickListener(backImageView);

		// With no item passed, the screen is in add mode.
		if (alertItems == null) {
			title_name.setText("添加提醒");
		} else {
			title_name.setText(alertItems.getItemTitle());
		}

		// Checking the button that matches mCurrentFragment makes switchContent a no-op, so the
		// starting fragment is added only by the transaction at the end of onCreate.
		if (currentIndex == 0) {
			setting_button.setChecked(true);
		} else {
			dispose_button.setChecked(true);
		}

		PushAgent mPushAgent = PushAgent.getInstance(RemindItemSettingActivity.this);
		mPushAgent.onAppStart();
		
		
		// Later switches hide and show fragments inside this same convention_changed container.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.convention_changed, mCurrentFragment);
		transaction.commit();
	}

	/**
	 * radiogroup监听
	 */
	public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// The save text is shown only on the setting tab.
			case R.id.setting_button:
				save_text.setVisibility(View.VISIBLE);
				switchContent(mCurrentFragment, fragmentList.get(0));
				break;
			case R.id.dispose_button:
				save_text.setVisibility(View.GONE);
				// Re-checking the setting button fires this listener again, which makes save_text
				// visible and switches to the setting fragment before the toast appears.
				if (alertItems == null) {
					setting_button.setChecked(true);
					Toast.makeText(RemindItemSettingActivity.this, "暂无处理项!",
							Toast.LENGTH_SHORT).show();
				} else {
					switchContent(mCurrentFragment, fragmentList.get(1));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * This is the fragment now shown; both switchContent and the listener read it as the "from"
	 * side of a switch.
	 */
	private Fragment mCurrentFragment;

	/**
	 * 更换fragment
	 * 
	 * @method_name: switchContent
	 * @return: void
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Re-selecting the shown tab starts no transaction.
		if (mCurrentFragment != to) {
			mCurrentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Hiding instead of replacing keeps the hidden fragment's views and state, so
			// returning to a tab shows it as it was left.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.convention_changed, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * 返回
	 */
	public View.OnClickListener backImageView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RemindItemSettingActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This ends the page started in onResume, so the pairs stay matched.
		MobclickAgent.onPageEnd("RemindItemSettingActivity");
		MobclickAgent.onPause(this);
	}

}
