// Stand-in for the ZBar camera scanner screen: a screen with a title and a back button, and no camera.
// Its views are built in code.
package com.zbar.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Back finishes without setResult, so a caller awaiting a result gets RESULT_CANCELED and no data;
 * nothing is ever decoded.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF2F80D1);

		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);

		TextView title = new TextView(this);
		title.setText("事故拍照");
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setBackgroundColor(Color.WHITE);
		screen.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(screen);
	}
}
