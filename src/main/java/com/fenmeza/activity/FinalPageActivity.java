/*
 * Shows one content item, received as a serialized ContentFinalPage extra, as HTML in a WebView,
 * with a back button, a share button and a favourite toggle backed by DataBaseOperation. The
 * content JSON comes from a file saved under the item's image path when that path starts with "/",
 * and otherwise from a server request whose reply reaches the Handler; both routes end in
 * parseJson and then displayUI. Script injected into the page turns image taps into "click:" URLs,
 * which the WebViewClient catches to open FinalPageShowImage, while every other link goes to an
 * ACTION_VIEW intent. The isCollection flag mirrors whether a favourites row exists and is first
 * set by selectCollectionByUID at the end of onCreate.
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
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Map;

import org.json.JSONException;

public class FinalPageActivity extends Activity{
	
	private WebView webView;
	/**
	 * Message code handed to the request and checked in handleMessage, so only replies tagged with
	 * 3 are parsed.
	 */
	private int GWTAPPCONTENT = 0x03;
	private ContentFinalPage onCtentFinalPage;
	/**
	 * Set by requestAppContent and stays null on the saved-file route; the wait dialog's back key
	 * cancels the request through it.
	 */
	RequestHandle handle = null;
	DataBaseOperation dbo;
	ImageView share_button;
	/**
	 * True while the item is stored as a favourite; decides whether a star tap deletes or inserts
	 * the row.
	 */
	private boolean isCollection=false;
	ImageView collection_image;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentmodle_finalpage);
		
		// Every later step reads this object, so the launching intent must carry the
		// "contentFinalPage" extra.
		onCtentFinalPage = (ContentFinalPage)getIntent().getSerializableExtra("contentFinalPage");
		
		collection_image = (ImageView) findViewById(R.id.collection_image);
		collection_image.setOnClickListener(collectionClick);
		
		
		View bcakimage = findViewById(R.id.finalpage2_imageView);
		bcakimage.setOnClickListener(backImageLintener);
		
		share_button = (ImageView) findViewById(R.id.share_button);
		
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(onCtentFinalPage.getTitle());		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);//启用js
		
		share_button.setOnClickListener(shareClick);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	//页面脚本把图片点击转成 click: 链接，其余链接交给系统打开
            	if (url.startsWith("click:")) {
            		Intent i = new Intent(FinalPageActivity.this, FinalPageShowImage.class);
                   String urlstr = changUrl(url);
                   i.putExtra("url" , urlstr); 
                   startActivity(i);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
                // Returning true for both branches keeps the WebView from loading any link itself.
                return true;
            }
			
			
		});
		
		dbo = new DataBaseOperation();
		PushAgent.getInstance(this).onAppStart();
		//本地路径时读取已保存的json，否则从服务器请求
		if (onCtentFinalPage.getImage_path().startsWith("/")) {
			// The saved file name joins the image directory, "contentInfo.json.", the ids and
			// ".artical.json"; for path "/sdcard/a" and ids "12" that gives
			// "/sdcard/a/contentInfo.json.12.artical.json". If that file does not exist, nothing
			// is shown and no request is made.
			File jsonFile = new File(onCtentFinalPage.getImage_path()+"/"+"contentInfo.json."+onCtentFinalPage.getIds()+".artical.json");
			if (jsonFile.exists()) {
				
				String jsonStr = FileTools.readSDFile(jsonFile);
				parseJson(jsonStr);
			}
		}else{
			requestAppContent();	
		}
		
		// Runs while any request is still pending; it only switches to the filled star and sets
		// the flag when a stored row matches the ids.
		selectCollectionByUID();
	}
	
	public void selectCollectionByUID() {
		if (dbo.selectMyCollection(FinalPageActivity.this, onCtentFinalPage.getIds())) {
			collection_image.setImageResource(R.drawable.jt_share_collect_star_now);
			isCollection = true;
		}
	}
	
	public View.OnClickListener collectionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (isCollection) {//已经收藏过了，
				collection_image.setImageResource(R.drawable.jt_share_collect_star);
				dbo.delectCollectionByUID(FinalPageActivity.this, onCtentFinalPage.getIds());
				// The branch only runs when the flag is true, so this always sets it to false.
				isCollection = isCollection?false:true;
				Toast.makeText(FinalPageActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
			} else {//还没有收藏
				collection_image.setImageResource(R.drawable.jt_share_collect_star_now);
				ContentValues values = new ContentValues();
				// Column names come from ContentFinalPage's constants; the UID column holds the
				// ids, the key that selectMyCollection and delectCollectionByUID look up.
				values.put(onCtentFinalPage.Title, onCtentFinalPage.getTitle());
				values.put(onCtentFinalPage.Summary, onCtentFinalPage.getSummary());
				values.put(onCtentFinalPage.Type, onCtentFinalPage.getType());
				values.put(onCtentFinalPage.Image_name, onCtentFinalPage.getImage_name());
				values.put(onCtentFinalPage.Image_path, onCtentFinalPage.getImage_path());
				values.put(onCtentFinalPage.UID, onCtentFinalPage.getIds());
				dbo.insertMyCollection(FinalPageActivity.this, values);
				isCollection = isCollection?false:true;
				Toast.makeText(FinalPageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	public View.OnClickListener backImageLintener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			FinalPageActivity.this.finish();	
		}
	};
	
	public View.OnClickListener shareClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			showShare();
		}
	};
	
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Cancels the pending request; returning false leaves the key to the dialog's own
				// handling.
				handle.cancel(true);
			}
			return false;
		}
	};
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GWTAPPCONTENT) {
				Bundle bundle = msg.getData();
				// A reply without a bundle is reported as a failed server connection.
				if (bundle != null) {
					String valueStr = bundle.getString("value");
					parseJson(valueStr);
				} else {
					Toast.makeText(FinalPageActivity.this, "服务器连接失败!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	public String changUrl(String url) {
		// Strips every "click:" prefix, so "click:" plus an image src gives back that src.
		return url.replace("click:", "");
	}
	
	public void requestAppContent() {
		DialogTools dt = new DialogTools();
		Dialog waitingDialog = dt.getWaitDialog(FinalPageActivity.this);
		waitingDialog.setOnKeyListener(onKeyListener);
		waitingDialog.show();
		
		// The query carries the item's ids and type and a fixed s=android.
		String reqStr = "http://api.motorpage.example/appContent/contentInfo.json?pid=" + onCtentFinalPage.getIds() + "&type=" + onCtentFinalPage.getType()+ "&s=android";
		RequestServices rs = new RequestServices();
		// The reply is posted to handler with what set to GWTAPPCONTENT; the wait dialog is passed
		// along with it.
		handle = rs.getJsonObjectGetByPull(FinalPageActivity.this, reqStr, handler, null, GWTAPPCONTENT, waitingDialog);
	}
	
	public void parseJson(String str) {
		try {
			ParseJsonTools pjt = new ParseJsonTools();
			// On a JSONException the trace is printed and the WebView stays empty.
			Map<String, String> map = pjt.parseAppContentPageJson(str, FinalPageActivity.this);
			
			displayUI(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void displayUI(Map<String, String> map) {
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8") ;//设置中文编码

		String html = "<html><head><style>"+map.get("css")+"</style> <script type='text/javascript'> "+
				"self.onload = function(){var img_nodes = document.body.getElementsByTagName('img'),imgs = [];"+
				"for(var i=0,l=img_nodes.length;i<l;++i){imgs.push(img_nodes.item(i));}"+
				"for(var i=0,l=imgs.length;i<l;++i)" +
				"{img = imgs[i];img.onclick = function(){location.href = 'click:' + this.src;};}};"+
				"</script></head><body class='article'><div id='content' ><div id='cwrapper'><div id='main'>" +
				"<h1>"+escapeText(onCtentFinalPage.getTitle())+"</h1><p class='date'></p><div class='desc'>"+
				map.get("content").replace("%@", "file://"+onCtentFinalPage.getImage_path())+
				"</div></div></div></div></body></html>";
		
		//加载数据
		webView.loadDataWithBaseURL(null, html, "text/html","utf-8", null);
		
	}

	/**
	 * "&" is replaced first so the entities added after it are not escaped again; "a<b" becomes
	 * "a&lt;b", and null becomes "".
	 */
	private static String escapeText(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.about_icon, getString(R.string.app_name));
		oks.setTitle(onCtentFinalPage.getTitle());  //分享网络标题
		oks.setTitleUrl(sharePath());
		oks.setText(onCtentFinalPage.getTitle()+"\n"+sharePath()); //你的内容
		String imagePath = "";
		// A path starting with "http" is used as the image base; any other path gets the site host
		// in front, and both append "/160/" and the image name.
		if (onCtentFinalPage.getImage_path().startsWith("http")) {
			imagePath = onCtentFinalPage.getImage_path()+"/160/"+ onCtentFinalPage.getImage_name();
		}else{
			imagePath = "http://www.motorpage.example"+onCtentFinalPage.getImage_path()+"/160/"+ onCtentFinalPage.getImage_name();
		}
		System.out.println("图片地址"+imagePath);
	    oks.setImageUrl(imagePath);  //网络路径
		oks.setUrl(sharePath());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(sharePath());
		// These calls overwrite the title, title URL and text set above, so the shared text is the
		// summary, a newline and the share link.
		oks.setTitle(onCtentFinalPage.getTitle());
	    oks.setTitleUrl(sharePath());
	    oks.setText(onCtentFinalPage.getSummary()+"\n"+sharePath());
		oks.show(this);			
	}
	
	public String sharePath(){
		String path = "";
		// "problem" maps to the wiki segment, "artical" to the article segment, and any other type
		// is used as the segment itself; type "news" with ids "7" ends in "/news/mobile/7/".
		if("problem".equals(onCtentFinalPage.getType())){
			path = "http://www.motorpage.example/"+"wiki/mobile/"+onCtentFinalPage.getIds()+"/";
		}else if ("artical".equals(onCtentFinalPage.getType())) {
			path = "http://www.motorpage.example/"+"article/mobile/"+onCtentFinalPage.getIds()+"/";
		}else{
			path = "http://www.motorpage.example/"+onCtentFinalPage.getType()+"/mobile/"+onCtentFinalPage.getIds()+"/";
		}

		return path;
	}
}
