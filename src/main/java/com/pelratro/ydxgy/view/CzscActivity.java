/*
 * Displays a server-hosted page in a WebView with JavaScript enabled, keeping every followed link
 * inside the view. The back key steps through the page history before falling back to normal
 * handling.
 */
package com.pelratro.ydxgy.view;

import andr.data.adHttpBean;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelratro.ydxgy.R;

/**
 * 在 WebView 中加载 czsc.mht 页面
 */
public class CzscActivity extends BaseActivity {

	ImageView btn_back;
	WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁止滑动返回
		this.setSwipeBackEnable(false);
		setContentView(R.layout.questinfo_activity);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.loadUrl(adHttpBean.serverUrl("http://203.0.113.1:8084/xgyservice/apk/czsc.mht"));
		web_view.setWebViewClient(new WebViewClient(){

			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous page while history exists; with none left, the default
		// handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& web_view.canGoBack()) { //表示按返回键 时的操作
			web_view.goBack(); //后退
			return true;	//已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
