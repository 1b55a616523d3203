/*
 * Static holders for the login name and password, empty strings until something assigns them.
 */
package com.rallevik.ninelongbaby;

/**
 * 登录后的全局参数
 */
public class GloableParams {

	public static String USERNAME = "";

	public static String PASSWORD = "";
}
