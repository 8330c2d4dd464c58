/*
 * Feeds a list of article cards to a list view, each card with a title, a summary, a remote
 * thumbnail and an optional brand logo. The constructor stores the items and the user's brand ID,
 * and it builds the image options and a name-to-raw-resource map once. getView then binds each
 * recycled row through its holder. A row shows the logo only when the article's sign ID equals the
 * stored brand ID. Tapping a row opens FinalPageActivity with that article as an extra.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 *精通爱车，首页adapter
 */
public class JingTongAiCheShouYeAdapter extends BaseAdapter {

	private Context context;
	private List<ContentFinalPage> contentFinalPages=null;
	/**
	 * Maps keys of the form "s" plus a brand ID to raw resource IDs; getView reads only the entry
	 * for the stored brand ID.
	 */
	private Map<String, Integer> map=null;
	private DisplayImageOptions options; 
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private int  mycarbrandID=0;
	public JingTongAiCheShouYeAdapter(Context context, List<ContentFinalPage> contentFinalPages, int mycarbrandID){
		this.context=context;
		this.contentFinalPages=contentFinalPages;
		this.mycarbrandID=mycarbrandID;
		options=SetImageLoaderParameter.initImageLoaderParameter();
		GetResourceImage getResourceImage=new GetResourceImage();
		map=getResourceImage.getRawImage();	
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
		// Reuses convertView when the list offers one, so the inflate and findViewById calls run
		// only for new rows, and recycled rows read their holder back from the tag.
		View view=convertView;
		final ViewHodler viewHodler;
		if(view==null){
			viewHodler=new ViewHodler();
			view=LayoutInflater.from(context).inflate(R.layout.jingtongaiche_shouyeitem, parent, false);
			viewHodler.imageView=(ImageView)view.findViewById(R.id.imageView1);
			viewHodler.myCarLogo=(ImageView)view.findViewById(R.id.mycar_logo);
			viewHodler.title=(TextView)view.findViewById(R.id.title);
			viewHodler.summary=(TextView)view.findViewById(R.id.summary);
			view.setTag(viewHodler);
		}else {
			viewHodler=(ViewHodler) view.getTag();
		}	
		final ContentFinalPage contentFinalPage=contentFinalPages.get(position);
		viewHodler.title.setText(contentFinalPage.getTitle());
		viewHodler.summary.setText(contentFinalPage.getSummary());
		// The thumbnail URL is the site root, then the image path, a fixed "/160/" segment and the
		// image name; for example, path "/img/a" and name "b.jpg" give root + "/img/a/160/b.jpg".
		Entity.getImageLoaderInstance().displayImage("http://www.autoshop.example"+contentFinalPage.getImage_path()+"/160/"+contentFinalPage.getImage_name(), viewHodler.imageView, options, animateFirstListener);
		// The sign ID is parsed as an integer before the comparison; for brand 7, a match opens
		// the raw resource stored under key "s7".
		if(mycarbrandID==Integer.valueOf(contentFinalPage.getSign_id())){
			viewHodler.myCarLogo.setVisibility(View.VISIBLE);
			InputStream inputStream=context.getApplicationContext().getResources().openRawResource(map.get("s"+mycarbrandID));
			Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
			viewHodler.myCarLogo.setImageBitmap(bitmap);
		}else {
			// Both branches set visibility because a recycled row may still show the logo from the
			// position it held before.
			viewHodler.myCarLogo.setVisibility(View.INVISIBLE);
		}
		// A new listener is attached on each bind, so the click carries the article of the current
		// position and not the article the recycled view first showed.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FinalPageActivity.class);
				intent.putExtra("contentFinalPage", contentFinalPage);
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	public class ViewHodler{
		ImageView imageView;
		ImageView myCarLogo;
		TextView title;
		TextView summary;
	}

}
