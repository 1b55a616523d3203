/*
 * Holds the response listener that subclass request methods pass along with each request.
 */
package com.rallevik.ninelongbaby.net;

/**
 * 类功能描述  提供基本参数的，在子类使用
 */
public class BaseNetManager
{
	protected ResponseListener listener;
	
	public BaseNetManager(ResponseListener listener)
	{
		this.listener = listener;
	}
	

}
