/*
 * Binds the user's cars to a list-style view, one row per car with its brand logo and name.
 * setData copies in the given list and notifies observers. getView reuses rows through a holder
 * kept in the view's tag. A tap on any row asks the hosting MainActivity to start MyCarActivity
 * for a result, so the adapter's context has to be that activity.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.MyCarActivity;
import com.fenmeza.assistant.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * viewFlow适配器adapter
 */
public class MainViewFlowAdapter extends BaseAdapter {

	Context context;
	Map<String, Integer> map;
	ArrayList<MyCar> myCarsList=new ArrayList<MyCar>();
	public MainViewFlowAdapter(Context context, Map<String, Integer> map){
		this.context = context;
		this.map = map;	
	}
	
	public void setData(ArrayList<MyCar> myCars){
		this.myCarsList.clear();
		this.myCarsList.addAll(myCars);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myCarsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the car, so callers of getItem receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// New rows are inflated and tagged with their holder; recycled rows skip the lookups and
		// only rebind below.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.mian_remind_viewpage_adapter_item, parent, false);
			viewHolder.myCarLogo = (ImageView) view.findViewById(R.id.mycar_logo);
			viewHolder.myCarName = (TextView) view.findViewById(R.id.my_car_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The logo lookup uses "s" plus the brand ID, so brand 5 reads the resource under "s5";
		// the map needs an entry for every brand shown.
		MyCar myCar = myCarsList.get(position);
		InputStream inputStream = context.getApplicationContext().getResources()
				.openRawResource(map.get("s" + myCar.getBrandID()));
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		viewHolder.myCarLogo.setImageBitmap(bitmap);
		viewHolder.myCarName.setText(myCar.getName());
		// The listener does not use the position, so every row leads to the same car screen.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCarActivity.class);
				((MainActivity)context).startActivityForResult(intent,
						MyCarActivity.MyCarCode);
			}
		});
	
		return view;
	}
public class ViewHolder {
	ImageView myCarLogo;
	TextView myCarName;
}
}
