/*
 * Validates 15- and 18-character resident ID numbers, and isValidatedAllIdcard dispatches by
 * length. Both forms need digits (the 18th character aside), a known two-digit province prefix and
 * a real birth date from 1900 to today. The 18-character form also checks its last character
 * against a weighted checksum of the first 17 digits.
 */
package com.rensatia.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验（15位和18位）。
 */
public class IdCardUtil {

	/** 18位号码前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final char[] VERIFY_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** 省级行政区代码（号码前两位） */
	private static final int[] PROVINCE_CODES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36,
			37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/**
	 * 校验15位或18位身份证号码：省份代码、出生日期，18位的还校验最后一位校验码（x不分大小写）。
	 */
	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			return isValidate15Idcard(idcard);
		}
		if (idcard.length() == 18) {
			return isValidate18Idcard(idcard);
		}
		return false;
	}

	/** 18位：6位地区码 + 8位出生日期 + 3位顺序码 + 1位校验码 */
	private static boolean isValidate18Idcard(String idcard) {
		String body = idcard.substring(0, 17);
		// Checked first, so the parseInt calls below cannot meet a non-digit.
		if (!isDigits(body)) {
			return false;
		}
		if (!isProvince(body.substring(0, 2))) {
			return false;
		}
		int year = Integer.parseInt(body.substring(6, 10));
		int month = Integer.parseInt(body.substring(10, 12));
		int day = Integer.parseInt(body.substring(12, 14));
		if (!isBirthday(year, month, day)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each digit is multiplied by its weight, and the sum mod 11 indexes VERIFY_CODE; for
			// example, a sum of 189 gives 189 % 11 = 2, so the number must end in X or x.
			sum += (body.charAt(i) - '0') * POWER[i];
		}
		char check = Character.toUpperCase(idcard.charAt(17));
		return check == VERIFY_CODE[sum % 11];
	}

	/** 15位（老号码）：6位地区码 + 6位出生日期(yyMMdd，19xx年) + 3位顺序码 */
	private static boolean isValidate15Idcard(String idcard) {
		if (!isDigits(idcard)) {
			return false;
		}
		if (!isProvince(idcard.substring(0, 2))) {
			return false;
		}
		// Two-digit years map to 1900-1999; for example, 85 becomes 1985.
		int year = 1900 + Integer.parseInt(idcard.substring(6, 8));
		int month = Integer.parseInt(idcard.substring(8, 10));
		int day = Integer.parseInt(idcard.substring(10, 12));
		return isBirthday(year, month, day);
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return s.length() > 0;
	}

	private static boolean isProvince(String code) {
		int c = Integer.parseInt(code);
		for (int p : PROVINCE_CODES) {
			if (p == c) {
				return true;
			}
		}
		return false;
	}

	/** 是实际存在的日期，且不早于1900年、不晚于今天 */
	private static boolean isBirthday(int year, int month, int day) {
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		// Calendar months are zero-based, hence month - 1. The day is checked against the month's
		// real length before it is set, because a lenient calendar would roll 30 February over
		// into March.
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
		if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		cal.set(Calendar.DAY_OF_MONTH, day);
		return !cal.after(Calendar.getInstance());
	}
}
