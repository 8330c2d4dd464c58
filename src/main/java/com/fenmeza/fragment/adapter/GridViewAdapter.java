/*
 * Shows each PropertyList1's property text in a grid cell, reading the list passed to the
 * constructor.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.PropertyList1;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so getCount reflects the caller's list as it stands at each
	 * call.
	 */
	ArrayList< PropertyList1> propertyList1s;
	Context context;

	public GridViewAdapter( Context context,
		ArrayList<PropertyList1> propertyList1s) {
		this.context = context;
		 this.propertyList1s = propertyList1s;
	}

	@Override
	public int getCount() {
		return propertyList1s.size();
	}

	@Override
	public Object getItem(int position) {
		return propertyList1s.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new gridview_item is inflated for every position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.gridview_item, parent, false);
		PropertyList1 propertyList1 = propertyList1s
				.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		// Only the property text is bound, and textView1 must exist in the layout.
		textView.setText(propertyList1.getProperty());
		return convertView;
	}

}
