/*
 * Backs a four-page welcome pager. The first three pages play frame animations as their
 * background; the last shows a still image with a terms link, an agree toggle and a start button.
 * The toggle and the start handler share the isAgree flag, and the start button acts only once it
 * is true. It then records that the first launch is done and replaces the current Activity with
 * FristLoginActivity. The context must be an Activity, because the height calculation and the
 * finish call cast it.
 */
package com.fenmeza.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmeza.activity.FristLoginActivity;
import com.fenmeza.activity.WoTermsServiceActivity;
import com.fenmeza.assistant.R;

public class ImageAdapter extends BaseAdapter {

	/**
	 * Index 3 is a plain drawable rather than an animation, which is why getView starts animations
	 * only for positions other than 3.
	 */
	private int[] animationArr = {
			R.anim.welcome1,
			R.anim.welcome2, R.anim.welcome3, R.drawable.welcome_4_1x };

	private LayoutInflater mInflater;
	/**
	 * Agreement state, flipped by click_text and checked by viewClick before leaving the welcome
	 * pages.
	 */
	private boolean isAgree = false;
	Context context;

	public ImageAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public class ViewHolder {
		ImageView imageView;

	}

	@Override
	public int getCount() {
		return animationArr.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.jiashao_item, parent,
					false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Sizing runs on every bind, new or recycled, so each page keeps the height derived from
		// the screen width.
		setImageViewHeight(viewHolder.imageView);
		viewHolder.imageView.setBackgroundResource(animationArr[position]);
		if (position != 3) {
			startAnimation(viewHolder.imageView);
			// A recycled last page keeps its terms and start controls otherwise.
			convertView.findViewById(R.id.mianze_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.start_button).setVisibility(View.GONE);
		} else {
			RelativeLayout mianze_layout = (RelativeLayout) convertView
					.findViewById(R.id.mianze_layout);
			mianze_layout.setVisibility(View.VISIBLE);
			final Button start_button = (Button) convertView
					.findViewById(R.id.start_button);
			start_button.setOnClickListener(viewClick);
			start_button.setVisibility(View.VISIBLE);
			TextView mianze_text = (TextView) convertView
					.findViewById(R.id.mianze_text);
			mianze_text.setOnClickListener(viewClick);
			final TextView click_text = (TextView) convertView
					.findViewById(R.id.click_text);

			// Each tap flips isAgree and swaps the start button and checkbox drawables. Clickable
			// is turned off only when leaving the agreed state.
			click_text.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (isAgree) {
						start_button.setTextColor(Color.parseColor("#dddddd"));
						start_button.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.huise_button));
						click_text.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.ck_right_gray));
						start_button.setClickable(false);
						isAgree = !isAgree;
					} else {
						start_button.setClickable(true);
						start_button.setTextColor(Color.parseColor("#ffffff"));
						start_button.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.lvse_button));
						click_text.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.ck_right_green));
						isAgree = !isAgree;
					}

				}
			});

		}
		return convertView;
	}

	/**
	 * Stopping first lets start replay the animation from its first frame, even when a recycled
	 * view was still running it. The background must be an AnimationDrawable.
	 */
	public void startAnimation(ImageView imageView) {
		// 获取ImageView背景的动画
		AnimationDrawable animation = (AnimationDrawable) imageView
				.getBackground();
		animation.stop();
		animation.start();
	}

	@SuppressLint("NewApi")
	public void setImageViewHeight(ImageView imageView) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Height is the width divided by 0.776, so a screen 1080 pixels wide gives 1391 pixels.
		int title_iamge_height = (int) (screenWidth / 0.776);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, title_iamge_height);
		imageView.setLayoutParams(llp);

	}

	public View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			switch (viewID) {
			case R.id.start_button:
				// A tap before agreeing does nothing. Setting the listener leaves the button
				// clickable before any toggle, so this check is what stops it.
				if (isAgree) {
					savePreferences();
					Intent intent = new Intent(context,
							FristLoginActivity.class);
					context.startActivity(intent);
					((Activity) context).finish();
				}
				break;

			case R.id.mianze_text:
				Intent intent = new Intent(context,
						WoTermsServiceActivity.class);
				context.startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * commit writes synchronously, so the flag is saved before the Activity finishes. The flag is
	 * stored in the AppSetting preferences.
	 */
	public void savePreferences() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"AppSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFristInstallApp", false);
		editor.commit();
	}

}
