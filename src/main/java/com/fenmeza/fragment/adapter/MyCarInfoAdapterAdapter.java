/*
 * Lists the car models of one series, with header strings between CarInfo rows, and turns a tapped
 * model into the user's current car. Entries are appended with additem or addSeparatorItem, and a
 * sorted set of header indices selects the row layout. A tap builds a MyCar, resets the
 * current-car state, stores the car and creates alarms for it, and then publishes it through
 * Entity. It then finishes the hosting MyCarCarInfoActivity, uploads the car when a user ID is
 * saved, and opens MyCarActivity, so the context must be that activity.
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
import com.fenmeza.activity.MyCarActivity;
import com.fenmeza.activity.MyCarCarInfoActivity;
import com.fenmeza.apptools.AutoCreateAlarm;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;

import java.util.ArrayList;
import java.util.TreeSet;

public class MyCarInfoAdapterAdapter extends BaseAdapter{
	
	private final int TYPE_ITEM=0;
	private final int TYPE_SEPARATOR=1;
	private final int TYPE_COUNT=2;
	private ArrayList<Object> itemList=new ArrayList<Object>();
	private Context context;
	private TreeSet mSeparatorsSet = new TreeSet();
	/**
	 * Serves as the display name of every car created from this list.
	 */
	String seriesName;
	/**
	 * Passed to the upload request in upLoadMyCar as its message target.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {

		};
	};
	
	public MyCarInfoAdapterAdapter(Context context, String seriesName){
		this.context=context;
		this.seriesName=seriesName;
	}
	
	public void additem(Object item){
		itemList.add(item);
		notifyDataSetChanged();
	}
	
	public void addSeparatorItem(Object item) {
        itemList.add(item);
        // save separator position
        mSeparatorsSet.add(itemList.size() - 1);
        notifyDataSetChanged();
    }
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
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
		final int type=getItemViewType(position);
		// Used only for newly inflated views; recycled views read their holder from the tag
		// instead.
		ViewHolder viewHolder=new ViewHolder();
		switch (type) {
		case TYPE_ITEM:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.textview_item, null, false);
				viewHolder.textView=(TextView)convertView.findViewById(R.id.textView1);
				// Non-header entries must be CarInfo and header entries must be Strings for these
				// casts to hold.
				viewHolder.textView.setText(((CarInfo)itemList.get(position)).getName());
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
				viewHolder.textView.setText(((CarInfo)itemList.get(position)).getName()); 
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CarInfo carInfo = (CarInfo) itemList.get(position);
					DataBaseOperation dbo=new DataBaseOperation();
					MyCar myCar=new MyCar();
					// The ID is the current time in whole seconds; for example, 5,432 ms since the
					// epoch gives 5.
					myCar.setId((int)(System.currentTimeMillis()/1000L));
					myCar.setCarInfo(carInfo.getName());
					myCar.setCarInfoID(carInfo.getId());
					myCar.setName(seriesName); //需要处理下字符问题，太长了
					myCar.setIsCurrentCar(1);
					myCar.setSeriesID(carInfo.getSeriesID());
					myCar.setBrandID(carInfo.getBrandID());
					// The reset runs before the insert, so it does not touch the new car flagged
					// as current above.
					dbo.clearnMyCarState(context);
					dbo.insertMyCar(context, myCar);
					AutoCreateAlarm autoCreateAlarm= new AutoCreateAlarm(context, myCar);
					autoCreateAlarm.run();
					// finish only schedules the activity to close, so the upload and the activity
					// start below still run within this click.
					Entity.setMyCar(myCar);
					((MyCarCarInfoActivity)context).finish();
					upLoadMyCar(myCar);   //是否登录根据SharedPreference "FenmeZaUserID"判断，为空则不上传
					Intent intent=new Intent(context, MyCarActivity.class);
					context.startActivity(intent);
				}
			});
			break;
		case TYPE_SEPARATOR:
			if(convertView==null){						
				convertView=LayoutInflater.from(context).inflate(R.layout.textview_item2, null, false);
				viewHolder.textView=(TextView)convertView.findViewById(R.id.textView1);
				viewHolder.textView.setText((String)itemList.get(position));
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder=(ViewHolder) convertView.getTag();
				viewHolder.textView.setText((String)itemList.get(position));
			}			
			break;
		}	
		return convertView;
	}
	/**
	 * Builds the create-car request as a query string and hands it, together with this adapter's
	 * handler, to RequestServices. This happens only when the "AppSetting" preferences hold a
	 * non-empty "FenmeZaUserID"; the empty default means the upload is skipped.
	 */
	public void upLoadMyCar(MyCar myCar){
		SharedPreferences preferences = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
		String uid = preferences.getString("FenmeZaUserID", "");
		//是否登陆了的唯一标志“”
		if( !"".equals(uid)){
			// 车牌号为空时用空串
			String checkNumber = myCar.getChepai();
			if( null == checkNumber){
				checkNumber = "";
			}
			// Text values are URL-encoded, and any null field other than chepai appears as the
			// text "null". getName() fills both nickname and seriesclassname.
			String createUserCarUrl = "http://api.autoshop.example/userCar/createUserCar.json"+"?uid="+MyCarInfoAdapterAdapter2.encodeParam(uid)+"&autoid="+myCar.getCarInfoID()+"&signid="+myCar.getBrandID()+"&seriesclassid="+
					myCar.getSeriesID()+"&autoname="+MyCarInfoAdapterAdapter2.encodeParam(myCar.getCarInfo())+"&milage="+myCar.getTotalDistance()+"&petrol="+myCar.getAVG_Econ()+"&carcard="+MyCarInfoAdapterAdapter2.encodeParam(checkNumber)+"&cardate="+
					MyCarInfoAdapterAdapter2.encodeParam(myCar.getCarData())+"&nickname="+MyCarInfoAdapterAdapter2.encodeParam(myCar.getName())+"&seriesclassname="+
					MyCarInfoAdapterAdapter2.encodeParam(myCar.getName());
			RequestServices services= new RequestServices();
			services.getJsonObjectGetByPull(context, createUserCarUrl, handler, null, 209715, null);
		}
		
	}
	public class ViewHolder{
		public TextView textView;
	}
}
