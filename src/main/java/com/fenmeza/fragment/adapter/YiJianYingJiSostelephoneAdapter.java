/*
 * Lists Sostelephone entries, filling each row with its short name, telephone and description. The
 * adapter keeps the caller's list itself rather than a copy, and getView reuses row views through
 * a ViewHoder stored in the view's tag.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.Sostelephone;
import com.fenmeza.assistant.R;

import java.util.ArrayList;

public class YiJianYingJiSostelephoneAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Sostelephone> sostelephoneList;

	public YiJianYingJiSostelephoneAdapter(Context context,
			ArrayList<Sostelephone> sostelephoneList) {
		super();
		this.context = context;
		// Held by reference, so changes the caller makes to this list show up once the view is
		// redrawn. The list must not be null, since getCount reads its size.
		this.sostelephoneList = sostelephoneList;
	}

	@Override
	public int getCount() {
		return sostelephoneList.size();
	}

	@Override
	public Object getItem(int position) {

		return sostelephoneList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHoder viewHoder = null;
		if (view == null) {

			viewHoder = new ViewHoder();

			view = LayoutInflater.from(context).inflate(
					R.layout.yijianyingji_sostelephone_adapter_item, parent,
					false);

			viewHoder.name = (TextView) view.findViewById(R.id.name);
			viewHoder.tel = (TextView) view.findViewById(R.id.tel);

			viewHoder.decp = (TextView) view.findViewById(R.id.decp);

			view.setTag(viewHoder);

		} else {

			// A recycled row already holds its looked-up text views in the tag, so only the texts
			// are reset for the new position.
			viewHoder = (ViewHoder) view.getTag();
		}

		Sostelephone sostelephone = sostelephoneList.get(position);

		viewHoder.name.setText(sostelephone.getShortname());

		viewHoder.tel.setText(sostelephone.getTelephone());

		viewHoder.decp.setText(sostelephone.getDesp());

		return view;
	}

	public class ViewHoder {
		TextView name;
		TextView tel;
		TextView decp;
		ImageView rightImage;
	}

}
