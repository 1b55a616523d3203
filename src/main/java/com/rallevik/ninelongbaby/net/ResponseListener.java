package com.rallevik.ninelongbaby.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 类功能描述 标准响应监听器, 一般用于发送请求列表关键字
 */
public interface ResponseListener extends Response.ErrorListener {

	/**
	 * 成功响应
	 * 
	 * @param response
	 * @param what
	 *            What数组关键字
	 */
	public void onSuccessed(BaseEntity response, int what);

	/**
	 * 失败响应
	 *
	 * @param response
	 * @param what
	 *            What数组关键字
	 */
	public void onFailured(BaseEntity response, int what);

	/**
	 * 请求开始
	 * 
	 * @param what
	 *            What数组关键字
	 */
	public void onStart( int what,Request<BaseEntity> request ,boolean showDialog);

	/**
	 * 请求结束, 不论成功或失败都回调
	 * 
	 * @param what
	 *            What数组关键字
	 */
	public void onFinish(int what);
}
