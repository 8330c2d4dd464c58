/*
 * Runs the "me" tab screen: it shows the signed-in user's nickname, avatar, chosen car and car
 * score, and sends taps on its rows to the login, car, favorites, feedback, about and promo web
 * pages. On creation it registers sticky EventBus handlers. It then asks the server for user info
 * and for the promo text, and the user-info request is sent only when a user ID is stored. Every
 * network reply comes back through one Handler, which picks a parser by message code. Changing the
 * avatar runs as a chain: pick or shoot a photo, crop it, save it as PNG, build signed upload
 * params in the background, upload, then post the returned image URL to the account update. The
 * isLogin flag, uid and token are shared by these steps, and token exists only after a successful
 * user-info reply.
 */
package com.fenmeza.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.Info;
import com.fenmeza.Javabean.Login;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CheZhuDeFenActivity;
import com.fenmeza.activity.MyCarActivity;
import com.fenmeza.activity.WebViewActivity;
import com.fenmeza.activity.WoAboutUsActivity;
import com.fenmeza.activity.WoLoginActivity;
import com.fenmeza.activity.WoShouCangActivity;
import com.fenmeza.activity.WoYiJianFanKuiActivity;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.fenmeza.security.Md5;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoFragment extends Fragment{
	
	/**
	 * Request codes for the camera, gallery and crop activities; onActivityResult tells the three
	 * avatar steps apart by them.
	 */
	private final int CUT_CAMERA = 0x444;
	private final int CUT_PHOTO = 0x555;
	/**
	 * Message code passed to RequestServices and read back as msg.what in handler; it routes the
	 * promo reply to its parsing branch.
	 */
	private final int FUYAOTEHUI = 5723991;
	private final int CUT = 0x666;
	/**
	 * Message code that routes the user-info reply to parseUserInfo.
	 */
	private final int RequestInfo = 5748;
	/**
	 * Key of the user ID in the AppSetting preferences; a missing entry reads as the empty default
	 * and counts as logged out.
	 */
	public final String fenmezaUserID = "FenmeZaUserID";
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Handles of the two GET requests, kept so the back key on their wait dialogs can cancel them.
	 */
	private RequestHandle rqHandle;
	private RequestHandle fuyaoHandle;
	private TextView userName;		//昵称
	private ImageView my_photo;		//头像
	private TextView tuichu_text;	//退出
	private TextView my_car_name;	//我的车型
	private TextView my_score;		//我的评分
	private ImageView right_arrows;		//箭头
	private RelativeLayout login_layout;	//点击登录
	/**
	 * Message code attached to the account update posted after an avatar upload.
	 */
	private final int UPDATAINFO = 5758;
	private Dialog choosePhotoDialog;
	
	/**
	 * Both are sent with the avatar update: uid is read from preferences in requestUserInfo, while
	 * token is set only by a parsed user-info reply and stays null until one arrives.
	 */
	private String uid;
	private String token;
	private int  CurrentAccount = 1;
	/**
	 * Promo row; it gets its click listener only once the promo reply has filled fuyao_url.
	 */
	RelativeLayout fuyaozhuanxiu_layout;
	TextView fuyao_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wo_activity, container, false);
		login_layout = (RelativeLayout)view. findViewById(R.id.login_layout);
		login_layout.setOnClickListener(layoutClick);
		
		view.findViewById(R.id.chezhudefen_layout).setOnClickListener(layoutClick);
		// Unlike the rows below, the promo row is not made clickable here; the FUYAOTEHUI branch
		// of handler does that after its link has arrived.
		fuyaozhuanxiu_layout = (RelativeLayout)view.findViewById(R.id.fuyaozhuanxiu_layout);
		fuyao_text = (TextView) view.findViewById(R.id.fuyao_text);
		view.findViewById(R.id.wodechexing_layout).setOnClickListener(layoutClick);
		view.findViewById(R.id.wodeshoucang_layout).setOnClickListener(layoutClick);
		view.findViewById(R.id.yijianfankui_layout).setOnClickListener(layoutClick);
		view.findViewById(R.id.qingchuhuancun_layout).setOnClickListener(layoutClick);
		view.findViewById(R.id.guanyu_layout).setOnClickListener(layoutClick);
		
		right_arrows = (ImageView)view.findViewById(R.id.right_arrows);
		my_score = (TextView)view.findViewById(R.id.my_score);	//我的评分
		my_photo = (ImageView)view.findViewById(R.id.my_photo);
		my_photo.setOnClickListener(layoutClick);
		tuichu_text = (TextView)view.findViewById(R.id.tuichu_text);
		tuichu_text.setOnClickListener(layoutClick);
		userName = (TextView)view.findViewById(R.id.userName);	//昵称
		my_car_name = (TextView)view.findViewById(R.id.my_car_name);	//我的车型
		
		options = SetImageLoaderParameter.initImageLoaderParameter();
		// EventBus calls these handlers by method name
		EventBus.getDefault().registerSticky(this, "getMyCar", MyCar.class);
		EventBus.getDefault().registerSticky(this, "login", Login.class);
		
		// Both requests start at once, each with its own wait dialog, and their replies may come
		// back in either order because handler routes them by code.
		requestUserInfo();		//请求用户个人信息
		requestFuYao();			//免费修玻璃
		
		return view;
	}
	
	/**
	 * Called by EventBus for each Login event; it ignores the event's contents and re-reads the
	 * stored user ID through requestUserInfo.
	 */
	public void login(Login login){
		requestUserInfo();
	}
	/**
	 * A null car shows placeholder text in both fields, and a null or empty score shows the
	 * unscored text; otherwise the score gets a unit suffix, so "8" shows as "8分".
	 */
	public void getMyCar(MyCar car){
		if(car == null){
			my_car_name.setText("暂无设计车型");
			my_score.setText("未打分");
		}else{
			my_car_name.setText(car.getName());
			if(car.getCarScore() != null ){
				if(car.getCarScore() != null){
					if(car.getCarScore().length() > 0){
						my_score.setText(car.getCarScore()+"分");
					}else{
						my_score.setText("未打分");
					}
				}else{
					my_score.setText("未打分");
				}	
			}else{
				my_score.setText("未打分");
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WoFragment");
		// Re-reads the car from Entity on every resume, so the row matches the current car each
		// time the tab comes back, apart from any sticky event.
		getMyCar(Entity.getMyCar());
		MobclickAgent.onEvent(getActivity(), "4");
	}
	
	//用户界面点击事件
	public View.OnClickListener layoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_photo:				//选择照片
				// Changing the avatar needs uid and token, so photo taps are ignored until a
				// user-info reply has set isLogin.
				if(isLogin){
					showPickDialog();
				}
				break;
			case R.id.login_layout:			//点击登录
				// Request code 100 has no case in onActivityResult's switch; the login return is
				// caught there by its result code instead.
				if(!isLogin){
					Intent intent = new Intent(getActivity(),WoLoginActivity.class);
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.fuyaozhuanxiu_layout:		//免费修玻璃
					Intent fuyao = new Intent();
					fuyao.setClass(getActivity(),WebViewActivity.class);
					fuyao.putExtra("title_name", "免费修玻璃还送加油卡");
					fuyao.putExtra("url", fuyao_url);
					// fuyao_url is always set before this case can run, because the row only
					// becomes clickable in the promo reply branch.
					startActivity(fuyao);
				break;
			case R.id.chezhudefen_layout:	//车主打分
				// Scoring needs a chosen car; without one only a toast is shown.
				MyCar mycar = Entity.getMyCar();
				if(mycar != null){
					Intent intent = new Intent(getActivity(),CheZhuDeFenActivity.class);
					startActivityForResult(intent, 100);
				}else{
					Toast.makeText(getActivity(), "您尚未设置爱车不能打分", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.wodechexing_layout:	//我的车型
				Intent intent2 = new Intent(getActivity(),MyCarActivity.class);
				startActivity(intent2);
				break;
			case R.id.wodeshoucang_layout:	//我的收藏
				Intent intent_shoucang = new Intent(getActivity(),WoShouCangActivity.class);
				startActivity(intent_shoucang);
				break;
			case R.id.yijianfankui_layout:	//意见反馈
				Intent intent_fankui = new Intent(getActivity(),WoYiJianFanKuiActivity.class);
				startActivity(intent_fankui);
				break;
			case R.id.qingchuhuancun_layout:	//清除缓存
				break;
			case R.id.guanyu_layout:			//关于我们
				Intent guanyu = new Intent(getActivity(),WoAboutUsActivity.class);
				startActivity(guanyu);
				break;
			case R.id.tuichu_text:				//退出
				affirmExit();
				break;
			case R.id.take_phote:		//拍照
				choosePhotoDialog.dismiss();
				FileTools fileTools = new FileTools();
				fileCahePath = fileTools.getPhotoCacheFile();
				if(fileCahePath != null){
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        Uri itemp = Uri.fromFile(fileCahePath);
			        openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, itemp);
			        startActivityForResult(openCameraIntent, CAMERA);
				}
				break;
			case R.id.search_photo:		//从手机 相册里选择
				choosePhotoDialog.dismiss();
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);  
				getAlbum.addCategory(Intent.CATEGORY_OPENABLE);  
				getAlbum.setType("image/*");  
				
				getAlbum.putExtra("crop", "true");
				getAlbum.putExtra("aspectX", 1);
				getAlbum.putExtra("aspectY", 1);
				getAlbum.putExtra("outputX", 200);
				getAlbum.putExtra("outputY", 200);
				getAlbum.putExtra("scale", true);
				getAlbum.putExtra("return-data", true);
				startActivityForResult(getAlbum, ALBUM);
				
				break;
			case R.id.cancle:			//取消
				choosePhotoDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Asks for confirmation before logging out, and only the positive button changes anything.
	 */
	public void affirmExit() {		//退出
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("您是否确定退出 ?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				//在这里实现退出实现
				isLogin = false;
				userName.setText("体验更多,登录下...");
				my_photo.setImageDrawable(getResources().getDrawable(R.drawable.login_head_no));
				tuichu_text.setVisibility(View.GONE);
				right_arrows.setVisibility(View.VISIBLE);
				SharedPreferences shar = getActivity().getSharedPreferences("AppSetting", getActivity().MODE_PRIVATE);
				SharedPreferences.Editor editor = shar.edit();
				editor.remove(fenmezaUserID);
				// commit writes synchronously, so the ID is already gone for any later read of the
				// preferences.
				editor.commit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar chain: a camera or gallery result goes to the cropper, and the crop result is
		// saved, shown and uploaded.
		switch (requestCode) {
		case CUT_CAMERA:
			// The camera was told through EXTRA_OUTPUT to write into camera_photo_path, so the
			// image is read back from there; if that file does not exist the chain stops.
			File file = new File(camera_photo_path);
			if (file.exists()) {
				cutPicture(Uri.fromFile(file));
			}
			break;
		case CUT_PHOTO:
			// A gallery pick returns the image's content URI in data; null data stops the chain.
			if(data != null){
				cutPicture(data.getData());
			}
			break;
		case CUT:
			if (data != null) {
				setPicToView(data,my_photo);
			}
			break;
		}
		
		// Checked after and apart from the switch, so any returning activity whose result code
		// equals WoLoginActivity.ResultOK triggers a fresh user-info request.
		if(resultCode == WoLoginActivity.ResultOK){
			requestUserInfo();
		}
		
		
	}
	//////////////////////********************拿到用户信息********************************/////////////////////////////////////////////////////
	public void requestFuYao(){
		// The wait dialog is handed to RequestServices along with the handler, and pressing back
		// on it cancels pending requests through onKeyListener.
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(getActivity());
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		RequestServices rs = new RequestServices();
		fuyaoHandle = rs.getJsonObjectGetByPull(getActivity(), "http://api.carservice.example/app/discount.json", handler, null, FUYAOTEHUI, dialog);
	}
	
	public void requestUserInfo(){
		SharedPreferences shar = getActivity().getSharedPreferences("AppSetting", getActivity().MODE_PRIVATE);
		// A missing entry comes back as the empty-string default, which the check below treats as
		// not logged in.
		uid = shar.getString(fenmezaUserID, "");		//得到用户的ID
		
		//如果用户ID存在   请求用户个人信息
		if(!"".equals(uid) && uid != null ){
			
			DialogTools dialogTools = new DialogTools();
			Dialog dialog = dialogTools.getWaitDialog(getActivity());
			dialog.setOnKeyListener(onKeyListener);
			dialog.show();
			
			String userURL = "https://api.carservice.example/userAccount/info.json?uid="+uid+"&type=1";
			RequestServices rs = new RequestServices();
			rqHandle = rs.getJsonObjectGetByPull(getActivity(), userURL, handler, null, RequestInfo, dialog);
		}
		
	}
	
	public void parseUserInfo(Bundle bundle) throws JSONException{
		// A null Info leaves isLogin and token as they were, keeps the arrow visible and shows a
		// failure toast.
		Info info = new ParseJsonTools().parseInfo(bundle, getActivity());
		if(info != null){
			// Kept for updataUserAccount, which sends it along with uid.
			token = info.getToken();
			userName.setText(info.getUserName());
			Entity.getImageLoaderInstance().displayImage(info.getThumbimage(), my_photo, options, animateFirstListener);
			tuichu_text.setVisibility(View.VISIBLE);
			right_arrows.setVisibility(View.GONE);
			isLogin = true;
		}else{
			right_arrows.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "请求用户信息失败!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	//////////////////////********************用户头像及信息********************************/////////////////////////////////////////////////////
	 
		private final int CAMERA = 3434;
		/**
		 * Also the message code that routes the image upload reply to verificationResult.
		 */
		private final int UPLOAD = 4578;
		private final int ALBUM = 34787;
	 
		private File fileCahePath; 		//相机拍照  照片 储存路径
		/**
		 * Fixed file that the camera writes into and onActivityResult reads back, so each new shot
		 * overwrites the last one.
		 */
		private String camera_photo_path =AppConstant.APPSDPath+"/photocache/camera_photo.jpg";
	 
	/**
	 * Gallery is the negative button and camera the positive one; each uses its own request code
	 * so onActivityResult knows where to find the image.
	 */
	private void showPickDialog() {	//选择照片
		new AlertDialog.Builder(getActivity())
				.setTitle("选择图片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, CUT_PHOTO);
					}
				})
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camera_photo_path)));
								startActivityForResult(intent,CUT_CAMERA);
							}
						}).show();
	}
	
	/**
	 * Asks the system crop activity for a square 300x300 image returned inline as a Bitmap in the
	 * "data" extra (return-data), which setPicToView reads under CUT.
	 */
	private void cutPicture(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); // 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}
	
	private void setPicToView(Intent picdata, ImageView imageView) {	//显示头像
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// The cropped bitmap comes from the result's extras; with a null bundle nothing is
			// saved, uploaded or shown.
			Bitmap head = (Bitmap) bundle.getParcelable("data");
			// Each crop gets a new file named by the current milliseconds, such as
			// 1400000000000.png, in photoTailorCache, so earlier files are kept.
			File file = new File(getCutFilePath(System.currentTimeMillis() + ".png"));
			byte[] bytes = bitmapToBytes(head);
			FileOutputStream fos = null;
			// A write failure is only logged; the upload below still starts with this file.
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			new UploadAsy(head, file).execute("");	//上传图片
 
			// The new avatar is shown at once, before the server has answered the upload.
			imageView.setImageBitmap(head);
		}
	}

	/**
	 * PNG is lossless, so compress ignores the quality value of 100.
	 */
	private byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Creates the photoTailorCache folder under AppConstant.APPSDPath on first use and returns the
	 * full path for fileName.
	 */
	private String getCutFilePath(String fileName) {
		File rootFile = new File(AppConstant.APPSDPath + "/"
				+ "photoTailorCache");
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}
		return rootFile + "/" + fileName;
	}
	
	
	
	/**
	 * Posts the multipart upload and tags the reply with where, which UploadAsy sets to UPLOAD.
	 */
	public void uploadImage(String url,RequestParams params,int where){  
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(getActivity());
		dialog.show();
		
		RequestServices rs = new RequestServices();
		rs.postByteDate(getActivity(), url, params,handler, where, dialog);
		
	}
	/**
	 * Builds the upload parameters in the background, then starts the upload in onPostExecute on
	 * the main thread, where uploadImage shows its dialog.
	 */
	public class UploadAsy extends AsyncTask<String, String, RequestParams> {
		Bitmap bitmap;
		File file;
		UploadAsy(Bitmap bmap, File file) {
			bitmap = bmap;
			this.file = file;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogTools.showWaitDialog(getActivity());
		}
		
		@Override
		protected RequestParams doInBackground(String... params) {
			DialogTools.dismissDialog();
			RequestParams param = new RequestParams();
			try {
				// If the file cannot be opened the image part is left out and the other fields are
				// still sent.
				param.put("image", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The timestamp is in seconds, the same unit createSign appends before hashing.
			param.put("timestamp", System.currentTimeMillis() / 1000);
			param.put("verifyToken", createSign());
			param.put("cate", "userthumb");
			return param;
		}
 
		@Override
		protected void onPostExecute(RequestParams result) {
			super.onPostExecute(result);
			uploadImage("https://p.carservice.example/api/uploadImageFromMobile.json",
					result, UPLOAD);
		}
 
	}
	
	/**
	 * 解析图片上传接口的返回结果，成功后用图片地址更新用户头像
	 * 
	 * @throws JSONException
	 */
	public void verificationResult(Bundle bundle) throws JSONException {
		// Expects message, code and a data array whose first element has url; a missing key throws
		// JSONException, which handler only logs, so no toast appears.
		String json = bundle.getString("value");
		JSONObject jo = new JSONObject(json);
		String msg = jo.getString("message");
		int code = jo.getInt("code");
		// Only code 200 counts as success; the first element's url becomes the new avatar address.
		if (code == 200) {
			JSONArray jsonArray = jo.getJSONArray("data");
			JSONObject object = jsonArray.getJSONObject(0);
			String picUrl = object.getString("url");
			updataUserAccount(picUrl);	//修改用户信息
			Toast.makeText(getActivity(), "上传成功!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/**
	 * Sends uid, token and the uploaded image URL, and the reply comes back tagged UPDATAINFO.
	 */
	public void updataUserAccount(String iamgePath){
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("token", token);
		params.put("thumbimage", iamgePath);
		
		requstSerivice("https://api.carservice.example/userAccount/update.json", params, UPDATAINFO);
	}
	
	/**
	 * POST counterpart of the GET helpers, with the same back-key listener on its wait dialog.
	 */
	public void requstSerivice(String url,RequestParams params,int what){
		DialogTools dialogTools = new DialogTools();
		Dialog dialog = dialogTools.getWaitDialog(getActivity());
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
		
		RequestServices rs = new RequestServices();
		rs.getJsonObjectPost(getActivity(), url, params, handler, what, dialog);
	}

	//图片转byte
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Takes the MD5 hex of the key, appends the current time in seconds and hashes again, then
	 * substring(2, 22) keeps 20 hex characters. Any exception leaves null, which is then sent as
	 * verifyToken.
	 */
	private String createSign() {
		String ss = null;
		try {
			String key = "YOUR_SIGN_KEY";
			String s = Md5.toHex(key, "utf-8");
			s += (System.currentTimeMillis() / 1000);
			ss = Md5.toHex(s, "utf-8").substring(2, 22);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}
	
	
	//handler 数据 处理
	public Handler handler = new Handler() {
		// Runs on the main thread; msg.what selects the parser, and a JSONException from any of
		// them is only logged.
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if(bundle!=null){
				try {
					if(msg.what == UPLOAD){
						verificationResult(bundle);			//图片上传
					}else if(msg.what == RequestInfo){
						parseUserInfo(bundle);		//用户信息
					}else if(msg.what == FUYAOTEHUI){	//免费修玻璃
						// The promo reply carries data.text for the row label and data.url for the
						// web page; the row becomes clickable only after both have been read.
						String json = bundle.getString("value");
						JSONObject jo = new JSONObject(json);
						JSONObject data = jo.getJSONObject("data");
						fuyao_title_name = data.getString("text");
						fuyao_url = data.getString("url");
						fuyaozhuanxiu_layout.setOnClickListener(layoutClick);
						fuyao_text.setText(fuyao_title_name);
					}
				} catch (JSONException e) {e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Used by the GET and POST wait dialogs: back cancels whichever of the two tracked GET handles
	 * exist, and returning false lets the dialog still process the key itself.
	 */
	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(rqHandle!=null){
					rqHandle.cancel(true);
				}
				if(fuyaoHandle != null){
					fuyaoHandle.cancel(true);
				}
			}
			return false;
		}
	};
	
	/**
	 * Both are filled only by the promo branch in handler.
	 */
	String fuyao_url;	//免费修玻璃 链接
	String fuyao_title_name;

	// Pairs with the registrations in onCreateView, so a view made again registers anew.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Set only by a successful parseUserInfo and cleared by logout; it decides whether the avatar
	 * and login taps do anything.
	 */
	private boolean isLogin = false;
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page opened by onPageStart in onResume.
		MobclickAgent.onPageEnd("WoFragment");
	}
}
