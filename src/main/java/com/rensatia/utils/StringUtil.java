/*
 * Null-tolerant string checks and a mobile-number pattern test.
 */
package com.rensatia.utils;

/**
 * 字符串工具：空值安全的判断与转换
 */
public class StringUtil {

	/** null 转为 ""，其余取 toString() */
	public static String noNull(Object o) {
		return o == null ? "" : o.toString();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 11 位手机号：1 开头，第二位 3-9 */
	public static boolean isTelephoneNumber(String s) {
		// matches requires the whole string to fit, so only 11 digits pass; a number starting 12
		// fails.
		return s != null && s.matches("1[3-9]\\d{9}");
	}
}
