package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.PropertyList1;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

/**
 * 故障筛选：二级属性为组，其下的三级属性为子项
 */
public class FilterGuzhangExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<PropertyList1> propertyList1s;

	public FilterGuzhangExpandableListViewAdapter(Context context, ArrayList<PropertyList1> propertyList1s) {
		this.context = context;
		this.propertyList1s = propertyList1s;
	}

	@Override
	public int getGroupCount() {
		return propertyList1s.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return propertyList1s.get(groupPosition).getPropertyList1s().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return propertyList1s.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return propertyList1s.get(groupPosition).getPropertyList1s().get(childPosition);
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
		((TextView) convertView.findViewById(R.id.textView1)).setText(propertyList1s.get(groupPosition).getProperty());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.textview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(propertyList1s.get(groupPosition).getPropertyList1s().get(childPosition).getProperty());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
