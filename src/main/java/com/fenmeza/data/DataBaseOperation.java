/*
 * Wraps the shared DBControl instance with calls for the favorites table, the operation-guide
 * cache, alert categories, alert items and the user's cars. Each method fetches the instance from
 * DBControl.getDbControlInstence(context) and delegates to it. Most alert queries are built here
 * as complete SQL strings, with the numeric arguments concatenated in, and passed to DBControl's
 * readers. Several methods close the instance after the call while others leave it open. The
 * reminder settings are serialized to JSON here before being stored in the alert item's config
 * column.
 */
package com.fenmeza.data;

import android.content.ContentValues;
import android.content.Context;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.CaoZuoZhiNanCache;
import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseOperation {

	// 查询我的收藏中的全部内容
	public List<ContentFinalPage> selectAllMyCollection(Context context) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl.selectAllMyCollection();
	}

	// 通过uid 删除收藏
	public boolean delectCollectionByUID(Context context, String UID) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Maps the affected-row count to a boolean: any count above 0, including several rows
		// sharing the UID, gives true.
		return dbControl.delectCollectionByUID(UID) > 0 ? true : false;
	}

	// 通过uid 查询是否已收藏
	public boolean selectMyCollection(Context context, String UID) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// A null lookup result means the UID is not in the favorites.
		ContentFinalPage content = dbControl.selectMyCollection(UID);
		return content == null ? false : true;
	}

	// 插入一条收藏
	public void insertMyCollection(Context context, ContentValues contentValues) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		 dbControl.insertMyCollection(contentValues);
	}

	// 将数据更新进数据库(通过categoryid进行更新）
	public void updateDataByID(Context context, String categoryid,
			ContentValues contentValues) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Delegates to DBControl's operation-guide cache update, so categoryid selects the cached
		// guide row rather than an alert category.
		dbControl.updataCaoZuoZhiNanCache(categoryid, contentValues);
	}

	// 删除数据库里的表通过categoryid
	public int deleteDataByID(Context context, String categoryid) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl.deleteDataByID(categoryid);
	}

	// 判断数据是否存在
	public boolean isDataExist(Context context, String categoryid) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl.isDataExist(categoryid);
	}

	// 通过ID 获取操作指南缓存
	public CaoZuoZhiNanCache searchCaoZuoZhiNanCacheByID(Context context,
			String id) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl.searchCaoZuoZhiNanCache(id);
	}

	// 查看操作指南缓存
	public List<CaoZuoZhiNanCache> getCaoZuoZhiNanData(Context context) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl
				.readCaoZuoZhiNan();
	}

	public void saveCaoZuoZhiNanCache(Context context,
			ContentValues contentValues) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		 dbControl.insertCaoZuoZhiNanCache(contentValues);
	}

	/**
	 * 删除一个AlertItems数据库item
	 * 
	 * @param context
	 * @param AlertItemsID
	 */
	public int deleteRemind(Context context, int AlertItemsID) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Returns DBControl's count before closing it, so the result stays valid after close.
		int res = dbControl.deleteAlertItems(AlertItemsID);
		dbControl.close();
		return res;
	}

	/**
	 * 遍历所有AlertItems数据库item
	 * 
	 * @param context
	 */
	public ArrayList<AlertItems> readAllAlertItems(Context context) {
		// Although named as a where clause, this is a full SELECT statement, as readAlertItems
		// receives everywhere in this class.
		String whereClause = "select *  from alert_items";
		return DBControl.getDbControlInstence(context)
				.readAlertItems(whereClause);
	}

	/**
	 * 保存提醒里面个配置更改到数据库json
	 * 
	 * @param context
	 * @param AlertItemsID
	 * @param scoreProportion
	 * @param map
	 */
	public void saveRemindDisposeJson(Context context, int AlertItemsID,
			int scoreProportion, Map<Integer, Boolean> map, int status) {
		// For scoreProportion 80 and a map {1=true, 3=false}, the stored config is
		// {"scoreProportion":80,"checkBoxState":{"1":true,"3":false}}. Keys become strings because
		// JSON object keys are strings.
		JSONObject jsonObject = new JSONObject();
		try {
			// 保存分数提醒比例
			jsonObject.put("scoreProportion", scoreProportion);

			// 保存开关条状态
			Iterator it = map.keySet().iterator();
			JSONObject mapJson = new JSONObject();
			while (it.hasNext()) {
				// The raw Iterator needs the Integer cast; a null map, or a null Boolean unboxed
				// on the next line, throws NullPointerException, which the JSONException handler
				// does not catch.
				int key = (Integer) it.next();
				boolean value = map.get(key);
				mapJson.put(String.valueOf(key), value);
			}
			jsonObject.put("checkBoxState", mapJson);

			ContentValues contentValues = new ContentValues();
			contentValues.put("config", jsonObject.toString());
			contentValues.put("status", status);
			
		
			contentValues.toString();
			// 跟新数据表
			DBControl dbControl = DBControl.getDbControlInstence(context);
			// Writes config and status together in one update; if JSON building throws first,
			// nothing is written.
			dbControl.upDateAlertItems(contentValues, AlertItemsID);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过ID修改 AlertCategory
	 * 
	 * @param context
	 * @param values
	 * @param AlertCategoryID
	 */
	public long upDateAlertCategory(Context context, ContentValues values,
			int AlertCategoryID) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// The int count from DBControl is widened to the long return type.
		int res = dbControl.upDateAlertCategory(values, AlertCategoryID);
		dbControl.close();
		return res;
	}

	/**
	 * 通过ID修改 AlertItems
	 * 
	 * @param context
	 * @param values
	 * @param AlertItemsID
	 * @return
	 */
	public int upDateAlertItemsByID(Context context, ContentValues values,
			int AlertItemsID) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		int res = dbControl.upDateAlertItems(values, AlertItemsID);

		dbControl.close();
		return res;
	}

	/**
	 * 通过Tag修改 AlertItems
	 * 
	 * @param context
	 * @param values
	 * @param tag
	 */
	public long upDateAlertItemsByTag(Context context, ContentValues values,
			String tag) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		int res = dbControl.upDateAlertItemsByTag(values, tag);
		dbControl.close();
		return res;
	}

	/**
	 * 通过ID寻找 某一个 一级分类提醒
	 * 
	 * @param context
	 * @param AlertCategoryID
	 */
	public AlertCategory selectAlertCategoryByID(Context context,
			int AlertCategoryID) {
		// For id 3 the query reads "select *  from alert_category where id =3".
		String sqlStr = "select *  from alert_category where id ="
				+ AlertCategoryID;
		DBControl dbControl = DBControl.getDbControlInstence(context);
		AlertCategory alertCategory = dbControl
				.selectAlertCategoryByID(sqlStr);
		dbControl.close();
		return alertCategory;
	}

	/**
	 * 获取所有过期提醒的数据量
	 * 
	 * @param context
	 * @return
	 */

	public int readExpiredAlertItemsSize(Context context) {
		DBControl dbControl = DBControl.getDbControlInstence(context);
		return dbControl.readExpiredAlertItemsSize();
	}

	/**
	 * 选择除过id为7以外的 AlertCategory 全部数据库item
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<AlertCategory> selectAlertCategoryExceptLimit(
			Context context) {
		// Every category row except the one with id 7 is returned.
		String sqlStr = "select *  from alert_category where id not  in  (7)";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertCategory> alertCategoryList = dbControl
				.alertCategory(sqlStr);

		dbControl.close();
		return alertCategoryList;
	}

	public long insertDatafromAlertItems(Context context, AlertItems alertItems) {
		ContentValues values = new ContentValues();

		// The column names are taken from fields on the alertItems instance, and each value comes
		// from that same object's getter.
		values.put(alertItems.CategoryID, alertItems.getCategoryID());
		values.put(alertItems.ItemTitle, alertItems.getItemTitle());
		values.put(alertItems.MyCarID, alertItems.getMyCarID());
		// Alert time and repeat days are stored as Long values, unlike the other columns.
		values.put(alertItems.AlertTime, Long.valueOf(alertItems.getAlertTime()));
		values.put(alertItems.Status, alertItems.getStatus());
		values.put(alertItems.CarBrandID, alertItems.getCarBrandID());
		values.put(alertItems.ItemTitlemodification,
				alertItems.getItemTitlemodification());
		values.put(alertItems.NameText, alertItems.getNameText());
		values.put(alertItems.StartTime,
				alertItems.getStartTime());
		values.put(alertItems.EndTime, alertItems.getEndTime());
		values.put(alertItems.IsAutoAdd, alertItems.getIsAutoAdd());
		values.put(alertItems.OnOff, alertItems.getOnOff());
		values.put(alertItems.IsAheadTime, alertItems.getIsAheadTime());
		values.put(alertItems.Tag, alertItems.getTag());
		values.put(alertItems.IsSetting, alertItems.getIsSetting());
		values.put(alertItems.Alarmjson, alertItems.getAlarmJson());
		values.put(alertItems.RepeatDays, Long.valueOf(alertItems.getRepeatDays()));

		DBControl dbControl = DBControl.getDbControlInstence(context);
		long count = dbControl.insertToAlertItems(values);

		dbControl.close();
		return count;
	}

	/**
	 * 查询某一分类中所有开启的提醒项目, 非模拟闹钟
	 * 
	 * @param CategoryID
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItemsCondition(Context context,
			int CategoryID) {
		// For category 2 the filter keeps only rows with isAheadTime 0, onOff 1, isSetting 1 and
		// status 0; rows failing any one condition are excluded.
		String sqlStr = "select *  from alert_items where categoryID = "
				+ CategoryID
				+ "  and isAheadTime = 0  and  onOff=1  and   isSetting=1  and  status=0";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl
				.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 查询某一分类的提醒项目,
	 * 
	 * @param CategoryID
	 * @param isAheadTime
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItems(Context context,
			int CategoryID, int isAheadTime) {
		// Unlike the condition search, this applies no onOff, isSetting or status filter.
		String sqlStr = "select *  from alert_items where categoryID = "
				+ CategoryID + "  and isAheadTime =" + isAheadTime;
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl
				.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 查询是否存在关闭的AlertItems
	 * 
	 * @param CategoryID
	 * @return
	 */
	public boolean isCloseAlertItems(Context context, int CategoryID) {
		boolean isCloseRemind = false;
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Only a result of exactly 1 yields true; 0, or any other value such as 2, yields false.
		int result = dbControl.searchAlertItems(CategoryID);

		if (result == 1) {
			isCloseRemind = true;
			dbControl.close();
		}
		return isCloseRemind;
	}
	/**
	 * 查询是否存在过期的AlertItems
	 * 
	 * @param CategoryID
	 * @return
	 */
	public boolean isExpireAlertItems(Context context, int CategoryID) {
		boolean isExpireRemind = false;
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Same rule as isCloseAlertItems, applied to DBControl's expiry check: true only when it
		// returns 1.
		int result = dbControl.searchAlertItemsIsExpire(CategoryID);

		if (result == 1) {
			isExpireRemind = true;
			dbControl.close();
		}
		return isExpireRemind;
	}

	/**
	 * 按提醒时间升序搜索.
	 * 
	 * @param context
	 * @param CategoryID
	 * @param isAheadTime
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItemsMin(Context context,
			int CategoryID, int isAheadTime) {
		// Ascending alertTime puts the earliest reminder first in the list.
		String sqlStr = "select *  from alert_items where categoryID = "
				+ CategoryID + "  and isAheadTime =" + isAheadTime
				+ "  order by  alertTime  asc";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl
				.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 搜索最近的时间列表。
	 * 
	 * @param context
	 * @param CategoryID
	 * @param isAheadTime
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItemsNearly(Context context,
			int CategoryID, int isAheadTime) {
		// Adds status 0 and isSetting 1 to the ascending search, so the first element is the
		// earliest such reminder in the category.
		String sqlStr = "select *  from alert_items where categoryID = "
				+ CategoryID + "  and isAheadTime =" + isAheadTime
				+ "  and status=0    and  isSetting=1 order by  alertTime  asc";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl
				.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 从全都不过期的 AlertItems中取出最近的提醒。
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItemsNearlyAll(Context context) {
		// Spans all categories, so index 0, if present, is the earliest reminder with status 0,
		// isSetting 1 and isAheadTime 0 overall; an empty list means none match.
		String sqlStr = "select *  from alert_items where isAheadTime =0  and status=0    and  isSetting=1 order by  alertTime  asc";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl
				.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 查询列表的的过期提醒
	 * 
	 * @param context
	 * @param CategoryID
	 * @param isAheadTime
	 * @return
	 */
	public ArrayList<AlertItems> searchAlertItemsExpire(Context context,
			int CategoryID, int isAheadTime) {
		// Selects rows with status 1 in the given category, earliest alertTime first.
		String sqlStr = "select *  from alert_items where categoryID = "
				+ CategoryID + "  and isAheadTime =" + isAheadTime
				+ "  and status=1 order by  alertTime  asc";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 查询过期的AlertItems
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<AlertItems> searchAllAlertItemsExpire(Context context) {
		// Same status 1 filter as above but across every category, limited to isAheadTime 0.
		String sqlStr = "select *  from alert_items where isAheadTime =0 and status=1 order by  alertTime  asc";
		DBControl dbControl = DBControl.getDbControlInstence(context);
		ArrayList<AlertItems> alertItemsList = dbControl.readAlertItems(sqlStr);
		dbControl.close();
		return alertItemsList;
	}

	/**
	 * 开启 和关闭
	 * 
	 * @param context
	 * @param remindID
	 * @param onOff
	 */
	public void onOffRemind(Context context, int remindID, int onOff) {
		// Updates alert_category, so remindID is a category id; onOff 1 or 0 is written as given,
		// e.g. onOff 0 with id 4 gives "update alert_category  set onOff =0  where id=4".
		String sqlStr = "update alert_category  set onOff =" + onOff
				+ "  where id=" + remindID;
		DBControl dbControl = DBControl.getDbControlInstence(context);
		dbControl.onOffRemind(sqlStr);
		dbControl.close();
	}
	
	
	/**
	 * 清除所有我的车的状态
	 * @param context
	 */
	public void clearnMyCarState(Context context)
	{
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Delegates without closing the DBControl instance.
		dbControl.clearMyCarState();
	}
	/**
	 * 插入一个我的车
	 * 
	 * @param myCar
	 */
	public void insertMyCar(Context context,MyCar myCar)
	{
		DBControl dbControl = DBControl.getDbControlInstence(context);
		dbControl.insertMyCar(myCar);
	}
	/**
	 * 通过 MyCarInfoID 返回车型年款名称
	 * @param context
	 * @param MyCarInfoID
	 * @return
	 */
	public String selectCarYearStyleByMyCarInfoID(Context context,int MyCarInfoID)
	{
		DBControl dbControl = DBControl.getDbControlInstence(context);
		// Returns whatever name DBControl reads for this car info id.
		return dbControl
				.readCarYearStyleName(MyCarInfoID);
	}
}
