/*
 * Formats and parses dates and small strings for display and transport. It encodes the current
 * time with ByteCodec and then Base64, turns the gap between two Dates into a relative phrase
 * (falling back to a month-day date), cuts a "yyyy-MM-dd HH:mm:ss" string down to its day, parses
 * "yyyy-MM-dd HH:mm", and takes an ID out of a path. Each method is static and stands alone, and
 * the date methods build their own SimpleDateFormat on each call, so no formatter is shared
 * between callers.
 */
package com.obvetro.wewise.util;

import android.util.Base64;

import com.obvetro.wewise.network.ByteCodec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 返回经ByteCodec编码并以Base64表示的当前时间
	 */
	public static String encodeTimestamp() {
		// The pattern stops at minutes, so every call within the same minute produces the same
		// string.
		String timestamp = new SimpleDateFormat("yyyy,MM,dd,HH,mm",Locale.CHINA).format(new Date().getTime());
		// getBytes uses the platform default charset, and Base64.DEFAULT does not set NO_WRAP, so
		// the result ends with a newline.
		return Base64.encodeToString(ByteCodec.encode(timestamp.getBytes()), Base64.DEFAULT);
	}

	/**
	 * 计算相对时间
	 * @param date
	 *            相对时间
	 * @param dateNow
	 *            基准时间
	 * @return 表达式，任一参数为null时返回null。
	 * <p>
	 *         四周内精确到周；
	 *         一周内精确到天；
	 *         一天内精确到小时；
	 *         一小时内精确到分钟；
	 *         一分钟内精确到秒。<br>
	 *         非负整数+"时间单位"+"前"，更早时返回MM-dd格式日期
	 */
	public static String formatRelativeTime(Date date, Date dateNow) {
		String dateStr = null;
		if (date != null && dateNow != null) {
			// Positive when date is earlier than dateNow; a date in the future gives a negative
			// delta.
			long deltaMilli = dateNow.getTime() - date.getTime();
			// For example, 45,500 ms gives "45秒前", and any negative delta, such as a future date,
			// is shown as "1秒前".
			if (deltaMilli < 60 * 1000) {
				// 1分钟内
				if (deltaMilli < 0) dateStr = "1秒前";
				else dateStr = (deltaMilli / 1000) + "秒前";
			} else if (deltaMilli < 60 * 60 * 1000) {
				// 1小时内
				long minutes = deltaMilli / 1000 / 60;
				// Integer division truncates, so 119,999 ms gives "1分钟前".
				dateStr = minutes + "分钟前";
			} else if (deltaMilli < 24 * 60 * 60 * 1000) {
				// 1天内
				long hours = deltaMilli / 60 / 60 / 1000;
				// 86,400,000 ms still fits in an int; a gap of 5 h 59 min gives "5小时前".
				dateStr = hours + "小时前";
			} else if (deltaMilli < 7l * 24 * 60 * 60 * 1000) {
				// 1周内
				long days = deltaMilli / 1000 / 60 / 60 / 24;
				// The 7l makes the product long; a gap of 3.9 days gives "3天前".
				dateStr = days + "天前";
			} else if (deltaMilli < 60L * 60 * 24 * 7 * 4 * 1000) {
				// 4周内
				long weeks = deltaMilli / 1000 / 60 / 60 / 24 / 7;
				// The bound of 2,419,200,000 ms is above int range, which is why it starts from
				// 60L; a gap of 27 days gives "3周前".
				dateStr = weeks + "周前";
			} else {
				// From 28 days on the year is dropped, so a date from an earlier year shows only
				// month and day, formatted in the default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				dateStr = sdf.format(date);
			}
		}
		return dateStr;
	}

	/**
	 * 格式化日期
	 * @param time 格式化此日期字符串
	 * @return 以yyyy-MM-dd格式返回的日期字符串
	 * <p>
	 *         传入的时间必须符合以下格式，否则返回null:
	 *         <ul>
	 *         <li>yyyy-MM-dd HH:mm:ss</li>
	 *         </ul>
	 *         传入null时返回空字符串
	 */
	public static String formatDayOnly(String time) {
		// Callers must handle both results: "" for null input and null for unparseable input.
		if (time == null) return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfDayOnly = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// parse(String) may stop before the end of the text, so trailing characters after the
			// seconds are ignored and not rejected.
			Date date = sdf.parse(time);// 转为当前时区的Date
			return sdfDayOnly.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Date parseDateTime(String input) {
		// Minute precision; on a ParseException this returns null, so callers must check the
		// result.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date result = null;
		try {
			result = sdf.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 提取第一个下划线之后、第一个点之前的ID部分 */
	public static String extractId(String path) {
		// Example: "img_42.png" splits into "img" and "42.png", which gives "42"; a path without
		// "_" throws ArrayIndexOutOfBoundsException, and with several underscores only the second
		// piece is used.
		return path.split("_")[1].split("\\.")[0];
	}
}
