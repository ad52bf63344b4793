/*
 * Base activity that gives subclasses swipe-back: a SwipeBackLayout is created in onCreate,
 * attached in onPostCreate, and the interface methods pass straight through to it.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
import android.os.Bundle;

import com.pelratro.ydxgy.swipeback.SwipeBackActivityBase;
import com.pelratro.ydxgy.swipeback.SwipeBackLayout;

/**
 * 页面基类：支持从左边缘右滑返回
 */
public class BaseActivity extends Activity implements SwipeBackActivityBase {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after a subclass's onCreate, so its setContentView has already
		// happened when the layout is attached.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
