/*
 * Handler tied to the creating thread's looper, which only stores the given context.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
	Context context;
	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
}
