/*
 * Shows two-line entries, each with a checkbox whose checked state lives in checkStateMap keyed by
 * position rather than in the views, so recycled rows show the right state. getView records false
 * for any position not yet in the map, and setCheckBoxState flips one position and refreshes.
 * setState switches every checkbox background between the custom checkbox drawable and the grey
 * icon.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmeza.assistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 提醒消除设置适配器
 */

public class RemindItemDisposeAdapter extends BaseAdapter {

	/**
	 * Picks the checkbox background for all rows; getView reads it on each bind.
	 */
	boolean flag;

	ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Public so callers can read or supply which positions are checked.
	 */
	public Map<Integer, Boolean> checkStateMap = new HashMap<Integer, Boolean>();

	Context context;

	public RemindItemDisposeAdapter(Context context,
			ArrayList<Map<String, String>> list) {

		this.context = context;
		// The rows are copied once at construction, and no method replaces them afterwards.
		this.list.addAll(list);

	}

	public void setState(boolean flag) {
		this.flag = flag;
		notifyDataSetChanged();
	}

	public void setCheckBoxState(int index) {

		// The position must already be in the map, which holds for any row getView has drawn;
		// position 2 stored as false, for example, becomes true.
		if (checkStateMap.get(index) == true) {
			checkStateMap.put(index, false);
		} else {
			checkStateMap.put(index, true);
		}
		notifyDataSetChanged();
	}

	public void setCheckBoxStateMap(Map<Integer, Boolean> checkStateMap) {

		// The given map is used directly, not copied, and no refresh is triggered here.
		this.checkStateMap = checkStateMap;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;

		if (convertView == null) {

			viewholder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.remind_dispose_item, null, false);
			viewholder.title1 = (TextView) convertView
					.findViewById(R.id.title1);
			viewholder.title2 = (TextView) convertView
					.findViewById(R.id.title2);

			viewholder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);

			convertView.setTag(viewholder);

		} else {

			viewholder = (ViewHolder) convertView.getTag();

		}

		if (checkStateMap.containsKey(position)) {

			viewholder.checkBox.setChecked(checkStateMap.get(position)
					.booleanValue());

		} else {

			viewholder.checkBox.setChecked(false);
			// Recording false here puts every drawn position into the map, which setCheckBoxState
			// relies on.
			checkStateMap.put(position, false);
		}

		Map<String, String> datamap = list.get(position);

		viewholder.title1.setText(datamap.get("title1"));
		viewholder.title2.setText(datamap.get("title2"));

		// true gives the custom checkbox drawable, false the grey icon, applied to every row on
		// the next refresh.
		if (flag) {
			viewholder.checkBox
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.custom_checkbox));
		} else {
			viewholder.checkBox
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.remind_item_icon_gray));
		}

		return convertView;
	}

	public class ViewHolder {
		TextView title1;

		TextView title2;

		CheckBox checkBox;
	}

}
