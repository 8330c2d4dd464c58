/*
 * Shows guide pages in a ViewPager, with a circle indicator and a title that follows the selected
 * page. onCreate inflates the layout, binds the views, reads the MyCar extra, attaches the adapter
 * and links the indicator to the pager. Page changes reach pageChangeListener through the
 * indicator. The back image closes the screen with the refresh result code.
 */
package com.fenmeza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.CheZhuDeFenGuideAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class CheZhuDeFenGuideActivity extends FragmentActivity {

	@InjectView(R.id.pager)
	ViewPager viewpage;

	@InjectView(R.id.back_imageView)
	ImageView back_imageView;
	@InjectView(R.id.title_name)
	TextView title_name;
	@InjectView(R.id.indicator)
	public CirclePageIndicator indicator;

	public MyCar currentMyCar;

	/**
	 * Titles indexed by pager position. A selected position of 4 or more would throw
	 * ArrayIndexOutOfBoundsException in onPageSelected.
	 */
	String[] dataStr = new String[] { "车牌号", "油耗", "里程", "上牌日期" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhudefen_guide_activity);
		// Must follow setContentView so the annotated fields are found in the inflated layout.
		// Every listener line below dereferences them.
		ButterKnife.inject(this);
		currentMyCar = (MyCar) getIntent().getSerializableExtra("mycar");

		CheZhuDeFenGuideAdapter guideAdapter = new CheZhuDeFenGuideAdapter(
				getSupportFragmentManager());

		back_imageView.setOnClickListener(viewOnclick);
		viewpage.setAdapter(guideAdapter);
		indicator.setViewPager(viewpage);

		// The colours are ARGB ints with full alpha: green for the current page's dot, grey for
		// the other dots and the outline.
		indicator.setFillColor(0xff33aa55);
		indicator.setPageColor(0xffcccccc);
		indicator.setStrokeColor(0xffcccccc);

		// Shows the first title because the pager starts at position 0 and sends no selection
		// event for it.
		title_name.setText(dataStr[0]);
		// Registered on the indicator rather than on the pager, since the indicator was made the
		// pager's listener just above and forwards page events.
		indicator.setOnPageChangeListener(pageChangeListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@SuppressWarnings("deprecation")
	public View.OnClickListener viewOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				// Sends the refresh code back to the caller even when nothing on this screen
				// changed.
				CheZhuDeFenGuideActivity.this
						.setResult(CheZhuDeFenActivity.RefreshTAG);
				CheZhuDeFenGuideActivity.this.finish();
				break;

			default:
				break;
			}

		}
	};

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			title_name.setText(dataStr[position]);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

}
