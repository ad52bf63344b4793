/*
 * Runs one ID-card recognition on an image file with its own engine. The engine is started with
 * the given key, head-image output is enabled, and the card engine is selected. It then loads the
 * path, recognizes the image, frees the image, reads the full text, the name and the head-image
 * bytes, and finally clears the engine.
 */
package com.syrirex.rt.read;

import android.graphics.BitmapFactory;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;

public class OCRFORPATH {

	/**
	 * Has a void return type, so it is an ordinary method that must be called explicitly, not a
	 * constructor.
	 */
	void OCRFORPATH(String path, String TimeKey) {
		// 实例化Engine对象
		TRECAPIImpl engineDemo = new TRECAPIImpl();
		TStatus tStatus = TStatus.TR_FAIL;
		// 函数引擎初始化
		tStatus = engineDemo.TR_StartUP(null, TimeKey);

		// Only a timeout returns here; other start-up statuses carry on.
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
			// Each failure after start-up clears the engine before returning.
			engineDemo.TR_ClearUP();
			return;
		}

		// 调用引擎的识别过程
		// 加载图片
		tStatus = engineDemo.TR_LoadImage(path);
		if (tStatus != TStatus.TR_OK) {
			System.out.print("引擎加载图片失败\n");
			engineDemo.TR_ClearUP();
			return;
		}
		// 识别
		engineDemo.TR_RECOCR();
		// 释放引擎底层内存
		engineDemo.TR_FreeImage();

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
			// Decodes only the first size bytes, and only when the reported size and the buffer
			// are both non-empty.
			BitmapFactory.decodeByteArray(imgbyte, 0, size);
		}

		engineDemo.TR_ClearUP();
	}
}
