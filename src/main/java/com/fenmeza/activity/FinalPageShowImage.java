/*
 * Shows one image full screen from the "url" extra, which FinalPageActivity3 supplies after
 * stripping its "click:" prefix. onCreate builds a GestureImageView, has RequestServices load the
 * image into it under a wait dialog, and adds it to the layout container. One shared click
 * listener serves both buttons: download starts downLoadImageFile with a horizontal progress
 * dialog, and close finishes the activity. onResume and onPause report the page and its time to
 * MobclickAgent.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmeza.apptools.DialogTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.internet.RequestServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class FinalPageShowImage extends Activity {
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private String imageUrl;
	/**
	 * Dispatches by view id, so both buttons are registered with this one listener; any other id
	 * does nothing.
	 */
	public View.OnClickListener imageOnclickLisener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.down_iamge:
				// A new progress dialog is made per tap and handed to downLoadImageFile along with
				// imageUrl.
				ProgressDialog progressDialog = createProgressDialog();
				progressDialog.show();
				RequestServices rs = new RequestServices();
				rs.downLoadImageFile(FinalPageShowImage.this, imageUrl,
						progressDialog);
				break;
			case R.id.close_image:
				finish();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caozuozhinan_finalpageimage);
		imageUrl = this.getIntent().getStringExtra("url");
		LinearLayout imageView1 = (LinearLayout) this
				.findViewById(R.id.imageView1);
		ImageView close_image = (ImageView) this
				.findViewById(R.id.close_image);
		ImageView down_iamge = (ImageView) this.findViewById(R.id.down_iamge);
		close_image.setOnClickListener(imageOnclickLisener);
		LinearLayout.LayoutParams imagelp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The gesture view is built in code with MATCH_PARENT size and added to imageView1 only
		// after loading has been started.
		GestureImageView imageView2 = new GestureImageView(this);
		imageView2.setLayoutParams(imagelp);
		down_iamge.setOnClickListener(imageOnclickLisener);
		DialogTools dt = new DialogTools();
		Dialog dialog = dt.getWaitDialog(this);
		dialog.show();
		RequestServices rs = new RequestServices();
		
		// RequestServices receives both the wait dialog and the view the image is loaded into.
		rs.loadingImage(this, imageUrl, dialog, imageView2);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		imageView1.addView(imageView2);

	}

	@SuppressLint("NewApi")
	public ProgressDialog createProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
	
		return progressDialog;
	}
	
	/*
	 * @see android.app.Activity#onResume()
	 * 
	 * 界面回调
	 * 
	 * 如果不使用AndroidManifest.xml自动化统计方法，则需要手动采用以下方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPageEnd so both calls count the same
		// page.
		MobclickAgent.onPageStart("FinalPageShowImage"); // 手动统计页面(不自动采集Activity)
		MobclickAgent.onResume(this); // 自动统计时长 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FinalPageShowImage"); // 手动统计页面(不自动采集Activity)
		MobclickAgent.onPause(this); // 自动统计时长
	}
}
