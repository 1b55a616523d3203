/*
 * One process-wide bitmap cache shared by all callers and keyed by image path.
 */
package com.easemob.chatuidemo.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 大图缓存，按路径存取
 */
public class ImageCache {

	private static final ImageCache instance = new ImageCache();

	/**
	 * The cap is one eighth of the heap limit in bytes, matching sizeOf's byte counts. With a 256
	 * MB limit it holds 32 MB, then evicts the least recently used bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
