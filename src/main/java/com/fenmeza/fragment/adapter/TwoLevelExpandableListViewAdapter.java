/*
 * Base for two-level expandable lists. The group list is held by reference, children are looked up
 * through children() on every count and child request, and text() turns a group or child into the
 * row's text. Groups use expandable_group_item and children use textview_item, and both layouts
 * need a TextView with id textView1.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenmeza.assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表：每组一行文字，其下的子项各一行文字
 */
public abstract class TwoLevelExpandableListViewAdapter<G, C> extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<G> groups;

	public TwoLevelExpandableListViewAdapter(Context context, ArrayList<G> groups) {
		this.context = context;
		this.groups = groups;
	}

	/** 组下的子项 */
	protected abstract List<C> children(G group);

	/** 组或子项显示的文字 */
	protected abstract String text(Object item);

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children() must not return null here, or size() throws; the list it returns is read live
		// on each call.
		return children(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so child ids repeat across groups; hasStableIds answers false
		// to match.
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
		return row(R.layout.expandable_group_item, getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(R.layout.textview_item, getChild(groupPosition, childPosition), convertView, parent);
	}

	/**
	 * Reuses convertView when one is given, so the text is set on every call, not only after
	 * inflating.
	 */
	private View row(int layout, Object item, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(text(item));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
