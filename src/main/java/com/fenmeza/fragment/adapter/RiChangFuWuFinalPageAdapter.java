/*
 * Shows content items as rows of title, summary and thumbnail, and opens FinalPageActivity for the
 * tapped item. setData copies the given items into the adapter's own list and triggers a redraw,
 * so later changes to the caller's list only appear after another setData call. getView inflates a
 * fresh row on each call. It picks one of three image URL forms from the item's image path and
 * passes it to the shared loader from Entity, using the options built in the constructor.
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
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class RiChangFuWuFinalPageAdapter extends BaseAdapter{
	private Context context;
	private List<ContentFinalPage> list = new ArrayList<ContentFinalPage>();
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	String SDpath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public RiChangFuWuFinalPageAdapter(Context context)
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
		// A null argument throws NullPointerException here, after the old items have already been
		// cleared, which leaves the list empty.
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
		// absolute URL, local file, or path relative to the site
		if(contentFinalPage.getImage_path().startsWith("http"))
		{
			// For an absolute path, the size segment goes before the name: image path P with name
			// b.jpg loads P/160/b.jpg. The image path must be non-null, since startsWith is called
			// on it.
			Entity.getImageLoaderInstance().displayImage(contentFinalPage.getImage_path()+"/160/"+contentFinalPage.getImage_name(),imageView, options, animateFirstListener);
		}else if(contentFinalPage.getImage_path().startsWith("/"))
		{
			Entity.getImageLoaderInstance().displayImage("file:///"+contentFinalPage.getImage_path()+"/"+contentFinalPage.getImage_name(), imageView, options, animateFirstListener);
		}else
		{
			// Any other path is appended straight after the site host, followed by /160/ and the
			// name.
			Entity.getImageLoaderInstance().displayImage("http://www.autoservice.example"+contentFinalPage.getImage_path()+"/160/"+contentFinalPage.getImage_name(), imageView, options, animateFirstListener);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,FinalPageActivity.class);
				// The tapped item itself travels as the contentFinalPage extra, so its type must
				// be one an Intent can carry.
				intent.putExtra("contentFinalPage", contentFinalPage);
				context.startActivity(intent);
			}
		});
		return view;
	}

}
