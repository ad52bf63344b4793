/*
 * Shows a help page in a WebView with JavaScript enabled. Link taps are loaded in the same view
 * rather than handed to a browser. The hardware back key first steps back through the page
 * history, and it closes the screen only when there is no earlier page. The image button closes
 * the screen right away.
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

public class QuestionInfoActivity extends BaseActivity {
	ImageView btn_back;
	WebView web_view ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setSwipeBackEnable(false);
		setContentView(R.layout.questinfo_activity);
		btn_back = (ImageView)findViewById(R.id.btn_back);
		web_view = (WebView)findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		// The page address is passed through adHttpBean.serverUrl before loading.
		web_view.loadUrl(adHttpBean.serverUrl("http://203.0.113.10:8084/xgyservice/apk/2017161721.html"));
		web_view.setWebViewClient(new WebViewClient(){  
		      
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            // Returning true after loading the URL ourselves keeps navigation inside this
	            // WebView.
	            return true;  
	        }  
	    });
		btn_back.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v){
				finish();
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only while the WebView has history; other keys go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
        	web_view.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
