/*
 * An exception that carries an error code, a position, a description and stack text. getMessage
 * returns toString, which joins the code, description and stack text, putting "XXX#" in place of a
 * missing code or description. When the description is blank, getDescription looks it up by code
 * from ErrorProcess and keeps the result.
 */
package cn.com.talvevo.assp.css.client;

import cn.com.talvevo.assp.css.client.log.ErrorProcess;

public class CSSException extends Exception {
	private String code = null;

	private String position = null;

	private String description = null;

	private String stack = null;

	public CSSException() {

	}

	public CSSException(String s) {
		super(s);
	}

	public CSSException(String errorCode, String errorPosition) {
		this.code = errorCode;
		this.position = errorPosition;
	}

	public CSSException(String errorCode, String errorPosition, String desc) {
		this.code = errorCode;
		this.position = errorPosition;
		this.description = desc;
	}

	public CSSException(String errorCode, String errorPosition, String desc,
			String ste) {
		this.code = errorCode;
		this.position = errorPosition;
		this.description = desc;
		this.stack = ste;
	}

	/**
	 * Sets the code and description but no position; the description is also the message, and t
	 * becomes the cause.
	 */
	public CSSException(String errorCode, String desc, Throwable t) {
		super(desc, t);
		this.code = errorCode;
		this.description = desc;
	}

	public CSSException(String desc, Throwable t) {
		super(desc, t);
	}

	public String getCode() {
		return this.code;
	}

	public String getPosition() {
		return this.position;
	}

	/**
	 * 未设置描述时，按错误码从错误处理器中查找描述
	 */
	public String getDescription() {
		// A blank description is replaced by a lookup on the code and cached in the field, so
		// later calls, including toString, see the looked-up text.
		if ((this.description == null) || (this.description.trim().length() <= 0)) {
			ErrorProcess errProcess = ErrorProcess.getInstance();
			this.description = errProcess.getErrDesc(this.code,
					ErrorProcess.vDefServerInfo);
		}

		return this.description;
	}

	public String getStackTraceElement() {
		return this.stack;
	}

	/**
	 * The message is built from the fields by toString, not taken from the text given to the
	 * superclass.
	 */
	public String getMessage() {
		return toString();
	}

	/**
	 * Throwable's default getLocalizedMessage calls getMessage, so this also ends in toString.
	 */
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	public String toString() {
		String errMsg = null;

		// The joined form is used when any of code, position or description is non-blank, yet the
		// position itself is never appended. The description field is read directly, so no lookup
		// happens here.
		if (((this.code != null) && (this.code.trim().length() != 0))
				|| ((this.position != null) && (this.position.trim().length() != 0))
				|| ((this.description != null) && (this.description.trim()
						.length() != 0))) {
			StringBuffer error = new StringBuffer();

			// For example, code "-10703206" with description "D" gives "-10703206D", and with only
			// a position set the result is "XXX#XXX#".
			if ((this.code != null) && (this.code.trim().length() != 0)) {
				error.append(this.code);
			} else {
				error.append("XXX#");
			}

			if ((this.description != null)
					&& (this.description.trim().length() != 0)) {
				error.append(this.description);
			} else {
				error.append("XXX#");
			}

			// Stack text is appended with no separator, and only when it is non-blank.
			if ((this.stack != null) && (this.stack.trim().length() > 0)) {
				error.append(this.stack);
			}

			errMsg = error.toString();
		} else {
			// With no fields set, the result is the class name plus the superclass message, e.g.
			// new CSSException("boom") gives "cn.com.talvevo.assp.css.client.CSSException: boom".
			String s = getClass().getName();
			errMsg = (super.getMessage() != null) ? (s + ": " + super.getMessage()) : s;
		}

		return errMsg;
	}
}
