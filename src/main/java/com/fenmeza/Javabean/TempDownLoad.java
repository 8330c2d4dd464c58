/*
 * Plain holder of one download's URL, target path, lengths, state and ids.
 */
package com.fenmeza.Javabean;

public class TempDownLoad
{

	public String downURL;
	public String downLoadPath;
	public int totalLength;// 总长度
	public int downLoadLength;// 下载长度
	public int downLoadState;
	public int objectID;// 下载对象
	public int itemID;// 下载条目

}
