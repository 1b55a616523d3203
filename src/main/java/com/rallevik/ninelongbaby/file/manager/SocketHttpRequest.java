/*
 * Sends a file to a URL as a browser-compatible multipart POST using the Apache HTTP client, and
 * returns the response body as text.
 */
package com.rallevik.ninelongbaby.file.manager;

import android.util.Log;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SocketHttpRequest {
	private static String TAG = "SocketHttpRequest";

	@SuppressWarnings("deprecation")
	public static String post(String actionUrl, Map<String, String> param,
			File file) throws Exception {
		// A new client is built for each call, and its connection manager is shut down in the
		// finally block. Connections are therefore released even when execute throws, and the
		// exception still reaches the caller.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(actionUrl);
		
		FileBody fileBd = new FileBody(file);
		
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE );
		multipartEntity.addPart("upload", fileBd);
		httpPost.setEntity(multipartEntity);

		try {
		HttpResponse res = httpClient.execute(httpPost);

		String result = null;
		HttpEntity resEntity = res.getEntity();
		// Returns null when the response has no entity.
		if (resEntity != null) {
			result = EntityUtils.toString(resEntity);
			Log.i(TAG, "Upload Response:" + result);
		}
		return result;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
