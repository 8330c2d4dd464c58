/*
 * Shows nearby repair sellers as markers on a Baidu map and lets the user open a seller's details
 * or call them. Creating the view registers the fragment with its host activity and starts
 * location updates. The first location fix centers the map and sends the seller-list request. Both
 * HTTP responses come back through the shared handler: a seller list redraws the markers and then
 * fetches the category property list, which codeToType later uses to turn property ids into names.
 * Tapping a marker opens a bubble, and tapping the bubble fills the bottom info panel.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenmeza.Javabean.CategoryProperty;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.activity.WeiXiuBaoYangSellerInfoFinalPageActivity;
import com.fenmeza.apptools.CallSystemPhone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.StringTools;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;

import java.util.List;

import org.json.JSONException;

/**
 * The host activity reports filter changes through the WeiXiuListFace setters at the end of the
 * class; each setter stores its value and repeats the seller request.
 */
public class WeiXiuBaoYangMapFragment extends Fragment implements WeiXiuBaoYangActivity.WeiXiuListFace{
	 private List<CategoryProperty> categoryProperties;
	 private BaiduMap mBaiduMap;
	 private BitmapDescriptor mCurrentMarkerIcon;
	 LocationClient mLocClient;
	 private RelativeLayout markerInfo_layout;
	 private ImageView right_arrows;
	 /**
	  * signid, yewu_id and sort are held in fields so that every request, including the one from
	  * the first location fix, uses the latest filter values.
	  */
	 private int signid;
	 private int yewu_id;
	 /**
	  * Sent as page and pagesize. The handler also compares currentPage * pageSize with the total
	  * count; with 0 and 10 that threshold is 0.
	  */
	 private int currentPage = 0;
	 private int pageSize = 10;
	 /**
	  * Message codes in msg.what that let the handler tell a seller-list response from a
	  * category-list response.
	  */
	 public  int SLNF = 870;
	 private String sort ="";
	 public int CATEGROYPROPERTYLIST = 86;
	/**
	 * Stays null until the first location fix, and requestJson does nothing while it is null.
	 */
	public BDLocation poiLocation;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Baidu SDK has to be initialized before the layout that holds the MapView is
		// inflated.
		SDKInitializer.initialize(Entity.getAppContext());
		View view = inflater.inflate(R.layout.sellerlistm_map, container, false);
		markerInfo_layout = (RelativeLayout) view.findViewById(R.id.markerInfo_layout);
		marker_address = (TextView) view.findViewById(R.id.marker_address);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The cast requires the host to be a WeiXiuBaoYangActivity; any other host throws
		// ClassCastException.
		WeiXiuBaoYangActivity wx = (WeiXiuBaoYangActivity)getActivity();
		wx.setEntity(WeiXiuBaoYangMapFragment.this);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		// onMarkerClickListener is a field initializer, so it is already set when onCreateView
		// runs, even though it is declared further down.
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
		// initBaiDuLocation reads mMapView, so it must run after the view lookups above.
		initBaiDuLocation();
		initMapClickEvent();
		return view;
	}
	public void initBaiDuLocation(){
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms. Only the first fix sends a request; later fixes only move
		// the location dot.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);//显示地址
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	/**
	 * 请求json,即发送请求，定位好信息
	 */
	public void requestJson(int signid,String sort,int yewu_id){
		// Before the first fix there is no position to send; that fix requests with the filters
		// stored by then.
		if (poiLocation == null) {
			return;
		}
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		RequestServices rs = new RequestServices();
		// The position is sent as latitude,longitude. The filter values are placed into the query
		// string as they are.
		String jsonPath = "http://api.repairshop.example/seller/sellerListFromSolr.json?" +
				"baidu_location="+poiLocation.getLatitude()+","+poiLocation.getLongitude()
				+"&signid="+signid+"&sort="+sort+"&page="+currentPage+"&pagesize="+pageSize+"&yewu_id="+yewu_id+"&s=android";
		// The response reaches handler with what == SLNF.
		rs.getJsonObjectGetByPull(getActivity(), jsonPath, handler,  null, SLNF, dialog);
		}
	/**
	 * 对服务器比列属性请求
	 */
	public void requestCategoryPropertyList(){
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		RequestServices rs = new RequestServices();
		// The category id is fixed at 9, so the same property list is fetched every time.
		String jsonPath = "http://api.repairshop.example/property/CategoryPropertyList.json?categoryid=9&s=android";
		rs.getJsonObjectGetByPull(getActivity(), jsonPath, handler,  null, CATEGROYPROPERTYLIST, dialog);
	}
	/**
	 * 对比例数据进行封装
	 * @param bundle
	 * @throws JSONException 
	 */
	public void setCategoryPropertiesList(Bundle bundle) throws JSONException{
		String jsonStr = bundle.getString("value");
		// Replaces the whole list that codeToType reads.
		categoryProperties = new ParseJsonTools().parseCategoryPropertyJson(jsonStr, getActivity());
	}
	//在地图上标注位置
	public void markSellerPosition(List<SellerInfo> sellerInfoList){
		// Removes the previous overlays first, so each response replaces the markers instead of
		// adding to them.
		mBaiduMap.clear();
		mCurrentMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.loc_icon_red);
		int size = sellerInfoList.size();
		for(int i = 0 ; i < size ; i ++){
			SellerInfo sellerInfo = sellerInfoList.get(i);
			// Both coordinates must be numeric strings, or Double.valueOf throws: a seller without
			// them gets no marker.
			LatLng point;
			try {
				point = new LatLng(Double.valueOf(sellerInfo.getBaidu_location_lat()), Double.valueOf(sellerInfo.getBaidu_location_lng()));
			} catch (NumberFormatException e) {
				continue;
			}
			OverlayOptions options = new MarkerOptions().position(point).
			          icon(mCurrentMarkerIcon).
			          zIndex(9).draggable(true);
			// The seller is stored in the marker's extra-info bundle; onMarkerClick reads it back
			// under the same "sellerInfo" key.
			Marker marker = (Marker) mBaiduMap.addOverlay(options);
			marker.setPosition(point);
			Bundle bundle = new Bundle();
			bundle.putSerializable("sellerInfo", sellerInfo);
			marker.setExtraInfo(bundle);
		}
	}
	//点击标注的信息显示
	public void markerInfoInit(final SellerInfo sellerInfo){
			//商家名称
			TextView marker_name = (TextView) markerInfo_layout.findViewById(R.id.marker_name);
			marker_name.setText(sellerInfo.getShortname());
			//距离问题
			TextView marker_distance = (TextView) markerInfo_layout.findViewById(R.id.marker_distance);
			// The distance is shown with a kilometre suffix.
			marker_distance.setText(StringTools.splitDisString(sellerInfo.getDis())+"公里");
			//商家地址
			TextView marker_address = (TextView) markerInfo_layout.findViewById(R.id.marker_address);
			marker_address.setText(sellerInfo.getAddress());
			right_arrows = (ImageView)markerInfo_layout.findViewById(R.id.right_arrows);
			marker_phone = (Button)markerInfo_layout.findViewById(R.id.marker_phone);
			//设置可见
			marker_phone.setVisibility(RelativeLayout.VISIBLE);
			//设置右边的可见
			right_arrows.setVisibility(RelativeLayout.VISIBLE);
			//监听整个商家
			markerInfo_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent inte= new Intent(getActivity(),WeiXiuBaoYangSellerInfoFinalPageActivity.class);
					Bundle bundle = new Bundle();
					// The property names are built when the panel is tapped, so they depend on
					// whatever category list has arrived by then.
					String business_contentStr = codeToType(sellerInfo.getProperty_value());
					bundle.putSerializable("sellerInfo", sellerInfo);
					bundle.putString("business_content", business_contentStr);
					inte.putExtra("bundle", bundle);
					startActivity(inte);
				}
			});
			//点击拨打电话，多个号码时拨打第一个
			marker_phone.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View view) {
					String phoneStr = sellerInfo.getTelephone();
					// A value of "123,456" dials "123". A single number gives a one-element array
					// and is dialed whole.
					String[] pt = phoneStr.split(",");
					if(pt.length > 1){
						phoneStr = pt[0];
					}
					new CallSystemPhone().callPhone(getActivity(), phoneStr);
				}
			});
	}
	 //设置地图点击事件的监听
	  private void initMapClickEvent(){
				//点击地图上的一些地点事件，比如说学校等等
			   mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
					public boolean onMapPoiClick(MapPoi poi) {
						return false;
					}
					public void onMapClick(LatLng point) {
							// Tapping empty map hides only the bubble; the info panel stays
							// visible.
							mBaiduMap.hideInfoWindow();
					}
				});
		 }
		//业务属性id转化为内容
			public String codeToType(String arrayString){
				StringBuilder builder = new StringBuilder();
				arrayString = arrayString.replace("[", "");
				arrayString = arrayString.replace("]", "");
				String[] arrstr =arrayString.split(",");
				for (int i = 0; i < arrstr.length; i++) {
					// null until the category list has arrived, and after its request failed.
					int size = categoryProperties == null ? 0 : categoryProperties.size();
					for (int j = 0; j < size; j++) {
						CategoryProperty categoryProperty = categoryProperties.get(j);
						if(arrstr[i].equals(categoryProperty.getId())){
							builder.append(categoryProperty.getProperty());
							builder.append(" ");
						}
					}
				}
				return builder.toString();
				
			}

	// 判断当前经纬度是否是第一次定位
	private boolean isFirstLoc = true;
	public LocationClient mLocationClient = null;	
	public MyLocationListenner myListener = new MyLocationListenner();
	private MapView mMapView = null;
	TextView marker_address;
	Button marker_phone;

	// 定位监听
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 判断当前的位置是否是第一次定位，如果是第一次定位，那就要讲当前的位置作为地图的中心
			if (isFirstLoc) {
				isFirstLoc = false;
				// 将地图移到到当前的位置
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				if(location.getAddrStr()!= null){
					marker_address.setText(location.getAddrStr());
				}
				// Must be assigned before requestJson, which returns early while poiLocation is
				// null.
				poiLocation =location;
				requestJson(signid,sort,yewu_id);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			try {
				if (msg.what == SLNF) {
					if (bundle != null) {
						String jsonStr = bundle.getString("value");
						// Parses and shows the sellers only when the reported count reaches the
						// current page offset.
						if (ParseJsonTools.getDataCount(jsonStr) >= currentPage * pageSize) {
							List<SellerInfo> sellerInfoList = new ParseJsonTools().parseSellerList(jsonStr, getActivity());
							markSellerPosition(sellerInfoList);
							// The category list is fetched again after every seller response,
							// including each one caused by a filter change.
							requestCategoryPropertyList();
						}
					} else {
						// A response with no bundle is treated as a failed connection.
						Toast.makeText(getActivity(), "服务器连接失败!",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == CATEGROYPROPERTYLIST) {
					if (bundle != null) {
						setCategoryPropertiesList(bundle);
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
	public BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		/**
		 * 点击标注时弹出商家名称气泡
		 */
		public boolean onMarkerClick(final Marker marker) {
			// The extra info was set in markSellerPosition, so only markers created there carry a
			// seller.
			final SellerInfo sellerInfo = (SellerInfo) marker.getExtraInfo().getSerializable("sellerInfo");
			// The bubble is a plain Button. Tapping it closes the bubble and opens the info panel
			// for this seller.
			Button button = new Button(getActivity());
			button.setBackgroundResource(R.drawable.popup);
			button.setText(sellerInfo.getShortname());
			final LatLng llBubble = marker.getPosition();
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.hideInfoWindow();
					markerInfo_layout.setVisibility(RelativeLayout.VISIBLE);
					markerInfoInit(sellerInfo);
				}
			});
			// The y offset of -47 moves the bubble away from the marker's anchor point so it sits
			// relative to the icon.
			InfoWindow mInfoWindow = new InfoWindow(button, llBubble,-47);
			mBaiduMap.showInfoWindow(mInfoWindow);
			return true;
		}
	};

	@Override
	public void setChangBrandId(int signid) {
		//接口回调,唤醒重新请求json
		this.signid = signid;
		// Passes the stored sort and yewu_id, so the filters set earlier stay in effect.
		requestJson(signid, sort, yewu_id);
	}
	@Override
	public void setChangSort(String sort) {
		this.sort = sort;
		//接口回调,唤醒重新请求json
		requestJson(signid, sort, yewu_id);
	}
	@Override
	public void setChangYeWuId(int yewu_id) {
		this.yewu_id = yewu_id;
		// Like the other setters, this sends nothing before the first location fix; that fix later
		// requests with the stored value.
		requestJson(signid, sort, yewu_id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView has to follow the fragment lifecycle, so onResume, onPause and onDestroy are
		// forwarded to it.
		mMapView.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.onDestroy();
		//请务必确保释放地图的图标资源
		mCurrentMarkerIcon = null;
		// Stops the location updates started in initBaiDuLocation.
		mLocClient.stop();
		// With mMapView set to null, onReceiveLocation ignores any fix that arrives after the view
		// is destroyed.
		mMapView = null;
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
