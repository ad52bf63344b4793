/*
 * Collects photos of a house against an address and either posts them with the address to a server
 * or stores them in a local SQLite cache. The address comes from a search, nearby-address or
 * QR-scan screen through onActivityResult, which sets fwdzid and the address text. Photos come
 * from the camera result and are kept in the static lists ABimp.drr (paths) and ABimp.bmp
 * (bitmaps), which are shared with the grid. Save and cache both build the request on a background
 * thread in insertDate and report back through mhandler. A cache id, passed in the intent or
 * picked from the cache list, reloads a stored record through initCache.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.takephoto.ABimp;
import com.pelratro.ydxgy.takephoto.FileUtils;
import com.pelratro.ydxgy.takephoto.SelectAGridAdapter;
import com.pelratro.ydxgy.takephoto.SelectPhoto_Dialog;
import com.pelratro.ydxgy.takephoto.WatermarkBitmap;
import com.pelratro.ydxgy.utils.AdQueryPage;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class Syfwzpcj_Activity extends BaseActivity {
	private Context context;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;// 室内照片
	private SelectAGridAdapter mSelectAGridAdapter;
	@ViewInject(R.id.fwcj_dz)
	EditText ed_fwcj_dz;

	AdQueryPage queryPage;
	/**
	 * Server address id. It stays empty until an address is picked by search, nearby list or scan,
	 * and it is reset to empty when manual entry is chosen.
	 */
	String fwdzid = "";
	private String imgName = "";
	/**
	 * Request code for the cache list screen, whose result carries the cacheid that initCache
	 * reloads.
	 */
	private static final int GET_CACHEID_CODE = 10000;// 获取当前选中信息缓存id
	String t_date = "";
	/**
	 * Local cache row id, set from the intent or the cache list and used as the key when caching
	 * in mhandler case 15.
	 */
	String cacheid = "";

	@OnClick({ R.id.btn_back, R.id.right_img, R.id.btn_save, R.id.btn_cache,
			R.id.btn_share })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:
			Intent cache_intent = new Intent(context, SscHclblist_Activity.class);
			cache_intent.putExtra("search_flag", "房屋照片采集");
			startActivityForResult(cache_intent, GET_CACHEID_CODE);
			break;
		case R.id.btn_cache:
			isSave(false);
			break;
		case R.id.btn_save:
			// Saving needs a referenced address id, but caching skips this check so a draft with a
			// typed address can still be stored.
			if ("".equals(fwdzid)) {
				SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
				return;
			}
			isSave(true);
			break;
		default:
			break;
		}
	}

	/**
	 * true：保存 false：缓存
	 */
	private void isSave(boolean isSave) {
		insertDate(isSave);
	}

	/**
	 * 网络延迟处理
	 */
	private static final int I_TAKE_PICTURE = 0;
	private static final int SCANNIN_GREQUEST_CODE = 10002;
	/**
	 * Created while the activity is constructed, so messages are handled on the main thread. Every
	 * message first dismisses the progress HUD shown in insertDate. Code 1 is save success, 15 is
	 * cache, 2 is save failure and 3 is a save attempted offline. Any other code, such as 4 or 6
	 * from onActivityResult, only dismisses the HUD.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case 1:
				method("保存成功!");
				break;
			// Writes queryPage, which insertDate built just before sending this message, under the
			// key "房屋照片采集". With no address id it calls saveInstance; otherwise it calls
			// updateDzInstance for the cacheid.
			case 15:
				if ("".equals(fwdzid)) {
					MySQLiteHelper.sqLiteHelper.saveInstance("房屋照片采集", cacheid, queryPage);
				} else {
					MySQLiteHelper.sqLiteHelper.updateDzInstance("房屋照片采集", cacheid, queryPage);
				}
				method("缓存成功!");
				break;
			case 2:
				SVProgressHUD.showErrorWithStatus(context, "保存失败！");
				break;
			case 3:
				SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syfwzpcj);
		ViewUtils.inject(this);
		context = this;
		setSwipeBackEnable(false);
		initview();
		// Empties the static photo lists so photos from an earlier visit are not shown or
		// uploaded. This happens before gvIndoorInit.
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		// The helper is stored in a static field before initCache runs, because initCache reads
		// through it.
		MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null, 1);
		/**
		 * 查询缓存跳转
		 */
		cacheid = StringUtil.noNull(getIntent().getStringExtra("cacheid"));
		if (StringUtil.isNotEmpty(cacheid)) {
			initCache(cacheid);
		}
	}

	private void initview() {
		// TYPE_NULL keeps the soft keyboard from opening on tap, so the field works like a button
		// that opens the action sheet. Only the manual-entry choice opens the keyboard.
		ed_fwcj_dz.setInputType(InputType.TYPE_NULL);
		ed_fwcj_dz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Online, the sheet offers search (request 101, with the current text passed as
				// "dzmcss"), nearby addresses (110) and QR scan. Offline, it offers only manual
				// entry, which clears fwdzid because a typed address has no server id.
				if (DeviceUtil.isNetworkConnected(context)) {
					new ActionSheetDialog(context).builder().setTitle("请选择操作")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.addSheetItem("地址搜索", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent search1 = new Intent(context,
													HomeSearch_Activity.class);
											search1.putExtra("dzmcss",
													ed_fwcj_dz.getText() + "");
											search1.putExtra("flag", "实有房屋");
											startActivityForResult(search1, 101);
										}
									})
							.addSheetItem("附近地址", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent fjdz = new Intent(context,
													HomeSearch_fjdz_Activity.class);
											startActivityForResult(fjdz, 110);
										}
									})
							.addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											// 二维码扫描
											Intent intent = new Intent();
											intent.setClass(context,
													CaptureActivity_dz.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

										}
									}).show();
				} else {
					new ActionSheetDialog(context).builder().setTitle("请选择操作")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											InputTools.KeyBoard(ed_fwcj_dz, "open");
											fwdzid = "";
										}
									}).show();
				}
			}
		});
		// Shows the same sheet as the click listener when the field gains focus, so the choices
		// also appear on focus and not only on click.
		ed_fwcj_dz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (DeviceUtil.isNetworkConnected(context)) {
						new ActionSheetDialog(context).builder().setTitle("请选择操作")
								.setCancelable(false).setCanceledOnTouchOutside(false)
								.addSheetItem("地址搜索",
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent search1 = new Intent(context,
														HomeSearch_Activity.class);
												search1.putExtra("dzmcss", ed_fwcj_dz.getText() + "");
												search1.putExtra("flag", "实有房屋");
												startActivityForResult(search1, 101);
											}
										})
								.addSheetItem("附近地址",
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent fjdz = new Intent(context,
														HomeSearch_fjdz_Activity.class);
												startActivityForResult(fjdz, 110);
											}
										})
								.addSheetItem("二维码扫描",
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// 二维码扫描
												Intent intent = new Intent();
												intent.setClass(context,
														CaptureActivity_dz.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivityForResult(intent,
														SCANNIN_GREQUEST_CODE);

											}
										}).show();
					} else {
						new ActionSheetDialog(context).builder().setTitle("请选择操作")
								.setCancelable(false).setCanceledOnTouchOutside(false)
								.addSheetItem("手动输入",
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												InputTools.KeyBoard(ed_fwcj_dz, "open");
												fwdzid = "";
											}
										}).show();
					}
				}

			}
		});

	}

	/**
	 * Builds a new adapter on every call: from onCreate, initCache and onResume. The
	 * SelectPhoto_Dialog gets the grid, but the instance is not kept here.
	 */
	private void gvIndoorInit() {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		new SelectPhoto_Dialog(context, gvIndoor);
	}

	/**
	 * 缓存查询
	 * 
	 * @param cacheid
	 */
	private void initCache(String cacheid) {
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("房屋照片采集", cacheid);
		ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance(
				"房屋照片采集", cacheid);
		if (mapLists.size() > 0) {
			Map<String, Object> map = mapLists.get(0);
			fwdzid = StringUtil.noNull(map.get("meta_addr_id"));
			String all_full_addr = StringUtil.noNull(map.get("all_full_addr"));

			ed_fwcj_dz.setText(all_full_addr);
		}
		if (fileLists.size() > 0) {
			// 照片赋值
			File temp = null;
			Map<String, Object> fileMap = fileLists.get(0);
			for (int j = 0; j < fileMap.size(); j++) {
				String cloumname = "file" + (j + 1);
				String filePath = StringUtil.noNull(fileMap.get(cloumname));
				temp = new File(filePath);
				try {
					if (StringUtil.isNotEmpty(filePath)) {
						Bitmap bitmap = ABimp.revitionImageSize2(temp.getAbsolutePath());
						ABimp.drr.add(filePath);
						ABimp.bmp.add(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 网络请求
	 * 
	 */
	private void insertDate(final boolean isSave) {
		// 获取当前系统事件
		long time = System.currentTimeMillis();
		// The capture time, in "yyyy-MM-dd HH:mm:ss", is stamped once on the calling thread before
		// the worker starts and is sent as cjsj.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		t_date = sdf.format(date);
		// The HUD stays up until mhandler handles the worker's result message.
		SVProgressHUD.showWithStatus(context, "数据保存中...");
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// A new AdQueryPage is built for both save and cache. When caching, this same
				// object is persisted by handler case 15, so every param is added before the
				// message is sent.
				queryPage = new AdQueryPage();
				queryPage.clearParams();
				queryPage
						.setParamsPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/house_cjphoto.jsp");
				queryPage.addParam("nid", "", "", "");
				queryPage.addParam("meta_addr_id", "", "", fwdzid);
				queryPage.addParam("all_full_addr", "", "", ed_fwcj_dz.getText() + "");
				queryPage.addParam("ly", "", "", "android");
				queryPage.addParam("cjr", "", "", Constant.name + "");
				queryPage.addParam("cjrbh", "", "", Constant.npolice_id + "");
				queryPage.addParam("cjsj", t_date);
				if (ABimp.drr.size() > 0) {
					// Photo i is sent as field file(i+1). For example, three photos become file1
					// to file3, the same column names that initCache reads back.
					for (int i = 0; i < ABimp.drr.size(); i++) {
						String fw_photos = ABimp.drr.get(i) + "";
						String cloumname = "file" + (i + 1);
						queryPage.addFileParam(cloumname, fw_photos);
						queryPage.addUpFileParam(cloumname, fw_photos);
					}
				}
				queryPage.addParam("procmode", "", "", "PMINSERT");

				// Outcomes: online save posts and sends 1 on success or 2 on failure. Cache sends
				// 15 whether or not the device is online. Offline save sends 3 without posting.
				if (DeviceUtil.isNetworkConnected(context)) {
					if (isSave) {
						// 网络提交
						if (queryPage.sendParamsByPost()) {
							mhandler.sendEmptyMessage(1);
						} else {
							mhandler.sendEmptyMessage(2);
						}
					} else {
						Message msg = new Message();
						msg.what = 15;
						mhandler.sendMessage(msg);
					}
				} else {
					if (!isSave) {
						Message msg = new Message();
						msg.what = 15;
						mhandler.sendMessage(msg);
					} else {
						mhandler.sendEmptyMessage(3);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Shows a one-button dialog whose confirm closes the activity. It is used after a successful
	 * save or cache.
	 */
	protected void method(String string) {
		new AlertDialog(context).builder()
				.setTitle(string)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case I_TAKE_PICTURE:
				// Caps the count at 20. The picture is read from temp.jpg on external storage,
				// decoded, passed to WatermarkBitmap, then saved under a millisecond-stamped name
				// in FileUtils.SDPATH. Its path and bitmap are appended together so the lists stay
				// aligned.
				if (ABimp.drr.size() < 20) {
					// 拍照
					File temp = null;
					try {
						temp = new File(Environment.getExternalStorageDirectory()
								+ "/temp.jpg");
						final Bitmap bitmap2 = ABimp.revitionImageSize2(temp
								.getAbsolutePath());
						if (bitmap2 != null) {
							// 添加水印
							WatermarkBitmap.addWaterMarkBitmap(bitmap2);
							imgName = System.currentTimeMillis() + ".jpg";
							String filepath = FileUtils.SDPATH + imgName;
							FileUtils.saveBitmap(bitmap2, "" + imgName);

							ABimp.drr.add(filepath);
							ABimp.bmp.add(bitmap2);
						}
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showShort(context, "照片保存失败！");
					}
					// Message 6 reaches the handler's default branch, which only dismisses the
					// HUD.
					mhandler.sendEmptyMessageDelayed(6, 150);
				} else {
					ToastUtil.showShort(context, "最多采集20张照片！");
				}
				break;
			case SCANNIN_GREQUEST_CODE:
				// With no result data, a toast is shown and the current address and fwdzid are
				// kept.
				if (null != data) {
					fwdzid = data.getStringExtra("meta_addr_id");
					ed_fwcj_dz.setText(data.getStringExtra("all_full_addr"));
				} else {
					ToastUtil.showLong("无识别数据！");
				}
				mhandler.sendEmptyMessageDelayed(4, 150);
				break;
			// The search and nearby screens return the same meta_addr_id and all_full_addr extras
			// as the scan.
			case 101:// 搜索地址
				fwdzid = data.getStringExtra("meta_addr_id");
				ed_fwcj_dz.setText(data.getStringExtra("all_full_addr"));
				break;
			case 110:// 搜索地址
				fwdzid = data.getStringExtra("meta_addr_id");
				ed_fwcj_dz.setText(data.getStringExtra("all_full_addr"));
				break;
			// Picking a cached record replaces the photo lists and the address with the stored
			// ones.
			case GET_CACHEID_CODE:
				cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
				if (StringUtil.isNotEmpty(cacheid)) {
					initCache(cacheid);
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the grid adapter on every resume, including returns from the camera and the
		// address screens.
		gvIndoorInit();
	}

}
