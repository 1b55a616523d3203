/*
 * Holds app-wide statics: the server address, the screen size filled at startup, and a photo
 * folder path computed once when the class loads.
 */
package com.rallevik.ninelongbaby.config;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constant {

	/** 服务器地址，登录时按用户名选择 */
	public static String BASE_URL = "http://203.0.113.1:7005/Service";

	/** 屏幕宽高，应用启动时赋值 */
	public static int screenW;

	public static int screenH;

	/** 保存图片的目录 */
	public static final String URL_PHOTO = Environment.getExternalStorageDirectory().getPath() + "/ninelongbaby/photo";
}
