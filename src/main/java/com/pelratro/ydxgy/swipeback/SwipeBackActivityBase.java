/*
 * Contract for an activity whose swipe-back layout can be fetched, toggled, or scrolled away to
 * finish.
 */
package com.pelratro.ydxgy.swipeback;

public interface SwipeBackActivityBase {
	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	public abstract void scrollToFinishActivity();
}
