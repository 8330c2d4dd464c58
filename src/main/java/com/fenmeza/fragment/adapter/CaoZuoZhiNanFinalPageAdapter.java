/*
 * Supplies the rows of a list of operation-guide entries, each row showing operation text, content
 * text and two remote images. getView recycles rows through a ViewHodler stored as the view tag,
 * so findViewById runs only when a row is first inflated. Images go through the shared image
 * loader with one set of display options and a fade-in listener.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.CaoZuoZhiNan;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CaoZuoZhiNanFinalPageAdapter extends BaseAdapter{
    Context context;
   ArrayList<CaoZuoZhiNan>caoZuoZhiNanList;
   private DisplayImageOptions options;
   private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
   int index;
   
public CaoZuoZhiNanFinalPageAdapter(Context context,ArrayList<CaoZuoZhiNan>caoZuoZhiNanList,int index)
{
this.context=context;
this.caoZuoZhiNanList=caoZuoZhiNanList;
this.index=index;
options=SetImageLoaderParameter.initImageLoaderParameter();
}
	@Override
	public int getCount() {
		return caoZuoZhiNanList.size();
	}

	@Override
	public Object getItem(int position) {
		return caoZuoZhiNanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused; only when it is null is a new row inflated and its
		// holder built.
		View view = convertView;
		CaoZuoZhiNan caoZuoZhiNan = caoZuoZhiNanList.get(position);
		ViewHodler viewHodler;
		if (view == null) {
			viewHodler = new ViewHodler();
			view = LayoutInflater.from(context).inflate(
					R.layout.caozuozhinan_finalpage_item, parent, false);
			viewHodler.operation_text = (TextView) view
					.findViewById(R.id.operation_text);

			viewHodler.content_text = (TextView) view
					.findViewById(R.id.content_text);
			viewHodler.imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			viewHodler.imageView2 = (ImageView) view
					.findViewById(R.id.imageView2);
			// Storing the holder as the tag lets the else branch recover the child views of a
			// recycled row without looking them up again.
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) view.getTag();
		}
		

		viewHodler.operation_text.setText(caoZuoZhiNan.getOperation());
		viewHodler.content_text.setText(caoZuoZhiNan.getContent());
		// The thumbnail URL gets a "120" size segment and the main image a "160" segment: prefix
		// "p" with suffix "a.jpg" gives "p/120/a.jpg" and "p/160/a.jpg". Unlike the category list,
		// this adapter has no local-file branch.
		Entity.getImageLoaderInstance().displayImage(
				caoZuoZhiNan.getThumb_prefix1() + "/" + 120 + "/"
						+ caoZuoZhiNan.getThumb_suffix1(),
				viewHodler.imageView1, options, animateFirstListener);
		Entity.getImageLoaderInstance().displayImage(
				caoZuoZhiNan.getImage_prefix() + "/" + 160 + "/"
						+ caoZuoZhiNan.getImage_suffix(), viewHodler.imageView2,
				options, animateFirstListener);
		return view;
	}

	/**
	 * Caches the four child views of one row so that rebinding only sets text and starts the image
	 * loads.
	 */
	public class ViewHodler
	{
		ImageView imageView1,imageView2;
		TextView operation_text,content_text;
	}
}
