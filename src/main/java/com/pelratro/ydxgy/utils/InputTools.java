/*
 * Shows or hides the soft keyboard for a field through the system InputMethodManager. KeyBoard
 * with "open" makes the field focusable, focuses it and shows the keyboard 300 ms later; any other
 * status goes to HideKeyboard.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class InputTools {

	/**
	 * 打开或关闭输入框的软键盘
	 * @param txtSearchKey 输入框
	 * @param status "open"打开，其他关闭
	 */
	public static void KeyBoard(final EditText txtSearchKey, final String status) {
		// The literal is on the left, so a null status is treated as close.
		if ("open".equals(status)) {
			txtSearchKey.setFocusable(true);
			txtSearchKey.setFocusableInTouchMode(true);
			txtSearchKey.requestFocus();
			// 弹出框关闭后再打开键盘，否则窗口切换时键盘会被收起
			txtSearchKey.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = getImm(txtSearchKey);
					if (imm != null) {
						imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}, 300);
		} else {
			HideKeyboard(txtSearchKey);
		}
	}

	/**
	 * 关闭软键盘
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = getImm(v);
		// Hiding is skipped when the input method manager reports no active input.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	private static InputMethodManager getImm(View v) {
		return (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
