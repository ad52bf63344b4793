/*
 * Text field that shows a clear button as its right compound drawable only while it has focus and
 * non-empty text, and empties the text when a finger lifts over that button. Visibility is
 * recomputed from onFocusChanged and onTextChanged, both through setClearIconVisible, which swaps
 * the right drawable between the stored button and null. The button is the layout's drawableRight
 * if one was given, else a drawn grey circle with a white cross.
 */
package com.pelratro.ydxgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除按钮，点击清空内容
 * 布局中给了drawableRight时用它作清除按钮，否则用一个画有“×”的圆形按钮。
 */
public class EditTextClearAll extends EditText {
	private Drawable mClearDrawable;
	/**
	 * Last focus state seen in onFocusChanged; onTextChanged reads it because it gets no focus
	 * argument.
	 */
	private boolean hasFoucs;

	public EditTextClearAll(Context context) {
		this(context, null);
	}

	public EditTextClearAll(Context context, AttributeSet attrs) {
		// 使用系统输入框样式，否则不能获得焦点和输入
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextClearAll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable; it is captured once here, and setClearIconVisible then
		// toggles this same object in and out of that slot.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = new ClearDrawable(getResources().getDisplayMetrics().density);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they are fixed to the
		// intrinsic size once here.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	/**
	 * 抬起手指的位置在清除按钮范围内时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only while the button is shown. The hit zone is the strip between the right edge of
		// the text area and the right padding: e.g. width 600, paddingRight 20 and a 60px drawable
		// with no drawable padding give totalPaddingRight 80, so x must lie in (520, 580).
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				// Clearing fires onTextChanged, which hides the button again; returning true
				// consumes the up event.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 焦点变化时决定是否显示清除按钮（不占用调用方的OnFocusChangeListener）
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.hasFoucs = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	/**
	 * 内容变化时决定是否显示清除按钮
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时也会调用，此时清除按钮还没准备好
		if (mClearDrawable != null) {
			setClearIconVisible(hasFoucs && text.length() > 0);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] ds = getCompoundDrawables();
		// Skips the call when the slot already holds the wanted value, so typing does not reset
		// the drawables on every keystroke.
		if (ds[2] != right) {
			setCompoundDrawables(ds[0], ds[1], right, ds[3]);
		}
	}

	/**
	 * 默认的清除按钮：灰色圆形上的白色“×”
	 */
	private static class ClearDrawable extends Drawable {
		private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int size;

		ClearDrawable(float density) {
			// Side length in px from 20dp, rounded: density 3 gives 60px, and the cross is drawn
			// at 48px text size.
			size = (int) (20 * density + 0.5f);
			circlePaint.setColor(Color.parseColor("#9E9E9E"));
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(size * 0.8f);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float r = Math.min(b.width(), b.height()) / 2f;
			canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circlePaint);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Shifts the baseline so the glyph's ascent-to-descent span is centred vertically on
			// the bounds.
			float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
			canvas.drawText("×", b.exactCenterX(), baseline, textPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			circlePaint.setAlpha(alpha);
			textPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			circlePaint.setColorFilter(colorFilter);
			textPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
