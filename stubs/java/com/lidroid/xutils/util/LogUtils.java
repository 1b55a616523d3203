// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	/** Logs to android.util.Log with the calling class's simple name as the tag. */
	public static void i(String content) {
		Log.i(tag(), content);
	}

	public static void e(String content) {
		Log.e(tag(), content);
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
