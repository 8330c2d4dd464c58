/*
 * Edits one saved car. onCreate reads a MyCar from the starting intent and fills the edit fields
 * from it. The plate is kept as a one-character province prefix followed by the rest, so the
 * prefix is split off into province_abb, and a new prefix comes back from ProvinceAbbreviation
 * through onActivityResult. saveClick copies the fields back into the same MyCar, checks the
 * plate, and updates the local database. It then posts the car to the server when a user id is
 * stored, hands the car to Entity.setMyCar and closes the screen.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Title: MyCarCompileMyCar
 * @Package com.fenmeza.activity
 * @Description 我的车辆中对单车资料的编辑
 */
public class MyCarCompileMyCar extends Activity {

	/**
	 * Entries loaded from R.array.abbreviation; selectCitysIndex searches them.
	 */
	String[] citysAbbreviation;
	// 界面组件
	private TextView carinfo;
	/**
	 * Holds the plate's one-character province prefix. It is set from the stored plate or by
	 * onActivityResult, and saveClick puts its text in front of the typed plate.
	 */
	TextView province_abb;
	private TextView save;
	private EditText totalDistance;
	private EditText data_text;
	private EditText mycar_name;
	private EditText chepai;
	private EditText AVG_NIAN;
	private EditText AVG_ECON;
	private MyCar myCar;
	/**
	 * Written by selectedListener with the position of the chosen item.
	 */
	int citysAbbreviationIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the view lookups below. The starting intent must carry a
		// Bundle extra "bundle" with a MyCar under "mycar": getBundleExtra returns null when the
		// extra is absent, and the next statement then throws NullPointerException.
		setContentView(R.layout.mycar_compile_mycar);
		// 初始化myCar
		myCar = (MyCar) getIntent().getBundleExtra("bundle").getSerializable(
				"mycar");
		carinfo = (TextView) this.findViewById(R.id.carinfo);
		save = (TextView) this.findViewById(R.id.save);
		data_text = (EditText) this.findViewById(R.id.data_text);
		province_abb = (TextView) this.findViewById(R.id.spinner1);
		AVG_ECON = (EditText) this.findViewById(R.id.AVG_ECON);
		totalDistance = (EditText) this.findViewById(R.id.totalDistance);
		mycar_name = (EditText) this.findViewById(R.id.mycar_name);
		chepai = (EditText) this.findViewById(R.id.chepai);
		citysAbbreviation = this.getResources().getStringArray(
				R.array.abbreviation);

		ImageView imageView = (ImageView) this
				.findViewById(R.id.back_imageView);
		imageView.setOnClickListener(backImageView);
		save.setOnClickListener(saveClick);
		province_abb.setOnClickListener(clickListener);

		// A stored seven-character plate shows its first character in province_abb and the other
		// six in the plate field.
		if (myCar.getChepai() != null && !"".equals(myCar.getChepai())) {
			String str = myCar.getChepai();
			chepai.setText(str.substring(1));
			province_abb.setText(myCar.getChepai().substring(0, 1));
		}
		carinfo.setText(myCar.getCarInfo());
		mycar_name.setText(myCar.getName());
		// A distance or economy of zero or less leaves its field empty, and on save an empty field
		// keeps the stored value.
		if (myCar.getTotalDistance() > 0) {
			totalDistance.setText(String.valueOf(myCar.getTotalDistance()));
		}
		if (myCar.getCarData() != null) {
			data_text.setText(myCar.getCarData());
		}

		if (myCar.getAVG_Econ() > 0) {
			AVG_ECON.setText(String.valueOf(myCar.getAVG_Econ()));

		}
		// A tap on the date field passes the car's current date string and the field to
		// TimerTools.setTextDateStr2.
		data_text.setOnClickListener(viewOnClickListener);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

	}

	/**
	 * Returns the index of the first entry that starts with str. It returns 0 when nothing
	 * matches, which looks the same as a match on entry 0, and an empty str matches entry 0
	 * because every string starts with "".
	 */
	public int selectCitysIndex(String str) {
		int indexInt = 0;
		for (int i = 0; i < citysAbbreviation.length; i++) {
			if (citysAbbreviation[i].startsWith(str)) {
				indexInt = i;
				break;
			}
		}
		return indexInt;
	}

	/**
	 * The regex is compiled on each call, and matches() needs the whole line to fit, not only part
	 * of it.
	 */
	private boolean match(String regex, String line) {
		Pattern pattern;
		pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(line);
		return matcher.matches();
	}

	public View.OnClickListener viewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			TimerTools.setTextDateStr2(MyCarCompileMyCar.this,
					myCar.getCarData(), data_text);
		}
	};

	/**
	 * Casts the selected view to TextView, so the item layout's root must be a TextView.
	 */
	public AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() { // 选择事件
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			((TextView) view).setTextColor(Color.WHITE);
			citysAbbreviationIndex = pos;

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Opens the province picker with request code 1; the chosen prefix arrives in
	 * onActivityResult.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(MyCarCompileMyCar.this,
					ProvinceAbbreviation.class);
			startActivityForResult(intent, 1);
		}
	};

	/**
	 * Closes the screen without saving anything.
	 */
	public View.OnClickListener backImageView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyCarCompileMyCar.this.finish();

		}
	};
	// 保存查看的handler
	Handler handler = new Handler() {
		// Messages sent to this handler get no handling beyond the base Handler.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

		}
	};
	// 点击保存监听
	public android.view.View.OnClickListener saveClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The name is saved as typed, including an empty name.
			myCar.setName(mycar_name.getText().toString());
			String chepaiStr = chepai.getText().toString();
			if (chepaiStr.length() > 0) {
				// Needs one letter and then 5 or 6 letters or digits. "A12345" passes, while
				// "A1234" (too short) and "1A2345" (starts with a digit) are rejected. An empty
				// field skips the check and keeps the stored plate.
				if (match("^[a-zA-Z][a-zA-Z0-9]{5,6}$", chepaiStr)) {

				}else{//如果车牌输入不正确,不保存,返回
					Toast.makeText(MyCarCompileMyCar.this, "请输入正确的车牌号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				myCar.setChepai(province_abb.getText().toString() + chepaiStr);
			}
			String avgEcon = AVG_ECON.getText().toString();
			// Empty numeric and date fields keep the car's previous values, and so do numeric
			// fields that hold no number, such as a lone ".".
			if (avgEcon.length() > 0) {
				try {
					myCar.setAVG_Econ(Double.valueOf(avgEcon));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			String totalDistanceStr = totalDistance.getText().toString();
			if (totalDistanceStr.length() > 0) {
				try {
					myCar.setTotalDistance(Float.valueOf(totalDistanceStr));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			String data_textStr = data_text.getText().toString();
			// Takes the length of the field's text, so an empty date field keeps the stored date.
			if (data_text.length() > 0) {
				myCar.setCarData(data_textStr);
			}
			// 写入数据库
			DBControl dbControl = DBControl.getDbControlInstence(MyCarCompileMyCar.this);
			// The local database is updated first, whether or not the upload below runs.
			dbControl.updataMyCar(myCar);
			// 发送到服务器
			SharedPreferences pref = getSharedPreferences(
					"AppSetting", Context.MODE_PRIVATE);
			String uid = pref.getString("FenmeZaUserID", "");
			// The upload happens only when the AppSetting preferences hold a non-empty
			// FenmeZaUserID.
			if (!"".equals(uid)) {
				RequestServices rs = new RequestServices();
				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("autoid", myCar.getCarInfoID());
				params.put("signid", myCar.getBrandID());
				params.put("seriesclassid", myCar.getSeriesID());
				params.put("autoname",myCar.getCarInfo());

				params.put("milage", myCar.getTotalDistance());
				params.put("petrol", myCar.getAVG_Econ());
				params.put("carcard", myCar.getChepai());
				params.put("nickname", myCar.getName());
				params.put("cardate", myCar.getCarData());
				// The series name is not kept on MyCar; it is looked up in the database by series
				// id.
				params.put("seriesclassname", dbControl.readSeriesNameByID(myCar.getSeriesID()));
				rs.getJsonObjectPost(MyCarCompileMyCar.this,
						"http://api.app.example/userCar/updateUserCar.json",
						params, handler, 17476, null);

			}
			// Runs right after the post call returns, along with the toast and finish.
			Entity.setMyCar(myCar);
			
			Toast.makeText(MyCarCompileMyCar.this, "已保存!", Toast.LENGTH_SHORT)
					.show();
			MyCarCompileMyCar.this.finish();
		}
	};

	// 接受activity返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is checked, not the request code. Leaving the picker with back sets
		// no result, so the prefix stays as it was.
		if (resultCode == ProvinceAbbreviation.PA) {
			String provinceAbb = data.getStringExtra("provinceAbb");
			province_abb.setText(provinceAbb);

		}

	};

	/**
	 * 页面管理
	 */
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("MyCarCompileMyCar"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
		// 中会保存信息."MyCarCompileMyCar"为页面名称,可自定义
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("MyCarCompileMyCar"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
		// 中会保存信息.
		MobclickAgent.onPause(this);
	}

}
