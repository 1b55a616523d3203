// Stand-in for the EaseMob IM SDK 2.x: downloads a chat file over plain HTTP (blocking; callers run it on a thread).
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl == null ? "" : storageUrl;
	}

	/** remotePath is a full URL or a path below the storage URL; headers go with the request. */
	public void downloadFile(String remotePath, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
		try {
			String url = remotePath.startsWith("http") ? remotePath : storageUrl + remotePath;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (conn.getResponseCode() != 200) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength(), done = 0;
			File file = new File(localPath);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						callback.onProgress((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			callback.onError(e.toString());
		}
	}
}
