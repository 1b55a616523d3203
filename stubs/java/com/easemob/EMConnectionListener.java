// Stand-in for the EaseMob IM SDK 2.x: connection state listener, written from its callers.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	/** error: -1023 account removed, -1014 signed in on another device, else connection lost. */
	void onDisconnected(int error);
}
