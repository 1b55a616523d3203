/*
 * Static helpers for the app's version info, dp conversion, storage state, a voice cache path and
 * readable file sizes.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 通用工具：版本、尺寸、存储
 */
public class CommonUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 版本号（字符串，随版本检查上送） */
	public static String getVersionCode(Context context) {
		try {
			// versionCode is returned as text; an unknown package gives "0" rather than throwing.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Same check as isExitsSdcard.
	 */
	public static boolean isSDCard() {
		return isExitsSdcard();
	}

	/** 语音缓存目录 */
	public static String getVoicePath(Context context) {
		// Uses the external cache when getExternalCacheDir is non-null, else the internal cache
		// dir. The voice subfolder is not created here.
		return new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "voice").getPath();
	}

	/** 文件大小：B/KB/MB/GB */
	public static String formetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		// Thresholds are powers of 1024, and "#.00" always prints two decimals, so 1536 gives
		// "1.50KB" and 500 gives "500B".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}
}
