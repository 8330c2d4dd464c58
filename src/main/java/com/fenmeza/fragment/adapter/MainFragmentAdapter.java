/*
 * Pages through the user's cars in a ViewPager, one page per car with its brand logo and name.
 * setData replaces the list and notifies the pager. instantiateItem inflates a page, adds it to
 * the container and returns the page itself, which isViewFromObject then matches by identity.
 * Every page uses this adapter as its click listener, and onClick starts MyCarActivity for a
 * result through the hosting MainActivity, so the context must be that activity.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
 * viewpage设置，当点击adapter实现，设置我的爱车
 */
public class MainFragmentAdapter extends PagerAdapter implements
		View.OnClickListener {
	Context context;
	Map<String, Integer> map;
	ArrayList<MyCar> myCarsList = new ArrayList<MyCar>();

	public MainFragmentAdapter(Context context, Map<String, Integer> map) {
		this.context = context;
		this.map = map;
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the passed list do not
	 * reach the pager until setData is called again.
	 */
	public void setData(ArrayList<MyCar> myCarsLists) {
		this.myCarsList.clear();
		this.myCarsList.addAll(myCarsLists);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myCarsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the inflated view itself as
		// the page key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Log.d("MainFragmentAdapter", "viewpage  adapter 加载");
		View view = LayoutInflater.from(context).inflate(
				R.layout.mian_remind_viewpage_adapter_item, null, false);
		ImageView myCarLogo = (ImageView) view.findViewById(R.id.mycar_logo);
		TextView myCarName = (TextView) view.findViewById(R.id.my_car_text);
		MyCar myCar = myCarsList.get(position);
		// The logo is looked up by "s" plus the brand ID; for example, brand 3 reads the raw
		// resource stored under "s3".
		InputStream inputStream = context.getApplicationContext().getResources()
				.openRawResource(map.get("s" + myCar.getBrandID()));
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		myCarLogo.setImageBitmap(bitmap);
		myCarName.setText(myCar.getName());
		// onClick ignores which view was clicked, so every page opens the same car screen.
		view.setOnClickListener(this);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MyCarActivity.class);
		((MainActivity) context).startActivityForResult(intent,
				MyCarActivity.MyCarCode);
	}
}
