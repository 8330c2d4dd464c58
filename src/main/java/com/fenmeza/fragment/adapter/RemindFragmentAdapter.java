/*
 * Renders one grid cell per reminder category on the home screen, choosing the icon and countdown
 * text from the database each time a cell is bound. setData replaces the categories and refreshes
 * the grid. When isCloseAlertItems returns true, the nearest upcoming reminder drives the cell
 * through RemindShowImage. Without such a reminder, an expired one shows a red 已到期 label, and
 * otherwise the set-up button appears. When it returns false, the cell shows the set-up button
 * with the day area hidden.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.apptools.RemindShowImage;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;

import java.util.ArrayList;

/**
 * 首页提醒适配器
 */
public class RemindFragmentAdapter extends BaseAdapter {

	/**
	 * 提醒分类数据
	 */
	private ArrayList<AlertCategory> alertCategoryList = new ArrayList<AlertCategory>();

	/**
	 * 数据库操作
	 */
	private DataBaseOperation dbo = new DataBaseOperation();
	/** 上下文对象 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public RemindFragmentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置提醒信息分类列表
	 * 
	 * @param alertCategoryList
	 */
	public void setData(ArrayList<AlertCategory> alertCategoryList) {
		// Copying into the adapter's own list means later edits to the caller's list do not reach
		// the grid until setData is called again.
		this.alertCategoryList.clear();
		this.alertCategoryList.addAll(alertCategoryList);
		notifyDataSetChanged();// 通知刷新列表
	}

	@Override
	public int getCount() {
		return alertCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return alertCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.remind_gridview_item, parent, false);
			hodler.remind_image = (ImageView) convertView
					.findViewById(R.id.remind_image);
			hodler.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			hodler.text = (TextView) convertView.findViewById(R.id.text);
			hodler.remind_name = (TextView) convertView
					.findViewById(R.id.remind_name);
			hodler.alertDay_layout = (LinearLayout) convertView
					.findViewById(R.id.alertDay_layout);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		AlertCategory ac = alertCategoryList.get(position);// 当前位置的分类信息

		// 判断当前提醒状态是否打开
		boolean bo = dbo.isCloseAlertItems(context, ac.getId());
		// Every bind queries the database at least once for this category, so scrolling or
		// refreshing repeats the lookups.
		if (bo) {
			// 状态为开启
			ArrayList<AlertItems> list = dbo.searchAlertItemsNearly(context,
					ac.getId(), 0);// 获取该分类下当前提醒时间对比最近提醒
			Log.d("RemindFragmentAdapter", ac.getCategoryName() + "已打开");
			// Only the first entry of the returned list is shown, treated as the nearest reminder
			// of this category.
			if (list.size() > 0) {
				// 有最近提醒就显示最近的一条
				AlertItems currentAlertItems = list.get(0);
				RemindShowImage ri = new RemindShowImage();
				int imageID = ri.switchImageID(currentAlertItems,
						hodler.time_text, hodler.text, ac);// 转换为正常的显示样式
				// switchImageID fills time_text and text itself; a returned ID of 0 leaves the
				// image and the day area untouched.
				if (imageID != 0) {
					hodler.alertDay_layout.setVisibility(View.VISIBLE);
					hodler.remind_image.setImageDrawable(context.getResources()
							.getDrawable(imageID));
				}
				// text is made visible again because the expired branch hides it and this view may
				// be a recycled one.
				hodler.text.setVisibility(View.VISIBLE);
				Log.d("RemindFragmentAdapter", "读出的提醒名称"
						+ currentAlertItems.getItemTitle());
			} else {
				// 没有最近提醒时判断是否有已到期提醒
				bo = dbo.isExpireAlertItems(context, ac.getId());
				// A category with no upcoming reminder still shows the expired state if
				// isExpireAlertItems reports one.
				if (bo) {
					hodler.alertDay_layout.setVisibility(View.VISIBLE);
					// 有已到期提醒
					hodler.remind_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.load_end));
					hodler.time_text.setText("已到期");
					hodler.time_text.setTextSize(15);
					hodler.text.setVisibility(View.GONE);
					hodler.time_text.setTextColor(Color.parseColor("#dd0000"));
					Log.d("RemindFragmentAdapter", ac.getCategoryName()
							+ "有已到期提醒");
				} else {
					hodler.alertDay_layout.setVisibility(View.GONE);
					// 没有已到期提醒
					hodler.remind_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.remind_set_button));
				}

			}
		} else {
			ArrayList<AlertItems> list = dbo.searchAlertItems(context,
					ac.getId(), 0);
			list.size();
			// Hiding the day area leaves only the set-up icon and the category name in the cell.
			hodler.alertDay_layout.setVisibility(View.GONE);
			hodler.remind_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.remind_set_button));
		}

		// The name is set after every branch, so each cell shows its category whatever its state.
		hodler.remind_name.setText(ac.getCategoryName());
		return convertView;
	}

	public class ViewHodler {
		ImageView remind_image;

		TextView time_text;

		TextView text;

		LinearLayout alertDay_layout;

		TextView remind_name;

	}

}
