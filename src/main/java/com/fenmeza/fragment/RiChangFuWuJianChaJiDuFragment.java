/*
 * Shows a sectioned checklist of vehicle inspection items for each season. createData builds a map
 * from each season heading to its list of items. onCreateView flattens that map into the list
 * adapter as one separator row per season, followed by that season's item rows, then attaches the
 * adapter to the ListView. The data is fixed in code and is rebuilt every time the view is
 * created.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.VariableLayoutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 各个季度应该重点检查的项目
 */
public class RiChangFuWuJianChaJiDuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.richangfuwu_jiancha_jidu_fragment, container,
				false);
		ListView listView = (ListView) view.findViewById(R.id.listView1);
		VariableLayoutAdapter adapter = new VariableLayoutAdapter(getActivity());
		// Seasons reach the adapter in the HashMap's iteration order, which does not follow the
		// order createData puts them in. Items within a season keep their list order.
		Map<String, ArrayList<String>> map = createData();
		Set<Entry<String, ArrayList<String>>> set = map.entrySet();
		Iterator<Entry<String, ArrayList<String>>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, ArrayList<String>> entry = it.next();
			// The separator must be added before its items so that each item row falls under its
			// own season heading.
			adapter.addSeparatorItem(entry.getKey());
			ArrayList<String> item = entry.getValue();
			for (String str : item) {
				adapter.additem(str);
			}
		}
		listView.setAdapter(adapter);
		return view;
	}

	public Map<String, ArrayList<String>> createData() {
		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		ArrayList<String> chunjiList = new ArrayList<String>();
		chunjiList.add("检查车身漆面");
		chunjiList.add("检查发动机舱");
		chunjiList.add("检查底盘");
		chunjiList.add("检查车辆悬挂系统");
		map.put("春季", chunjiList);
		ArrayList<String> xiajiList = new ArrayList<String>();
		xiajiList.add("检查空调系统");
		xiajiList.add("检查密封性和排水");
		xiajiList.add("检查底盘");
		xiajiList.add("检查漏油");
		xiajiList.add("检查玻璃水和雨刷器");
		xiajiList.add("检查水路");
		map.put("夏季", xiajiList);
		ArrayList<String> qiujiList = new ArrayList<String>();
		qiujiList.add("检查车辆灯光");
		qiujiList.add("检查空调风道");
		map.put("秋季", qiujiList);
		ArrayList<String> dongjiList = new ArrayList<String>();
		dongjiList.add("检查机油");
		dongjiList.add("检查防冻液");
		dongjiList.add("检查玻璃水");
		dongjiList.add("检查暖风系统");
		map.put("冬季", dongjiList);
		return map;
	}

}
