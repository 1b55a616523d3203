/*
 * Converts between Date and the fixed timestamp text used in the chat tables. A null date formats
 * as an empty string.
 */
package com.easemob.applib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天记录表里时间的存取格式
 */
public class StringUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String toDateString(Date date) {
		// A new formatter is created per call, so calls from different threads share no
		// SimpleDateFormat state.
		return date == null ? "" : new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
	}

	/** 解析失败（含空值）时为 null */
	public static Date parseDateString(String date) {
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
		} catch (Exception e) {
			return null;
		}
	}
}
