/*
 * Shows a sheet offering three card-reading options, each starting its own reader activity for a
 * result under the caller's requestCode. The three choices differ only in the activity class
 * started, and the caller's onActivityResult must handle that code.
 */
package com.pelratro.ydxgy.takephoto;

import android.app.Activity;
import android.content.Intent;

import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.rensatia.dialog.ActionSheetDialog.SheetItemColor;
import com.pelratro.ydxgy.view.SfrzActivity_bt;
import com.pelratro.ydxgy.view.SfrzActivity_nfc;
import com.pelratro.ydxgy.view.SfrzActivity_otg;

/**
 * 身份证核验：选择读卡方式（OTG、NFC、蓝牙）
 */
public class SfzhyThreeMethod {

	/**
	 * 弹出读卡方式选择，选中后启动对应的读卡页面，结果按requestCode返回调用页面
	 * （extras：sfzh、xingming、xingbie、minzu、csrq、zhuzhi、qfjg、yxqx）
	 */
	public static void showDkfs(final Activity activity, final int requestCode) {
		// Neither back nor a touch outside closes the sheet, so the user has to pick one of the
		// three readers.
		new ActionSheetDialog(activity).builder().setTitle("请选择身份核验的读卡方式").setCancelable(false)
				.setCanceledOnTouchOutside(false).addSheetItem("OTG读卡", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(activity, SfrzActivity_otg.class);
								// Started from the caller activity, so the result returns there
								// with the same requestCode.
								activity.startActivityForResult(intent, requestCode);
							}
						})
				.addSheetItem("NFC读卡", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(activity, SfrzActivity_nfc.class);
						activity.startActivityForResult(intent, requestCode);
					}
				}).addSheetItem("蓝牙读卡", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(activity, SfrzActivity_bt.class);
						activity.startActivityForResult(intent, requestCode);
					}
				}).show();
	}
}
