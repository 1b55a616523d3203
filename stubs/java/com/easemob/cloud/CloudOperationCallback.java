// Stand-in for the EaseMob IM SDK 2.x: file transfer callback, written from its callers.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String message);

	void onProgress(int progress);
}
