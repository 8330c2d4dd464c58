/*
 * Supplies the rows of a list of operation-guide entries (CaoZuoZhiNan), choosing between two row
 * layouts. For each row, getView asks the database for a cached record that matches the entry's
 * category id. With no record, the row shows only the category name and thumbnail. With a record,
 * it also shows the cached title and content. Each row loads its thumbnail through the shared
 * image loader, and a click opens CaoZuoZhiNanFinalPage for a result. The click passes the car id
 * and category data, and also the cache id when a record exists.
 */
package com.fenmeza.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.CaoZuoZhiNan;
import com.fenmeza.Javabean.CaoZuoZhiNanCache;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CaoZuoZhiNanFinalPage;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CaoZuoZhiNanAdapter extends BaseAdapter {
	private List<CaoZuoZhiNan> caoZuoZhiNanList;
	private Context context;
	private MyCar myCar;
	/**
	 * Owned by the adapter: setData copies elements into this list, so later changes to the
	 * caller's list do not reach it.
	 */
	private List<CaoZuoZhiNanCache> caoZuoZhiNanCacheList = new ArrayList<CaoZuoZhiNanCache>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public CaoZuoZhiNanAdapter(Context context, List<CaoZuoZhiNan> list,
			MyCar myCar) {
		this.options = SetImageLoaderParameter.initImageLoaderParameter();
		this.context = context;
		this.caoZuoZhiNanList = list;
		this.myCar = myCar;
	}

	/**
	 * Clears and refills, then notifyDataSetChanged makes the list call getView again, which
	 * queries the database anew for each visible row.
	 */
	public void setData(List<CaoZuoZhiNanCache> caoZuoZhiNanCacheList) {
		this.caoZuoZhiNanCacheList.clear();
		this.caoZuoZhiNanCacheList.addAll(caoZuoZhiNanCacheList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count follows caoZuoZhiNanList only; the size of the cache list has no effect
		// here.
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
		// convertView is never reused and a fresh view is inflated on each call, so a recycled row
		// of one layout is never rebound as the other.
		View view = null;
		final CaoZuoZhiNan caoZuoZhiNan = caoZuoZhiNanList
				.get(position);
		String id = caoZuoZhiNan.getCategoryid();
		// The database lookup runs on every bind, on the thread that calls getView.
		DataBaseOperation dbo = new DataBaseOperation();
		final CaoZuoZhiNanCache cache = dbo
				.searchCaoZuoZhiNanCacheByID(context, id);
		// A null result means no cached record is stored for this category id.
		if (cache == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.caozuozhinan_item2, parent, false);
			TextView category_name = (TextView) view
					.findViewById(R.id.textView1);
			ImageView imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			category_name.setText(caoZuoZhiNan.getCategory());
			if (caoZuoZhiNan.getThumb_prefix().startsWith("/")) {
				Entity.getImageLoaderInstance().displayImage(
						"file://" +caoZuoZhiNan.getThumb_prefix()+"/"+ caoZuoZhiNan.getThumb_suffix(), imageView1, options,
						animateFirstListener);
				} else {
				Entity.getImageLoaderInstance().displayImage(
						caoZuoZhiNan.getThumb_prefix() + "/" + 120 + "/"
								+ caoZuoZhiNan.getThumb_suffix(), imageView1, options,
						animateFirstListener);
				}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 1 is used, and context is cast to Activity, so the adapter must
					// be built with an Activity context or the click throws ClassCastException.
					Intent i = new Intent(context,
							CaoZuoZhiNanFinalPage.class);
					i.putExtra("autoid", myCar.getCarInfoID());
					i.putExtra("categoryID", caoZuoZhiNan.getCategoryid());
					i.putExtra("Thumb_prefix", caoZuoZhiNan.getThumb_prefix());
					((Activity) context).startActivityForResult(i, 1);

				}
			});

		} else {
			// Cached branch: uses a different layout whose ids differ from those in the uncached
			// layout.
			view = LayoutInflater.from(context).inflate(
					R.layout.caozuozhinan_item, parent, false);
			TextView category_name = (TextView) view
					.findViewById(R.id.category_name);
			TextView operation_text = (TextView) view
					.findViewById(R.id.operation_text);
			TextView content_text = (TextView) view
					.findViewById(R.id.content_text);
			ImageView imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			category_name.setText(caoZuoZhiNan.getCategory());
			operation_text.setText(cache.getTitle());
			content_text.setText(cache.getContent());
			if (caoZuoZhiNan.getThumb_prefix().startsWith("/")) {
				Entity.getImageLoaderInstance().displayImage(
						"file://" +caoZuoZhiNan.getThumb_prefix()+"/"+ caoZuoZhiNan.getThumb_suffix(), imageView1, options,
						animateFirstListener);
				} else {
				Entity.getImageLoaderInstance().displayImage(
						caoZuoZhiNan.getThumb_prefix() + "/" + 120 + "/"
								+ caoZuoZhiNan.getThumb_suffix(), imageView1, options,
						animateFirstListener);
				}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,
							CaoZuoZhiNanFinalPage.class);
					i.putExtra("autoid", myCar.getCarInfoID());
					i.putExtra("categoryID", caoZuoZhiNan.getCategoryid());
					// Only this branch adds the cache id, so the target screen can tell whether a
					// cached record existed by whether this extra is present.
					i.putExtra("caoZuoZhiNanCacheID", cache.getId());
					i.putExtra("Thumb_prefix", caoZuoZhiNan.getThumb_prefix());
					((Activity) context).startActivityForResult(i, 1);

				}
			});
		
		}
		
		return view;
	}

}
