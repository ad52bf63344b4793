/*
 * Draws an ImageView's content clipped to the circle inscribed in its padded area. The image is
 * drawn normally into an offscreen layer, then everything outside the circle is erased before the
 * layer is composited back. It masks the drawn pixels, so it applies to whatever drawable is set.
 */
package com.pelratro.ydxgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：按ImageView的缩放方式画出图片后，只保留内切圆以内的部分
 * 对任何Drawable都有效，包括Picasso、ImageLoader设置的图片和占位图。
 */
public class CircleImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// FIT_CENTER is ImageView's default, so only an unset or explicit fitCenter scale type is
		// switched; any other type given in the layout is kept.
		if (getScaleType() == ScaleType.FIT_CENTER) {
			// 默认居中裁剪，让图片铺满圆形
			setScaleType(ScaleType.CENTER_CROP);
		}
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The offscreen layer makes DST_OUT erase only the image just drawn; without it the mask
		// would cut holes through whatever the window already holds underneath.
		int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 擦掉圆以外的部分
		maskPath.reset();
		// Radius is half the shorter padded side, e.g. a 200x100 view without padding gives centre
		// (100,50) and radius 50; INVERSE_WINDING then fills everything outside that circle.
		maskPath.addCircle(cx, cy, Math.min(w, h) / 2f, Path.Direction.CW);
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(save);
	}
}
