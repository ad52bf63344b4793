package com.rensatia.cybercafe;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * CyberClient的回调，都在主线程执行。
 * 顺序：onStart，然后onSuccess / onError / onDisconnect 之一，最后onFinish。
 */
public interface CyberListener {

	/** 请求开始 */
	void onStart();

	/** 请求结束（总是最后一个回调） */
	void onFinish();

	/**
	 * 收到可以解析的回复（不论code是多少）
	 * @param code 回复的code，0为成功
	 * @param datas 回复的datas数组，回复里没有datas时为null
	 * @param ext 回复的ext数组，没有时为null
	 * @param resp 状态信息，sta[0]为code和des
	 */
	void onSuccess(int code, List<Map<String, String>> datas, List<Map<String, String>> ext, ResponseBean resp);

	/**
	 * 服务器没有回复或回复无法解析
	 * @param code 错误码（CyberClient.ERROR_*）
	 * @param msg 错误说明
	 */
	void onError(int code, String msg);

	/** 没有网络或连接出错 */
	void onDisconnect(URL url);
}
