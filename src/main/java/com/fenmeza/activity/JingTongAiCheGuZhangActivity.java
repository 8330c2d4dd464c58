/*
 * Shows one content section for a car as a row of column tabs over a ViewPager, with an optional
 * filter dialog that narrows the pages. onCreate sets the title from whitchID and requests the
 * column list; handler routes the two reply codes: COLUMN_LIST builds the tabs and the pager
 * adapter, and JIEGOUCNEG parses property groups and opens the filter dialog. Inside the dialog,
 * clicking a label calls changeLableState and switchFragment, which show the chosen group as an
 * expandable list or a grid. Picking an entry there updates the title, passes the entry's ID to
 * the adapter as the problem filter, and dismisses the dialog. Tab index, pager page and label
 * index all serve as list positions into the shared fields.
 */
package com.fenmeza.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeza.Javabean.AllPropertyList;
import com.fenmeza.Javabean.FragmentTitleItem;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.PropertyList1;
import com.fenmeza.Javabean.RepositoryEntity;
import com.fenmeza.activity.JingTongAiChe.ViewPageFragmentAdapter;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.FilterGuzhangExpandableListViewAdapter;
import com.fenmeza.fragment.adapter.GridViewAdapter;
import com.fenmeza.internet.RequestServices;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JingTongAiCheGuZhangActivity extends FragmentActivity{
	/**精通爱车标题*/
	private TextView titleName;
	/**问题，案例，文章的列表的父布局*/
	private LinearLayout problem_title_linearlayout;
	/**问题，案例，文章切换项*/
	private ViewPager viewPager;
	private MyCar myCar;
	/**跳转来源标志，根据这个标志来区别是精通爱车的问题，案例，还是文章列表加载*/
	private int whitchID;
	/** 请求栏目类型(目录) */
	public final int COLUMN_LIST = 1;
	/**加载更能菜单*/
	private ImageView setting_image;
	/** 栏目适配器 */
	private ViewPageFragmentAdapter viewPageFragmenadapter;
	/** 筛选车型对象 */
	private RepositoryEntity repositoryEntity;
	/**
	 * Entry i is the tab for pager page i; changeTab walks the first titleSize entries.
	 */
	private List<View> tabViews = new ArrayList<View>();
	/**
	 * Holds the label view IDs 0..n-1 set in createLableTitle; each ID is also a position in
	 * allPropertyLists.
	 */
	private List<Integer> titleIDList = new ArrayList<Integer>();
	/**故障筛选布局*/
	private View dialogView;
	/** 故障筛选列表 */
	private ExpandableListView expandableListView;
	/** 筛选故障StringList */
	private List<AllPropertyList> allPropertyLists;
	/** 栏目筛选标题父布局 */
	private LinearLayout title_layout_parent;
	/** 筛选故障对话框 */
	private Dialog filterDialog;
	/** 当前筛选标题对象 */
	private AllPropertyList currentAllPropertyList;
	/** 栏目标题数量 */
	private int titleSize = 0;
	/**滚动条*/
	private HorizontalScrollView horizontalScrollView;
	private GridView gridView;
	/** 表示获取更多菜单 */
	public final int JIEGOUCNEG = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentmodel);
		Intent intent=getIntent();
		myCar=(MyCar) intent.getSerializableExtra("mycar");
		/**表示哪个标题*/
		whitchID=intent.getIntExtra("whitchID", -1);
		repositoryEntity= new RepositoryEntity();
		horizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		problem_title_linearlayout =(LinearLayout) findViewById(R.id.problem_title_linearlayout);
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		titleName=(TextView) findViewById(R.id.title_name);
		setting_image=(ImageView) findViewById(R.id.setting_image);
		setting_image.setOnClickListener(setting_imageOnClick);
		ImageView imageView=(ImageView)findViewById(R.id.back_imageView);
		imageView.setOnClickListener(backImageView);
		// AnLi and WenZhang hide the filter button, so the property request and its dialog are
		// reachable only for WenTi or an unmatched whitchID.
		if(whitchID==JingTongAiCheActivity.AnLi){
			setting_image.setVisibility(View.GONE);
			titleName.setText("用车实例");
		}
		else if(whitchID==JingTongAiCheActivity.WenTi){
			titleName.setText("故障查询");
		}
		else if(whitchID==JingTongAiCheActivity.WenZhang){
			titleName.setText("最新动态");
			setting_image.setVisibility(View.GONE);
		}
		/**开启友盟推送*/
		PushAgent.getInstance(this).onAppStart();
		// whitchID is sent as the request type with pid 0, e.g. WenTi gives
		// "?type=3&pid=0&s=android".
		requestColumnList("http://api.autohelper.example/column/search.json", whitchID,0);
	}
	/**请求车型，页面空间，跳转后固定的*/
	public void requestColumnList(String requestPath, int requestType,
			int requestPid) {
		Dialog dialog = new DialogTools().getWaitDialog(this);
		RequestServices rs = new RequestServices();
		rs.getJsonObjectGetByPull(this, requestPath + "?type=" + requestType
				+ "&pid=" + requestPid+"&s=android", handler, null, COLUMN_LIST, dialog);
	}
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			// Both requests share this handler, and msg.what decides which branch parses the
			// "value" string.
			Bundle bundle=msg.getData();
			if(bundle!=null){
				String strValue=bundle.getString("value");
				try {
					if (msg.what == COLUMN_LIST) {
						repositoryEntity.setFragment_titleItem_Arr(parseColumnJson(strValue));
						// titleSize is cached here; addTitleView and changeTab loop up to it and
						// index tabViews with it.
						titleSize=repositoryEntity.getFragment_titleItem_Arr().size();
						// The tabs are built before setViewPage creates the adapter; their click
						// listeners read viewPageFragmenadapter only when clicked.
						addTitleView();
						setViewPage(repositoryEntity);
					}
					/** 筛选故障回调 */
					if (msg.what == JIEGOUCNEG) {
						// Each filter reply replaces the property groups and builds a new dialog.
						allPropertyLists = new ParseJsonTools()
							.parseAllPropertyList(strValue,JingTongAiCheGuZhangActivity.this);
						createDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				Toast.makeText(JingTongAiCheGuZhangActivity.this, "服务器连接失败!",Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**返回键*/
	public View.OnClickListener backImageView=new View.OnClickListener() {
		public void onClick(View view) {
			JingTongAiCheGuZhangActivity.this.finish();
		}
	};
	/**加载更多按钮*/
	public View.OnClickListener setting_imageOnClick=new View.OnClickListener() {
		public void onClick(View view) {
			// Unlike requestColumnList, this shows the wait dialog itself before it starts the
			// request.
			Dialog dialog = new DialogTools().getWaitDialog(JingTongAiCheGuZhangActivity.this);
			dialog.show();
			RequestServices rs=new RequestServices();
			rs.getJsonObjectGetByPull(JingTongAiCheGuZhangActivity.this,
					"http://api.autohelper.example/property/getAllPropertys.json?order=spec_asc",
					handler,null,JIEGOUCNEG,dialog);
		}
	};
	private void addTitleView() {
		for(int i=0;i<titleSize;i++){
			LinearLayout title_item_listView=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.contentmodle_title_item, null,false);
			// Wrap-content width with weight 1 lets the tabs share the strip's leftover width.
			title_item_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
			TextView title_item_listTextView=(TextView) title_item_listView.findViewById(R.id.title_name);
			title_item_listTextView.setText(repositoryEntity.getFragment_titleItem_Arr().get(i).getName());
			tabViews.add(title_item_listView);
			problem_title_linearlayout.addView(title_item_listView);
			// The index is copied into a final local so that each tab's listener keeps its own
			// page.
			final int position=i;
			View tabItem=tabViews.get(i);
			tabItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the page actually changes, onPageSelected also runs, recolouring the tabs
					// and notifying the adapter again.
					viewPager.setCurrentItem(position);
					viewPageFragmenadapter.setViewPageIndexChange(position);
				}
			});
		}
		viewPager.setCurrentItem(0);
		// The page listener is registered later in setViewPage, so the first tab is coloured
		// directly here.
		changeTab(0);
	}
	/**
	 * Gives the tab at position the checked text and underline colours and every other tab the
	 * unchecked ones.
	 */
	private void changeTab(int position) {
		for(int i=0;i<titleSize;i++){
			View tabItem=tabViews.get(i);
			TextView title_bottom=(TextView) tabItem.findViewById(R.id.title_bottom_color);
			TextView title_name=(TextView) tabItem.findViewById(R.id.title_name);
			if(i==position){
				title_name.setTextColor(getResources().getColor(R.color.juhuang_se));
				title_bottom.setBackgroundColor(getResources().getColor(R.color.title_checked_color));
			}
			else{
				title_name.setTextColor(getResources().getColor(R.color.heise));
				title_bottom.setBackgroundColor(getResources().getColor(R.color.title_nochecked_color));
			}
		}
	}
	/**
	 * 解析栏目Json
	 * @throws JSONException 
	 */
	public List<FragmentTitleItem> parseColumnJson(String jsonStr) throws JSONException{
		return new ParseJsonTools().parseFragmentTitleItem(jsonStr,this);
	}
	public void setViewPage(RepositoryEntity repositoryEntity) {
		// The adapter receives the parsed columns, their count, the car's series and brand IDs,
		// and whitchID, which selects the section each page loads.
		viewPageFragmenadapter = new ViewPageFragmentAdapter(
				getSupportFragmentManager(), repositoryEntity, titleSize, 
				myCar.getSeriesID(), myCar.getBrandID(),whitchID);
		MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
		viewPager.setAdapter(viewPageFragmenadapter);
		// Swiping to a page goes through MyOnPageChangeListener, so the tabs and the adapter's
		// index follow the pager.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}
	/**
	 * Vierpager页面切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			/** 切换标题选中状态 */
			changeTab(position);
			viewPageFragmenadapter.setViewPageIndexChange(position);
		}
	}
	/**
	 * 创建故障筛选对话框
	 * 
	 */
	public void createDialog() {
		// Collects one label name per property group; the label order matches allPropertyLists.
		int size = allPropertyLists.size();
		String[] name = new String[size];
		for (int i = 0; i < size; i++) {
			name[i] = allPropertyLists.get(i).getProperty();
		}
		filterDialog = new Dialog(this, R.style.dialog);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.jingtongaiche_guzhang_filter_dialoglayout, null, false);
		title_layout_parent = (LinearLayout) dialogView.findViewById(R.id.title_layout);
		gridView=(GridView) dialogView.findViewById(R.id.gridView);
		filterDialog.setContentView(dialogView);
		Window dialogWindow = filterDialog.getWindow();
		// The dialog is pinned to the top right, at full display height and 80% of its width, e.g.
		// a 1080 x 1920 display gives 864 x 1920.
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager m = getWindowManager();
		@SuppressWarnings("deprecation")
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = d.getHeight() * 1;
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		filterDialog.show();
		expandableListView = (ExpandableListView) dialogView
				.findViewById(R.id.expandableListView1);
		expandableListView.setOnChildClickListener(childClickListener);
		// This comes last because createLableTitle calls switchFragment, which needs gridView and
		// expandableListView to be found already.
		createLableTitle(name);
	}
	/**
	 * 创建筛选标签
	 * 
	 * @param sellerNameListArray
	 */
	@SuppressLint("NewApi")
	public void createLableTitle(String[] sellerNameListArray) {
		for (int i = 0; i < sellerNameListArray.length; i++) {
			View view = LayoutInflater
					.from(this).inflate(R.layout.titlename_item, null, false);
			LinearLayout.LayoutParams layoutParentParameters;
			// Zero width with weight 1 splits the label row equally, e.g. three labels on 864 px
			// get 288 px each.
			layoutParentParameters = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParentParameters.weight = 1;
			view.setLayoutParams(layoutParentParameters);
			TextView list_text = (TextView) view
					.findViewById(R.id.sellerlist_titleitem_text);
			list_text.setTextSize(18);
			list_text.setText(sellerNameListArray[i]);
			view.setOnClickListener(clickTitleLayout);
			// The label's view ID is its loop index, and switchFragment later uses it as a
			// position in allPropertyLists.
			view.setId(i);
			titleIDList.add(view.getId());
			title_layout_parent.addView(view);
		}
		// The first label starts selected, so at least one property group is required; with none,
		// get(0) throws.
		changeLableState(titleIDList.get(0));
		switchFragment(titleIDList.get(0));
	}
	public View.OnClickListener clickTitleLayout=new View.OnClickListener() {
		public void onClick(View view) {
			changeLableState(view.getId());
			switchFragment(view.getId());
		}
	};
	/**
	 * 改变筛选标签选中状态
	 * 
	 * @param click_index
	 */
	public void changeLableState(int click_index) {
		for (int i = 0; i < titleIDList.size(); i++) {
			LinearLayout layout = (LinearLayout) title_layout_parent
					.findViewById(titleIDList.get(i));
			TextView sellerlist_titleitem_text = (TextView) layout
					.findViewById(R.id.sellerlist_titleitem_text);
			TextView sellerlist_titleitem_line = (TextView) layout
					.findViewById(R.id.sellerlist_titleitem_line);
			/** 改变标签选中状态样式 */
			if (layout.getId() == click_index) {
				sellerlist_titleitem_text.setTextColor(getResources().getColor(
						R.color.bai_se));
				sellerlist_titleitem_line.setBackgroundColor(getResources()
						.getColor(R.color.guzhang_filter_checktitletextcolor));
			} else {
				sellerlist_titleitem_text.setTextColor(getResources().getColor(
						R.color.guzhang_filter_nochecktitletextcolor));
				sellerlist_titleitem_line.setBackgroundColor(getResources()
						.getColor(R.color.filter_backgroud));
			}
		}
	}
	/**
	 * 按筛选标签切换故障列表或网格
	 * 
	 */
	public void switchFragment(int ID) {
		// ID is both the group position and the display mode: 0 and 1 show the group as an
		// expandable list of subgroups, 2 shows it as a flat grid, and any other ID only updates
		// currentAllPropertyList.
		currentAllPropertyList = allPropertyLists.get(ID);
		switch (ID) {
		case 0:
			gridView.setVisibility(View.GONE);
			expandableListView.setVisibility(View.VISIBLE);
			expandableListView
					.setAdapter(new FilterGuzhangExpandableListViewAdapter(this, 
							currentAllPropertyList.getPropertyList1s()));
			break;
		case 1:
			gridView.setVisibility(View.GONE);
			expandableListView.setVisibility(View.VISIBLE);
			expandableListView
					.setAdapter(new FilterGuzhangExpandableListViewAdapter(this,
							currentAllPropertyList.getPropertyList1s()));
			break;
		case 2:
			gridView.setVisibility(View.VISIBLE);
			expandableListView.setVisibility(View.GONE);
			ArrayList<PropertyList1> propertyList1s=currentAllPropertyList.getPropertyList1s();
			GridViewAdapter gridViewAdapter=new GridViewAdapter(this,propertyList1s);
			gridView.setAdapter(gridViewAdapter);
			gridView.setOnItemClickListener(itemClickListener);
			break;
		default:
			break;
		}
	}
	/**
	 * 故障更多选项
	 */
	public ExpandableListView.OnChildClickListener childClickListener=new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Expandable entries are nested, so the pick is the child at childPosition inside the
			// subgroup at groupPosition.
			PropertyList1 propertyList1=currentAllPropertyList.getPropertyList1s().get(groupPosition).getPropertyList1s().get(childPosition);
			// The chosen property name replaces the screen title; its ID must parse as an int or
			// the next call throws NumberFormatException.
			titleName.setText(propertyList1.getProperty());
			/** 改变筛选选项值 */
			viewPageFragmenadapter.setProblemFilter(Integer.parseInt(propertyList1.getId()));
			filterDialog.dismiss();
			return false;
		}
	};
	public AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid positions index the group's flat list directly, with no nested level.
			PropertyList1 propertyList1=currentAllPropertyList.getPropertyList1s().get(position);
			titleName.setText(propertyList1.getProperty());
			/** 改变筛选选项值 */
			viewPageFragmenadapter.setProblemFilter(Integer.parseInt(propertyList1.getId()));
			filterDialog.dismiss();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under this class name is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("JingTongAiCheGuZhangActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "JingTongAiCheGuZhangActivity");
		MobclickAgent.onPause(this);
	}
}
