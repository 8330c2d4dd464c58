package com.fenmeza.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
			copy(context.getAssets().open(assetDir + "/" + assetName), dbName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用下载解压后的数据库文件 sdFilePath（完整路径）覆盖数据库 dbName；name 是目标库名，与 dbName 相同
	 */
	public void copySDDB(String sdFilePath, String name, String dbName) throws IOException {
		copy(new FileInputStream(sdFilePath), dbName);
	}

	private void copy(InputStream in, String dbName) throws IOException {
		File dbFile = context.getDatabasePath(dbName);
		dbFile.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
	}
}
