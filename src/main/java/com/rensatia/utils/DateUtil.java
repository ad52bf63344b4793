/*
 * Formats a date as year-month-day hour:minute:second text with a fixed locale, giving an empty
 * string for null.
 */
package com.rensatia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。
 */
public class DateUtil {

	/**
	 * 日期转为"yyyy-MM-dd HH:mm:ss"格式的文本
	 */
	public static String date2yyyyMMddhsm(Date date) {
		if (date == null) {
			return "";
		}
		// SimpleDateFormat不是线程安全的，每次新建
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return sdf.format(date);
	}
}
