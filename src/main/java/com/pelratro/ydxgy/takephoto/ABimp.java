/*
 * Holds the captured photos in two static lists shared across screens, and loads photo files
 * downscaled for display and drawing. Callers must add and remove from bmp and drr at the same
 * index so the lists stay aligned. revitionImageSize2 first reads only the image bounds, picks a
 * power-of-two sample size, then decodes again into a mutable bitmap.
 */
package com.pelratro.ydxgy.takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 采集表单的照片墙：已拍照片的缩放图与对应的文件路径（两个列表下标一一对应）
 */
public class ABimp {
	/** 照片的最长边不超过这个像素数 */
	private static final int MAX_SIZE = 1000;
	/** 已拍照片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 照片文件路径，提交时按顺序作为file1..fileN上传 */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按2的幂缩小读取图片，使最长边不超过1000像素；返回的图片可以直接画水印
	 * @param path 图片文件路径
	 * @return 缩放后的图片；文件不存在或不是图片时返回null
	 */
	public static Bitmap revitionImageSize2(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, allocating no pixels, to learn the image size.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		// A non-positive size means the file could not be decoded as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int i = 0;
		// Finds the smallest shift that brings both sides within 1000: a 4000x3000 image gives
		// 2000x1500 at i=1 and 1000x750 at i=2, so i is 2.
		while ((options.outWidth >> i) > MAX_SIZE || (options.outHeight >> i) > MAX_SIZE) {
			i++;
		}
		// For i=2 the sample size is 4, keeping one pixel in four along each side.
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		// 水印直接画在返回的图片上
		options.inMutable = true;
		in = new BufferedInputStream(new FileInputStream(file));
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// An immutable result is replaced by a mutable ARGB_8888 copy, and the original is
			// recycled to free its memory.
			if (bitmap != null && !bitmap.isMutable()) {
				Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				bitmap.recycle();
				bitmap = copy;
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
