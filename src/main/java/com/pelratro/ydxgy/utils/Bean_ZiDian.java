/*
 * Mutable bean pairing a dictionary name (type) with its code (numble) and a boolean selection
 * flag b; fields start as null, null and false.
 */
package com.pelratro.ydxgy.utils;

/**
 * 字典项：名称、代码、是否选中
 */
public class Bean_ZiDian {
	private String type;
	private String numble;
	private boolean b;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumble() {
		return numble;
	}

	public void setNumble(String numble) {
		this.numble = numble;
	}

	public boolean getB() {
		return b;
	}

	public void setB(boolean b) {
		this.b = b;
	}
}
