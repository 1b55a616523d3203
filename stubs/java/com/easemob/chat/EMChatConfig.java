// Stand-in for the EaseMob IM SDK 2.x: SDK configuration. There is no IM file server, so the storage
// url is empty and HttpFileManager takes full urls.
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	public String getStorageUrl() {
		return "";
	}
}
