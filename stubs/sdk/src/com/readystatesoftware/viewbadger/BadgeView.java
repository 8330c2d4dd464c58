// Replacement for the ViewBadger library: a TextView badge over the top right corner of its target.
// The target is put into a FrameLayout that takes its place and layout params, with the badge above
// it. The badge starts hidden; show() and hide() switch it.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		int padding = (int) (5 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams params = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.addView(frame, index, params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
