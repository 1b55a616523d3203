/*
 * Wraps the private "user_info" SharedPreferences file in a lazily created singleton bound to the
 * application. Every named getter and setter passes the caller's key straight to the generic
 * string or boolean calls. The method names therefore do not separate the stored values; only the
 * key does.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevik.ninelongbaby.GlobleApplication;

/**
 * 本地配置：登录帐号、密码、退出状态等
 */
public class PreferencesUtils {

	private static PreferencesUtils instance;

	private final SharedPreferences sp;

	private PreferencesUtils(Context context) {
		sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesUtils getInstance() {
		if (instance == null) {
			instance = new PreferencesUtils(GlobleApplication.getInstance());
		}
		return instance;
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the write has finished before this returns.
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// Missing keys read as an empty string.
		return sp.getString(key, "");
	}

	public String getUserName(String key) {
		return getString(key);
	}

	public void setUserName(String key, String value) {
		putString(key, value);
	}

	public void setUserNameNum(String key, String value) {
		putString(key, value);
	}

	public String getPassword(String key) {
		return getString(key);
	}

	public void setPassword(String key, String value) {
		putString(key, value);
	}

	/**
	 * defValue is returned when the key was never set.
	 */
	public boolean isExitAccount(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setIsExitAccount(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getAttendancemanagerDay(String key) {
		return getString(key);
	}

	public void setAttendancemanagerDay(String key, String value) {
		putString(key, value);
	}

	public String getHomeContectsWorkId(String key) {
		return getString(key);
	}

	public void setHomeContectsWorkId(String key, String value) {
		putString(key, value);
	}
}
