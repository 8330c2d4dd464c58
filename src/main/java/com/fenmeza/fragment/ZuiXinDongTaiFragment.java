/*
 * Shows a fixed-titled screen that first asks the server for a list of columns, builds one tab per
 * column in a horizontal strip, then loads paged article lists for the selected tab into a
 * pull-to-refresh list. Every network reply comes back through the single handler, which tells
 * replies apart by msg.what: the column list, a reload from page 1, or a further page from a
 * pull-up. The fields currentPage, position and listTitle are shared by tab clicks, the refresh
 * listener and resStr, so currentPage and position must be set before requestJson builds its URL.
 * Pressing back on any wait dialog cancels both outstanding requests.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.FragmentTitleItem;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.GaoFaWenTiAdapter;
import com.fenmeza.internet.RequestServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZuiXinDongTaiFragment extends Fragment {
	/**
	 * One inflated tab view per column, in column order, so changeTab can look a tab up by its
	 * index; views are only ever appended here.
	 */
	private List<View> tabViews = new ArrayList<View>();
	private LinearLayout problem_title_linearlayout;
	public GaoFaWenTiAdapter gaoFaWenTiAdapter;
	PullToRefreshListView pull_refresh_list;
	/**
	 * 1-based page number that resStr puts into the article URL; it is reset to 1 on a tab click
	 * or a pull-down and recomputed from the row count on a pull-up.
	 */
	public int currentPage=1;
	public final int pageSize=20;
	List<FragmentTitleItem> listTitle;
	/**
	 * Index into listTitle of the selected tab; it starts at 0 and only a tab click changes it.
	 */
	int position;
	/**
	 * Kept so the dialog's key listener can cancel whichever request is still running.
	 */
	RequestHandle titleASY,contentASY;
	/**
	 * Passed to the request as its message code and compared with msg.what in the handler to tell
	 * an appended page from a reload.
	 */
	public int UpToRefresh=3434,DownToRefresh=54854;
	/**
	 * Stays 0 until a column list parses, so changeTab's loop does nothing before the tabs exist.
	 */
	private int titleSize =0;
	/**
	 * Used both as the type query parameter of the column request and as the message code of its
	 * reply.
	 */
	public final int COLUMN_LIST=1;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.article_list_mode, container,false);
		problem_title_linearlayout=(LinearLayout)view.findViewById(R.id.problem_title_linearlayout);
		TextView title_name =(TextView)view.findViewById(R.id.title_name);
	    title_name.setText("最新动态");
	    gaoFaWenTiAdapter = new GaoFaWenTiAdapter(getActivity());
	    pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setAdapter(gaoFaWenTiAdapter);
	    pull_refresh_list.setOnRefreshListener(onRefreshListener2);
		// The tabs and the first article page are only created once this reply reaches the
		// handler.
		requestColumnList("http://api.appserver.example/column/search.json", COLUMN_LIST, 0);
	    return view;
	}
	
	/**
	 * The reply is tagged COLUMN_LIST, and no list view is passed with it; the call from
	 * onCreateView asks for type=1&pid=0&s=android.
	 */
	public void requestColumnList(String requestPath, int requestType,int requestPid) {
		Dialog dialog =new DialogTools().getWaitDialog(getActivity());
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		RequestServices rs =new RequestServices();
		titleASY = rs.getJsonObjectGetByPull(getActivity(),
				requestPath + "?type=" + requestType + "&pid=" + requestPid + "&s=android", handler, null, COLUMN_LIST,dialog);
	}

	public List<FragmentTitleItem> parseColumnJson(String jsonStr)throws JSONException {
		return new ParseJsonTools().parseFragmentTitleItem(jsonStr,getActivity());
	}
	
	private void addTitleView(List<FragmentTitleItem> listTitle) {
		for (int i = 0; i < titleSize; i++) {
			// Inflated with no parent, so the explicit params set next (weight 1) make every tab
			// take an equal share of the strip's width.
			LinearLayout title_item_listView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.contentmodle_title_item, null, false);
			title_item_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.MATCH_PARENT, 1));
			TextView title_item_listTextView = (TextView) title_item_listView.findViewById(R.id.title_name);
			title_item_listTextView.setText(listTitle.get(i).getName());
			tabViews.add(title_item_listView);
			problem_title_linearlayout.addView(title_item_listView);
			// setIndex copies the current i into pos and returns the listener itself, so each tab
			// remembers its own index.
			title_item_listView.setOnClickListener(new View.OnClickListener() {
				private int pos;

				public void onClick(View v) {
					changeTab(pos);
					// The shared position is updated before the request so that later pull-down
					// and pull-up refreshes stay on this tab.
					ZuiXinDongTaiFragment.this.position = pos;
					currentPage=1;
					requestJson(position,DownToRefresh);
				}

				public View.OnClickListener setIndex(int i) {
					pos = i;
					return this;
				}
			}.setIndex(i));
		}
		// After building the strip, tab 0 is highlighted and its first page is loaded as a reload.
		changeTab(0);
		requestJson(0,DownToRefresh);
	}

	/**
	 * Recolors every tab: the one at position gets the checked text and underline colors, and all
	 * others get the unchecked ones.
	 */
	private void changeTab(int position) {
		for (int i = 0; i < titleSize; i++) {
			View tabItem = tabViews.get(i);
			TextView title_bottom = (TextView) tabItem.findViewById(R.id.title_bottom_color);
			TextView title_name = (TextView) tabItem.findViewById(R.id.title_name);
			if (i == position) {
				title_name.setTextColor(getResources().getColor(R.color.juhuang_se));
				title_bottom.setBackgroundColor(getResources().getColor(R.color.title_checked_color));
			} else {
				title_name.setTextColor(getResources().getColor(R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(R.color.title_nochecked_color));
			}
		}
	}

	/**
	 * TAG becomes the msg.what of the reply and so decides whether the handler appends the rows or
	 * reloads them.
	 */
	public void requestJson(int position,int TAG) {
		// No column list yet (its request was cancelled or failed): there is no tab to load.
		if (listTitle == null) {
			pull_refresh_list.onRefreshComplete();
			return;
		}
		Dialog dialog =new DialogTools().getWaitDialog(getActivity());
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		RequestServices rs =new RequestServices();
		// resStr reads currentPage and listTitle at this moment, so callers must set the page
		// first.
		contentASY = rs.getJsonObjectGetByPull(getActivity(), resStr(position),  handler, pull_refresh_list,TAG,dialog);
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if(bundle!=null){
				String strValue = bundle.getString("value");
				try {
					if (msg.what == COLUMN_LIST) {
						// Assigned even when the parser returns null, so a later requestJson sees
						// the failure through its null check.
						listTitle= parseColumnJson(strValue);
						// null when the server answered an error code (the parser has shown it)
						if (listTitle != null) {
							titleSize = listTitle.size();
							addTitleView(listTitle);
						}
					}else if(msg.what == UpToRefresh){
						int count= ParseJsonTools.getDataCount(strValue);
						// Example: with 40 rows shown, the pull-up asked for page 3, and (3-1)*20
						// = 40; a total count below 40 only shows the toast, otherwise page 3 is
						// parsed and handed to setUpToRefresh.
						if (count<(currentPage-1)*pageSize) {
							Toast.makeText(getActivity(),"已经没有更多内容了!", Toast.LENGTH_SHORT).show();
						}else {
							List<ContentFinalPage> listViewContents = new ParseJsonTools().parseContentFinalPage(strValue,getActivity());
							gaoFaWenTiAdapter.setUpToRefresh(listViewContents);
						}
					}else if (msg.what == DownToRefresh) {
						List<ContentFinalPage> listViewContents = new ParseJsonTools().parseContentFinalPage(strValue,getActivity());
						gaoFaWenTiAdapter.setDownToRefresh(listViewContents);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(getActivity(), "服务器连接失败!",  Toast.LENGTH_SHORT).show();
			}
		}
	};

	public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always asks for page 1 of the current tab again.
			currentPage=1;
			requestJson(position,DownToRefresh);
		}
		// 上拉刷新
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {   
			// The page after the rows shown, so a pull-up that brought no rows asks the same page again.
			currentPage=(gaoFaWenTiAdapter.getCount()+pageSize-1)/pageSize+1;
			// With 0 rows shown this asks for page 1, with 20 rows page 2, and with 25 rows page
			// 3, because a partly filled page counts as a whole one.
			requestJson(position,UpToRefresh);
		}
	};
	
	/**
	 * Builds the article URL from the chosen column's id, currentPage and pageSize, for example
	 * columnid=<id>&page=2&pagesize=20; listTitle must be non-null and position must be in range.
	 */
	public String resStr(int position) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.appserver.example/artical/articalList.json");
		builder.append("?columnid=" + listTitle.get(position).getId());
		builder.append("&page=" + currentPage);
		builder.append("&pagesize=" + pageSize);
		System.out.println(">>>"+builder.toString());
		return builder.toString();
	}
	
	/**
	 * Any back-key event cancels both requests. Returning false leaves the key unconsumed, so the
	 * dialog still handles back in its own way.
	 */
	public DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
				if (contentASY!=null) {
					contentASY.cancel(true);
				}
				if (titleASY!=null) {
					titleASY.cancel(true);
				}
			}
			return false;
		}
	};

}
