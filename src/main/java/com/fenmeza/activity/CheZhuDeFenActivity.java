/*
 * Shows a paged score view with one page per stored car, plus a list of score rows for the car on
 * the current page. onCreate reads the cars from the database, computes the reminder score, and
 * hands cars, score and counts to both adapters. Page changes update currentMyCar, which list
 * clicks pass to the detail screens. Their results come back through onActivityResult, which
 * reloads the cars or recomputes the reminder score. If Entity's car has no score yet, the guide
 * opens first under request 102.
 */
package com.fenmeza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.CheZhuDeFenAdapter;
import com.fenmeza.fragment.adapter.CheZhuDeFenListAdapter;
import com.fenmeza.internet.Entity;
import com.example.activity.viewpage.BaseSampleActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class CheZhuDeFenActivity extends BaseSampleActivity {
	/**
	 * Result code that the detail screens set to ask this screen to reload its cars from the
	 * database.
	 */
	public static int RefreshTAG = 0X88888;
	@InjectView(R.id.indicator)
	CirclePageIndicator indicator;
	@InjectView(R.id.back_imageView)
	ImageView back_imageView;
	@InjectView(R.id.guide)
	TextView guide;
	@InjectView(R.id.pager)
	ViewPager viewpage;
	@InjectView(R.id.list)
	ListView list;

	CheZhuDeFenListAdapter deFenListAdapter;
	CheZhuDeFenAdapter cheAdapter;
	DBControl dbControl;
	ArrayList<MyCar> myCarsList;
	MyCar currentMyCar;
	/**
	 * Filled in by getRemindScore with the number of reminder categories switched off and the
	 * number of expired reminder items; both stay zero until it runs.
	 */
	int NotOpenNumber = 0;
	int ExpireNumber = 0;
	int currentIndex = 0;
	/* 记录提醒板块得到的分数 */
	int remindScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhudefen_activity);
		ButterKnife.inject(this);

		back_imageView.setOnClickListener(viewOnClick);
		guide.setOnClickListener(viewOnClick);
		dbControl = DBControl.getDbControlInstence(this);
		// currentMyCar is taken from index 0 below, so at least one car must be stored.
		myCarsList = dbControl.readMyCar();
		// Must run before the adapters are set up, because it also fills ExpireNumber and
		// NotOpenNumber, which are passed to them next.
		remindScore = getRemindScore();

		cheAdapter = new CheZhuDeFenAdapter(this);
		cheAdapter.setData(myCarsList);
		cheAdapter.setRemindNumber(ExpireNumber, NotOpenNumber);
		cheAdapter.setRemindScore(remindScore);
		viewpage.setAdapter(cheAdapter);
		deFenListAdapter = new CheZhuDeFenListAdapter(this);
		currentMyCar = myCarsList.get(0);
		// The dot indicator is bound to the pager only when there is more than one car.
		if (myCarsList.size() != 1) {
			indicator.setViewPager(viewpage);
		}
		deFenListAdapter.setMyCar(currentMyCar);
		list.setAdapter(deFenListAdapter);
		list.setOnItemClickListener(itemClickListener);
		deFenListAdapter.setNumber(ExpireNumber, NotOpenNumber);
		indicator.setPageColor(0x50ffffff);
		indicator.setStrokeColor(0x50ffffff);
		indicator.setOnPageChangeListener(onChangeListener);
		/* 判断是否拥有车评分 */
		String myScore = Entity.getMyCar().getCarScore();
		// A missing or empty score for Entity's car opens the guide; its return is handled under
		// request code 102.
		if (myScore == null || "".equals(myScore)) {
			Intent intent = new Intent(CheZhuDeFenActivity.this,
					CheZhuDeFenGuideActivity.class);
			intent.putExtra("mycar", Entity.getMyCar());
			startActivityForResult(intent, 102);
		}

	}

	public View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				CheZhuDeFenActivity.this.finish();
				break;
			case R.id.guide:
				Intent intent = new Intent(CheZhuDeFenActivity.this,
						CheZhuDeFenGuideActivity.class);
				intent.putExtra("mycar", currentMyCar);
				startActivityForResult(intent, 100);
				break;
			default:
				break;
			}

		}
	};

	public ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			// Keeps currentMyCar in step with the visible page, so list clicks and later reloads
			// use that car.
			currentMyCar = myCarsList.get(position);
			deFenListAdapter.setMyCar(currentMyCar);
		}
	};

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Rows 0 to 3 open the ChePai, YouHao, LiCheng and RiQi screens with the current car
			// under request 100. Row 4 opens the reminder screen under 101 without a car, and
			// other positions do nothing.
			switch (position) {
			case 0:
				Intent chepaiIntent = new Intent(CheZhuDeFenActivity.this,
						CheZhuDeFenChePai.class);
				chepaiIntent.putExtra("mycar", currentMyCar);
				startActivityForResult(chepaiIntent, 100);
				break;
			case 1:
				Intent youhaoIntent = new Intent(CheZhuDeFenActivity.this,
						CheZhuDeFenYouHao.class);
				youhaoIntent.putExtra("mycar", currentMyCar);
				startActivityForResult(youhaoIntent, 100);
				break;
			case 2:
				Intent lichengIntent = new Intent(CheZhuDeFenActivity.this,
						CheZhuDeFenLiCheng.class);
				lichengIntent.putExtra("mycar", currentMyCar);
				startActivityForResult(lichengIntent, 100);
				break;
			case 3:
				Intent riqiIntent = new Intent(CheZhuDeFenActivity.this,
						CheZhuDeFenRiQi.class);
				riqiIntent.putExtra("mycar", currentMyCar);
				startActivityForResult(riqiIntent, 100);
				break;
			case 4:
				Intent tixingIntent = new Intent(CheZhuDeFenActivity.this,
						RemindActivity.class);
				startActivityForResult(tixingIntent, 101);
				break;

			}
		}
	};

	/**
	 * resultCode 为 RefreshTAG 时表示车评分板块其他界面修改了车辆数据,需重新读取 MyCar
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {

		// requestCode 102 代表导引页面所返回的,根据用户选择的车辆切换到对应页面
		if (requestCode == 102) {

			// With a single car there is only one page, so no search is needed. Otherwise the page
			// whose car id matches Entity's car is selected; for example, a match at index 2 shows
			// the third page.
			if (myCarsList.size() > 1) {

				for (int i = 0; i < myCarsList.size(); i++) {

					int id = myCarsList.get(i).getId();

					if (id == Entity.getMyCar().getId()) {

						indicator.setCurrentItem(i);
						break;

					}

				}
			}

		}

		// Checked before the request code, so a RefreshTAG result from any screen reloads the
		// cars, and the 101 branch runs only for other result codes. The reload reuses
		// currentIndex, so the car on the same page becomes current again.
		if (resultCode == RefreshTAG) {

			myCarsList = dbControl.readMyCar();
			cheAdapter.setData(myCarsList);
			currentMyCar = myCarsList.get(currentIndex);
			deFenListAdapter.setMyCar(currentMyCar);

		} else if (requestCode == 101) {

			// After the reminder screen returns, the score and both counts are recomputed, pushed
			// to both adapters, and the adapters are told to redraw.
			remindScore = getRemindScore();
			cheAdapter.setRemindScore(remindScore);
			cheAdapter.setRemindNumber(ExpireNumber, NotOpenNumber);
			deFenListAdapter.setNumber(ExpireNumber, NotOpenNumber);
			cheAdapter.notifyDataSetChanged();
			deFenListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Adds points for each reminder category that is switched on and points for having few expired
	 * items. As a side effect it stores the two counts that the adapters display.
	 */
	public int getRemindScore() {
		int scoreCode = 0;
		NotOpenNumber = 0;
		NotOpenNumber = 0;
		DataBaseOperation dbO = new DataBaseOperation();
		ArrayList<AlertCategory> alertCategories = dbO
				.selectAlertCategoryExceptLimit(this);
		int listSize = alertCategories.size();
		// Categories with id 1 or 2 add 8 when on, and ids 3 to 6 add 6 when on; each of these
		// that is off counts toward NotOpenNumber, and other ids are ignored. With all six on, the
		// total is 8+8+6*4 = 40.
		for (int i = 0; i < listSize; i++) {
			if (alertCategories.get(i).getId() == 1) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 8;
				} else {
					NotOpenNumber += 1;
				}

			}

			if (alertCategories.get(i).getId() == 2) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 8;
				} else {
					NotOpenNumber += 1;
				}

			}

			if (alertCategories.get(i).getId() == 3) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 6;
				} else {
					NotOpenNumber += 1;
				}

			}

			if (alertCategories.get(i).getId() == 4) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 6;
				} else {
					NotOpenNumber += 1;
				}

			}

			if (alertCategories.get(i).getId() == 5) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 6;
				} else {
					NotOpenNumber += 1;
				}

			}

			if (alertCategories.get(i).getId() == 6) {
				if (alertCategories.get(i).getOnOff() == 1) {
					scoreCode += 6;
				} else {
					NotOpenNumber += 1;
				}

			}

		}

		ArrayList<AlertItems> alertItemList = dbO
				.searchAllAlertItemsExpire(this);
		int alertItemSize = alertItemList.size();
		ExpireNumber = alertItemSize;

		// Each expired item takes 10 from a 30-point share: 0 items adds 30, 1 adds 20, 3 adds 0,
		// and more than 3 adds nothing. The total therefore ranges from 0 to 70.
		if (alertItemSize > 0 && alertItemSize <= 3) {

			scoreCode += -10 * alertItemSize + 30;

		} else if (alertItemSize <= 3) {

			scoreCode += 30;
		}

		return scoreCode;
	}
}
