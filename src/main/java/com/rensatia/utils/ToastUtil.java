/*
 * Shows toasts from any thread. show picks the short or long length from a millisecond duration,
 * and posts to a main-looper Handler when called off the main thread. The context-free methods use
 * the application Context saved by init, which must run first.
 */
package com.rensatia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具；不带 Context 的方法使用 init 时传入的应用 Context
 */
public class ToastUtil {

	private static Context appContext;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 应用启动时设置（TchApp） */
	public static void init(Context context) {
		// Keeping the application Context rather than the one passed in avoids holding on to an
		// activity.
		appContext = context.getApplicationContext();
	}

	/** 应用 Context，未 init 时为 null */
	public static Context getContext() {
		return appContext;
	}

	public static void showShort(String msg) {
		show(appContext, msg, 2000);
	}

	public static void showLong(String msg) {
		show(appContext, msg, 3500);
	}

	public static void showLong(int resId) {
		show(appContext, appContext.getString(resId), 3500);
	}

	public static void showShort(Context context, String msg) {
		show(context, msg, 2000);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, 3500);
	}

	/** duration: 显示时间 ms，2 秒以内为短提示 */
	public static void show(final Context context, final String msg, int duration) {
		// Only the two Toast lengths exist, so 2000 maps to short and 3500 to long.
		final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, length).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, length).show();
				}
			});
		}
	}
}
