/*
 * Fills a fixed five-row list about the user's car, one row per label in dataStr. getView recycles
 * row views through ViewHolder and passes each row to switchPicIcon. switchPicIcon picks the icon,
 * the right-hand value and a hint line from three sources: the MyCar given to setMyCar, the map
 * parsed from it, and the two reminder counts from setNumber. setMyCar must run before the list
 * first draws, because rows 0 to 3 read myCar directly.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;

import java.util.Map;

public class CheZhuDeFenListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Row order is fixed. The index here is the position switchPicIcon switches on, and getCount
	 * returns the array's length, 5.
	 */
	String[] dataStr = { "车牌号", "油耗", "里程", "上牌日期", "提醒" };
	MyCar myCar;
	/**
	 * Reminder counters read only by row 4, where 6 and 0 are the values it checks for.
	 */
	int NotOpenNumber = 0;
	int ExpireNumber = 0;
	Context context;

	public CheZhuDeFenListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMyCar(MyCar myCar) {
		this.myCar = myCar;
		notifyDataSetChanged();
	}

	/**
	 * Takes the expired count first, the reverse of the field order. There is no
	 * notifyDataSetChanged here, so new counts appear the next time the list draws, for example
	 * after setMyCar.
	 */
	public void setNumber(int ExpireNumber, int NotOpenNumber) {
		this.NotOpenNumber = NotOpenNumber;
		this.ExpireNumber = ExpireNumber;
	}

	@Override
	public int getCount() {
		return dataStr.length;
	}

	@Override
	public Object getItem(int position) {
		return dataStr[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A row is inflated and its ViewHolder stored as the tag only when there is no view to
		// reuse. A recycled view brings its holder back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chezhudefen_list_item,
					parent, false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.name_text.setText(dataStr[position]);
		switchPicIcon(viewholder, position);
		return convertView;
	}

	/**
	 * Every branch sets the icon, right_name, and json_text's text and colour, so a recycled view
	 * keeps nothing from its previous row. The JSON map is parsed again on each call. A key found
	 * in it gives a grey hint taken from the map; a missing key gives a fixed red prompt.
	 */
	public void switchPicIcon(ViewHolder viewholder, int posion) {
		Map<String, String> map = new ParseJsonTools().parseMyCarJson(myCar);
		switch (posion) {
		case 0:
			String chepai = myCar.getChepai();
			// A null or empty plate falls to the _h icon and the placeholder text.
			if (chepai != null && !"".equals(chepai)) {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_panzhao);
				viewholder.right_name.setText(chepai);
			} else {
				viewholder.pic_icon
						.setImageResource(R.drawable.dafen_panzhao_h);
				viewholder.right_name.setText("未设置");
			}
			if (map.containsKey("chepai")) {
				viewholder.json_text.setTextColor(context.getResources()
						.getColor(R.color.huise_ziti));
				viewholder.json_text.setText(map.get("chepai"));
			} else {
				viewholder.json_text.setTextColor(Color.RED);
				viewholder.json_text.setText("参与珍稀车牌评估，获得限行提示");
			}

			break;
		case 1:
			double youhao = myCar.getAVG_Econ();
			// Zero counts as unset; a value of 7.5 shows as "7.5L/100Km".
			if (youhao != 0) {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_youhao);
				viewholder.right_name.setText(youhao
						+ "L/100Km");
			} else {
				viewholder.pic_icon
						.setImageResource(R.drawable.dafen_youhao_h);
				viewholder.right_name.setText("未设置");
			}
			if (map.containsKey("youhao")) {
				viewholder.json_text.setTextColor(context.getResources()
						.getColor(R.color.huise_ziti));
				viewholder.json_text.setText(map.get("youhao"));
			} else {
				viewholder.json_text.setTextColor(Color.RED);
				viewholder.json_text.setText( "参与油耗评估，查看全国油耗排名");
			}

			break;

		case 2:
			float licheng = myCar.getTotalDistance();
			if (licheng != 0) {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_licheng);
				// The cast drops the fraction, so 1234.9 shows as "1234Km".
				viewholder.right_name.setText((int) licheng + "Km");
			} else {
				viewholder.pic_icon
						.setImageResource(R.drawable.dafen_licheng_h);
				viewholder.right_name.setText("未设置");
			}
			if (map.containsKey("licheng")) {
				viewholder.json_text.setTextColor(context.getResources()
						.getColor(R.color.huise_ziti));
				viewholder.json_text.setText(map.get("licheng"));
			} else {
				viewholder.json_text.setTextColor(Color.RED);
				viewholder.json_text.setText("输入里程，获取保养建议");
			}

			break;
		case 3:
			String cardateStr = myCar.getCarData();
			if (cardateStr != null && !"".equals(cardateStr)) {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_riqi);
				viewholder.right_name.setText(cardateStr);
			} else {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_riqi_h);
				viewholder.right_name.setText("未设置");
			}
			if (map.containsKey("riqi")) {
				viewholder.json_text.setTextColor(context.getResources()
						.getColor(R.color.huise_ziti));
				viewholder.json_text.setText(map.get("riqi"));
			} else {
				viewholder.json_text.setTextColor(Color.RED);
				viewholder.json_text.setText("输入上牌时间,获得年检验车的信息");
			}

			break;

		case 4:
			// Row 4 does not read myCar. A count of 6 not open gives the all-off message, 0 gives
			// the all-on state, and any other count falls through to the expired check below.
			if (NotOpenNumber == 6) {
				viewholder.json_text.setTextColor(Color.RED);
				viewholder.json_text.setText("未开启提醒，遗忘有可能带来损失");
				viewholder.pic_icon.setImageResource(R.drawable.dafen_tixing_h);
				viewholder.right_name.setText("");
			} else if (NotOpenNumber == 0) {
				viewholder.pic_icon.setImageResource(R.drawable.dafen_tixing);
				viewholder.right_name.setText("已开启");
				viewholder.json_text.setTextColor(Color.GRAY);
				viewholder.json_text.setText("6项必备提醒，为用车保驾护航");
			} else {

				// Some but not all reminders are open here, and a positive expired count takes
				// priority over the not-open text.
				if (ExpireNumber > 0) {
					viewholder.json_text.setTextColor(Color.RED);
					viewholder.json_text.setText(ExpireNumber
							+ "个未处理，尽早处理避免损失");
					viewholder.pic_icon
							.setImageResource(R.drawable.dafen_tixing_h);
					viewholder.right_name.setText("");
				} else {
					viewholder.json_text.setTextColor(Color.RED);
					viewholder.pic_icon
							.setImageResource(R.drawable.dafen_tixing_h);
					viewholder.right_name.setText("待处理");
					String str = "";
					// With NotOpenNumber 2 and ExpireNumber 0, str stays empty and the hint starts
					// with "2" followed by the fixed text.
					if (ExpireNumber != 0) {
						str = "," + ExpireNumber + "个未处理";
					}

					viewholder.json_text.setText(NotOpenNumber + "未开启" + str
							+ " 可能带来损失");
				}

			}
			break;
		}
	}

	/**
	 * Row view holder. ButterKnife.inject fills the four annotated fields from the inflated row
	 * through the generated injector, so each id must exist in chezhudefen_list_item.
	 */
	public class ViewHolder {
		@InjectView(R.id.pic_icon)
		ImageView pic_icon;
		@InjectView(R.id.json_text)
		TextView json_text;
		@InjectView(R.id.name_text)
		TextView name_text;
		@InjectView(R.id.right_name)
		TextView right_name;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
