/*
 * Service-station screen that switches between a map fragment and a list fragment declared in the
 * layout under the tags "map" and "list". It also offers a filter bar with three drop-down popups:
 * car brand, service type and sort order. Each bar click first dismisses every open popup, so at
 * most one is showing, and then builds a fresh one. Picks are passed on through the WeiXiuListFace
 * callback, which a fragment must register with setEntity before any popup item is chosen. The
 * brand popup loads brands from the local database and adds an A-Z side index with a sticky
 * section header.
 */
package com.fenmeza.activity;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DBControl;
import com.fenmeza.fragment.WeiXiuBaoYangListFragment;
import com.fenmeza.fragment.WeiXiuBaoYangMapFragment;
import com.fenmeza.fragment.adapter.CarBrandAdapter;
import com.fenmeza.fragment.adapter.FuWuZhanLsitAdapter;
import com.fenmeza.internet.Entity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 维修保养Activity
 * 
 * 
 */
public class WeiXiuBaoYangActivity extends FragmentActivity {
	WeiXiuBaoYangListFragment listFragment;
	WeiXiuBaoYangMapFragment mapFragment;
	private PopupWindow pinPaipopView, liwoZuiJinPopWindow, leiXingPopWindow;
	private Button alphabetButton;
	private TextView sectionToastText;
	private RelativeLayout sectionToastLayout;
	private ListView carBrandListView;
	private CarBrandAdapter adapter;
	/**
	 * Filled from the database by setAlphabetIndexerData. Its order must match the cursor rows,
	 * because list positions index it directly on click.
	 */
	private List<CarBrand> carBrands = new ArrayList<CarBrand>();
	/**
	 * 27 section labels: index 0 is "#", then 1 to 26 stand for A to Z. Touch positions and
	 * indexer sections both index into it.
	 */
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private TextView changMap, fuwu_pinpai, fuwu_leixing, liwo_zuijin; // 地图，品牌，类型，离我最近
	private LinearLayout horizontal_layout;
	/**
	 * Starting at -1 guarantees that the first scroll callback refreshes the section header.
	 */
	private int lastFirstVisibleItem = -1;
	/**
	 * True while the map is showing; mapSelector flips it on each toggle.
	 */
	private boolean flagMap = true;
	private TextView title;
	private LinearLayout titleLayout;
	private AlphabetIndexer indexer;
	private WeiXiuListFace xiuListFace;
	private BDLocation location;
	private String brandName;
	public LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixiubaoyang_activity);
		findViewById(R.id.back_imageView).setOnClickListener(viewClickListener);
		changMap = (TextView) findViewById(R.id.changMap);
		horizontal_layout = (LinearLayout) findViewById(R.id.horizontal_layout);
		fuwu_pinpai = (TextView) findViewById(R.id.fuwu_pinpai);
		fuwu_leixing = (TextView) findViewById(R.id.fuwu_leixing);
		liwo_zuijin = (TextView) findViewById(R.id.liwo_zuijin);
		fuwu_pinpai.setOnClickListener(viewClickListener);
		fuwu_leixing.setOnClickListener(viewClickListener);
		liwo_zuijin.setOnClickListener(viewClickListener);
		changMap.setOnClickListener(viewClickListener);

		DBControl dbControl = DBControl.getDbControlInstence(this);
		// The current car's brand name is kept to label the brand popup, and it is refreshed
		// whenever a brand is picked.
		brandName = dbControl.readBrandNameByID(Entity.getMyCar().getBrandID());

		mapFragment = (WeiXiuBaoYangMapFragment) this
				.getSupportFragmentManager().findFragmentByTag("map");
		listFragment = (WeiXiuBaoYangListFragment) this
				.getSupportFragmentManager().findFragmentByTag("list");

		// Both fragments come from the layout, so hiding the list here makes the map the starting
		// view, which matches flagMap's initial true.
		this.getSupportFragmentManager().beginTransaction().hide(listFragment)
				.commit();
		// 推送
		PushAgent.getInstance(this).onAppStart();
	}

	public void mapSelector() {
		if (flagMap) {
			System.out.println("列表");
			this.getSupportFragmentManager().beginTransaction()
					.hide(mapFragment).commit();
			this.getSupportFragmentManager().beginTransaction()
					.show(listFragment).commit();
			// Equivalent to negating the flag. Each branch runs as two separate transactions, hide
			// and then show.
			flagMap = flagMap ? false : true;
		} else {
			System.out.println("地图");
			this.getSupportFragmentManager().beginTransaction()
					.hide(listFragment).commit();
			this.getSupportFragmentManager().beginTransaction()
					.show(mapFragment).commit();
			flagMap = flagMap ? false : true;
		}
	}

	/**
	 * Swaps whatever fragment sits in the R.id.list container for the given one in a single
	 * committed transaction.
	 */
	public void changeFragment(Fragment newFragment) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.list, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * A new popup and view tree are built on every open, and the brands are reloaded each time
	 * through setAlphabetIndexerData. That call needs carBrandListView and the other views found
	 * below to be looked up first.
	 */
	public void createPinPaiPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.choose_carbrand, null, false);
		TextView tv = (TextView) view.findViewById(R.id.car_brand);
		tv.setText(brandName);
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		title = (TextView) view.findViewById(R.id.title);
		alphabetButton = (Button) view.findViewById(R.id.alphabetButton);
		carBrandListView = (ListView) view.findViewById(R.id.contacts_list_view);
		sectionToastText = (TextView) view.findViewById(R.id.section_toast_text);
		sectionToastLayout = (RelativeLayout) view.findViewById(R.id.section_toast_layout);
		setAlphabetIndexerData();
		carBrandListView.setOnItemClickListener(listViewItemClickListener);
		pinPaipopView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setPopwindowParameters(pinPaipopView);
		pinPaipopView.showAsDropDown(horizontal_layout);
	}

	public void createLeiXingPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.fuwuzhan_leixing_popwindow, null, false);
		leiXingPopWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setPopwindowParameters(leiXingPopWindow);
		ListView leixing_listview = (ListView) view
				.findViewById(R.id.leixing_listview);

		final String[] leixingArray = getResources().getStringArray(
				R.array.fuwu_leixing);

		leixing_listview.setAdapter(new FuWuZhanLsitAdapter(this, leixingArray));
		leixing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				fuwu_leixing.setText(leixingArray[position]);
				closeOpenPopwindow();
				// Each row maps to a fixed service-type id that is passed unchanged to the
				// callback. Positions above 7 only update the label.
				if (position == 0) {
					xiuListFace.setChangYeWuId(2012);
				} else if (position == 1) {
					xiuListFace.setChangYeWuId(2013);
				} else if (position == 2) {
					xiuListFace.setChangYeWuId(2014);
				} else if (position == 3) {
					xiuListFace.setChangYeWuId(2066);
				} else if (position == 4) {
					xiuListFace.setChangYeWuId(2019);
				} else if (position == 5) {
					xiuListFace.setChangYeWuId(2020);
				} else if (position == 6) {
					xiuListFace.setChangYeWuId(2082);
				} else if (position == 7) {
					xiuListFace.setChangYeWuId(2042);
				}
			}
		});
		leiXingPopWindow.showAsDropDown(horizontal_layout);
	}

	public void createLiWoZuiJinPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.fuwuzhan_zuijin_popwindow, null, false);
		liwoZuiJinPopWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setPopwindowParameters(liwoZuiJinPopWindow);
		ListView liwozuijin_listview = (ListView) view
				.findViewById(R.id.liwozuijin_listview);
		final String[] liwoZuijinArray = getResources().getStringArray(
				R.array.liwo_zuijin);
		liwozuijin_listview.setAdapter(new FuWuZhanLsitAdapter(this,
				liwoZuijinArray));
		liwozuijin_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				liwo_zuijin.setText(liwoZuijinArray[position]);
				closeOpenPopwindow();
				// Row 0 requests "location" sorting and row 1 requests "hot"; any other row only
				// changes the label text.
				if (position == 0) {
					xiuListFace.setChangSort("location");
				} else if (position == 1) {
					xiuListFace.setChangSort("hot");
				}
			}
		});
		liwoZuiJinPopWindow.showAsDropDown(horizontal_layout);
	}

	/**
	 * Focusable with outside touch enabled and a background set, the popup is dismissed by a touch
	 * outside it. update applies these settings to the window that has already been built.
	 */
	public void setPopwindowParameters(PopupWindow popupWindow) {
		popupWindow.setFocusable(true);// 获取焦点
		popupWindow.setBackgroundDrawable(getDrawable());
		popupWindow.setOutsideTouchable(true);// 设置popupWindow可到区域外面,到区域外面点击会finsh
		popupWindow.update();
	}

	/**
	 * An oval filled with the transparent colour, so the popup has a background without any
	 * visible shape.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(getResources().getColor(
				android.R.color.transparent));
		return bgdrawable;
	}
	// 关闭所有打开的popwindow
	public void closeOpenPopwindow() {
		// Each field holds the last window of its kind, so only those windows can be closed. A
		// null means that popup was never opened.
		if (pinPaipopView != null) {
			pinPaipopView.dismiss();
		}
		if (liwoZuiJinPopWindow != null) {
			liwoZuiJinPopWindow.dismiss();
		}
		if (leiXingPopWindow != null) {
			leiXingPopWindow.dismiss();
		}
	}

	public void setAlphabetIndexerData() {
		// Cleared first because every opening of the brand popup reloads the brands into the same
		// list.
		carBrands.clear();
		adapter = new CarBrandAdapter(this,R.layout.mycar_carbrand_item,carBrands);
		DBControl dbControl = DBControl.getDbControlInstence(this);
		Cursor cursor = dbControl.readCarBrand();
		// Columns are read by position: 0 is the name, 1 the sort-key text and 2 the brand id. An
		// empty cursor skips the loop and leaves the list empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(0);
			String sortKey = getSortKey(cursor.getString(1));
			int carBrandId = cursor.getInt(2);
			CarBrand carBrand = new CarBrand();
			carBrand.setName(name);
			carBrand.setAlpha(sortKey);
			carBrand.setId(carBrandId);
			carBrands.add(carBrand);
			cursor.moveToNext();
		}
		// The indexer works on column 1 of the cursor itself, so the cursor must stay open and
		// keep the same row order as carBrands.
		indexer = new AlphabetIndexer(cursor, 1, alphabet);
		adapter.setIndexer(indexer);
		// With no brands, the adapter is never attached, and neither the scroll header nor the
		// side index is wired.
		if (carBrands.size() > 0) {
			setupContactsListView();
			setAlpabetListener();
		}
	}

	private void setupContactsListView() {
		carBrandListView.setAdapter(adapter);
		carBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The header shows the letter of the section that contains the top visible row. It
				// is moved back to zero top margin and relabelled only when that row changes.
				int section = indexer.getSectionForPosition(firstVisibleItem);
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					title.setText(String.valueOf(alphabet.charAt(section)));
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float alphabetHeight = alphabetButton.getHeight();
				float y = event.getY();
				// Dividing by 0.037037037 multiplies by 27. With a 540-pixel button, a touch at y
				// 110 gives 110/540*27 = 5.5, which is truncated to 5, letter "E". The clamp keeps
				// drags above or below the button on "#" or "Z".
				int sectionPosition = (int) (y / alphabetHeight / 0.037037037f);
				if (sectionPosition < 0) {
					sectionPosition = 0;
				} else if (sectionPosition > 26) {
					sectionPosition = 26;
				}
				String sectionLetter = String.valueOf(alphabet
						.charAt(sectionPosition));
				int position = indexer.getPositionForSection(sectionPosition);

				// Down shows the letter toast, move updates it, and any other action, such as up
				// or cancel, hides it. Each jump scrolls the list to the first brand of that
				// section.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sectionToastLayout.setVisibility(View.VISIBLE);
					sectionToastText.setText(sectionLetter);
					carBrandListView.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(sectionLetter);
					carBrandListView.setSelection(position);
					break;
				default:
					alphabetButton.setBackgroundResource(R.drawable.a_z);
					sectionToastLayout.setVisibility(View.GONE);
					break;
				}
				// Consuming every event keeps the following move and up events coming to this
				// listener.
				return true;
			}
		});
	}

	private String getSortKey(String sortKeyString) {
		alphabetButton.getHeight();
		// Only the first character counts: "abc" gives "A", while "3x" gives "#".
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (!key.matches("[A-Z]")) {
			key = "#";
		}
		return key;
	}

	public View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every filter-bar click closes the open popups before opening another, so at most one
			// popup is on screen.
			switch (v.getId()) {
			case R.id.back_imageView:
				finish();
				break;
			case R.id.changMap:
				closeOpenPopwindow();
				mapSelector();
				break;
			case R.id.fuwu_pinpai:
				closeOpenPopwindow();
				createPinPaiPopWindow();
				break;
			case R.id.fuwu_leixing:
				closeOpenPopwindow();
				createLeiXingPopWindow();
				break;
			case R.id.liwo_zuijin:
				closeOpenPopwindow();
				createLiWoZuiJinPopWindow();
				break;
			}
		}
	};

	public AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long rowId) {
			// position indexes carBrands directly, which holds because the adapter was built on
			// that same list.
			int id = carBrands.get(position).getId();
			closeOpenPopwindow();
			DBControl dbControl = DBControl.getDbControlInstence(WeiXiuBaoYangActivity.this);
			// The name is re-read so the next brand popup is labelled with this choice.
			brandName = dbControl.readBrandNameByID(id);
			dbControl.close();
			xiuListFace.setChangBrandId(id);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Popups still showing are dismissed so their windows do not outlive the activity.
		closeOpenPopwindow();

		EventBus.getDefault().unregister(this);
	}

	// 传递实体接口
	public interface WeiXiuListFace {
		void setChangBrandId(int id);

		void setChangYeWuId(int id);

		void setChangSort(String sort);
	}

	public void setEntity(WeiXiuListFace xiuListFace) {
		this.xiuListFace = xiuListFace;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is counted once
		// under this name.
		MobclickAgent.onPageStart("WeiXiuBaoYangActivity");
		MobclickAgent.onResume(this); // 统计时免
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeiXiuBaoYangActivity");
		MobclickAgent.onPause(this);
	}
}
