// Stand-in for the EaseMob IM SDK 2.x: SDK entry. init(Context) gives the SDK the context it needs for
// its store, broadcasts and notifications; before it, messages are kept in memory only and nothing is sent.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		}
	}

	public Context getAppContext() {
		return appContext;
	}

	/** The UI is ready for the SDK's broadcasts; they are sent at once here anyway. */
	public void setAppInited() {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
