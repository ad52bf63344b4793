/*
 * Checks whether the text in one EditText is an 11-digit mobile number starting with 1 and then 3
 * to 9.
 */
package com.pelratro.ydxgy.utils;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class TelephoneCode {
	/** 11位手机号：1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private EditText et;

	public TelephoneCode(EditText et) {
		this.et = et;
	}

	/**
	 * 输入框中是否为手机号码
	 */
	public boolean isMobileNO() {
		if (et == null || et.getText() == null) {
			return false;
		}
		// Surrounding spaces are trimmed first; a null field or null text gives false.
		return MOBILE.matcher(et.getText().toString().trim()).matches();
	}
}
