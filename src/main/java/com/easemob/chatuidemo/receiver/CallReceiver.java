/*
 * Broadcast receiver that only logs the received action at debug level and starts nothing.
 */
package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 来电广播的接收者。本应用没有音视频通话界面，来电只记日志
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CallReceiver", "incoming call: " + intent.getAction());
	}
}
