/*
 * Shows the user's saved cars, one row each with the car's name, its plate and mileage, a brand
 * logo and a marker for the current car. setMyCarList copies the given list and loads the logo
 * lookup map. It must run before the list is drawn, because getView reads that map for every row.
 * It does not call notifyDataSetChanged, so the caller refreshes the list itself. Tapping a row's
 * settings icon opens MyCarCompileMyCar for that car.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.MyCarCompileMyCar;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.assistant.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 个人中心车辆管理适配器
 * 
 * */
public class MyCarListAdapter extends BaseAdapter {

	public ArrayList<MyCar> arrayList = new ArrayList<MyCar>();// 数据列表

	public Context context;// 上下文对象

	/**
	 * Maps keys made of s plus a brand ID to raw resource IDs; it stays null until setMyCarList
	 * runs.
	 */
	private Map<String, Integer> map = null;// 车型Logo文件地址

	public MyCarListAdapter(Context context) {

		this.context = context;

	}

	/**
	 * 设置数据源
	 * 
	 * */
	public void setMyCarList(ArrayList<MyCar> aList) {

		// Copying into the adapter's own list keeps later changes to the caller's list from
		// reaching the rows until the next call.
		arrayList.clear();
		arrayList.addAll(aList);

		GetResourceImage gri = new GetResourceImage();

		map = gri.getRawImage();

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;

		if (convertView == null) {

			viewholder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycar_listitem, parent, false);
			viewholder.myCarName = (TextView) convertView
					.findViewById(R.id.mycar_name);
			viewholder.rightImage = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewholder.carlogo = (ImageView) convertView
					.findViewById(R.id.carlogo);
			viewholder._name = (TextView) convertView.findViewById(R.id._name);
			viewholder.setting_but = (ImageView) convertView.findViewById(R.id.setting_but);//跳转车型编辑界面
			
			convertView.setTag(viewholder);

		} else {

			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// final so the settings click listener below keeps the car bound at this position.
		final MyCar myCar = arrayList.get(position);
		
		viewholder.myCarName.setText(myCar.getName());
		// Default text, replaced below when a plate or a positive mileage exists.
		viewholder._name.setText("未设置");
		// 车牌号和里程
		String _nameStr = null;
		// A plate P with 5000 km shows "P 5000KM", no plate with 5000 km shows "5000KM", and a
		// plate with zero mileage shows just P; with neither, the default text stays.
		if (myCar.getChepai() != null && !"".equals(myCar.getChepai())) {
			_nameStr = myCar.getChepai();

			if (myCar.getTotalDistance() > 0) {
				_nameStr += " " + myCar.getTotalDistance() + "KM";
			}

		} else if (myCar.getTotalDistance() > 0) {
			_nameStr = myCar.getTotalDistance() + "KM";
		}

		if (_nameStr != null) {
			viewholder._name.setText(_nameStr);//显示车牌号，与里程
		}

		// 读取车型logo
		InputStream isBM = context.getApplicationContext().getResources()
				.openRawResource(map.get("s" + myCar.getBrandID()));

		// The logo key is s plus the brand ID, so brand 12 reads the raw resource mapped under
		// s12, and the stream is decoded straight into a bitmap.
		viewholder.carlogo.setImageBitmap(BitmapFactory.decodeStream(isBM));

		// 选中与未选中
		if (myCar.getIsCurrentCar() == 0) {// 未选中
			
			// 0 marks a car that is not current, and any other value shows the selected icon.
			viewholder.rightImage.setImageDrawable(context.getResources().getDrawable(R.drawable.setcar_chk_icon));

		}else{//选中
			
			
			viewholder.rightImage.setImageDrawable(context.getResources().getDrawable(R.drawable.setcar_chknow_icon));
			
			
		}
		
		//车型设置
		viewholder.setting_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The car travels as a Serializable inside a Bundle under the key mycar, and that
				// Bundle under the key bundle, so the editing screen must read both keys.
				Intent intent = new Intent(context,MyCarCompileMyCar.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mycar", myCar);
				intent.putExtra("bundle",bundle);
				 
				context.startActivity(intent);
				
				
			}
		});

		return convertView;
	}

	public class ViewHolder {

		public TextView myCarName;

		public ImageView rightImage;

		public ImageView carlogo;

		public TextView _name;
		
		public ImageView setting_but;

	}

}
