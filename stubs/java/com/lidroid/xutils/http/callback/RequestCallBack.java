// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the callback of an HttpUtils request.
// Every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called once before the request is sent. */
	public void onStart() {
	}

	/** Called while data arrives; total is the full length in bytes (only called when it is known). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
