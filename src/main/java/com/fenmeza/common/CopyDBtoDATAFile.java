/*
 * Copies SQLite database files into the app's database directory, either from assets or from a
 * file path, through FileTools.copy.
 */
package com.fenmeza.common;

import android.content.Context;

import com.fenmeza.apptools.FileTools;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 把数据库文件复制到应用的数据库目录（context.getDatabasePath），SQLiteOpenHelper 按文件名打开它们
 */
public class CopyDBtoDATAFile {
	private Context context;

	public CopyDBtoDATAFile(Context context) {
		this.context = context;
	}

	/**
	 * 从 assets/<assetDir>/<assetName> 复制为数据库 dbName；失败只打印异常
	 */
	public void copySqlLiteData(String assetDir, String assetName, String dbName) {
		try {
			FileTools.copy(context.getAssets().open(assetDir + "/" + assetName), context.getDatabasePath(dbName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用下载解压后的数据库文件 sdFilePath（完整路径）覆盖数据库 dbName；name 是目标库名，与 dbName 相同
	 */
	public void copySDDB(String sdFilePath, String name, String dbName) throws IOException {
		// Unlike copySqlLiteData, an IOException here reaches the caller, which must deal with a
		// failed copy.
		FileTools.copy(new FileInputStream(sdFilePath), context.getDatabasePath(dbName));
	}
}
