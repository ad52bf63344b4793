package com.syrirex.rt.read;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs a complete recognition of a Bitmap using its own engine instance: the Bitmap counterpart of
 * OCRFORPATH. The engine loads images from files, so the Bitmap is written to a temporary JPEG first.
 */
public class OCRFORBITMAP {

	/**
	 * Like OCRFORPATH's, a void method named after the class, not a constructor: new OCRFORBITMAP() does
	 * not run it.
	 */
	void OCRFORBITMAP(Bitmap bitmap, String TimeKey) {
		// 实例化Engine对象
		TRECAPIImpl engineDemo = new TRECAPIImpl();
		TStatus tStatus = TStatus.TR_FAIL;
		// 函数引擎初始化
		tStatus = engineDemo.TR_StartUP(null, TimeKey);

		if (tStatus == TStatus.TR_TIME_OUT) {
			System.out.print("引擎过期\n");
			return;
		}

		// 设置头像输出
		engineDemo.TR_SetParam(TParam.T_SET_HEADIMG, 1);

		// 设置引擎类型
		tStatus = engineDemo.TR_SetSupportEngine(TengineID.TIDCARD2);
		if (tStatus != TStatus.TR_OK) {
			System.out.print("引擎不支持\n");
			engineDemo.TR_ClearUP();
			return;
		}

		// 把Bitmap写入临时文件，再加载图片
		File temp = null;
		try {
			temp = File.createTempFile("ocr", ".jpg");
			FileOutputStream out = new FileOutputStream(temp);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			tStatus = engineDemo.TR_LoadImage(temp.getPath());
			if (tStatus != TStatus.TR_OK) {
				System.out.print("引擎加载图片失败\n");
				engineDemo.TR_ClearUP();
				return;
			}
			// 识别
			engineDemo.TR_RECOCR();
			// 释放引擎底层内存
			engineDemo.TR_FreeImage();
		} catch (IOException e) {
			System.out.print("写入临时图片失败\n");
			engineDemo.TR_ClearUP();
			return;
		} finally {
			if (temp != null) {
				temp.delete();
			}
		}

		// 获取整个OCR的识别结果
		String dis = engineDemo.TR_GetOCRStringBuf();
		// 获取姓名字段
		String name = engineDemo.TR_GetOCRFieldStringBuf(TFieldID.NAME);
		System.out.print("name ----\n" + name + "\n");
		// 获取包含有头像字段的byte[]对象
		byte[] imgbyte = engineDemo.TR_GetHeadImgBuf();
		// 获取包含有头像字段的 byte[]对象的size
		int size = engineDemo.TR_GetHeadImgBufSize();
		if ((size > 0) && (imgbyte != null) && (imgbyte.length > 0)) {
			BitmapFactory.decodeByteArray(imgbyte, 0, size);
		}

		engineDemo.TR_ClearUP();
	}
}
