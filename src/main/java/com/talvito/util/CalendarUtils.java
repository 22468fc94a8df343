/*
 * Date and time formatting and parsing helpers built on a few shared DateFormat patterns. The
 * format overloads chain from Calendar to Date to a chosen DateFormat, so every formatter handles
 * null the same way. The parse helpers turn text back into Date or Calendar objects in the default
 * time zone.
 */
package com.talvito.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Define some utilities for calendar handling.
 */
public class CalendarUtils {

	public static final DateFormat dfYmdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat dfYmdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Pinned to Locale.ENGLISH, so the weekday reads like "Mon 08:30" whatever the device language
	 * is; the other patterns use the default locale.
	 */
	public static final DateFormat dfEHm = new SimpleDateFormat("EEE HH:mm", Locale.ENGLISH);
	public static final DateFormat dfHm = new SimpleDateFormat("HH:mm");
	public static final DateFormat dfYmd = new SimpleDateFormat("yyyy-MM-dd");

	public static Calendar dateToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * 格式化日期和时间(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @param cal
	 *            日期对象
	 * @return yyyy-MM-dd HH:mm:ss格式的日期和时间
	 */
	public static String format(Calendar cal) {
		return format(cal, dfYmdHms);
	}
	
	/**
	 * 格式化日期和时间
	 * 
	 * @param cal
	 *            日期对象
	 * @param df
	 *            日期格式
	 * @return 根据传入的df格式化后的日期和时间，如果日期对象为空，返回“null”<br>
	 * @see CalendarUtils#dfYmdHms
	 * @see CalendarUtils#dfYmdHm
	 */
	public static String format(Calendar cal, DateFormat df) {
		// A null calendar yields the four-letter text "null" rather than an exception, and the
		// Date overload does the same.
		if (cal == null) {
			return "null";
		} else {
			return format(cal.getTime(), df);
		}
	}
	
	public static String format(Date date) {
		return format(date, dfYmdHms);
	}
	
	public static String format(Date date, DateFormat df) {
		if (date == null) {
			return "null";
		}
		return df.format(date);
	}
	
	/**
	 * Format [calendar] to EEE HH:mm.
	 * 
	 * @param calendar
	 * @return
	 */
	public static String formatEHm(Calendar calendar) {
		return format(calendar, dfEHm);
	}
	
	/**
	 * Format [calendar] to HH:mm.
	 * 
	 * @param calendar
	 * @return
	 */
	public static String formatHm(Calendar calendar) {
		return format(calendar, dfHm);
	}
	
	public static String formatYmd(Date date) {
		return format(date, dfYmd);
	}
	
	public static String formatYmd(Calendar cal) {
		return format(cal, dfYmd);
	}

	/**
	 * 格式化日期和时间
	 * 
	 * @param cal
	 *            日期对象
	 * @return yyyy-MM-dd HH:mm格式的日期和时间
	 */
	public static String formatYmdHm(Calendar cal) {
		return format(cal, dfYmdHm);
	}
	
	/**
	 * Text that does not match throws ParseException; because the pattern has no time fields, the
	 * result falls at midnight.
	 */
	public static Date parseYmd(String ymd) throws ParseException {
		return dfYmd.parse(ymd);
	}

	/**
	 * 字符串转换为日期对象
	 * 
	 * @param szValue
	 *            日期字符串
	 * @param szFormat
	 *            <code>SimpleDateFormat</code>能识别的格式,如yyyy-MM-dd
	 * 
	 * @throws java.text.ParseException
	 * @return Calendar对象
	 */
	public static Calendar toCalendar(final String szValue, final String szFormat)
		throws java.text.ParseException
	{
		// A new formatter is built on each call, so any SimpleDateFormat pattern can be passed in;
		// text that does not match throws ParseException.
		SimpleDateFormat sd = new SimpleDateFormat(szFormat);

		Date dDate = sd.parse(szValue);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDate);
		return calendar;
	}
	
	public static Calendar today() {
		// Starts from the current moment and clears every time field, so 14:25:07.123 on a given
		// day becomes 00:00:00.000 of that same day in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar;
	}
}
