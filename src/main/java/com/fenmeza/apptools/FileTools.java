/*
 * File helpers for external storage: a fixed photo-cache file under AppConstant.APPSDPath, reading
 * a whole file as UTF-8, copying a stream to a file, and recursive deletion. delete sends plain
 * files to deleteFile and everything else to deleteDirectory, which recurses into subfolders and
 * stops at the first failure. Failures are printed and reported as null or false; copy instead
 * throws IOException.
 */
package com.fenmeza.apptools;

import android.os.Environment;

import com.fenmeza.internet.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/********************************************** 
 **类功能：获取and读取File.
 ***********************************************/

public class FileTools
{
	/*********************************************
	 * 函数功能：获取图片缓存文件
	 * @return 返回缓存文件
	 **********************************************/
	public File getPhotoCacheFile()
	{
		// Stays null when storage is not mounted. Otherwise the File is returned even if creating
		// it failed, since the IOException is only printed.
		File photoCachePath = null;
		if (SDExist())
		{
			photoCachePath = new File(AppConstant.APPSDPath + "/photocache/photocache.jpg");
			if (!photoCachePath.exists()) // 此时文件不存在
			{
				// Parent folders are created first because createNewFile fails when the parent
				// directory is missing.
				photoCachePath.getParentFile().mkdirs();
				try
				{
					photoCachePath.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return photoCachePath;
	}


	/*********************************************
	 * 函数功能：判断SDCard是否可用
	 * @return SD卡存在返回true;SD卡不存在返回false;
	 **********************************************/
	public boolean SDExist()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	/*********************************************
	 * 函数功能：读取SDCard上文件的内容
	 * @return 读取到的String型文件内容
	 **********************************************/
	public static String readSDFile(File file)
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		// Stays null if the file cannot be opened or read.
		String resultStr = null;
		/* 根据文件获得文件字节流，读完或读错都关闭 */
		try (FileInputStream in = new FileInputStream(file))
		{
			// 定义字节数组
			byte[] buffer = new byte[1024];

			while (true)
			{
				// read returns -1 at end of file. A 2,500-byte file is read in chunks of 1024,
				// 1024 and 452 bytes, then -1.
				int length = in.read(buffer);
				if (length == -1)
					break;
				byteOut.write(buffer, 0, length);
			}

			// 转换为字符串，指定以utf-8格式
			resultStr = new String(byteOut.toByteArray(), "utf-8");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * 把输入流写入文件 to（建好上级目录），写完关闭两端
	 */
	public static void copy(InputStream in, File to) throws IOException {
		to.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		int len;
		// The loop ends when read returns 0 or less; only the bytes actually read in each pass are
		// written.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
	}

	/*********************************************
	  * 删除目录（文件夹）以及目录下的文件
	  * @param 	dir 被删除的目录所在的文件路径
	  * @return  目录删除成功返回true，否则返回false
	  **********************************************/
	 public static boolean deleteDirectory(String dir) {
	     // File strips a trailing separator when it normalizes a path, so the appended separator
	     // only shows up in the printed messages.
	     if(!dir.endsWith(File.separator)) 
	      dir = dir + File.separator;
	     File dirFile = new File(dir);
	     if ((!dirFile.exists()) || (!dirFile.isDirectory())) 
	     {
	    	 System.out.println("删除目录失败："+dir + "不存在！");
	    	 return false;
	     }
	     
	     boolean flag = true;
	     File[] files = dirFile.listFiles();
	     // Entries are removed first because File.delete fails on a directory that is not empty.
	     for (int i = 0; i < files.length; i++) 
	      {
	      //删除子文件
	      if (files[i].isFile()) 
	      {
	       flag =deleteFile(files[i].getAbsolutePath());
	       // The first failure stops the loop, leaving the remaining entries and the directory
	       // itself in place.
	       if (!flag) break;
	      } 
	      else if (files[i].isDirectory()) 
	      {
	       flag = deleteDirectory(files[i].getAbsolutePath());
	       if (!flag) break;
	      }
	     }
	     if (!flag) 
	      {
	        System.out.println("删除目录失败！");
	        return false;
	      }
	     //删除当前目录
	      if (dirFile.delete()){
	       System.out.println("删除目录" + dir + "成功！");
	       return true;
	      } 
	      else
	      {
	       return false;
	      }
	    }
	 
	 
	 /*********************************************
	  * 删除文件，可以是单个文件或文件夹
	  * @param 	fileName 被删除的文件名
	  * @return  文件删除成功返回true，否则返回false
	  **********************************************/
	 public static  boolean  delete(String fileName) {
	  File file = new File(fileName);
	  if (!file.exists()) 
	  {
		System.out.println("删除文件失败:" + fileName + "不存在！");
		return false;
	  }
	  else
	  {
	   // Anything that exists but is not a plain file goes to deleteDirectory, which checks again
	   // that it is a directory.
	   if (file.isFile()) 
	   {
		 return deleteFile(fileName);
	   } 
	   else
	   {
	    return deleteDirectory(fileName);
	   }
	  }
	 }
	 
	 /*********************************************
	  * 删除单个文件
	  * @param   fileName 被删除的文件名
	  * @return 文件删除成功返回true，否则返回false
	  **********************************************/
	 public static boolean deleteFile(String fileName)
	 {
	  boolean flag = false;
	  File file = new File(fileName);
	  if (file.exists() && file.isFile()) 
	  {
	   if (file.delete())
	   {
	    System.out.println("删除单个文件" + fileName + "成功！");
	    flag = true;
	   } 
	   else 
	   {
	    System.out.println("删除单个文件" + fileName + "失败！");
	    return false;
	   }
	  } 
	  else 
	  {
	   System.out.println("删除单个文件失败：" + fileName + "不存在！");
	   return false;
	  }
	  // flag becomes true only when delete succeeds; every other path has already returned false.
	  return flag;
	 }

}
