/*
 * Sets up process-wide state when the application starts: the local LiteOrm database, the toast
 * helper, device details stored in static Constant fields, and a Picasso singleton.
 * Application.onCreate runs before any activity, so these statics are filled before the screens
 * that read them.
 */
package com.pelratro.ydxgy.view;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import andr.data.adHttpBean;

import com.litesuits.orm.LiteOrm;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.api.Constant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;

/**
 * 应用：本地用户库、Toast 的应用 Context、请求附带的设备信息、图片地址经服务器设置
 */
public class TchApp extends Application {

	/** 本地用户库，离线登录用 */
	public static LiteOrm mDb;

	@Override
	public void onCreate() {
		super.onCreate();
		mDb = LiteOrm.newSingleInstance(this, "ydxgy.db");
		ToastUtil.init(this);
		initDevice();
		initPicasso();
	}

	/** Picasso 取图的地址经服务器设置 */
	private void initPicasso() {
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
				@Override
				public Response load(Uri uri, int networkPolicy) throws IOException {
					// Every image address, including those the detail screens build, passes
					// through adHttpBean.serverUrl before it is downloaded.
					return super.load(Uri.parse(adHttpBean.serverUrl(uri.toString())), networkPolicy);
				}
			}).build());
		} catch (IllegalStateException e) {
			// 同一进程中已设置过（应用对象重建时）
		}
	}

	/** 设备信息，随每个请求提交 */
	private void initDevice() {
		// ANDROID_ID is stored in the IMEI field, and a null becomes empty.
		Constant.IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (Constant.IMEI == null) {
			Constant.IMEI = "";
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			// A SecurityException stops at the call that throws, so the fields after it are not
			// assigned here.
			Constant.IMSI = StringUtil.noNull(tm.getSubscriberId());
			Constant.SIM = StringUtil.noNull(tm.getSimSerialNumber());
			Constant.SJH = StringUtil.noNull(tm.getLine1Number());
		} catch (SecurityException e) {
			// 无读取电话状态的权限时留空
		}
		Constant.SBXH = Build.MODEL;
		Constant.SBCS = Build.MANUFACTURER;
		Constant.SDK = String.valueOf(Build.VERSION.SDK_INT);
		Constant.XTBB = Build.VERSION.RELEASE;
		try {
			// Any failure reading the package info leaves an empty version string.
			Constant.APP_BBH = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Constant.APP_BBH = "";
		}
	}
}
