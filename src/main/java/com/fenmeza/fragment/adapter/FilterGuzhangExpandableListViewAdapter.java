/*
 * Shows property entries as groups with their nested property lists as children; both levels are
 * PropertyList1.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;

import com.fenmeza.Javabean.PropertyList1;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障筛选：二级属性为组，其下的三级属性为子项
 */
public class FilterGuzhangExpandableListViewAdapter extends TwoLevelExpandableListViewAdapter<PropertyList1, PropertyList1> {

	public FilterGuzhangExpandableListViewAdapter(Context context, ArrayList<PropertyList1> propertyList1s) {
		super(context, propertyList1s);
	}

	@Override
	protected List<PropertyList1> children(PropertyList1 group) {
		return group.getPropertyList1s();
	}

	@Override
	protected String text(Object item) {
		// Both levels share one type, so a single cast serves groups and children alike.
		return ((PropertyList1) item).getProperty();
	}
}
