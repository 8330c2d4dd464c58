/*
 * Shows a pull-to-refresh list of sellers, loaded page by page for the device's current position
 * and for the brand, sort and business filters the host activity sets. A location fix from the
 * Baidu client starts a property request. Its reply, through the shared handler, stores the
 * category properties and then asks for the seller list. The seller reply fills the adapter. Pull
 * gestures and filter changes only re-request sellers, so the properties loaded after the last
 * location fix are reused.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenmeza.Javabean.CategoryProperty;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.SellerListNameAdapter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.fenmeza.internet.ResultCodeToString;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

public class WeiXiuBaoYangListFragment extends Fragment implements BDLocationListener,
		WeiXiuBaoYangActivity.WeiXiuListFace {

	private PullToRefreshListView pull_refresh_list;
	/**
	 * Built with this fragment as a second argument; it takes the parsed sellers together with
	 * categoryProperties.
	 */
	private SellerListNameAdapter sellerListNameAdapter;
	/**
	 * Null until the first property reply arrives.
	 */
	private List<CategoryProperty> categoryProperties;
	public LocationClient mLocationClient = null;
	/**
	 * Last fix from onReceiveLocation; while null, requests carry no coordinates.
	 */
	private BDLocation location;
	// 当前页
	private int currentPage = 1;
	private int pageSize = 20;

	/**
	 * Message codes that the handler compares with msg.what to tell seller replies (FUWUSHANG)
	 * from property replies (SHUXING).
	 */
	public int FUWUSHANG = 870;
	public int SHUXING = 86;

	private int signid;
	private int yewu_id;
	/**
	 * True when the next reply belongs to a fresh first-page load rather than a pull-up page; it
	 * is handed to the adapter with the rows.
	 */
	private boolean isOnRefresh = false; // 上拉和下拉刷新判断标识

	private RequestHandle fuwushangRequestHandle;
	private RequestHandle shuxingRequestHandle;

	private RequestServices rs = new RequestServices();
	private String sort = "location";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contentmodle_item_xlist,
				container, false);

		pull_refresh_list = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		sellerListNameAdapter = new SellerListNameAdapter(getActivity(), this);
		pull_refresh_list.setAdapter(sellerListNameAdapter);
		pull_refresh_list.setOnRefreshListener(onRefreshListener2);

		WeiXiuBaoYangActivity wx = (WeiXiuBaoYangActivity) getActivity();
		// Registers this fragment so the activity can push brand, sort and business changes
		// through the setChang methods.
		wx.setEntity(this);

		InitLocationParameters();

		return view;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			this.location = location;
			// 请求属性
			requestCategoryPropertyList();
			String alertString = ResultCodeToString.getBaiduResponeInfo(location
					.getLocType());
			Toast.makeText(Entity.getAppContext(),
					alertString, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void requestCategoryPropertyList() {
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		dialog.setOnKeyListener(shuxingDailogListener);
		dialog.show();
		String jsonPath = "http://api.autoshop.example/property/CategoryPropertyList.json?categoryid=9&s=android";
		shuxingRequestHandle = rs.getJsonObjectGetByPull(getActivity(),
				jsonPath, handler, null, SHUXING, dialog);
	}

	/**
	 * Returning false leaves the back key unconsumed, so the dialog still handles it normally
	 * after the pending property request is cancelled.
	 */
	public DialogInterface.OnKeyListener shuxingDailogListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (shuxingRequestHandle != null) {
					shuxingRequestHandle.cancel(true);
				}
			}
			return false;
		}
	};

	public void setCategoryPropertiesList(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");
		categoryProperties = new ParseJsonTools().parseCategoryPropertyJson(
				jsonStr, getActivity());
	}

	/**
	 * Builds the seller query from the current page and the given filters. A null sort or a zero
	 * yewu_id is left out of the query, and coordinates go in as "latitude,longitude" only once a
	 * fix exists.
	 */
	public void requestJson(int signid, String sort, int yewu_id) {
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		dialog.setOnKeyListener(fuwushangDialogListener);
		dialog.show();

		RequestParams params = new RequestParams();
		if (location != null) {
			params.put("baidu_location", location.getLatitude() + ","
					+ location.getLongitude());
		}
		if (sort != null) {
			params.put("sort", sort);
		}
		if (yewu_id != 0) {
			params.put("yewu_id", yewu_id); // 业务代码
		}
		params.put("signid", signid); // 品牌
		params.put("d", 20); // 距离
		params.put("page", currentPage);
		params.put("pagesize", pageSize);
		params.put("s", "android");

		// The parameters are appended to the URL as a query string. The list view is passed here,
		// but null for the property request.
		fuwushangRequestHandle = rs.getJsonObjectGetByPull(getActivity(),
				"http://api.autoshop.example/seller/sellerListFromSolr.json?" + params.toString(), handler,
				pull_refresh_list, FUWUSHANG, dialog);
		System.out.println("list请求数据--->>>http://api.autoshop.example/seller/sellerListFromSolr.json?"
				+ params.toString());

	}

	/**
	 * Runs on the thread that created the fragment. A null bundle on either code shows a
	 * connection-failure toast. A JSON error is printed and dropped, so on SHUXING the seller
	 * request is then skipped.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			try {
				if (msg.what == FUWUSHANG) {
					if (bundle != null) {
						setSellerInfoList(bundle);
					} else {
						Toast.makeText(getActivity(), "服务器连接失败!",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == SHUXING) {
					if (bundle != null) {
						setCategoryPropertiesList(bundle);
						// Sellers are only requested after properties are set, so the adapter
						// receives both together.
						requestJson(signid, sort, yewu_id);
					} else {
						Toast.makeText(getActivity(), "服务器连接失败!",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public DialogInterface.OnKeyListener fuwushangDialogListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (fuwushangRequestHandle != null) {
					fuwushangRequestHandle.cancel(true);
				}
			}
			return false;
		}
	};

	/**
	 * With page 3 and pageSize 20 the threshold is 40. A reply reporting 35 items shows "no more"
	 * and leaves the list unchanged; a reply reporting 40 or more is parsed and passed on.
	 */
	public void setSellerInfoList(Bundle bundle) throws JSONException {
		String jsonStr = bundle.getString("value");
		// 判断服务器数据条数是否大于已加载条数
		int count = ParseJsonTools.getDataCount(jsonStr);
		if (count < (currentPage - 1) * pageSize) {
			Toast.makeText(getActivity(), "已经没有更多内容了!", Toast.LENGTH_SHORT)
					.show();
		} else {
			List<SellerInfo> sellerInfoList = new ParseJsonTools()
					.parseSellerList(jsonStr, getActivity());
			sellerListNameAdapter.setXListViewUpdata(sellerInfoList,
					categoryProperties, isOnRefresh);
		}
	}

	// 上拉和下拉刷新
	public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts at page 1 and marks the reply as a refresh.
			currentPage = 1;
			isOnRefresh = true;
			requestJson(signid, sort, yewu_id);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page after the rows shown, so a pull-up that brought no rows asks the same page again.
			currentPage = (sellerListNameAdapter.getCount() + pageSize - 1) / pageSize + 1;
			isOnRefresh = false;
			requestJson(signid, sort, yewu_id);
		}
	};

	private void InitLocationParameters() {
		mLocationClient = new LocationClient(Entity.getAppContext());
		mLocationClient.registerLocationListener(this);
		// The client is started and a fix requested before the options below are applied through
		// setLocOption.
		mLocationClient.start();
		mLocationClient.requestLocation();

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式

		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);
	}

	@Override
	public void setChangBrandId(int branId) {
		signid = branId;
		currentPage = 1;
		isOnRefresh = true;
		requestJson(signid, sort, yewu_id);
	}

	@Override
	public void setChangSort(String sort) {
		this.sort = sort;
		currentPage = 1;
		isOnRefresh = true;
		requestJson(signid, sort, yewu_id);
	}

	@Override
	public void setChangYeWuId(int yewu_id) {
		this.yewu_id = yewu_id;
		currentPage = 1;
		isOnRefresh = true;
		requestJson(signid, sort, yewu_id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates and cancels whichever of the two requests is still pending, so no
		// late reply reaches this fragment.
		mLocationClient.stop();
		if (shuxingRequestHandle != null) {
			shuxingRequestHandle.cancel(true);
		}
		if (fuwushangRequestHandle != null) {
			fuwushangRequestHandle.cancel(true);
		}
	}

}
