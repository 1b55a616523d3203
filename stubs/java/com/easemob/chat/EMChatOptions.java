// Stand-in for the EaseMob IM SDK 2.x: chat settings read by EMNotifier (mute lists, sound, notification texts).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
	boolean notifyBySoundAndVibrate = true;
	List<String> usersDisabled = new ArrayList<String>(), groupsDisabled = new ArrayList<String>();
	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener clickListener;

	public void setNotifyBySoundAndVibrate(boolean on) {
		notifyBySoundAndVibrate = on;
	}

	/** Users whose messages raise no notification. */
	public void setUsersOfNotificationDisabled(List<String> users) {
		usersDisabled = new ArrayList<String>(users);
	}

	/** Groups whose messages raise no notification. */
	public void setGroupsOfNotificationDisabled(List<String> groups) {
		groupsDisabled = new ArrayList<String>(groups);
	}

	public List<String> getGroupsOfNotificationDisabled() {
		return groupsDisabled;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}
}
