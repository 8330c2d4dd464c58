/*
 * Loads a list of content for one car and offers four image buttons that open related screens.
 * onCreate reads the MyCar passed under "mycar", wires the buttons, then calls requestServices,
 * which sends the car's series ID in a request tagged JTAICHE. The reply comes back to handler,
 * which parses it and sets the ListView adapter. Three of the buttons start
 * JingTongAiCheGuZhangActivity with a different whitchID (WenTi, AnLi or WenZhang), and that
 * screen uses the value to pick its section. onResume and onPause report page start and end to the
 * analytics agent.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.JingTongAiCheShouYeAdapter;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONException;

public class JingTongAiCheActivity extends Activity {
	/**
	 * These three values are sent as the "whitchID" extra; JingTongAiCheGuZhangActivity compares
	 * against them to set its title and also sends the value as its request "type".
	 */
	public static int WenTi=3;
	public static int AnLi=2;
	public static int WenZhang=1;
	private ListView jt_shouye_listview;
	private MyCar myCar;
	int mycarSeriesID;
	/**区别精通爱车listview获取的是精通爱车首页最下方精通的区别*/
	private int JTAICHE=11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingtong_aiche);
		// The launching intent must carry a MyCar under "mycar"; without it myCar is null and the
		// next line throws.
		myCar=(MyCar)getIntent().getSerializableExtra("mycar");
		mycarSeriesID=myCar.getSeriesID();
		jt_shouye_listview=(ListView)findViewById(R.id.jt_shouye_listview);
		ImageView back_imageView=(ImageView)findViewById(R.id.back_imageView);
		back_imageView.setOnClickListener(viewClickListener);
		ImageView imageView1=(ImageView)findViewById(R.id.imageView1);
		ImageView imageView2=(ImageView)findViewById(R.id.imageView2);
		ImageView imageView3=(ImageView)findViewById(R.id.imageView3);
		ImageView imageView4=(ImageView)findViewById(R.id.imageView4);
		imageView1.setOnClickListener(viewClickListener);
		imageView2.setOnClickListener(viewClickListener);
		imageView3.setOnClickListener(viewClickListener);
		imageView4.setOnClickListener(viewClickListener);
		/**开启友盟推送*/
        PushAgent.getInstance(this).onAppStart();
		// This runs last because the request reads mycarSeriesID, which is set above.
		requestServices();
	}
	/**
	 * Every target gets the same MyCar under "mycar"; imageView2 to imageView4 differ only in the
	 * whitchID they add, e.g. imageView3 sends AnLi = 2.
	 */
	public View.OnClickListener viewClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.imageView1:
				Intent guideIntent=new Intent(JingTongAiCheActivity.this,CaoZuoZhiNanActivity.class);
				guideIntent.putExtra("mycar",myCar);
				startActivity(guideIntent);
				break;
			case R.id.back_imageView:
				JingTongAiCheActivity.this.finish();
				break;
			case R.id.imageView2:
				Intent wenTiIntent=new Intent(JingTongAiCheActivity.this,JingTongAiCheGuZhangActivity.class);
				wenTiIntent.putExtra("mycar",myCar);
				wenTiIntent.putExtra("whitchID", WenTi);
				startActivity(wenTiIntent);
				break;
			case R.id.imageView3:
				Intent anLiIntent=new Intent(JingTongAiCheActivity.this,JingTongAiCheGuZhangActivity.class);
				anLiIntent.putExtra("mycar",myCar);
				anLiIntent.putExtra("whitchID",AnLi);
				startActivity(anLiIntent);
				break;
			case R.id.imageView4:
				Intent wenZhangIntent=new Intent(JingTongAiCheActivity.this,JingTongAiCheGuZhangActivity.class);
				wenZhangIntent.putExtra("mycar",myCar);
				wenZhangIntent.putExtra("whitchID", WenZhang);
				startActivity(wenZhangIntent);
				break;
			}
		}
	};
	/**
	 * 获取精通爱车首页listview的请求
	 */
	public void requestServices(){
		// The wait dialog is passed to the request helper together with the handler; this method
		// neither shows nor dismisses it.
		Dialog dialog = new DialogTools().getWaitDialog(this);
		String requestUrl="http://api.autohelper.example/appContent/newsList.json";
		String requestJson;
		// For series ID 57 the query becomes "?appmoduleid=16&catesubclassid=57".
		requestJson="?appmoduleid="+16+"&catesubclassid="+mycarSeriesID;
		RequestServices rs=new RequestServices();
		// The reply arrives later through handler, tagged with JTAICHE so handleMessage can
		// recognise it.
		rs.getJsonObjectGetByPull(this, requestUrl+requestJson, handler, null, JTAICHE, dialog);
	}
	/**请求数据后在这个Handler中解析并加载*/
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			// Other message codes are ignored; the JSON text is read from the bundle key "value".
			if(msg.what==JTAICHE){
				Bundle bundle=msg.getData();
				if(bundle!=null){
					String jsonStr=bundle.getString("value");
					ParseJsonTools parseJson=new ParseJsonTools();
					try {
						List<ContentFinalPage> contentFinalPages=parseJson.parseAppYongCheJson(jsonStr,JingTongAiCheActivity.this);
						// The adapter also receives the car's brand ID. If parsing throws, the
						// trace is printed and the list is left without an adapter.
						JingTongAiCheShouYeAdapter jtAdapter=new JingTongAiCheShouYeAdapter(JingTongAiCheActivity.this,contentFinalPages,myCar.getBrandID());
						jt_shouye_listview.setAdapter(jtAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under this class name is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("JingTongAiCheActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "JingTongAiCheActivity");
		MobclickAgent.onPause(this);
	}
}
