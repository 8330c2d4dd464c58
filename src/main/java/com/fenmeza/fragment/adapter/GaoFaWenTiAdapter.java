/*
 * Lists ContentFinalPage articles, each row with a thumbnail, a title, a summary, and a brand logo
 * from a raw resource. The logo shows only when the article's sign id matches the brand of the car
 * known at construction. Callers replace the list with setDownToRefresh or append a page with
 * setUpToRefresh. Tapping a row opens FinalPageActivity with that article.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 高发问题的适配器 */

public class GaoFaWenTiAdapter extends BaseAdapter {

	private Context context;

	private List<ContentFinalPage> contentFinalPages = new ArrayList<ContentFinalPage>();

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Brand id of Entity.getMyCar(), read once in the constructor. It stays -1 when there is no
	 * car at that point and is not updated afterwards.
	 */
	private int mycarbrandID = -1;

	/**
	 * Raw resource ids from GetResourceImage, looked up by "s" followed by the brand id.
	 */
	private Map<String, Integer> map;

	public GaoFaWenTiAdapter(Context context) {
		this.context = context;
		MyCar myCar = Entity.getMyCar();
		if (myCar != null) {
			mycarbrandID = myCar.getBrandID();
		}
		options = SetImageLoaderParameter.initImageLoaderParameter();
		GetResourceImage getResourceImage = new GetResourceImage();
		map = getResourceImage.getRawImage();
	}

	/**
	 * Empties the backing list without notifyDataSetChanged, so the view only changes at the next
	 * refresh call.
	 */
	public void clearData() {
		contentFinalPages.clear();
	}

	public void setDownToRefresh(List<ContentFinalPage> contentFinalPagelist) {
		contentFinalPages.clear();
		contentFinalPages.addAll(contentFinalPagelist);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing items to load a further page; duplicates are kept as given.
	 */
	public void setUpToRefresh(List<ContentFinalPage> contentFinalPagelist) {
		contentFinalPages.addAll(contentFinalPagelist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contentFinalPages.size();
	}

	@Override
	public Object getItem(int position) {

		return contentFinalPages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jingtongaiche_shouyeitem, parent, false);
			viewHodler.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHodler.myCarLogo = (ImageView) convertView
					.findViewById(R.id.mycar_logo);
			viewHodler.title = (TextView) convertView.findViewById(R.id.title);
			viewHodler.summary = (TextView) convertView
					.findViewById(R.id.summary);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final ContentFinalPage contentFinalPage = contentFinalPages
				.get(position);
		viewHodler.title.setText(contentFinalPage.getTitle());
		viewHodler.summary.setText(contentFinalPage.getSummary());

		// Paths that already start with http are used as they are, and other paths get the fixed
		// host in front. In both cases "/160/" and the image name follow, so path "/img/a" with
		// name "b.jpg" loads the host plus "/img/a/160/b.jpg".
		if (contentFinalPage.getImage_path().startsWith("http")) {
			Entity.getImageLoaderInstance().displayImage(
					contentFinalPage.getImage_path() + "/160/"
							+ contentFinalPage.getImage_name(),
					viewHodler.imageView, options, animateFirstListener);
		} else {
			Entity.getImageLoaderInstance().displayImage(
					"http://www.autohelper.example" + contentFinalPage.getImage_path()
							+ "/160/" + contentFinalPage.getImage_name(),
					viewHodler.imageView, options, animateFirstListener);
		}

		// The sign id string is parsed to an int for the comparison. With brand id 12, the logo is
		// read from the raw resource stored under key "s12".
		if (mycarbrandID == Integer.valueOf(contentFinalPage.getSign_id())) {
			viewHodler.myCarLogo.setVisibility(View.VISIBLE);
			InputStream in = context.getApplicationContext().getResources()
					.openRawResource(map.get("s" + mycarbrandID));
			viewHodler.myCarLogo.setImageBitmap(BitmapFactory.decodeStream(in));
		} else {
			// INVISIBLE rather than GONE keeps the logo's space. Setting it here also clears a
			// logo left on a recycled row.
			viewHodler.myCarLogo.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on each bind so a recycled row opens the article it now shows.
		// putExtra needs ContentFinalPage to be Serializable or Parcelable.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FinalPageActivity.class);
				intent.putExtra("contentFinalPage", contentFinalPage);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHodler {
		ImageView myCarLogo;
		ImageView imageView;
		TextView title;
		TextView summary;
	}
}
