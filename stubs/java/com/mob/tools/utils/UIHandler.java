// Stand-in for ShareSDK (a sharing service that cannot be had here): only the members this app calls, written from its callers.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** Hands msg to callback.handleMessage on the main thread. */
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return MAIN.post(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
