/*
 * Shows a paged, pull-to-refresh list of problems fetched as JSON, optionally narrowed to the
 * saved car's series and to a filter picked from a dialog. Every list load goes through
 * requestColumnListFilter, which builds the query from the shared currentPage and wentifilterID
 * fields and tags the request. The single handler then dispatches on that tag to append rows,
 * refresh rows or build the filter dialog. Picking a filter clears the adapter and restarts at
 * page 1, so currentPage, wentifilterID and tiFilters carry the state between the listeners and
 * the handler.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.WenTiFilter;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.GaoFaWenTiAdapter;
import com.fenmeza.fragment.adapter.GaoFaWenTiFilterAdapter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GaoFaWenTiActivity extends Activity {
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Message tag for the filter-list reply; the handler opens the filter dialog when it sees this
	 * tag.
	 */
	public final int ProblemFilterTAG = 0x00000001;
	private Dialog filterDialog;  
	public GaoFaWenTiAdapter gaoFaWenTiAdapter;
	/**
	 * Key in the "AppSetting" preferences under which the logged-in user's id is read.
	 */
	public final String fenmezaUserID = "FenmeZaUserID";
	/**
	 * Page requested next, starting at 1; the refresh listeners and the filter click set it before
	 * each list request.
	 */
	public int currentPage = 1;
	public final int pageSize = 20;
	/**
	 * Handle of the latest list request, kept so the wait dialog's back key can cancel it; each
	 * new request replaces it.
	 */
	RequestHandle reqHandle;
	/***
	 * 过滤器的ID
	 */
	private String wentifilterID;
	/**
	 * Filters from the last filter reply; grid clicks index into it by position, which lines up
	 * because the same list feeds the grid adapter.
	 */
	private ArrayList<WenTiFilter> tiFilters ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaofa_wenti_activity);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		findViewById(R.id.back_imageView).setOnClickListener(viewClick);
		findViewById(R.id.wenda_layout).setOnClickListener(viewClick);
		findViewById(R.id.setting_image).setOnClickListener(viewClick);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
		gaoFaWenTiAdapter = new GaoFaWenTiAdapter(this);
		mPullRefreshListView.setAdapter(gaoFaWenTiAdapter);
		PushAgent.getInstance(this).onAppStart();  
		// First load asks page 1 with no filter under the UpToRefresh tag, so its rows go through
		// setUpToRefresh.
		requestColumnListFilter(UpToRefresh);
	}
	
	/***
	 * 按当前页和过滤器请求问题列表
	 */
	public void requestColumnListFilter(int TAG){
		Dialog dialog = new DialogTools().getWaitDialog(GaoFaWenTiActivity.this);
		// Pressing back on this dialog cancels the request through reqHandle.
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		MyCar myCar = Entity.getMyCar();
		StringBuilder builder = new StringBuilder();
		// With a saved car the query adds its series id; otherwise only paging and the filter
		// apply, e.g. page 2 with filter 7 and no car gives
		// ?page=2&pagesize=20&property_value_or=7.
		if(myCar!=null){
			builder.append("http://api.carservice.example/problem/problemList.json");
			builder.append("?catesubclassid=");
			builder.append(myCar.getSeriesID());
			builder.append("&page="+currentPage);
			// The page size of 20 here must agree with pageSize, which the handler's end-of-list
			// check uses.
			builder.append("&pagesize=20");
			if(wentifilterID!=null){
				builder.append("&property_value_or="+wentifilterID);
			}
		}
		else
		{
			builder.append("http://api.carservice.example/problem/problemList.json");
			builder.append("?page="+currentPage);
			builder.append("&pagesize=20");
			if(wentifilterID!=null){
				builder.append("&property_value_or="+wentifilterID);
			}
		}
		RequestServices rs = new RequestServices();
		// The reply comes back to handler under the given TAG, which decides whether rows are
		// appended or refreshed.
		reqHandle = rs.getJsonObjectGetByPull(this, builder.toString(), handler, mPullRefreshListView, TAG, dialog);
	}
	
	public void createFilterDialog(ArrayList<WenTiFilter> tiFilters) {  
		// Dialog sits at the top right, full screen height and 80% of its width, e.g. a 900 px
		// wide screen gives a 720 px wide dialog.
		filterDialog = new Dialog(this, R.style.dialog);  
		LayoutInflater inflater = LayoutInflater.from(this);  
		View dialogView = inflater.inflate(R.layout.gaofa_wenti_shaixuan_dialog, null,false);  
		GridView gridView = (GridView) dialogView.findViewById(R.id.gridView);
		// A grid click applies the chosen filter and reloads from page 1.
		gridView.setOnItemClickListener(itemClickListener);
		filterDialog.setContentView(dialogView);
		Window dialogWindow = filterDialog.getWindow();  
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay();  // 返回Display的实例
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
		p.height = d.getHeight() * 1; // 高度设置为屏幕的高度
		p.width = (int) (d.getWidth() * 0.8);  // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
		GaoFaWenTiFilterAdapter gaoFaWenTiFilterAdapter = new GaoFaWenTiFilterAdapter(this, tiFilters);
		gridView.setAdapter(gaoFaWenTiFilterAdapter);
		filterDialog.show();
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Refresh is completed first so the pull indicator stops on every reply, including
			// failures and the filter reply.
			mPullRefreshListView.onRefreshComplete();
			if (bundle != null) {
				// The reply JSON is read from the bundle's "value" key.
				String strValue = bundle.getString("value");
				try{
					if(msg.what==UpToRefresh){
						int count = ParseJsonTools.getDataCount(strValue);
						// Shows the end-of-list toast and appends nothing when the total count is
						// below the rows before the requested page, e.g. page 3 needs a count of
						// at least 40.
						if(count<(currentPage-1)*pageSize){
							Toast.makeText(GaoFaWenTiActivity.this,"已经没有更多内容了!",Toast.LENGTH_SHORT).show();
						}
						else
						{
							List<ContentFinalPage> listViewContents ;
							ParseJsonTools parseJsonTools = new ParseJsonTools();
							listViewContents = parseJsonTools.parseContentFinalPage(strValue,GaoFaWenTiActivity.this);
							/***
							 * 点击过滤器时候，那么直接就可以调用这个进行下拉刷新和上滑刷新
							 * 不管是否是过滤器调用下拉刷新和上滑刷新，
							 * 只要是下拉刷新和上滑刷新，数据的显示以及数据的加载只在Adapter级别里面
							 * 进行操作.
							 */
							gaoFaWenTiAdapter.setUpToRefresh(listViewContents);
						}
					}else{
						if(msg.what==DownToRefresh){
							// 下拉刷新
							List<ContentFinalPage> listViewContents ;
							ParseJsonTools parseJsonTools = new ParseJsonTools();
							listViewContents = parseJsonTools.parseContentFinalPage(strValue,GaoFaWenTiActivity.this);
							gaoFaWenTiAdapter.setDownToRefresh(listViewContents);
						}
						else
						{
							// The filter list is stored in tiFilters before the dialog is built,
							// so later clicks read the same list.
							if(msg.what==ProblemFilterTAG){
								ParseJsonTools parseJsonTools = new ParseJsonTools();
								tiFilters = parseJsonTools.parseWentiFilterJson(strValue,GaoFaWenTiActivity.this);
								createFilterDialog(tiFilters);
							}
						}
					}
				}catch(JSONException e){
					// Malformed JSON is only logged; the adapter is left as it was.
					e.printStackTrace();
				}
			} else {
				// A reply without a bundle is treated as a failed connection.
				Toast.makeText(GaoFaWenTiActivity.this,"服务器连接失败!",Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GaoFaWenTiActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GaoFaWenTiActivity");
		MobclickAgent.onPause(this);
	}
	/***
	 * 上滑刷新的消息标识
	 */
	public int UpToRefresh = 3434;
	/***
	 * 下拉刷新的消息标识
	 */
	public int DownToRefresh = 54854;
	public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts at page 1 and is tagged so the handler calls
			// setDownToRefresh.
			currentPage = 1;
			requestColumnListFilter(DownToRefresh);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page after the rows shown, so a pull-up that brought no rows asks the same page again.
			currentPage = (gaoFaWenTiAdapter.getCount()+pageSize-1)/pageSize+1;
			requestColumnListFilter(UpToRefresh);
		}
	};
	public View.OnClickListener viewClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_image:
				Dialog dialog = new DialogTools().getWaitDialog(GaoFaWenTiActivity.this);
				dialog.show();
				RequestServices rs = new RequestServices();
				// Fetches the filter list; the reply arrives tagged ProblemFilterTAG and opens the
				// filter dialog.
				rs.getJsonObjectGetByPull(GaoFaWenTiActivity.this,"http://api.carservice.example/property/CategoryPropertyListSample.json",handler, null, ProblemFilterTAG, dialog);
				break;
			case R.id.back_imageView:
				GaoFaWenTiActivity.this.finish();
				break;
			case R.id.wenda_layout:
				SharedPreferences mSharedPreferences = getSharedPreferences(
						"AppSetting", MODE_PRIVATE);
				// Empty default means no stored user id.
				String uid = mSharedPreferences.getString(fenmezaUserID, "");
				// uid is "" when nothing is stored under FenmeZaUserID. In that case the login
				// screen opens instead of WenDaActivity.
				if(!"".equals(uid)){
					Intent intent = new Intent(GaoFaWenTiActivity.this,WenDaActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}else {
					Intent intent = new Intent(GaoFaWenTiActivity.this,WoLoginActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	};
	
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(reqHandle!=null)
					reqHandle.cancel(true);
				if(reqHandle!=null)
					reqHandle.cancel(true);
			}
			// Returning false leaves the back key to the dialog's own handling after cancelling.
			return false;
		}
		
	};
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        	// Old rows are cleared and paging restarts so the filtered results fill an empty list;
        	// with page 1 the end-of-list threshold is 0.
        	gaoFaWenTiAdapter.clearData();
        	currentPage = 1;
        	wentifilterID = tiFilters.get(position).getId();
        	filterDialog.dismiss();	
        	// The filter id stays set, so later pulls keep using it.
        	requestColumnListFilter(UpToRefresh);
        }
    };
}
