/*
 * Shows one emergency-guide entry as a row of tabs above a WebView, loading the entry list from a
 * downloaded JSON file when one exists and otherwise from a network request whose reply arrives
 * through the handler. Both paths fill howTodoFinalPageList and titleSize, then call addTitleView,
 * which builds one tab per entry and calls changeTab to show the first one. isOffLine, set during
 * onCreate, decides whether changeTab reads local HTML files or loads URLs. A tools bar, shown and
 * hidden by the setting button, opens other screens or dials numbers looked up by id in the phone
 * list passed in the intent.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.HowToDoFinalPage;
import com.fenmeza.Javabean.PhoneNumber;
import com.fenmeza.apptools.CallSystemPhone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class YiJianYingJiFinalPageActivity extends Activity {
	/**
	 * Message code passed to the request and checked in handleMessage to recognise its reply.
	 */
	private int YJYJFP = 4245;

	/**
	 * True only when the local JSON file was found; changeTab reads it to choose between reading a
	 * file and loading a URL.
	 */
	private boolean isOffLine;
	/**
	 * Whether the tools bar is currently expanded; each click on the setting button flips it.
	 */
	private boolean isSetting;
	private ArrayList<HowToDoFinalPage> howTodoFinalPageList;
	private WebView webView;
	private LinearLayout problem_title_linearlayout;
	private ImageView setting_but;
	ArrayList<PhoneNumber> phoneNumberList;

	public final String fenmezaUserID = "FenmeZaUserID";
	/**
	 * Holds one inflated tab per entry, so index i here matches entry i and the tab's view id i.
	 */
	private List<View> tabViews = new ArrayList<View>();
	private int titleSize;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yijianyingji_finalpage);
		TextView title_name = (TextView) findViewById(R.id.title_name);

		findViewById(R.id.shoudian_layout).setOnClickListener(viewOnClick);
		findViewById(R.id.tiwen_layout).setOnClickListener(viewOnClick);
		findViewById(R.id.lukuang_layout).setOnClickListener(viewOnClick);
		findViewById(R.id.baoxian_layout).setOnClickListener(viewOnClick);
		findViewById(R.id.shigu_layout).setOnClickListener(viewOnClick);
		findViewById(R.id.gaosu_layout).setOnClickListener(viewOnClick);
		toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
		setting_but = (ImageView) findViewById(R.id.setting_but);
		setting_but.setOnClickListener(viewOnClick);

		findViewById(R.id.back_imageView).setOnClickListener(viewOnClick);

		problem_title_linearlayout = (LinearLayout) findViewById(R.id.problem_title_linearlayout);
		webView = (WebView) this.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String titleName = intent.getStringExtra("title");
		phoneNumberList = intent
				.getParcelableArrayListExtra("phoneNumberList");
		title_name.setText(titleName);

		// Returning true after loading the URL here keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 本地已下载则离线读取，否则从网络请求
		File file = new File(AppConstant.DownLoadPathFile + "应急知识/"
				+ "baiKeEntry/howToDo.json." + id + ".json");
		// For example, id "12" gives a file named "howToDo.json.12.json" under the download
		// folder.
		if (file.exists()) {
			isOffLine = true;
			String jsonStr = FileTools.readSDFile(file);
			// 将占位符替换为本地资源路径
			String newStr = jsonStr.replace("%@", "file://"
					+ AppConstant.DownLoadPathFile + "应急知识/baikeEntry");

			try {
				howTodoFinalPageList = new ParseJsonTools()
						.parseHowToDoFinalPage(newStr, this);
				// titleSize must be set before addTitleView, which loops over it. changeTab later
				// loops over the same count. A copy that does not parse adds no tabs.
				titleSize = howTodoFinalPageList.size();
				addTitleView();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// isOffLine stays false on this path, so changeTab loads each entry's URL directly.
			requestJson(id);
		}
		PushAgent.getInstance(this).onAppStart();

	}

	/**
	 * Sends a GET for the given id, for example "?id=12", while the wait dialog is shown; the
	 * result comes back to handler as a message tagged YJYJFP.
	 */
	public void requestJson(String id) {
		Dialog dialog = new DialogTools().getWaitDialog(this);
		String query = "?id=" + id;
		RequestServices requestServices = new RequestServices();
		requestServices.getJsonObjectGetByPull(this,
				"http://api.carrepair.example/baiKeEntry/howToDo.json" + query,
				handler, null, YJYJFP, dialog);
	}

	/**
	 * Reads the response JSON from the "value" entry of the message bundle; any exception,
	 * including a parse failure, is printed and swallowed, leaving the page without tabs.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				if (msg.what == YJYJFP && bundle != null) {
					String valueStr = bundle.getString("value");
					howTodoFinalPageList = new ParseJsonTools()
							.parseHowToDoFinalPage(valueStr,
									YiJianYingJiFinalPageActivity.this);

					titleSize = howTodoFinalPageList.size();
					addTitleView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 添加标题视图
	 */
	private void addTitleView() {

		for (int i = 0; i < titleSize; i++) {
			final HowToDoFinalPage howToDoFinalPage = howTodoFinalPageList
					.get(i);
			LinearLayout title_item_view = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.contentmodle_title_item, null, false);
			// Weight 1 on every tab makes them share the row's width equally.
			title_item_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

			TextView title_item_listTextView = (TextView) title_item_view
					.findViewById(R.id.title_name);
			title_item_listTextView.setText(howToDoFinalPage.getTitle());
			// The index doubles as the view id, so a click passes the tab's position straight to
			// changeTab.
			title_item_view.setId(i);

			tabViews.add(title_item_view);

			problem_title_linearlayout.addView(title_item_view);
			title_item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeTab(v.getId(), howToDoFinalPage.getApphtmlurl());

				}
			});

		}
		// Shows the first entry once every tab is in place, so the page opens with content and the
		// highlight starts at index 0.
		changeTab(0, howTodoFinalPageList.get(0).getApphtmlurl());
	}

	private void changeTab(int position, String url) {

		if (isOffLine) {
			String path = url.replace("file://", "");
			File file = new File(path);
			String jsonStr = FileTools.readSDFile(file);
			String newStr = jsonStr.replace("%@", "file://"
					+ AppConstant.DownLoadPathFile
					+ "应急知识/baiKeEntry/images");
			System.out.println("-->" + newStr);
			// No base URL is needed because the placeholders have been turned into absolute file
			// URLs.
			webView.loadDataWithBaseURL(null, newStr, "text/html", "utf-8", null);

		} else {
			webView.loadUrl(url);
		}

		// Restyles every tab on each change, giving the chosen one the checked colours and
		// resetting all others.
		for (int i = 0; i < titleSize; i++) {
			View tabItem = tabViews.get(i);
			TextView title_name = (TextView) tabItem
					.findViewById(R.id.title_name);
			TextView title_bottom = (TextView) tabItem
					.findViewById(R.id.title_bottom_color);
			if (i == position) {
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_checked_color));
				title_name.setTextColor(getResources()
						.getColor(R.color.juhuang_se));
			} else {
				title_name.setTextColor(getResources().getColor(R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_nochecked_color));
			}
		}
	}

	/**
	 * searchPhoneNumber compares these against PhoneNumber.getId(); the click handler looks up
	 * BAOXIAN_ID, SHIGU_ID and GAOSU_ID.
	 */
	private int BAOXIAN_ID = 0x0001;
	private int SHIGU_ID = 0x0002;
	private int GAOSU_ID = 0x0003;
	private int JIUYUAN_ID = 0x0004;
	private int PINPAI_ID = 0x0007;

	private int PHONE_NUM = 0x0022;
	private int BROADCAST = 0x0162;
	private int ZENMEBAN = 0x157a;

	public View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewID = view.getId();
			switch (viewID) {
			case R.id.back_imageView:
				finish();
				break;
			case R.id.setting_but:
				// When the bar is expanded, the button rotates back from 90 to 0 and the bar
				// hides; otherwise the bar shows and the button turns to 90. The ternary just
				// negates isSetting.
				if (isSetting) {
					rotateImage(90, 0);
					isSetting = !isSetting ? true : false;
					toolsLayout.setVisibility(View.GONE);

				} else {
					toolsLayout.setVisibility(View.VISIBLE);
					rotateImage(0, 90);
					isSetting = !isSetting ? true : false;
				}
				break;
			case R.id.shoudian_layout:
				Intent intents = new Intent(YiJianYingJiFinalPageActivity.this,
						YingJiShouDian.class);
				startActivity(intents);
				break;
			case R.id.tiwen_layout:

				// An empty stored user id means no one is logged in, so the login screen opens
				// instead of the question screen.
				String uid = getSharedPreferences("AppSetting",
						MODE_PRIVATE).getString(fenmezaUserID, "");
				if (!"".equals(uid)) {
					Intent intent = new Intent(
							YiJianYingJiFinalPageActivity.this,
							WenDaActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							YiJianYingJiFinalPageActivity.this,
							WoLoginActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.lukuang_layout:
				Intent chunjiebaodian = new Intent(
						YiJianYingJiFinalPageActivity.this,
						ChunJieBaoDianActivity.class);
				startActivity(chunjiebaodian);
				break;
			case R.id.baoxian_layout:

				// Dials only when a matching entry exists and its number is non-empty; an empty
				// number shows a prompt to set one, and a missing entry does nothing.
				PhoneNumber baoxianPhone = searchPhoneNumber(BAOXIAN_ID);
				if (baoxianPhone != null) {
					if (baoxianPhone.getPhoneNumber().length() > 0) {
						new CallSystemPhone().callPhone(
								YiJianYingJiFinalPageActivity.this,
								baoxianPhone.getPhoneNumber());
					} else {
						Toast.makeText(YiJianYingJiFinalPageActivity.this,
								"请先设置电话!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.shigu_layout:
				PhoneNumber shiguPhone = searchPhoneNumber(SHIGU_ID);

				if (shiguPhone != null) {
					if (shiguPhone.getPhoneNumber().length() > 0) {
						new CallSystemPhone().callPhone(
								YiJianYingJiFinalPageActivity.this,
								shiguPhone.getPhoneNumber());
					} else {
						Toast.makeText(YiJianYingJiFinalPageActivity.this,
								"请先设置电话!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.gaosu_layout:
				PhoneNumber gaosuPhone = searchPhoneNumber(GAOSU_ID);
				if (gaosuPhone != null) {
					if (gaosuPhone.getPhoneNumber().length() > 0) {
						new CallSystemPhone().callPhone(
								YiJianYingJiFinalPageActivity.this,
								gaosuPhone.getPhoneNumber());
					} else {
						Toast.makeText(YiJianYingJiFinalPageActivity.this,
								"请先设置电话!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	LinearLayout toolsLayout;

	/**
	 * Scans the whole list without stopping early, so with duplicate ids the last match wins;
	 * returns null when none match.
	 */
	public PhoneNumber searchPhoneNumber(int phoneNumberID) {

		PhoneNumber pNumber = null;

		for (PhoneNumber phoneNumber : phoneNumberList) {
			if (phoneNumber.getId() == phoneNumberID) {
				pNumber = phoneNumber;
			}
		}
		return pNumber;
	}

	/**
	 * Rotates around the button's centre over 200 ms; setFillAfter keeps the end angle, so the
	 * button stays turned after the animation.
	 */
	public void rotateImage(int startAngle, int endAngle) {
		RotateAnimation animation = new RotateAnimation(startAngle, endAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		setting_but.startAnimation(animation);
	}

	/**
	 * Fades the tools bar between the two opacities over 200 ms, keeping the final opacity after
	 * it ends.
	 */
	public void layoutfade(int startAlpha, int endAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		toolsLayout.startAnimation(alphaAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPageEnd so the analytics library can
		// pair the two calls and time the visit.
		MobclickAgent.onPageStart("YiJianYingJiFinalPageActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianYingJiFinalPageActivity");
		MobclickAgent.onPause(this);
	}

}
