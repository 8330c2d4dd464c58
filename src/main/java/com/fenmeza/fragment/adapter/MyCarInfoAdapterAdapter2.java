/*
 * Backs a list of car models grouped under header rows. Callers append rows with additem or
 * addSeparatorItem, and the index of each header is recorded so getItemViewType can tell the two
 * row kinds apart. Item rows hold CarInfo objects and header rows hold Strings, so the order of
 * calls decides which cast getView applies at each position. Tapping a model row builds a MyCar
 * marked as current and stores it locally. It then creates its alarms, shares it through Entity,
 * closes the hosting activity and, when a user ID is saved, sends it to the server.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.CarInfo;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.FristLoginActivity;
import com.fenmeza.activity.MyCarCarInfoActivity2;
import com.fenmeza.apptools.AutoCreateAlarm;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 车型适配器
 * 
 * */
public class MyCarInfoAdapterAdapter2 extends BaseAdapter {
	/**
	 * The view types are 0 and 1. Every value getItemViewType returns must stay below TYPE_COUNT,
	 * here 2, so the list can keep a separate recycle pool for each layout.
	 */
	private final int TYPE_ITEM = 0; // 条目类型
	private final int TYPE_SEPARATOR = 1; // 分割线
	private final int TYPE_COUNT = TYPE_SEPARATOR + 1; // 条目类型总数

	private ArrayList<Object> itemList = new ArrayList<Object>(); // 条目集合
	/**
	 * Holds the list indexes of header rows. Rows are only ever appended, so an index stays valid
	 * once it is recorded.
	 */
	private TreeSet mSeparatorsSet = new TreeSet();

	private Context context;// 上下文对象
	String seriesName;// 汽车系列名称

	/**
	 * 构造方法
	 * 
	 * */
	public MyCarInfoAdapterAdapter2(Context context, String seriesName) {
		this.context = context;
		this.seriesName = seriesName;
	}

	/**
	 * 添加条目
	 * 
	 * */
	public void additem(Object obj) {
		itemList.add(obj);
		notifyDataSetChanged();
	}

	/**
	 * 添加分割符
	 * 
	 * */
	public void addSeparatorItem(Object str) {
		itemList.add(str);
		// The header was just appended, so its index is size minus one; after two model rows, for
		// example, the first header lands at index 2.
		mSeparatorsSet.add(itemList.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {

		// With headers recorded at 0 and 3, positions 1 and 2 bind as model rows and position 3
		// binds as a header.
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);// 获得条目类型
		// This fresh holder is only used when a view is inflated; a recycled view comes from the
		// pool of the same type, so its tagged holder matches the layout.
		ViewHolder holder = new ViewHolder();
		switch (type) {
		case TYPE_ITEM:// 当条目类型为0时显示的布局
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.textview_item, null, false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView.setText(((CarInfo) itemList.get(position))
						.getName());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.textView.setText(((CarInfo) itemList.get(position))
						.getName());

			}
			// A new listener is attached on every bind, so the closure captures the position now
			// shown rather than the one the recycled view first displayed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					CarInfo carInfo = (CarInfo) itemList.get(position);
					
					DataBaseOperation db = new DataBaseOperation();
					MyCar mycar = new MyCar();
					// The id is the current time in whole seconds, cast to int.
					mycar.setId((int)(System.currentTimeMillis()/1000));
					mycar.setCarInfo(carInfo.getName());
					mycar.setCarInfoID(carInfo.getId());
					mycar.setName(seriesName);// 设置汽车名称
					// clearnMyCarState is called before insertMyCar, so whatever it resets applies
					// to earlier rows and not to this newly written car.
					mycar.setIsCurrentCar(1);
					mycar.setSeriesID(carInfo.getSeriesID());
					mycar.setBrandID(carInfo.getBrandID());
					db.clearnMyCarState(context);
					db.insertMyCar(context, mycar);// 添加车型到数据库
					
					AutoCreateAlarm autoAddAlarm= new AutoCreateAlarm(context, mycar);
					autoAddAlarm.run();
					Entity.setMyCar(mycar);
					((MyCarCarInfoActivity2) context).finish();
					// finish only marks the activity to close, so the context is still usable for
					// the upload and for starting FristLoginActivity.
					upLoadMyCar(mycar);//上传到服务器上
					Intent intent = new Intent(context,
							FristLoginActivity.class);
					context.startActivity(intent);
					
				}
				 
			});
			
			
			break;
		case TYPE_SEPARATOR:// 显示的布局
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.textview_item2, null, false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView.setText((String) itemList.get(position));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.textView.setText((String) itemList.get(position));
			}
			break;

		default:
			break;
		}
		return convertView;
	};

	/**
	 * Holds the single TextView that both layouts expose under the same id.
	 */
	public class ViewHolder// 封装控件的类
	{
		public TextView textView; // 显示静态内容

	}
	
	/**
	 * 上传车型到服务器上
	 * 
	 * */
	public void upLoadMyCar(MyCar myCar) {
		SharedPreferences sp = context.getSharedPreferences("AppSetting",
				Context.MODE_PRIVATE);
		String uer_id = sp.getString("FenmeZaUserID", "");// 取出用户ID
		// Nothing is sent when the stored user ID is missing, since the default then matches the
		// compared value.
		if (!"".equals(uer_id)) {// 判断用户是都登陆了账号
			String carcode;// 车牌号
			// A null plate becomes an empty value instead of the text null that encodeParam would
			// otherwise produce.
			if (myCar.getChepai() == null) {
				carcode = "";
			} else {
				carcode = myCar.getChepai();
			}
			// Numeric fields are appended as they are, while text fields pass through encodeParam
			// so spaces and non-ASCII names survive in the query; nickname and seriesclassname
			// both carry the name taken from seriesName.
			String strURL = "http://api.carservice.example/userCar/createUserCar.json?uid="
					+ encodeParam(uer_id)
					+ "&autoid="
					+ myCar.getCarInfoID()
					+ "&signid="
					+ myCar.getBrandID()
					+ "&seriesclassid="
					+ myCar.getSeriesID()
					+ "&autoname="
					+ encodeParam(myCar.getCarInfo())
					+ "&milage="
					+ myCar.getTotalDistance()
					+ "&petrol="
					+ myCar.getAVG_Econ()
					+ "&carcard="
					+ encodeParam(carcode)
					+ "&cardate="
					+ encodeParam(myCar.getCarData())
					+ "&nickname="
					+ encodeParam(myCar.getName())
					+ "&seriesclassname=" + encodeParam(myCar.getName());
			RequestServices rs = new RequestServices();
			// The handler given here ignores every message, so the server reply changes nothing on
			// screen.
			rs.getJsonObjectGetByPull(context, strURL, handler, null, 209715, null);
		}

	}

	/**
	 * String.valueOf turns null into the text null before encoding, and UTF-8 is always supported,
	 * so the fallback to the raw string is not expected to run.
	 */
	static String encodeParam(Object value) {
		String str = String.valueOf(value);
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
	
	
	// 消息处理器
		Handler handler = new Handler() {
			// Left empty, so messages from the upload request are dropped.
			@Override
			public void handleMessage(Message msg) {

			}
		};

}
