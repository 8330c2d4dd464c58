/*
 * A new DisplayImageOptions is built on each call; considerExifParams makes the loader apply the
 * EXIF orientation.
 */
package com.fenmeza.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片的显示参数：内存和磁盘都缓存
 */
public class SetImageLoaderParameter {

	public static DisplayImageOptions initImageLoaderParameter() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
}
