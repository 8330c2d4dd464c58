/*
 * Lists the user's saved cars from the local database and keeps the adapter in step with it:
 * onResume reloads the list, a tap marks the tapped car as current and publishes it through Entity
 * and EventBus, and a long-press offers deletion. Deleting removes the car and its reminders
 * locally, cancels the alarms of its alert items, posts a sticky refresh event and, when a user id
 * is saved, asks the server to delete it too. A footer row opens the brand picker, and closing the
 * screen posts a sticky MyCarActivityEvent.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.MyCarActivityEvent;
import com.fenmeza.apptools.AlarmClock;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.MyCarListAdapter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyCarActivity extends Activity{

	private ListView myCarList;
	private MyCarListAdapter carListAdapter;
	public static int MyCarCode = 33;
	/**
	 * Replaced wholesale on every reload and first filled in onResume, which runs before the list
	 * can be tapped; both listeners use it to turn list positions into cars.
	 */
	private ArrayList<MyCar> myCars;

	public OnClickListener chooseCarLayoutListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MyCarActivity.this,MyCarCarBrandActivity.class);
			MyCarActivity.this.startActivity(intent);
		}
	};

	public OnClickListener backImageView = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	public OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The footer sits after the car rows, so its position equals myCars.size(): with 3
			// cars, rows 0 to 2 are cars and a tap on row 3 is ignored here.
			if(myCars.size()>0){
				if(position<myCars.size()){
					DBControl dbControl = DBControl.getDbControlInstence(MyCarActivity.this);
					dbControl.clearMyCarState();
					dbControl.changeMyCarState(myCars.get(position).getId());
					// The reloaded list is read again at position below, so readMyCar must keep the
					// same order for the position to still point at the tapped car.
					myCars = dbControl.readMyCar();
					carListAdapter.setMyCarList(myCars);
					carListAdapter.notifyDataSetChanged();
					Entity.setMyCar(myCars.get(position));
					// A plain post reaches only the subscribers registered at this moment, unlike
					// the sticky posts used on delete and destroy.
					EventBus.getDefault().post(myCars.get(position));
				}
			}
		}
	};

	public OnCreateContextMenuListener contextMenuListener = new OnCreateContextMenuListener()
	{
		public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) 
		{
			menu.setHeaderTitle("是否删除?");
			// Item ids 1 and 2 are what onContextItemSelected switches on; only 1 has a case
			// there, so choosing 2 just closes the menu.
			menu.add(0, 1, 0, "删除");
			menu.add(0, 2, 0, "取消");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);
		ImageView backImage = (ImageView)findViewById(R.id.back_imageView);
		backImage.setOnClickListener(backImageView);
		myCarList = (ListView)findViewById(R.id.myCar_List);
		myCarList.setOnItemClickListener(itemClickListener);
		carListAdapter = new MyCarListAdapter(MyCarActivity.this);
		myCarList.setOnCreateContextMenuListener(contextMenuListener);
		LayoutInflater inflater =LayoutInflater.from(MyCarActivity.this);
		View addCarLayout = inflater.inflate(R.layout.addcar_layout,null,false);
		addCarLayout.findViewById(R.id.choose_car).setOnClickListener(chooseCarLayoutListener);
		PushAgent.getInstance(MyCarActivity.this).onAppStart();
		// The footer is added before setAdapter, which older Android releases require for footer
		// views.
		myCarList.addFooterView(addCarLayout);
		myCarList.setAdapter(carListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCarActivity"); 
		MobclickAgent.onResume(this);  
		DBControl dbControl = DBControl.getDbControlInstence(this);
		System.out.println("重新刷新数据");
		// Reloading on each resume picks up a car added through the brand picker when the user
		// comes back to this screen.
		myCars = dbControl.readMyCar();
		carListAdapter.setMyCarList(myCars);
		carListAdapter.notifyDataSetChanged();
	}



	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int listId=(int) info.id;
		// the footer ("add car") row has no car behind it
		if(listId<0 || listId>=myCars.size()){
			return super.onContextItemSelected(item);
		}
		// Taken before the list is reloaded, so its ids stay usable after the car is gone from
		// myCars.
		MyCar myCar = myCars.get(listId);

		switch(item.getItemId()) 
		{
		case 1:
			DBControl dbControl = DBControl.getDbControlInstence(MyCarActivity.this);
			dbControl.deleteMyCar(myCar.getId());
			myCars = dbControl.readMyCar();
			
			carListAdapter.setMyCarList(myCars);
			carListAdapter.notifyDataSetChanged();
			AlarmClock alarmClock = new AlarmClock();
			// Cancels the scheduled alarm of each alert item tied to this car, matched by car id
			// and cancelled by the item's tag.
			for (AlertItems alertItems : new DataBaseOperation().readAllAlertItems(MyCarActivity.this)) {
				if (alertItems.getMyCarID() == myCar.getId())
					alarmClock.cancleAlarmClock(MyCarActivity.this, alertItems.getTag());
			}
			dbControl.deleteRemind(myCar.getId());
			// Sticky, so a subscriber that registers later still receives the refresh.
			EventBus.getDefault().postSticky(new EventBusRefreshUI(true));
			SharedPreferences userInfo = MyCarActivity.this.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
			String userID = userInfo.getString("FenmeZaUserID", "");
			// With no saved user id, the car is removed locally only.
			if(!"".equals(userID)){
				RequestServices rs = new RequestServices();
				RequestParams params = new RequestParams();
				params.put("uid", userID);
				// The server is sent the car's info id, not the local id used for the database
				// deletes above.
				params.put("autoid", myCar.getCarInfoID());
				rs.getJsonObjectPost(MyCarActivity.this, "http://api.autoassist.example/userCar/deleteUserCar.json", params, handler,17476, null);
			}
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().postSticky(new MyCarActivityEvent(-1));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCarActivity"); 
		MobclickAgent.onPause(this);
	}
	
	Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
		};
	};
}
