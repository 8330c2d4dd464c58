/*
 * Opens an already-copied database by name at version 2; onCreate and onUpgrade are empty, so the
 * file's tables are used exactly as they are.
 */
package com.fenmeza.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//车型库 CarDB.db 帮助类，库文件由 assets 或离线数据包复制而来，只读
public class CarDBHelper extends SQLiteOpenHelper {
	private static int version = 2;//数据库版本

	CarDBHelper(Context context, String sqlName){
		// Package-private constructor, so only classes in com.fenmeza.data can open it.
		super(context, sqlName, null, version);//数据库名称
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
