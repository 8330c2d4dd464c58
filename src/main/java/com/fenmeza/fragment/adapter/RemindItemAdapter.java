/*
 * Lists the reminders of one category, each with its title, a brand logo or a grey icon for
 * automatically added ones, and a date or an expired notice. The category is fixed at
 * construction, when the logo map is also loaded, and setAlertItemsList replaces the rows and
 * refreshes. The settings icon and, for expired reminders, the dispose label both open
 * RemindItemSettingActivity with the category and reminder. They differ only in currentIndex, 0 or
 * 1. The context must be a ReminditemActivity, since results are requested through it with request
 * code 1.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.activity.RemindItemSettingActivity;
import com.fenmeza.activity.ReminditemActivity;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.apptools.TimerTools;
import com.fenmeza.assistant.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 提醒详细界面适配器
 */
public class RemindItemAdapter extends BaseAdapter {

	/**
	 * 关于汽车Logo资源图片地址
	 */
	private Map<String, Integer> map = null;

	/**
	 * 提醒详细数据
	 */
	private ArrayList<AlertItems> alertItemsList = new ArrayList<AlertItems>();

	/** 上下文对象 */
	private Context context;

	/**
	 * Passed to every settings screen this adapter opens, and its id is checked against 5 to
	 * choose how dates are shown.
	 */
	private AlertCategory alertCategory;// 车提醒分类

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public RemindItemAdapter(Context context, AlertCategory alertCategory) {
		this.context = context;
		GetResourceImage gri = new GetResourceImage();
		// Loaded once here so getView can look up a logo for each row without rebuilding the map.
		map = gri.getRawImage();// 获取所有logo地址
		this.alertCategory = alertCategory;
	}

	/**
	 * 设置所有提醒详细数据列表
	 * 
	 * @param alertItemsList
	 */
	public void setAlertItemsList(ArrayList<AlertItems> alertItemsList) {
		this.alertItemsList.clear();
		// The rows are copied, so the caller's list can change afterwards without affecting the
		// display until the next call.
		this.alertItemsList.addAll(alertItemsList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alertItemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return alertItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alert_items_layout, parent, false);
			hodler.brandLogo = (ImageView) convertView
					.findViewById(R.id.brandLogo);
			hodler.myCar_name = (TextView) convertView
					.findViewById(R.id.myCar_name);
			hodler.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			hodler.dispose_text = (TextView) convertView
					.findViewById(R.id.dispose_text);
			hodler.setting_image = (ImageView) convertView
					.findViewById(R.id.setting_image);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		final AlertItems currentAlertItems = alertItemsList.get(position);// 当前提醒详细信息

		hodler.myCar_name.setText(currentAlertItems.getItemTitle());// 设置提醒名称

		// 如果是添加的提醒
		if (currentAlertItems.getIsAutoAdd() == 0) {
			// 读取车型logo
			InputStream isBM = context.getApplicationContext().getResources()
					.openRawResource(
							map.get("s" + currentAlertItems.getCarBrandID()));// 将文件转换为字节流
			// 将字节流转换为流文件放置显示到图像面板中
			hodler.brandLogo.setImageBitmap(BitmapFactory.decodeStream(isBM));
			// The background is cleared because a recycled view may still carry the grey icon set
			// in the other branch.
			hodler.brandLogo.setBackground(null);
		} else {
			// 显示自动添加的灰色logo
			hodler.brandLogo.setBackground(context.getResources().getDrawable(
					R.drawable.remind_item_icon_gray));
			// The bitmap is cleared likewise, so a logo left from an earlier row does not cover
			// the grey background.
			hodler.brandLogo.setImageDrawable(null);

		}

		// Only getIsSetting of 1 together with getStatus of 1 shows the red expired notice and the
		// dispose label; every other combination shows a grey date with the label hidden.
		if (currentAlertItems.getIsSetting() == 1) {
			// 已设置
			// 当前提醒已经到期设置消除显示
			if (currentAlertItems.getStatus() == 1) {
				hodler.dispose_text.setVisibility(View.VISIBLE);
				hodler.date_text.setText("已到期!");
				hodler.date_text.setTextColor(Color.RED);
				// The listener is attached only when the label is shown; rows that hide the label
				// leave any earlier listener unreachable.
				hodler.dispose_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								RemindItemSettingActivity.class);
						intent.putExtra("alertCategory", alertCategory);// 提醒类别
						intent.putExtra("alertItems", currentAlertItems);// 提醒信息
						// currentIndex 1 marks the dispose label as the source, while the settings
						// icon below passes 0.
						intent.putExtra("currentIndex", 1);// 当前转态编号
						((ReminditemActivity) context)
								.startActivityForResult(intent, 1);// 界面跳转
					}
				});
			} else {
				hodler.dispose_text.setVisibility(View.GONE);
				hodler.date_text.setTextColor(context.getResources().getColor(
						R.color.huise_ziti));// 设置为灰色
				// For category id 5 the alert time is formatted through TimerTools.getDataStr; any
				// other category shows the stored end time string as it is.
				if (alertCategory.getId() == 5) {
					TimerTools tt = new TimerTools();
					
					hodler.date_text.setText(tt.getDataStr(currentAlertItems.getAlertTime()));
				} else {
					hodler.date_text.setText(currentAlertItems.getEndTime());// 设置日期时间
				}
			}

		} else {
			hodler.dispose_text.setVisibility(View.GONE);
			
			
			// The same date choice as in the unexpired branch above, so both paths format dates
			// alike.
			if (alertCategory.getId() == 5) {
				TimerTools tt = new TimerTools();
				
				hodler.date_text.setText(tt.getDataStr(currentAlertItems.getAlertTime()));
			} else {
				hodler.date_text.setText(currentAlertItems.getEndTime());// 设置日期时间
			}
			
			
			hodler.date_text.setTextColor(context.getResources().getColor(
					R.color.huise_ziti));// 设置为灰色
		}
		
		
		// Attached on every bind, so the listener refers to the reminder now shown at this
		// position and not to one from a recycled row.
		hodler.setting_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						RemindItemSettingActivity.class);
				intent.putExtra("alertCategory", alertCategory);// 提醒类别
				intent.putExtra("alertItems", currentAlertItems);// 提醒信息
				intent.putExtra("currentIndex", 0);// 当前转态编号
				
				 
				((ReminditemActivity) context).startActivityForResult(intent, 1);// 界面跳转
			}
		});

		return convertView;
	}

	public class ViewHodler {
		ImageView brandLogo;

		TextView myCar_name;

		TextView date_text;

		TextView dispose_text;

		ImageView setting_image;
	}
}
