// Stand-in for the EaseMob IM SDK 2.x: the intent a tap on the SDK's notification starts
// (set with EMChatOptions.setOnNotificationClickListener).
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
