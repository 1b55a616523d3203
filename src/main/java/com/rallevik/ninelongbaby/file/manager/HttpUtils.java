/*
 * Makes one blocking HTTP GET with a fresh client and returns the body as text. encode applies
 * only when the response names no charset, and the client is shut down even when the call throws.
 */
package com.rallevik.ninelongbaby.file.manager;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/** GET 请求,按 encode 读出响应体;异常交给调用者。 */
	@SuppressWarnings("deprecation")
	public static String sendGetMessage(String url, String encode) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			return EntityUtils.toString(client.execute(new HttpGet(url)).getEntity(), encode);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
