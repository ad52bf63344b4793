/*
 * Scans for Bluetooth devices in a dialog-style activity, lists each discovered address once, and
 * lets the user mark one. The marked address is returned as extra btaddr with result code 1001.
 * initView wires the buttons and the list adapter and then calls initBluetooth. initBluetooth asks
 * for Bluetooth to be enabled if needed, registers mReceiver for found and discovery-finished
 * broadcasts, and starts discovery. The selection lives in each row map's flag entry together with
 * mPosition, and mHandler shows or dismisses the scanning HUD.
 */
package com.pelratro.ydxgy.view;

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

	// 当前选中项的位置
	private int mPosition = 0;
	private Context context;
	private BluetoothAdapter mBluetoothAdapter;
	// 列表界面
	private ListView listview;
	// 确定按钮
	private Button btn_ok;
	private Button btn_cancel;
	// 搜索无数据的界面
	private LinearLayout line_none;
	// 刷新按钮
	private Button btn_update;
	// 设备列表适配器
	private QuickAdapter<Map<String, Object>> mAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver is registered only when an adapter was found, so unregistering uses the same
		// check.
		if (mBluetoothAdapter != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.bt_list_dialog);
		initView();
	}

	public void initView() {
		context = this;
		listview = (ListView) findViewById(R.id.listview);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancle);
		line_none = (LinearLayout) findViewById(R.id.line_none);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A running scan is cancelled and restarted; if the device has no Bluetooth,
					// the null adapter throws here and the error is only printed.
					if (mBluetoothAdapter.isDiscovering()) {
						mBluetoothAdapter.cancelDiscovery();
					}
					mBluetoothAdapter.startDiscovery();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
				boolean selected = false;
				// Row clicks keep at most one flag true, so at most one row sets the result here.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					// Each row gets flag false when it is added, so this unboxing never sees null.
					Boolean xz = (Boolean) mAdapter.getItem(i).get("flag");
					if (xz) {
						selected = true;
						String address = mAdapter.getItem(i).get("address")+ "";
						Intent intent = new Intent();
						intent.putExtra("btaddr", address);
						setResult(1001, intent);
						finish();
					}
				}
				if (!selected) {
					SVProgressHUD.showInfoWithStatus(context, "请先选择一个蓝牙设备");
				}
			}
		});

		mAdapter = new QuickAdapter<Map<String, Object>>(context,R.layout.bt_item) {
			protected void convert(BaseAdapterHelper helper,Map<String, Object> item) {
				// Row numbers shown are 1-based.
				int position = helper.getPosition() + 1;
				helper.setText(R.id.tv_id, position + "");
				helper.setText(R.id.tv_msg,StringUtil.noNull(item.get("name")));
				// The bond state is the one captured when the device was found and is not
				// refreshed later.
				if ((Integer) item.get("state") == BluetoothDevice.BOND_NONE) {
					helper.setText(R.id.tv_state, "未配对");
				}else if((Integer) item.get("state") == BluetoothDevice.BOND_BONDED){
					helper.setText(R.id.tv_state, "已配对");
				}else if((Integer) item.get("state") == BluetoothDevice.BOND_BONDING){
					helper.setText(R.id.tv_state, "配对中");
				}
				Boolean xz = (Boolean) item.get("flag");
				if (xz) {
					Picasso.with(context).load(R.drawable.mpay__ic_circle_check_on).into((ImageView) helper.getView(R.id.img_flag));
				} else {
					Picasso.with(context).load(R.drawable.mpay__ic_circle_check_off).into((ImageView) helper.getView(R.id.img_flag));
				}
			}
		};
		listview.setAdapter(mAdapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// For example, with mPosition 0, tapping row 2 clears row 0, sets row 2 and stores
				// 2; tapping row 2 again leaves it set, so a tap never clears the mark.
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
		initBluetooth();
	}

	public void initBluetooth() {
		try {
			// getDefaultAdapter returns null on hardware without Bluetooth, and then no receiver
			// is registered and no scan runs.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (!mBluetoothAdapter.isEnabled()) {
					Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The user's answer arrives in onActivityResult under request code 11.
					startActivityForResult(intent, 11);
				}
				IntentFilter mFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				// One receiver is registered twice, once for each action it handles.
				context.registerReceiver(mReceiver, mFilter);
				IntentFilter mFilter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				context.registerReceiver(mReceiver, mFilter1);
				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
				}
				mBluetoothAdapter.startDiscovery();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals(BluetoothDevice.ACTION_FOUND)) {
					// Every found device re-sends 111, which re-shows the scanning HUD.
					mHandler.sendEmptyMessage(111);
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (mAdapter != null) {
						// 设备名可能为空
						String deviceName = StringUtil.noNull(device.getName());
						boolean flag = false;
						// A linear search by address skips devices that were already listed, since
						// discovery can report the same device more than once.
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (device.getAddress().equals(
									StringUtil.noNull(
											mAdapter.getItem(i)
													.get("address")))) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Devices that report no name are listed under their address.
							if (deviceName.equals("")) {
								map.put("name", device.getAddress());
							} else {
								map.put("name", deviceName);
							}
							map.put("address", device.getAddress());
							map.put("state", device.getBondState());
							map.put("flag", false);
							mAdapter.add(map);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
					mHandler.sendEmptyMessage(222);
					// When discovery ends, the list or the empty view is shown depending on
					// whether any device was found.
					if (mAdapter.getCount() > 0) {
						listview.setVisibility(View.VISIBLE);
						line_none.setVisibility(View.GONE);
					}else{
						listview.setVisibility(View.GONE);
						line_none.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 11) {
				// If the user enabled Bluetooth, setup runs again; if they refused, a dialog
				// offers to ask again (which returns here with code 11) or to close.
				if (resultCode == RESULT_OK) {
					initBluetooth();
				} else if (resultCode == RESULT_CANCELED) {
					new AlertDialog(context)
							.builder()
							.setTitle("温馨提示")
							.setMsg("蓝牙访问被描拒绝，请先打开蓝牙！")
							.setNegativeButton("确定",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
											startActivityForResult(intent, 11);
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message 111 shows the scanning HUD and 222 dismisses it, so the broadcast callbacks drive
	 * the HUD through these codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				SVProgressHUD.showWithProgress(context, "正在扫描", SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			case 222:
				SVProgressHUD.dismiss(context);
				break;
			default:
				break;
			}
		}
	};
}
