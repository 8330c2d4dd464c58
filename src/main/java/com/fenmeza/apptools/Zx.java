package com.fenmeza.apptools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压 zip 包
 */
public class Zx {

	/**
	 * 把 zipFile 里的全部文件解压到 folderPath 目录下，保持包内的目录结构
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		ZipFile zf = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File desFile = new File(folderPath, entry.getName());
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}
			desFile.getParentFile().mkdirs();
			InputStream in = zf.getInputStream(entry);
			OutputStream out = new FileOutputStream(desFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		}
		zf.close();
	}
}
