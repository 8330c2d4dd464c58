/*
 * Keeps every row in one list in insertion order and records which positions are headers. The view
 * type, the layout chosen and the recycling of rows all follow from that set of positions.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.assistant.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 分组文字列表：分组标题行（textview_item3）后跟它的条目行（textview_item），按加入顺序显示
 */
public class VariableLayoutAdapter extends BaseAdapter {

	/**
	 * These values are the view types and must stay within 0 to getViewTypeCount() minus 1.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_SEPARATOR = 1;
	private ArrayList<String> itemList = new ArrayList<String>();
	/** 分组标题在 itemList 中的位置 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private Context context;

	public VariableLayoutAdapter(Context context) {
		this.context = context;
	}

	public void additem(String item) {
		itemList.add(item);
		// Each add notifies the list, so filling n rows sends n change notifications.
		notifyDataSetChanged();
	}

	public void addSeparatorItem(String item) {
		itemList.add(item);
		// Headers are always appended, so their position is the new last index; a header added
		// after five rows sits at 5.
		mSeparatorsSet.add(itemList.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// With two types, the list recycles header and item views separately, so a given
		// convertView already has the layout of its position's type.
		return 2;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					getItemViewType(position) == TYPE_SEPARATOR ? R.layout.textview_item3 : R.layout.textview_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(itemList.get(position));
		return convertView;
	}
}
