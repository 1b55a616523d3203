/*
 * Formats the current time, parses server date strings in several layouts and counts calendar days
 * between dates. parse tries PATTERNS in order with strict validation and returns null when none
 * fits; formatDate and getDiffDays are built on it.
 */
package com.rallevik.ninelongbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/**
	 * Order matters: longer layouts come first, because a shorter pattern would also accept the
	 * start of a longer string and drop its time part.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyyMMddHHmmss", "yyyyMMdd" };

	/** 时间戳，用作上传文件名等唯一标识 */
	public static String getTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** 当天日期 yyyy-MM-dd，用于"每天只提示一次" */
	public static String getCurrentTime2() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** 服务器日期转成 yyyy-MM-dd 显示，无法解析时原样返回 */
	public static String formatDate(String date) {
		Date d = parse(date);
		// Null gives an empty string, and unparseable text is returned unchanged.
		return d == null ? (date == null ? "" : date) : format(d, "yyyy-MM-dd");
	}

	/** 距到期日还有几天（按日历天计），以今天为准 */
	public static int getDiffDays(String endDate) {
		return getDiffDays(endDate, null);
	}

	/** 距到期日还有几天，以 sysDate（服务器时间）为准，为空时用本机时间 */
	public static int getDiffDays(String endDate, String sysDate) {
		Date end = parse(endDate);
		if (end == null) {
			// An empty or unparseable end date counts as 0 days, not as an error.
			return 0;
		}
		Date now = parse(sysDate);
		if (now == null) {
			now = new Date();
		}
		long day = 24L * 60 * 60 * 1000;
		// Both instants are cut to local midnight by formatting and reparsing, so the time of day
		// cannot change the result: an end two days ahead at 10:00 with now at 23:00 still gives
		// 2.
		long e = parse(format(end, "yyyy-MM-dd")).getTime();
		long n = parse(format(now, "yyyy-MM-dd")).getTime();
		// Rounding rather than truncating keeps a whole day when the span between midnights is an
		// hour short or long around a clock change; past end dates give negative values.
		return (int) Math.round((e - n) / (double) day);
	}

	private static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	private static Date parse(String s) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		for (String p : PATTERNS) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
				// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
				// rolling them over.
				f.setLenient(false);
				return f.parse(s.trim());
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return null;
	}
}
