// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the error handed to
// RequestCallBack.onFailure when a download fails.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
