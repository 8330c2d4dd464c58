/*
 * Shows HowToDo items in a grid. title_1 is the cell text and the icon is loaded by address
 * through the shared image loader, with display options and listener created once per adapter.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.HowToDo;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 一键应急"怎么办"网格：图标和标题（点击由 YiJianYingJiActivity 处理）
 */
public class YiJianYingJiShouYeAdapter extends ArrayAdapter<HowToDo> {

	private DisplayImageOptions options = SetImageLoaderParameter.initImageLoaderParameter();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public YiJianYingJiShouYeAdapter(Context context, ArrayList<HowToDo> howToDoList) {
		super(context, R.layout.image_text_griditem, R.id.textView1, howToDoList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses or inflates image_text_griditem and fills textView1 with toString;
		// the title then replaces that text.
		View view = super.getView(position, convertView, parent);
		HowToDo howToDo = getItem(position);
		((TextView) view.findViewById(R.id.textView1)).setText(howToDo.getTitle_1());
		// images 是图片地址（http://、assets:// 或 file://）
		Entity.getImageLoaderInstance().displayImage(howToDo.getImages(),
				(ImageView) view.findViewById(R.id.imageView1), options, animateFirstListener);
		return view;
	}
}
