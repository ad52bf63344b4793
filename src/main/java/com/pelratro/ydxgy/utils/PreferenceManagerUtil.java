/*
 * Reads and writes the app's default SharedPreferences, turning each string resource id into its
 * text to use as the key, so callers pass ids rather than key strings.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences，以字符串资源 id 的文本为键
 */
public class PreferenceManagerUtil {
	private final Context mContext;
	private final SharedPreferences mPreferences;

	public PreferenceManagerUtil(Context context) {
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(int keyId) {
		// A missing key reads as an empty string; getBoolean likewise defaults to false.
		return getString(keyId, "");
	}

	public String getString(int keyId, String defValue) {
		return mPreferences.getString(mContext.getString(keyId), defValue);
	}

	public boolean getBoolean(int keyId) {
		return mPreferences.getBoolean(mContext.getString(keyId), false);
	}

	public void saveString(int keyId, String value) {
		// commit writes synchronously on the calling thread before returning.
		mPreferences.edit().putString(mContext.getString(keyId), value).commit();
	}

	public void saveBoolean(int keyId, boolean value) {
		mPreferences.edit().putBoolean(mContext.getString(keyId), value).commit();
	}
}
