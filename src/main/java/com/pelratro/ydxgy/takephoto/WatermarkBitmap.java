/*
 * Stamps four lines of faint white text onto the bottom-left of a bitmap in place: latitude,
 * longitude and collector name from Constant, plus the current time.
 */
package com.pelratro.ydxgy.takephoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.rensatia.utils.DateUtil;
import com.pelratro.ydxgy.api.Constant;

import java.util.Date;

public class WatermarkBitmap {  
	

    public static Bitmap addWaterMarkBitmap(Bitmap bitmap) {  

        // The canvas draws into the given bitmap itself, so the bitmap must be mutable, and the
        // same object is returned.
        Canvas canvas = new Canvas(bitmap);  

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  

        paint.setTextSize(22);  
        paint.setTypeface(Typeface.DEFAULT_BOLD);  
        paint.setColor(Color.parseColor("#ffffff"));  
        // Alpha 100 of 255 leaves the text about 40% opaque; it comes after setColor, which would
        // otherwise set full alpha.
        paint.setAlpha(100);
        
        // Baselines sit 25 pixels apart, from height-100 to height-25, at x=12; on a
        // 480-pixel-tall image they fall at 380, 405, 430 and 455.
        canvas.drawText("纬度："+ Constant.lat,12,canvas.getHeight() - 100,paint);
        canvas.drawText("经度："+ Constant.lng,12,canvas.getHeight() - 75,paint);
        canvas.drawText("采集人: "+ Constant.name,12,canvas.getHeight() - 50,paint);
        canvas.drawText("时间："+ DateUtil.date2yyyyMMddhsm(new Date()),12,canvas.getHeight() - 25,paint);

        return bitmap;  
    }


	
	
}
