/*
 * Drives the home screen: a swipeable flow of the user's cars, the nearest reminder,
 * driving-restriction text, weather and a banner pager, plus tiles that launch feature activities.
 * onCreateView binds the views, wires the listeners, restores the saved city from the AppSetting
 * preferences and fires HTTP requests. Their JSON replies come back to handler and are routed by
 * message code. The city comes from the saved preference, a Baidu location fix or the city-picker
 * result, and is shared through Entity, which also holds the current car. onResume and the
 * refreshMyCarList event reload the cars from the database and resync the flow, the score and
 * Entity's car.
 */
package com.fenmeza.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.EventBusXianXing;
import com.fenmeza.Javabean.JiaoDianTu;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.MyCarActivityEvent;
import com.fenmeza.Javabean.Weather;
import com.fenmeza.activity.CaoZuoZhiNanActivity;
import com.fenmeza.activity.CheZhuDeFenActivity;
import com.fenmeza.activity.DownLoadActivity;
import com.fenmeza.activity.GaoFaWenTiActivity;
import com.fenmeza.activity.GuZhangDengActivity;
import com.fenmeza.activity.MyCarActivity;
import com.fenmeza.activity.RemindActivity;
import com.fenmeza.activity.RiChangFuWu;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.activity.YiJianYingJiActivity;
import com.fenmeza.activity.YiJianYingJiChoiceMycity;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.data.DBControl;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.MainViewFlowAdapter;
import com.fenmeza.fragment.adapter.ViewPageImageAdapter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class MainFragment extends Fragment implements BDLocationListener {

	/**
	 * Backs viewFlow and is fed myCarsList each time that list is reloaded, so adapter positions
	 * match the list indexes used by viewSwitch and searchCurrentCar.
	 */
	private MainViewFlowAdapter flowAdapter;

	/**
	 * Shows imagePathList in viewpage. It starts with the bundled asset image and grows when the
	 * focus-picture reply arrives.
	 */
	private ViewPageImageAdapter imageAdapter;
	@InjectView(R.id.current_city_text)
	TextView current_city_text;
	@InjectView(R.id.weather_layput)
	LinearLayout weather_layput;

	@InjectView(R.id.indicator)
	CirclePageIndicator indicator;
	@InjectView(R.id.viewflow)
	ViewFlow viewFlow;
	@InjectView(R.id.viewflowindic)
	CircleFlowIndicator indic;
	@InjectView(R.id.temperature_text)
	TextView temperature_text;
	@InjectView(R.id.pager)
	ViewPager viewpage;
	@InjectView(R.id.weather_image)
	ImageView weather_image;
	@InjectView(R.id.carWash_text)
	TextView carWash_text;

	@InjectView(R.id.days)
	TextView days;
	@InjectView(R.id.remind_name)
	TextView remind_name;
	@InjectView(R.id.remind_layout)
	LinearLayout remind_layout;
	@InjectView(R.id.button1)
	Button button1;
	@InjectView(R.id.afresh_button)
	Button afresh_button;
	@InjectView(R.id.days_layout)
	LinearLayout days_layout;
	@InjectView(R.id.textView9)
	TextView textView9;
	public static String MAINFRAGMENT = "MainFragment";
	private FragmentManager mFragmentManager;

	private BadgeView redDot;
	private String cityName;

	/**
	 * Request code passed to startActivityForResult for the emergency tile.
	 */
	private int YIJIANYIJI = 6666;

	/**
	 * JIAODiAN, LIMIT and WEATHER must stay distinct from one another, because handler tells the
	 * replies apart only by msg.what.
	 */
	private int JIAODiAN = 999999;

	private int LIMIT = 45656;

	private int WEATHER = 45459845;

	/**
	 * Brand-logo lookup from GetResourceImage, handed to the flow adapter in onCreateView.
	 */
	private Map<String, Integer> map = null;

	/**
	 * Null until onResume or refreshMyCarList first assigns it. searchCurrentCar and viewSwitch
	 * index into it directly.
	 */
	private ArrayList<MyCar> myCarsList;

	@InjectView(R.id.my_car)
	RelativeLayout my_carLayout;

	@InjectView(R.id.limit_text)
	TextView limit_text;
	@InjectView(R.id.my_score)
	TextView my_score;
	@InjectView(R.id.fen_text)
	TextView fen_text;
	@InjectView(R.id.mycarscore_layout)
	LinearLayout mycarscore_layout;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private LocationClient mLocationClient = null;

	private RequestHandle tianqiRequest;
	private RequestHandle xianxingRequest;
	private DisplayImageOptions options;

	/**
	 * Banner items shared by onCreateView, which adds the asset image first, and handler, which
	 * appends the downloaded items after it.
	 */
	ArrayList<JiaoDianTu> imagePathList = new ArrayList<JiaoDianTu>();
	/**
	 * Ignores the index and gives every view in viewList the same listener, which tells the views
	 * apart by id.
	 */
	public ButterKnife.Action<View> layoutClick = new ButterKnife.Action<View>() {
		public void apply(View view, int index) {
			view.setOnClickListener(viewClickListener);
		}
	};

	// 使用ButterKnife来绑定点击事件
	@InjectViews({ R.id.yijianyingji_layout, R.id.fuwuzhan_layout,
			R.id.gaofawenti_layout, R.id.guzhangdeng_layout,
			R.id.caozuozhinan_layout, R.id.richangfuwu_layout ,R.id.download_image})
	List<View> viewList;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_fragment, container, false);
		// Must come before any field use below, since every @InjectView field is null until
		// injection.
		ButterKnife.inject(this, view);
		// 给含有布局的按钮添加点击事件
		ButterKnife.apply(viewList, layoutClick);

		// 给标题栏上的控件添加点击事件
		current_city_text.setOnClickListener(viewClickListener);
		afresh_button.setOnClickListener(viewClickListener);
		my_carLayout.setOnClickListener(viewClickListener);
		button1.setOnClickListener(viewClickListener);
		remind_layout.setOnClickListener(viewClickListener);
		mycarscore_layout.setOnClickListener(viewClickListener);

		GetResourceImage brandLogo = new GetResourceImage();
		map = brandLogo.getRawImage();

		mFragmentManager = getFragmentManager();

		// viewFlow
		flowAdapter = new MainViewFlowAdapter(getActivity(), map);
		viewFlow.setAdapter(flowAdapter);
		indic.setKeepScreenOn(true);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setOnViewSwitchListener(viewSwitch);
		viewFlow.setOnItemClickListener(itemClickListener);

		// Badge anchored on days_layout. changeRemindState either shows it with the expired-alert
		// count or hides it.
		redDot = new BadgeView(getActivity(), days_layout);
		redDot.setBackgroundResource(R.drawable.tips_yuan_bg);

		// Registration is by method name and both methods take EventBusRefreshUI, so any posted
		// EventBusRefreshUI reaches both. Because the registration is sticky, the last sticky one
		// is delivered as soon as this registers.
		EventBus.getDefault().registerSticky(this, "changeRemindState",
				EventBusRefreshUI.class);
		EventBus.getDefault().registerSticky(this, "refreshMyCarList",
				EventBusRefreshUI.class);

		SharedPreferences local_mycity = getActivity().getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE);
		cityName = local_mycity.getString("mycity", null);
		// With a saved city, the weather and restriction requests start at once; otherwise they
		// wait for onReceiveLocation. Entity's current city is set first because requestWeather
		// reads it from there.
		if (cityName != null) {
			current_city_text.setText(cityName);
			Entity.setCurrentCity(cityName);
			requestWeather();
			getLimitInfo(cityName);
		}
		// 地图定位
		InitLocationParameters();
		// 24小时提醒
		changeRemindState(new EventBusRefreshUI(true));
		// A bundled asset image goes in first so the pager is not empty while the remote list
		// loads.
		JiaoDianTu jiaodianTu = new JiaoDianTu();
		jiaodianTu.setImage_path("assets:/");
		jiaodianTu.setImage_name("iphone6plus.png");
		imageAdapter = new ViewPageImageAdapter(getActivity());
		imagePathList.add(jiaodianTu);
		imageAdapter.setData(imagePathList);
		viewpage.setAdapter(imageAdapter);
		viewpage.setOffscreenPageLimit(3);

		requestJiaoDianTu();

		return view;
	}

	/**
	 * 24小时提醒状态
	 * 
	 * @param changUI
	 */
	public void changeRemindState(EventBusRefreshUI changUI) {
		DataBaseOperation dbo = new DataBaseOperation();
		ArrayList<AlertItems> arrayList = dbo
				.searchAlertItemsNearlyAll(getActivity());
		// Only the first item returned is shown, and its category supplies the displayed name.
		if (arrayList.size() > 0) {
			AlertItems alertItems = arrayList.get(0);
			AlertCategory acy = dbo.selectAlertCategoryByID(getActivity(),
					alertItems.getCategoryID());
			remind_name.setText(acy.getCategoryName());
			long lo = alertItems.getAlertTime();
			TimerTools timerTools = new TimerTools();
			int da = timerTools.getDayCount(lo);
			int db = timerTools.getDayCount(System.currentTimeMillis());
			// Compares TimerTools day counts rather than raw times. For example, an alert at day
			// count 20010 seen on day 20007 shows 3 with the suffix, while an alert on today's day
			// or an earlier one shows 今天 with an empty suffix.
			if ((da - db) <= 0) {
				days_layout.setVisibility(View.VISIBLE);
				days.setText("今天");
				textView9.setText("");
			} else {
				System.out.println("计算的天数:" + String.valueOf(da - db));
				days_layout.setVisibility(View.VISIBLE);
				days.setText(String.valueOf(da - db));
				textView9.setText("天后");
			}
		} else {
			days_layout.setVisibility(View.GONE);
			remind_name.setText("暂无提醒项");
		}

		// This count comes from its own query, independent of the list above: the badge shows
		// whenever expired alerts exist and hides at zero.
		int count = dbo.readExpiredAlertItemsSize(getActivity());
		if (count > 0) {
			redDot.setText(count + "");
			redDot.setGravity(Gravity.CENTER);
			redDot.setTextColor(Color.WHITE);
			redDot.show();
		} else {
			redDot.hide();
		}
	}

	/**
	 * 请求限行信息
	 * 
	 * @param cityName
	 */
	public void getLimitInfo(String cityName) {
		// The city name goes into the query as given. The reply arrives in handler under LIMIT,
		// and the handle is kept in xianxingRequest.
		String s = "?location=" + cityName;
		RequestServices rs = new RequestServices();
		xianxingRequest = rs.getJsonObjectGetByPull(getActivity(),
				"http://api.carservice.example/kit/limitLine.json" + s, handler, null,
				LIMIT, null);
	}

	/**
	 * 查询当前车辆
	 */
	public void searchCurrentCar() {

		// Callers reach this only with a non-empty list, so the restriction text is shown in place
		// of the add-car button.
		limit_text.setVisibility(View.VISIBLE);
		button1.setVisibility(View.GONE);
		// Every car flagged current is applied in turn, so with several flags the last one wins.
		// With none flagged, Entity keeps whatever car it held before.
		for (int i = 0; i < myCarsList.size(); i++) {
			if (myCarsList.get(i).getIsCurrentCar() == 1) {
				MyCar mc = myCarsList.get(i);
				Entity.setMyCar(myCarsList.get(i));
				my_score.setText(mc.getCarScore());
				viewFlow.setSelection(i);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFragment"); // 统计页面
		// Loads the saved score and proportion into Entity. The branches below set my_score again
		// from the current car, so the text shown ends up coming from the car.
		refreshScore();

		// 获取多辆车列表,查询我的车辆
		DBControl dbControl = DBControl.getDbControlInstence(getActivity());
		myCarsList = dbControl.readMyCar();

		// 如果车辆根本没有,就设置为null,假如有,就查找当前车辆
		if (myCarsList.size() <= 0) {

			Entity.setMyCar(null);
			limit_text.setVisibility(View.GONE);
			button1.setVisibility(View.VISIBLE);
			flowAdapter.setData(myCarsList);

			fen_text.setText("未打分");
			my_score.setText("");
		} else {

			// The adapter gets the list before searchCurrentCar selects an index in it.
			flowAdapter.setData(myCarsList);
			searchCurrentCar();
			limit_text.setVisibility(View.VISIBLE);
			button1.setVisibility(View.GONE);
			fen_text.setVisibility(View.VISIBLE);
			if (Entity.getMyCar() != null) {

				if (Entity.getMyCar().getCarScore() != null) {

					my_score.setText(Entity.getMyCar().getCarScore());
					fen_text.setText("分");
				} else {

					my_score.setText("");
					fen_text.setText("未打分");
				}
			} else {

				my_score.setText("");
				fen_text.setText("未打分");
			}
		}
		MobclickAgent.onEvent(getActivity(), "1");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment");
	}

	/**
	 * 刷新选择的爱车
	 */
	public void refreshMyCar(MyCarActivityEvent event) {

		// Moves the flow to the given index, which must be valid for the list currently held by
		// flowAdapter.
		viewFlow.setSelection(event.currentListViewPositon);
	}

	public void requestJiaoDianTu() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.carservice.example/appFocusPic/picList.json");
		RequestServices rs = new RequestServices();
		// The reply goes to handler under JIAODiAN, and no request handle is kept.
		rs.getJsonObjectGetByPull(getActivity(), builder.toString(), handler,
				null, JIAODiAN, null);
	}

	/**
	 * 请求天气
	 */
	public void requestWeather() {
		// Reads the city from Entity, so callers must set Entity's current city first. The reply
		// goes to handler under WEATHER.
		String s = "?location=" + Entity.getCurrentCity();
		RequestServices rs = new RequestServices();
		tianqiRequest = rs.getJsonObjectGetByPull(getActivity(),
				"http://api.carservice.example/kit/weather.json" + s, handler, null,
				WEATHER, null);
	}

	/**
	 * 读取保存的得分并显示
	 */
	public void refreshScore() {
		// Both preference values are copied into Entity even when null, so a missing score also
		// clears Entity's. The label changes only when a score exists.
		SharedPreferences sharedata = getActivity().getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE);
		String score = sharedata.getString("score", null);
		String prop = sharedata.getString("proportion", null);
		Entity.setScore(score);
		Entity.setProportion(prop);
		if (score != null) {
			my_score.setText(score);
		}
	}

	public View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id. Tiles that need a car check Entity's car and show a toast
			// when none is selected.
			switch (v.getId()) {
			case R.id.download_image:
				Intent downloadIntent = new Intent(getActivity(),DownLoadActivity.class);
				startActivityForResult(downloadIntent, 100);
				
				break;
			case R.id.current_city_text:
				Intent xuanzeChengShi = new Intent(getActivity(),
						YiJianYingJiChoiceMycity.class);
				// The chosen city is handled in onActivityResult by result code, not by this
				// request code.
				startActivityForResult(xuanzeChengShi, 1);
				break;
			case R.id.button1:
				Intent intent2 = new Intent(getActivity(), MyCarActivity.class);
				startActivityForResult(intent2, MyCarActivity.MyCarCode);
				break;
			case R.id.afresh_button:
				// Retries the weather only when a city is known, whether saved, located or picked.
				if (Entity.getCurrentCity() != null) {
					requestWeather();
				} else {
					Toast.makeText(getActivity(), "请先选择您的城市", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.remind_layout:

				Intent remindActivity = new Intent(getActivity(),
						RemindActivity.class);
				MainFragment.this.startActivity(remindActivity);
				break;

			case R.id.mycarscore_layout:

				if (Entity.getMyCar() != null) {

					Intent defenLayout = new Intent(getActivity(),
							CheZhuDeFenActivity.class);
					startActivityForResult(defenLayout, 100);
				} else {

					Toast.makeText(getActivity(), "请先选择您的爱车",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.yijianyingji_layout:

				Intent intent = new Intent(getActivity(),
						YiJianYingJiActivity.class);
				startActivityForResult(intent, YIJIANYIJI);
				break;

			case R.id.fuwuzhan_layout:

				if (Entity.getMyCar() != null) {

					Intent wxby = new Intent(getActivity(),
							WeiXiuBaoYangActivity.class);
					getActivity().startActivity(wxby);
				} else {

					Toast.makeText(getActivity(), "您还没有选择爱车",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.gaofawenti_layout:

				if (Entity.getMyCar() != null) {

					Intent intent5 = new Intent(getActivity(),
							GaoFaWenTiActivity.class);
					startActivity(intent5);
				} else {

					Toast.makeText(getActivity(), "您还没有选择爱车",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.guzhangdeng_layout:

				Intent gzdeng = new Intent(getActivity(),
						GuZhangDengActivity.class);
				getActivity().startActivity(gzdeng);
				break;
			case R.id.caozuozhinan_layout:

				if (Entity.getMyCar() != null) {

					Intent intent4 = new Intent(getActivity(),
							CaoZuoZhiNanActivity.class);
					startActivity(intent4);
				} else {

					Toast.makeText(getActivity(), "您还没有选择爱车",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.richangfuwu_layout:

				Intent rcfw = new Intent(getActivity(), RiChangFuWu.class);
				getActivity().startActivity(rcfw);
				break;
			default:
				break;
			}
		}
	};

	public ViewFlow.ViewSwitchListener viewSwitch = new ViewFlow.ViewSwitchListener() {

		// Moves the current-car flag in the database to the car at position. All flags are cleared
		// first so that only the selected car is marked by this code, and then Entity and the
		// score follow. The car is also posted on EventBus for other subscribers.
		public void onSwitched(View view, int position) {

			DBControl dbControl = DBControl.getDbControlInstence(getActivity());
			dbControl.clearMyCarState();
			dbControl.changeMyCarState(myCarsList.get(position).getId());

			Entity.setMyCar(myCarsList.get(position));

			if (Entity.getMyCar().getCarScore() != null) {

				my_score.setText(Entity.getMyCar().getCarScore());
				fen_text.setText("分");
			} else {
				my_score.setText("");
				fen_text.setText("未打分");
			}
			EventBus.getDefault().post(myCarsList.get(position));
		}
	};

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Any tap in the flow opens the car list. The result is handled in onActivityResult by
			// result code MyCarActivity.MyCarCode.
			Intent intent2 = new Intent(getActivity(), MyCarActivity.class);
			startActivityForResult(intent2, 1);
		}
	};

	/**
	 * 1 接受接口请求 2.解析json转换为对象
	 */
	public Handler handler = new Handler() {
		// Runs on the Looper of the thread that built the fragment. Each reply carries its JSON
		// under the bundle key value, and msg.what says which request it answers. A JSONException
		// from parsing is only printed, leaving the views as they were.
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					// 限行消息返回处理
					if (msg.what == LIMIT) {

						String jsonStr = bundle.getString("value");
						ParseJsonTools parseJsonTools = new ParseJsonTools();
						String xianxingStr = parseJsonTools.parserLimit(
								jsonStr, getActivity());

						limit_text.setText(xianxingStr);
						// Posted sticky, so a subscriber that registers later still receives the
						// latest restriction text.
						EventBus.getDefault().postSticky(
								new EventBusXianXing(xianxingStr));

					} else if (msg.what == WEATHER) {

						String jsonStr = bundle.getString("value");
						ParseJsonTools parseJsonTools = new ParseJsonTools();
						Weather weather = parseJsonTools.parserWheather(jsonStr,
								getActivity());
						// A null weather leaves the retry button and the weather layout as they
						// were.
						if (weather != null) {
							afresh_button.setVisibility(View.GONE);
							weather_layput.setVisibility(View.VISIBLE);
							temperature_text.setText(weather.getTemperature());
							carWash_text.setText(weather.getCarWash());
							Entity.getImageLoaderInstance().displayImage(
									weather.getImage1(), weather_image,
									options, animateFirstListener);
							Entity.setCurrentWearth(weather);
						}

					} else if (msg.what == JIAODiAN) {
						
						String jsonStr = bundle.getString("value");
						ParseJsonTools parserJsonTools = new ParseJsonTools();
						ArrayList<JiaoDianTu> jiaodiantuList = parserJsonTools
								.parseJiaoDianTu(jsonStr, getActivity());
						// Appended after the asset image already in the list. The indicator is
						// then attached to the pager, and the adapter is given the combined list.
						imagePathList.addAll(jiaodiantuList);
						indicator.setViewPager(viewpage);
						imageAdapter.setData(imagePathList);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 启动的页面返回结果后的回调方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == YIJIANYIJI) {

			SharedPreferences local_mycity = getActivity()
					.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
			String mycity = local_mycity.getString("mycity", null);
		}

		// 重新选择定位城市后回调
		if (resultCode == YiJianYingJiChoiceMycity.YJYJCM) {
			// This local shadows the field, so the cityName field keeps the value read in
			// onCreateView.
			String cityName = data.getStringExtra("cityName");
			String provinceName = data.getStringExtra("provinceName");
			SharedPreferences sp = getActivity().getSharedPreferences(
					"AppSetting", Context.MODE_PRIVATE);
			final SharedPreferences.Editor sharedata = sp.edit();
			sharedata.putString("mycity", cityName);

			current_city_text.setText(cityName);

			sharedata.commit();
			
			//将新的定位数据保存到单例对象中
			Entity.setCurrentCity(cityName);
			//修改城市后重新加载天气信息
			requestWeather();
			// When the province name starts with 北京, the province name is sent for the restriction
			// query instead of the city name.
			if (provinceName.startsWith("北京")) {
				getLimitInfo(provinceName);
			} else {
				getLimitInfo(cityName);
			}

		}

		// 选择汽车后回调
		if (resultCode == MyCarActivity.MyCarCode) {
			// Resyncs the adapter with the list held before the activity ran. A missing position
			// extra yields -1, which keeps the current selection.
			flowAdapter.setData(myCarsList);
			int position = data.getIntExtra("position", -1);

			Log.d("MainFragment", "选择汽车后回调");

			if (position != -1) {

				viewFlow.setSelection(position);
			}
		}
	}

	/**
	 * @param from
	 *            当前显示的fragment
	 * @param to
	 *            需要切换到的fragment
	 */
	public void switchContent(Fragment from, Fragment to) {

		// Passing the same fragment does nothing. Otherwise from is hidden, and to is added into
		// R.id.content_view the first time and only shown after that, so each fragment keeps its
		// state.
		if (from != to) {
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			// 先判断是否被add过
			if (!to.isAdded()) {
				transaction.hide(from)
						.add(R.id.content_view, to).commit(); // 提交事务
			} else {
				transaction.hide(from)
						.show(to)
						.commit(); // 提交事务
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// The failure text appears only when no city was saved at start, so a saved city stays on
		// screen.
		if (location == null) {

			if (cityName == null) {
				current_city_text.setText("定位失败");
			}
		} else {

			if (location.getCity() == null) {
				if (cityName == null) {
					current_city_text.setText("定位失败");
				}
			} else {

				// A found city is always written to mycity and to Entity's located city, even when
				// the user already had a saved city. The screen and the requests switch to it only
				// when cityName was null at start.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"AppSetting", Context.MODE_PRIVATE);
				final SharedPreferences.Editor sharedata = sp.edit();
				sharedata.putString("mycity", location.getCity());
				sharedata.commit();
				//将定位的城市保存到单例对象中
				Entity.setLocationCity(location.getCity());
				
				
				if (cityName == null) {

					//将定位的城市保存到单例对象中
					Entity.setCurrentCity(location.getCity());
					requestWeather();
					getLimitInfo(location.getCity());
					current_city_text.setText(location.getCity());
				}

			}
		}
	}

	/**
	 * EventBus事件回调方法
	 * 
	 * @param refreshUI
	 */
	public void refreshMyCarList(EventBusRefreshUI refreshUI) {
		// The same reload as onResume, run whenever an EventBusRefreshUI is posted, including a
		// sticky one delivered on registration.
		DBControl dbControl = DBControl.getDbControlInstence(getActivity());
		myCarsList = dbControl.readMyCar();

		// 如果车辆根本没有,就设置为null,假如有,就查找当前车辆
		if (myCarsList.size() <= 0) {

			Entity.setMyCar(null);
			limit_text.setVisibility(View.GONE);
			button1.setVisibility(View.VISIBLE);
			flowAdapter.setData(myCarsList);

			fen_text.setText("未打分");
			my_score.setText("");
		} else {

			flowAdapter.setData(myCarsList);

			searchCurrentCar();
			limit_text.setVisibility(View.VISIBLE);
			button1.setVisibility(View.GONE);
			fen_text.setVisibility(View.VISIBLE);

			if (Entity.getMyCar() != null) {

				if (Entity.getMyCar().getCarScore() != null) {

					my_score.setText(Entity.getMyCar().getCarScore());
					fen_text.setText("分");
				} else {

					my_score.setText("");
					fen_text.setText("未打分");
				}
			} else {

				my_score.setText("");
				fen_text.setText("未打分");
			}

		}

	}

	private void InitLocationParameters() {
		// Built on the application context from Entity, with this fragment as the listener, so
		// fixes arrive in onReceiveLocation.
		mLocationClient = new LocationClient(Entity.getAppContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(this); // 注册监听函数

		mLocationClient.start();
		mLocationClient.requestLocation();
		// The options are set after start and requestLocation. Address lookup is requested so that
		// the fix can carry a city name.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	// 生命周期停止时释放注册在EventBus中的消息
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops both sticky registrations made in onCreateView, and stops the location client
		// started there, so that no fix or event reaches the old view and a view made again
		// registers and starts anew.
		EventBus.getDefault().unregister(this);
		mLocationClient.stop();
	}
	
}
