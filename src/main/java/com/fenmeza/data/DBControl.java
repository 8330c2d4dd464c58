/*
 * A data-access layer over two SQLite databases. FenmeZa.db, reached through dbHelper, holds
 * collections, the guide cache, alerts, scores, the phone book, provinces and cities, the user's
 * cars and car series. CarDB.db, reached through carDB, holds brands, factories, year styles and
 * car info. Callers get the one shared instance from getDbControlInstence, then call methods that
 * each run one query or write on a helper's database and copy cursor rows into Javabean objects.
 * Columns are looked up by names held in fields of those beans, so each bean's names must match
 * the table's columns. Some methods take whole SQL strings from the caller, and others build WHERE
 * clauses by appending int ids to the SQL text.
 */
package com.fenmeza.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.AlertItems;
import com.fenmeza.Javabean.CaoZuoZhiNanCache;
import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.Javabean.CarFactory;
import com.fenmeza.Javabean.CarInfo;
import com.fenmeza.Javabean.CarSeries;
import com.fenmeza.Javabean.CarYearStyle;
import com.fenmeza.Javabean.City;
import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.PhoneNumber;
import com.fenmeza.Javabean.Province;
import com.fenmeza.Javabean.Score;

import java.util.ArrayList;
import java.util.List;

public class DBControl {

	/**
	 * Database file name handed to CarDBHelper; brand, factory, year-style and car-info reads go
	 * to this file.
	 */
	public static String carDBStr = "CarDB.db";
	/**
	 * Database file name handed to MyDBHelper; almost every table used in this class lives in this
	 * file.
	 */
	public static String fenmezaDB = "FenmeZa.db";

	/**
	 * Static, so one helper is shared by every caller and survives across instances; it is created
	 * only once, in the constructor, the first time it is null.
	 */
	static MyDBHelper dbHelper;
	static CarDBHelper carDB;
	static DBControl dbControl;
	/**
	 * Used only as the monitor for creating the instance in getDbControlInstence.
	 */
	private static Object lock = new Object();

	/**
	 * Private, so getDbControlInstence is the only way in. Each helper is built only when its
	 * static field is still null, so a later construction keeps the helpers that already exist.
	 */
	private DBControl(Context context) {

		if (dbHelper == null) {
			dbHelper = new MyDBHelper(context, fenmezaDB);
		}
		if (carDB == null) {
			carDB = new CarDBHelper(context, carDBStr);
		}
	}

	/**
	 * Returns the shared instance, building it with the given context on the first call; once
	 * dbControl is set, the context argument of later calls is not used. The null test runs before
	 * the synchronized block and is not repeated inside it.
	 */
	public static DBControl getDbControlInstence(Context context) {

		if (dbControl == null) {
			synchronized (lock) {
				dbControl = new DBControl(context);
			}
		}
		return dbControl;
	}

	public List<ContentFinalPage> selectAllMyCollection() {
		// Creating the table here, before the read, means a first read on a fresh database returns
		// an empty list instead of failing on a missing my_collection table. The columns named
		// here must match the ContentFinalPage name fields used below.
		String tableSql = "CREATE TABLE IF NOT EXISTS my_collection(id Integer PRIMARY KEY AUTOINCREMENT,"
				+ "title VARCHAR(200), " + "type VARCHAR(10),"
				+ "summary VARCHAR(200)," + "image_path VARCHAR(100),"
				+ "image_name VARCHAR(70)," + "uid VARCHAR(20))";
		dbHelper.getWritableDatabase().execSQL(tableSql);
		// Reads every collection row in table order; each row becomes one ContentFinalPage in the
		// returned list.
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"  select * from my_collection ", null);

		List<ContentFinalPage> pageList = new ArrayList<ContentFinalPage>();
		// With no rows the loop is skipped and an empty list is returned, never null.
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ContentFinalPage page = new ContentFinalPage();
				// The uid column is what ends up in the page's ids, not the integer primary key
				// id.
				String ids = c.getString(c.getColumnIndex(page.UID));
				String title = c.getString(c
						.getColumnIndex(page.Title));

				String summary = c.getString(c
						.getColumnIndex(page.Summary));

				String type = c.getString(c
						.getColumnIndex(page.Type));

				String image_name = c.getString(c
						.getColumnIndex(page.Image_name));
				String image_path = c.getString(c
						.getColumnIndex(page.Image_path));
				page.setIds(ids);
				page.setTitle(title);
				page.setSummary(summary);
				page.setType(type);
				page.setImage_name(image_name);
				page.setImage_path(image_path);

				pageList.add(page);
				c.moveToNext();
			}

		}

		return pageList;
	}

	/*
	 * 删除收藏中的一项
	 */
	public int delectCollectionByUID(String UID) {

		// Removes every my_collection row with this uid and returns how many went, 0 when none
		// matched.
		return dbHelper.getWritableDatabase().delete("my_collection",
				"uid=?", new String[] { UID });
	}

	/*
	 * 读取一条收藏
	 */
	public ContentFinalPage selectMyCollection(String unique_id) {
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				" select * from my_collection where uid=?", new String[] { unique_id });
		// On an empty cursor moveToFirst just returns false, and the count check below leaves page
		// null.
		c.moveToFirst();
		// Stays null unless a row matched; with several rows sharing the uid, only the first one
		// is copied.
		ContentFinalPage page = null;
		if (c.getCount() > 0) {
			page = new ContentFinalPage();
			String ids = c.getString(c.getColumnIndex(page.UID));

			String image_name = c.getString(c
					.getColumnIndex(page.Image_name));
			String image_path = c.getString(c
					.getColumnIndex(page.Image_path));

			String summary = c.getString(c
					.getColumnIndex(page.Summary));
			String title = c.getString(c
					.getColumnIndex(page.Title));
			String type = c.getString(c
					.getColumnIndex(page.Type));

			page.setIds(ids);
			page.setImage_name(image_name);
			page.setImage_path(image_path);
			page.setSummary(summary);
			page.setTitle(title);
			page.setType(type);

		}

		return page;
	}

	/*
	 * 插入一条收藏
	 */
	public void insertMyCollection(ContentValues values) {
		// The row id that insert returns (or -1 when the insert fails) is dropped, so callers get
		// no result back.
		dbHelper.getWritableDatabase().insert("my_collection", null, values); // 执行插入操作

	}

	/*
	 * 更新操作指南缓存
	 */
	public void updataCaoZuoZhiNanCache(String categoryid, ContentValues values) {
		// Changes every cached row with this categoryid; when none exists nothing is written,
		// since adding a row is left to insertCaoZuoZhiNanCache.
		dbHelper.getWritableDatabase().update("CaoZuoZhiNanCache ", values,
				"  categoryid=? ", new String[] { categoryid });
	}

	/*
	 * 检查是否存在
	 */
	public boolean isDataExist(String categoryid) {
		// A count(*) query always gives exactly one row, so moveToFirst and getInt(0) below always
		// have a value to read, 0 when nothing matched.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*)   from   CaoZuoZhiNanCache where  categoryid=?",
				new String[] { categoryid });
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		// Any count of 1 or more gives true; for example two cached rows for one categoryid still
		// just return true.
		if (result > 0) {
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/*
	 * 去掉操作指南中的缓存
	 */
	public int deleteDataByID(String categoryid) {

		// Removes every cached guide row for this categoryid and returns how many were removed.
		return dbHelper.getWritableDatabase().delete("CaoZuoZhiNanCache",
				" categoryid=?  ", new String[] { categoryid });

	}

	/*
	 * 查询本地缓存中的操作指南
	 */
	public CaoZuoZhiNanCache searchCaoZuoZhiNanCache(String categoryid) {
		// Only the first matching row is mapped; categoryid, id, content and title are copied, and
		// null is returned when nothing matches.
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"select *  from CaoZuoZhiNanCache  where  categoryid=? ",
				new String[] { categoryid });
		c.moveToFirst();
		CaoZuoZhiNanCache caoZuoZhiNanCache = null;
		if (c.getCount() > 0) {
			caoZuoZhiNanCache = new CaoZuoZhiNanCache();
			caoZuoZhiNanCache.setCategoryid(c.getString(c
					.getColumnIndex(caoZuoZhiNanCache.Categoryid)));
			caoZuoZhiNanCache.setId(c.getString(c
					.getColumnIndex(caoZuoZhiNanCache.Id)));
			caoZuoZhiNanCache.setContent(c.getString(c
					.getColumnIndex(caoZuoZhiNanCache.Content)));
			caoZuoZhiNanCache.setTitle(c.getString(c
					.getColumnIndex(caoZuoZhiNanCache.Title)));
		}
		c.close();
		return caoZuoZhiNanCache;
	}

	/*
	 * 向数据库插入操作指南缓存
	 */
	public void insertCaoZuoZhiNanCache(ContentValues values) {
		dbHelper.getWritableDatabase().insert("CaoZuoZhiNanCache", null, values); // 执行插入操作

	}

	/**
	 * 读取操作指南
	 */
	public List<CaoZuoZhiNanCache> readCaoZuoZhiNan() {
		// Returns every cached guide row; only categoryid, content and id are copied here, so
		// title stays unset on these objects.
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"select * from CaoZuoZhiNanCache ", null);

		List<CaoZuoZhiNanCache> list = new ArrayList<CaoZuoZhiNanCache>();
		// On an empty result moveToFirst returns false and isAfterLast is already true, so the
		// loop never runs and the list comes back empty.
		if (null != c) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				CaoZuoZhiNanCache caoZuoZhiNanCache = new CaoZuoZhiNanCache();
				caoZuoZhiNanCache.setCategoryid(c.getString(c
						.getColumnIndex(caoZuoZhiNanCache.Categoryid)));
				caoZuoZhiNanCache.setContent(c.getString(c
						.getColumnIndex(caoZuoZhiNanCache.Content)));
				caoZuoZhiNanCache.setId(c.getString(c
						.getColumnIndex(caoZuoZhiNanCache.Id)));
				list.add(caoZuoZhiNanCache);
				c.moveToNext();
			}
		}
		c.close();

		return list;
	}

	/*
	 * 删除提醒
	 */
	public int deleteRemind(int myCarID) {
		// Removes every alert_items row tied to this car id and returns the number removed.
		return dbHelper.getWritableDatabase().delete("alert_items",
				"myCarID=?", new String[] { String.valueOf(myCarID) });
	}

	// 根据提醒类型ID 查找是否过期
	public int searchAlertItemsIsExpire(int alert_categoryid) {
		// Reads the status of the first alert_items row in this category; 0 is returned both when
		// no row exists and when the stored status is 0.
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"select status  from alert_items where categoryID = ? ",
				new String[] { String.valueOf(alert_categoryid) });
		c.moveToFirst();
		int status = 0;
		if (c.getCount() > 0) {
			status = c.getInt(0);

		}
		c.close();
		return status;
	}

	// 根据ID ，查询这个提醒类型是不是打开的
	public int searchAlertItems(int AlertItemsID) {
		// Reads onOff from alert_category by id; a missing row also yields 0, the same as a stored
		// 0.
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"select onOff  from alert_category where id = ? ",
				new String[] { String.valueOf(AlertItemsID) });
		c.moveToFirst();
		int onOff = 0;
		if (c.getCount() > 0) {
			onOff = c.getInt(0);

		}
		c.close();
		return onOff;
	}

	// 删除alert_items 中的Item
	public int deleteAlertItems(int AlertItemsID) {

		// Removes the one alert_items row with this id; the result is 1 when it existed, 0
		// otherwise.
		return dbHelper.getWritableDatabase().delete("alert_items", "id=?",
				new String[] { String.valueOf(AlertItemsID) });
	}

	// 根据ID更新alert_category
	public int upDateAlertCategory(ContentValues cv, int id) {
		// Writes only the columns present in cv to the alert_category row with this id and returns
		// the number of rows changed.
		return dbHelper.getWritableDatabase().update("alert_category",
				cv, "id=?",
				new String[] { String.valueOf(id) });
	}

	// 修改提醒信息,根据ID修改
	public int upDateAlertItems(ContentValues cv, int id) {
		// Same as upDateAlertCategory but for alert_items; columns absent from cv keep their
		// values.
		return dbHelper.getWritableDatabase().update("alert_items", cv,
				"id=?",
				new String[] { String.valueOf(id) });
	}

	// 修改提醒信息,根据Tag修改
	public int upDateAlertItemsByTag(ContentValues cv, String tag) {
		// String.valueOf turns a null tag into the text "null". A null tag therefore matches
		// only rows whose tag is that literal string. Every row with the tag is updated, and the
		// count is returned.
		return dbHelper.getWritableDatabase().update("alert_items", cv,
				"tag=?", new String[] { String.valueOf(tag) });
	}

	// 插入alertItems
	public long insertToAlertItems(ContentValues cv) {
		// Returns the new row id, or -1 when the insert fails.
		return dbHelper.getWritableDatabase().insert("alert_items",
				null, cv);
	}

	/**
	 * 提醒的打开与关闭
	 * 
	 * @param sql
	 */
	public void onOffRemind(String sql) {
		// Runs the caller's statement as written on the writable database; execSQL takes one
		// non-query statement and returns nothing, so the caller cannot learn how many rows it
		// touched.
		dbHelper.getWritableDatabase().execSQL(sql);

	}

	/**
	 * 从数据库中读取提醒的Item
	 * 
	 * @return Cursor
	 */

	private Cursor selectAlertItems(String sql) {
		// Returns an open cursor over the caller's query; whoever receives it must close it, which
		// readAlertItems does in its finally block.
		return dbHelper.getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * 从数据库中读取提醒。
	 * 
	 * @return Cursor
	 */
	private Cursor selectRemind(String sql) {
		// Same as selectAlertItems; used by both alert_category readers, which close the cursor
		// themselves.
		return dbHelper.getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * 从数据库中读取一条提醒。
	 */
	public AlertCategory selectAlertCategoryByID(String sql) {
		// Only the first row of the caller's query is mapped. With no rows, the first getter
		// throws, the catch prints it, and the method returns the new AlertCategory with no fields
		// set rather than null. A column the query did not return does the same partway through,
		// because getColumnIndex gives -1. Null comes back only when the cursor itself is null.
		Cursor cursor = selectRemind(sql);
		AlertCategory alertCategory = null;
		if (null != cursor) {
			try {
				cursor.moveToFirst();
				alertCategory = new AlertCategory();
				alertCategory.setId(cursor.getInt(cursor
						.getColumnIndex(alertCategory.Id)));
				alertCategory.setCategoryName(cursor.getString(cursor
						.getColumnIndex(alertCategory.CategoryName)));
				alertCategory.setSummary(cursor.getString(cursor
						.getColumnIndex(alertCategory.Summary)));
				alertCategory.setRepeatDays(cursor.getLong(cursor
						.getColumnIndex(alertCategory.RepeatDays)));
				alertCategory.setIsRepeat(cursor.getInt(cursor
						.getColumnIndex(alertCategory.IsRepeat)));
				alertCategory.setAlertHour(cursor.getString(cursor
						.getColumnIndex(alertCategory.AlertHour)));
				alertCategory.setNextAlertTime(cursor.getLong(cursor
						.getColumnIndex(alertCategory.NextAlertTime)));
				alertCategory.setNextAlertTitle(cursor.getString(cursor
						.getColumnIndex(alertCategory.NextAlertTitle)));
				alertCategory.setItems(cursor.getString(cursor
						.getColumnIndex(alertCategory.Items)));
				alertCategory.setOnOff(cursor.getInt(cursor
						.getColumnIndex(alertCategory.OnOff)));
				alertCategory.setAlertText(cursor.getString(cursor
						.getColumnIndex(alertCategory.AlertText)));
				alertCategory.setDescription(cursor.getString(cursor
						.getColumnIndex(alertCategory.Description)));
				alertCategory.setDescriptionImage(cursor.getString(cursor
						.getColumnIndex(alertCategory.DescriptionImage)));
				alertCategory.setPreAlertTime(cursor.getLong(cursor
						.getColumnIndex(alertCategory.PreAlertTime)));
				alertCategory.setConfig(cursor.getString(cursor
						.getColumnIndex(alertCategory.Config)));
				alertCategory.setRepeatDaysText(cursor.getString(cursor
						.getColumnIndex(alertCategory.RepeatDaysText)));
				alertCategory.setIsDelete(cursor.getInt(cursor
						.getColumnIndex(alertCategory.IsDelete)));
				alertCategory.setAddRemindText(cursor.getString(cursor
						.getColumnIndex(alertCategory.AddRemindText)));
				alertCategory.setAlarmJson(cursor.getString(cursor
						.getColumnIndex(alertCategory.AlarmJson)));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return alertCategory;
	}

	/**
	 * 读取ALertItems
	 */
	public ArrayList<AlertItems> readAlertItems(String sql) {
		// Maps every row of the caller's query into an AlertItems, so the query must return all
		// the columns read below. An exception on any row ends the loop, and the rows read before
		// it are still returned.
		ArrayList<AlertItems> alertItemsList = new ArrayList<AlertItems>();
		AlertItems alertItems;
		Cursor cursor = selectAlertItems(sql);
		if (null != cursor) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					alertItems = new AlertItems();
					alertItems.setId(cursor.getInt(cursor
							.getColumnIndex(alertItems.Id)));
					alertItems.setCategoryID(cursor.getInt(cursor
							.getColumnIndex(alertItems.CategoryID)));
					alertItems.setItemTitle(cursor.getString(cursor
							.getColumnIndex(alertItems.ItemTitle)));
					alertItems.setMyCarID(cursor.getInt(cursor
							.getColumnIndex(alertItems.MyCarID)));
					alertItems.setAlertTime(cursor.getLong(cursor
							.getColumnIndex(alertItems.AlertTime)));
					alertItems.setStatus(cursor.getInt(cursor
							.getColumnIndex(alertItems.Status)));
					alertItems.setOnOff(cursor.getInt(cursor
							.getColumnIndex(alertItems.OnOff)));
					alertItems.setCarBrandID(cursor.getInt(cursor
							.getColumnIndex(alertItems.CarBrandID)));
					alertItems.setIsDispose(cursor.getInt(cursor
							.getColumnIndex(alertItems.IsDispose)));
					alertItems.setConfig(cursor.getString(cursor
							.getColumnIndex(alertItems.Config)));
					alertItems.setNameText(cursor.getString(cursor
							.getColumnIndex(alertItems.NameText)));
					alertItems.setStartTime(cursor.getString(cursor
							.getColumnIndex(alertItems.StartTime)));
					alertItems.setEndTime(cursor.getString(cursor
							.getColumnIndex(alertItems.EndTime)));
					alertItems.setIsAutoAdd(cursor.getInt(cursor
							.getColumnIndex(alertItems.IsAutoAdd)));
					alertItems.setTag(cursor.getString(cursor
							.getColumnIndex(alertItems.Tag)));
					alertItems.setIsAheadTime(cursor.getInt(cursor
							.getColumnIndex(alertItems.IsAheadTime)));
					alertItems.setIsSetting(cursor.getInt(cursor
							.getColumnIndex(alertItems.IsSetting)));
					alertItems.setAlarmJson(cursor.getString(cursor
							.getColumnIndex(alertItems.Alarmjson)));
					alertItems.setRepeatDays(cursor.getLong(cursor
							.getColumnIndex(alertItems.RepeatDays)));
					alertItemsList.add(alertItems);

					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return alertItemsList;

	}

	/**
	 * 读取提醒
	 */
	public ArrayList<AlertCategory> alertCategory(String sql) {
		// Same as selectAlertCategoryByID but for every row; an exception partway through returns
		// the categories read up to that row.
		ArrayList<AlertCategory> alertCategoryList = new ArrayList<AlertCategory>();
		Cursor cursor = selectRemind(sql);
		if (null != cursor) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AlertCategory alertCategory = new AlertCategory();
					alertCategory.setId(cursor.getInt(cursor
							.getColumnIndex(alertCategory.Id)));
					alertCategory.setCategoryName(cursor.getString(cursor
							.getColumnIndex(alertCategory.CategoryName)));
					alertCategory.setSummary(cursor.getString(cursor
							.getColumnIndex(alertCategory.Summary)));
					alertCategory.setRepeatDays(cursor.getLong(cursor
							.getColumnIndex(alertCategory.RepeatDays)));
					alertCategory.setIsRepeat(cursor.getInt(cursor
							.getColumnIndex(alertCategory.IsRepeat)));
					alertCategory.setAlertHour(cursor.getString(cursor
							.getColumnIndex(alertCategory.AlertHour)));
					alertCategory
							.setNextAlertTime(cursor.getLong(cursor
									.getColumnIndex(alertCategory.NextAlertTime)));
					alertCategory
							.setNextAlertTitle(cursor.getString(cursor
									.getColumnIndex(alertCategory.NextAlertTitle)));
					alertCategory.setItems(cursor.getString(cursor
							.getColumnIndex(alertCategory.Items)));
					alertCategory.setOnOff(cursor.getInt(cursor
							.getColumnIndex(alertCategory.OnOff)));
					alertCategory.setAlertText(cursor.getString(cursor
							.getColumnIndex(alertCategory.AlertText)));
					alertCategory.setDescription(cursor.getString(cursor
							.getColumnIndex(alertCategory.Description)));
					alertCategory.setDescriptionImage(cursor.getString(cursor
							.getColumnIndex(alertCategory.DescriptionImage)));
					alertCategory
							.setPreAlertTime(cursor.getLong(cursor
									.getColumnIndex(alertCategory.PreAlertTime)));
					alertCategory
							.setConfig(cursor.getString(cursor
									.getColumnIndex(alertCategory.Config)));
					alertCategory
							.setRepeatDaysText(cursor.getString(cursor
									.getColumnIndex(alertCategory.RepeatDaysText)));
					alertCategory.setIsDelete(cursor.getInt(cursor
							.getColumnIndex(alertCategory.IsDelete)));
					alertCategory.setAddRemindText(cursor.getString(cursor
							.getColumnIndex(alertCategory.AddRemindText)));
					alertCategory
							.setAlarmJson(cursor.getString(cursor
									.getColumnIndex(alertCategory.AlarmJson)));
					alertCategoryList.add(alertCategory);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return alertCategoryList;

	}

	/**
	 * 读取过期数量
	 */
	public int readExpiredAlertItemsSize() {
		// Counts alert_items rows with status 1. count(*) always returns one row, so the getCount
		// test always passes, and size is 0 only when nothing matches.
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
				"select count(*)  from  alert_items where  status=1", null);
		cursor.moveToFirst();
		int size = 0;
		if (cursor.getCount() > 0) {
			size = cursor.getInt(0);
		}
		return size;
	}

	/* 积分系统 */

	// 积分系统： 初始读取总分数
	public int readTotalScore() {
		// Adds itemSorce over the score rows with isSetting 1; for example rows scoring 10 and 5
		// with isSetting 1 and one scoring 20 with isSetting 0 give 15.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select sum(itemSorce)  from  score    where   isSetting=1",
				null);
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	// 积分系统： 读取过期项数量
	public int readGuoQi() {

		// Counts score rows in category 2 whose expire flag is 1.
		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(
						"select count(*)  from  score    where  itemCategory=2  and expire=1",
						null);

		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	// 积分系统：未设置的数量
	public int readWeiSheZhiCount(int itemCategoryID) {

		// The id is pasted into the SQL; for 3 the clause reads "itemCategory= 3 and isSetting=0",
		// counting that category's unset items.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*)  from  score    where  itemCategory= "
						+ itemCategoryID + " and  isSetting=0", null);

		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	// 积分系统：读取过期项
	public ArrayList<Score> readScoreW() {
		// Lists every score row with expire 1, from every category, in table order.
		ArrayList<Score> scoreList = new ArrayList<Score>();
		Score score;
		Cursor cursor = selectScoreW();
		if (null != cursor) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					score = new Score();

					score.setItemName(cursor.getString(cursor
							.getColumnIndex(score.ItemName)));
					score.setItemCategory(cursor.getInt(cursor
							.getColumnIndex(score.ItemCategory)));
					score.setItemSorce(cursor.getInt(cursor
							.getColumnIndex(score.ItemSorce)));
					score.setIsSetting(cursor.getInt(cursor
							.getColumnIndex(score.IsSetting)));
					score.setExpire(cursor.getInt(cursor
							.getColumnIndex(score.Expire)));

					score.setReturnActivity(cursor.getInt(cursor
							.getColumnIndex(score.ReturnActivity)));

					scoreList.add(score);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return scoreList;

	}

	/**
	 * Shared query for readScoreW; the cursor is closed by readScoreW.
	 */
	private Cursor selectScoreW() {
		return dbHelper.getReadableDatabase().rawQuery(
				"select *  from  score    where  expire=1", null);
	}

	// 积分系统：读取各项总分和单项分
	public ArrayList<Score> readScore(int itemCategoryID) {
		// Lists one category's score rows; selectScore's ordering puts rows with isSetting 1 ahead
		// of rows with 0.
		ArrayList<Score> scoreList = new ArrayList<Score>();
		Score score;
		Cursor cursor = selectScore(itemCategoryID);
		if (null != cursor) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					score = new Score();

					score.setItemName(cursor.getString(cursor
							.getColumnIndex(score.ItemName)));
					score.setItemCategory(cursor.getInt(cursor
							.getColumnIndex(score.ItemCategory)));
					score.setItemSorce(cursor.getInt(cursor
							.getColumnIndex(score.ItemSorce)));
					score.setIsSetting(cursor.getInt(cursor
							.getColumnIndex(score.IsSetting)));
					score.setExpire(cursor.getInt(cursor
							.getColumnIndex(score.Expire)));

					score.setReturnActivity(cursor.getInt(cursor
							.getColumnIndex(score.ReturnActivity)));

					scoreList.add(score);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return scoreList;

	}

	/**
	 * Sorting by isSetting descending lists set items before unset ones; the category id is
	 * appended into the SQL text.
	 */
	private Cursor selectScore(int itemCategoryID) {

		return dbHelper.getReadableDatabase().rawQuery(
				"select *  from  score    where  itemCategory="
						+ itemCategoryID + " order  by isSetting  desc ", null);
	}

	/**
	 * Only the phoneNumber column of the row with this ID is rewritten; the other phone_number
	 * columns stay as they were.
	 */
	public void updatePhoneNumber(int ID, String phoneNum, String fristName) {

		ContentValues values = new ContentValues();
		values.put("phoneNumber", phoneNum);
		dbHelper.getReadableDatabase().update("phone_number", values,
				"id=?", new String[] { String.valueOf(ID) });
	}

	/*
	 * 读取电话簿数据 通过ID
	 */

	private Cursor selectPhoneNumberInfoByID(int ID) {
		// The int id is appended into the SQL, so an id with no row just gives an empty cursor.
		return dbHelper.getReadableDatabase().rawQuery(
				"select  *  from phone_number where  id=" + ID, null);
	}

	/*
	 * 读取电话簿数据
	 */
	public PhoneNumber readPhoneNumberInfoByID(int ID) {
		// The PhoneNumber is created before the query, so this never returns null: with no
		// matching row, every field keeps its default value.
		Cursor cursor = selectPhoneNumberInfoByID(ID);
		PhoneNumber phone = new PhoneNumber();

		if (null != cursor) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					phone.setId(cursor.getInt(cursor
							.getColumnIndex(phone.ID)));

					phone.setFristPhoneName(cursor.getString(cursor
							.getColumnIndex(phone.FristPhoneName)));
					phone.setSecondPhoneName(cursor.getString(cursor
							.getColumnIndex(phone.SecondPhoneName)));
					phone.setPhoneNumber(cursor.getString(cursor
							.getColumnIndex(phone.PhoneNumber)));
					phone.setPhoneColor(cursor.getString(cursor
							.getColumnIndex(phone.PhoneColor)));
					phone.setImageName(cursor.getString(cursor
							.getColumnIndex(phone.ImageName)));
					phone.setTitleName(cursor.getString(cursor
							.getColumnIndex(phone.TitleName)));
					phone.setJson_path(cursor.getString(cursor
							.getColumnIndex(phone.JsonPath)));
					phone.setGaosu_putong(cursor.getInt(cursor
							.getColumnIndex(phone.GaoSuORpuTong)));

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return phone;

	}

	/*
	 * 读取电话簿数据集合
	 */

	private Cursor selectPhoneNumberInfo() {
		return dbHelper.getReadableDatabase().rawQuery(
				"select  *  from phone_number ", null);

	}

	/*
	 * 读取电话簿数据
	 */
	public ArrayList<PhoneNumber> readPhoneNumberInfoList() {
		// Returns all phone_number rows in table order, or an empty list when the table is empty.
		Cursor cursor = selectPhoneNumberInfo();
		ArrayList<PhoneNumber> list = new ArrayList<PhoneNumber>();

		if (null != cursor) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {

						PhoneNumber phone = new PhoneNumber();

						phone.setId(cursor.getInt(cursor
								.getColumnIndex(phone.ID)));

						phone.setFristPhoneName(cursor.getString(cursor
								.getColumnIndex(phone.FristPhoneName)));
						phone.setSecondPhoneName(cursor.getString(cursor
								.getColumnIndex(phone.SecondPhoneName)));
						phone.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex(phone.PhoneNumber)));
						phone.setPhoneColor(cursor.getString(cursor
								.getColumnIndex(phone.PhoneColor)));
						phone.setImageName(cursor.getString(cursor
								.getColumnIndex(phone.ImageName)));
						phone.setTitleName(cursor.getString(cursor
								.getColumnIndex(phone.TitleName)));

						phone.setGaosu_putong(cursor.getInt(cursor
								.getColumnIndex(phone.GaoSuORpuTong)));

						phone.setJson_path(cursor.getString(cursor
								.getColumnIndex(phone.JsonPath)));

						list.add(phone);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;

	}

	/*
	 * 读取省
	 */

	private Cursor selectProvince() {
		return dbHelper.getReadableDatabase().rawQuery(
				"select  *  from province ", null);

	}

	/*
	 * 读取市
	 */

	private Cursor selectCity(int provinceid) {
		return dbHelper.getReadableDatabase().rawQuery(
				"select  *  from city  where   provinceid="
						+ provinceid, null);

	}

	/*
	 * 读取省和市
	 */
	public ArrayList<Province> readProvinceAndCity() {
		// The province cursor stays open while readCityOfProvince runs one more query per
		// province; three provinces mean four queries in total. A province with no cities gets an
		// empty city list, not null.
		Cursor cursor = selectProvince();
		ArrayList<Province> list = new ArrayList<Province>();

		if (null != cursor) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {

						Province pro = new Province();

						int id = cursor.getInt(cursor
								.getColumnIndex(pro.ID));
						pro.setId(id);
						String name = cursor.getString(cursor
								.getColumnIndex(pro.Name));
						pro.setName(name);

						ArrayList<City> cityOfThis = readCityOfProvince(id);
						pro.setCityList(cityOfThis);

						list.add(pro);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;

	}

	/*
	 * 读取省的市
	 */
	private ArrayList<City> readCityOfProvince(int provinceid) {

		// Reads only each city's id and name for the given province; the province id is appended
		// into the SQL text.
		Cursor cursor = selectCity(provinceid);

		ArrayList<City> list = new ArrayList<City>();

		if (null != cursor) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						City city = new City();

						city.setId(cursor.getInt(cursor
								.getColumnIndex(city.ID)));

						city.setName(cursor.getString(cursor
								.getColumnIndex(city.Name)));

						list.add(city);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;
	}

	// 我的车库 模块
	// 删除所有
	public void deleteTableData() {
		// Passing null for the where clause removes every row of my_car.
		dbHelper.getWritableDatabase().delete("my_car", null, null);
	}

	/*
	 * 更新我的车库
	 */
	public void updataMyCar(MyCar myCar) {

		// Eight columns are rewritten: isCurrentCar, name, average economy, chepai, carData,
		// totalDistance, carScore and json. Car info, brand, series, carInfoID and AVG_NIAN keep
		// their stored values.
		ContentValues values = new ContentValues();
		values.put(myCar.IsCurrentCar, myCar.getIsCurrentCar());
		values.put(myCar.Name, myCar.getName());
		values.put(myCar.AVG_ECON, myCar.getAVG_Econ());
		values.put(myCar.Chepai, myCar.getChepai());
		values.put(myCar.CarData, myCar.getCarData());
		values.put(myCar.TotalDistance, myCar.getTotalDistance());
		values.put(myCar.CarScore, myCar.getCarScore());
		values.put(myCar.Json, myCar.getJson());

		// The where clause is built from the car's id; the number of rows changed is only printed
		// below, not returned.
		int update = dbHelper.getWritableDatabase().update("my_car",
				values, " id= " + myCar.getId(), null);

		System.out.println("--->>更新结果" + update + "车名称:" + myCar.toString());
	}

	// 删除车辆
	public void deleteMyCar(int id) {/*
										 * 删除我的车库中的车
										 */

		dbHelper.getWritableDatabase().delete("my_car",
				"id=?", new String[] { String.valueOf(id) }); // 执行删除操作

	}

	/**
	 * 将数据从数据库中读取出来
	 */

	private Cursor selectMyCar() {

		// Cursor over every my_car row; readMyCar maps and closes it.
		return dbHelper.getReadableDatabase().rawQuery(
				"select  *  from my_car ", null);

	}

	/**
	 * 读取当前选中的车辆数据
	 */

	private Cursor selectMyCarBySelection() {
		// Only rows whose isCurrentCar is 1; readMyCarByID takes the first of them.
		return dbHelper.getReadableDatabase().rawQuery(
				"select *  from my_car where  isCurrentCar= 1", null);
	}

	/**
	 * 返回当前选择的车辆，没有时返回null
	 */
	public MyCar readMyCarByID() {
		// Takes no id: returns the first my_car row marked as current, or null when no row has
		// isCurrentCar set to 1.
		Cursor cursor = selectMyCarBySelection();
		MyCar myCar = null;
		if (null != cursor) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					myCar = new MyCar();
					myCar.setId(cursor.getInt(cursor.getColumnIndex(myCar.ID)));

					myCar.setCarInfo(cursor.getString(cursor
							.getColumnIndex(myCar.CarInfo)));
					myCar.setName(cursor.getString(cursor
							.getColumnIndex(myCar.Name)));
					myCar.setIsCurrentCar(cursor.getInt(cursor
							.getColumnIndex(myCar.IsCurrentCar)));
					myCar.setAVG_Econ(cursor.getDouble(cursor
							.getColumnIndex(myCar.AVG_ECON)));
					myCar.setTotalDistance(cursor.getFloat(cursor
							.getColumnIndex(myCar.TotalDistance)));
					myCar.setBrandID(cursor.getInt(cursor
							.getColumnIndex(myCar.BrandID)));
					myCar.setSeriesID(cursor.getInt(cursor
							.getColumnIndex(myCar.SeriesID)));
					myCar.setChepai(cursor.getString(cursor
							.getColumnIndex(myCar.Chepai)));
					myCar.setCarInfoID(cursor.getInt(cursor
							.getColumnIndex(myCar.CarInfoID)));
					myCar.setCarData(cursor.getString(cursor
							.getColumnIndex(myCar.CarData)));
					myCar.setCarScore(cursor.getString(cursor
							.getColumnIndex(myCar.CarScore)));
					myCar.setJson(cursor.getString(cursor
							.getColumnIndex(myCar.Json)));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return myCar;
	}

	/**
	 * 读取车型的名字
	 * 
	 * @param id
	 */
	public String readCarYearStyleName(int id) {
		// Reads from CarDB.db. With no row for this id, moveToFirst fails, and getString(0) throws
		// an exception that nothing here catches.
		Cursor cursor = carDB.getReadableDatabase().rawQuery(
				"select  name  from car_year_style where  id=? ",
				new String[] { String.valueOf(id) });
		cursor.moveToFirst();
		return cursor.getString(0);
	}

	/**
	 * 返回List 集合 读取数据库中所有的车辆
	 */
	public ArrayList<MyCar> readMyCar() {

		// Returns every stored car, or an empty list when the table is empty or the cursor is
		// null.
		Cursor cursor = selectMyCar();
		ArrayList<MyCar> myCarsList = new ArrayList<MyCar>();
		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					MyCar myCar = new MyCar();
					myCar.setId(cursor.getInt(cursor.getColumnIndex(myCar.ID)));

					myCar.setCarInfo(cursor.getString(cursor
							.getColumnIndex(myCar.CarInfo)));
					myCar.setName(cursor.getString(cursor
							.getColumnIndex(myCar.Name)));
					myCar.setIsCurrentCar(cursor.getInt(cursor
							.getColumnIndex(myCar.IsCurrentCar)));
					myCar.setAVG_Econ(cursor.getDouble(cursor
							.getColumnIndex(myCar.AVG_ECON)));
					myCar.setTotalDistance(cursor.getFloat(cursor
							.getColumnIndex(myCar.TotalDistance)));
					myCar.setBrandID(cursor.getInt(cursor
							.getColumnIndex(myCar.BrandID)));
					myCar.setSeriesID(cursor.getInt(cursor
							.getColumnIndex(myCar.SeriesID)));
					myCar.setCarInfoID(cursor.getInt(cursor
							.getColumnIndex(myCar.CarInfoID)));
					myCar.setChepai(cursor.getString(cursor
							.getColumnIndex(myCar.Chepai)));

					myCar.setCarData(cursor.getString(cursor
							.getColumnIndex(myCar.CarData)));
					myCar.setCarScore(cursor.getString(cursor
							.getColumnIndex(myCar.CarScore)));
					myCar.setJson(cursor.getString(cursor
							.getColumnIndex(myCar.Json)));
					myCarsList.add(myCar);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return myCarsList;
	}

	/**
	 * 选择状态
	 * 
	 * @param id
	 */
	public void changeMyCarState(int id) {

		// Sets isCurrentCar to 1 on one car without touching the others. To switch the current
		// car, clearMyCarState must run first, so only one row has the flag when readMyCarByID
		// reads it.
		ContentValues values = new ContentValues();
		// The MyCar is created only to read its IsCurrentCar column name.
		MyCar myCar = new MyCar();
		values.put(myCar.IsCurrentCar, 1);

		dbHelper.getWritableDatabase().update("my_car", values,
				" id= " + id, null);

	}

	/*
	 * 所有车辆都不被选择
	 */
	public void clearMyCarState() {

		MyCar myCar = new MyCar();
		ContentValues values = new ContentValues();
		values.put(myCar.IsCurrentCar, 0);

		// A null where clause resets isCurrentCar to 0 on every car.
		dbHelper.getWritableDatabase().update("my_car", values, null,
				null);

	}

	/**
	 * 插入数据到数据库中
	 * 
	 * @param myCar
	 */
	public long insertMyCar(MyCar myCar) {
		// Returns the new row id, or -1 when the insert fails. The car's own id is part of the
		// values written.
		ContentValues values = putMyCarValues(myCar);

		return dbHelper.getWritableDatabase().insert("my_car", "",
				values);
	}

	/**
	 * 将车辆信息放入ContentValues
	 * 
	 * @param myCar
	 */
	private ContentValues putMyCarValues(MyCar myCar) {
		// Copies 14 columns, including ID and AVG_NIAN, which updataMyCar does not write;
		// readMyCar and readMyCarByID do not read AVG_NIAN back.
		ContentValues values = new ContentValues();
		values.put(myCar.ID, myCar.getId());
		values.put(myCar.CarInfo, myCar.getCarInfo());
		values.put(myCar.Name, myCar.getName());
		values.put(myCar.IsCurrentCar, myCar.getIsCurrentCar());
		values.put(myCar.AVG_ECON, myCar.getAVG_Econ());
		values.put(myCar.TotalDistance, myCar.getTotalDistance());
		values.put(myCar.BrandID, myCar.getBrandID());
		values.put(myCar.SeriesID, myCar.getSeriesID());
		values.put(myCar.AVG_NIAN, myCar.getAVG_Nian());
		values.put(myCar.Chepai, myCar.getChepai());
		values.put(myCar.CarInfoID, myCar.getCarInfoID());
		values.put(myCar.CarScore, myCar.getCarScore());
		values.put(myCar.CarData, myCar.getCarData());
		values.put(myCar.Json, myCar.getJson());

		return values;
	}

	// 车品牌表

	public Cursor readCarBrand() {

		// Returns an open cursor with the name, alpha and id columns of every brand, ordered by
		// alpha ascending; the caller must move and close it.
		return carDB
				.getReadableDatabase()
				.rawQuery(
						"select  " + CarBrand.Name + "," + CarBrand.Alpha + ","
								+ CarBrand.ID + "  from car_brand"
								+ "  order by  alpha  asc", null);
	}

	public String readBrandNameByID(int id) {
		// Returns "" when no brand has this id; the id is appended into the SQL text.
		Cursor cursor = carDB.getReadableDatabase().rawQuery(
				"select  " + CarBrand.Name + " from car_brand"
						+ "  where id=" + id, null);
		String cName = "";
		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cName = cursor.getString(0);
		}
		return cName;
	}

	/**
	 * The series' own name, which a car's name only starts as. Returns an empty string when no
	 * series has this id, never null.
	 */
	public String readSeriesNameByID(int id) {
		// Reads from FenmeZa.db through dbHelper, the same database selectCarSeries uses, not
		// CarDB.db.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select name from car_series where id=?", new String[] { String.valueOf(id) });
		String sName = "";
		// moveToFirst is false when no row matches, leaving sName as "".
		if (cursor.moveToFirst()) {
			sName = cursor.getString(0);
		}
		cursor.close();
		return sName;
	}

	// 车工厂
	private Cursor selectCarFactory(int id) {
		// Factories of one brand, sorted by isimport ascending.
		return carDB.getReadableDatabase().rawQuery(
				"select *  from car_factory   where  brandID =" + id
						+ "  order by  isimport  asc", null);

	}

	// 车系
	private Cursor selectCarSeries(int id) {
		// car_series is read through dbHelper, from FenmeZa.db. Brands, factories, year styles
		// and car info all come from CarDB.db through carDB.
		return dbHelper.getReadableDatabase().rawQuery(
				"select *  from car_series where  factoryID=" + id
						+ "  ORDER BY auto_status DESC, name ASC", null);

	}

	// 车型
	private Cursor selectCarYearStyle(int id) {
		// Year styles of one series, sorted by name in descending text order.
		return carDB.getReadableDatabase().rawQuery(
				"select *  from car_year_style   where  seriesID =" + id
						+ " order  by name desc", null);

	}

	// 车
	private Cursor selectCarInfo(int id) {
		// Every car_info row for one year style, in table order.
		return carDB.getReadableDatabase().rawQuery(
				"select *  from car_info   where  yearStyleID =" + id, null);

	}

	/**
	 * 读取车厂商数据 通过车品牌ID
	 * 
	 * @param id
	 */
	public ArrayList<CarFactory> readCarFactory(int id) {

		// Only each factory's name and id are copied; an empty or null cursor gives an empty list.
		Cursor cursor = selectCarFactory(id);

		ArrayList<CarFactory> list = new ArrayList<CarFactory>();

		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarFactory factory = new CarFactory();
					String cName = cursor.getString(cursor
							.getColumnIndex(factory.Name));

					int idIndex = cursor.getColumnIndex(factory.ID);
					int factoryID = cursor.getInt(idIndex);
					factory.setId(factoryID);
					factory.setName(cName);

					// The cursor moves on before the add, but the factory already holds this row's
					// values, so the order of the two steps makes no difference.
					cursor.moveToNext();

					list.add(factory);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * 读取车系数据
	 * 
	 * @param carFac
	 */
	public ArrayList<CarSeries> readCarSeriesByCarFactoryID(int carFac) {
		// Series come from FenmeZa.db in the order selectCarSeries sets, auto_status descending
		// and then name ascending; only id and name are copied.
		Cursor cursor = selectCarSeries(carFac);

		ArrayList<CarSeries> list = new ArrayList<CarSeries>();

		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					CarSeries series = new CarSeries();

					int nameIndex = cursor.getColumnIndex(series.Name);
					String cSeries = cursor.getString(nameIndex);

					int idIndex = cursor.getColumnIndex(series.ID);

					int seriesID = cursor.getInt(idIndex);

					series.setId(seriesID);

					series.setName(cSeries);

					cursor.moveToNext();

					list.add(series);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 读取车型数据
	 * 
	 * @param seriesID
	 */
	public ArrayList<CarYearStyle> readCarYearBySeriesID(int seriesID) {
		// Only each year style's id and name are copied, in the descending name order of
		// selectCarYearStyle.
		Cursor cursor = selectCarYearStyle(seriesID);
		ArrayList<CarYearStyle> list = new ArrayList<CarYearStyle>();

		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					CarYearStyle carYearStyle = new CarYearStyle();

					int nameIndex = cursor.getColumnIndex(carYearStyle.Name);
					String styleName = cursor.getString(nameIndex);

					int idIndex = cursor.getColumnIndex(carYearStyle.ID);

					int styleID = cursor.getInt(idIndex);

					carYearStyle.setId(styleID);

					carYearStyle.setName(styleName);

					cursor.moveToNext();

					list.add(carYearStyle);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 读取车款数据
	 * 
	 * @param yearStyleID
	 */
	public ArrayList<CarInfo> readCarInfoByCarYearStyleID(int yearStyleID) {
		// Copies name, id, yearStyleID, brandID, factoryID and seriesID for each car; an exception
		// on any row ends the loop with the cars read so far.
		Cursor cursor = selectCarInfo(yearStyleID);
		ArrayList<CarInfo> list = new ArrayList<CarInfo>();

		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					CarInfo car = new CarInfo();

					int nameIndex = cursor.getColumnIndex(car.Name);
					String carName = cursor.getString(nameIndex);
					int carInfoIndex = cursor.getColumnIndex(car.ID);
					int brandIDIndex = cursor.getColumnIndex(car.BrandID);
					int factoryIDIndex = cursor.getColumnIndex(car.FactoryID);
					int seriesIDIndex = cursor.getColumnIndex(car.SeriesID);

					int carInfoID = cursor.getInt(carInfoIndex);
					car.setYearStyleID(cursor.getInt(cursor
							.getColumnIndex(car.YearStyleID)));
					car.setBrandID(cursor.getInt(brandIDIndex));
					car.setFactoryID(cursor.getInt(factoryIDIndex));
					car.setSeriesID(cursor.getInt(seriesIDIndex));
					car.setId(carInfoID);

					car.setName(carName);

					cursor.moveToNext();

					list.add(car);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 解析CarInfo
	 * 
	 * @param cursor
	 */
	public List<CarInfo> parseCarInfo(Cursor cursor, String carYearStyle) {
		// Maps a cursor that the caller supplies. A cursor with rows is closed in the finally
		// block, while a null or empty one is left to the caller. Every item gets the same
		// year-style name, carYearStyle, whatever its row holds.
		List<CarInfo> carInfoList = new ArrayList<CarInfo>();
		if (null != cursor && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CarInfo carInfo = new CarInfo();
					int carInfoNameIndex = cursor
							.getColumnIndex(carInfo.Name);
					carInfo.setName(cursor.getString(carInfoNameIndex));
					int yearStyleIDIndex = cursor
							.getColumnIndex(carInfo.YearStyleID);
					carInfo.setYearStyleID(cursor.getInt(yearStyleIDIndex));
					int idIndex = cursor.getColumnIndex(carInfo.ID);
					carInfo.setId(cursor.getInt(idIndex));
					carInfo.setCarYearStyleName(carYearStyle);
					carInfoList.add(carInfo);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return carInfoList;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Only the FenmeZa.db helper is closed; carDB stays open. Because dbHelper is static,
		// this affects every caller. The next getReadableDatabase or getWritableDatabase call on
		// it opens the database again.
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
