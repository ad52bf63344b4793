package com.pelratro.ydxgy.offlinemap;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图下载。可下载的城市来自地图 SDK 的离线地图列表；本工程的地图（stubs/java/com/amap/api/maps）是
 * 不带离线数据的替身，不提供可下载的城市，因此列表为空，只显示提示。
 */
public class OfflineMapActivity extends BaseActivity {

	@ViewInject(R.id.province_download_list)
	ListView province_download_list;
	@ViewInject(R.id.download_list_text)
	TextView download_list_text;

	private List<String> cityList = new ArrayList<String>();

	@OnClick(R.id.btn_back)
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.offline_map_layout);
		ViewUtils.inject(this);
		province_download_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cityList));
		province_download_list.setEmptyView(download_list_text);
	}
}
