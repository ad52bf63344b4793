/*
 * Sends form-encoded or multipart POST requests with a JSON payload and turns the reply into
 * listener callbacks on the main thread. getDataByPost fires onStart, then runs request on a new
 * thread; request returns a Runnable holding exactly one outcome (onSuccess, onError or
 * onDisconnect), which is posted to the main thread and followed by onFinish. The reply's code,
 * des, datas and ext are parsed into an int, a ResponseBean and lists of string maps.
 */
package com.rensatia.cybercafe;

import andr.data.adHttpBean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 异步的JSON请求客户端。
 * 在主线程调用getDataByPost，请求在后台线程发送，所有回调都回到主线程：
 * onStart，然后onSuccess / onError / onDisconnect 之一，最后onFinish。
 * <p>
 * 请求：POST表单，只有一个字段 jsondata=URL编码的 {"reqtype":..,"fields":{..}}；有文件时用multipart，
 * 文件按addFile的名字作为部分名。
 * 回复：{"code":"0","des":"..","datas":[{..}],"ext":[..]}，code为数字文本。
 */
public class CyberClient {

	/** 服务器没有回复（连接失败或状态码不是200） */
	public static final int ERROR_NO_RESPONSE = -100;
	/** 回复不是可解析的JSON，或没有数字code */
	public static final int ERROR_BAD_RESPONSE = -101;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String url;

	public CyberClient() {
	}

	/** @param url 默认的请求地址，供getDataByPost(RequestBean, CyberListener)使用 */
	public CyberClient(String url) {
		this.url = url;
	}

	/** 向构造时给的地址发送请求 */
	public void getDataByPost(RequestBean bean, CyberListener listener) {
		getDataByPost(url, bean, listener);
	}

	/**
	 * 发送请求
	 * @param url 请求地址
	 * @param bean 请求内容
	 * @param listener 回调（主线程）
	 */
	public void getDataByPost(final String url, final RequestBean bean, final CyberListener listener) {
		// Looked up on the caller's thread before the worker starts; a null result makes request
		// skip the connectivity check.
		final Context context = findContext(listener);
		// When called off the main thread, onStart is posted before the worker is started, so it
		// still reaches the main queue ahead of the result.
		runOnMain(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Runnable result = request(context, url, bean, listener);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The finally keeps onFinish running even if the outcome callback throws,
						// so a loading indicator opened in onStart can still be closed.
						try {
							result.run();
						} finally {
							listener.onFinish();
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * 在后台线程发送请求，返回要在主线程执行的回调
	 */
	private Runnable request(Context context, String url, RequestBean bean, final CyberListener listener) {
		// An empty URL is reported as ERROR_NO_RESPONSE without any network access.
		if (url == null || url.length() == 0) {
			return error(listener, ERROR_NO_RESPONSE, "请求地址为空");
		}
		// Only used for onDisconnect; it may be null when the address cannot be parsed.
		final URL target = toURL(url);
		if (context != null && !DeviceUtil.isNetworkConnected(context)) {
			return disconnect(listener, target);
		}
		String reply;
		try {
			// The whole JSON text is URL-encoded once and sent as the single jsondata field in
			// both branches.
			String jsondata = URLEncoder.encode(bean.toJson(), "UTF-8");
			adHttpBean http = new adHttpBean();
			if (bean.getFiles().isEmpty()) {
				reply = http.post(url, "jsondata=" + jsondata);
			} else {
				Map<String, String> param = new HashMap<String, String>();
				param.put("jsondata", jsondata);
				Map<String, File> files = new HashMap<String, File>();
				for (Map.Entry<String, String> e : bean.getFiles().entrySet()) {
					// Entries with a null path are dropped rather than uploaded.
					if (e.getValue() != null) {
						files.put(e.getKey(), new File(e.getValue()));
					}
				}
				reply = http.post(url, param, files);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return disconnect(listener, target);
		}
		if (reply == null) {
			return error(listener, ERROR_NO_RESPONSE, "服务器没有回复");
		}
		try {
			JSONObject obj = new JSONObject(reply.trim());
			// code must be present as text holding an integer, e.g. " 0 " parses to 0; a missing
			// key throws JSONException and non-numeric text NumberFormatException, both mapped to
			// ERROR_BAD_RESPONSE.
			final int code = Integer.parseInt(obj.getString("code").trim());
			String des = obj.optString("des", "");
			// Parsed on the worker thread, so the main-thread callback only hands over finished
			// lists.
			final List<Map<String, String>> datas = toRows(obj.optJSONArray("datas"));
			final List<Map<String, String>> ext = toRows(obj.optJSONArray("ext"));
			final ResponseBean resp = new ResponseBean(code, des);
			return new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(code, datas, ext, resp);
				}
			};
		} catch (JSONException e) {
			return error(listener, ERROR_BAD_RESPONSE, "服务器返回的数据无法解析");
		} catch (NumberFormatException e) {
			return error(listener, ERROR_BAD_RESPONSE, "服务器返回的数据无法解析");
		}
	}

	/** JSON数组转为行列表，每行的值都是文本（null为""）；数组不存在时返回null */
	private static List<Map<String, String>> toRows(JSONArray array) throws JSONException {
		if (array == null) {
			return null;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws if an element is not an object, which turns the whole reply
			// into a bad response.
			JSONObject item = array.getJSONObject(i);
			HashMap<String, String> row = new HashMap<String, String>();
			Iterator<String> keys = item.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = item.opt(key);
				// JSON null becomes an empty string, and other values become their text, e.g. 12
				// becomes "12".
				row.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
			}
			rows.add(row);
		}
		return rows;
	}

	private static Runnable error(final CyberListener listener, final int code, final String msg) {
		return new Runnable() {
			@Override
			public void run() {
				listener.onError(code, msg);
			}
		};
	}

	private static Runnable disconnect(final CyberListener listener, final URL url) {
		return new Runnable() {
			@Override
			public void run() {
				listener.onDisconnect(url);
			}
		};
	}

	/** 实际请求的地址（与adHttpBean的处理相同） */
	private static URL toURL(String url) {
		if (url.indexOf("http://") < 0) {
			url = adHttpBean.gl_Server + url;
		}
		try {
			return new URL(adHttpBean.serverUrl(url));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** 检查网络用的Context：CyberAdapter带的Activity，否则为应用启动时设置的Context */
	private static Context findContext(CyberListener listener) {
		if (listener instanceof CyberAdapter && ((CyberAdapter) listener).activity != null) {
			return ((CyberAdapter) listener).activity.getApplicationContext();
		}
		return ToastUtil.getContext();
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
