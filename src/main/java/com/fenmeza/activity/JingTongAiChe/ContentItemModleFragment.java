/*
 * One pager page that lists content items with pull-to-refresh and loads them a page at a time.
 * newInstance packs its settings into the arguments, and setUserVisibleHint copies them into
 * fields; onCreate calls it too, so the fields are filled before onCreateView builds the adapter
 * and sends the first request. requestJson shows a wait dialog and hands the address from resStr,
 * the handler and QUEST_CONTENT to RequestServices; the handler parses the reply and replaces or
 * extends the adapter's rows according to isOnRefresh. Pull-down resets to page 1 and replaces the
 * rows, while pull-up works out the next page from the rows already shown and appends.
 */
package com.fenmeza.activity.JingTongAiChe;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.RepositoryEntity;
import com.fenmeza.activity.JingTongAiCheActivity;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/** 
 * 
 * @describe：Fragment加载方式类似于数据与界面分离，Fragment负责显示数据
 * 数据类显示的内容由其它类支持
 */
public class ContentItemModleFragment extends Fragment {
	public static final String FRAGMENT_DATA="FRAGMENT_DATA";
	public static final String PAGEINDEX="PAGEINDEX";
	private RepositoryEntity repositoryEntity;
	private int pageIndex;

	private PullToRefreshListView mPullRefreshListView;
	private ContentFinalPageAdapter contentFinalPageAdapter;
	/**
	 * The handler only acts on messages whose what equals this code.
	 */
	public final int QUEST_CONTENT=2;
	
	public final static String FRAGMENT_INDEX="FRAGMENT_INDEX";
	/**
	 * Chooses the problem, case or article list address in resStr.
	 */
	int whitchID;
	int mycarSeriesID;
	int mycarbrandID;
	/**
	 * -1 means no filter, and the filter parameter is then left out of the address.
	 */
	int property_value_or;
	
    //当前页码
    private int currentPage=1;
    //默认加载7个item内容
    private int pageSize=7;
    /**
     * False on the first load, so the first page is added to the empty adapter.
     */
    private boolean isOnRefresh=false;
    
	/**
	 * The bundle keys used here must match those read in setUserVisibleHint, or the fields fall
	 * back to -1.
	 */
	public static ContentItemModleFragment newInstance(RepositoryEntity re
			,int pageIndex,int mycarSeriesID,int mycarbrandID,int property_value_or,int whitchID){
		ContentItemModleFragment mf=new ContentItemModleFragment();
		Bundle args=new Bundle();
		args.putSerializable(FRAGMENT_DATA, re);
		args.putInt(PAGEINDEX, pageIndex);
		args.putInt("seriesID", mycarSeriesID);
		args.putInt("brandID", mycarbrandID);
		args.putInt("property_value_or", property_value_or);
		args.putInt("whitchID", whitchID);
		mf.setArguments(args);
		return mf;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A key missing from the arguments gives -1.
		if(isVisibleToUser){
			this.repositoryEntity = (RepositoryEntity) getArguments().getSerializable(FRAGMENT_DATA);
			this.pageIndex=getArguments().getInt(PAGEINDEX, -1);
			this.mycarSeriesID=getArguments().getInt("seriesID", -1);
			this.mycarbrandID=getArguments().getInt("brandID", -1);
			this.property_value_or=getArguments().getInt("property_value_or", -1);
			this.whitchID=getArguments().getInt("whitchID", -1);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		repositoryEntity = (RepositoryEntity) getArguments().getSerializable(FRAGMENT_DATA);
		// This support library's FragmentStatePagerAdapter never calls setUserVisibleHint, so the
		// arguments are read here as well.
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.contentmodle_item_pulllist, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// The adapter reads the brand and series ids now, so they must already be set, as onCreate
		// ensures.
		contentFinalPageAdapter=new ContentFinalPageAdapter(getActivity(),mycarSeriesID,mycarbrandID);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
		mPullRefreshListView.setAdapter(contentFinalPageAdapter);
		// The request is sent after the adapter is attached because the handler writes the reply
		// into it.
		requestJson();
		return view;
	}
	
	public void requestJson(){
		DialogTools dg=new DialogTools();
		Dialog dialog=dg.getWaitDialog(getActivity());
		dialog.show();
	    RequestServices rs=new RequestServices();
	    // The wait dialog, list view and message code are passed on with the request address.
	    rs.getJsonObjectGetByPull(getActivity(), resStr(), handler,mPullRefreshListView,QUEST_CONTENT,dialog);
	}
	
	/**
	 * Example: article list, series 12, column id 3, no filter and page 2 give the article address
	 * followed by "?catesubclassid=12&columnid=3&page=2&pagesize=7". If whitchID matches none of
	 * the three kinds, the address starts with the "?".
	 */
	public String resStr(){
	    //拼出请求地址
		StringBuilder sb=new StringBuilder();
		//判断是文章还是案例还是问题这样去请求
		if(whitchID == JingTongAiCheActivity.WenTi){
			//去请求问题列表API
			sb.append("http://api.autoservice.example/problem/problemList.json");
		}else if(whitchID == JingTongAiCheActivity.AnLi){
			//去请求案例列表API
			sb.append("http://api.autoservice.example/cases/casesList.json");
		}else if(whitchID == JingTongAiCheActivity.WenZhang){
			//去请求文章列表API
			sb.append("http://api.autoservice.example/artical/articalList.json");
		}
		sb.append("?catesubclassid="+mycarSeriesID);
		// pageIndex must be a valid index into the column list; its default of -1 would throw.
		sb.append("&columnid="+repositoryEntity.getFragment_titleItem_Arr().get(pageIndex).getId());
		if(property_value_or!=-1)
		sb.append("&property_value_or="+property_value_or);
		// currentPage is set by the refresh listener before each later request.
		sb.append("&page="+currentPage);
		sb.append("&pagesize="+pageSize);
        return sb.toString();        
	}
	
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			//请求内容数据
			if(msg.what==QUEST_CONTENT){
				Bundle bundle=msg.getData();
				// A reply with no bundle is treated as a failed connection and changes nothing.
				if(bundle!=null){
					String strValue=bundle.getString("value");
					try {
						// Rows are accepted only if the total reaches the rows before this page:
						// page 3 with 7 per page needs a count of at least 14, while page 1 needs
						// 0 and so always passes.
						int count = ParseJsonTools.getDataCount(strValue);
						if(count >= (currentPage - 1) * pageSize ){
							List<ContentFinalPage> xListViewContents=
									new ParseJsonTools().parseContentFinalPage(strValue,getActivity());
							contentFinalPageAdapter.setXListViewUpdata(xListViewContents, isOnRefresh);	
						}else{
							Toast.makeText(getActivity(), "已经没有更多数据了!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A reply that fails to parse is only logged, and the list keeps its rows.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		};
	};
	public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts again at page 1, as the first load does.
			currentPage=1;
			// Makes the next reply clear the list before adding rows.
			isOnRefresh=true;
			ContentItemModleFragment.this.requestJson();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page after the rows shown, so a pull-up that brought no rows asks the same page again.
			currentPage=(contentFinalPageAdapter.getCount()+pageSize-1)/pageSize+1;
			// With the page worked out above, 14 rows give (14+6)/7+1 = 3, 10 rows also give 3 and
			// 0 rows give 1; isOnRefresh false makes the reply append.
			isOnRefresh=false;
			ContentItemModleFragment.this.requestJson();
		}
		
	};
	
}
