// Stand-in for the EaseMob IM SDK 2.x: texts of the notification the SDK shows for a message that
// comes in while the app is in the background (set with EMChatOptions.setNotifyText).
package com.easemob.chat;

public interface OnMessageNotifyListener {
	/** The ticker; null shows no notification for this message. */
	String onNewMessageNotify(EMMessage message);

	/** The content text; fromUsersNum/messageNum count since the last activityResumed(). */
	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	int onSetSmallIcon(EMMessage message);
}
