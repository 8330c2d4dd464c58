/*
 * Feeds a single-choice list of repeat-alert options from the repeat_alert string array, using the
 * advance-alert row layout. The selection is kept as a row index in RemindParameters, and the row
 * whose index equals getRepeat_alert shows the checkmark image. The constructor hands this adapter
 * to RemindFragment and calls setdata. currentRemindParameters is assigned only in callBackData,
 * which must run before getView. Each tap also notifies the ChangeRepeatAlertUI given at
 * construction, so the host can update views outside this list.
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
public class RemindItemSettingRepeatAlertAdapter extends BaseAdapter implements RemindFragment.RemindFragmentInterface {

	private Context context;
	private String[] alertNames;
	private RemindParameters currentRemindParameters;
	/**
	 * Must be non-null, because onClick calls it on every tap without a check.
	 */
	private ChangeRepeatAlertUI callChange;

	int repeatHours[]={0,12,24,48,72,168};
	public RemindItemSettingRepeatAlertAdapter(Context context,ChangeRepeatAlertUI callChange)
	{
		this.context=context;
		this.callChange=callChange;
		alertNames = context.getResources().getStringArray(R.array.repeat_alert);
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
		View view=LayoutInflater.from(this.context).inflate(R.layout.remind_item_setting_aheadalert_listitem, parent, false);
		TextView textView=(TextView)view.findViewById(R.id.textView1);
		textView.setText(alertNames[posion]);
		ImageView imageView=(ImageView)view.findViewById(R.id.imageView1);
		if(currentRemindParameters.getRepeat_alert()==posion)
		{imageView.setVisibility(View.VISIBLE);}else
		{imageView.setVisibility(View.GONE);}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is saved and the list redrawn before callChangeUI runs, so the host
				// already sees the new value when it reacts.
				currentRemindParameters.setRepeat_alert(posion);
				notifyDataSetChanged();
				callChange.callChangeUI();
			}
		});
		return view;
	}
	@Override
	public void callBackData(AlertCategory alertCategory) {
		currentRemindParameters=new RemindParameters();
	}

	//callback change ui interface
	public interface ChangeRepeatAlertUI{
		public void callChangeUI();
	}
}
