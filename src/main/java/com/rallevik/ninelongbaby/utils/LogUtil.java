/*
 * Logs at info level; a null message is written as "null".
 */
package com.rallevik.ninelongbaby.utils;

import android.util.Log;

/**
 * 日志，以调用类的简单类名为 tag
 */
public class LogUtil {

	public static void info(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), String.valueOf(msg));
	}
}
