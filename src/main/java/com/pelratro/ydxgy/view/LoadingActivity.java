/*
 * Splash screen that downloads lookup dictionaries into the local SQLite database "ssc" once, then
 * always moves on to LoginActivity. The SharedPreferences flag "getzd" records whether a full
 * download succeeded. While it is false and the device is online, getZD fetches each dictionary
 * type that is still empty locally. When offline, it skips the download and leaves the flag false
 * so a later launch tries again.
 */
package com.pelratro.ydxgy.view;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.SharedPreferencesUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.Bean_ZiDian;
import com.pelratro.ydxgy.utils.QueryPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页面
 */
public class LoadingActivity extends BaseActivity {

	private MySqliteData mySqliteData;
	private List<ContentValues> listValues ;
	private QueryPage mQueryBean1;
	/**
	 * Dictionary type names; each one is sent as zd_name in a request and stored as the dicttype
	 * of its rows.
	 */
	private String [] types = {"随手采证件类型","居住处所","暂住事由","政治面貌","职业",
								"随手采单位类型","随手采店铺类型","行政区划","人员关系","性别"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingactivity);
		initView();
	}

	private void initView() {
		listValues = new ArrayList<ContentValues>();
		mySqliteData = new MySqliteData(LoadingActivity.this, "ssc", null, 1);
		// A missing key reads as false, so a first launch always attempts the download.
		boolean getData = (Boolean) SharedPreferencesUtil.get(LoadingActivity.this, "getzd", false);
		if (!getData) {
			if(DeviceUtil.isNetworkConnected(LoadingActivity.this)) {
				new getZD().execute();
			}else{
				SharedPreferencesUtil.put(LoadingActivity.this, "getzd", false);
				ToastUtil.show(LoadingActivity.this, "网络错误,离线数据加载失败!", 1000);
				Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}else {
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}



	class getZD extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			boolean allOk = true;
			for(int i=0;i<types.length;i++){
				final String zd_type = types[i];
				// A type whose local table already has rows is skipped, so a retry after a partial
				// failure fetches only the missing types and does not insert duplicates.
				if (mySqliteData.getZD(zd_type).size() > 0) {
					continue;
				}
				mQueryBean1 = new QueryPage();
				mQueryBean1.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/ty_zd_list.jsp");
				// A single request of up to 400 rows per type; no later page is requested.
				mQueryBean1.pageSize=400;
				mQueryBean1.addSearchField("zd_name", "", "",zd_type );
				mQueryBean1.addSearchField("zd_content", "", "", "");
				mQueryBean1.addSearchField("zd_code", "", "", "");
				boolean exec = mQueryBean1.getDataByPost();
				// allOk becomes false if any request fails, while the types that did succeed are
				// still saved.
				allOk &= exec;
				if (exec) {
					if (mQueryBean1.dataList.size() > 0) {
						// Cleared for each type, so every insertZD call holds only the current
						// type's rows.
						listValues.clear();
						for (int j = 0; j < mQueryBean1.dataList.size(); j++) {
							Bean_ZiDian bean_ziDian = new Bean_ZiDian();
							ContentValues values = new ContentValues();
							// Server fields udfcode and phrase map to the local columns dictcode
							// and dictname.
							values.put("dictcode", mQueryBean1.dataList.get(j).get("udfcode")+"");
							values.put("dictname", mQueryBean1.dataList.get(j).get("phrase")+"");
							values.put("dicttype", zd_type);
							listValues.add(values);
						}
						mySqliteData.insertZD(listValues);
					}
				}
			}
			return allOk ? "ok" : null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The flag is set true only when every request for a missing type succeeded; otherwise
			// the next launch runs the download again.
			SharedPreferencesUtil.put(LoadingActivity.this, "getzd", s != null);
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
