/*
 * Converts images and files to and from Base64 text with Android's Base64 class. Both flag values
 * used, DEFAULT and 0, are the same setting. A bitmap is encoded as full PNG. A photo path is
 * downsampled and re-encoded as JPEG. A video file is encoded byte for byte. Bad or empty input
 * gives null from base64ToBitmap and an empty string from the path methods.
 */
package com.rensatia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class Base64Util {

	/*
	 * 调用这个方法把bitmap转为base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapBytes = baos.toByteArray();
		String result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		return result;
	}

	/*
	 * 调用这个方法把base64转为bitmap
	 */
	public static Bitmap base64ToBitmap(String base64) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(base64, Base64.DEFAULT);
			// Undecodable bytes make this return null. Malformed Base64 throws, which the catch
			// below handles, so the result is null either way.
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 调用这个方法把图片本地地址转为base64 例：String path = Environment
	 * .getExternalStorageDirectory().getPath() + "/test.jpg";
	 */
	public static String photoToBase64(String photoPath)
	{
		if (StringUtil.isNotEmpty(photoPath)) {

			String photoBase64 = "";

			// 对bitmap大小进行压缩
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// A sample size of 4 shrinks each side, so a 4000x3000 photo decodes as 1000x750.
			options2.inSampleSize = 4; // width，hight设为原来的1/4

			// 读取选择的图片
			Bitmap decoded = BitmapFactory.decodeFile(photoPath, options2);
			// A missing or unreadable file gives null here, so the method returns an empty string.
			Bitmap bitmap = decoded != null ? decoded.copy(
					Bitmap.Config.ARGB_8888, true) : null;

			if (bitmap != null) {
				// 对图片进一步进行压缩
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
				photoBase64 = Base64.encodeToString(os.toByteArray(), 0);
			}
			return photoBase64;
		}
		return "";
	}
	
	/*
	 * 调用这个方法把video本地地址转为base64 例：String path = Environment
	 * .getExternalStorageDirectory().getPath() + "/test.mp4";
	 */
	public static String videoToBase64(String videoPath) {

		if (StringUtil.isNotEmpty(videoPath)) {

			byte[] VideoByte = null;

			FileInputStream fi = null;
			try {
				fi = new FileInputStream(videoPath);
				VideoByte = new byte[fi.available()];
				fi.read(VideoByte);
			} catch(Exception e) {
				// After any read failure the array is cleared, so the method returns an empty
				// string.
				VideoByte = null;
				e.printStackTrace();
			} finally {
				if (fi != null) {
					try {
						fi.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}

			if(VideoByte !=null) {
				// 字节码转换
				String videoBase64 = Base64.encodeToString(VideoByte, 0);
				return videoBase64;
			}
		
		}
	
		return "";
	}	
}
