/*
 * Fills a list with the check schedule. Each CHANGGUI row becomes a header row for its period,
 * followed by one plain row per check, in array order, through VariableLayoutAdapter.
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

/**
 * 常规检查：按检查周期分组的日常检查项目
 */
public class RiChangFuWuJianChaChangGuiFragment extends Fragment {

	/** 每组第一项是周期标题，其后是该周期要检查的项目 */
	private static final String[][] CHANGGUI = {
			{ "每次出车前", "检查轮胎外观和气压", "检查灯光和喇叭", "检查车下有无漏油漏水", "调整后视镜和座椅" },
			{ "每周", "检查机油液位", "检查冷却液液位", "检查玻璃水", "检查制动液液位", "检查轮胎磨损" },
			{ "每月", "检查蓄电池", "检查雨刷器", "检查备胎气压", "清洁空调滤清器" },
			{ "每5000公里", "更换机油和机油滤清器", "检查刹车片厚度", "轮胎换位", "检查传动皮带" } };

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.richangfuwu_jiancha_jidu_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView1);
		VariableLayoutAdapter adapter = new VariableLayoutAdapter(getActivity());
		// Positions run on across groups, so headers land at 0, 5, 11 and 16 and the list has 21
		// rows.
		for (String[] group : CHANGGUI) {
			adapter.addSeparatorItem(group[0]);
			for (int i = 1; i < group.length; i++) {
				adapter.additem(group[i]);
			}
		}
		listView.setAdapter(adapter);
		return view;
	}
}
