// Stand-in for Vitamio (a native video player that cannot be had here): only the members this app calls, written from its callers.
package io.vov.vitamio.utils;

public class Log {
	private static final String TAG = "Vitamio";

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, text(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, text(msg, args));
	}

	private static String text(String msg, Object... args) {
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object a : args) {
			sb.append(' ').append(a);
		}
		return sb.toString();
	}
}
