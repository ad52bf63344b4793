package com.rensatia.autolayout;

import android.app.Activity;

/**
 * 屏幕适配的页面基类：布局按 dp 编写，由系统按屏幕密度缩放
 */
public class AutoLayoutActivity extends Activity {
}
