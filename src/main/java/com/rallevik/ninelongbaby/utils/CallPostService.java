/*
 * Sends one form-encoded POST synchronously to the address built by RequestManager.serverUrl. It
 * returns the whole reply as a UTF-8 string, or an empty string on any failure.
 */
package com.rallevik.ninelongbaby.utils;

import com.lidroid.xutils.util.LogUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.net.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步调用服务端接口（在子线程中使用），失败时返回空串
 */
public class CallPostService {

	public static String callService(String xml) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestManager.serverUrl(GlobleApplication.getInstance().url)).openConnection();
			conn.setConnectTimeout(25000);
			conn.setReadTimeout(25000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try {
				OutputStream out = conn.getOutputStream();
				try {
					// The body is a single form field, PARAM_NAME, whose value is the URL-encoded
					// XML.
					out.write((RequestManager.PARAM_NAME + "=" + URLEncoder.encode(xml, "UTF-8")).getBytes("UTF-8"));
				} finally {
					out.close();
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				return bos.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Every exception ends here as an empty string, such as a 25 s timeout or the
			// IOException that getInputStream throws for an error status. Callers therefore cannot
			// tell a failure from an empty reply.
			LogUtils.e("CallPostService: " + e);
			return "";
		}
	}
}
