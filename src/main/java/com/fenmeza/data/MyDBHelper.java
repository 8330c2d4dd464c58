/*
 * Opens a SQLite database whose name the caller supplies, at schema version 2. When an existing
 * database is at version 1, the upgrade drops the my_car table and recreates it with the car
 * columns.
 */
package com.fenmeza.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//sql database 帮助类，
public class MyDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * database.
     */
    private static int version = 2;//数据库版本
    public MyDBHelper dbHelper;

    /**
     * This constructor is package-private, so only classes in com.fenmeza.data can create the
     * helper.
     */
    MyDBHelper(Context context, String sqlName){
        super(context, sqlName, null, version);//数据库名称
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

       // Only a version-1 database is rebuilt, and dropping the table discards every row it held.
       if(oldVersion==1){
           db.execSQL("drop TABLE IF EXISTS my_car");//如果有重复的表名则删除
           System.out.println("删除数据表");
           db.execSQL("CREATE TABLE IF NOT EXISTS my_car(id Integer PRIMARY KEY, carInfo varchar(30)" +
                   ",totalDistance Integer,isCurrentCar Integer, brandID Integer, seriesID Integer, " +
                   "AVG_ECON Integer, AVG_NIAN varchar(30),chepai varchar(30),name varchar(30), carInfoID INT," +
                   " carData VARCHAR(200), chepaiIndex INT, carScore VARCHAR(20),json   text)");
           System.out.println("创建数据表");
       }

    }
}
