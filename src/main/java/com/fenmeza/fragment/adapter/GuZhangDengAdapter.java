/*
 * Shows Lamp items in a grid. Each cell loads its icon by address through the shared image loader,
 * and tapping it opens a dialog with the lamp's title and content.
 */
package com.fenmeza.fragment.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.Lamp;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 故障灯网格：图标和名称，点击显示故障灯的说明
 */
public class GuZhangDengAdapter extends ArrayAdapter<Lamp> {

	private DisplayImageOptions options = SetImageLoaderParameter.initImageLoaderParameter();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/** 离线数据的 image_prefix 已是 file:// 路径，没有尺寸目录 */
	private boolean isDown = false;

	public GuZhangDengAdapter(Context context, ArrayList<Lamp> lamps) {
		super(context, R.layout.image_text_griditem, R.id.textView1, lamps);
	}

	/**
	 * Set this before rows are drawn; cells already on screen keep their old image address until
	 * they are drawn again.
	 */
	public void isDown(boolean isDown) {
		this.isDown = isDown;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Lamp lamp = getItem(position);
		((TextView) view.findViewById(R.id.textView1)).setText(lamp.getTitle());
		// The address is prefix, path part, suffix: with prefix p and suffix s, data with isDown
		// false gives p/120/s and data with isDown true gives p/s.
		Entity.getImageLoaderInstance().displayImage(
				lamp.getImage_prefix() + (isDown ? "/" : "/120/") + lamp.getImage_suffix(),
				(ImageView) view.findViewById(R.id.imageView1), options, animateFirstListener);
		// The listener is set on every call, so a recycled cell opens the lamp of its current
		// position, captured in the final local.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext()).setTitle(lamp.getTitle())
						.setMessage(lamp.getContent()).setPositiveButton("确定", null).show();
			}
		});
		return view;
	}
}
