package com.cyvidor.kit.box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * date helpers
 */
public class DateKit {

	/*
	 * Parses text with the pattern, e.g. "yyyy-MM-dd HH:mm:ss". Null, empty or text that does not
	 * fit gives null.
	 */
	public static Date stringConvertDateByPattern(String source, String pattern) {
		if (source == null || source.trim().equals("") || pattern == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		try {
			return format.parse(source);
		} catch (ParseException e) {
			return null;
		}
	}

	/*
	 * Formats the date with the pattern, e.g. "yyyy-MM-dd". A null date gives "".
	 */
	public static String dateConvertStringByPattern(Date date, String pattern) {
		if (date == null || pattern == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(date);
	}

	/*
	 * Epoch milliseconds relative to now: under a minute "刚刚", under an hour "N分钟前", under a
	 * day "N小时前", otherwise the date as yyyy-MM-dd.
	 */
	public static String showTime(long time) {
		long tempTime = System.currentTimeMillis() - time;
		if (tempTime >= 0 && tempTime < 60 * 1000L) {
			return "刚刚";
		} else if (tempTime >= 60 * 1000L && tempTime < 60 * 60 * 1000L) {
			return (tempTime / (60 * 1000L)) + "分钟前";
		} else if (tempTime >= 60 * 60 * 1000L && tempTime < 24 * 60 * 60 * 1000L) {
			return (tempTime / (60 * 60 * 1000L)) + "小时前";
		}
		return dateConvertStringByPattern(new Date(time), "yyyy-MM-dd");
	}
}
