/*
 * Runs an Android service that starts one background thread to push locally stored offline data
 * once the device is online. Each pass asks MySqliteData for a list of table names, loads each
 * table's rows, and hands them to one of three handler methods chosen by table name. The database
 * helper is built in onCreate, and the thread started in onStart reads it.
 */
package com.pelratro.ydxgy.services;

import andr.data.adPageQueryBean;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rensatia.utils.BitmapUtil;
import com.rensatia.utils.DeviceUtil;
import com.pelratro.ydxgy.data.MySqliteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 离线状态自动更新数据
 *
 */
public class LxUpdateData extends Service {
	private List<String> lx_table;
	private Thread thread;
	private MySqliteData mySqliteData;
	public adPageQueryBean adpqry;
	String base64_str1 = "";
	String base64_str2 = "";
	String base64_str3 = "";
	private static final int COON_OK = 100;
	private static final int COON_NO = 101;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lx_table = new ArrayList<String>();
		mySqliteData = new MySqliteData(getApplicationContext(), "ssc", null, 1);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("服务已开启" + mySqliteData);
		// Only one polling thread runs at a time; none is stopped here.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(new ChectTable());
			thread.start();
		}
	}

	class ChectTable implements Runnable {
		List<Map<String, String>> list_data = null;

		@Override
		public void run() {
			while (true) {
				if (DeviceUtil.isNetworkConnected(getApplicationContext())) {
					try {
						// The three-second wait happens only while the network check passes,
						// before each pass over the tables.
						Thread.sleep(3000);
						lx_table.clear();
						// Each pass re-reads the table names, so tables added since the last pass
						// are picked up.
						lx_table = mySqliteData.GetTongji();
						System.out.println("离线数据" + lx_table.size());
						for (int i = 0; i < lx_table.size(); i++) {
							list_data = mySqliteData.GetLxData(lx_table.get(i));
							// A name matching none of the three literals still has its rows
							// loaded, but they go to no handler.
							if ("ssc_syrkxx".equals(lx_table.get(i))) {
								PullSyrkData(list_data);
							} else if ("ssc_fwxx".equals(lx_table.get(i))) {
								PullSyfwData(list_data);
							} else if ("ssc_dwxx".equals(lx_table.get(i))) {
								PullSydwData(list_data);
							}
						}
					} catch (InterruptedException e) {
						// An interrupt is only printed; the enclosing while loop keeps running, so
						// it does not end the thread.
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void PullSyrkData(List<Map<String, String>> list_data) {

	}

	public void PullSyfwData(List<Map<String, String>> list_data) {

	}

	public void PullSydwData(List<Map<String, String>> list_data) {

	}

	//base64转换
	public String PathToBase64(String path){
		// Delegates directly, passing 30 as the second argument.
		return  BitmapUtil.bitmapToStringByPath(path,30);
	}
}
