/*
 * Reads an ID card over the phone's NFC while this screen is in the foreground. onResume enables
 * foreground dispatch so any tag comes back to this same instance through onNewIntent, and onPause
 * disables it. The status line reports a missing or switched-off adapter. A tag starts a read on a
 * worker thread via SfrzActivity_otg.read, and the handler either returns the card as RESULT_OK or
 * shows the failure text; the reading flag drops tags that arrive during a running read.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvovel.entity.ResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;

import idcard.reader.IdCardReader;

/**
 * 身份证核验：手机 NFC 读卡。页面在前台时接收贴近的卡片（前台调度），读到的身份证信息与 OTG 读卡一样
 * 返回（RESULT_OK），返回键不带结果。
 */
@SuppressLint("HandlerLeak")
public class SfrzActivity_nfc extends BaseActivity {

	private Context context = this;
	/**
	 * Null on devices without NFC; pendingIntent is then also left null and is never passed on.
	 */
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private boolean reading = false;

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.textViewLog)
	TextView textViewLog;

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
		setContentView(R.layout.activity_nfc_read);
		ViewUtils.inject(this);
		tv_title.setText("NFC读卡");
		nfcAdapter = NfcAdapter.getDefaultAdapter(context);
		if (nfcAdapter != null) {
			// SINGLE_TOP makes the tag intent reach onNewIntent of this instance rather than
			// starting a new copy of the screen.
			Intent intent = new Intent(context, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Mutable, so the system can add the tag extra to the intent it delivers.
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter == null) {
			textViewLog.setText(R.string.tip_nfc_notfound);
		} else if (!nfcAdapter.isEnabled()) {
			textViewLog.setText(R.string.tip_nfc_disabled);
		} else {
			// Keeps the progress text visible if the screen resumes while a read is still running.
			if (!reading) {
				textViewLog.setText(R.string.tip_nfc_enabled);
			}
			// Null filters and tech lists mean every discovered tag is delivered here.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			// Foreground dispatch must be turned off before the activity leaves the foreground,
			// mirroring the enable in onResume.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// Intents without a tag, and tags arriving during a read, are ignored.
		if (tag == null || reading) {
			return;
		}
		reading = true;
		textViewLog.setText("正在读卡，请勿移动身份证...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = SfrzActivity_otg.read(IdCardReader.nfc(context, tag));
				handler.sendMessage(msg);
			}
		}).start();
	}
}
