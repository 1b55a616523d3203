/*
 * Shrinks images before upload and builds placeholder display options.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * 上传前压缩图片、图片显示选项
 */
public class ImageUtils {

	/** 上传图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 最长边超过 MAX_SIDE 的图片按比例缩小后存为缓存目录下的 JPEG，返回新路径；
	 * 不需缩小或无法解码时返回原路径。
	 */
	public static String getScaledImage(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode of an unreadable file leaves outWidth and outHeight at -1, so that
		// path is returned unchanged.
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		if (side <= MAX_SIDE) {
			return path;
		}
		int sample = 1;
		// Power-of-two subsampling stays at or above MAX_SIDE, and an exact scale finishes the
		// job. For example, 5000x3000 decodes at sample 2 to 2500x1500, then scales by 0.512 to
		// 1280x768.
		while (side / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		float scale = MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can hand back the same object, which must not be recycled while
			// it is still in use.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File out = new File(context.getCacheDir(), "scaled_" + TimeUtils.getTimeStamp() + ".jpg");
		File saved = BitmapUtil.createFileByBitmap(bitmap, out.getAbsolutePath());
		bitmap.recycle();
		return saved == null ? path : saved.getAbsolutePath();
	}

	public static String getScaledImage(Context context, File file) {
		return getScaledImage(context, file.getAbsolutePath());
	}

	/** 加载中、失败、空地址都显示 resId */
	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		// Unlike ImageLoaderUtils.getOptions, these options cache in memory only and are built
		// anew on every call.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
