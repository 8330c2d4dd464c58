/*
 * Shows WenTiFilter items in a grid, one cell per filter, in list order.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.WenTiFilter;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

/**
 * 高发问题筛选对话框的网格，每格显示一个筛选项的名称（第一项是"全部"）
 */
public class GaoFaWenTiFilterAdapter extends ArrayAdapter<WenTiFilter> {

	public GaoFaWenTiFilterAdapter(Context context, ArrayList<WenTiFilter> tiFilters) {
		super(context, R.layout.gridview_item, R.id.textView1, tiFilters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base view first fills textView1 with the item's toString; the next line replaces
		// that with the property text.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.textView1)).setText(getItem(position).getProperty());
		return view;
	}
}
