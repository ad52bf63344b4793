/*
 * Lets the user share the app's download link. Tapping the share text builds a plain-text
 * ACTION_SEND intent with a subject and a message containing the link, and opens the system
 * chooser so any app that accepts text can send it.
 */
package com.pelratro.ydxgy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;

public class QRcodeActivity extends BaseActivity {
	@ViewInject(R.id.tv_share)
	TextView share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		ViewUtils.inject(this);
		init();
	}

	@OnClick(R.id.btn_back)
	public void back(View v) {
		onBackPressed();
	}
	
	private void init() {
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "随手采分享");
                i.putExtra(Intent.EXTRA_TEXT, "随手采下载地址http://203.0.113.10:9080/xgyservice/apk/YDXGY.apk");
                // The new-task flag is set on the intent, so the receiving app opens in its own
                // task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(i, "随手采分享"));
				
			}
		});
		
		
	}
	
	
}
