/*
 * Shows and sets the emergency phone numbers: an accident-report and a highway-rescue number tied
 * to the chosen province, plus insurer, rescue-company and brand-support numbers picked from a
 * list. initUI fills the screen from rows that DBControl keeps under the *_ID keys and from the
 * city and province saved in the AppSetting preferences. Choosing a city or a list entry starts
 * another activity for a result. onActivityResult saves that choice to the preferences or the
 * database and refreshes the matching views. Road numbers come first from cached JSON files
 * through readDownLoadPathFile and selectphoneNumber, and otherwise from requestRoadPhone, whose
 * reply is handled by handler.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.PhoneNumber;
import com.fenmeza.Javabean.Sostelephone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * 应急救援手机设置
 * 
 * @ClassInfo YiJianYingJiSettingPhone
 *            [应急救援手机设置]
 */
public class YiJianYingJiSettingPhone extends Activity {

	private RelativeLayout choice_mycity;

	private RelativeLayout choice_baoxian;

	private RelativeLayout choice_jiuyuan;

	private RelativeLayout choice_pinpai;

	private TextView city_nameView;

	private TextView city_name2;

	private TextView city_name3;

	private TextView shiguphone_text;

	private TextView gaosuphone_text;

	private LinearLayout shiguphone_layout;

	private LinearLayout gaosuphone_layout;

	private LinearLayout baoxianphone_layout;

	private LinearLayout jiuyuanphone_layout;

	private LinearLayout pinpaiphone_layout;

	/**
	 * Shown while no accident-report number is known; hidden once one is displayed, whether it
	 * came from the database, the cache or the server.
	 */
	private TextView acquire_failed1;

	/**
	 * Same role as acquire_failed1, for the highway-rescue number.
	 */
	private TextView acquire_failed2;

	private TextView baoxian_text;

	private TextView jiuyuan_text;

	private TextView pinpai_text;

	private TextView baoxianphone_text;

	private TextView jiuyuanphone_text;

	private TextView pinpaiphone_text;

	/**
	 * These three failure labels are hidden as soon as the matching insurer, rescue or brand
	 * number is shown.
	 */
	private TextView baoxian_failed;

	private TextView jiuyuan_failed;

	private TextView pinpai_failed;

	/**
	 * 保险公司救援电话数据库标志
	 */
	public static int BAOXIAN_ID = 1;

	/**
	 * 事故报警电话数据库标志
	 */
	public static int SHIGU_ID = 2;

	/**
	 * 高速救援电话数据库标志
	 */
	public static int GAOSU_ID = 3;

	/**
	 * 救援电话数据库标志
	 */
	public static int JIUYUAN_ID = 4;

	/**
	 * Database key for the brand after-sales number. Like the other IDs it is also sent to the
	 * list screen as the whitchOne extra and comes back with the pick.
	 */
	public static int PINPAI_ID = 7;

	/**
	 * 网络请求返回标志
	 */
	private int YJYJSP = 0X38;

	/**
	 * Binds every view and wires all clickable rows to the one shared listener before calling
	 * initUI, which writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yijianyingji_settingmy_phone);
		ImageView back_imageView = (ImageView) this
				.findViewById(R.id.back_imageView);
		back_imageView.setOnClickListener(viewCilckListener);

		city_nameView = (TextView) this.findViewById(R.id.city_name);
		city_name2 = (TextView) this.findViewById(R.id.city_name2);
		city_name3 = (TextView) this.findViewById(R.id.city_name3);

		shiguphone_text = (TextView) this.findViewById(R.id.shiguphone_text);
		gaosuphone_text = (TextView) this.findViewById(R.id.gaosuphone_text);

		choice_mycity = (RelativeLayout) this.findViewById(R.id.choice_mycity);
		choice_baoxian = (RelativeLayout) this
				.findViewById(R.id.choice_baoxian);
		choice_jiuyuan = (RelativeLayout) this.findViewById(R.id.choice_jiuyuan);
		choice_pinpai = (RelativeLayout) this.findViewById(R.id.choice_pinpai);

		shiguphone_layout = (LinearLayout) this.findViewById(R.id.shiguphone_layout);
		gaosuphone_layout = (LinearLayout) this.findViewById(R.id.gaosuphone_layout);

		baoxianphone_layout = (LinearLayout) this
				.findViewById(R.id.baoxianphone_layout);
		jiuyuanphone_layout = (LinearLayout) this
				.findViewById(R.id.jiuyuanphone_layout);
		pinpaiphone_layout = (LinearLayout) this.findViewById(R.id.pinpaiphone_layout);

		acquire_failed1 = (TextView) this.findViewById(R.id.acquire_failed1);
		acquire_failed2 = (TextView) this.findViewById(R.id.acquire_failed2);

		baoxian_failed = (TextView) this.findViewById(R.id.baoxian_failed);
		jiuyuan_failed = (TextView) this.findViewById(R.id.jiuyuan_failed);
		pinpai_failed = (TextView) this.findViewById(R.id.pinpai_failed);

		baoxian_text = (TextView) this.findViewById(R.id.baoxian_text);
		baoxianphone_text = (TextView) this
				.findViewById(R.id.baoxianphone_text);
		jiuyuan_text = (TextView) this.findViewById(R.id.jiuyuan_text);
		jiuyuanphone_text = (TextView) this
				.findViewById(R.id.jiuyuanphone_text);
		pinpai_text = (TextView) this.findViewById(R.id.pinpai_text);
		pinpaiphone_text = (TextView) this.findViewById(R.id.pinpaiphone_text);

		choice_mycity.setOnClickListener(viewCilckListener);
		choice_baoxian.setOnClickListener(viewCilckListener);
		choice_jiuyuan.setOnClickListener(viewCilckListener);
		choice_pinpai.setOnClickListener(viewCilckListener);

		// 友盟推送启动统计
		PushAgent.getInstance(this).onAppStart();

		initUI();
	}

	/**
	 * 初始化界面
	 */
	public void initUI() {
		// Both values are null until a city has been chosen once; onActivityResult saves them
		// together.
		SharedPreferences sharedata = getSharedPreferences("AppSetting",
				Context.MODE_PRIVATE);
		String mycity = sharedata.getString("mycity", null);
		String provinceName = sharedata.getString("provinceName", null);
		boolean city = false;
		boolean shigu = false;
		boolean gaosu = false;
		if (mycity != null) {
			city_nameView.setText(mycity);
			city = true;
		}
		// The checks below call getPhoneNumber().length() on every row, so each ID must yield a
		// row with a non-null number. An empty number means unset, and that layout keeps its
		// failure label.
		DBControl dbControl = DBControl.getDbControlInstence(this);
		PhoneNumber numberBaoxian = dbControl
				.readPhoneNumberInfoByID(BAOXIAN_ID);
		PhoneNumber numberShigu = dbControl.readPhoneNumberInfoByID(SHIGU_ID);
		PhoneNumber numberGaosu = dbControl.readPhoneNumberInfoByID(GAOSU_ID);
		PhoneNumber numberJiuyuan = dbControl
				.readPhoneNumberInfoByID(JIUYUAN_ID);
		PhoneNumber numberPinpai = dbControl.readPhoneNumberInfoByID(PINPAI_ID);
		if (numberBaoxian.getPhoneNumber().length() > 0) {
			baoxianphone_layout.setVisibility(View.VISIBLE);
			baoxian_failed.setVisibility(View.GONE);
			baoxian_text.setText(numberBaoxian.getFristPhoneName());
			baoxianphone_text.setText(numberBaoxian.getPhoneNumber());
		}
		if (numberShigu.getPhoneNumber().length() > 0) {
				shigu = true;
				// The road numbers are labelled with the saved province, not the city.
				city_name2.setText(provinceName);
				shiguphone_text.setText(numberShigu.getPhoneNumber());
				shiguphone_layout.setVisibility(View.VISIBLE);
				acquire_failed1.setVisibility(View.GONE);
		}
		if (numberGaosu.getPhoneNumber().length() > 0) {
			gaosu = true;
			city_name3.setText(provinceName);
			gaosuphone_text.setText(numberGaosu.getPhoneNumber());
			gaosuphone_layout.setVisibility(View.VISIBLE);
			acquire_failed2.setVisibility(View.GONE);
		}
		if (numberJiuyuan.getPhoneNumber().length() > 0) {
			jiuyuanphone_layout.setVisibility(View.VISIBLE);
			jiuyuan_failed.setVisibility(View.GONE);
			jiuyuan_text.setText(numberJiuyuan.getFristPhoneName());
			jiuyuanphone_text.setText(numberJiuyuan.getPhoneNumber());
		}
		if (numberPinpai.getPhoneNumber().length() > 0) {
			pinpaiphone_layout.setVisibility(View.VISIBLE);
			pinpai_failed.setVisibility(View.GONE);
			pinpai_text.setText(numberPinpai.getFristPhoneName());
			pinpaiphone_text.setText(numberPinpai.getPhoneNumber());

		}
		// 已选城市但事故报警和高速救援电话都没有时按省份请求
		if (city & !shigu & !gaosu) {
			// Reached only when a city is saved but both road numbers are empty, for example right
			// after a city change whose cache lookup and request both failed.
			requestRoadPhone(provinceName);

		}
	}

	/**
	 * 控件点击事件
	 */
	public View.OnClickListener viewCilckListener = new View.OnClickListener() {
		// The three list rows open the same picker and differ only in title, the type query
		// appended to the request URL, and the whitchOne key. The picker echoes that key back so
		// onActivityResult knows which row to update.
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.back_imageView:
				finish();
				break;
			case R.id.choice_mycity:
				intent = new Intent(YiJianYingJiSettingPhone.this,
						YiJianYingJiChoiceMycity.class);
				// Request code 1 is shared by all pickers and is never checked; results are told
				// apart by resultCode.
				startActivityForResult(intent,1);
				break;
			case R.id.choice_baoxian:
				intent = new Intent(YiJianYingJiSettingPhone.this,
						YiJianYingJiSostelephone.class);
				StringBuilder baoxianUrl=new StringBuilder();
				baoxianUrl.append("http://api.appserver.example/dictionary/sosTelephone.json").append("?type=bx");
				intent.putExtra("titleName", "保险公司救援电话");
				intent.putExtra("jsonStr", baoxianUrl.toString());
				intent.putExtra("whitchOne", BAOXIAN_ID);
				startActivityForResult(intent, 1);
				break;
			case R.id.choice_jiuyuan:
				intent = new Intent(YiJianYingJiSettingPhone.this,
						YiJianYingJiSostelephone.class);
				StringBuilder jiuyuanUrl=new StringBuilder();
				jiuyuanUrl.append("http://api.appserver.example/dictionary/sosTelephone.json").append("?type=rescue");
				intent.putExtra("titleName", "救援公司");
				intent.putExtra("jsonStr", jiuyuanUrl.toString());
				intent.putExtra("whitchOne", JIUYUAN_ID);
				startActivityForResult(intent, 1);
				break;
			case R.id.choice_pinpai:
				intent = new Intent(YiJianYingJiSettingPhone.this,
						YiJianYingJiSostelephone.class);
				StringBuilder pinpaiUrl=new StringBuilder();
				pinpaiUrl.append("http://api.appserver.example/dictionary/sosTelephone.json").append("?type=logo");
				intent.putExtra("titleName", "品牌售后支持");
				intent.putExtra("jsonStr", pinpaiUrl.toString());
				intent.putExtra("whitchOne", PINPAI_ID);
				startActivityForResult(intent, 1);
				break;
			}

		}
	};

	/**
	 * Dispatches on the resultCode set by the child activity. Any other code, such as a plain back
	 * press, leaves the views and database unchanged apart from the final close.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cityName;
		String provinceName;
		DBControl dbControl = DBControl.getDbControlInstence(this);
		// City picked: show it, persist city and province, then reload the road numbers for the
		// new province.
		if (resultCode == YiJianYingJiChoiceMycity.YJYJCM) {
			cityName = data.getStringExtra("cityName");
			provinceName=data.getStringExtra("provinceName");
			city_nameView.setText(cityName);
			// 数据保存
			SharedPreferences sharedata = getSharedPreferences("AppSetting",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();
			editor.putString("mycity", cityName);
			editor.putString("provinceName", provinceName);
			editor.commit();
			// 更新数据库
			dbControl
					.updatePhoneNumber(SHIGU_ID, "", "事故报警");
			dbControl.updatePhoneNumber(GAOSU_ID, "",
					"高速救援");
			readDownLoadPathFile(provinceName);
		} else if (resultCode == YiJianYingJiSostelephone.YJYJSP) {
			Sostelephone sostelephone=(Sostelephone) data.getSerializableExtra("sostelephone");
			String name = sostelephone.getShortname();
			String tel = sostelephone.getTelephone();
			// The default of -1 matches no ID, so nothing is shown or stored.
			int whitchOne = data.getIntExtra("whitchOne", -1);
			if (whitchOne == BAOXIAN_ID) {
				baoxianphone_layout.setVisibility(View.VISIBLE);
				baoxian_failed.setVisibility(View.GONE);
				baoxian_text.setText(name);
				baoxianphone_text.setText(tel);
				dbControl.updatePhoneNumber(BAOXIAN_ID,
						tel, name);
			} else if (whitchOne == JIUYUAN_ID) {
				jiuyuanphone_layout.setVisibility(View.VISIBLE);
				jiuyuan_failed.setVisibility(View.GONE);
				jiuyuan_text.setText(name);
				jiuyuanphone_text.setText(tel);
				dbControl.updatePhoneNumber(JIUYUAN_ID,
						tel, name);
			} else if (whitchOne == PINPAI_ID) {
				pinpaiphone_layout.setVisibility(View.VISIBLE);
				pinpai_failed.setVisibility(View.GONE);
				pinpai_text.setText(name);
				pinpaiphone_text.setText(tel);
				dbControl.updatePhoneNumber(PINPAI_ID,
						tel, name);
			}
		}
		dbControl.close();
	}
	
	/**
	 * 读取临时存下的IO流
	 * @param provinceName 省份简称
	 */
	public void readDownLoadPathFile(String provinceName) {
		// Both cache files must exist; if either is missing, both numbers are requested from the
		// server instead.
		File shiguFile= new File(AppConstant.DownLoadPathFile+"应急电话/dictionary/sosTelephone.json.shigu.json");
		File highFile= new File(AppConstant.DownLoadPathFile+"应急电话/dictionary/sosTelephone.json.high.json");
        if (shiguFile.exists()&&highFile.exists()) {
        	// An empty string comes back when the province is not in a file, and it is still shown
        	// and stored.
        	String shiguStr=selectphoneNumber(shiguFile,provinceName);
        	String highStr=selectphoneNumber(highFile,provinceName);
        	city_name2.setText(provinceName);
        	city_name3.setText(provinceName);
        	shiguphone_text.setText(shiguStr);
        	gaosuphone_text.setText(highStr);
			shiguphone_layout.setVisibility(View.VISIBLE);
			gaosuphone_layout.setVisibility(View.VISIBLE);
			acquire_failed1.setVisibility(View.GONE);
			acquire_failed2.setVisibility(View.GONE);
			//数据库电话更新
			DBControl dbControl = DBControl.getDbControlInstence(this);
			// The province name is stored as the row's name for both road numbers.
			dbControl.updatePhoneNumber(SHIGU_ID,
					shiguStr, provinceName);
			dbControl.updatePhoneNumber(GAOSU_ID,
					highStr, provinceName);
		}else {
			requestRoadPhone(provinceName);
		}
       
	}
	
	/**
	 * 查找当前省电话
	 * @param file 电话文件
	 * @param provinceName 省份称
	 * @return 电话号码
	 */
	public String selectphoneNumber(File file,String provinceName){
		String jsonStr=FileTools.readSDFile(file);
		ArrayList<Sostelephone> sostelephoneList = null;
		String phoneNumber="";
		try {
			// A parse error leaves the list null, so an empty number is returned.
			sostelephoneList = new ParseJsonTools().parseSostelephone(jsonStr,this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (sostelephoneList == null) {
			return phoneNumber;
		}
		// There is no break, so the last matching entry wins; with two entries for one province,
		// the second one's telephone is returned.
		for (Sostelephone sostelephone:sostelephoneList) {
			if (sostelephone.getShortname().equals(provinceName)) {
				phoneNumber=sostelephone.getTelephone();
			}
		}
		return phoneNumber;
	} 
	
	/**
	 * 根据省份请求高速电话
	 * @param provinceName 省份简称
	 */
	public void requestRoadPhone(String provinceName) {
		// RequestServices receives the wait dialog and the code YJYJSP. The reply reaches handler
		// with that code in what and the body under the bundle key value.
		Dialog waitDialog = new DialogTools().getWaitDialog(this);
		RequestServices requestServices = new RequestServices();
		StringBuilder urlpathBulder = new StringBuilder();
		// The province name is appended as-is as the province query parameter.
		urlpathBulder.append("http://api.appserver.example/dictionary/sosTelephone.json?type=area&province=").append(provinceName);
		requestServices.getJsonObjectGetByPull(this, urlpathBulder.toString(), handler,
				null, YJYJSP, waitDialog);
	}

	/**
	 * 根据省份获取电话号码时网络请求 返回handler
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0X38 is this screen's own code, separate from the picker's YJYJSP of 0X43.
			if (msg.what == YJYJSP) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String valueStr = bundle.getString("value");
					try {
						Map<String, Sostelephone> sostelephone = new ParseJsonTools()
								.parseSostelephoneByProvince(valueStr, YiJianYingJiSettingPhone.this);
						// An empty map changes nothing, so the failure labels stay visible.
						if (sostelephone.size()>0) {
							Sostelephone shigu=sostelephone.get("shigu");
							Sostelephone high=sostelephone.get("high");
							city_name2.setText(shigu.getShortname());
							city_name3.setText(high.getShortname());
							shiguphone_text.setText(shigu.getTelephone());
							gaosuphone_text.setText(high.getTelephone());
							shiguphone_layout.setVisibility(View.VISIBLE);
							gaosuphone_layout.setVisibility(View.VISIBLE);
							acquire_failed1.setVisibility(View.GONE);
							acquire_failed2.setVisibility(View.GONE);
							// 将这两个电话存在数据库中
							DBControl dbControl = DBControl.getDbControlInstence(YiJianYingJiSettingPhone.this);
							dbControl.updatePhoneNumber(SHIGU_ID,
									shigu.getTelephone(), high.getShortname());
							dbControl.updatePhoneNumber(GAOSU_ID,
									high.getTelephone(), high.getShortname());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A missing bundle is treated as a failed connection.
					Toast.makeText(YiJianYingJiSettingPhone.this,
							"服务器连接失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so each visit to this screen
		// is timed.
		MobclickAgent.onPageStart("YiJianYingJiSettingPhone");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianYingJiSettingPhone");
		MobclickAgent.onPause(this);
	}
}
