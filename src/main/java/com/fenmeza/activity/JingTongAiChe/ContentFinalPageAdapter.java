/*
 * Holds a growing list of ContentFinalPage items and binds each one to a row showing title,
 * summary, a network thumbnail and, only when the item's sign id equals the brand id given at
 * construction, a brand logo read from a raw resource. setXListViewUpdata either replaces or
 * extends the list and then notifies the ListView to redraw. Clicking a row stores that item in a
 * static field and opens FinalPageActivity with the item as an extra, and setData later hands the
 * stored item to any GetContentFinalPageData callback.
 */
package com.fenmeza.activity.JingTongAiChe;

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
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 
 * @describe：服务器数据解析并更新至Listview 的item数据通过此类控制
 */
public class ContentFinalPageAdapter extends BaseAdapter{
	
	public static final String XLISTVIEWCONTENT="XListViewContent";
	private Context context;
	private DisplayImageOptions options;
	/**
	 * One listener instance is shared by every row's image request.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private List<ContentFinalPage> contentList = new ArrayList<ContentFinalPage>();
	/**
	 * Keys take the form "s" plus a brand id, as built in getView; a brand with no entry makes the
	 * logo lookup fail.
	 */
	private Map<String, Integer> map = null;//品牌LOGO对应的raw资源ID
	//序列化传值时用到
	private static ContentFinalPage currentxListViewContent;
	/**
	 * Compared against each item's sign id to decide whether the logo is shown.
	 */
	int mycarbrandID;
	int mycarSeriesID;
	/**
	 * The logo map is built once here, so getView only does lookups.
	 */
	public ContentFinalPageAdapter(Context context,int mycarSeriesID
			,int mycarbrandID){
		this.context = context;
		this.mycarSeriesID=mycarSeriesID;
		this.mycarbrandID=mycarbrandID;
		GetResourceImage brandLogo=new GetResourceImage();
		map=brandLogo.getRawImage();
	}
	
	/**
	 * A refresh replaces the rows and a load-more appends them: with 7 rows shown, appending 7
	 * gives 14, while refreshing with 7 leaves 7. An empty list on refresh clears the rows.
	 */
	public void setXListViewUpdata(List<ContentFinalPage> contents,boolean isOnRefresh){
		if(isOnRefresh){
			contentList.clear();
			contentList.addAll(contents);
		}else{
			contentList.addAll(contents);
		}
		// Needed so the ListView calls getCount and getView again with the new contents.
		notifyDataSetChanged();
		
	}
	
	public int getCount() {
		return contentList.size();

	}

	public Object getItem(int position) {
		return contentList.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they change meaning whenever the list is replaced.
		return position;
	}

	public View getView(int click_view_position, View convertView,
			ViewGroup parent) {
		ViewHodler viewHodler;
		final View view;
		// Rows are inflated only when no recycled view is passed in; the holder is stored as the
		// view's tag so later binds skip the findViewById calls.
		if (null == convertView) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.jingtongaiche_shouyeitem, parent,false);
			viewHodler = new ViewHodler();
			viewHodler.imageView=(ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHodler.mycar_logo=(ImageView) convertView
					.findViewById(R.id.mycar_logo);
			viewHodler.title_text=(TextView) convertView
					.findViewById(R.id.title);
			viewHodler.summary_text=(TextView) convertView
					.findViewById(R.id.summary);
			convertView.setTag(viewHodler);
			view = convertView;
		} else {
			// A recycled row still holds its holder from the first inflate, but its old data and
			// logo state must be overwritten below.
			viewHodler = (ViewHodler) convertView.getTag();
			view = convertView;
		}
		
		final ContentFinalPage xv = contentList.get(click_view_position);
		viewHodler.summary_text.setText(xv.getSummary());
		viewHodler.title_text.setText(xv.getTitle());
		//加载网络图片，路径不带域名时补全域名
		if(xv.getImage_path().startsWith("http")){
			// The thumbnail address is the image path, then "/160/", then the file name: a path
			// ending in "/a" with name "b.jpg" gives ".../a/160/b.jpg".
			Entity.getImageLoaderInstance( ).displayImage( xv.getImage_path()+"/160/"+xv.getImage_name(), viewHodler.imageView, options, animateFirstListener );
		}else{
			// A path without a scheme, such as "/img/1", gets the fixed host put in front before
			// the same "/160/" and name are added.
			Entity.getImageLoaderInstance( ).displayImage( "http://www.autoservice.example"+xv.getImage_path()+"/160/"+xv.getImage_name(), viewHodler.imageView, options, animateFirstListener );

		}
		
		//加载我的爱车LOGO
		if(Integer.valueOf(xv.getSign_id()) == mycarbrandID){
			// Integer.valueOf throws NumberFormatException if the sign id is not numeric, so every
			// item's sign id must be a whole number.
			viewHodler.mycar_logo.setVisibility(View.VISIBLE);
			//加载raw图片
			InputStream in = context.getApplicationContext().getResources().openRawResource(map.get("s"+mycarbrandID));
			// The raw image is decoded again on every bind of a matching row.
			viewHodler.mycar_logo.setImageBitmap(BitmapFactory.decodeStream(in)); 
		}else{
			// This must be reset each time, because a recycled row may have shown the logo for an
			// earlier item; INVISIBLE keeps the logo's space in the layout.
			viewHodler.mycar_logo.setVisibility(View.INVISIBLE);
		}
		

		// The listener is replaced on every bind so that a recycled row opens its current item
		// rather than the one it showed before.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				//记录当前点击的项，供setData回调使用
				currentxListViewContent=contentList.get(click_view_position);
				Intent intent=new Intent(context,FinalPageActivity.class);
				// putExtra only accepts the item if ContentFinalPage is Serializable or
				// Parcelable.
				intent.putExtra("contentFinalPage", xv);
				context.startActivity(intent);
			}
		});

		return view;
	}
	public class ViewHodler {
		ImageView imageView;
		ImageView mycar_logo;
		TextView title_text;
		TextView summary_text;
	}
	
    //需要传值的实例对象
  	public static void setData(GetContentFinalPageData gvt)
  	{
  		//currentxListViewContent对应正确的序列化值 然后进入切换Activity的回调
  		gvt.callBack(currentxListViewContent);
  	}

  	/**
  	 * Callers implement this to receive the item that was clicked last through setData.
  	 */
  	public static interface GetContentFinalPageData {
  		public abstract void callBack(ContentFinalPage xv);
  	}
}
