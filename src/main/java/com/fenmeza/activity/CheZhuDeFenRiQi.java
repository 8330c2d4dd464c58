/*
 * Shows the car's registration date, asks a vehicle-check service for the latest inspection, and
 * saves the result under 'riqi' in the car's JSON along with the date. Tapping the date field
 * hands it to TimerTools with the stored date. Confirm requests with HANDLER and keeps the screen
 * open, while next requests with FINISH. The reply reaches handler, which formats it and calls
 * updateSqlLiteData. That method saves only when a date is present and closes only for FINISH.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenRiQi extends Activity {

	MyCar myCar;

	@InjectView(R.id.next_button)
	Button next_button;
	@InjectView(R.id.back_imageView)
	ImageView backImageView;
	/**
	 * Declared as a TextView. Its taps are routed to viewOnclick, which passes it to
	 * TimerTools.setTextDateStr2.
	 */
	@InjectView(R.id.input_editText)
	TextView input_editText;

	@InjectView(R.id._json)
	TextView _json;
	@InjectView(R.id.confirm_button)
	Button confirm_button;

	Map<String, String> map;
	RequestHandle rh;

	int HANDLER = 0x6666;
	int FINISH = 0x8888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhudefen_riqi_activity);
		ButterKnife.inject(this);
		myCar = (MyCar) getIntent().getSerializableExtra("mycar");

		backImageView.setOnClickListener(viewOnclick);
		confirm_button.setOnClickListener(viewOnclick);
		next_button.setOnClickListener(viewOnclick);
		input_editText.setOnClickListener(viewOnclick);

		initUIData();
	}

	public void initUIData() {
		map = new ParseJsonTools().parseMyCarJson(myCar);

		if (map.containsKey("riqi")) {

			_json.setText(map.get("riqi"));
		}
		// A null or empty stored date leaves the field as the layout defines it.
		if (myCar.getCarData() != null && !"".equals(myCar.getCarData())) {
			input_editText.setText(String.valueOf(myCar.getCarData()));
		}

	}

	@SuppressWarnings("deprecation")
	public View.OnClickListener viewOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next_button:
				// Unlike confirm, this sends even with an empty field. The reply then reaches
				// updateSqlLiteData with no date, which saves nothing and just finishes.
				requestService(FINISH);
				setResult(CheZhuDeFenActivity.RefreshTAG);
				break;
			case R.id.back_imageView:
				finish();
				break;
			case R.id.confirm_button:
				String inputStr = input_editText.getText().toString();
				// Set before validation, so an empty field still returns the refresh code.
				setResult(CheZhuDeFenActivity.RefreshTAG);
				if (!"".equals(inputStr.trim())) {
					requestService(HANDLER);
				} else {
					Toast.makeText(CheZhuDeFenRiQi.this, "您还没有输入数据!",
							Toast.LENGTH_SHORT).show();

				}
				break;
			case R.id.input_editText:
				TimerTools.setTextDateStr2(CheZhuDeFenRiQi.this, myCar.getCarData(),
						input_editText);
				break;
			}

		}
	};
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				rh.cancel(true);
			}

			return false;
		}
	};

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {

				try {
					String valueStr = bundle.getString("value");

					Map<String, String> resultMap = new ParseJsonTools()
							.parseVehiclecheck(valueStr, CheZhuDeFenRiQi.this);

					// An empty map still calls updateSqlLiteData so FINISH closes the screen. When
					// a date is present, that call overwrites 'riqi' with an empty string.
					if (resultMap.size() > 0) {
						servicJson = "最近年检:";
						// checkdate and checktype are appended with no separator.
						servicJson += resultMap.get("checkdate");
						servicJson += resultMap.get("checktype");
						_json.setText(servicJson);
						updateSqlLiteData(servicJson, msg.what);

					} else {

						updateSqlLiteData("", msg.what);
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

			} else {
				Toast.makeText(CheZhuDeFenRiQi.this, "服务器连接失败!",
						Toast.LENGTH_SHORT).show();
			}

		};

	};

	String servicJson = "";

	public void requestService(int tag) {
		Dialog progressDialog = new DialogTools().getWaitDialog(this);
		progressDialog.setOnKeyListener(onKeyListener);
		progressDialog.show();
		// cartype and carshigu are always 1. Only cardate comes from the field.
		String parmeter = "?cardate=" + input_editText.getText().toString();
		String cartype = "&cartype=1";
		String carshigu = "&carshigu=1";
		String urls = "http://api.autoassist.example/kit/vehicleCheck.json" + parmeter
				+ cartype + carshigu;
		RequestServices RS = new RequestServices();
		rh = RS.getJsonObjectGetByPull(this, urls, handler, null, tag,
				progressDialog);

	}

	public void updateSqlLiteData(String upDataJson, int tag) {
		String datastr = input_editText.getText().toString();
		// With no date nothing is stored, but FINISH still closes the screen.
		if ("".equals(datastr)) {
			if (tag == FINISH) {
				finish();

			}

		} else {
			map.put("riqi", upDataJson);
			JSONObject obj = new JSONObject(map);
			String json = obj.toString();
			myCar.setJson(json);
			// Saves the date text together with the JSON in the same database update.
			myCar.setCarData(input_editText.getText().toString());
			DBControl dbControl = DBControl.getDbControlInstence(this);
			dbControl.updataMyCar(myCar);
			if (tag == FINISH) {
				finish();
			}

		}

	}

}
