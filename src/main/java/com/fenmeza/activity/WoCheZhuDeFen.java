/*
 * Shows the current car's score and the share of owners it beats, saves both to the AppSetting
 * preferences, and lists the expired alert items from the local database.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.apptools.WoAppProportion;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.WoScoreAdapter;
import com.fenmeza.internet.Entity;

/**
 * 我的车主得分：当前车辆的得分、超过的车主比例，以及已过期待处理的提醒
 */
public class WoCheZhuDeFen extends Activity {

	/** 点"去处理"返回的结果码，MainActivity 收到后切到第二个标签 */
	public static final int WoCheZhuDeFenCode = 0x5151;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_chezhudefen_activity);
		findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The score string must hold a plain integer, or Integer.parseInt below throws and the
		// screen fails to open.
		String score = Entity.getMyCar().getCarScore();
		// switchScore turns the numeric score into the proportion text shown in the "beats N of
		// owners" line.
		String proportion = new WoAppProportion().switchScore(Integer.parseInt(score));
		// MainFragment.refreshScore 读这两个值
		getSharedPreferences("AppSetting", MODE_PRIVATE).edit().putString("score", score)
				.putString("proportion", proportion).commit();
		((TextView) findViewById(R.id.my_score)).setText(score + "分");
		((TextView) findViewById(R.id.proportion_text)).setText("超过了" + proportion + "的车主");
		WoScoreAdapter adapter = new WoScoreAdapter(this);
		// Only expired alert items are loaded, so the list shows just the reminders still waiting
		// to be handled.
		adapter.setData(new DataBaseOperation().searchAllAlertItemsExpire(this));
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
	}
}
