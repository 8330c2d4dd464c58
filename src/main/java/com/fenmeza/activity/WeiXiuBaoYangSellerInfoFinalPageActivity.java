/*
 * Shows one repair-and-maintenance seller's detail page by chaining two server requests. onCreate
 * reads the seller and a business-content string from the intent's "bundle" extra and requests the
 * seller JSON. The handler parses that reply into sellerDetailInfo and only then requests the
 * additional-property list; the second reply triggers initUI, which fills the views. Both replies
 * reach the same Handler and are told apart by the message codes SIF and ADDP. The header image
 * view is built in code at a 16:9 ratio, and the phone row dials the first listed number once
 * details are loaded.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AddtionProperty;
import com.fenmeza.Javabean.SellerDetailInfo;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.apptools.CallSystemPhone;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.AnimateFirstDisplayListener;
import com.fenmeza.common.SetImageLoaderParameter;
import com.fenmeza.internet.Entity;
import com.fenmeza.internet.RequestServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONException;

public class WeiXiuBaoYangSellerInfoFinalPageActivity extends Activity {

	private TextView title_name;// 商户名字
	private ImageView title_photo;// 商户图片
	private TextView address_text;// 地址
	private TextView landmark_text;// 地标
	private TextView telephone_text;// 电话
	private TextView property_value_text;// 经营业务
	private TextView addtion_property_text;// 附加业务
	private TextView hardware_text;// 经营占用地面等信息
	/**
	 * Comes from the intent extra, not from the server reply, and is shown as the business text as
	 * it is.
	 */
	private String business_contentStr;// 经营业务
	private String phoneStr;// 电话

	private ImageView backImageview;// 返回按钮
	private LinearLayout Level_layout;// 星级评分
	private ImageView isrecommendImageView;// 是否推荐
	private ImageView isspecializeImageView;// 是否专修
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Null until the SIF reply parses; the phone listener and initUI check it before use.
	 */
	private SellerDetailInfo sellerDetailInfo;// 汽车维修保养商户详细信息
	private TextView global_level_name;// 全国的星级评分
	private LinearLayout sellerinfo_title_linearlayout;// 上面的线性布局
	/**
	 * Filled by the ADDP reply; codeToType looks ids up in it, so it must be loaded before that
	 * method runs.
	 */
	private List<AddtionProperty> addtionPropertyList;
	private LinearLayout phone_layout;// 电话线性布局
	private ImageView car_brand;// 擅长车品牌

	/**
	 * Message code tagging the seller-detail request so handler routes its reply to the first
	 * branch.
	 */
	private final int SIF = 45;
	private final int ADDP = 5656;// 附加业务

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerinfo_finalpage);

		sellerinfo_title_linearlayout = (LinearLayout) this
				.findViewById(R.id.sellerinfo_title_linearlayout);
		Level_layout = (LinearLayout) this.findViewById(R.id.Level_layout);
		phone_layout = (LinearLayout) this.findViewById(R.id.phone_layout);
		title_name = (TextView) this.findViewById(R.id.title_name);
		address_text = (TextView) this.findViewById(R.id.address_text);
		landmark_text = (TextView) this.findViewById(R.id.landmark_text);
		telephone_text = (TextView) this.findViewById(R.id.telephone_text);
		property_value_text = (TextView) this
				.findViewById(R.id.property_value_text);
		addtion_property_text = (TextView) this
				.findViewById(R.id.addtion_property_text);
		hardware_text = (TextView) this.findViewById(R.id.hardware_text);
		global_level_name = (TextView) this.findViewById(R.id.level_name);
		backImageview = (ImageView) this.findViewById(R.id.back_imageView);
		isrecommendImageView = (ImageView) this
				.findViewById(R.id.isrecommend_image);
		isspecializeImageView = (ImageView) this
				.findViewById(R.id.isspecialize_image);
		car_brand = (ImageView) this.findViewById(R.id.car_brand);

		// 监听事件
		backImageview.setOnClickListener(backImageViewLinearer);
		phone_layout.setOnClickListener(phoneListener);
		// 数据设置
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Falls back to the given default when the key is absent from the extra bundle.
		business_contentStr = bundle.getString("business_content", "");

		SellerInfo sellerInfo = (SellerInfo) bundle.getSerializable("sellerInfo");
		// Starts the chained loading; the views stay unfilled until both replies have arrived.
		setResquestJson(Integer.valueOf(sellerInfo.getId()));

		// 友盟推送
		PushAgent.getInstance(this).onAppStart();
		// 设置图片的宽度和长度
		setImageViewHeight();

	}

	/**
	 * 本函数的功能一是 设置商户的图片的长度，二是动态生成一个ImageView来接收加载网络的图片
	 */
	@SuppressLint("NewApi")
	public void setImageViewHeight() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16.0 = 607.5,
		// truncated to 607 px.
		int title_iamge_height = (int) (screenWidth * 9 / 16.0);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, title_iamge_height);
		title_photo = new ImageView(this);
		title_photo.setLayoutParams(llp);
		// The image view is appended after the layout's existing children and only gets a picture
		// later in initUI.
		sellerinfo_title_linearlayout.addView(title_photo);

	}

	/**
	 * 本函数的功能就是显示人是多少颗星 count表示有几颗星
	 */
	@SuppressLint("NewApi")
	public void setLevel(int count) {

		// Clearing first keeps repeated calls from stacking a second row of stars.
		Level_layout.removeAllViews();

		// Always draws five stars: the first count are selected and the rest gray, so count 3
		// gives three selected and two gray; count 0 or less gives all gray, 5 or more all
		// selected.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(2, 0, 0, 0);
			imageView.setLayoutParams(params);

			if (i >= count) {

				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_ser_a_gray));
			} else {

				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_ser_a_selected));
			}
			Level_layout.addView(imageView);
		}
	}

	/**
	 * 返回按钮的监听事件
	 */
	public View.OnClickListener backImageViewLinearer = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			WeiXiuBaoYangSellerInfoFinalPageActivity.this.finish();
		}
	};

	/**
	 * 向服务器发送请求获取 商户信息 的json
	 */
	public void setResquestJson(int sellerID) {
		// The wait dialog is handed to the request together with the SIF code, so the reply lands
		// in the seller-detail branch of handler.
		Dialog dialog = new DialogTools()
				.getWaitDialog(WeiXiuBaoYangSellerInfoFinalPageActivity.this);
		RequestServices rs = new RequestServices();
		// The seller id goes into the query string, with the platform marker after it.
		String jsonPath = "http://api.autoservice.example/seller/sellerInfo.json?id=" + sellerID
				+ "&s=android";
		rs.getJsonObjectGetByPull(WeiXiuBaoYangSellerInfoFinalPageActivity.this,
				jsonPath, handler, null, SIF, dialog);
	}

	/**
	 * 向服务器发送请求获取 附加业务列表 的json
	 * **/
	public void setResquestAddtionPropertyJson() {
		Dialog dialog = new DialogTools()
				.getWaitDialog(WeiXiuBaoYangSellerInfoFinalPageActivity.this);
		RequestServices rs = new RequestServices();
		// Runs only after the seller details have parsed; tagged ADDP so its reply reaches the
		// second branch of handler.
		rs.getJsonObjectGetByPull(WeiXiuBaoYangSellerInfoFinalPageActivity.this,
				"http://api.autoservice.example/property/addtionPropertyList.json?s=android",
				handler, null, ADDP, dialog);
	}

	/**
	 * 处理商户信息和附加业务列表的请求结果
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SIF) {
				Bundle bundle = msg.getData();
				// A reply without data is treated as a failed connection and only a toast is
				// shown, so the chain stops here.
				if (bundle != null) {
					String jsonStr = bundle.getString("value");
					try {
						ParseJsonTools parseJson = new ParseJsonTools();
						sellerDetailInfo = parseJson
								.parseSellerDetailInfoJson(jsonStr,
										WeiXiuBaoYangSellerInfoFinalPageActivity.this);
						// The second request is sent only after a successful parse; a
						// JSONException stops the chain and the page stays unfilled.
						setResquestAddtionPropertyJson();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(WeiXiuBaoYangSellerInfoFinalPageActivity.this,
							"服务器连接失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == ADDP) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String jsonStr = bundle.getString("value");
					try {
						ParseJsonTools parseJson = new ParseJsonTools();
						addtionPropertyList = parseJson
								.parseAddtionPropertyJson(jsonStr,
										WeiXiuBaoYangSellerInfoFinalPageActivity.this);
						// The only call to initUI, so the views are filled only after both replies
						// have parsed.
						initUI();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(WeiXiuBaoYangSellerInfoFinalPageActivity.this,
							"服务器连接失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 将JSON解析后的数据显示到控件上
	 */
	public void initUI() {

		// A null parse result leaves every view as the layout defined it.
		if(sellerDetailInfo!=null){
			title_name.setText(sellerDetailInfo.getShortname());// 商户的名字
			setLevel(Integer.valueOf(sellerDetailInfo.getLevel()));// 星级
			String[] namearray = getResources().getStringArray(
					R.array.globallevel_namearray);
			// The global level value is used directly as an index into the name array, so it must
			// lie within that array's bounds.
			global_level_name.setText(namearray[Integer.valueOf(sellerDetailInfo
					.getGblevel())]);
			// 是否设置为推荐的
			if (Integer.valueOf(sellerDetailInfo.getIsrecommend()) == 0) {
				// INVISIBLE hides the badge but keeps its space, so the layout doesn't shift.
				isrecommendImageView.setVisibility(View.INVISIBLE);
			} else {
				isrecommendImageView.setVisibility(View.VISIBLE);
			}
			// 是否设置为专修的
			if (Integer.valueOf(sellerDetailInfo.getIsspecialize()) == 0) {
				isspecializeImageView.setVisibility(View.INVISIBLE);
			} else {
				isspecializeImageView.setVisibility(View.VISIBLE);
			}
			address_text.setText(sellerDetailInfo.getAddress());// 地址
			landmark_text.setText(setLandmark());// 地标
			telephone_text.setText(sellerDetailInfo.getTelephone());// 电话
			property_value_text.setText(business_contentStr);// 经营业务
			addtion_property_text.setText(sellerDetailInfo.getOfficetime());
			hardware_text.setText(getHardwareStr());
			
			DisplayImageOptions options = SetImageLoaderParameter
					.initImageLoaderParameter();// 获取显示图片的配置参数
			
			//图片路径是完整地址还是相对路径
			if (sellerDetailInfo.getImage_path().startsWith("http")) {
				Entity.getImageLoaderInstance().displayImage(
						sellerDetailInfo.getImage_path() + "/320/"
								+ sellerDetailInfo.getImage_name(),
						title_photo, options, animateFirstListener);
			} else {
				Entity.getImageLoaderInstance().displayImage(
						"http://www.autoservice.example"
								+ sellerDetailInfo.getImage_path() + "/320/"
								+ sellerDetailInfo.getImage_name(), title_photo,
						options, animateFirstListener);
			}
		}

	}

	/**
	 * 获得地标的信息
	 */
	public String setLandmark() {
		StringBuilder builder = new StringBuilder();
		// An empty landmark is shown as "无" instead of a blank line.
		if (sellerDetailInfo.getLandmark().length() < 1) {
			builder.append("无");
			return builder.toString();
		} else {
			return sellerDetailInfo.getLandmark();
		}
	}

	/**
	 * 拼接占地面积、技工总数和工位数量的信息
	 */
	public String getHardwareStr() {
		StringBuilder builder = new StringBuilder();
		// Each nonzero count is appended with its unit, e.g. area 200, workers 0 and stations 4
		// give "占地面积:200平方米,工位数量:4个". Values must parse as integers.
		if (Integer.valueOf(sellerDetailInfo.getArea()) != 0) {
			builder.append("占地面积:" + sellerDetailInfo.getArea()
					+ "平方米" + ",");
		}

		if (Integer.valueOf(sellerDetailInfo.getWorkers()) != 0) {
			builder.append("技工总数:" + sellerDetailInfo.getWorkers()
					+ "人" + ",");
		}

		if (Integer.valueOf(sellerDetailInfo.getStations()) != 0) {
			builder.append("工位数量:" + sellerDetailInfo.getStations()
					+ "个");
		}
		return builder.toString();
	}

	/**
	 * 翻译附加业务 arrayString为要转换的字符串
	 */
	public String codeToType(String arrayString) {
		StringBuilder builder = new StringBuilder();
		// Drops the first and last character, turns "__" into commas and splits, e.g. "_3__7_"
		// becomes "3__7", then "3,7", then ids "3" and "7". Each id is matched against every list
		// entry, and each match appends that property and a space, so the result ends with a
		// space.
		String tempString = arrayString.substring(1, arrayString.length() - 1);
		tempString = tempString.replace("__", ",");
		String[] array = tempString.split(",");
		for (int i = 0; i < array.length; i++) {
			int len = addtionPropertyList.size();
			for (int j = 0; j < len; j++) {
				AddtionProperty addtionProperty = addtionPropertyList.get(j);
				if (array[i].equals(addtionProperty.getId())) {
					builder.append(addtionProperty.getProperty());
					builder.append(" ");
				}
			}
		}

		return builder.toString();
	}

	/**
	 * 监听电话图片点击事件
	 */
	public View.OnClickListener phoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// 商户信息尚未加载完成
			if (sellerDetailInfo == null) {
				// Taps made before the details have loaded are ignored.
				return;
			}
			phoneStr = sellerDetailInfo.getTelephone();
			// When the telephone field holds several comma-separated numbers, only the first is
			// dialed, e.g. "a,b" dials "a".
			String [] pt = phoneStr.split(",");
			if(pt.length>1){
				phoneStr = pt[0];
			}
			new CallSystemPhone().callPhone(WeiXiuBaoYangSellerInfoFinalPageActivity.this,phoneStr);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, under the same page name.
		MobclickAgent.onPageStart("WeiXiuBaoYangSellerInfoFinalPageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeiXiuBaoYangSellerInfoFinalPageActivity");
		MobclickAgent.onPause(this);
	}

}
