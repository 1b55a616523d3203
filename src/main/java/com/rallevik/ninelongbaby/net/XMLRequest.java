/*
 * Volley request that decodes the response body as text, deserializes it with XStream into a
 * caller-given class, and reports the result to a ResponseListener tagged with the caller's what
 * code. Parsing happens off the UI thread in parseNetworkResponse, after which Volley hands the
 * entity to deliverResponse, which goes through onResponse to onSuccessed or onFailured depending
 * on the response codes. Both the parse path and the error path call onFinish before returning.
 * Form parameters are kept only for POST requests.
 */
package com.rallevik.ninelongbaby.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lidroid.xutils.util.LogUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Dom4JDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

/**
 * 类功能描述 XML 请求封装
 */
public class XMLRequest<T extends BaseEntity> extends Request<T> implements
	Response.Listener<T> {

    /**
     * 默认超时时间ms
     */
    public static final int DEFAULT_TIMEOUT_MS = 25 * 1000;
    /**
     * 默认重发次数
     */
    public static final int DEFAULT_MAX_RETRIES = 1;
    /**
     * 默认退避乘数
     */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * 目标类类型
     */
    private Class<?> targerClass;

    private int what;

    private Map<String, String> paramsMap;

    private ResponseListener mListener;

    public XMLRequest(int requestType, String path, Class<?> targetClass, Map<String, String> map, int what,
		      ResponseListener listener) {
	// The listener doubles as Volley's error listener, because ResponseListener extends
	// Response.ErrorListener.
	super(requestType, path, listener);
	// Volley's default policy adds timeout × multiplier on each retry, so with a multiplier of 1
	// the single retry waits 50 s instead of 25 s.
	RetryPolicy policy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
		DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	this.setRetryPolicy(policy);
	this.what = what;
	this.mListener = listener;
	targerClass = targetClass;

	// For GET and other methods paramsMap stays null, so getParams returns null and no form body
	// is built.
	if ( requestType == Request.Method.POST ) {
	    paramsMap = map;
	} else {
	    paramsMap = null;
	}
    }

    /**
     * 重写父类的这个方法，是网络请求在子线程中执行，不要在此方法中做UI操作，
     * 如果你的请求成功了，就会在UI线程中回调deliverResponse(T response)方法
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
	String parsed;
	try {
	    // The charset comes from the Content-Type header; if it is not supported, the body is
	    // decoded with the platform default charset.
	    parsed	= new String(response.data,
			HttpHeaderParser.parseCharset(response.headers));
	} catch (UnsupportedEncodingException e) {
	    parsed = new String(response.data);

	}
	LogUtils.i(parsed);

	T entity = null;
	boolean needParseXml = false;

	// With no target class the text goes to onParseData and entity stays null.
	if (targerClass == null) {
	    onParseData(parsed, what);
	} else if (needParseXml == false) {  // 兼容不同类型的解码需求
		// xstream初始化放到parseNetworkResponse中，所以每次解析都重新初始化，放重新设置 alias
		XStream xstream = new XStream( new Dom4JDriver() );
		// 只允许反序列化应用自身的实体类及基本类型、字符串、数组和集合
		xstream.addPermission(NoTypePermission.NONE);
		// NONE clears every permission first; these calls then re-allow only nulls, primitives,
		// arrays, strings, collections, maps, subtypes of the target class, and classes under the
		// app package, so fromXML rejects any other type.
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypeHierarchy(targerClass);
		xstream.allowTypesByWildcard(new String[] { "com.rallevik.ninelongbaby.**" });
		// Annotations on the target class decide how elements map to fields.
		xstream.autodetectAnnotations(true);
		xstream.ignoreUnknownElements(); // 解析时忽略新增的元素

		// 响应根节点统一按 Response 映射到目标类
		xstream.alias("Response", targerClass);
		// Because of the alias, a root element named Response is built as the target class; the
		// cast to T is unchecked.
		entity = (T) xstream.fromXML(parsed);
	}

	// This runs on the network thread before Volley delivers the parsed entity, so onFinish fires
	// before onSuccessed or onFailured.
	mListener.onFinish(what);

	return Response.success(entity,
		HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 网络请求失败的回调函数,返回的错误信息是通过volley定义的
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
	VolleyError result = volleyError;
	// When the server sent a body, the error is replaced by one whose message is that body decoded
	// with the default charset.
	if  (volleyError.networkResponse != null) {
	    if (volleyError.networkResponse.data != null)  {
		result = new VolleyError( new String( volleyError.networkResponse.data ));
	    }
	}
	// Failures also end with onFinish, before Volley passes the error to the listener's
	// onErrorResponse.
	mListener.onFinish(what);
	return result;
    }

    /**
     *  添加请求的参数，使用于POST请求
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
	return paramsMap;
    }

    // 这个方法会在UI访问中回调，调用onResponse
    @Override
    protected void deliverResponse(T response) {
	onResponse(response);
    }

    private void onParseData(String parsed, int what) {

    }

    @Override
    public void onResponse(T response) {
	// Entities may carry the result code in either field, so both getters are read.
	String repCode = response.getRspCode();
	String respCode = response.getRespCode();
	// Success needs only one field to equal "0000". For example, rspCode "0000" with respCode null
	// goes to onSuccessed, while "1001" in both goes to onFailured.
	if ("0000".equals(repCode)||"0000".equals(respCode)) { // 返回成功
	    // With no listener the response is dropped without logging.
	    if (mListener != null )
	    {
		mListener.onSuccessed(response, what);
		Log.i("Net_", "Net_response : what=" + what+"/response="+response);
	    }
	} else if(mListener != null ){
	    mListener.onFailured(response, what);
	    Log.i("Net_", "Net_response : what=" + what+"/response="+response);
	}
    }

}
