/*
 * Abstract BroadcastReceiver whose onReceive does nothing; it holds a reference to another
 * ReceiverUtils that setReceiver assigns.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ReceiverUtils extends BroadcastReceiver {
	/**
	 * This field is null until setReceiver is called.
	 */
	ReceiverUtils myReceiverUtils;
	@Override
	public void onReceive(Context context, Intent intent) {}
	public void setReceiver(ReceiverUtils br) {
		this.myReceiverUtils = br;
	}

}
