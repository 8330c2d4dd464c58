/*
 * Builds the brand picker from the car_brand cursor: each row becomes a CarBrand in carBrands, and
 * the same cursor feeds an AlphabetIndexer that maps list positions to the 27 letter sections and
 * back. Scrolling shows the section letter of the top row in the title, dragging on the alphabet
 * bar jumps the list to a section, and tapping a brand starts the screen named by
 * getSeriesActivity with the brand id. Subclasses change only that target screen.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.adapter.CarBrandAdapter;

import java.util.ArrayList;

/**
 * 选择品牌：按字母分组的品牌列表，右侧字母条快速定位，点击品牌进入车系选择
 */
public class MyCarCarBrandActivity extends Activity {

	/** 27 个分组：'#' 和 A 到 Z，与 WeiXiuBaoYangActivity 的品牌列表相同 */
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Filled in cursor order, so list positions match the cursor rows the indexer reads.
	 */
	private ArrayList<CarBrand> carBrands = new ArrayList<CarBrand>();
	private AlphabetIndexer indexer;
	private ListView carBrandListView;
	private Button alphabetButton;
	private View sectionToastLayout;
	private TextView sectionToastText;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_carbrand_activity);
		findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.car_brand)).setText("请选择您的爱车品牌");
		title = (TextView) findViewById(R.id.title);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		carBrandListView = (ListView) findViewById(R.id.contacts_list_view);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		sectionToastLayout = findViewById(R.id.section_toast_layout);

		// 列：0 name，1 alpha，2 id；按 alpha 排序，索引器一直使用这个游标
		Cursor cursor = DBControl.getDbControlInstence(this).readCarBrand();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			CarBrand carBrand = new CarBrand();
			carBrand.setName(cursor.getString(0));
			// Takes the first character of alpha in upper case and keeps it only if it is A to Z,
			// e.g. "b" becomes B and a digit becomes #; each brand needs a non-empty alpha, since
			// substring(0, 1) throws on an empty one.
			String key = cursor.getString(1).substring(0, 1).toUpperCase();
			carBrand.setAlpha(key.matches("[A-Z]") ? key : "#");
			carBrand.setId(cursor.getInt(2));
			carBrands.add(carBrand);
		}
		// Section starts are found from column 1 of the cursor, comparing its raw values with the
		// letters in alphabet, not from the normalized alpha kept in carBrands.
		indexer = new AlphabetIndexer(cursor, 1, alphabet);
		CarBrandAdapter adapter = new CarBrandAdapter(this, R.layout.mycar_carbrand_item, carBrands);
		adapter.setIndexer(indexer);
		carBrandListView.setAdapter(adapter);
		carBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Maps the top visible row to its section index and then to the letter at that
				// index, e.g. section 3 shows C.
				title.setText(String.valueOf(alphabet.charAt(indexer.getSectionForPosition(firstVisibleItem))));
			}
		});
		carBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added, so position is the same as the index into carBrands.
				Intent intent = new Intent(MyCarCarBrandActivity.this, getSeriesActivity());
				intent.putExtra("brandID", carBrands.get(position).getId());
				startActivity(intent);
			}
		});
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按触摸高度换算成 27 个分组之一
				int section = (int) (event.getY() / alphabetButton.getHeight() * 27);
				// Clamps to 0..26 because touches above or below the bar give out-of-range values;
				// e.g. y = 110 on a 540-pixel bar gives 110 / 540 * 27 = 5.5, section 5, letter E.
				section = Math.max(0, Math.min(26, section));
				// Down and move show the letter popup and jump the list; up, cancel and any other
				// action hide it.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					sectionToastLayout.setVisibility(View.VISIBLE);
					sectionToastText.setText(String.valueOf(alphabet.charAt(section)));
					carBrandListView.setSelection(indexer.getPositionForSection(section));
				} else {
					sectionToastLayout.setVisibility(View.GONE);
				}
				// Returns true so the button consumes the whole gesture and keeps receiving move
				// and up events.
				return true;
			}
		});
	}

	/** 选中品牌后打开的车系界面 */
	protected Class<?> getSeriesActivity() {
		return MyCarCarSeriesActivity.class;
	}
}
