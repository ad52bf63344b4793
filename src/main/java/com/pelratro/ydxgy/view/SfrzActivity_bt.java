/*
 * Reads an ID card through a Bluetooth reader picked in BtListDialog, which opens as soon as the
 * screen is created. A chosen address arriving in onActivityResult starts a read at once. The read
 * runs on a worker thread through SfrzActivity_otg.read, and the handler turns the result into a
 * returned intent with SfrzActivity_otg.cardResult. The reading flag is set before the thread
 * starts and cleared in the handler, so a second tap cannot start a parallel read.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvovel.entity.ResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.bleNfc.card.BtListDialog;

import idcard.reader.IdCardReader;

/**
 * 身份证核验：蓝牙读卡器读卡。先在 BtListDialog 中选择蓝牙读卡器，再读卡；
 * 读到的身份证信息与 OTG 读卡一样返回（RESULT_OK），返回键不带结果。
 */
@SuppressLint("HandlerLeak")
public class SfrzActivity_bt extends BaseActivity {

	// 选择蓝牙设备（BtListDialog 以 1001 + btaddr 返回所选设备地址）
	private static final int BT_DEVICE_REQUEST_CODE = 1;
	/**
	 * Result code the picker returns for a selection; a RESULT_OK from it is not treated as a
	 * selection.
	 */
	private static final int BT_DEVICE_RESULT = 1001;

	private Context context = this;
	/**
	 * Stays empty until a device is picked, and readCard refuses to start while it is empty.
	 */
	private String btaddr = "";
	private boolean reading = false;

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tvBtAddr)
	TextView tvBtAddr;
	@ViewInject(R.id.textViewLog)
	TextView textViewLog;

	@OnClick({R.id.btn_back, R.id.findBluetooth, R.id.BtIDCARD})
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.findBluetooth:
			findBluetooth();
			break;
		case R.id.BtIDCARD:
			readCard();
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. A null intent means failure, and the status text is shown instead of closing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			reading = false;
			ResultModel card = (ResultModel) msg.obj;
			Intent intent = SfrzActivity_otg.cardResult(card);
			if (intent != null) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				textViewLog.setText(SfrzActivity_otg.statusText(card.getStatus()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_sfrz2);
		ViewUtils.inject(this);
		tv_title.setText("蓝牙读卡");
		textViewLog.setText("请先选择蓝牙读卡器");
		findBluetooth();
	}

	private void findBluetooth() {
		Intent intent = new Intent(context, BtListDialog.class);
		startActivityForResult(intent, BT_DEVICE_REQUEST_CODE);
	}

	/**
	 * 连接所选蓝牙读卡器并读卡（在子线程中进行）
	 */
	private void readCard() {
		if (StringUtil.isEmpty(btaddr)) {
			textViewLog.setText("请先选择蓝牙读卡器");
			return;
		}
		if (reading) {
			return;
		}
		reading = true;
		textViewLog.setText("正在连接 " + btaddr + " 读卡，请将身份证放在读卡器上...");
		// Copied into a final local so the thread keeps this address even if another device is
		// picked during the read.
		final String addr = btaddr;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = SfrzActivity_otg.read(IdCardReader.bluetooth(context, addr));
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and 1001 must match, so a cancelled picker leaves btaddr unchanged
		// and starts nothing.
		if (requestCode == BT_DEVICE_REQUEST_CODE && resultCode == BT_DEVICE_RESULT && data != null) {
			btaddr = StringUtil.noNull(data.getStringExtra("btaddr"));
			tvBtAddr.setText("蓝牙读卡器：" + btaddr);
			readCard();
		}
	}
}
