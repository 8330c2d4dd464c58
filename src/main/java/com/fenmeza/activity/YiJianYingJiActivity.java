/*
 * Shows a screen of phone rows, a grid of items and the device address. The phone rows are read
 * from the local database. Each row is dialled through its picture and opens a chooser screen when
 * tapped. The grid is first parsed from a bundled asset. A Baidu location fix, or a saved
 * province, drives network requests whose responses come back through handler, keyed by
 * message.what. The handler then updates the broadcast text, two database rows and the grid.
 * Results from child screens arrive in onActivityResult, which saves the chosen city and province
 * in the "AppSetting" SharedPreferences, rewrites database rows and calls addLayout to redraw.
 * phoneNumberList and howToDoList are shared between the code that rebuilds them and the click
 * listeners that index into them.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenmeza.Javabean.HowToDo;
import com.fenmeza.Javabean.PhoneNumber;
import com.fenmeza.Javabean.Sostelephone;
import com.fenmeza.apptools.CallSystemPhone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.StringTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.adapter.YiJianYingJiShouYeAdapter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zbar.lib.CaptureActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements BDLocationListener so that InitLocationParameters can register the activity itself
 * for location callbacks.
 */
public class YiJianYingJiActivity extends Activity implements BDLocationListener {
	private TextView guangbo_text;
	private LinearLayout phoneparent_layout;
	private LinearLayout paizhao_layout, xieyi_layout, shoudian_layout;

	private Map<String, Integer> map;
	/**
	 * Rebuilt from the database on every addLayout call, so it always matches the rows currently
	 * on screen.
	 */
	ArrayList<PhoneNumber> phoneNumberList;
	ArrayList<HowToDo> howToDoList;
	public static int YIYJ = 34;
	/**
	 * Message tags: each request passes one of these, and handleMessage branches on message.what,
	 * so the three values must stay distinct.
	 */
	private int PHONE_NUM = 34, BROADCAST = 354, ZENMEBAN = 5498;
	private TextView my_location;
	private LocationClient mLocationClient = null;// 百度定位

	/**
	 * Database row ids that updatePhoneNumber targets; a mismatch with the stored rows would
	 * update the wrong phone entry.
	 */
	private int BAOXIAN_ID = 1, SHIGU_ID = 2, GAOSU_ID = 3, JIUYUAN_ID = 4,
			PINPAI_ID = 7;// phoneNumberList元素的id,注意与数据库对应
	GridView gridView;

	/**
	 * One listener serves several views and dispatches on the clicked view's id.
	 */
	public View.OnClickListener viewOnClickListener = new View.OnClickListener() {
		Intent intent;

		public void onClick(View v) {
			int viewID = v.getId();
			switch (viewID) {
			case R.id.fuwuzhan_layout:
				// The service-station screen needs a selected car; without one only a toast is
				// shown.
				if (Entity.getMyCar() != null) {
					intent = new Intent(YiJianYingJiActivity.this,
							WeiXiuBaoYangActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(YiJianYingJiActivity.this, "请先选择爱车!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.back_imageView:
				finish();
				break;
			case R.id.paizhao_layout:
				intent = new Intent(YiJianYingJiActivity.this,
						CaptureActivity.class);
				startActivity(intent);
				break;
			case R.id.xieyi_layout:
				intent = new Intent(YiJianYingJiActivity.this,
						YijianYingJiShiGuChuLiActivity.class);
				startActivity(intent);
				break;
			case R.id.shoudian_layout:
				Intent shoudian = new Intent(YiJianYingJiActivity.this,
						YingJiShouDian.class);
				startActivity(shoudian);
				break;
			case R.id.setting_image:
				Intent intent = new Intent(YiJianYingJiActivity.this,
						YiJianYingJiSettingPhone.class);
				// Request code 100 is matched in the last branch of onActivityResult, which
				// redraws the list and re-requests the broadcast number.
				startActivityForResult(intent, 100);
				break;
			}
		}
	};
	
	/**
	 * Opens the city chooser, which replies with result code YJYJCM; onActivityResult tests that
	 * code, not this request code.
	 */
	public View.OnClickListener chooseCity = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(YiJianYingJiActivity.this,YiJianYingJiChoiceMycity.class);
			startActivityForResult(intent,1);
		}
	};

	/**
	 * 网络数据,经过json解析处理
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message message) {
			try {
				ParseJsonTools parseJsonTools;
				Bundle bundle = message.getData();
				String valueStr;
				// A PHONE_NUM response carries numbers keyed "shigu" and "high". These are written
				// into rows SHIGU_ID and GAOSU_ID, and then the list is redrawn from the database.
				if (message.what == PHONE_NUM) {
					if (bundle != null) {
						valueStr = bundle.getString("value");
						parseJsonTools = new ParseJsonTools();
						Map<String, Sostelephone> map = parseJsonTools
								.parseSostelephoneByProvince(valueStr,
										YiJianYingJiActivity.this);

						// An empty parse result leaves the database and the list unchanged.
						if (map.size() > 0) {
							Sostelephone shigu, gaosu;
							shigu = map.get("shigu");
							gaosu = map.get("high");
							DBControl dbControl = DBControl
									.getDbControlInstence(YiJianYingJiActivity.this);
							dbControl.updatePhoneNumber(SHIGU_ID,
									shigu.getTelephone(),
									shigu.getShortname());
							dbControl.updatePhoneNumber(GAOSU_ID,
									gaosu.getTelephone(),
									gaosu.getShortname());

							addLayout();
						}
					} else {
						Toast.makeText(YiJianYingJiActivity.this, "服务器连接失败!",
								Toast.LENGTH_SHORT).show();
					}
				} else if (message.what == BROADCAST) {
					if (bundle != null) {
						valueStr = bundle.getString("value");
						parseJsonTools = new ParseJsonTools();
						Sostelephone sostelephone = parseJsonTools
								.parseBroadCastJson(valueStr, YiJianYingJiActivity.this);
						// The shortname and telephone are shown joined with no separator.
						guangbo_text.setText(sostelephone.getShortname()
								+ sostelephone.getTelephone());
					}
				}else if(message.what==ZENMEBAN){
					if (bundle != null) {
						valueStr = bundle.getString("value");
						parseJsonTools = new ParseJsonTools();
						// Replaces the list loaded from assets. The adapter and itemClickListener
						// must be rebuilt from the same list, because clicks index howToDoList by
						// position.
						howToDoList=parseJsonTools.parseHowToDo(valueStr, YiJianYingJiActivity.this);
						YiJianYingJiShouYeAdapter shouYeAdapter=new YiJianYingJiShouYeAdapter(YiJianYingJiActivity.this,howToDoList);
						gridView.setAdapter(shouYeAdapter);
						gridView.setOnItemClickListener(itemClickListener);
					}
				}
			} catch (JSONException e) {
				// A parse failure is only printed, and the screen keeps its previous content.
				e.printStackTrace();
			}
		}
	};

	public AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position maps straight into howToDoList, which relies on the adapter having been
			// built from this exact list.
			HowToDo howToDo=howToDoList.get(position);
			Intent intent=new Intent(YiJianYingJiActivity.this,YiJianYingJiFinalPageActivity.class);
			intent.putExtra("id", howToDo.getId());
			intent.putExtra("title", howToDo.getTitle_1());
			// Passes the phone rows loaded by the most recent addLayout call.
			intent.putParcelableArrayListExtra("phoneNumberList", phoneNumberList);
			startActivity(intent);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianyingji);
		guangbo_text = (TextView) findViewById(R.id.guangbo_text);
		findViewById(R.id.fuwuzhan_layout).setOnClickListener(viewOnClickListener);
		findViewById(R.id.back_imageView).setOnClickListener(viewOnClickListener);
		findViewById(R.id.paizhao_layout).setOnClickListener(viewOnClickListener);
		findViewById(R.id.xieyi_layout).setOnClickListener(viewOnClickListener);
		findViewById(R.id.shoudian_layout).setOnClickListener(viewOnClickListener);
		findViewById(R.id.setting_image).setOnClickListener(viewOnClickListener);
		

		phoneparent_layout = (LinearLayout) findViewById(R.id.phoneparent_layout);
		gridView=(GridView) findViewById(R.id.gridView);
		my_location = (TextView) findViewById(R.id.my_location);

		// Starts location lookup early; onReceiveLocation may later fire a broadcast request
		// through handler.
		InitLocationParameters();// 百度api初始化

		GetResourceImage brandLogo = new GetResourceImage();
		map = brandLogo.getDrawableImage();
		PushAgent.getInstance(this).onAppStart();
		// Fills the grid synchronously from the asset before the phone list is drawn.
		initZenMeBan();
		addLayout();
	}

	private void InitLocationParameters() {
		mLocationClient = new LocationClient(Entity.getAppContext());
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
		mLocationClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		// Address output is enabled so that onReceiveLocation can read getAddrStr; without it
		// every fix would be treated as a failure.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 百度定位api获取当前的地址信息
	 */
	public void onReceiveLocation(BDLocation location) {
		// A null location and a fix without an address both show the failure text and send no
		// request.
		if (location == null) {
			my_location.setText("定位失败");
		} else {
			if (location.getAddrStr() == null) {
				my_location.setText("定位失败");
			} else {
				my_location.setText(location.getAddrStr());

				String provinceStr = location.getProvince();
				location.getCity();

				SharedPreferences sharedata = getSharedPreferences(
						"AppSetting", Context.MODE_PRIVATE);
				sharedata.getString("mycity", null);
				String provinceName = sharedata
						.getString("provinceName", null);
				// The province from the fix wins and is passed through StringTools.replaceString.
				// Failing that, the province saved by the city chooser is used; with neither, only
				// the failure text is shown.
				if (provinceStr != null) {
					String pv = StringTools.replaceString(provinceStr);
					requestSostelephoneInterFace("broadcast", pv, BROADCAST);
				} else if (provinceName != null) {
					requestSostelephoneInterFace("broadcast", provinceName,
							BROADCAST);
				} else {
					guangbo_text.setText("获取信息失败");
				}
			}
		}
	}

	/**
	 * 从数据库读取 电话号码
	 */
	@SuppressLint("NewApi")
	public void addLayout() {
		// Clears old rows first, so repeated calls after each update do not append duplicates.
		phoneparent_layout.removeAllViews();
		DBControl dbControl = DBControl.getDbControlInstence(this);
		// Reads fresh rows each time, so changes made just before by updatePhoneNumber appear.
		phoneNumberList = dbControl.readPhoneNumberInfoList();

		View view;
		int num = phoneNumberList.size();
		for (int i = 0; i < num; i++) {
			final PhoneNumber phoneNumber = phoneNumberList.get(i);
			
			view = (LayoutInflater.from(this)).inflate(
					R.layout.yijianyingji_setphone_number, null, false);
			
			ImageView phone_picture=(ImageView) view.findViewById(R.id.phone_picture);
			ImageView small_setbut=(ImageView) view.findViewById(R.id.small_setbut);
			
			TextView phone_number = (TextView) view
					.findViewById(R.id.phone_number);
			phone_picture.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					new CallSystemPhone().callPhone(YiJianYingJiActivity.this, phoneNumber.getPhoneNumber());
				}
			});
			
			
			TextView frist_name = (TextView) view.findViewById(R.id.frist_name);
			
				// Rows with getGaosu_putong() equal to 1 open the city chooser; all other rows
				// open YiJianYingJiSostelephone. In both cases the number, its colour and the dial
				// picture are shown only when the number is non-empty.
				if (phoneNumber.getGaosu_putong()==1) {
					if (phoneNumber.getPhoneNumber().length() > 0) {
						phone_number.setText(phoneNumber.getPhoneNumber());
						// getPhoneColor must be a string Color.parseColor accepts, such as
						// "#RRGGBB"; otherwise it throws IllegalArgumentException.
						phone_number.setTextColor(Color.parseColor(phoneNumber.getPhoneColor()));
						frist_name.setText(phoneNumber.getFristPhoneName());
						phone_picture.setVisibility(View.VISIBLE);
						view.setOnClickListener(chooseCity);
					} else {
						frist_name.setText(phoneNumber.getFristPhoneName());
						view.setOnClickListener(chooseCity);
					}
				} else {
					if (phoneNumber.getPhoneNumber().length() > 0) {
						phone_number.setText(phoneNumber.getPhoneNumber());
						phone_number.setTextColor(Color.parseColor(phoneNumber.getPhoneColor()));
						frist_name.setText(phoneNumber.getFristPhoneName());
						phone_picture.setVisibility(View.VISIBLE);
					} else {
						frist_name.setText(phoneNumber.getFristPhoneName());
					}
					// 向YiJianYingJiSostelephone页面传参数，标题和json路径
					view.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(YiJianYingJiActivity.this,YiJianYingJiSostelephone.class);
							intent.putExtra("titleName",phoneNumber.getTitleName());
							intent.putExtra("jsonStr",phoneNumber.getJson_path());
							// The row id travels as whitchOne so that onActivityResult can write
							// the picked number back to the matching row.
							intent.putExtra("whitchOne", phoneNumber.getId());
							startActivityForResult(intent, 1);
						}
					});
			}
				// Rows 5 and 6 lose their setting button and are made unclickable. This must come
				// after setOnClickListener, which marks a view clickable again.
				if (phoneNumber.getId() == 5 || phoneNumber.getId() == 6) {
					small_setbut.setVisibility(View.GONE);
					view.setClickable(false);
				} 
			dbControl.close();// 关闭数据库
			phoneparent_layout.addView(view);// 把view对象加入 phoneparent_layout父布局
		}
	}

	/**
	 * 接受YiJianYingJiChoiceMycity返回的cityName和YiJianYingJiSostelephone返
	 * 回的sostelephone信息
	 * */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode first. The requestCode 100 branch runs only when neither chooser
		// result code matched.
		String cityName;
		DBControl dbControl = DBControl.getDbControlInstence(this);
		// On a city choice, both names are saved and the SHIGU and GAOSU rows are reset to empty
		// numbers with default names. Both lookups are then requested; the list redraws only when
		// the PHONE_NUM response has entries.
		if (resultCode == YiJianYingJiChoiceMycity.YJYJCM) {
			cityName = data.getStringExtra("cityName");
			String provinceName = data.getStringExtra("provinceName");
			SharedPreferences.Editor sharedata = getSharedPreferences(
					"AppSetting", Context.MODE_PRIVATE).edit();
			sharedata.putString("mycity", cityName);
			sharedata.putString("provinceName", provinceName);
			sharedata.commit();

			dbControl.updatePhoneNumber(SHIGU_ID, "", "事故报警");
			dbControl.updatePhoneNumber(GAOSU_ID, "", "高速救援");

			requestSostelephoneInterFace("broadcast", provinceName, BROADCAST);
			requestSostelephoneInterFace("area", provinceName, PHONE_NUM);

		} else if (resultCode == YiJianYingJiSostelephone.YJYJSP) {
			Sostelephone sostelephone = (Sostelephone) data.getSerializableExtra("sostelephone");
			String name = sostelephone.getShortname();
			String tel = sostelephone.getTelephone();
			int whitchOne = data.getIntExtra("whitchOne", -1);
			// Only ids 1, 4 and 7 are written. The default -1 or any other id changes nothing, but
			// the list is still redrawn.
			if (whitchOne == BAOXIAN_ID) {
				dbControl.updatePhoneNumber(BAOXIAN_ID, tel, name);
			} else if (whitchOne == JIUYUAN_ID) {
				dbControl.updatePhoneNumber(JIUYUAN_ID, tel, name);
			} else if (whitchOne == PINPAI_ID) {
				dbControl.updatePhoneNumber(PINPAI_ID, tel, name);
			}
			addLayout();
		}else if (requestCode==100){
			addLayout();
			SharedPreferences sharedata=getSharedPreferences("AppSetting",Context.MODE_PRIVATE);
			sharedata.getString("mycity", null);
			String provinceName=sharedata.getString("provinceName", null);
			// With no saved province, only the list is redrawn.
			if (provinceName!=null){
				requestSostelephoneInterFace("broadcast",provinceName,BROADCAST);
			}
				
		}
		dbControl.close();
	}

	/**
	 * 请求网络数据 1.type=area
	 * 省救援电话 --province:（省名称），例如“北京”
	 * 2.type=broadcast 交通广播电话 --province:（省名称），例如“北京”
	 */
	public void requestSostelephoneInterFace(String type, String provinceName,
			int tag) {
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		// For example, type "area" with province "北京" yields "?type=area&province=北京" appended to
		// the path.
		String typeParam = "?type=" + type;
		String provinceParam = "&province=" + provinceName;
		String path = "http://api.autoservice.example/dictionary/sosTelephone.json"
				+ typeParam + provinceParam;
		RequestServices requestServices = new RequestServices();
		// The response reaches handler with tag as message.what, which selects the branch that
		// handles it.
		requestServices.getJsonObjectGetByPull(this, path, handler, null, tag,
				dialog);
	}

	public void requestHowToDo(){
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(this);
		StringBuilder builder=new StringBuilder();
		builder.append("http://api.autoservice.example/baiKeEntry/howToDoList.json");
		RequestServices requestServices=new RequestServices();
		requestServices.getJsonObjectGetByPull(this, builder.toString(), handler, null, ZENMEBAN, dialog);
	}
	
	/**
	 * Parses the bundled asset synchronously, so the grid has content before any network data
	 * arrives.
	 */
	public void initZenMeBan(){//执行json文件解析
		String jsonStr=readAssetsData();
		ParseJsonTools parseJsonTools = new ParseJsonTools();
		try {
			howToDoList=parseJsonTools.parseHowToDo(jsonStr, this);
			YiJianYingJiShouYeAdapter shouYeAdapter=new YiJianYingJiShouYeAdapter(this,howToDoList);
			gridView.setAdapter(shouYeAdapter);
			gridView.setOnItemClickListener(itemClickListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从assets读取json数据
	 */
	
	public String readAssetsData() {
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		StringBuilder builder = new StringBuilder();
		try {
			inputStream = assetManager.open("YingJianYingJi/howToDoList.json");
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				// Lines are joined without line breaks, which JSON parsing tolerates between
				// tokens.
				builder.append(str);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bufferedReader.close();
				inputStreamReader.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After an IOException, whatever was read so far is returned and handed to parseHowToDo.
		return builder.toString();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client started in InitLocationParameters, so no callbacks reach a destroyed
		// activity.
		mLocationClient.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking pairs onPageStart and onResume here with onPageEnd and onPause, under the
		// same page name.
		MobclickAgent.onPageStart("YiJianYingJiActivity"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianYingJiActivity"); 
		MobclickAgent.onPause(this);
	}
}
