/*
 * Process-wide wrapper that hands local image loads to a NativeImageLoader, passing the screen
 * size stored in Constant as the decode bounds.
 */
package com.bramerel.utils;

import android.widget.ImageView;

import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.takepic.NativeImageLoader;

/**
 * 本地图片异步加载（按屏幕大小解码），由 NativeImageLoader 完成
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final NativeImageLoader mLoader;

	private ImageLoader(int threadCount, Type type) {
		// Maps the enum by constant name, so both enums must keep the same names.
		mLoader = NativeImageLoader.getInstance(threadCount, NativeImageLoader.Type.valueOf(type.name()));
	}

	/**
	 * Only the first call's threadCount and type take effect; later calls get the same instance
	 * and their arguments are ignored.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(String path, ImageView imageView) {
		mLoader.loadImage(path, imageView, Constant.screenW, Constant.screenH);
	}
}
