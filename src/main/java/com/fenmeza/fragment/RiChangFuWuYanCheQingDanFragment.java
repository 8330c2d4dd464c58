/*
 * Lets the user tick off five inspection checklist items and shows a completeness percentage. Each
 * row layout click goes to calculate with the name of its checkbox, which flips that checkbox and
 * moves score by 20. The clear button resets score and unticks every box. checkBoxMap ties the
 * names used by the click handler to the CheckBox views, so both must use the same keys.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmeza.assistant.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 验车清单
 */
public class RiChangFuWuYanCheQingDanFragment extends Fragment {
	CheckBox checkbox_1;
	CheckBox checkbox_2;
	CheckBox checkbox_3;
	CheckBox checkbox_4;
	CheckBox checkbox_5;
	private Map<String, CheckBox> checkBoxMap;
	/**
	 * Equal to 20 times the number of ticked boxes as long as boxes change only through calculate
	 * and clearScore, so it runs from 0 to 100 in steps of 20.
	 */
	private int score;
	TextView wanzhengdu_text;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.richangfuwu_yanche_qingdan, container, false);
		wanzhengdu_text = (TextView) view.findViewById(R.id.wanzhengdu_text);
		view.findViewById(R.id.layout_1).setOnClickListener(clickListener);
		view.findViewById(R.id.layout_2).setOnClickListener(clickListener);
		view.findViewById(R.id.layout_3).setOnClickListener(clickListener);
		view.findViewById(R.id.layout_4).setOnClickListener(clickListener);
		view.findViewById(R.id.layout_5).setOnClickListener(clickListener);
		view.findViewById(R.id.clear_button).setOnClickListener(clickListener);
		checkbox_1 = (CheckBox) view.findViewById(R.id.checkbox_1);
		checkbox_2 = (CheckBox) view.findViewById(R.id.checkbox_2);
		checkbox_3 = (CheckBox) view.findViewById(R.id.checkbox_3);
		checkbox_4 = (CheckBox) view.findViewById(R.id.checkbox_4);
		checkbox_5 = (CheckBox) view.findViewById(R.id.checkbox_5);
		checkBoxMap = new HashMap<String, CheckBox>();
		checkBoxMap.put("checkbox_1", checkbox_1);
		checkBoxMap.put("checkbox_2", checkbox_2);
		checkBoxMap.put("checkbox_3", checkbox_3);
		checkBoxMap.put("checkbox_4", checkbox_4);
		checkBoxMap.put("checkbox_5", checkbox_5);
		return view;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_1:
				calculate("checkbox_1");
				break;
			case R.id.layout_2:
				calculate("checkbox_2");
				break;
			case R.id.layout_3:
				calculate("checkbox_3");
				break;
			case R.id.layout_4:
				calculate("checkbox_4");
				break;
			case R.id.layout_5:
				calculate("checkbox_5");
				break;
			case R.id.clear_button:
				clearScore();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 进行计算
	 * 
	 * @param checkboxName
	 */
	public void calculate(String checkboxName) {
		// The box's current state decides the direction: ticking boxes 1, 3 and 5 gives 60%, then
		// unticking box 3 gives 40%.
		CheckBox cb = checkBoxMap.get(checkboxName);
		if (cb.isChecked()) {
			cb.setChecked(false);
			score -= 20;
			wanzhengdu_text.setText(score + "" + "%");
		} else {
			cb.setChecked(true);
			score += 20;
			wanzhengdu_text.setText(score + "" + "%");
		}
	}

	/**
	 * 清空计算结果
	 */
	public void clearScore() {
		// score is reset before the boxes so the label shows 0% at once. setChecked below does not
		// go through calculate, so it does not move score again.
		score = 0;
		wanzhengdu_text.setText(score + "" + "%");
		Set<String> set = checkBoxMap.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			CheckBox cb = checkBoxMap.get(it.next());
			cb.setChecked(false);
		}
	}

}
