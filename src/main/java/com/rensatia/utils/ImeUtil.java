/*
 * Shows or hides the soft keyboard for a given EditText through the InputMethodManager system
 * service.
 */
package com.rensatia.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开和关闭。
 */
public class ImeUtil {

	/**
	 * 打开软键盘
	 * @param mEditText 输入框
	 * @param mContext 上下文
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first, since the keyboard is shown for the focused field.
		mEditText.requestFocus();
		if (imm != null) {
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 关闭软键盘
	 * @param mEditText 输入框
	 * @param mContext 上下文
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hiding is keyed to the window that holds the field, with no extra flags.
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
