// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target on a background thread; callbacks run on the main thread.
	 * With autoResume a partly downloaded file is continued by a Range request.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		// The thread is started and nothing is returned, so a download here cannot be cancelled;
		// xUtils returns an HttpHandler for that.
		new Thread("HttpUtils.download") {
			@Override
			public void run() {
				final File file = new File(target);
				HttpURLConnection conn = null;
				try {
					long have = autoResume && file.exists() ? file.length() : 0;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = conn.getResponseCode();
					if (code == 416 && have > 0) {
						post(callBack, new ResponseInfo<File>(file), null, null);
						return;
					}
					if (code >= 300) {
						post(callBack, null, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
						return;
					}
					boolean append = code == 206;
					long current = append ? have : 0;
					long length = conn.getContentLength();
					final long total = length < 0 ? -1 : length + current;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							final long now = current;
							// A progress callback is posted after every read of up to 8 KB. xUtils
							// limits onLoading to the callback's rate, one second by default.
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, now, false);
								}
							});
						}
					} finally {
						out.close();
						in.close();
					}
					post(callBack, new ResponseInfo<File>(file), null, null);
				} catch (Exception e) {
					post(callBack, null, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private void post(final RequestCallBack<File> callBack, final ResponseInfo<File> info,
			final HttpException error, final String msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
