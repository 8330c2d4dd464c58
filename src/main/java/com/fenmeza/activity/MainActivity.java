/*
 * Hosts four tab fragments and switches between them, either from the radio group or from
 * "changeFragment" events, by hiding the current fragment and showing or adding the target. On
 * creation it starts push, sends a version request and a device-id post, loads the local car list
 * and, if no sync choice has been saved, asks how to reconcile local cars with the user's cars on
 * the server. Every network reply arrives at the one handler, which routes it by msg.what.
 * myCarsList and UID are snapshots that are refreshed when a different user is found on returning
 * to the first tab.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenmeza.Javabean.EventBusChangeFragment;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.MyPushIntentService;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.SharedPreferencesTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.FindFragment;
import com.fenmeza.fragment.HaoKanFargment;
import com.fenmeza.fragment.MainFragment;
import com.fenmeza.fragment.WoFragment;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private List<Fragment> fragmentList;
	/**
	 * The fragment currently shown; switchContent is the only method that changes it after
	 * onCreate.
	 */
	private Fragment mCurrentFragment;
	private RadioButton radioButton2;
	RadioGroup group;
	public BadgeView redDot;// 用来做红点

	private RequestHandle versionRequestHandle;
	private RequestHandle noticeRequestHandle;
	/**
	 * Snapshot taken in onCreate and in synchronizationData; uploads and comparisons use this
	 * list, not a fresh database read.
	 */
	ArrayList<MyCar> myCarsList;// 本地数据库车型
	DBControl dbControl;
	public final int synchronizationTAG = 35;
	public final String fenmezaUserID = "FenmeZaUserID";
	/**
	 * User id seen last; synchronizationData compares the stored id against it to detect a login
	 * change.
	 */
	private String UID;
	
	/**
	 * Request codes passed to RequestServices and returned as msg.what, so the handler can tell
	 * which request a reply belongs to.
	 */
	private int VERSION = 3443;
	private int NOTICE = 4575;
	private int IMEI = 8947;
	private final int COVER_NAVTIVE = 546;
	private final int COVER_SITES = 819;
	private final int MERGE = 273;
	private final int DELECT = 273;
	
	RequestHandle rtHandle=null;

	// 同步方式选项
	private String[] synchronizData = new String[] { "合并本机与网站上车型",
			"覆盖本机,用网站上车型", "覆盖网站,用本机车型" };

	/**
	 * Shared by the handler, comparisonInfo and requestInfo; onCreate uses its own local instance
	 * for its two startup requests.
	 */
	RequestServices rs = new RequestServices();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mFragmentManager = getSupportFragmentManager();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MainFragment());
		fragmentList.add(new HaoKanFargment());
		fragmentList.add(new FindFragment());
		fragmentList.add(new WoFragment());

		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		group = (RadioGroup) findViewById(R.id.radioGroup_layout);

		// 注册
		EventBus.getDefault()
				.registerSticky(this, "changeFragment",
						EventBusChangeFragment.class);

		// The first tab is added directly; every later change goes through switchContent's
		// hide/show.
		mCurrentFragment = fragmentList.get(0); // 赋初值
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.content_view, mCurrentFragment);
		fragmentTransaction.commit();
		initView();
		// 开启推送服务
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

		PushAgent.getInstance(MainActivity.this).onAppStart();

		RequestServices rs = new RequestServices();
		// The reply comes back to handler with what == VERSION and is passed to parseVersionJson.
		versionRequestHandle = rs.getJsonObjectGetByPull(MainActivity.this,
				"http://api.app-service.example/kit/appVersion.json", handler, null,
				VERSION,null);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imeiStr = tm.getDeviceId();
		// getDeviceId can return null, so the id is posted only when it is non-empty.
		if(imeiStr!=null&&imeiStr.length()>0){
			RequestParams  params = new RequestParams();
			params.put("id", imeiStr);
			rs.getJsonObjectPost(MainActivity.this, "http://api.app-service.example/app/machineId.json", params, handler, IMEI, null);
		}
		
		
		dbControl = DBControl.getDbControlInstence(MainActivity.this);
		myCarsList = dbControl.readMyCar();

		UID = getSharedPreferencesUID();
		boolean isSynchronization = SharedPreferencesTools.getSynchronizationTAG(MainActivity.this);
		// The dialog appears on every launch until a sync option is picked, because clickListener
		// is what saves the flag as true.
		if(!isSynchronization){
			showRemindDialog();
		}
		
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every branch reads the JSON from this bundle; a JSONException from any parser is
			// caught below and only printed.
			Bundle bundle = msg.getData();
			try {
				if (bundle != null) {
					/** 处理版本更新请求* */
					if (msg.what == VERSION) {
						parseVersionJson(bundle);
					}
					/** 处理公告请求 * */
					else if (msg.what == NOTICE) {
						parseAppNoticeData(bundle);
					}else // 获取用户的车辆列表信息
					if (msg.what == MERGE) {
						// Parses the server's car list and reconciles it with the local snapshot
						// in comparisonInfo.
						ArrayList<MyCar> mycars = new ParseJsonTools()
								.parseMyCar(bundle, MainActivity.this);
						comparisonInfo(mycars);
					}else if (msg.what == DELECT // 将本地车放到网站上面
							) {
						for (int i = 0; i < myCarsList.size(); i++) {
							MyCar myCar = myCarsList.get(i);
							// carcard 车牌号
							String chepai = myCar.getChepai();
							// A null plate becomes an empty string, so the carcard parameter is
							// always present; text fields are Uri-encoded and numbers are appended
							// as they are.
							if (chepai == null) {
								chepai = "";
							}
							String userURL = "http://api.app-service.example/userCar/createUserCar.json?uid="
									+ UID
									+ "&autoid="
									+ myCar.getCarInfoID()
									+ "&signid="
									+ myCar.getBrandID()
									+ "&seriesclassid="
									+ myCar.getSeriesID()
									+ "&autoname="
									+ Uri.encode(myCar.getCarInfo())
									+ "&milage="
									+ myCar.getTotalDistance()
									+ "&petrol="
									+ myCar.getAVG_Econ()
									+ "&carcard="
									+ Uri.encode(chepai)
									+ "&cardate="
									+ Uri.encode(myCar.getCarData())
									+ "&nickname="
									+ Uri.encode(myCar.getName())
									+ "&seriesclassname=" + Uri.encode(dbControl.readSeriesNameByID(myCar.getSeriesID()));
							// One create request is sent per car, with a code that no branch of
							// this handler matches, so the replies are ignored.
							rs.getJsonObjectGetByPull(MainActivity.this,
									userURL, handler, null, 209715,null);
						}
					}
					
					//用网站上的车型覆盖本机：先删除整个表，再插入网站上的车
					else if(msg.what == COVER_NAVTIVE){
						ArrayList<MyCar> mycars = new ParseJsonTools().parseMyCar(bundle, MainActivity.this);
						// The local table is cleared before inserting, so an empty server list
						// leaves no local cars; the sticky refresh event then tells listeners to
						// reload.
						dbControl.deleteTableData();
						if(mycars.size()>0){
							for(int i = 0;i<mycars.size();i++){
								dbControl.insertMyCar(mycars.get(i));
							}
						}
						EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
					}else if (msg.what == COVER_SITES) {
					   // 网站上的车已删除，把本机车全部上传
					   for(int i = 0;i<myCarsList.size();i++){
						   MyCar myCar = myCarsList.get(i);
							// carcard 车牌号
							String chepai = myCar.getChepai();
							if(chepai==null){
								chepai="";
							}
				            String userURL = "http://api.app-service.example/userCar/createUserCar.json?uid="
				                            + getSharedPreferencesUID()
									+ "&autoid="
									+ myCar.getCarInfoID()
									+ "&signid="
									+ myCar.getBrandID()
									+ "&seriesclassid="
									+ myCar.getSeriesID()
									+ "&autoname="
									+ Uri.encode(myCar.getCarInfo())
									+ "&milage="
									+ myCar.getTotalDistance()
									+ "&petrol="
									+ myCar.getAVG_Econ()
									+ "&carcard="
									+ Uri.encode(chepai)
									+ "&cardate="
									+ Uri.encode(myCar.getCarData())
									+ "&nickname="
									+ Uri.encode(myCar.getName())
									+ "&seriesclassname="
									+ Uri.encode(dbControl.readSeriesNameByID(myCar.getSeriesID()));
							rs.getJsonObjectGetByPull(MainActivity.this,
									userURL, handler, null, 209715,null);
					   }
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 接收EventBus的切换Fragment事件
	 * 
	 * @param fragment
	 */
	public void changeFragment(EventBusChangeFragment fragment) {
		// Ids 0 to 3 map to positions in fragmentList, and other ids are ignored. Only id 1 also
		// checks its radio button; the checked-change listener then calls switchContent again,
		// which does nothing because that fragment is already current.
		switch (fragment.fragmentID) {
		case 0:
			switchContent(mCurrentFragment, fragmentList.get(0));
			break;
		case 1:
			switchContent(mCurrentFragment, fragmentList.get(1));
			radioButton2.setChecked(true);
			break;
		case 2:
			switchContent(mCurrentFragment, fragmentList.get(2));
			break;
		case 3:
			switchContent(mCurrentFragment, fragmentList.get(3));
			break;
		default:
			break;
		}

	}

	/**
	 * 比较本机上面的车和网站上面的车车
	 */
	public void comparisonInfo(ArrayList<MyCar> mycars) {
		// 本机有而网站没有的车
		ArrayList<MyCar> nativeMyCar = new ArrayList<MyCar>();
		// 网站有而本机没有的车
		ArrayList<MyCar> siteslistMyCar = new ArrayList<MyCar>();

		// Cars are matched only by getCarInfoID using ==. Example: local ids {5, 7} and server ids
		// {7, 9} give nativeMyCar {5} and siteslistMyCar {9}; car 5 is uploaded and car 9 is
		// inserted locally. Car 7 is left as it is on both sides even if its other fields differ.
		for (int i = 0; i < myCarsList.size(); i++) {
			boolean isAdd = false;
			for (int j = 0; j < mycars.size(); j++) {
				if (myCarsList.get(i).getCarInfoID() == mycars.get(j)
						.getCarInfoID()) {
					isAdd = true;
				}
			}
			if (!isAdd) {
				nativeMyCar.add(myCarsList.get(i));
			}
		}

		for (int i = 0; i < mycars.size(); i++) {
			boolean isAdd = false;
			for (int j = 0; j < myCarsList.size(); j++) {
				if (mycars.get(i).getCarInfoID() == myCarsList.get(j)
						.getCarInfoID()) {
					isAdd = true;
				}
			}
			if (!isAdd) {
				siteslistMyCar.add(mycars.get(i));
			}
		}
		
		// 添加缺少的本地车到网站上
		if (nativeMyCar.size() > 0) {
			for (int i = 0; i < nativeMyCar.size(); i++) {
				MyCar myCar = nativeMyCar.get(i);
				// carcard 车牌号
				String chepai = myCar.getChepai();
				if (chepai == null) {
					chepai = "";
				}
				String userURL = "http://api.app-service.example/userCar/createUserCar.json?uid="
						+ getSharedPreferencesUID()
						+ "&autoid="
						+ myCar.getCarInfoID()
						+ "&signid="
						+ myCar.getBrandID()
						+ "&seriesclassid="
						+ myCar.getSeriesID()
						+ "&autoname="
						+ Uri.encode(myCar.getCarInfo())
						+ "&milage="
						+ myCar.getTotalDistance()
						+ "&petrol="
						+ myCar.getAVG_Econ()
						+ "&carcard="
						+ Uri.encode(chepai)
						+ "&cardate="
						+ Uri.encode(myCar.getCarData())
						+ "&nickname="
						+ Uri.encode(myCar.getName())
						+ "&seriesclassname=" + Uri.encode(dbControl.readSeriesNameByID(myCar.getSeriesID()));
				// Uploads use the same unmatched reply code as the handler's upload loops, so
				// their responses are not processed.
				rs.getJsonObjectGetByPull(MainActivity.this, userURL, handler,
						null, 209715,null);
			}
		}
		// 把网站上有而本机没有的车加到本地数据库
		if (siteslistMyCar.size() > 0) {
			for (int i = 0; i < siteslistMyCar.size(); i++) {
				dbControl.insertMyCar(siteslistMyCar.get(i));
			}
			// A UI refresh is posted only when something was inserted locally; uploads alone post
			// nothing.
			EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
		} else {
			return;
		}
	}

	/**
	 * 处理版本号更新请求
	 * 
	 * @throws JSONException
	 */
	public void parseVersionJson(Bundle b) throws JSONException {
		String jsonStr = b.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		// A missing "message" key throws before the try, and the exception goes up to the
		// handler's catch.
		String message = jsonObject.getString("message");
		try {
			if (jsonObject.getInt("code") == 200) {
				String[] versionStr = jsonObject.getString("data").split("\\.");
				String[] appversionStr = Entity.AppCurrentVersion.split("\\.");
				int versionINT = 0;
				int appversionINT = 0;
				// Compares the dotted versions part by part and stops at the first part that
				// differs; missing parts count as 0. Example: server "1.3" against app "1.2.9":
				// parts 1 and 1 are equal, then 3 against 2 stops the loop, and 2 < 3 opens the
				// update dialog. "1.2" against "1.2.0" ends equal, so no dialog appears.
				for (int i = 0; versionINT == appversionINT && i < Math.max(versionStr.length, appversionStr.length); i++) {
					versionINT = i < versionStr.length ? Integer.valueOf(versionStr[i]) : 0;
					// A part that is not numeric throws NumberFormatException, which the empty
					// catch below swallows, so no dialog appears.
					appversionINT = i < appversionStr.length ? Integer.valueOf(appversionStr[i]) : 0;
				}
				if (appversionINT < versionINT) {
					checkVersion();
				}
			} else {
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理App公告版本号
	 * 
	 * @throws JSONException
	 */
	public void parseAppNoticeData(Bundle b) throws JSONException {
		String jsonStr = b.getString("value");
		JSONObject jsonObject = new JSONObject(jsonStr);
		String message = jsonObject.getString("message");
		if (jsonObject.getInt("code") == 200) {
			JSONObject data = jsonObject.getJSONObject("data");
			// 网上获取到的公告版本号
			int noticeINT = data.getInt("timestamp");
			// 获取本地存储的公告版本号
			int noticeTAG = getSharedPreferences("AppSetting",
					Context.MODE_PRIVATE).getInt("appNotice", 0);
		} else {
			// A non-200 code only shows the server's message.
			Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 发现新版本时弹出的提示框
	 * 
	 */
	public void checkVersion() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("http://www.app-service.example/download/drivecare/?p=android&f=app&t=autorenew");
						// Opens the download page through ACTION_VIEW, so the device's browser or
						// another handler loads it.
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is manual because LoadingActivity turned off automatic activity duration
		// tracking.
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (versionRequestHandle != null) {
			versionRequestHandle.cancel(true);
		}
		if(noticeRequestHandle!=null){
			versionRequestHandle.cancel(true);
		}
		// Unregistering stops events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	public void initView() {
		group.setClickable(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:
					// Returning to the first tab first checks whether the logged-in user changed,
					// which may open the sync dialog.
					synchronizationData();
					switchContent(mCurrentFragment, fragmentList.get(0));
					break;
				case R.id.radioButton2:
					switchContent(mCurrentFragment, fragmentList.get(1));
					break;
				case R.id.radioButton3:
					switchContent(mCurrentFragment, fragmentList.get(2));
					break;
				case R.id.radioButton4:
					switchContent(mCurrentFragment, fragmentList.get(3));
					break;
				default:
					break;
				}
			}
		});
	}

	public void switchContent(Fragment from, Fragment to) {
		// Does nothing when the target is already current. `from` must be the fragment currently
		// shown. A fragment is added on its first visit and only shown after that, so hidden
		// fragments stay in the manager and keep their state.
		if (mCurrentFragment != to) {
			mCurrentFragment = to;
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.content_view, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result carrying WoCheZhuDeFen's code jumps straight to the second tab and keeps the
		// radio group in step.
		if (resultCode == WoCheZhuDeFen.WoCheZhuDeFenCode) {
			switchContent(mCurrentFragment, fragmentList.get(1));
			radioButton2.setChecked(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation; choosing exit sends an "Exit" broadcast instead of
		// calling finish here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
					MainActivity.this);
			alertBuilder.setTitle("提示");
			alertBuilder.setMessage("您确定退出汽车应急助手");
			alertBuilder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							MobclickAgent.onKillProcess(MainActivity.this);
							Intent intent = new Intent();
							intent.setAction("Exit");
							sendBroadcast(intent);
						}
					});
			alertBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			alertBuilder.show();
		}
		return false;

	}

	@Override
	protected void broadcastExit() {
		finish();
	}
	
	
    //登录用户变化时，提示将本地用户的车辆与线上车辆进行同步
	public void synchronizationData(){
		String uid = getSharedPreferencesUID();
		if("".equals(uid)||uid==null){
		}
		else{
			// When the user changes, the flag is reset to false before asking, so a dialog
			// dismissed without a choice is shown again at the next launch through onCreate's
			// check.
			if(!uid.equals(UID)){
				UID = uid;
				myCarsList = dbControl.readMyCar();
				// The local list is reread so that uploads for the new user use the current table
				// contents.
				SharedPreferencesTools.saveSynchronizationTAG(MainActivity.this, false);
				showRemindDialog();
			}
		}
	}
	
	
	public void showRemindDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("请选择同步数据方式");
		builder.setItems(synchronizData, clickListener);
		builder.show();
	}
	
	public void requestInfo(int flag) {
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(MainActivity.this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		// 覆盖网站时先删除网站上的车
		if(flag==COVER_SITES){
			RequestParams  params = new RequestParams();
			params.put("uid", getSharedPreferencesUID());
			// The wait dialog goes with the request, and rtHandle is kept so that onKeyListener
			// can cancel it when back is pressed.
			rtHandle = rs.getJsonObjectPost(MainActivity.this, "http://api.app-service.example/userCar/deleteUserCar.json", params, handler, flag, dialog);
		}
		else{
		String userURL = "http://api.app-service.example/userCar/userCarList.json?uid="
				+ getSharedPreferencesUID();
		rtHandle=rs.getJsonObjectGetByPull(MainActivity.this, userURL, handler,
				null, flag,dialog);
		}
	}

	public String getSharedPreferencesUID() {
		// Returns an empty string when no user id is stored; request URLs then carry an empty uid.
		return getSharedPreferences("AppSetting", Context.MODE_PRIVATE)
				.getString("FenmeZaUserID", "");
	}
	
	public DialogInterface.OnClickListener clickListener =	new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case 0:
				requestInfo(MERGE);
				// The flag is saved as soon as an option is picked, before the request finishes,
				// so a failed request does not bring the prompt back.
				SharedPreferencesTools.saveSynchronizationTAG(MainActivity.this, true);
				break;
			case 1:
				requestInfo(COVER_NAVTIVE);
				SharedPreferencesTools.saveSynchronizationTAG(MainActivity.this, true);
				break;
			case 2:
				requestInfo(COVER_SITES);
				SharedPreferencesTools.saveSynchronizationTAG(MainActivity.this, true);
				break;
			default:
				break;
			}
		}
	};
   
	
	/**
	 * 键盘事件
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    
			// Back on the wait dialog cancels the pending sync request.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (rtHandle!= null) {
					rtHandle.cancel(true);
				}
			}
			// Returning false leaves the key unconsumed, so the dialog's own back handling still
			// runs.
			return false;
		}
	};
	
}
