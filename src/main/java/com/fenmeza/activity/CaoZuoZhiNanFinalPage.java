/*
 * Shows every operation variant of one guide category and lets the user mark one as matching their
 * car. The list comes from a local JSON file when the Thumb_prefix extra starts with "/",
 * otherwise from the server through handler, and both routes end in flaterLayout, which rebuilds
 * one item view per category. caoZuoZhiNanCacheID holds the chosen item's id and currentCategory
 * its data; tapping an item toggles them and rebuilds the views. onPause then writes the choice to
 * the database, inserting or updating it when an id is set and deleting it by category id when the
 * id was cleared.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AutoOperationGuideCategoryList;
import com.fenmeza.Javabean.CaoZuoZhiNanCache;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class CaoZuoZhiNanFinalPage extends Activity {
	/**
	 * Message tag used for the request and checked in handleMessage.
	 */
	private final int CZZNFP = 57583;
	private ArrayList<AutoOperationGuideCategoryList> list = null;
	private LinearLayout parent_layout;
	String Thumb_prefix;
	/**
	 * Id of the associated item; null means none, in which case the isCheck hint is visible.
	 */
	private String caoZuoZhiNanCacheID;
	/**
	 * Kept after its item is deselected, so onPause still knows which category row to delete.
	 */
	private AutoOperationGuideCategoryList currentCategory;
	private TextView isCheck;

	public class ViewObject {
		public AutoOperationGuideCategoryList category;
		public ImageView imageView;
		public int index;
		public boolean isSelect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caozuozhinan_finalpage);

		Intent intent = getIntent();
		// autoid falls back to 0 when absent, but Thumb_prefix must be supplied, since startsWith
		// below throws on null; here it only selects local versus remote loading.
		int autoid = intent.getIntExtra("autoid", 0);
		String categoryID = intent.getStringExtra("categoryID");
		Thumb_prefix = intent.getStringExtra("Thumb_prefix");
		caoZuoZhiNanCacheID = intent.getStringExtra("caoZuoZhiNanCacheID");

		isCheck = (TextView) findViewById(R.id.isCheck);
		isCheck.setText("请您选择与您车匹配的操作方式");
		if (caoZuoZhiNanCacheID != null) {
			isCheck.setVisibility(View.GONE);
		}

		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);

		// 返回上一页按钮
		ImageView imageView = (ImageView) findViewById(R.id.back_imageView);
		imageView.setOnClickListener(OnclickListener);

		PushAgent.getInstance(this).onAppStart();
		
		// A leading / marks downloaded content, and the file name embeds categoryID: categoryID 7
		// reads getAutoOperationGuideCategoryList.json.7.json. If that file is missing, the page
		// stays empty and no request is made.
		if (Thumb_prefix.startsWith("/")) {
			File file = new File(AppConstant.DownLoadPathFile+"操作指南/operationGuide/getAutoOperationGuideCategoryList.json."+categoryID+".json");
			if (file.exists()) {
				String jsonStr = FileTools.readSDFile(file);
				String newStr = jsonStr.replace("%@", file.getParent());

				try {
					list = new ParseJsonTools()
							.parseAutoOperationGuideCategoryList(newStr, this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list != null) {
					flaterLayout();
				}
			} 
		} else {
			requestService(autoid, categoryID);
		}
	}
	
	public void requestService(int autoid, String categoryID) {
		Dialog dialog = new DialogTools()
				.getWaitDialog(CaoZuoZhiNanFinalPage.this);
		RequestServices requestServices = new RequestServices();

		String params = "?autoid=" + autoid;
		params = params + "&categoryid=" + categoryID;

		requestServices.getJsonObjectGetByPull(CaoZuoZhiNanFinalPage.this,
				"http://api.service.example/operationGuide/getAutoOperationGuideCategoryList.json" + params,
				handler, null, CZZNFP, dialog);
	}

	public View.OnClickListener OnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				CaoZuoZhiNanFinalPage.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the UI thread; a null bundle means the request failed, and a parse failure leaves
	 * list null so nothing is drawn.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CZZNFP) {
				Bundle bundle = msg.getData();

				if (bundle != null) {
					String valueStr = bundle.getString("value");
					try {
						list = new ParseJsonTools()
								.parseAutoOperationGuideCategoryList(valueStr,
										CaoZuoZhiNanFinalPage.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (list != null) {
						flaterLayout();
					}
				} else {
					Toast.makeText(CaoZuoZhiNanFinalPage.this, "服务器连接失败!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CaoZuoZhiNanFinalPage");
		MobclickAgent.onPause(this);

		// Nothing is written until some item has matched caoZuoZhiNanCacheID. A cleared selection
		// deletes the row for its category id. Otherwise the row for that category id is updated
		// if it exists or inserted if not, so this path never adds a second row for a category it
		// already finds. Title stores the item's operation text.
		if (currentCategory != null) {
			DataBaseOperation dbo = new DataBaseOperation();

			if (caoZuoZhiNanCacheID == null) {
				dbo.deleteDataByID(this, currentCategory.getCategoryid());
			} else {
				ContentValues values = new ContentValues();
				CaoZuoZhiNanCache cache = new CaoZuoZhiNanCache();

				values.put(cache.Content, currentCategory.getContent());
				values.put(cache.Id, currentCategory.getId());
				values.put(cache.Categoryid, currentCategory.getCategoryid());
				values.put(cache.Title, currentCategory.getOperation());

				if (dbo.isDataExist(this, currentCategory.getCategoryid())) {
					dbo.updateDataByID(this, currentCategory.getCategoryid(),
							values);
				} else {
					dbo.saveCaoZuoZhiNanCache(this, values);
				}
			}
		}
	}

	public void flaterLayout() {
		// Old rows are cleared first because every tap calls this again to redraw the whole list.
		parent_layout.removeAllViews();

		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			final AutoOperationGuideCategoryList category = list.get(i);
			LayoutInflater inflate = LayoutInflater.from(CaoZuoZhiNanFinalPage.this);
			View view = inflate.inflate(R.layout.caozuozhinan_final_page_item,
					null, false);

			ImageView small_image = (ImageView) view
					.findViewById(R.id.small_image);
			ImageView big_image = (ImageView) view.findViewById(R.id.big_image);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView content = (TextView) view.findViewById(R.id.content);
			final RelativeLayout relation_layout = (RelativeLayout) view
					.findViewById(R.id.relation_layout);
			relation_layout.setOnClickListener(OnclickListener);

			// The associated item's thumbnail comes from thumb_prefix/thumb_suffix and every other
			// item's from thumb_prefix1/thumb_suffix1. This match also restores currentCategory
			// from an id passed in the intent.
			if (category.getId().equals(caoZuoZhiNanCacheID)) {
				currentCategory = category;

				if (Thumb_prefix.startsWith("/")) {
					Entity.getImageLoaderInstance().displayImage("file://"
							+ category.getThumb_prefix() + "/"
							+ category.getThumb_suffix(), small_image, options,
							animateFirstListener);
				} else {
					Entity.getImageLoaderInstance().displayImage(
							category.getThumb_prefix() + "/120/"
									+ category.getThumb_suffix(), small_image,
							options, animateFirstListener);

				}

			} else {
				if (Thumb_prefix.startsWith("/")) {
					Entity.getImageLoaderInstance().displayImage("file://"
							+ category.getThumb_prefix1() + "/"
							+ category.getThumb_suffix1(), small_image,
							options, animateFirstListener);
				} else {
					Entity.getImageLoaderInstance().displayImage(
							category.getThumb_prefix1() + "/120/"
									+ category.getThumb_suffix1(), small_image,
							options, animateFirstListener);
				}
			}

			// The height is fixed before loading so each big image gets a 3:2 box whatever its own
			// size.
			setImageViewHeight(big_image);
			if(Thumb_prefix.startsWith("/")){
				Entity.getImageLoaderInstance().displayImage("file://"+category.getImage_prefix() + "/"
						+ category.getImage_suffix(), big_image, options,
						animateFirstListener);
			}else{
				Entity.getImageLoaderInstance().displayImage(
						category.getImage_prefix() + "/640/" + category.getImage_suffix(), big_image, options,
						animateFirstListener);
			}

			name.setText(category.getOperation());
			content.setText(category.getContent());

			// Replaces the listener set above. Tapping the associated item clears the id and shows
			// the hint again, while tapping another item makes it the associated one. Either way
			// the list is rebuilt to refresh the thumbnails.
			relation_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (category.getId().equals(caoZuoZhiNanCacheID)) {
						Toast.makeText(CaoZuoZhiNanFinalPage.this, "已取消关联",
								Toast.LENGTH_SHORT).show();

						caoZuoZhiNanCacheID = null;
						isCheck.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(CaoZuoZhiNanFinalPage.this, "操作已关联",
								Toast.LENGTH_SHORT).show();

						caoZuoZhiNanCacheID = category.getId();
						currentCategory = category;
						isCheck.setVisibility(View.GONE);
					}
					flaterLayout();
				}
			});

			big_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CaoZuoZhiNanFinalPage.this,
							FinalPageShowImage.class);
					// The full-screen view is always given the 800 size path.
					intent.putExtra("url", category.getImage_prefix() + "/800/"
							+ category.getImage_suffix());
					CaoZuoZhiNanFinalPage.this.startActivity(intent);
				}
			});
			parent_layout.addView(view);
		}
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	@SuppressLint("NewApi")
	public void setImageViewHeight(ImageView titleIV) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int title_iamge_height = screenWidth * 2 / 3;
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, title_iamge_height);
		titleIV.setLayoutParams(llp);
	}

	/**
	 * Opens the page and session that onPause closes under the same page name.
	 */
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("CaoZuoZhiNanFinalPage"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}
}
