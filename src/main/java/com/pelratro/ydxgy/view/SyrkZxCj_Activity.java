/*
 * Collects a form about one resident leaving an address: address, ID number, name, phone, leaving
 * time, destination region and address, plus up to five photos. The address and ID fields are
 * filled through pickers, scanners and recognition screens, whose results come back in
 * onActivityResult. Saving validates the form, then builds the request on a worker thread. It
 * either posts the request to the server or caches it in the local SQLite helper. Results return
 * to the UI through handler message codes. The static ABimp lists hold photo paths and bitmaps
 * shared with the grid adapter, and systemid and cacheid carry the picked address id and the
 * loaded cache entry between callbacks.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syrirex.rt.read.IDCardActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.rensatia.dialog.ActionSheetDialog.SheetItemColor;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.IdCardUtil;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.takephoto.ABimp;
import com.pelratro.ydxgy.takephoto.FileUtils;
import com.pelratro.ydxgy.takephoto.SelectAGridAdapter;
import com.pelratro.ydxgy.takephoto.SelectPhoto_Dialog;
import com.pelratro.ydxgy.takephoto.SfzhyThreeMethod;
import com.pelratro.ydxgy.takephoto.SscCjsrfs_Methods;
import com.pelratro.ydxgy.takephoto.WatermarkBitmap;
import com.pelratro.ydxgy.utils.AdQueryPage;
import com.pelratro.ydxgy.utils.Dialog_ZiDian;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;
import com.pelratro.ydxgy.utils.UserDefinedDialog;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 类描述：实有人口注销采集
 */
public class SyrkZxCj_Activity extends BaseActivity {
	/**
	 * The activity itself, used as the context for dialogs, intents, the progress HUD and network
	 * checks.
	 */
	private Context context = SyrkZxCj_Activity.this;
	private ClipboardManager mClipboard = null;
	/**
	 * The address text only; the id behind it is kept separately in systemid by the pickers.
	 */
	@ViewInject(R.id.ry_dzqc)
	EditTextClearAll et_dzqc;
	@ViewInject(R.id.ry_zh)
	EditTextClearAll et_zh;
	@ViewInject(R.id.ry_xm)
	EditText et_name;
	@ViewInject(R.id.ry_lxdh)
	EditText et_lxdh;
	@ViewInject(R.id.ry_lksj)
	EditText et_lksj;
	@ViewInject(R.id.ry_qwhc)
	EditText et_qwhc;
	@ViewInject(R.id.ry_qwdzqc)
	EditText et_qwdzqc;
	/**
	 * Both this field and gvIndoor are injected from the same view id, so they refer to one grid:
	 * init sets its selector through ngv and gvIndoorInit sizes it through gvIndoor.
	 */
	@ViewInject(R.id.selectphoto)
	NestedGridView ngv;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hs;
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	@ViewInject(R.id.ed_scrollow)
	ScrollView ed_scrollow;
	private SelectAGridAdapter mSelectAGridAdapter;
	@ViewInject(R.id.btn_save)
	Button btn_save;
	@ViewInject(R.id.cyry_layout)
	LinearLayout layout;
	/**
	 * Pixel size of R.dimen.dp, the unit gvIndoorInit multiplies by 9.4 to get one column width.
	 */
	private float floatDp;
	/**
	 * Empty until an entry is picked from history; when set, a successful upload deletes that
	 * cached entry and a cache save targets it.
	 */
	private String cacheid = "";
	private static final int I_TAKE_PICTURE = 0; // 拍照
	private static final int SCANNIN_GREQUEST_CODE = 1;// 扫描二维码
	private static final int ID_CARD_REQUEST_CODE = 2;// 身份证识别
	private static final int ADDR_SEARCH_CODE = 3;// 地址搜索
	private static final int GET_CACHEID_CODE = 4;// 历史
	/**
	 * Cap on grid cells: below it the grid gets one cell more than the photo count.
	 */
	private int picNum = 5;// 照片数量
	/**
	 * Built on the worker thread in startSave and read again by handler case 5 to write the cache,
	 * so it must be assigned before that message is sent.
	 */
	private AdQueryPage mQueryBean;
	private String t_date;
	private KeyBoardUitl keyBoardUitl;
	private String imgName = "";

	/**
	 * Address id from scan or search results, or restored from a cached dzbm; the manual-input
	 * choice resets it to empty, and btn_save refuses to upload while it is empty.
	 */
	String systemid = "";
	String sfull_addr = "";
	String sunit_name = "";

	/**
	 * 按钮点击事件
	 */

	@OnClick({ R.id.btn_save, R.id.btn_cache, R.id.right_img, R.id.btn_back })
	public void btn_click(View v) {
		// Back closes the screen, the history icon opens the cached-record list filtered by this
		// form's label, cache validates and stores locally, and save validates and uploads.
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			SyrkZxCj_Activity.this.finish();
			break;
		case R.id.right_img:// 历史
			Intent intent = new Intent(context, SscHclblist_Activity.class);
			intent.putExtra("search_flag", "实有人口注销");
			startActivityForResult(intent, GET_CACHEID_CODE);
			break;
		case R.id.btn_cache:
			save(false);
			break;
		case R.id.btn_save:
			// Only the upload needs a picked address id; caching skips this check, so a manually
			// typed address can be cached but not submitted.
			if ("".equals(systemid)) {
				SVProgressHUD.showInfoWithStatus(context, "请引用输入单位！");
			} else {
				save(true);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_syrkzx);
		// Assigned here because init, initCache and the handler all use this static helper; the
		// database is named "sjhc" at version 1.
		MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null,
				1);
		ViewUtils.inject(this);
		// Read before init, since gvIndoorInit inside it uses floatDp to size the grid, and after
		// inject so the views exist.
		floatDp = getResources().getDimension(R.dimen.dp);
		init();
	}

	/**
	 * Reloads a cached record: clears the shared photo lists, reads the first form row and first
	 * file row for the cache id, and refills the fields and photos; onResume, which runs after the
	 * activity result, resizes the grid for the restored photos.
	 */
	public void initCache(String cacheid) {
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper
				.getLastInstance("实有人口注销", cacheid);
		ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper
				.getFileLastInstance("实有人口注销", cacheid);
		// With no cached row the fields keep their current text.
		if (mapLists.size() > 0) {
			Map<String, Object> map = mapLists.get(0);
			String dzqc = StringUtil.noNull(map.get("dzqc"));
			et_dzqc.setText(dzqc);
			String gmsfzh = StringUtil.noNull(map.get("gmsfzh"));
			et_zh.setText(gmsfzh);
			String xm = StringUtil.noNull(map.get("xm"));
			et_name.setText(xm);
			String dzbm = StringUtil.noNull(map.get("dzbm"));
			// Restoring the address id lets a cached record whose address was picked be uploaded
			// without re-picking.
			systemid = dzbm;
			String lxdh = StringUtil.noNull(map.get("lxdh"));
			et_lxdh.setText(lxdh);
			String lksj = StringUtil.noNull(map.get("lksj"));
			et_lksj.setText(lksj);
			String ssqx = StringUtil.noNull(map.get("ssqx"));
			et_qwhc.setText(ssqx);
			String qhnxz = StringUtil.noNull(map.get("qhnxz"));
			et_qwdzqc.setText(qhnxz);

			if (fileLists.size() > 0) {
				Map<String, Object> fileMap = fileLists.get(0);

				// Reads columns file1 to fileN, N being the map size; with three entries it reads
				// file1, file2 and file3, skips empty paths, and appends each path with its bitmap
				// so the two lists stay index-aligned.
				for (int j = 0; j < fileMap.size(); j++) {
					int p = j + 1;
					String cloumname = "file" + p;
					String filePath = StringUtil.noNull(fileMap
							.get(cloumname));
					File temp = new File(filePath);
					try {
						if (StringUtil.isNotEmpty(filePath)) {

							Bitmap bitmap = ABimp
									.revitionImageSize2(temp.getAbsolutePath());
							ABimp.drr.add(filePath);
							ABimp.bmp.add(bitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	/**
	 * 保存数据
	 */

	private void save(boolean isSave) {
		// Checks stop at the first failure and show its message: address, ID present, name, ID
		// valid, leaving time, then phone length; an empty phone passes, and a 19-character one is
		// rejected.
		if (StringUtil.isEmpty(et_dzqc.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入暂住地址");
		} else if (StringUtil.isEmpty(et_zh.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入证件号");
		} else if (StringUtil.isEmpty(et_name.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入姓名");
		} else if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
		} else if (StringUtil.isEmpty(et_lksj.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入离开时间");
		} else if (et_lxdh.getText().toString().length() > 18) {
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的房主联系电话");
		} else {
			startSave(isSave);
		}
	}

	private void startSave(boolean isSave) {
		// 将发布日期设置成当前日期
		SVProgressHUD.showWithStatus(context, "数据上传中...");
		long time = System.currentTimeMillis();
		// Capture time in year-month-day and 24-hour hour:minute:second form, taken on the UI
		// thread before the worker starts and sent as cjsj.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		t_date = sdf.format(date);
		try {
			// The request is built even for a cache-only save, because handler case 5 stores this
			// same bean.
			new Thread(new Runnable() {
				public void run() {
					mQueryBean = new AdQueryPage();
					mQueryBean.clearParams();
					mQueryBean.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrkzx_jsonsave.jsp");

					// Each value is turned into a string by prefixing "", with the two middle
					// arguments left empty for every field.
					mQueryBean.addParam("dzqc", "", "", "" + et_dzqc.getText());
					mQueryBean.addParam("gmsfzh", "", "", "" + et_zh.getText());
					mQueryBean.addParam("xm", "", "", "" + et_name.getText());
					mQueryBean.addParam("dzbm", "", "", systemid);

					mQueryBean.addParam("lxdh", "", "", "" + et_lxdh.getText());
					mQueryBean.addParam("lksj", "", "", "" + et_lksj.getText());
					mQueryBean.addParam("ssqx", "", "", "" + et_qwhc.getText());
					mQueryBean.addParam("qhnxz", "", "",
							"" + et_qwdzqc.getText());
					mQueryBean.addParam("djrxm", "", "", "" + Constant.name);
					mQueryBean.addParam("djr_gmsfhm", "", "",
							"" + Constant.npolice_id);
					mQueryBean.addParam("djdw_gajgjgdm", "", "",
							"" + Constant.sunit_code);
					mQueryBean.addParam("djdw_gajgmc", "", "", "");

					mQueryBean.addParam("ly", "", "", "android");
					mQueryBean.addParam("cjsj", "", "", t_date);
					// Photos are named file1, file2 and so on in list order, the same names
					// initCache reads back; two photos give file1 and file2.
					if (ABimp.drr.size() > 0) {
						for (int i = 0; i < ABimp.drr.size(); i++) {
							String photopath = "" + ABimp.drr.get(i);
							int p = i + 1;
							String cloumname = "file" + p;
							mQueryBean.addFileParam(cloumname, photopath);
							mQueryBean.addUpFileParam(cloumname, photopath);
						}
					}
					mQueryBean.addParam("procmode", "", "", "PMINSERT");
					System.out.println("实有人口连接请求串："
							+ mQueryBean.getParamsPostJsonData());
					// With network: upload success sends 3, a failure with code "-9" sends 404
					// carrying des, any other failure or exception sends 2, and a cache save sends
					// 5 without contacting the server. Without network a cache save still sends 5,
					// while an upload sends 4.
					if (DeviceUtil.isNetworkConnected(context)) {
						try {
							if (isSave) {
								if (mQueryBean.sendParamsByPost()) {
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								} else {
									if ("-9".equals(mQueryBean.code)) {
										Message message = new Message();
										message.what = 404;
										message.obj = mQueryBean.des;
										handler.sendMessage(message);
									} else {
										error();
									}
								}
							} else {
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							error();
						}
					} else {
						if (!isSave) {
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(4);
						}
					}
				}

			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called from the worker thread; the handler turns message 2 into the save-failed message.
	 */
	private void error() {
		System.out.println("发送错误代码");
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * Handler处理信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so the HUD never stays up whatever the result.
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case 2:
				SVProgressHUD.showErrorWithStatus(context, "保存失败");
				break;
			case 3:
				// After a successful upload the cached copy it came from is removed; with no
				// history entry loaded nothing is deleted.
				if (!"".equals(cacheid)) {
					MySQLiteHelper.sqLiteHelper
							.clearInstance("实有人口注销", cacheid);
				}
				new AlertDialog(context).builder().setMsg("保存成功")
						.setCancelable(false)
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								SyrkZxCj_Activity.this.finish();
							}
						}).show();
				break;
			case 4:
				SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
				break;
			case 5:
				// Chooses saveInstance when no address id is set and updateDzInstance otherwise,
				// both keyed by cacheid, which is empty unless an entry was loaded from history.
				if ("".equals(systemid)) {
					MySQLiteHelper.sqLiteHelper.saveInstance("实有人口注销",
							cacheid, mQueryBean);
				} else {
					MySQLiteHelper.sqLiteHelper.updateDzInstance("实有人口注销",
							cacheid, mQueryBean);
				}
				new AlertDialog(context).builder().setMsg("缓存成功")
						.setCancelable(false)
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								SyrkZxCj_Activity.this.finish();
							}
						}).show();
				break;

			case 404:
				// Shows the server's description text sent with the "-9" code.
				ToastUtil.showLong(msg.obj.toString());
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("查询返回：" + requestCode);
		// Cancelled or failed returns are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case I_TAKE_PICTURE: // 照相
				try {
					// The camera writes to temp.jpg in external storage; the image is decoded,
					// watermarked, saved under a millisecond-timestamp name in FileUtils.SDPATH,
					// and its path and bitmap are appended together.
					String path = Environment.getExternalStorageDirectory()
							+ "/temp.jpg";
					Bitmap bitmap = ABimp
							.revitionImageSize2(new File(path).getAbsolutePath());
					if (null != bitmap) {
						// 添加水印


						WatermarkBitmap.addWaterMarkBitmap(bitmap);

						imgName = System.currentTimeMillis() + ".jpg";
						String filepath = FileUtils.SDPATH + imgName;
						FileUtils.saveBitmap(bitmap, "" + imgName);
						ABimp.drr.add(filepath);
						ABimp.bmp.add(bitmap);
						// Posted so the scroll runs after the current layout pass; the grid itself
						// is resized later by onResume.
						handler.post(new Runnable() {
							@Override
							public void run() {
								ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "照片保存失败！");
				}

				break;
			case SCANNIN_GREQUEST_CODE:// 扫一扫
				if (data != null) {
					// 显示扫描到的内容
					systemid = data.getStringExtra("meta_addr_id");
					et_dzqc.setText(data.getStringExtra("all_full_addr"));
				} else {
					ToastUtil.showLong("无识别数据！");
				}
				break;
			case ID_CARD_REQUEST_CODE:// 身份证识别
				try {
					String sfzh = data.getStringExtra("sfzh");
					String xingming = data.getStringExtra("xingming");
					String xingbie = data.getStringExtra("xingbie");
					String minzu = data.getStringExtra("minzu");
					String csrq = data.getStringExtra("csrq");
					String zhuzhi = data.getStringExtra("zhuzhi");
					String qfjg = data.getStringExtra("qfjg");
					String yxqx = data.getStringExtra("yxqx");
					// Only the name and ID number are copied into the form; any exception while
					// reading the result shows a retake prompt instead.
					et_name.setText(xingming);
					et_zh.setText(sfzh);
				} catch (Exception e) {
					ToastUtil.show(context, "请拍摄清晰的身份证！", 1000);
				}
				break;
			// 110 is the request code the nearby-address choice uses, so it shares the search
			// result handling.
			case 110:// 附近地址
			case ADDR_SEARCH_CODE:// 地址搜索
				if (data != null) {
					systemid = data.getStringExtra("meta_addr_id");
					sfull_addr = data.getStringExtra("all_full_addr");

					et_dzqc.setText(sfull_addr);

				} else {
					ToastUtil.showLong("无查询数据！");
				}
				break;

			case GET_CACHEID_CODE: // 历史
				// A missing extra becomes a string through noNull, and only a non-empty id
				// triggers a reload.
				cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
				if (StringUtil.isNotEmpty(cacheid)) {
					try {
						initCache(cacheid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		// The photo lists are shared static state, cleared so the form starts without earlier
		// photos before the grid is sized.
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ngv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 暂住地址
		et_dzqc.setInputType(InputType.TYPE_NULL);
		// Focus and click open the same sheet, so both the first tap, which only gives focus, and
		// later taps show it. Online it offers search, nearby address and scan; offline it offers
		// only manual typing.
		et_dzqc.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					if (DeviceUtil.isNetworkConnected(context)) {
						new ActionSheetDialog(context)
								.builder()
								.setTitle("请选择操作")
								.setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addSheetItem("地址搜索", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent intent = new Intent(
														context,
														HomeSearch_Activity.class);
												intent.putExtra("flag", "实有人口");
												intent.putExtra(
														"dzmcss",
														""
																+ et_dzqc.getText());
												startActivityForResult(intent,
														ADDR_SEARCH_CODE);
											}
										})

								.addSheetItem("附近地址", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent intent = new Intent(
														context,
														HomeSearch_fjdz_Activity.class);
												startActivityForResult(intent,
														110);
											}
										})

								.addSheetItem("二维码扫描", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Intent intent = new Intent();
												intent.setClass(
														context,
														CaptureActivity_dz.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivityForResult(intent,
														SCANNIN_GREQUEST_CODE);
											}
										}).show();
					} else {
						new ActionSheetDialog(context)
								.builder()
								.setTitle("请选择操作")
								.setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addSheetItem("手动输入", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												InputTools.KeyBoard(et_dzqc,
														"open");
												// A typed address has no id, so after this choice it
												// can be cached but btn_save will refuse to upload
												// it.
												systemid = "";
											}
										}).show();
					}

				}
			}
		});
		et_dzqc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (DeviceUtil.isNetworkConnected(context)) {
					new ActionSheetDialog(context)
							.builder()
							.setTitle("请选择操作")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("地址搜索", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(context,
													HomeSearch_Activity.class);
											intent.putExtra("flag", "实有人口");
											intent.putExtra("dzmcss", ""
													+ et_dzqc.getText());
											startActivityForResult(intent,
													ADDR_SEARCH_CODE);
										}
									})

							.addSheetItem("附近地址", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(context,
													HomeSearch_fjdz_Activity.class);
											startActivityForResult(intent, 110);
										}
									})

							.addSheetItem("二维码扫描", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent();
											intent.setClass(context,
													CaptureActivity_dz.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivityForResult(intent,
													SCANNIN_GREQUEST_CODE);
										}
									}).show();
				} else {
					new ActionSheetDialog(context)
							.builder()
							.setTitle("请选择操作")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("手动输入", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											InputTools.KeyBoard(et_dzqc, "open");
											systemid = "";
										}
									}).show();
				}

			}
		});
		// 离开时间
		et_lksj.setInputType(InputType.TYPE_NULL);
		// The leaving time is filled only through UserDefinedDialog, which writes into et_lksj.
		et_lksj.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new UserDefinedDialog(context, et_lksj).show();
				}
			}
		});
		et_lksj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new UserDefinedDialog(context, et_lksj).show();
			}
		});
		// The destination region is picked from the dictionary dialog for "行政区划" rather than
		// typed.
		et_qwhc.setInputType(InputType.TYPE_NULL);
		et_qwhc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				new Dialog_ZiDian(context, et_qwhc, "行政区划", 1).show();

			}
		});
		et_qwhc.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					new Dialog_ZiDian(context, et_qwhc, "行政区划", 1).show();
				}
			}
		});
		// The ID number is entered through the sheet: manual input opens SscCjsrfs_Methods with
		// the layout, photo recognition returns through ID_CARD_REQUEST_CODE, and verification
		// goes through SfzhyThreeMethod.
		InputTools.HideKeyboard(et_zh);// 禁止弹出软键盘
		et_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSheetDialog(context)
						.builder()
						.setTitle("请选择操作")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.addSheetItem("手动输入", SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										SscCjsrfs_Methods.showSrfs(
												SyrkZxCj_Activity.this, et_zh,
												layout);
									}
								})
						.addSheetItem("拍照识别", SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Intent intent = new Intent(context,
												IDCardActivity.class);
										startActivityForResult(intent,
												ID_CARD_REQUEST_CODE);
									}
								})
						.addSheetItem("身份证核验", SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										SfzhyThreeMethod.showDkfs(
												SyrkZxCj_Activity.this, 2);
									}
								}).show();

			}
		});
		// 证件号
		et_zh.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new ActionSheetDialog(context)
							.builder()
							.setTitle("请选择操作")
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("手动输入", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											SscCjsrfs_Methods.showSrfs(
													SyrkZxCj_Activity.this,
													et_zh, layout);
										}
									})
							.addSheetItem("拍照识别", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(context,
													IDCardActivity.class);
											startActivityForResult(intent,
													ID_CARD_REQUEST_CODE);
										}
									})
							.addSheetItem("身份证核验", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											SfzhyThreeMethod.showDkfs(
													SyrkZxCj_Activity.this, 2);
										}
									}).show();

				} else {
					// On losing focus a non-empty invalid number raises a warning; an empty field
					// stays silent, and save repeats the validity check.
					if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText()
							.toString())
							&& !"".equals("" + et_zh.getText())) {
						new AlertDialog(context).builder().setTitle("输入错误")
								.setMsg("请输入正确的身份证号!")
								.setPositiveButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				}
			}
		});

	}

	/**
	 * Rebuilds the adapter and sizes the grid from the photo count: two photos give 3 columns and
	 * five give 5. Each column is (int)(floatDp * 9.4) pixels, so with floatDp 3 a column is 28
	 * pixels and three columns are 84 wide.
	 */
	private void gvIndoorInit() {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		int size = 0;
		if (ABimp.bmp.size() < picNum) {
			size = ABimp.bmp.size() + 1;
		} else {
			size = ABimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		int width = size * (int) (floatDp * 9.4f);
		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (floatDp * 9.4f));// 条目宽度
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		// The dialog object is built with the grid and not kept in a field.
		new SelectPhoto_Dialog(context, gvIndoor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the camera and history results, whose handlers change the photo lists without
		// resizing the grid.
		gvIndoorInit();
	}

	@Override
	public void onBackPressed() {
		// With a keyboard helper set, back only dismisses its popup and the screen stays open.
		if (keyBoardUitl != null) {
			keyBoardUitl.popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}
}
