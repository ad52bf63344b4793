/*
 * Reads connectivity state and screen size in pixels from a Context's system services and display
 * metrics.
 */
package com.rensatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备信息：网络状态、屏幕尺寸
 */
public class DeviceUtil {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 屏幕宽度 px */
	public static int deviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度 px */
	public static int deviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
