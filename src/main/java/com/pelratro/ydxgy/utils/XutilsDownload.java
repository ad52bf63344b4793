/*
 * Downloads an APK to external storage and opens the package installer on it, reporting progress
 * through one notification. xutilsdownload stores the context in a static field and builds the
 * shared builder with initNotify. It then either installs a non-empty target file that already
 * exists or starts an HttpUtils download into a temp path. Every callback edits the same builder
 * and reposts notification id 1, so each state replaces the last. On success the temp file is
 * renamed to the target and installed. initNotify, openFile and getDefalutIntent read mContext, so
 * xutilsdownload must run first.
 */
package com.pelratro.ydxgy.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.HomeFragmentActivity;

import java.io.File;

public class XutilsDownload {
	/**
	 * Overwritten on every xutilsdownload call and read by initNotify, openFile and
	 * getDefalutIntent.
	 */
	static Context mContext;
	private static NotificationManager mNotificationManager;
	/**
	 * Created by initNotify and then mutated by each download callback, so all of them post
	 * variants of one notification.
	 */
	private static NotificationCompat.Builder builder;
	private static Notification notification;
	
	public static void xutilsdownload(String appname,final Context mActivity) {
		mContext = mActivity;
		// Must come after mContext is assigned, because initNotify builds with mContext.
		initNotify();
		String path = "http://203.0.113.10:9080/xgyservice/apk/YDXGY.apk";
		// The target is named by appname, but the temp path is fixed, so every download writes to
		// the same temp location.
		final String target = Environment.getExternalStorageDirectory() + "/ydxgy/"+ appname;
		final String temp = Environment.getExternalStorageDirectory() + "/ydxgy/temp";
		/* 取得NotificationManager对象 */
		mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		final File realFile = new File(target);
		// File.length() is 0 for a missing file, so a missing or empty target starts a download
		// instead of installing.
		if (realFile.length() > 0) {// 已存在下载的文件
			openFile(target);// 安装下载完成的文件
		} else {
			HttpUtils utils = new HttpUtils();
			// onSuccess takes the written file from responseInfo.result rather than assuming the
			// temp path.
			utils.download(path, temp, true, true, new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					final File tempfile = new File("" + responseInfo.result);
					// A max of 0 removes the progress bar that onLoading filled.
					builder.setProgress(0, 0, false);
					// Tapping the finished notification opens the installer for the target path;
					// FLAG_UPDATE_CURRENT refreshes an existing pending intent with request code
					// 0.
					PendingIntent pi = PendingIntent.getActivity(mActivity, 0, generateOpenIntent(target, true), PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pi);
					builder.setContentTitle("E警助手APK更新");
					builder.setContentText("下载完成");
					notification = builder.build();
					// Assigning flags replaces any earlier flags, so this notification can be
					// swiped away, unlike the in-progress ones.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					mNotificationManager.notify(1, notification);
					// The rename moves the download onto the path that the notification intent and
					// openFile both point to.
					tempfile.renameTo(realFile);
					openFile(target);
				}

				// Passing true gives an install intent for the target, and passing false opens
				// HomeFragmentActivity; onSuccess passes true.
				public Intent generateOpenIntent(String target,boolean isSuccess) {
	                Intent intent;
	                if (isSuccess) {
	                	intent = new Intent();
	                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			intent.setAction(android.content.Intent.ACTION_INSTALL_PACKAGE);
	        			intent.setData(Uri.fromFile(new File(target)));
	                } else {
	                    intent = new Intent(mActivity,HomeFragmentActivity.class);
	                }
	                return intent;
	            }

				@Override
				public void onStart() {
					super.onStart();
					ToastUtil.showShort(mActivity, "开始下载");
					// Posts the state initNotify set up: the initial title and an empty progress
					// bar.
					Notification notification = builder.build();
					mNotificationManager.notify(1, notification);

				}

				@Override
				public void onFailure(HttpException e, String msg) {
					builder.setProgress(0, 0, false);
					builder.setContentText("下载失败..");
					Notification notification = builder.build();
					mNotificationManager.notify(1, notification);
					ToastUtil.showShort(mActivity, "下载失败，请检查网络");

				}

				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// total是总长度 current当前写的长度 
					int percent = (int) (current * 100 / total);// 得到当前百分比
					builder.setContentText("下载进度：" + percent + "%");
					builder.setProgress(100, percent, false);
					System.out.println("percent ：" + percent);
					notification = builder.build();
					// Stops the user from clearing the notification while the download runs.
					notification.flags = Notification.FLAG_NO_CLEAR;
					mNotificationManager.notify(1, notification);
				}
			});
		}
	}
	/**
	 * The context may not be an Activity, so NEW_TASK is needed to start the installer from it.
	 */
	private static void openFile(String target) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_INSTALL_PACKAGE);
		intent.setData(Uri.fromFile(new File(target)));
		mContext.startActivity(intent);
	}

    public static void initNotify(){
    	// Sets the initial state; onSuccess later replaces the title and text, and the callbacks
    	// change the progress.
    	builder = new NotificationCompat.Builder(mContext);
    	 builder.setContentTitle("随手采APK更新").setContentText("下载进度")
    	 .setTicker("APK下载通知").setWhen(System.currentTimeMillis())
    	 .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    	 .setOngoing(false).setSmallIcon(R.drawable.ic_launcher)
    	 .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
    	 .setProgress(100, 0, false);
	}
    
    /**
     * Wraps an empty Intent with request code 1 and the caller's flags; it needs mContext to be
     * set first.
     */
    public static PendingIntent getDefalutIntent(int flags){
			PendingIntent pendingIntent= PendingIntent.getActivity(mContext, 1,new Intent(), flags);
			return pendingIntent;
	}
}
