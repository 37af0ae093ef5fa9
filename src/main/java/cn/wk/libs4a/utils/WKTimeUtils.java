/*
 * Turns the leading yyyyMMdd of a key into a Date and names a date's weekday.
 */
package cn.wk.libs4a.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys ("yyyyMMdd") and weekday names.
 */
public class WKTimeUtils {

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * The day of a key that starts with "yyyyMMdd", or null when it does not.
	 */
	public static Date strToDate(String str) {
		try {
			// Only the first eight characters are parsed, so a yyyyMMddHH slot gives its day and
			// the hour is ignored.
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(str.substring(0, 8));
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1, Sunday, to 7, so 1 selects index 0.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
