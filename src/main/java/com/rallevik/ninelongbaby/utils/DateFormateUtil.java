/*
 * Converts between milliseconds, Date, Calendar and strings with SimpleDateFormat in the CHINA
 * locale, and builds relative time labels. Parsing goes through parse, which gives null for null
 * or unparsable input. The relative labels compare calendar days through dayDiff.
 */
package com.rallevik.ninelongbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormateUtil {

	public static final String DEFAULT = "yyyy-MM-dd HH:mm:ss";

	public static String dateFormatFromMs(long ms) {
		return dateFormatFromMs(ms, DEFAULT);
	}

	public static String dateFormatFromMs(long ms, String pattern) {
		return date2String(new Date(ms), pattern);
	}

	/** 解析失败时为 0 */
	public static long dateFormatFromStringToLong(String date) {
		return dateFormatFromStringToLong(date, DEFAULT);
	}

	public static long dateFormatFromStringToLong(String date, String pattern) {
		Date d = parse(date, pattern);
		return d == null ? 0 : d.getTime();
	}

	public static String dateFormatCurrentTime(String pattern) {
		return date2String(new Date(), pattern);
	}

	public static String dateFormatFromCalender(Calendar c, String pattern) {
		return date2String(c.getTime(), pattern);
	}

	public static String date2String(Date date, String pattern) {
		// A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
		// across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 会话列表时间：今天 HH:mm，昨天，今年 MM-dd，更早 yyyy-MM-dd */
	public static String InfoShowdateFormat(long ms) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		// days is negative for a future time, which then falls through to the year checks.
		int days = dayDiff(c, now);
		if (days == 0) {
			return date2String(c.getTime(), "HH:mm");
		} else if (days == 1) {
			return "昨天";
		} else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return date2String(c.getTime(), "MM-dd");
		}
		return date2String(c.getTime(), "yyyy-MM-dd");
	}

	/** 同 InfoShowdateFormat，入参为 yyyy-MM-dd HH:mm:ss 字符串；无法解析时原样返回 */
	public static String InfoShowdateFormat2(String date) {
		Date d = parse(date, DEFAULT);
		return d == null ? (date == null ? "" : date) : InfoShowdateFormat(d.getTime());
	}

	/** 班级圈时间：刚刚、N分钟前、N小时前、昨天 HH:mm，更早 MM-dd HH:mm / yyyy-MM-dd */
	public static String InfoClassShowdateFormat(String date) {
		Date d = parse(date, DEFAULT);
		if (d == null) {
			return date == null ? "" : date;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int days = dayDiff(c, now);
		// diff >= 0 keeps future times out of the minute labels. 90 minutes earlier on the same
		// day gives "1小时前" by integer division, and 30 minutes earlier gives "30分钟前".
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / 60000 + "分钟前";
		} else if (days == 0) {
			// A future time on the same calendar day shows only HH:mm.
			return diff > 0 ? diff / 3600000 + "小时前" : date2String(d, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + date2String(d, "HH:mm");
		} else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return date2String(d, "MM-dd HH:mm");
		}
		return date2String(d, "yyyy-MM-dd");
	}

	/** now 比 c 晚几天（按日历天） */
	private static int dayDiff(Calendar c, Calendar now) {
		Calendar a = (Calendar) c.clone();
		Calendar b = (Calendar) now.clone();
		for (Calendar x : new Calendar[] { a, b }) {
			x.set(Calendar.HOUR_OF_DAY, 0);
			x.set(Calendar.MINUTE, 0);
			x.set(Calendar.SECOND, 0);
			x.set(Calendar.MILLISECOND, 0);
		}
		// Both copies are truncated to midnight. Rounding absorbs a 23 or 25 hour day across a
		// daylight saving change, so midnights 25 hours apart still count as 1 day.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
	}

	private static Date parse(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed first, and a ParseException becomes null.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
