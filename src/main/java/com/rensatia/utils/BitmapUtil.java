/*
 * Reads an image file, re-encodes it as JPEG at the given quality and returns the bytes as Base64
 * text, or an empty string when there is nothing to read.
 */
package com.rensatia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具。
 */
public class BitmapUtil {

	/**
	 * 读取本地图片，按给定质量压缩成JPEG，返回Base64文本。
	 * @param path 图片路径
	 * @param quality JPEG质量(0-100)
	 * @return Base64文本，路径为空或图片无法读取时为""
	 */
	public static String bitmapToStringByPath(String path, int quality) {
		if (path == null || path.length() == 0) {
			return "";
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		bitmap.recycle();
		// Base64.DEFAULT wraps the output into lines.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
