/*
 * Shows one of three paged content lists for a car, chosen by the whitchID intent extra and split
 * into column tabs fetched from the server first. onCreate sets the title, adapter and
 * pull-to-refresh listener, then requests the column list; its reply reaches handler as
 * COLUMN_LIST, which parses it into listTitle, builds one tab per column and loads page 1 of the
 * first. Tab clicks and pulls call requestJson, which builds the URL in resStr from myCar, the
 * selected column, currentPage and pageSize. Replies tagged DownToRefresh or UpToRefresh go to the
 * adapter, and Back on the wait dialog cancels pending requests.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.FragmentTitleItem;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.GaoFaWenTiAdapter;
import com.fenmeza.internet.RequestServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ArticleListMode extends Activity {
	private List<View> tabViews = new ArrayList<View>();
	private LinearLayout problem_title_linearlayout;
	List<FragmentTitleItem> listTitle;
	PullToRefreshListView pull_refresh_list;
	private MyCar myCar;
	/**
	 * Read from the "whitchID" extra with -1 as default; it picks both the title text and the list
	 * URL, and a value matching none of the three constants leaves the title as laid out.
	 */
	private int whitchID;
	public GaoFaWenTiAdapter gaoFaWenTiAdapter;
	/**
	 * One-based page number sent by resStr; tab clicks and pull-down reset it to 1, pull-up
	 * derives it from the rows already shown.
	 */
	public int currentPage = 1;
	/**
	 * Rows per page: resStr asks for this many, and the end-of-list check in handleMessage counts
	 * with it.
	 */
	public final int pageSize = 20;
	/**
	 * Message codes for replies; handleMessage branches on msg.what, so these and COLUMN_LIST must
	 * all differ.
	 */
	public int UpToRefresh = 3434;
	public int DownToRefresh = 54854;
	/**
	 * Tab count, set from listTitle before addTitleView runs, since both addTitleView and
	 * changeTab loop up to it.
	 */
	private int titleSize = 0;
	/**
	 * Index of the selected tab in listTitle and tabViews; the pull listeners reload this column.
	 */
	int position;
	/**
	 * Handles kept so the dialog's Back key can cancel the content and column requests.
	 */
	RequestHandle contentASY;
	RequestHandle titleASY;
	public final int COLUMN_LIST=1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list_mode);
		Intent intent=getIntent();
		// resStr calls getSeriesID on this, so every list request depends on the "mycar" extra.
		myCar=(MyCar) intent.getSerializableExtra("mycar");
		whitchID=intent.getIntExtra("whitchID", -1);
		problem_title_linearlayout = (LinearLayout) findViewById(R.id.problem_title_linearlayout);
		findViewById(R.id.back_imageView).setOnClickListener(backImageView);
		TextView titleName=(TextView) findViewById(R.id.title_name);
		if(whitchID==JingTongAiCheActivity.AnLi){
			titleName.setText("用车实例");	
		}
		else if(whitchID==JingTongAiCheActivity.WenTi){
			titleName.setText("故障查询");	
		}
		else if(whitchID==JingTongAiCheActivity.WenZhang){
			titleName.setText("最新动态");	
		}
		

		gaoFaWenTiAdapter = new GaoFaWenTiAdapter(ArticleListMode.this);

		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	
		pull_refresh_list.setAdapter(gaoFaWenTiAdapter);

		// The listener is set before any request so pulls work as soon as the first page is shown.
		pull_refresh_list.setOnRefreshListener(onRefreshListener2);// 刷新监听

		// The column request uses whitchID as type and 0 as parent id.
		requestColumnList("http://api.autoservice.example/column/search.json", whitchID,0);

	}
	/**
	 * Shows a wait dialog and sends a GET whose reply returns as COLUMN_LIST; for example
	 * requestType 5 and requestPid 0 give "?type=5&pid=0&s=android" after the path.
	 */
	public void requestColumnList(final String requestPath,final int requestType,final int requestPid){

		Dialog dialog = new DialogTools().getWaitDialog(this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();

		RequestServices rs = new RequestServices();
		// The reply comes back as COLUMN_LIST, which builds the tabs.
		titleASY = rs
				.getJsonObjectGetByPull(
						this,
						requestPath+"?type=" + requestType + "&pid="
								+ requestPid + "&s=android",
						handler, null,COLUMN_LIST, dialog);
	}
	/**
	 * Delegates parsing; a JSONException propagates to handleMessage, which prints it and leaves
	 * listTitle as it was.
	 */
	public List<FragmentTitleItem> parseColumnJson(String jsonStr) throws JSONException
	{
		
		return  new ParseJsonTools().parseFragmentTitleItem(jsonStr, this);
	}

	/**
	 * Inflates one tab per column with weight 1.0, so tabs share the row equally, and wires each
	 * to reload its column from page 1; afterwards it highlights tab 0 and loads its first page.
	 */
	private void addTitleView(List<FragmentTitleItem> listTitle) {
		for (int i = 0; i < titleSize; i++) {
			LinearLayout title_item_listView = (LinearLayout) LayoutInflater
					.from(ArticleListMode.this).inflate(
							R.layout.contentmodle_title_item, null, false);
			title_item_listView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
			TextView title_item_listTextView = (TextView) title_item_listView
					.findViewById(R.id.title_name);

			title_item_listTextView.setText(listTitle.get(i).getName());
			tabViews.add(title_item_listView);
			problem_title_linearlayout.addView(title_item_listView);
			// Copied into a final local so the click listener captures this tab's index rather
			// than the loop variable.
			final int pos = i;
			View tabItem = tabViews.get(pos);
			tabItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeTab(pos);
					// position is set before requestJson so later pulls reload the same column,
					// and currentPage is reset so the new column starts at page 1.
					position = pos;
					currentPage = 1;
					requestJson(position, DownToRefresh);

				}
			});
		}
		changeTab(0);
		requestJson(0, DownToRefresh);
	}

	/**
	 * Recolours every tab, giving the one at the given index the checked text and underline
	 * colours; the parameter shadows the field, so the selected index itself is not stored here.
	 */
	private void changeTab(int position) {
		for (int i = 0; i < titleSize; i++) {
			View tabItem = tabViews.get(i);
			TextView title_bottom = (TextView) tabItem
					.findViewById(R.id.title_bottom_color);
			TextView title_name = (TextView) tabItem
					.findViewById(R.id.title_name);
			if (i == position) {
				title_name.setTextColor(getResources().getColor(
						R.color.juhuang_se));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_checked_color));
			} else {
				title_name.setTextColor(getResources().getColor(
						R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(
						R.color.title_nochecked_color));
			}
		}
	}

	/**
	 * TAG is the message code the reply returns with, which decides in handleMessage whether the
	 * rows go to setUpToRefresh or setDownToRefresh.
	 */
	public void requestJson(int position, int TAG) {
		// No column list (its request failed or its reply was not understood): there is no column to load.
		if (listTitle == null) {
			pull_refresh_list.onRefreshComplete();
			return;
		}

		Dialog dialog = new DialogTools().getWaitDialog(this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();

		RequestServices rs = new RequestServices();
		contentASY = rs.getJsonObjectGetByPull(this, resStr(position), handler,
				pull_refresh_list, TAG, dialog);
	}

	/**
	 * Example: series id 12, column id 7, currentPage 3 give
	 * "?catesubclassid=12&columnid=7&page=3&pagesize=20" after the list path.
	 */
	public String resStr(int position) {
		final StringBuilder builder = new StringBuilder();
		if(whitchID==JingTongAiCheActivity.WenTi){
			builder.append("http://api.autoservice.example/problem/problemList.json");	
		}
		else if(whitchID==JingTongAiCheActivity.AnLi){
			builder.append("http://api.autoservice.example/cases/casesList.json");	
		}
		else if(whitchID==JingTongAiCheActivity.WenZhang){
			builder.append("http://api.autoservice.example/artical/articalList.json");	
		}
		
		builder.append("?catesubclassid=" + myCar.getSeriesID());
		builder.append("&columnid=" + listTitle.get(position).getId());
		builder.append("&page=" + currentPage);
		builder.append("&pagesize=" + pageSize);
		return builder.toString();
	}

	/**
	 * Replies carry their JSON in the bundle under "value"; a null bundle is treated as a failed
	 * connection.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String strValue = bundle.getString("value");

				try {
					if (msg.what==COLUMN_LIST) {
						listTitle = parseColumnJson(strValue);
						if (listTitle != null) {
							titleSize = listTitle.size();
							addTitleView(listTitle);
						}
					} else if (msg.what == UpToRefresh) {
						// Example: on page 3 with pageSize 20 the threshold is 40, so a count of
						// 35 shows the no-more-content toast and drops the rows, while 45 passes
						// them to the adapter.
						int count = ParseJsonTools.getDataCount(strValue);
						if (count < (currentPage - 1) * pageSize) {
							Toast.makeText(ArticleListMode.this, "已经没有更多内容了!", Toast.LENGTH_SHORT).show();
						} else {
							List<ContentFinalPage> listViewContents = new ParseJsonTools()
									.parseContentFinalPage(strValue,
											ArticleListMode.this);
							gaoFaWenTiAdapter.setUpToRefresh(listViewContents);
						}
					} else if (msg.what == DownToRefresh) {

						List<ContentFinalPage> listViewContents = new ParseJsonTools()
								.parseContentFinalPage(strValue,
										ArticleListMode.this);
						gaoFaWenTiAdapter.setDownToRefresh(listViewContents);

					}

				} catch (JSONException e) {
					// A parse error is only printed, so the list and tabs stay as they were.
					e.printStackTrace();
				}

			} else {
				Toast.makeText(ArticleListMode.this, "服务器连接失败!", Toast.LENGTH_SHORT)
						.show();
			}

		}

	};
	public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Pull-down always restarts from page 1 of the selected column.
			currentPage = 1;
			requestJson(position, DownToRefresh);

		}

		// Example with pageSize 20: 40 rows shown gives (40+19)/20+1 = 3, 41 rows gives 60/20+1 =
		// 4, and 0 rows gives page 1.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page after the rows shown, so a pull-up that brought no rows asks the same page again.
			currentPage = (gaoFaWenTiAdapter.getCount() + pageSize - 1) / pageSize + 1;
			requestJson(position, UpToRefresh);
		}
	};

	/**
	 * Returns false so the key is not consumed and the dialog still handles Back itself after the
	 * requests are cancelled.
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (contentASY != null)
					contentASY.cancel(true);
				if (titleASY!= null)
					titleASY.cancel(true);
			}
			return false;
		}
	};

	/**
	 * Page and session tracking start here and end in onPause under the same page name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArticleListMode");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticleListMode");
		MobclickAgent.onPause(this);
	}
	public View.OnClickListener backImageView = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
