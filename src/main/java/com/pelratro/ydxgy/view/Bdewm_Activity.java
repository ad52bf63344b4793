/*
 * Shows a QR code for a unit, built from a fixed URL prefix plus the unit id from the launching
 * intent, with the unit name as the title. onCreate reads the extras and init renders the code
 * into img1 through ZXing's QRCodeWriter. getXsxxData fetches one page on a worker thread and
 * reports back through handler codes 101 to 103. The handler turns those codes into a list update
 * or an error HUD on the main thread.
 */
package com.pelratro.ydxgy.view;

import andr.data.adPageQueryBean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.LogUtil;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Bdewm_Activity extends BaseActivity {
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.img1)
	ImageView img1;
	private String URL_EWM = "http://portal.example/weixin/business/t_weixin_unit.jsp?unit_id=";
	private String dw_nid = "";
	private String sunit_name = "";
	private Context cnt;
	adPageQueryBean xsxx_listinfo;
	private List<Map<String, Object>> list_xsxx;
	
	/**
	 * These sizes set the size of the bitmap and also the row stride used when filling the pixel
	 * array.
	 */
	private int QR_WIDTH = 400;
	private int QR_HEIGHT = 400;

	// 控件响应
	@OnClick({ R.id.btn_back })
	public void myClick(View v) {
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
		setContentView(R.layout.activity_bdewmsq);
		ViewUtils.inject(this);
		cnt = this;
		
		dw_nid = StringUtil.noNull(getIntent().getStringExtra("dwnid"));
		sunit_name = StringUtil.noNull(getIntent().getStringExtra("sunit_name"));
		init();

	}

	private void init() {
		list_xsxx = new ArrayList<Map<String, Object>>();
		tv_title.setText(sunit_name);
		// An empty dw_nid still yields the bare prefix, so a code is drawn even without a unit id.
		createQRImage(URL_EWM + dw_nid);
	}
	
	
	/**
	 * The network call runs off the main thread, and results return only as handler messages, so
	 * views are touched only in handleMessage.
	 */
	public void getXsxxData(final int pagenow) {
		SVProgressHUD.showWithStatus(cnt,"获取数据中...", SVProgressHUD.SVProgressHUDMaskType.None);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (DeviceUtil.isNetworkConnected(cnt)) {
					if(xsxx_listinfo!=null){
						xsxx_listinfo=null;
					}
					// Each call replaces the previous bean, and the page index comes from the
					// argument with a fixed page size of 15.
					xsxx_listinfo=new adPageQueryBean();
					xsxx_listinfo.currPageIndex=pagenow;
					xsxx_listinfo.pageSize=15;
					LogUtil.info(xsxx_listinfo.getSearchPostJsonData());
					LogUtil.info(""+xsxx_listinfo.getDataByPost());
					if(xsxx_listinfo.getDataByPost()){
						handler.sendEmptyMessage(101);
					}else{
						handler.sendEmptyMessage(102);
					}
				} else {
					handler.sendEmptyMessage(103);					
				}
			}
		});
		thread.start();
	}
	
	int xsxx_int=0;
	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// Code 101 only swaps in the bean's dataList; no view is refreshed here.
				list_xsxx = xsxx_listinfo.dataList;
				break;
			case 102:
				SVProgressHUD.showErrorWithStatus(cnt, "数据获取失败！");
				break;
			case 103:
				SVProgressHUD.showErrorWithStatus(cnt, "网络连接超时！");
				break;
			case 104:
				SVProgressHUD.showSuccessWithStatus(cnt, "数据取消成功！");
				// The success HUD stays up for 300 ms before the activity closes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 300);
				break;
			default:
				break;
			}

		}
	};
	
	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII characters in the URL encode correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Pixels are stored row by row at y*QR_WIDTH+x; for example, x=5 and y=2 map to
			// 2*400+5=805.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}

				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// A stride equal to QR_WIDTH matches the row layout used above.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			img1.setImageBitmap(bitmap);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
