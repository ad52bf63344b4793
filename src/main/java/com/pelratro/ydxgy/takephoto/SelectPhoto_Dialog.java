/*
 * Connects a GridView's item clicks to camera capture or a view/delete menu for the shared ABimp
 * photo lists. The constructor attaches the grid's SelectAGridAdapter to the grid so it can judge
 * when to drop the add cell. The context must be an Activity, since the camera is started with
 * startActivityForResult, and that activity adds the captured photo to ABimp. Deleting removes the
 * same index from both ABimp lists and redraws the grid.
 */
package com.pelratro.ydxgy.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.rensatia.dialog.ActionSheetDialog.SheetItemColor;
import com.pelratro.ydxgy.view.ImageDeatilActivty;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片墙的点击处理：点“拍照”格调用相机，点照片可查看或删除
 * 相机把照片写到外部存储根目录的temp.jpg，页面在onActivityResult(requestCode 0)中读取。
 */
public class SelectPhoto_Dialog {
	/** 页面onActivityResult中处理拍照结果的请求码 */
	private static final int I_TAKE_PICTURE = 0;
	/**
	 * Cast to Activity when starting the camera, so a non-Activity context throws
	 * ClassCastException there.
	 */
	private Context ctx;
	private GridView gv;

	public SelectPhoto_Dialog(Context context, GridView gridView) {
		this.ctx = context;
		this.gv = gridView;
		// The adapter must already be set on the grid; otherwise this call does not attach it and
		// it keeps counting the add cell.
		if (gv.getAdapter() instanceof SelectAGridAdapter) {
			((SelectAGridAdapter) gv.getAdapter()).attach(gv);
		}
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below the photo count are photos; the next position is the add cell.
				if (position < ABimp.bmp.size()) {
					showPhotoMenu(position);
				} else {
					takePhoto();
				}
			}
		});
	}

	/**
	 * 调用系统相机拍照
	 */
	private void takePhoto() {
		// The same fixed file is used for every capture, so each shot overwrites the previous one.
		File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
		// 删除上次的照片，相机没有写入时不会把旧照片再加一次
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file instead of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// If no app handles the capture intent, a toast is shown instead of a crash.
		try {
			((Activity) ctx).startActivityForResult(intent, I_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, "没有找到相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 照片的操作：查看、删除
	 */
	private void showPhotoMenu(final int position) {
		// The menu can be closed with back or a touch outside.
		new ActionSheetDialog(ctx).builder().setTitle("请选择操作").setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("查看照片", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// position was fixed when the menu opened, so it is checked again against
						// the current list size.
						if (position >= ABimp.drr.size()) {
							return;
						}
						String path = ABimp.drr.get(position);
						ArrayList<String> list_url = new ArrayList<String>();
						list_url.add(path.contains("://") ? path : Uri.fromFile(new File(path)).toString());
						Intent intent = new Intent(ctx, ImageDeatilActivty.class);
						// The viewer receives a one-item list under the key data.
						intent.putExtra("data", list_url);
						ctx.startActivity(intent);
					}
				})
				.addSheetItem("删除照片", SheetItemColor.Red, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Each list is bounds-checked on its own; removing the same index from
						// both keeps bmp and drr aligned.
						if (position < ABimp.bmp.size()) {
							ABimp.bmp.remove(position);
						}
						if (position < ABimp.drr.size()) {
							ABimp.drr.remove(position);
						}
						// Notifying also re-evaluates getCount, so the add cell comes back once
						// the grid is no longer full.
						if (gv.getAdapter() instanceof BaseAdapter) {
							((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
						}
					}
				}).show();
	}
}
