/*
 * Lists AlertItems as rows showing each item's name beside a fixed action label, inside the
 * WoCheZhuDeFen screen. getView reuses row views through a ViewHolder kept in the view's tag, and
 * tapping any row sets that screen's result code and closes it.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.activity.WoCheZhuDeFen;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

public class WoScoreAdapter extends BaseAdapter {

	private ArrayList<AlertItems> alertItems = new ArrayList<AlertItems>();
	private Context context;

	public class ViewHolder {
		public TextView item_name;
		public TextView isSetting;
	}

	public WoScoreAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Copies the given items into the adapter's own list. It does not notify the view, so the
	 * caller requests a redraw afterwards.
	 */
	public void setData(ArrayList<AlertItems> typelist) {
		alertItems.clear();
		alertItems.addAll(typelist);
	}
	@Override
	public int getCount() {
		return alertItems.size();
	}

	@Override
	public Object getItem(int position) {
		return alertItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = LayoutInflater.from(context).inflate(
					R.layout.wo_score_list_item, parent, false);
			holder.item_name = (TextView) v.findViewById(R.id.item_name);
			holder.isSetting = (TextView) v.findViewById(R.id.isSetting);
			v.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		AlertItems item = alertItems.get(position);
		holder.item_name.setText(item.getNameText());
		holder.isSetting.setText("去处理");
		// The context passed to the constructor must be the WoCheZhuDeFen activity for this cast
		// to hold. Every row does the same thing, whichever item is tapped.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((WoCheZhuDeFen)context).setResult(WoCheZhuDeFen.WoCheZhuDeFenCode);
				((WoCheZhuDeFen)context).finish();
				
			}
		});

		return v;
	}
}
