/*
 * Activity that scans for nearby Bluetooth devices, lists each one once with its bond state, and
 * returns the chosen device's address as the "btaddr" extra with result code 1001. onCreate builds
 * the views and adapter in initView, which then calls initBluetooth. initBluetooth asks the user
 * to enable Bluetooth, registers mReceiver and starts discovery. The receiver adds rows to
 * mAdapter and sends messages to mHandler, which shows or hides the progress HUD. Each row is a
 * map whose "flag" entry marks selection, and mPosition keeps at most one row flagged at a time.
 */
package com.pelratro.ydxgy.bleNfc.card;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;

import java.util.HashMap;
import java.util.Map;

public class BtListDialog extends Activity {

	private ListView listview;
	private Button btn_ok, btn_cancel,btn_update;
	private LinearLayout line_none;
	private QuickAdapter<Map<String, Object>> mAdapter;
	/**
	 * Index of the row last flagged. It starts at 0, and the item click listener clears that row
	 * before flagging a new one.
	 */
	private int mPosition;
	/**
	 * Null when the device has no Bluetooth adapter. onDestroy unregisters the receiver only when
	 * this is non-null, because initBluetooth registers it only in that case.
	 */
	private BluetoothAdapter mBluetoothAdapter;
    private Context context;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.bt_list_dialog);
		initView();
	}

	public void initView() {
		context=this;
		listview = (ListView) findViewById(R.id.listview);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancle);
		line_none = (LinearLayout) findViewById(R.id.line_none);
		btn_update = (Button) findViewById(R.id.btn_update);
		// Any running discovery is cancelled before restarting, so the scan starts over. With no
		// adapter the NullPointerException is caught and only printed.
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 扫描其它蓝牙
				try {
					//假如正在扫描蓝牙
					if(mBluetoothAdapter.isDiscovering())
					{
						//取消扫描
						mBluetoothAdapter.cancelDiscovery();
					}
					mBluetoothAdapter.startDiscovery();
				}
				catch(Exception ex)	{	ex.printStackTrace();	}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans every row for a set "flag", returns that row's address, and finishes.
				// "has" stays false when nothing is selected, and then a hint is shown instead.
				boolean has = false;
				for (int i = 0; i < mAdapter.getCount(); i++) {
					boolean flag = (Boolean) mAdapter.getItem(i).get("flag");
					if (flag) {
						has = true;
						String btaddr = "" + mAdapter.getItem(i).get("address");
						Intent intent = new Intent();
						intent.putExtra("btaddr", btaddr);
						BtListDialog.this.setResult(1001, intent);
						finish();
					}
				}
				if (!has) {
					SVProgressHUD.showInfoWithStatus(context,"请先选择一个蓝牙设备");
				}
			}
		});
		// Binds one row: a 1-based number (adapter position 0 shows "1"), the stored name, a
		// bond-state label, and a check icon chosen by "flag".
		mAdapter = new QuickAdapter<Map<String, Object>>(context,
				R.layout.bt_item) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					Map<String, Object> item) {
				int position = helper.getPosition() + 1;
				helper.setText(R.id.tv_id, "" + position);
				helper.setText(R.id.tv_msg, StringUtil.noNull(item.get("name")));
				// Bond states other than these three leave tv_state unchanged.
				if (((Integer) item.get("state")) == BluetoothDevice.BOND_NONE)//bondNone
				{
					helper.setText(R.id.tv_state, "未配对");
				}
				else if (((Integer) item.get("state")) == BluetoothDevice.BOND_BONDED)//BOND bonded
				{
					helper.setText(R.id.tv_state, "已配对");
				}
				else if (((Integer) item.get("state")) == BluetoothDevice.BOND_BONDING)//bonding
				{
					helper.setText(R.id.tv_state, "配对中");
				}
				if ((Boolean) item.get("flag")) {
					Picasso.with(context)
							.load(R.drawable.mpay__ic_circle_check_on)
							.into((ImageView) helper.getView(R.id.img_flag));
				} else {
					Picasso.with(context)
							.load(R.drawable.mpay__ic_circle_check_off)
							.into((ImageView) helper.getView(R.id.img_flag));
				}
			}
		};
		listview.setAdapter(mAdapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Moves the single selection. For example, with mPosition 0, tapping row 2 unflags
				// row 0, flags row 2 and sets mPosition to 2. Tapping the same row again keeps it
				// selected rather than toggling it off.
				if (mPosition != position) {
					mAdapter.getItem(mPosition).put("flag", false);
					mAdapter.getItem(position).put("flag", true);
					mAdapter.notifyDataSetChanged();
					mPosition = position;
				} else {
					mAdapter.getItem(position).put("flag", true);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		// Runs last because the receiver writes into mAdapter and listview, which must already
		// exist.
		initBluetooth();
	}

	public void initBluetooth() {
		try {
			// 得到当前Android上的默认蓝牙设备
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// 假设这台机器上面拥有蓝牙设备
			if (mBluetoothAdapter != null) {
				// 如果设备被关闭，请求打开它
				if (!mBluetoothAdapter.isEnabled()) {
					// 意图方式打开蓝牙
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// 启动响应的页面，传进去回调标志
					startActivityForResult(enableIntent, 11);
				}
				// 注册广播接收BluetoothDevice.ACTION_FOUND事件。
				IntentFilter mFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				// The same receiver handles both ACTION_FOUND and ACTION_DISCOVERY_FINISHED, and
				// onReceive branches on the action.
				context.registerReceiver(mReceiver, mFilter);
				//注册广播接收ACTION_DISCOVERY_FINISHED事件
				mFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				context.registerReceiver(mReceiver, mFilter);
				//假如正在扫描蓝牙
				if(mBluetoothAdapter.isDiscovering())
				{
					//取消扫描
					mBluetoothAdapter.cancelDiscovery();
				}
				mBluetoothAdapter.startDiscovery();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 打开蓝牙请求的结果
			if (requestCode == 11) {
				if (resultCode == RESULT_OK) {
					// 确认想打开蓝牙
					initBluetooth();
				} else if(resultCode==RESULT_CANCELED) {
					// 否取消打开蓝牙，提示重新打开或退出
					new AlertDialog(context).builder()
							.setTitle("温馨提示")
							.setMsg("蓝牙访问被描拒绝，请先打开蓝牙！")
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent enableIntent = new Intent(
											BluetoothAdapter.ACTION_REQUEST_ENABLE);
									startActivityForResult(enableIntent, 11);
								}
							})
							.setPositiveButton("退出", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();
				}
			}
			System.out.println("OnActivityResult!");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    //广播接收器
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// 假如找到蓝牙
				if (action.equals(BluetoothDevice.ACTION_FOUND)) {
					// Each found device sends message 111, so the scanning HUD is shown again on
					// every hit.
					mHandler.sendEmptyMessage(111);
					BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (mAdapter != null) {
						// 无名称的设备按空名称处理
						String deviceName = mDevice.getName() == null ? "" : mDevice.getName();
						// Duplicates are detected by hardware address, so each device shows as
						// a single row.
						boolean yes = false;
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mDevice.getAddress()
									.equals(StringUtil.noNull(mAdapter.getItem(i).get("address")))) {
								yes = true;
								break;
							}
						}
						if (!yes) {
							Map<String, Object> map = new HashMap<String, Object>();
							if (deviceName.equals("")) {
								// A device with no name is listed under its hardware address.
								map.put("name", mDevice.getAddress());
							} else {
								map.put("name", deviceName);
							}
							map.put("address", mDevice.getAddress());
							// Stored as an Integer because convert compares it against the
							// BluetoothDevice bond constants.
							map.put("state", mDevice.getBondState());
							// New rows start unselected, so only a tap sets "flag".
							map.put("flag", false);
							mAdapter.add(map);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
				//假如扫描结束
				else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
					mHandler.sendEmptyMessage(222);
					// The empty-state view is chosen only when discovery finishes. With zero rows
					// the list is hidden and line_none is shown.
					if (mAdapter.getCount() > 0) {
						listview.setVisibility(View.VISIBLE);
						line_none.setVisibility(View.GONE);
					}
					else {
						listview.setVisibility(View.GONE);
						line_none.setVisibility(View.VISIBLE);
					}
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Turns the receiver's codes into HUD actions: 111 shows the scanning progress and 222
	 * dismisses it. It is created with the activity, so the messages are handled on its main
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111://正在扫描蓝牙
					SVProgressHUD.showWithProgress(context, "正在扫描", SVProgressHUD.SVProgressHUDMaskType.None);
					break;
				case 222://结束扫描蓝牙
					SVProgressHUD.dismiss(context);
					break;
			}
		}
	};
}
