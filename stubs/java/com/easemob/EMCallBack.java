// Stand-in for the EaseMob IM SDK 2.x: result callback of login/logout/send, written from its callers.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
