/*
 * Application class holding process-wide state in static fields: the signed-in account, the
 * current car, city, weather, score values, the app context and a lazily created image loader. On
 * creation it sets up the push agent with a handler for notification clicks. Each instance also
 * listens for a sticky Entity event that reloads the user's car list from the local database.
 */
package com.fenmeza.internet;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.UserAccount;
import com.fenmeza.Javabean.Weather;
import com.fenmeza.data.DBControl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 应用程序类，保存程序的全局状态
 */
public class Entity extends Application {


	/**
	 * 记录本地版本号
	 */
	public static String AppCurrentVersion = "2.2.0";

	/**
	 * Default city until setCurrentCity replaces it; kept apart from locationCity, which
	 * getLocationName returns.
	 */
	private static String currentCity = "北京";

	private static String locationCity = "";

	/**
	 * 当前车辆暂存信息
	 */
	private static MyCar currentMyCar;

	/**
	 * 用户帐号
	 */
	private static UserAccount userAccount;

	public static boolean isChooseCar = false;

	public Entity() {
        // Registered as sticky, so an Entity event already posted sticky is delivered at once and
        // readMyCarList runs. The method name given here must match readMyCarList exactly.
        EventBus.getDefault().registerSticky(this,"readMyCarList", Entity.class);
	}

	/**
	 * 用户的设备车辆信息
	 */
	private ArrayList<MyCar> myCarsList;
	
    public void readMyCarList(Entity pEntity)
    {
    	// Uses this Application as the context for the database; the event argument itself is not
    	// read.
    	DBControl dbControl=DBControl.getDbControlInstence(this);
    	myCarsList=dbControl.readMyCar();
    }


	public ArrayList<MyCar> getMyCarList() {
		return myCarsList;
	}

	public void setMyCarList(ArrayList<MyCar> myCar) {
		this.myCarsList = myCar;
	}

	private static String score;

	private static String proportion;

	private PushAgent mPushAgent;
	/**
	 * Application的上下文
	 */
	private static android.content.Context context;

	private static ImageLoader imageLoader;

	private static Weather currentWearth;

	public static Context getAppContext() {
		return context;
	}

	public static void setAppContext(Context currentContext) {
		context = currentContext;
	}

	/**
	 * Created on the first call and then reused. The app context must be set through setAppContext
	 * before that first call, since it configures the loader.
	 */
	public static ImageLoader getImageLoaderInstance() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(getAppContext()));
		}
		return imageLoader;
	}

	public static UserAccount getUserAccount() {
		return userAccount;
	}

	public static void setUserAccount(UserAccount occurAccount) {
		userAccount = occurAccount;
	}

	public static void clearUserAccount() {
		userAccount = null;

	}

	public static void setMyCar(MyCar occurMyCar) {

		currentMyCar = occurMyCar;
	}

	public static MyCar getMyCar() {
		return currentMyCar;
	}

	public static void setScore(String sc) {
		score = sc;
	}

	public static String getScore() {
		return score;
	}

	public static void setProportion(String st) {
		proportion = st;
	}

	public static String getProportion() {
		return proportion;
	}

	public static String getCurrentCity() {
		return currentCity;
	}

	public static void setCurrentCity(String currentCity) {
		Entity.currentCity = currentCity;
	}

	public static void setLocationCity(String cityName) {
		locationCity = cityName;
	}

	public static String getLocationName() {
		return locationCity;
	}

	public static Weather getCurrentWearth() {
		return currentWearth;
	}

	public static void setCurrentWearth(Weather currentWearth) {
		Entity.currentWearth = currentWearth;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mPushAgent = PushAgent.getInstance(this);
		// 开启推送调试模式
		mPushAgent.setDebugMode(true);

		// For notifications with a custom action, shows the message's custom text in a long toast.
		// Other click actions keep the library's default handling.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {

				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

}
