/*
 * Backs a seller search list that supports both pull-to-refresh and loading further pages.
 * setXListViewUpdata either replaces or extends the seller rows, and it swaps in the category list
 * that turns each seller's property ids into readable service names. getView recycles rows through
 * a ViewHodler and fills in rating stars, specialist and recommended badges, distance, services,
 * name and logo. A tap opens the seller detail screen with the seller and its service text. Level,
 * isspecialize and isrecommend must be numeric strings, because Integer.valueOf throws
 * NumberFormatException otherwise.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeza.Javabean.CategoryProperty;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.activity.WeiXiuBaoYangSellerInfoFinalPageActivity;
import com.fenmeza.apptools.StringTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 商家查询带刷新的测试adapter
 * 
 * */
public class SellerListNameAdapter extends BaseAdapter {

	private Context context;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public static final String XLISTVIEWCONTENT = "XListViewContent";

	/* 数据模型和子项样式 */
	private List<SellerInfo> contentList = new ArrayList<SellerInfo> ();
	private List<CategoryProperty> categoryProperties=new ArrayList<CategoryProperty>();
	private Fragment currentFragment;
	
	
	/* 显示图片的配置 */
	private DisplayImageOptions options; 



	public SellerListNameAdapter(Context context, Fragment fragment) 
	{
		this.context = context;
		this.currentFragment = fragment;
		options = SetImageLoaderParameter.initImageLoaderParameter();
	}
	
	public void setXListViewUpdata(List<SellerInfo> contentList,List<CategoryProperty> categoryProperties,boolean isOnRefresh)
	{
		// Categories are replaced by reference on every call, not copied, so codeToType reads
		// whatever the caller's list holds at the time rows are drawn.
		this.categoryProperties=categoryProperties;
		// A refresh replaces the rows; otherwise the page is appended. For example, 10 rows plus a
		// next page of 10 gives 20.
		if(isOnRefresh)
		{
			this.contentList.clear();
			this.contentList.addAll(contentList);
		}else
		{
			this.contentList.addAll(contentList);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int click_view_position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		final ViewHodler hodler;
		// Only a newly inflated row looks up its child views; a recycled row gets them back from
		// its tag. Every field below must therefore be set on each call, or the row would show the
		// previous seller's data.
		if (view == null) 
		{
			view = LayoutInflater.from(context).inflate(R.layout.sellerlist_xlist_item, parent, false);
			hodler = new ViewHodler();
			hodler.business_content = (TextView) view.findViewById(R.id.business_content);
			hodler.title_image = (ImageView)view.findViewById(R.id.title_image);
			hodler.fullname_text = (TextView)view.findViewById(R.id.fullname_text);
			hodler.level_layout = (LinearLayout)view.findViewById(R.id.level_layout);
			hodler.zhuan_xiu_image = (ImageView)view.findViewById(R.id.zhuan_xiu_image);
			hodler.tui_jian_image = (ImageView)view.findViewById(R.id.tui_jian_image);
			hodler.dis_text=(TextView)view.findViewById(R.id.dis_text);

			view.setTag(hodler);
		} else 
		{
			hodler = (ViewHodler) view.getTag();
		}
		final SellerInfo sellerInfo =contentList.get(click_view_position);
		setLevel(Integer.valueOf(sellerInfo.getLevel()),hodler.level_layout);  //参数：seller评级值，层级容器
		isSpecialize(Integer.valueOf(sellerInfo.getIsspecialize()),hodler.zhuan_xiu_image); //参数：seller专售值,专售图标
		isRecommend(Integer.valueOf(sellerInfo.getIsrecommend()),hodler.tui_jian_image);    //参数：seller推荐值,推荐图标
		// Distances longer than four characters go through StringTools.splitDisString; shorter
		// ones are shown as received.
		if(sellerInfo.getDis().length()>4)
		{
			hodler.dis_text.setText(StringTools.splitDisString(sellerInfo.getDis()));
		}else
		{
			hodler.dis_text.setText(sellerInfo.getDis());
		}
		
		// Computed once here and captured by the click listener, so the detail screen gets the
		// same text the row shows.
		final String business_contentStr=codeToType(sellerInfo.getProperty_value());
		hodler.business_content.setText(business_contentStr);  //参数：seller所做类型字符串，显示在用户前端
		hodler.fullname_text.setText(sellerInfo.getFullname());        //汽修厂全名
		
		//１加载店铺logo 
		if(sellerInfo.getImage_path().startsWith("http"))
		{
			// Image path P with name b.jpg loads P/160/b.jpg. Other paths go after the site host
			// with the same segment.
			Entity.getImageLoaderInstance().displayImage(sellerInfo.getImage_path()+"/160/"+sellerInfo.getImage_name(),hodler.title_image, options, animateFirstListener);
		}else
		{
			Entity.getImageLoaderInstance().displayImage("http://www.autoservice.example"+sellerInfo.getImage_path()+"/160/"+sellerInfo.getImage_name(), hodler.title_image, options, animateFirstListener);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
					Intent intent = new Intent(context,WeiXiuBaoYangSellerInfoFinalPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sellerInfo", sellerInfo);
					bundle.putString("business_content", business_contentStr);
					// Seller and service text travel inside a Bundle stored under the bundle key,
					// so the receiving screen must unwrap that Bundle first.
					intent.putExtra("bundle",bundle);
					context.startActivity(intent);
			}
		});
		
		return view;
	}

	/**
	 *  
	 * @description：设置商家的level评级  LinearLayout
	 * @param count
	 * @param levelView
	 */
	@SuppressLint("NewApi")
	public void setLevel(int count,LinearLayout levelView)
	{
		// The layout may come from a recycled row, so the old stars are cleared first; without
		// this, each redraw would add five more.
		levelView.removeAllViews();
		// There are always five icons: the first count are selected and the rest gray. A count of
		// 3 gives three selected and two gray; 0 or less gives all gray, and 5 or more gives all
		// selected.
		for(int i=0;i<5;i++)
		{
			ImageView imageView=new ImageView(context);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(2, 0, 0, 0);
			imageView.setLayoutParams(params);
			if(i>=count)
			{
				imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_ser_a_gray));
			}else
			{
				imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_ser_a_selected));
			}
			levelView.addView(imageView);
		}
	}
	
	/**
	 * @description:设置商家是否为专售商家
	 * @param isSecialize
	 * @param zhuan_xiu_image
	 */
	public void isSpecialize(int isSecialize,ImageView zhuan_xiu_image)
	{
		// Any non-zero value shows the badge. Both branches set visibility because a recycled row
		// may still carry the other state.
		if(isSecialize==0)
		{
			zhuan_xiu_image.setVisibility(View.GONE);
		}else
		{
			zhuan_xiu_image.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * @description:设置商家是否为推荐商家
	 * @param isRecommend
	 * @param tui_jian_image
	 */
	public void isRecommend(int isRecommend,ImageView tui_jian_image)
	{
		// Same rule as isSpecialize: zero hides the badge and anything else shows it.
		if(isRecommend==0)
		{
			tui_jian_image.setVisibility(View.GONE);
		}else
		{
			tui_jian_image.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * @category 传递上来的商家类型字符串，通过匹配获得显示类型字符串
	 * @param arrayString
	 */
	public String codeToType(String arrayString)
	{
		int size=0;
		StringBuilder builder=new StringBuilder();
		
		//分解通过的字符串的value
		arrayString = arrayString.replace("[", "");
		arrayString = arrayString.replace("]", "");
		// With the brackets stripped, the text is split on commas, so [3,7] yields 3 and 7. Ids
		// must match exactly, so a space after a comma leaves that id unmatched.
		String[] arrstr=arrayString.split(",");
		
		//通过value和id匹配获取到type
		for(int i=0;i<arrstr.length;i++)
		{
			size=categoryProperties.size();
			// Each matching category appends its property plus a space, so two matches give A B
			// with a trailing space. An id that matches nothing adds nothing, and duplicate
			// category ids each add their own text.
			for(int j=0;j<size;j++)
			{
				CategoryProperty categoryProperty=categoryProperties.get(j);
				if(arrstr[i].equals(categoryProperty.getId()))
				{
					builder.append(categoryProperty.getProperty());
					builder.append(" ");
				}
			}
		}
		return builder.toString();
	}
	
	
	
	/**
	 * Holds the child views of one inflated row, so recycled rows can skip findViewById.
	 */
	public class ViewHodler 
	{
		TextView business_content;   //商家服务项目
		ImageView title_image;		 //title icon
		TextView fullname_text;      //商家名字
		LinearLayout level_layout;   //商家评级星级图标
		ImageView zhuan_xiu_image;	 //商家是否为专售图标
		ImageView tui_jian_image;    //商家是否为推荐图标
		TextView  dis_text;      //距用户距离
	}

}
