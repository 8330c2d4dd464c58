/*
 * Shows one article whose id, type, title and image fields come from the ContentFinalPage passed
 * in the intent under "contentFinalPage". onCreate wires the views and starts requestAppContent
 * under a wait dialog. handler passes the reply through parseJson to displayUI, which renders HTML
 * in the WebView. Taps on images in that page come back as "click:" URLs and open
 * FinalPageShowImage, while other links go to an ACTION_VIEW intent. The star adds or removes the
 * item in the local collection through DataBaseOperation, keyed by getIds, with isCollection
 * holding the current state; the share button builds an OnekeyShare dialog from sharePath.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.message.PushAgent;

import java.util.Map;

import org.json.JSONException;

public class FinalPageActivity3 extends Activity {
	/**
	 * Message code that tags the content reply; handler only acts on messages whose what equals
	 * it.
	 */
	private int GWTAPPCONTENT = 3;
	private WebView webView;
	private ContentFinalPage onCtentFinalPage;
	ImageView share_button;
	/**
	 * Handle of the running content request, set by requestAppContent and cancelled by
	 * onKeyListener when Back is pressed on the wait dialog.
	 */
	RequestHandle handle = null;
	ImageView collection_image;
	DataBaseOperation dbo;
	/**
	 * True while the item is stored in the collection; selectCollectionByUID sets it at start and
	 * each star tap flips it.
	 */
	private boolean isCollection = false;

	/**
	 * When stored, deletes the row by getIds and shows the empty star; otherwise fills a
	 * ContentValues with title, summary, type, image fields and id, keyed by the column names held
	 * in ContentFinalPage, and inserts it.
	 */
	public View.OnClickListener collectionClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isCollection) {
				collection_image
						.setImageResource(R.drawable.jt_share_collect_star);
				dbo.delectCollectionByUID(FinalPageActivity3.this,
						onCtentFinalPage.getIds());
				isCollection = isCollection ? false : true;
				Toast.makeText(FinalPageActivity3.this, "取消收藏", Toast.LENGTH_SHORT)
						.show();
			} else {
				collection_image
						.setImageResource(R.drawable.jt_share_collect_star_now);
				ContentValues values = new ContentValues();
				values.put(onCtentFinalPage.Title, onCtentFinalPage.getTitle());
				values.put(onCtentFinalPage.Summary,
						onCtentFinalPage.getSummary());
				values.put(onCtentFinalPage.Type, onCtentFinalPage.getType());
				values.put(onCtentFinalPage.Image_name,
						onCtentFinalPage.getImage_name());
				values.put(onCtentFinalPage.Image_path,
						onCtentFinalPage.getImage_path());
				values.put(onCtentFinalPage.UID, onCtentFinalPage.getIds());
				dbo.insertMyCollection(FinalPageActivity3.this, values);
				isCollection = isCollection ? false : true;
				Toast.makeText(FinalPageActivity3.this, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	public View.OnClickListener backImageLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FinalPageActivity3.this.finish();
		}
	};

	public View.OnClickListener shareClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showShare();
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentmodle_finalpage);
		// Every later step reads this object, so the activity relies on the extra being present.
		onCtentFinalPage = (ContentFinalPage) this.getIntent()
				.getSerializableExtra("contentFinalPage");
		collection_image = (ImageView) this
				.findViewById(R.id.collection_image);
		collection_image.setOnClickListener(collectionClick);
		this.findViewById(R.id.finalpage2_imageView).setOnClickListener(
				backImageLintener);
		share_button = (ImageView) this.findViewById(R.id.share_button);
		TextView textView = (TextView) this.findViewById(R.id.title_name);
		textView.setText(this.onCtentFinalPage.getTitle());
		webView = (WebView) this.findViewById(R.id.webView);
		// The onload script written by displayUI needs JavaScript to hook image clicks.
		webView.getSettings().setJavaScriptEnabled(true);
		share_button.setOnClickListener(shareClick);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true for every URL keeps the WebView from navigating itself, so its
			// content only ever comes from displayUI.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("FinalPageActivity", "图片地址:" + url);
				// The injected script sets location.href to "click:" plus the image src, so this
				// prefix marks an image tap rather than a real link.
				if (url.startsWith("click:")) {
					Intent intent = new Intent(FinalPageActivity3.this,
							FinalPageShowImage.class);
					String urlstr = changUrl(url);
					intent.putExtra("url", urlstr);
					startActivity(intent);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

				return true;
			}
		});
		// dbo must exist before selectCollectionByUID below and before any star tap.
		dbo = new DataBaseOperation();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		requestAppContent();
		// The request has only been started at this point, so the star state is read from the
		// database while the content is still loading.
		selectCollectionByUID();
	}

	/**
	 * Lets Back on the wait dialog cancel the pending request; returning false leaves the key to
	 * the dialog's own handling as well.
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				handle.cancel(true);
			}
			return false;
		}
	};

	/**
	 * Only marks the star when a row exists; otherwise isCollection keeps its default of false.
	 */
	public void selectCollectionByUID() {
		if (dbo.selectMyCollection(this, this.onCtentFinalPage.getIds())) {
			this.collection_image
					.setImageResource(R.drawable.jt_share_collect_star_now);
			isCollection = true;
		}
	}

	public String changUrl(String url) {
		return url.replace("click:", "");
	}

	// 网络请求AppContent的数据
	public void requestAppContent() {
		// The key listener is set before show so Back works at once, and the dialog is handed to
		// the request together with handler and GWTAPPCONTENT.
		DialogTools dt = new DialogTools();
		Dialog dialog = dt.getWaitDialog(this);
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		// The item id and type select the content, and the last parameter tells the server the
		// client platform.
		String reqStr = "http://api.app-site.example/appContent/contentInfo.json?pid="
				+ onCtentFinalPage.getIds()
				+ "&type="
				+ onCtentFinalPage.getType() + "&s=android";
		RequestServices rs = new RequestServices();
		handle = rs.getJsonObjectGetByPull(this, reqStr, handler, null,
				GWTAPPCONTENT, dialog);
	}

	/**
	 * Created on the main thread with the activity, so replies are handled there; a null bundle is
	 * treated as a failed connection and only shows a toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GWTAPPCONTENT) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String valueStr = bundle.getString("value");
					parseJson(valueStr);
				} else {
					Toast.makeText(FinalPageActivity3.this, "服务器连接失败!",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * On JSONException the trace is printed and displayUI is never called, so the page stays
	 * blank.
	 */
	public void parseJson(String str) {
		ParseJsonTools pjt = new ParseJsonTools();
		try {
			Map<String, String> map = pjt.parseAppContentPageJson(str, this);
			displayUI(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @方法描述:显示文章数据
	 */
	public void displayUI(Map<String, String> map) {
		// Reads the "css" and "content" entries produced by ParseJsonTools.
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");

		String html = "<html><head>" + "<style>"
				+ map.get("css")
				+ "</style>" + " <script type='text/javascript'> self.onload = function(){var img_nodes = document.body.getElementsByTagName('img'),imgs = [];for(var i=0,l=img_nodes.length;i<l;++i){imgs.push(img_nodes.item(i));}for(var i=0,l=imgs.length;i<l;++i){img = imgs[i];img.onclick = function(){location.href = 'click:' + this.src;};}};</script></head><body class='article'>"
				+ "<div id='content' >" + "<div id='cwrapper'>" + "<div id='main'>"	
				+ "<h1>"
				+ TextUtils.htmlEncode(String.valueOf(onCtentFinalPage.getTitle()))
				+ "</h1>"
				+ "<p class='date'></p>"
				+ "<div class='desc'>"
				+ map.get("content")
						.replace("%@", "file://" + onCtentFinalPage.getImage_path()) + "</div>" + "</div></div></div></body></html>";
		// The page is loaded from the string, with no base URL and no history URL.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	/**
	 * @方法描述:分享
	 * @方法名: showShare
	 */
	private void showShare() {
		// The SDK is initialised on each share, before OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		//分享时Notification的图标和文字
		oks.setNotification(R.drawable.about_icon, getString(R.string.app_name));
		oks.setTitle(onCtentFinalPage.getTitle());
		oks.setTitleUrl(sharePath());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(onCtentFinalPage.getTitle()+"\n"+sharePath());
		String imagePath;
		// Paths already starting with "http" are kept; others are put under the site host. Both
		// forms get "/160/" and the image name appended, e.g. path "/img/a" and name "b.jpg" end
		// in "/img/a/160/b.jpg".
		if(onCtentFinalPage.getImage_path().startsWith("http")){
			imagePath = onCtentFinalPage.getImage_path()+"/160/"+onCtentFinalPage.getImage_name();
		}else{
			 imagePath = "http://www.app-site.example"+onCtentFinalPage.getImage_path()+ "/160/"+onCtentFinalPage.getImage_name();
		}
		
		System.out.println("图片地址"+imagePath);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和QQ好友支持此字段
		oks.setImageUrl(imagePath);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(sharePath());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(sharePath());
		
		// These calls set title, title URL and text again, so the text actually sent is the
		// summary plus the share link.
		oks.setTitle(onCtentFinalPage.getTitle());
		oks.setTitleUrl(sharePath());
		oks.setText(onCtentFinalPage.getSummary()+"\n"+sharePath());
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Builds the public link from type and id: "problem" uses the wiki path, "artical" the article
	 * path, and any other type becomes its own segment, e.g. type "video" with id 12 ends in
	 * "/video/mobile/12/".
	 */
	public String sharePath(){
		String sharePath;
		if("problem".equals(onCtentFinalPage.getType())){
			sharePath = "http://www.app-site.example/wiki/mobile/"
					+ onCtentFinalPage.getIds() +"/";
		}else if("artical".equals(onCtentFinalPage.getType())){
			sharePath = "http://www.app-site.example/article/mobile/"
					+ onCtentFinalPage.getIds() +"/";
		}else{
			sharePath = "http://www.app-site.example/"+onCtentFinalPage.getType()+"/mobile/"
					+ onCtentFinalPage.getIds() +"/";
		}
		return sharePath;
	}
}
