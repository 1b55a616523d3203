// Stand-in for the EaseMob IM SDK 2.x: contacts. The stand-in server sends no contact events, so this
// only keeps the listener.
package com.easemob.chat;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	public void removeContactListener() {
		listener = null;
	}
}
