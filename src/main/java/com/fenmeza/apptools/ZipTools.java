/*
 * Extracts each zip entry under folderPath, creating folders for directory entries and copying
 * file contents through FileTools.copy.
 */
package com.fenmeza.apptools;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压 zip 包
 */
public class ZipTools {

	/**
	 * 把 zipFile 里的全部文件解压到 folderPath 目录下，保持包内的目录结构
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		ZipFile zf = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			// Entry names are joined onto folderPath as given, so a/b.txt lands at
			// folderPath/a/b.txt.
			File desFile = new File(folderPath, entry.getName());
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}
			FileTools.copy(zf.getInputStream(entry), desFile);
		}
		zf.close();
	}
}
