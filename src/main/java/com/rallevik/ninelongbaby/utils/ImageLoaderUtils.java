/*
 * Hands out the global ImageLoader and one lazily built, shared set of display options. The
 * options use memory and disk caching, EXIF orientation and RGB_565 bitmaps, which take two bytes
 * per pixel and have no alpha.
 */
package com.rallevik.ninelongbaby.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用的 ImageLoader 与显示选项（内存+磁盘缓存）
 */
public class ImageLoaderUtils {

	private static DisplayImageOptions options;

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}
}
