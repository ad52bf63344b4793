/*
 * Checked exception with a fixed message that carries no details about the field.
 */
package com.rensatia.databinder;

/**
 * 严格模式下，要绑定的字段值为null时抛出。
 */
public class NullParamException extends Exception {

	private static final long serialVersionUID = 1L;

	public NullParamException() {
		super("绑定的字段值为null");
	}
}
