package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.Province;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

/**
 * 选择城市：省为组，省下的市为子项
 */
public class ChoiceCityExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Province> provinceList;

	public ChoiceCityExpandableListViewAdapter(Context context, ArrayList<Province> provinceList) {
		this.context = context;
		this.provinceList = provinceList;
	}

	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return provinceList.get(groupPosition).getCityList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return provinceList.get(groupPosition).getCityList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(provinceList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.textview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(provinceList.get(groupPosition).getCityList().get(childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
