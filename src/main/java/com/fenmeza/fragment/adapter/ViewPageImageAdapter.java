/*
 * Supplies the pages of an image carousel, one ImageView per JiaoDianTu item. setData replaces the
 * adapter's copy of the items and notifies the pager. instantiateItem builds the page, starts the
 * image load, adds the page to the container and returns the view itself as the page key. That is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View to remove
 * it. Tapping the first page opens ChunJieBaoDianActivity; any other page opens WebViewActivity
 * with the item's title and url.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmeza.Javabean.JiaoDianTu;
import com.fenmeza.activity.ChunJieBaoDianActivity;
import com.fenmeza.activity.WebViewActivity;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ViewPageImageAdapter extends PagerAdapter {
	Context context;
	
	private DisplayImageOptions options; // 显示图片的配置
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	private ArrayList<JiaoDianTu> imagePathList=new ArrayList<JiaoDianTu>();
	LayoutInflater inflater;

	public ViewPageImageAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return imagePathList.size();
	}

	public void setData(ArrayList<JiaoDianTu> list)
	{
		this.imagePathList.clear();
		this.imagePathList.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		final ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); // 布局参数
		imageView.setLayoutParams(params);
		// The image URL is the item's path, a slash and its name, with no size segment added.
		final JiaoDianTu jiaoDianTu=imagePathList.get(position);
		//加载图片
		Entity.getImageLoaderInstance().displayImage(jiaoDianTu.getImage_path()+"/"+jiaoDianTu.getImage_name(),imageView, options, animateFirstListener);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is chosen by position, not by item content, so whichever item sits
				// first always opens the same fixed screen.
				if(position==0)
				{
					Intent intent=new Intent(context,ChunJieBaoDianActivity.class);
					context.startActivity(intent);
				}else
				{
					Intent intent=new Intent(context,WebViewActivity.class);
					intent.putExtra("title_name", jiaoDianTu.getTitle());
					intent.putExtra("url", jiaoDianTu.getUrl());
					context.startActivity(intent);
				}
				
			}
		});
		// The pager expects instantiateItem to attach the page itself; destroyItem undoes this
		// with removeView.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
