/*
 * Shows content items as rows of title, summary and thumbnail, and opens FinalPageActivity3 with
 * the tapped item. setData replaces the adapter's own copy of the items and redraws. getView
 * inflates a fresh row per call and builds the thumbnail URL from the item's image path and name
 * for the shared image loader from Entity.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.activity.FinalPageActivity3;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class RiChangFuWuFinalPageAdapter2 extends BaseAdapter{
	private Context context;
	private List<ContentFinalPage> list = new ArrayList<ContentFinalPage>();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	String SDpath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public RiChangFuWuFinalPageAdapter2(Context context)
	{
		this.context=context;
		options = SetImageLoaderParameter.initImageLoaderParameter();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	public void setData(List<ContentFinalPage> list)
	{
		this.list.clear();
		// Elements are copied into this adapter's list, so the caller may keep changing its own
		// list afterwards. A null argument throws after the clear has already run.
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(context).inflate(R.layout.jingtongaiche_shouyeitem, parent,false);
		TextView title_tv=(TextView) view.findViewById(R.id.title);
		TextView summy_tv=(TextView) view.findViewById(R.id.summary);
		ImageView imageView=(ImageView) view.findViewById(R.id.imageView1);
		final ContentFinalPage contentFinalPage=list.get(position);
		title_tv.setText(contentFinalPage.getTitle());
		summy_tv.setText(contentFinalPage.getSummary());
		// absolute URL or path relative to the site
		if(contentFinalPage.getImage_path().startsWith("http"))
		{
			// Image path P with name b.jpg loads P/160/b.jpg.
			Entity.getImageLoaderInstance().displayImage(contentFinalPage.getImage_path()+"/160/"+contentFinalPage.getImage_name(),imageView, options, animateFirstListener);
		}else
		{
			// Every other path, including a local one that starts with a slash, goes after the
			// site host. For example, /upload/img with b.jpg gives the host followed by
			// /upload/img/160/b.jpg.
			Entity.getImageLoaderInstance().displayImage("http://www.autoservice.example"+contentFinalPage.getImage_path()+"/160/"+contentFinalPage.getImage_name(), imageView, options, animateFirstListener);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,FinalPageActivity3.class);
				// The whole item is passed under the contentFinalPage key for the detail screen to
				// read.
				intent.putExtra("contentFinalPage", contentFinalPage);
				context.startActivity(intent);
			}
		});
		return view;
	}

}
