package com.pelratro.ydxgy.view;

import android.app.Activity;
import android.os.Bundle;

import com.pelratro.ydxgy.R;

/**
 * 主页：采集、记录两个标签页
 */
public class HomeFragmentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_fragment);
	}
}
