/*
 * Lists the car series of one brand, mixing header strings with CarSeries rows. Entries are
 * appended in order through additem or addSeparatorItem. Header indices go into a sorted set that
 * getItemViewType consults to choose between two row layouts. A tap on a series row opens
 * MyCarCarInfoActivity2 with the series' ID and name.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.CarSeries;
import com.fenmeza.activity.MyCarCarInfoActivity2;
import com.fenmeza.assistant.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class MyCarCarSeriesAdapter2 extends BaseAdapter{
	
	private final int TYPE_ITEM=0;
	private final int TYPE_SEPARATOR=1;
	private final int TYPE_COUNT=2;
	private ArrayList<Object> itemList=new ArrayList<Object>();
	private Context context;
	private int brandID;
	/**
	 * Records which indices are headers. Because entries are only appended, each recorded index
	 * keeps pointing at its header.
	 */
	private TreeSet mSeparatorsSet = new TreeSet();
	
	public MyCarCarSeriesAdapter2(Context context, int brandID){
		this.context=context;
		this.brandID=brandID;
	}
	
	public void additem(Object item){
		itemList.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * The index is computed after the add; in an empty list, the first header is recorded as 0.
	 */
	public void addSeparatorItem(Object item) {
        itemList.add(item);
        // save separator position
        mSeparatorsSet.add(itemList.size() - 1);
        notifyDataSetChanged();
    }
	
	@Override
	public int getViewTypeCount() {
		// Two view types ensure a recycled header view is only reused for a header, so the holder
		// and casts below match.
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
	public View getView(final int posion, View convertView, ViewGroup parent) {
		final int type=getItemViewType(posion);
		// The new holder survives only when a view is inflated; for a recycled view it is swapped
		// for the holder in the tag.
		ViewHolder viewHolder=new ViewHolder();
		switch (type) {
		case TYPE_ITEM:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.textview_item, null, false);
				viewHolder.textView=(TextView)convertView.findViewById(R.id.textView1);
				// Entries at non-header positions must be CarSeries, and header entries must be
				// Strings, for these casts to succeed.
				viewHolder.textView.setText(((CarSeries)itemList.get(posion)).getName());
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
				viewHolder.textView.setText(((CarSeries)itemList.get(posion)).getName()); 
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tap looks up the entry at the position captured when this row was last
					// bound.
					CarSeries carSeries=(CarSeries) itemList.get(posion);
					Intent intent=new Intent(context, MyCarCarInfoActivity2.class);
					intent.putExtra("seriesID", carSeries.getId());
					intent.putExtra("seriesName", carSeries.getName());
					context.startActivity(intent);

				}
			});
			
			break;
		case TYPE_SEPARATOR:
			if(convertView==null){						
				convertView=LayoutInflater.from(context).inflate(R.layout.textview_item3, null, false);
				viewHolder.textView=(TextView)convertView.findViewById(R.id.textView1);
				viewHolder.textView.setText((String)itemList.get(posion));
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder=(ViewHolder) convertView.getTag();
				viewHolder.textView.setText((String)itemList.get(posion));
			}			
			break;
		}	
		return convertView;
	}
	public class ViewHolder{
		public TextView textView;
	}
}
