/*
 * Shows provinces as groups and each province's city list as their children, on the shared
 * two-level adapter.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;

import com.fenmeza.Javabean.City;
import com.fenmeza.Javabean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：省为组，省下的市为子项
 */
public class ChoiceCityExpandableListViewAdapter extends TwoLevelExpandableListViewAdapter<Province, City> {

	public ChoiceCityExpandableListViewAdapter(Context context, ArrayList<Province> provinceList) {
		super(context, provinceList);
	}

	@Override
	protected List<City> children(Province province) {
		return province.getCityList();
	}

	@Override
	protected String text(Object item) {
		// The base class passes both groups and children here, so the runtime type decides which
		// name is shown.
		return item instanceof Province ? ((Province) item).getName() : ((City) item).getName();
	}
}
