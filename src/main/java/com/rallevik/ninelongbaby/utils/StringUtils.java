/*
 * Static helpers that take a file name or extension from a path or URL and turn dates into the
 * yyyy年MM月dd日 display form.
 */
package com.rallevik.ninelongbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 显示用的日期格式 */
	public static final String DAY_PATTERN = "yyyy年MM月dd日";

	/** 取路径或 url 最后一段文件名（含扩展名），去掉 ? 后的参数 */
	public static String getFileNameWithExtension(String path) {
		if (path == null) {
			return "";
		}
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		// Without a slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
		// yields an empty name. Example: a/b/c.jpg?x=1 gives c.jpg.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 扩展名（含点），如 ".jpg"；没有时为 "" */
	public static String getFileExtension(String path) {
		String name = getFileNameWithExtension(path);
		int dot = name.lastIndexOf('.');
		// Uses the last dot, so c.tar.gz gives .gz; a null path gives an empty name and therefore
		// an empty extension.
		return dot < 0 ? "" : name.substring(dot);
	}

	/** 今天，如 2015年06月01日 */
	public static String getCureetTimeToDay() {
		return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
	}

	/** 把 yyyy-MM-dd[ HH:mm:ss] 转成 yyyy年MM月dd日，无法解析时原样返回 */
	public static String getFormatDate(String date) {
		if (date == null) {
			return "";
		}
		try {
			// Only the leading date is read, so a trailing time part does not affect the result.
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim());
			return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/** yyyy-MM-dd HH:mm:ss 转 Date，失败时为当前时间 */
	public static Date parseDateString(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
		} catch (Exception e) {
			// Every exception is caught, so callers always get a Date back.
			return new Date();
		}
	}
}
