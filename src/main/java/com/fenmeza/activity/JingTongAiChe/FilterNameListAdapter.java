/*
 * Shows a fixed array of strings, one per row of the textview_item layout, and reuses rows through
 * a holder kept in each view's tag.
 */
package com.fenmeza.activity.JingTongAiChe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.assistant.R;

public class FilterNameListAdapter extends BaseAdapter{
	private Context context;
	private String[] filterName;
	
	/**
	 * The array is kept as passed; a null array would make getCount throw.
	 */
	public FilterNameListAdapter(Context context,String[] filterName){
		this.context=context;
		this.filterName=filterName;
	}

	public int getCount() {
		return filterName.length;
	}

	public Object getItem(int position) {
		return filterName[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler=null;
		View view=null;
		// Only a new row is inflated and given a holder; a recycled row reuses the one in its tag.
		if(convertView==null){
			viewHodler=new ViewHodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.textview_item, parent, false);
			viewHodler.textView=(TextView) convertView.findViewById(R.id.textView1);
			view=convertView;
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
			view=convertView;
		}
		// Set on every bind, so a recycled row never shows an older string.
		viewHodler.textView.setText(filterName[position]);
		return view;
	}
	
	public class ViewHodler{
		TextView textView;
	}

}
