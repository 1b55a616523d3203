/*
 * Wraps parameters in the server's XML envelope and posts it, as the form field PARAM_NAME,
 * through one shared Volley queue; serverUrl can swap the target host through a system property.
 */
package com.rallevik.ninelongbaby.net;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.util.LogUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装请求报文，通过同一个 Volley 队列发送
 */
public class RequestManager {

	/** 报文所在的表单参数名 */
	public static final String PARAM_NAME = "xml";

	/** 设置项：给出时替换代码中服务器地址的协议、主机和端口，如 http://127.0.0.1:7005 */
	public static final String SERVER_PROPERTY = "ninelongbaby.server";

	/**
	 * Made on the first getInstance call together with its queue; the method is synchronized so
	 * that no two queues are created.
	 */
	private static RequestManager instance;

	private RequestQueue mQueue;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
			instance.mQueue = Volley.newRequestQueue(GlobleApplication.getInstance());
		}
		return instance;
	}

	/** 按设置项改写代码中写定的服务器地址 */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server) || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/** 请求报文；key 为空时 value 是原样放入的 XML 片段 */
	public static String buildXml(String code, String[] keys, String[] values) {
		StringBuilder content = new StringBuilder("<Request>");
		// Keys and values pair by index, so values needs at least keys.length entries, and values
		// go in unescaped. Keys {"A", ""} with values {"1", "<B/>"} give
		// <Request><A>1</A><B/></Request>.
		for (int i = 0; i < keys.length; i++) {
			if (TextUtils.isEmpty(keys[i])) {
				content.append(values[i]);
			} else {
				content.append('<').append(keys[i]).append('>').append(values[i]).append("</").append(keys[i]).append('>');
			}
		}
		content.append("</Request>");
		GlobleApplication app = GlobleApplication.getInstance();
		return "<Root><BizCode>" + code + "</BizCode><ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>" + CommonUtils.getVersionName(app) + "</ClientOS>"
				+ "<ClientIP>" + app.getVersion() + "</ClientIP><Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + content + "]]></SvcContent></Root>";
	}

	public void sendConnection(String code, String[] keys, String[] values, int what, ResponseListener listener,
			Class<?> clazz, boolean showDialog) {
		sendConnection(buildXml(code, keys, values), what, listener, clazz, showDialog);
	}

	/** 发送已组装好的报文 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sendConnection(String xml, int what, ResponseListener listener, Class<?> clazz, boolean showDialog) {
		LogUtils.i("RequestManager : " + xml);
		Map<String, String> map = new HashMap<String, String>();
		map.put(PARAM_NAME, xml);
		XMLRequest<BaseEntity> request = new XMLRequest<BaseEntity>(Request.Method.POST,
				serverUrl(GlobleApplication.getInstance().url), clazz, map, what, listener);
		// onStart runs before queueing, so the listener sees the start before any response
		// callback.
		listener.onStart(what, (Request) request, showDialog);
		mQueue.add(request);
	}
}
