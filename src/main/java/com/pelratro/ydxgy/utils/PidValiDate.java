/*
 * Validates an identity number only when the title is the resident ID card type: it must be 15 or
 * 18 characters with an all-digit body, and any other title passes. The constructor runs the check
 * but drops its result.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PidValiDate {
	private String PidStr;
	private Context ctx;
	private String title;

	public PidValiDate(String pidStr, String title, Context ctx) {
		this.PidStr = pidStr;
		this.ctx = ctx;
		this.title = title;
		idyz();
	}

	public boolean idyz() {
		String ai = "";
		Boolean b = true;
		if (title.equals("居民身份证")) {
			if (PidStr.length() == 15 || PidStr.length() == 18) {
				b = true;
			} else {
				b = false;
			}
			// The 18th character is left out of the digit test; a 15-character number gets "19"
			// inserted after six digits, so both reach 17 characters.
			if (PidStr.length() == 18) {
				ai = PidStr.substring(0, 17);
			} else if (PidStr.length() == 15) {
				ai = PidStr.substring(0, 6) + "19" + PidStr.substring(6, 15);
			}
			// A wrong length leaves ai empty, which matches [0-9]*, so the result is false with no
			// toast.
			if (!isNumeric(ai)) {
				Toast.makeText(ctx, "请输入合法的身份证！", Toast.LENGTH_SHORT).show();
				b = false;
			}
		}
		return b;
	}

	/**
	 * 判断一段字符串是否全部为数字
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

}
