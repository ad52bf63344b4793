/*
 * Callback with two hooks, each handed a single string.
 */
package com.pelratro.ydxgy.utils;

public interface CallBack {
	public void myListenergetname(String sunit_name);
	public void myListenergetcode(String name);
}
