/*
 * Feeds a single-choice list of advance-alert options, one row per string in the ahead_alert array
 * resource. The choice is kept as a row index in a RemindParameters object, and the checkmark
 * image shows on the row whose index equals that stored value. The constructor passes this adapter
 * to RemindFragment through setInstence and then calls setdata. getView reads
 * currentRemindParameters, which only callBackData assigns, so that callback must have run before
 * the list is drawn.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.RemindParameters;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.RemindFragment;

/**
 *  @category 提醒设置三级菜单adapter
 */
public class RemindItemSettingAheadAlertAdapter extends BaseAdapter implements RemindFragment.RemindFragmentInterface {

	private Context context;
	private String[] alertNames;
	private RemindParameters currentRemindParameters;

	int aheadHours[]={0,12,24,48,72,168};
	public RemindItemSettingAheadAlertAdapter(Context context)
	{
		this.context=context;
		alertNames = context.getResources().getStringArray(R.array.ahead_alert);
		RemindFragment.setInstence(this);
		RemindFragment.setdata();
	}
	@Override
	public int getCount() {
		return alertNames.length;
	}

	@Override
	public Object getItem(int position) {
		return alertNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posion, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no state
		// carries over from one row to another.
		View view=LayoutInflater.from(this.context).inflate(R.layout.remind_item_setting_aheadalert_listitem, parent, false);
		TextView textView=(TextView)view.findViewById(R.id.textView1);
		textView.setText(alertNames[posion]);
		ImageView imageView=(ImageView)view.findViewById(R.id.imageView1);
		if(currentRemindParameters.getAhead_alert()==posion)
		{imageView.setVisibility(View.VISIBLE);}else
		{imageView.setVisibility(View.GONE);}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the row index, not an hour count. Tapping row 2 stores 2;
				// notifyDataSetChanged then redraws, and only row 2 passes the equality test above
				// and shows its image.
				currentRemindParameters.setAhead_alert(posion);
				notifyDataSetChanged();
			}
		});
		return view;
	}
	@Override
	public void callBackData(AlertCategory alertCategory) {
		currentRemindParameters=new RemindParameters();
	}

}
