/*
 * Reads an ID card from an OTG reader as soon as the screen opens, and holds the helpers the
 * Bluetooth and NFC screens share. read connects, reads and closes any IdCardReader on a worker
 * thread. cardResult decodes the card's fixed-width text block into the intent extras returned as
 * RESULT_OK, and statusText turns a failed result into a user message. The handler on the main
 * thread clears the reading flag and either finishes with the result or shows the message.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvovel.entity.ResultModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;

import java.io.UnsupportedEncodingException;

import idcard.reader.IdCardReader;

/**
 * 身份证核验：OTG 读卡器读卡。读到的身份证信息以 sfzh、xingming、xingbie、minzu、csrq、zhuzhi、qfjg、yxqx
 * 返回给调用页面（RESULT_OK）；返回键不带结果（RESULT_CANCELED）。
 */
@SuppressLint("HandlerLeak")
public class SfrzActivity_otg extends BaseActivity {

	private Context context = this;
	private boolean reading = false;

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.findBluetooth)
	Button findBluetooth;
	@ViewInject(R.id.tvBtAddr)
	TextView tvBtAddr;
	@ViewInject(R.id.textViewLog)
	TextView textViewLog;

	@OnClick({R.id.btn_back, R.id.BtIDCARD})
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.BtIDCARD:
			readCard();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			reading = false;
			ResultModel card = (ResultModel) msg.obj;
			Intent intent = cardResult(card);
			if (intent != null) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				textViewLog.setText(statusText(card.getStatus()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_sfrz2);
		ViewUtils.inject(this);
		tv_title.setText("OTG读卡");
		// The shared layout carries Bluetooth controls that this screen does not use.
		findBluetooth.setVisibility(View.GONE);
		tvBtAddr.setVisibility(View.GONE);
		readCard();
	}

	/**
	 * 连接 OTG 读卡器并读卡（在子线程中进行）
	 */
	private void readCard() {
		if (reading) {
			return;
		}
		reading = true;
		textViewLog.setText("正在读卡，请将身份证放在读卡器上...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = read(IdCardReader.otg(context));
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 连接读卡器、读卡、断开，返回读卡结果（status 为 IdCardReader.RESULT_*）
	 */
	static ResultModel read(IdCardReader reader) {
		ResultModel card;
		// After a failed connect no read is tried; a fresh ResultModel carries the connect status,
		// so callers always get the same result shape.
		int status = reader.connect();
		if (status == IdCardReader.RESULT_OK) {
			card = reader.read();
		} else {
			card = new ResultModel();
			card.setStatus(status);
		}
		// Runs in both branches, so the reader is released even when connect failed.
		reader.close();
		return card;
	}

	static String statusText(Integer status) {
		if (status == null) {
			return "读卡失败，请重试";
		}
		switch (status) {
		case IdCardReader.RESULT_NO_READER:
			return "未找到读卡器，请连接读卡器后重试";
		case IdCardReader.RESULT_NO_CARD:
			return "未读到身份证，请将身份证放好后重试";
		// cardResult rejects an OK status only when the text block is short or the name or ID
		// number is empty, so OK reaching here means incomplete data.
		case IdCardReader.RESULT_OK:
			return "身份证信息不完整，请重新读卡";
		default:
			return "读卡失败，请重试";
		}
	}

	// 身份证文字信息：256 字节，UCS-2 小端编码，定长字段（单位：字符），不足部分以空格补齐
	private static final int[] FIELD_CHARS = { 15, 1, 2, 8, 35, 18, 15, 8, 8 };
	/**
	 * Indexes into FIELD_CHARS and into the array that textFields returns.
	 */
	private static final int F_XM = 0, F_XB = 1, F_MZ = 2, F_CSRQ = 3, F_ZZ = 4, F_SFZH = 5, F_QFJG = 6,
			F_YXQ_KS = 7, F_YXQ_JZ = 8;

	/**
	 * 把读到的身份证转换为返回给调用页面的数据；读卡未成功或数据不完整时返回 null
	 */
	static Intent cardResult(ResultModel card) {
		// Null and non-OK statuses both yield null, which every caller treats as failure.
		if (card == null || card.getStatus() == null || card.getStatus() != IdCardReader.RESULT_OK) {
			return null;
		}
		String[] f = textFields(card.getIDData());
		// Name and ID number are required; the other fields may be empty after trimming.
		if (f == null || f[F_XM].length() == 0 || f[F_SFZH].length() == 0) {
			return null;
		}
		Intent intent = new Intent();
		intent.putExtra("sfzh", f[F_SFZH]);// 公民身份号码
		intent.putExtra("xingming", f[F_XM]);// 姓名
		intent.putExtra("xingbie", xingbie(f[F_XB]));// 性别
		intent.putExtra("minzu", minzu(f[F_MZ]));// 民族
		intent.putExtra("csrq", riqi(f[F_CSRQ], "-"));// 出生日期
		intent.putExtra("zhuzhi", f[F_ZZ]);// 住址
		intent.putExtra("qfjg", f[F_QFJG]);// 签发机关
		// Start and end dates are joined with "-" and each uses "." inside; an end value that is
		// not eight digits is kept as read.
		intent.putExtra("yxqx", riqi(f[F_YXQ_KS], ".") + "-" + riqi(f[F_YXQ_JZ], "."));// 有效期限
		return intent;
	}

	private static String[] textFields(byte[] data) {
		// The widths sum to 110 characters, i.e. 220 bytes: name at bytes 0–29, sex 30–31, nation
		// 32–35, birth 36–51, address 52–121, ID number 122–157, authority 158–187, validity start
		// 188–203 and end 204–219; bytes past 220 are ignored.
		int total = 0;
		for (int n : FIELD_CHARS) {
			total += n * 2;
		}
		if (data == null || data.length < total) {
			return null;
		}
		String[] fields = new String[FIELD_CHARS.length];
		int offset = 0;
		try {
			for (int i = 0; i < FIELD_CHARS.length; i++) {
				// Each field is decoded at its running offset, and trim strips the padding spaces.
				fields[i] = new String(data, offset, FIELD_CHARS[i] * 2, "UTF-16LE").trim();
				offset += FIELD_CHARS[i] * 2;
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return fields;
	}

	// 性别代码（GB/T 2261.1）
	private static String xingbie(String code) {
		if ("1".equals(code)) {
			return "男";
		} else if ("2".equals(code)) {
			return "女";
		} else if ("9".equals(code)) {
			return "未说明";
		}
		return "未知";
	}

	// 民族代码（GB 3304），下标为代码值
	private static final String[] MINZU = { "", "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
			"满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水", "东乡",
			"纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
			"塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲",
			"门巴", "珞巴", "基诺" };

	private static String minzu(String code) {
		try {
			int n = Integer.parseInt(code);
			// The table has 57 entries, so codes 1 to 56 map directly, e.g. "08" parses to 8 and
			// gives 壮; 0, 57 to 96 and non-numbers fall through to the raw code.
			if (n > 0 && n < MINZU.length) {
				return MINZU[n];
			} else if (n == 97) {
				return "其他";
			} else if (n == 98) {
				return "外国血统中国籍人士";
			}
		} catch (NumberFormatException e) {
		}
		return code;
	}

	// yyyyMMdd 按分隔符写成 yyyy-MM-dd 或 yyyy.MM.dd；“长期”等非日期原样返回
	private static String riqi(String s, String sep) {
		// Only eight digits are reformatted, e.g. "12345678" with "." becomes "1234.56.78".
		if (s.length() == 8 && s.matches("[0-9]{8}")) {
			return s.substring(0, 4) + sep + s.substring(4, 6) + sep + s.substring(6, 8);
		}
		return s;
	}
}
