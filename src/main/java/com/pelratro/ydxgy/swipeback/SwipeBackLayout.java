/*
 * Wraps an activity's content in a frame whose single child can be dragged right with
 * ViewDragHelper, starting only from the left edge. attachToActivity must run before any drag,
 * since it sets both the activity and the content view that the callback compares against. On
 * release the content settles either off-screen or back to 0, animated frame by frame through
 * computeScroll. Once the content's left edge reaches the full width, the activity finishes with
 * no transition animation.
 */
package com.pelratro.ydxgy.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：包住页面内容，从左边缘向右拖过三分之一宽度即关闭页面
 */
public class SwipeBackLayout extends FrameLayout {
	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The helper is bound to this layout as parent and uses the inner callback to decide
		// capture, clamping and release.
		mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
		// Only left-edge touches are tracked; tryCaptureView also requires that the touch started
		// at that edge.
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把页面的内容移入本布局 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// Moves the decor view's first child inside this layout and puts this layout into the
		// decor, so the whole page becomes the draggable child.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 内容滑出屏幕后关闭页面 */
	public void scrollToFinishActivity() {
		// Slides the content to left equal to the width; onViewPositionChanged finishes the
		// activity when it arrives there.
		mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled nothing is intercepted, so children receive every touch.
		return mEnable && mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances the settle animation one step and schedules another frame until settling ends.
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class ViewDragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View view, int pointerId) {
			return view == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets the helper treat horizontal movement as a drag.
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the width, so it cannot move left of its resting
			// position.
			return Math.min(getWidth(), Math.max(0, left));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// With width 1080, a release at left 361 or more slides to 1080 and finishes; at 360
			// or less it returns to 0. Velocity is ignored.
			int left = releasedChild.getLeft() > getWidth() / 3 ? getWidth() : 0;
			mDragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// The isFinishing check prevents a second finish if the edge position is reported
			// again; overridePendingTransition(0, 0) removes the exit animation because the page
			// has already slid away.
			if (left >= getWidth() && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
