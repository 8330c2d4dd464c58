/*
 * Lets the user enter a car's plate number as a province abbreviation, picked on another screen,
 * plus a typed remainder, and sends it to a plate lookup service. The car arrives as a serialized
 * extra. initUIData splits the stored plate across the two fields and shows the last lookup result
 * kept in the car's JSON. A successful reply reaches handler, which shows the returned title and
 * writes it, with the new plate, into the car's JSON and its database row.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CheZhuDeFenChePai extends Activity {

	@InjectView(R.id.next_button)
	Button next_button;
	@InjectView(R.id.back_imageView)
	ImageView backImageView;
	@InjectView(R.id.confirm_button)
	Button confirm_button;
	@InjectView(R.id.input_chepai)
	EditText input_chepai;
	@InjectView(R.id.arrows)
	TextView arrows;
	@InjectView(R.id.abbreviation)
	TextView abbreviation;

	@InjectView(R.id.chepai_json)
	TextView chepai_json;

	/**
	 * Tags passed with each request and read back as msg.what; only FINISH closes the screen after
	 * saving.
	 */
	int ChePai = 0X5555;
	int FINISH = 0X8888;
	MyCar myCar;
	Map<String, String> map;
	String servicJson ="";
	
	
	RequestHandle rh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhudefen_chepai_activity);
		ButterKnife.inject(this);
		myCar = (MyCar) getIntent().getSerializableExtra("mycar");

		backImageView.setOnClickListener(viewOnclick);
		abbreviation.setOnClickListener(viewOnclick);
		arrows.setOnClickListener(viewOnclick);
		confirm_button.setOnClickListener(viewOnclick);
		next_button.setOnClickListener(viewOnclick);
		initUIData();
	}

	public void initUIData() {
		ParseJsonTools parseJsonTools = new ParseJsonTools();
		map = parseJsonTools.parseMyCarJson(myCar);
		// The first character of a stored plate goes to the abbreviation field and the rest to the
		// input; for example, a 7-character plate splits into 1 + 6.
		if (myCar.getChepai() != null && !"".equals(myCar.getChepai())) {
			String chepai = myCar.getChepai();
			input_chepai.setText(chepai.substring(1));
			abbreviation.setText(myCar.getChepai().substring(0, 1));
		}
		if (map.containsKey("chepai")) {
			chepai_json.setText(map.get("chepai"));
		}
	}

	public View.OnClickListener viewOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				CheZhuDeFenChePai.this.finish();
				break;
			case R.id.abbreviation:
				Intent intent = new Intent(CheZhuDeFenChePai.this,
						ProvinceAbbreviation2.class);
				startActivityForResult(intent, 100);
				break;
			case R.id.arrows:
				Intent intent2 = new Intent(CheZhuDeFenChePai.this,
						ProvinceAbbreviation2.class);
				startActivityForResult(intent2, 100);
				break;
			case R.id.confirm_button:
				// Both buttons set RefreshTAG whether or not the lookup succeeds, so the score
				// screen reloads its cars on return.
				setResult(CheZhuDeFenActivity.RefreshTAG);
				requestService(ChePai);
				break;
			case R.id.next_button:
				requestService(FINISH);
				setResult(CheZhuDeFenActivity.RefreshTAG);
				break;

			default:
				break;
			}

		}
	};
	
	/* 等待对话框按键监听器,按返回键时取消网络请求 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Returning false keeps the dialog's own back handling after the request is
				// cancelled.
				rh.cancel(true);
			}
			return false;
		}
	};

	/* 网络访问回调函数 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					String valueStr = bundle.getString("value");
					JSONObject jsonObject = new JSONObject(valueStr);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						JSONObject object = jsonObject.getJSONObject("data");
						servicJson = object.getString("title");
						chepai_json.setText(servicJson);
						// msg.what carries the tag given to requestService, which decides whether
						// updateSqlLiteData closes the screen.
						updateSqlLiteData(servicJson, msg.what);

					} else {
						Toast.makeText(CheZhuDeFenChePai.this,
								jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(CheZhuDeFenChePai.this, "服务器连接失败!", Toast.LENGTH_SHORT).show();

			}

		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the province picker's PA result code updates the abbreviation; any other result
		// leaves it unchanged.
		if (resultCode == ProvinceAbbreviation2.PA) {
			String abbreviationStr = data.getStringExtra("provinceAbb");
			abbreviation.setText(abbreviationStr);
		}

	}

	public void requestService(int tag) {
		String chepaiStr = input_chepai.getText().toString();
		String regexScore = "^[a-zA-Z][a-zA-Z0-9]{5,6}$";
		// The typed part must be one letter followed by 5 or 6 letters or digits; for example,
		// A12345 passes and A1234 fails. An empty input skips the check and still sends a request.
		if (chepaiStr.length() > 0 && !match(regexScore, chepaiStr)) {
			Toast.makeText(CheZhuDeFenChePai.this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
		} else {
			Dialog dialog = new DialogTools()
					.getWaitDialog(CheZhuDeFenChePai.this);
			dialog.setOnKeyListener(onKeyListener);
			dialog.show();
			RequestServices requestServices = new RequestServices();
			// The URL joins the abbreviation and the input into one plate, and the wait dialog is
			// handed to the request helper together with handler and tag.
			rh = requestServices.getJsonObjectGetByPull(
					CheZhuDeFenChePai.this,
					"http://api.carhelper.example/kit/carNumber.json?carnumber="
							+ abbreviation.getText().toString() + input_chepai.getText().toString(),
					handler,null, tag, dialog);
		}

	}

	/** 判断车牌号是否正确 */
	private boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public void updateSqlLiteData(String upJson, int tag) {
		// The service title replaces the chepai entry in the parsed map, and the whole map is
		// written back as the car's JSON alongside the combined plate.
		map.put("chepai", upJson);
		JSONObject jsonObject = new JSONObject(map);
		String jsonStr = jsonObject.toString();
		myCar.setJson(jsonStr);
		myCar.setChepai(abbreviation.getText().toString() + input_chepai.getText());
		DBControl dbControl = DBControl.getDbControlInstence(this);
		dbControl.updataMyCar(myCar);
		if (tag == FINISH) {
			CheZhuDeFenChePai.this.finish();

		}
	}



}
