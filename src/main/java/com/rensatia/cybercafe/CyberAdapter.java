/*
 * Default CyberListener that ties a request to the progress HUD of the given activity: a
 * touch-blocking loader while loading, dismissed on finish, and error or no-network messages shown
 * as error status, while onSuccess does nothing. A null activity turns every callback into a
 * no-op.
 */
package com.rensatia.cybercafe;

import android.app.Activity;

import com.rensatia.dialog.SVProgressHUD;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * CyberListener的默认实现：开始时显示“加载中”，结束时关闭，出错时用提示框显示。
 * 子类一般只重写onSuccess和onError。
 */
public class CyberAdapter implements CyberListener {

	/**
	 * Also read by CyberClient to pick the context for its network check.
	 */
	protected Activity activity;

	public CyberAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity != null) {
			SVProgressHUD.showWithStatus(activity, "加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
		}
	}

	@Override
	public void onFinish() {
		if (activity != null) {
			SVProgressHUD.dismiss(activity);
		}
	}

	@Override
	public void onSuccess(int code, List<Map<String, String>> datas, List<Map<String, String>> ext,
			ResponseBean resp) {
	}

	@Override
	public void onError(int code, String msg) {
		if (activity != null) {
			SVProgressHUD.showErrorWithStatus(activity, msg);
		}
	}

	@Override
	public void onDisconnect(URL url) {
		if (activity != null) {
			SVProgressHUD.showErrorWithStatus(activity, "网络连接失败，请检查网络");
		}
	}
}
