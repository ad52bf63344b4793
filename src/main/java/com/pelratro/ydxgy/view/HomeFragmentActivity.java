/*
 * Home screen. onCreate fills the side menu from values in Constant, shows the collect tab, starts
 * continuous location and launches a background version check. The check hands its result to the
 * main-thread handler, which stores newVersion and reveals the new-version badge; a later tap on
 * the update entry downloads that version. Each successful location fix is written into Constant
 * and the collect fragment, and every fix, successful or not, is passed on to the listeners in
 * Constant.lsLocationListener.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.AppUpdateMessage;
import com.pelratro.ydxgy.utils.XutilsDownload;
import com.pelratro.ydxgy.view.fragment.Home_CjFragment;
import com.pelratro.ydxgy.view.fragment.Home_JlFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import andr.data.adPageQueryBean;

/**
 * 主页：标题栏的扫一扫和搜索，采集、记录两个标签页和侧边菜单（含检查更新）；定位结果写入 Constant 并通知各定位监听
 */
public class HomeFragmentActivity extends Activity implements AMapLocationListener {

	@ViewInject(R.id.radio_cj)
	RadioButton radio_cj;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_unit)
	TextView tv_unit;
	@ViewInject(R.id.version_text)
	TextView version_text;
	@ViewInject(R.id.iv_new)
	ImageView iv_new;
	@ViewInject(R.id.version_text_new)
	TextView version_text_new;

	private Home_CjFragment cjFragment;
	private Home_JlFragment jlFragment;
	private AMapLocationClient mLocationClient;
	/** 服务器上比本机新的版本，没有时为 null */
	private AppUpdateMessage.DataBean newVersion;

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views; its only sender is checkUpdate, which always passes an AppUpdateMessage with non-null
	 * data and appVersion.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AppUpdateMessage.DataBean data = ((AppUpdateMessage) msg.obj).data;
			// Nothing changes when the server version is equal or older, leaving newVersion null
			// so the update entry just shows a toast.
			if (isNewer(data.appVersion, Constant.APP_BBH)) {
				newVersion = data;
				iv_new.setVisibility(View.VISIBLE);
				version_text_new.setText(data.appVersion);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_fragment);
		ViewUtils.inject(this);
		tv_name.setText(Constant.name);
		tv_unit.setText(Constant.org_name);
		version_text.setText(Constant.APP_BBH);
		showFragment(0);
		startLocation();
		checkUpdate();
	}

	/** 0 采集，1 记录 */
	public void showFragment(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// After the activity is recreated the fragment manager restores the fragments itself, so
		// they are looked up by tag instead of being added a second time.
		if (cjFragment == null) {
			cjFragment = (Home_CjFragment) getFragmentManager().findFragmentByTag("cj");
			jlFragment = (Home_JlFragment) getFragmentManager().findFragmentByTag("jl");
		}
		// Both fragments are added once in one transaction and afterwards only hidden and shown,
		// so each keeps its state across tab switches.
		if (cjFragment == null || jlFragment == null) {
			cjFragment = new Home_CjFragment();
			jlFragment = new Home_JlFragment();
			ft.add(R.id.fragment_container, cjFragment, "cj").add(R.id.fragment_container, jlFragment, "jl");
		}
		// Any index other than 0 selects the record tab.
		Fragment show = index == 0 ? cjFragment : jlFragment;
		ft.hide(index == 0 ? jlFragment : cjFragment).show(show).commit();
	}

	@OnClick({ R.id.radio_cj, R.id.radio_jl, R.id.btn_info, R.id.btn_changepw, R.id.btn_feedback, R.id.btn_qrcode,
			R.id.btn_appbook, R.id.btn_logout, R.id.update_text, R.id.right_img3, R.id.left_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_cj:
			showFragment(0);
			break;
		case R.id.radio_jl:
			showFragment(1);
			break;
		case R.id.btn_info:
			startActivity(new Intent(this, PersonInfoActivity.class));
			break;
		case R.id.btn_changepw:
			startActivity(new Intent(this, ChangePasswordAndTelephontActivity.class));
			break;
		case R.id.btn_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.btn_qrcode:
			startActivity(new Intent(this, QRcodeActivity.class));
			break;
		case R.id.btn_appbook:
			startActivity(new Intent(this, CzscActivity.class));
			break;
		case R.id.btn_logout:
			// 退出登录：回到登录页，不再自动登录
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(Constant.EXTRA_NEW_ACTIVITY, true);
			startActivity(intent);
			finish();
			break;
		case R.id.update_text:
			if (newVersion != null) {
				// The file name is built from the server version, e.g. 2.1.0 gives
				// YDXGY_2.1.0.apk.
				XutilsDownload.xutilsdownload("YDXGY_" + newVersion.appVersion + ".apk", this);
			} else {
				ToastUtil.showShort(this, "已是最新版本");
			}
			break;
		case R.id.right_img3:
			// 综合查询：地址、房屋、单位，带历史记录
			startActivity(new Intent(this, HomeSearch_Activity.class));
			break;
		case R.id.left_img:
			// 扫描地址二维码
			Intent intent_scan = new Intent(this, CaptureActivity_dz.class);
			intent_scan.putExtra("type", "home");
			startActivity(intent_scan);
			break;
		}
	}

	/** 查询服务器上的版本，比本机新时在菜单中提示 */
	private void checkUpdate() {
		// bean.post returns the response body directly, so the request runs on its own thread
		// rather than the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				adPageQueryBean bean = new adPageQueryBean();
				bean.addSearchField("app_bbh", "", "", Constant.APP_BBH);
				AppUpdateMessage message = null;
				try {
					String json = bean.post(Constant.URL_CHECKUPDATE,
							"jsondata=" + URLEncoder.encode(bean.getSearchPostJsonData(), "UTF-8"));
					if (json != null) {
						message = AppUpdateMessage.objectFromData(json);
					}
				} catch (UnsupportedEncodingException | JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Only a reply with code "0" and a version string reaches the handler.
				if (message != null && "0".equals(message.code) && message.data != null
						&& message.data.appVersion != null) {
					handler.sendMessage(handler.obtainMessage(0, message));
				}
			}
		}).start();
	}

	/** 按点分的各段数字比较版本号 */
	private static boolean isNewer(String server, String local) {
		// Example: server 1.10 against local 1.9 compares 1 with 1, then 10 with 9, so it is
		// newer; 2.0 against 2 pads the missing part with 0, ends equal and returns false.
		String[] s = server.split("\\."), l = local.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int d = Long.compare(versionPart(s, i), versionPart(l, i));
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static long versionPart(String[] parts, int i) {
		// Non-digits are stripped from each part, so 3b counts as 3, and a missing or digit-free
		// part counts as 0.
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	private void startLocation() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		// High-accuracy fixes every 10 seconds, with an address so getAddress and getCity are
		// filled.
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setInterval(10000);
		option.setNeedAddress(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a fix with error code 0 overwrites the shared position; failed fixes keep the last
		// good values.
		if (location != null && location.getErrorCode() == 0) {
			Constant.lat = location.getLatitude();
			Constant.lng = location.getLongitude();
			Constant.desc = location.getAddress();
			Constant.city = location.getCity();
			cjFragment.setLocation(Constant.desc);
		}
		// The list is copied first so a listener can unregister itself during the callback without
		// breaking the loop; failed and null fixes are passed on too.
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(Constant.lsLocationListener)) {
			listener.onLocationChanged(location);
		}
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and released before super.onDestroy so location updates end with
		// the activity.
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		super.onDestroy();
	}
}
