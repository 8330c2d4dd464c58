/*
 * Works out a vehicle's next inspection by asking a server. The user picks a vehicle type and
 * whether the vehicle has had an accident from list dialogs, and picks the licence date from a
 * date picker; each choice is stored in fields and echoed in a TextView. Tapping calculate, once a
 * date is set, sends these three values as query parameters in a GET request. The reply comes back
 * through handler, is parsed into a map, and calculateResult shows the returned next check date
 * and check type. Nothing is sent until calculate is tapped, so the choices can be made in any
 * order.
 */
package com.fenmeza.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;

/**
 * 验车计算
 */
public class RiChangFuWuYanCheJiSuanFragment extends Fragment {
	private TextView carType_text;
	private TextView is_accident_text;
	private TextView licence_text;
	private TextView nextCheck_text;
	private TextView checkType_text;
	private LinearLayout calculate_result_layout;
	private String[] carTypeArray = { "7座以下非营运小客车", "7座以上（含）非营运小客车", "营运车辆" };
	private String[] isAccidentArray = { "无", "有" };
	/**
	 * year stays 0 until a date is picked, which the calculate button uses to tell whether a date
	 * was chosen. month is stored 1-based.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Both indexes are 1-based positions in their arrays (dialog position plus one). They default
	 * to 1, the first entry, when the user never opens the dialog.
	 */
	private int currentCypeIndex = 1;// 车辆类型
	private int isAccidentIndex = 1;// 车辆有无事故
	private int RCFWJS = 1233445;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.richangfuwu_yanche_jisuan, container, false);
		view.findViewById(R.id.carType_layout).setOnClickListener(onClickListener);
		view.findViewById(R.id.is_accident_layout).setOnClickListener(onClickListener);
		view.findViewById(R.id.licence_layout).setOnClickListener(onClickListener);
		view.findViewById(R.id.calculate).setOnClickListener(onClickListener);
		carType_text = (TextView) view.findViewById(R.id.carType_text);
		is_accident_text = (TextView) view.findViewById(R.id.is_accident_text);
		licence_text = (TextView) view.findViewById(R.id.licence_text);
		nextCheck_text = (TextView) view.findViewById(R.id.nextCheck_text);
		checkType_text = (TextView) view.findViewById(R.id.checkType_text);
		calculate_result_layout = (LinearLayout) view.findViewById(R.id.calculate_result_layout);
		return view;
	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.carType_layout:
				switchCarType();
				break;
			case R.id.licence_layout:
				chooseDate();
				break;
			case R.id.is_accident_layout:
				isAccident();
				break;
			case R.id.calculate:
				if (year > 0) {
					calculateCheckYear();
				} else {
					Toast.makeText(getActivity(), "请先选择时间", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 切换车辆类型
	 */
	public void switchCarType() {
		new AlertDialog.Builder(getActivity()).setTitle("选择您的车辆类型").setItems(carTypeArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				carType_text.setText(carTypeArray[which]);
				currentCypeIndex = (which + 1);
			}
		}).show();
	}

	/**
	 * 车辆是否发生过事故
	 */
	public void isAccident() {
		new AlertDialog.Builder(getActivity()).setTitle("您的车辆是否发生过事故").setItems(isAccidentArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isAccidentIndex = (which + 1);
				is_accident_text.setText(isAccidentArray[which]);
			}
		}).show();
	}

	/**
	 * 选择领证日期
	 */
	public void chooseDate() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datedialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				RiChangFuWuYanCheJiSuanFragment.this.year = year;
				// DatePicker months are 0-based, so 1 is added before storing and showing; picking
				// February gives month 2.
				RiChangFuWuYanCheJiSuanFragment.this.month = monthOfYear + 1;
				RiChangFuWuYanCheJiSuanFragment.this.day = dayOfMonth;
				licence_text.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datedialog.show();
	}

	/**
	 * 开始计算
	 */
	public void calculateCheckYear() {
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		dialog.show();
		// Example: a date of 10 February 2013, the first vehicle type and no accident give
		// ?cardate=2013-2-10&cartype=1&carshigu=1. Month and day are not zero-padded.
		String datetime = "?cardate=" + year + "-" + month + "-" + day;
		String cartype = "&cartype=" + currentCypeIndex;// ?cardate=2013-2-10&cartype=1&carshigu=0
		String carshigu = "&carshigu=" + isAccidentIndex;
		RequestServices rs = new RequestServices();
		rs.getJsonObjectGetByPull(getActivity(), "http://api.service.example/kit/vehicleCheck.json" + datetime + cartype + carshigu, handler,
				null, RCFWJS, dialog);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Messages with any other what value are ignored, and a missing bundle shows no error
			// here.
			if (bundle != null && msg.what == RCFWJS) {
				String valueStr = bundle.getString("value");
				Map<String, String> map;
				try {
					map = new ParseJsonTools().parseVehiclecheck(valueStr, getActivity());
					calculateResult(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 重新显示计算结果
	 * 
	 * @param map
	 */
	public void calculateResult(Map<String, String> map) {
		// The result area is made visible even for an empty map. In that case the text views keep
		// whatever they showed before, such as an earlier result.
		calculate_result_layout.setVisibility(View.VISIBLE);
		if (map.size() > 0) {
			nextCheck_text.setText(map.get("checkdate"));
			checkType_text.setText(map.get("checktype"));
		}
	}

}
