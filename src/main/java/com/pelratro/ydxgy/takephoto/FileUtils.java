/*
 * Holds the app's photo directory on external storage and writes bitmaps into it as JPEG at
 * quality 90.
 */
package com.pelratro.ydxgy.takephoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 采集照片的保存目录
 */
public class FileUtils {
	/** 照片目录，以“/”结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/ydxgy/";

	/**
	 * 把照片以JPEG格式保存为SDPATH下的picName
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the directory is missing, opening the file
			// throws an IOException, which is caught and printed.
			dir.mkdirs();
		}
		File f = new File(dir, picName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// The stream is closed in finally whether or not compress succeeds.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only printed, so callers cannot tell whether the file was written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
