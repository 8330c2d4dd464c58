/*
 * Stores the offline package list in its own database. The first construction builds one shared
 * SQLiteOpenHelper on the application context, which creates down_file when the database is first
 * opened; getInstance hands out one shared DAO. Rows are written whole through values(), with _id
 * as the key, so save inserts or replaces, update rewrites an existing row, and updateState
 * changes only progress and state.
 */
package com.fenmeza.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmeza.Javabean.DownFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据包列表的存取，表 down_file 在自己的库 DownFile.db 里
 */
public class DownFileDao {
	private static DownFileDao instance;
	/**
	 * Static, so every DownFileDao, including ones made with new, shares the helper built by the
	 * first constructor call.
	 */
	private static SQLiteOpenHelper helper;

	public DownFileDao(Context context) {
		if (helper == null) {
			// The application context keeps the static helper from holding on to an activity.
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "DownFile.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE IF NOT EXISTS down_file(_id Integer PRIMARY KEY, name text, description text, "
							+ "totalLength Integer, downUrl text, timestamp text, downPath text, downLength Integer, state Integer)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	public static DownFileDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownFileDao(context);
		}
		return instance;
	}

	public List<DownFile> getAllDownFile() {
		// Ordered by _id so the list comes back in package-id order; the cursor is closed before
		// returning.
		Cursor c = helper.getReadableDatabase().rawQuery("select * from down_file order by _id", null);
		List<DownFile> list = new ArrayList<DownFile>();
		while (c.moveToNext()) {
			DownFile df = new DownFile();
			df.set_ID(c.getInt(c.getColumnIndex("_id")));
			df.setName(c.getString(c.getColumnIndex("name")));
			df.setDescription(c.getString(c.getColumnIndex("description")));
			df.setTotalLength(c.getLong(c.getColumnIndex("totalLength")));
			df.setDownUrl(c.getString(c.getColumnIndex("downUrl")));
			df.setTimestamp(c.getString(c.getColumnIndex("timestamp")));
			df.setDownPath(c.getString(c.getColumnIndex("downPath")));
			df.setDownLength(c.getLong(c.getColumnIndex("downLength")));
			df.setState(c.getInt(c.getColumnIndex("state")));
			list.add(df);
		}
		c.close();
		return list;
	}

	public void insertArray(List<DownFile> list) {
		for (DownFile df : list) {
			save(df);
		}
	}

	public void save(DownFile df) {
		// replace deletes any row with the same _id and inserts the new one, so saving a known
		// package overwrites its progress with the object's values.
		helper.getWritableDatabase().replace("down_file", null, values(df));
	}

	public void update(DownFile df) {
		// Matches by _id; if no row has that id, nothing is written.
		helper.getWritableDatabase().update("down_file", values(df), "_id=?",
				new String[] { String.valueOf(df.get_ID()) });
	}

	/**
	 * 只记下载进度和状态（DownloadTask 发给 AppListAdapter 的每一次进度）
	 */
	public void updateState(int id, long downLength, int state) {
		// Only downLength and state change, so frequent progress writes leave the package details
		// untouched.
		ContentValues values = new ContentValues();
		values.put("downLength", downLength);
		values.put("state", state);
		helper.getWritableDatabase().update("down_file", values, "_id=?", new String[] { String.valueOf(id) });
	}

	private ContentValues values(DownFile df) {
		ContentValues values = new ContentValues();
		values.put("_id", df.get_ID());
		values.put("name", df.getName());
		values.put("description", df.getDescription());
		values.put("totalLength", df.getTotalLength());
		values.put("downUrl", df.getDownUrl());
		values.put("timestamp", df.getTimestamp());
		values.put("downPath", df.getDownPath());
		values.put("downLength", df.getDownLength());
		values.put("state", df.getState());
		return values;
	}
}
