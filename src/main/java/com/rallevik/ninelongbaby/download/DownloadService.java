/*
 * A service that does nothing itself and refuses binding, since onBind returns null.
 */
package com.rallevik.ninelongbaby.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务，退出登录时停止
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
