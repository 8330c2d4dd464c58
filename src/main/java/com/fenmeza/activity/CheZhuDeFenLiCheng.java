/*
 * Lets the user enter the car's total mileage and shows a maintenance hint for it, stored with the
 * car record. initUIData parses the car's JSON into map and shows any saved 'licheng' text. Both
 * buttons pass the number through alertRule, which answers low and very high mileages locally.
 * Other mileages go to the server, and the reply arrives in handler, is formatted there and is
 * saved by updateSqlLiteData. The tag FINISH or HANDLER travels with the request as msg.what and
 * decides whether the screen closes after saving.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenLiCheng extends Activity {

	MyCar myCar;

	@InjectView(R.id.next_button)
	Button next_button;

	@InjectView(R.id.input_editText)
	EditText input_editText;

	@InjectView(R.id._json)
	TextView _json;
	@InjectView(R.id.confirm_button)
	Button confirm_button;
	@InjectView(R.id.back_imageView)
	ImageView backImageView;

	Map<String, String> map;
	RequestHandle rh;

	/**
	 * Request tags returned as msg.what. updateSqlLiteData calls finish only for FINISH, so
	 * HANDLER keeps the screen open after a save.
	 */
	int HANDLER = 0x6666;
	int FINISH = 0x8888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhudefen_licheng_activity);
		ButterKnife.inject(this);
		myCar = (MyCar) getIntent().getSerializableExtra("mycar");

		backImageView.setOnClickListener(viewOnclick);
		confirm_button.setOnClickListener(viewOnclick);
		next_button.setOnClickListener(viewOnclick);

		initUIData();
	}

	public void initUIData() {
		// Holds every stored section of the car's JSON. Saving writes the whole map back, so keys
		// other than 'licheng' survive an update.
		map = new ParseJsonTools().parseMyCarJson(myCar);

		if (map.containsKey("licheng")) {

			_json.setText(map.get("licheng"));
		}
		// A stored distance of 0 counts as never entered and leaves the field empty.
		if (myCar.getTotalDistance() != 0) {
			input_editText.setText(String.valueOf(myCar.getTotalDistance()));
		}

	}

	@SuppressWarnings("deprecation")
	public View.OnClickListener viewOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next_button:
				// Set before validation, so even empty input returns the refresh code.
				setResult(CheZhuDeFenActivity.RefreshTAG);
				String inputStr = input_editText.getText().toString();

				if (!"".equals(inputStr.trim())) {
					setResult(CheZhuDeFenActivity.RefreshTAG);
					// alertRule saves locally and returns false for the distances it answers
					// itself. Only a true result leads to a server request. Text that is not a
					// number is answered like an empty field.
					try {
						if (alertRule(Double.valueOf(inputStr), FINISH)) {
							requestService(FINISH);
						}
					} catch (NumberFormatException e) {
						Toast.makeText(CheZhuDeFenLiCheng.this, "还没有输入数据!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CheZhuDeFenLiCheng.this, "还没有输入数据!",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.back_imageView:
				finish();
				break;
			case R.id.confirm_button:
				// Follows the same flow as next_button but passes HANDLER, so the screen stays
				// open after saving.
				String inputStr2 = input_editText.getText().toString();

				if (!"".equals(inputStr2.trim())) {

					try {
						if (alertRule(Double.valueOf(inputStr2), HANDLER)) {
							requestService(HANDLER);
						}
					} catch (NumberFormatException e) {
						Toast.makeText(CheZhuDeFenLiCheng.this, "还没有输入数据!",
								Toast.LENGTH_SHORT).show();
					}

					// Runs after the attempt, including when the text was not a number.
					setResult(CheZhuDeFenActivity.RefreshTAG);

				} else {
					Toast.makeText(CheZhuDeFenLiCheng.this, "还没有输入数据!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	};
	/**
	 * Back while the wait dialog is showing cancels the pending request through rh. Returning
	 * false leaves the key to the dialog's default handling.
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				rh.cancel(true);
			}

			return false;
		}
	};

	/**
	 * Created on the UI thread, so replies are handled there. A null bundle is treated as a failed
	 * connection.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {

				try {
					String valueStr = bundle.getString("value");
					JSONObject jsonObject = new JSONObject(valueStr);
					// Only code 200 is parsed and saved. Any other code toasts the server's
					// message and stores nothing.
					if (jsonObject.getInt("code") == 200) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						JSONArray item = jsonData.getJSONArray("item");
						// Items are appended with no separator. For example, 12000 with items A
						// and B gives 已经行驶了12000公里了,请特别留意对AB检查.
						servicJson = "已经行驶了"
								+ input_editText.getText().toString()
								+ "公里了,请特别留意对";

						for (int i = 0; i < item.length(); i++) {
							servicJson += item.getString(i);
						}

						servicJson += "检查";
						_json.setText(servicJson);
						// msg.what is the tag given to requestService, so a FINISH request closes
						// the screen here after saving.
						updateSqlLiteData(servicJson, msg.what);
					} else {
						Toast.makeText(CheZhuDeFenLiCheng.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();

				}

			} else {
				Toast.makeText(CheZhuDeFenLiCheng.this, "服务器连接失败!",
						Toast.LENGTH_SHORT).show();
			}

		};

	};

	/**
	 * Shared by all replies and rebuilt from scratch at the start of each successful one.
	 */
	String servicJson = "";

	// 判断里程准备的内容
	public boolean alertRule(double currentDistance, int tag) {
		// Local ranges are distance ≤ 4000, 4000 < distance < 10000, and distance ≥ 200000. Each
		// shows and saves a text and returns false. From 10000 up to just below 200000 it returns
		// true. Examples: 4000 gives the first text, 9999.5 the name reminder, 10000 gives true,
		// 200000 the second text. Concatenating a double prints 4000 as 4000.0.
		String resultStr1 = "";
		String resultStr2 = "";
		String enter = "";
		String friendRemind = "";

		resultStr1 = "已驾驶" + currentDistance + "公里，暂无需检查，新车磨合请勿激烈驾驶";
		resultStr2 = "已驾驶" + currentDistance
				+ "公里，请随时留意车况，定期检查机油位、胎压、刹车、照明。";
		enter = myCar.getName();

		friendRemind += enter + "正陪我驶过ta的第1万里旅途";

		if (currentDistance <= 4000) {
			_json.setText(resultStr1);
			updateSqlLiteData(resultStr1, tag);
		} else if (currentDistance < 10000) {
			_json.setText(friendRemind);
			updateSqlLiteData(friendRemind, tag);
		} else if (currentDistance >= 200000) {
			_json.setText(resultStr2);
			updateSqlLiteData(resultStr2, tag);
		} else {
			return true;
		}
		return false;

	}

	/**
	 * Shows a wait dialog, builds the GET URL from the car info id and the field text as typed,
	 * and passes handler, tag and dialog to RequestServices. The returned handle is kept in rh so
	 * back can cancel it.
	 */
	public void requestService(int tag) {
		Dialog progressDialog = new DialogTools().getWaitDialog(this);
		progressDialog.setOnKeyListener(onKeyListener);
		progressDialog.show();
		String carInfoId = String.valueOf(myCar.getCarInfoID());
		String distance = input_editText.getText().toString();
		String urls = "http://api.autoassist.example/prdMaintain/productMaintainItem.json"
				+ "?id=" + carInfoId + "&dis=" + distance;
		RequestServices RS = new RequestServices();
		rh = RS.getJsonObjectGetByPull(this, urls, handler, null, tag,
				progressDialog);

	}

	/**
	 * Replaces 'licheng', serializes the whole map into the car's JSON, stores the parsed field
	 * text as total distance, then updates the database row.
	 */
	public void updateSqlLiteData(String upDataJson, int tag) {

		map.put("licheng", upDataJson);
		JSONObject obj = new JSONObject(map);
		String json = obj.toString();
		myCar.setJson(json);

		myCar.setTotalDistance(Float.valueOf(input_editText.getText()
				.toString()));
		DBControl dbControl = DBControl.getDbControlInstence(this);
		dbControl.updataMyCar(myCar);
		if (tag == FINISH) {
			finish();
		}

	}

}
