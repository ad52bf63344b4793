/*
 * Collects a unit or shop record (address, legal person, entrusted person, business details,
 * photos and map coordinates), then either posts it to a server or stores it as a local SQLite
 * draft. Other screens return the address, ID numbers, coordinates, photos and a draft id through
 * onActivityResult, each under its own request code. insertDate reads the form on a worker thread
 * into an AdQueryPage. It reports through mhandler, whose main-thread cases show the outcome,
 * write the draft and scroll the form. Photos live in the shared lists ABimp.drr (file paths) and
 * ABimp.bmp (bitmaps), kept in the same order. Those lists are cleared by init, initCache and the
 * continue-collecting action, and gvIndoorInit redisplays them.
 */
package com.pelratro.ydxgy.view;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.utils.TelephoneCode;
import com.pelratro.ydxgy.utils.UserDefinedDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Synwdwsb_Activity extends BaseActivity {
	/**
	 * Request codes for onActivityResult: 1 is the address QR scan, 2 and 3 send a read ID card to
	 * the legal-person or entrusted-person fields, and 4 returns a draft id from the cache list.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private static final int FR_ID_CARD_REQUEST_CODE = 2;
	private static final int BWR_ID_CARD_REQUEST_CODE = 3;
	private static final int GET_CACHEID_CODE = 4;
	/**
	 * Request code 0 is handled as a camera result, read from temp.jpg in external storage.
	 */
	private static final int I_TAKE_PICTURE = 0;// 拍照
	/**
	 * Set for each saved photo to the current millisecond count followed by .jpg, so names differ
	 * between shots.
	 */
	private String imgName = "";
	/**
	 * The activity itself, assigned in onCreate; the handler, dialogs and listeners all use it, so
	 * it is null before onCreate runs.
	 */
	private Context context;

	@ViewInject(R.id.dw_hyxlmc)
	TextView dw_hyxlmc;
	@ViewInject(R.id.dw_bz)
	EditText ed_dw_bz;
	@ViewInject(R.id.dw_dm)
	EditText ed_dw_dm;
	@ViewInject(R.id.dw_gszcbh)
	EditText ed_dw_gszcbh;
	@ViewInject(R.id.dw_hyxl)
	EditText ed_dw_hyxl;
	@ViewInject(R.id.dw_kyrq)
	EditText ed_dw_kyrq;
	@ViewInject(R.id.dw_kyrs)
	EditText ed_dw_kyrs;
	@ViewInject(R.id.dw_lffw)
	EditText ed_dw_lffw;
	@ViewInject(R.id.dw_mddh)
	EditText ed_dw_mddh;
	@ViewInject(R.id.dw_qfdw)
	EditText ed_dw_qfdw;
	@ViewInject(R.id.dw_qfrq)
	EditText ed_dw_qfrq;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	/**
	 * Recreated on every gvIndoorInit call rather than refreshed.
	 */
	private SelectAGridAdapter mSelectAGridAdapter;
	@ViewInject(R.id.dw_xkzh)
	EditText ed_dw_xkzh;
	@ViewInject(R.id.dw_xlocation)
	EditText ed_dw_xlocation;
	@ViewInject(R.id.dw_ylocation)
	EditText ed_dw_ylocation;
	@ViewInject(R.id.dw_yyzt)
	EditText ed_dw_yyzt;
	@ViewInject(R.id.dwcj_dz)
	EditText ed_dwcj_dz;
	@ViewInject(R.id.fr_lxdh)
	EditText ed_fr_lxdh;
	@ViewInject(R.id.fr_xm)
	EditText ed_fr_xm;
	@ViewInject(R.id.fr_zh)
	EditText ed_fr_zh;
	@ViewInject(R.id.fr_zjlx)
	EditText ed_fr_zjlx;
	@ViewInject(R.id.bwr_lxdh)
	EditText et_bwr_lxdh;
	@ViewInject(R.id.bwr_xm)
	EditText et_bwr_xm;
	@ViewInject(R.id.bwr_zh)
	EditText et_bwr_zh;
	@ViewInject(R.id.dw_spinbxlx)
	Spinner ed_dw_spinbxlx;
	@ViewInject(R.id.ed_scrollow)
	ScrollView ed_scrollow;
	@ViewInject(R.id.dw_layout)
	LinearLayout layout;
	@ViewInject(R.id.ry_shi)
	RadioButton ry_shi;
	@ViewInject(R.id.ry_fou)
	RadioButton ry_fou;
	/**
	 * Built by insertDate on the worker thread and read afterwards by handler case 15, so a draft
	 * holds exactly the parameters of the last cache request.
	 */
	private AdQueryPage queryPage;
	private KeyBoardUitl keyBoardUitl;
	/**
	 * Collection time, formatted in insertDate as yyyy-MM-dd HH:mm:ss and sent as cjsj; initCache
	 * also restores it from a draft.
	 */
	private String strdata2;
	/**
	 * Set to "1" just before this screen launches a child activity from its own menus;
	 * onActivityResult resets it to "0" and scrolls the form to the bottom only when it was not
	 * "1".
	 */
	private String Tag1 = "0";
	/**
	 * Stays false until the address field is first clicked; the address focus listener ignores
	 * everything before that, so focus reaching the field on its own does not open the action
	 * sheet.
	 */
	private Boolean isSecond = false;
	/**
	 * Either 单位 or 店铺; it picks the label of the industry field and which dictionary Dialog_ZiDian
	 * offers for ed_dw_hyxl, and is sent and cached as the select parameter.
	 */
	private String select = "单位";
	/**
	 * Unit name used in the last duplicate check; case 7 shows it in the dialog title.
	 */
	private String dw_dm = "";
	/**
	 * 用于接收地址的qu_id
	 */
	private String qu_id = "";
	/**
	 * 用于接收地址的qu
	 */
	private String qu = "";
	/**
	 * Result of the duplicate-unit query in GetDwData; handler case 7 reads its dataList.
	 */
	QueryPage mQueryBean_dw;
	/**
	 * Page index passed to GetDwData; starts at 0.
	 */
	int pagenow_dw = 0;

	/**
	 * Address id from the launching intent, an address picker or a draft. The handler treats an
	 * empty value as no referenced address, and case 15 uses it to choose between saving a new
	 * draft and updating one.
	 */
	private String dwdzid = "";
	private String dwdz = "";
	/**
	 * Latitude and longitude as text; they come from the intent, the address pickers, the map
	 * screen or a draft, and are sent as mapx_gd and mapy_gd.
	 */
	private String xlatitude = "";
	private String ylongitude = "";
	/** 缓存添加Id */
	private String cacheid = "";
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; worker
	 * threads in insertDate and GetDwData post result codes here so all UI changes happen on that
	 * thread.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message before the switch, so even the scroll-only codes dismiss any
			// progress HUD still showing.
			SVProgressHUD.dismiss(context);
			// Codes: 1 upload succeeded, 2 upload failed, 3 no connection or query failure, 4
			// scroll to top, 5 and 6 scroll to bottom, 7 duplicate-check result, 15 write the
			// draft.
			switch (msg.what) {
			case 1:
				// A draft that has now been uploaded is deleted from the 单位采集 cache.
				if (!"".equals(cacheid)) {
					MySQLiteHelper.sqLiteHelper.clearInstance("单位采集", cacheid);
				}
				// The continue-or-close choice is offered only when an address id exists; without
				// one, the success path shows the prompt to reference an address.
				if (!"".equals(dwdzid)) {
					AlertDialog dialog = new AlertDialog(context).builder()
							.setTitle("保存成功").setMsg("当前地址是否要继续采集单位？")
							.setCancelable(false).setPositiveButton("继续采集", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the person and unit fields but keeps the address,
							// coordinates, select mode and spinner choice, so the next unit can be
							// recorded at the same address.
							ed_fr_zh.setText("");
							ed_fr_xm.setText("");
							ed_fr_lxdh.setText("");
							et_bwr_zh.setText("");
							et_bwr_xm.setText("");
							et_bwr_lxdh.setText("");

							ed_dw_dm.setText("");
							ed_dw_mddh.setText("");
							ed_dw_hyxl.setText("");
							ed_dw_gszcbh.setText("");
							ed_dw_lffw.setText("");
							ed_dw_yyzt.setText("");
							ed_dw_kyrq.setText("");
							ed_dw_kyrs.setText("");
							ed_dw_xkzh.setText("");
							ed_dw_qfdw.setText("");
							ed_dw_qfrq.setText("");
							ed_dw_bz.setText("");

							// Drops the photos from the shared lists and rebuilds the grid so the
							// next record starts with none.
							ABimp.drr.clear();
							ABimp.bmp.clear();
							gvIndoorInit();
							ed_scrollow.fullScroll(ScrollView.FOCUS_UP);
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// RESULT_OK tells the caller a record was saved before this screen
							// closes.
							setResult(RESULT_OK);
							finish();
						}
					});
					dialog.show();
				} else {
					SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
				}
				break;
			case 2:
				// As in case 1, a missing address id replaces the failure message with the prompt
				// to reference an address.
				if (!"".equals(dwdzid)) {
					SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
				} else {
					SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
				}
				break;
			case 3:
				// Sent both when insertDate finds no network connection and when the GetDwData
				// request does not succeed.
				SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
				break;
			// Code 6 is posted 150 ms after results in onActivityResult, and code 4 after a QR
			// scan result.
			case 5:
				ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			case 6:
				ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			case 4:
				ed_scrollow.fullScroll(ScrollView.FOCUS_UP);
				break;
			// Warns only when the query by name and address returned at least one unit; 继续采集 just
			// closes the dialog, while 取消 closes the screen.
			case 7:
				List<Map<String, Object>> list_fw;
				list_fw = mQueryBean_dw.dataList;
				if (list_fw.size() > 0) {
					AlertDialog alertDialog = new AlertDialog(context).builder()
							.setTitle("当前单位: "+dw_dm + " 采集")
							.setMsg("当前单位已采集，是否要继续采集？")
							.setPositiveButton("继续采集", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
					alertDialog.show();
				}
				break;
			case 15:
				// Cache path from isSave(false). With no address id a new draft is saved under
				// cacheid; otherwise the draft with that id is updated, using the queryPage
				// insertDate has just filled.
				if ("".equals(dwdzid)) {
					MySQLiteHelper.sqLiteHelper.saveInstance("单位采集", cacheid, queryPage);
				} else {
					MySQLiteHelper.sqLiteHelper.updateDzInstance("单位采集", cacheid, queryPage);
				}
				SVProgressHUD.showSuccessWithStatus(context, "缓存成功！");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Bound through the xUtils annotation. The radio buttons switch select and the industry label,
	 * and btn_cache and btn_save share the same validation with a flag choosing cache or upload.
	 */
	@OnClick({ R.id.btn_back, R.id.ry_fou, R.id.right_img, R.id.ry_shi, R.id.dw_btnbz, R.id.btn_save, R.id.btn_cache })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:
			// The cache list returns the chosen draft id under request code 4.
			Intent intent = new Intent(context, SscHclblist_Activity.class);
			intent.putExtra("search_flag", "单位采集");
			startActivityForResult(intent, GET_CACHEID_CODE);
			break;
		case R.id.ry_shi:
			select = "单位";
			dw_hyxlmc.setText("行业总类：");
			break;
		case R.id.ry_fou:
			select = "店铺";
			dw_hyxlmc.setText("店铺类型：");
			break;
		case R.id.btn_cache:
			isSave(false);
			break;
		case R.id.btn_save:
			isSave(true);
			break;
		case R.id.dw_btnbz:
			// Marking Tag1 stops the bottom scroll when the map screen returns its result under
			// request 102.
			Tag1 = "1";
			// 地图标注信息
			Intent intent_map = new Intent(context, Map_Activity.class);
			intent_map.putExtra("isLable", "isLable");
			// Coordinates are passed only when both are set, so the map opens on an existing mark
			// and otherwise receives no position.
			if (!"".equals(xlatitude) && !"".equals(ylongitude)) {
				intent_map.putExtra("latitude", xlatitude);
				intent_map.putExtra("longitude", ylongitude);
			}
			startActivityForResult(intent_map, 102);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the form and then calls insertDate; tag true uploads, false caches. Only the first
	 * problem found is reported.
	 */
	private void isSave(boolean tag) {

		// This branch fires only when all eight required fields are empty, giving one general
		// prompt; otherwise the first missing field in the order below is named.
		if (StringUtil.isEmpty("" + ed_dwcj_dz.getText()) && StringUtil.isEmpty("" + ed_fr_xm.getText())
				&& StringUtil.isEmpty("" + ed_fr_zjlx.getText()) && StringUtil.isEmpty("" + ed_fr_zh.getText())
				&& StringUtil.isEmpty("" + ed_fr_lxdh.getText()) && StringUtil.isEmpty("" + ed_dw_dm.getText())
				&& StringUtil.isEmpty("" + ed_dw_mddh.getText()) && StringUtil.isEmpty("" + ed_dw_hyxl.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请填写带 * 号文本框");
		} else if (StringUtil.isEmpty("" + ed_dwcj_dz.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入单位地址");
		} else if (StringUtil.isEmpty("" + ed_fr_xm.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入法人姓名");
		} else if (StringUtil.isEmpty("" + ed_fr_zjlx.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入证件类型");
		} else if (StringUtil.isEmpty("" + ed_fr_zh.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入法人证号");
		} else if (StringUtil.isEmpty("" + ed_fr_lxdh.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入法人联系电话");
		} else if (StringUtil.isEmpty("" + ed_dw_dm.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入店名");
		} else if (StringUtil.isEmpty("" + ed_dw_mddh.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入门店电话");
		} else if (StringUtil.isEmpty("" + ed_dw_hyxl.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请选择行业总类");
		} else if (StringUtil.isEmpty("" + ed_dw_gszcbh.getText())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入编号");
		} else if (ed_fr_zjlx.getText().toString().contains("居民身份证")
				&& !IdCardUtil.isValidatedAllIdcard(ed_fr_zh.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
		} else if (ed_fr_lxdh.getText().toString().length() == 11
				&& !new TelephoneCode(ed_fr_lxdh).isMobileNO()) {
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的联系电话");
		} else if (ed_dw_mddh.getText().toString().length() == 11 && !new TelephoneCode(ed_dw_mddh).isMobileNO()) {
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的联系电话");
		} else {
			insertDate(tag);
		}
	}

	/**
	 * Injects the views, opens the draft database, takes the address and coordinates from the
	 * intent and wires every field in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synwdwsb);
		// 设置是否可以滑动退出 
		setSwipeBackEnable(false);
		context = this;
		// Views must be injected before init(), which uses them all.
		ViewUtils.inject(this);
		/* 初始化数据库 */
		MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null, 1);
		dwdz = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
		dwdzid = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		// init runs before the coordinate extras are read. When latitude and longitude are both
		// present, they overwrite the lat/log values init may have put in the location fields.
		init();
		xlatitude = StringUtil.noNull(getIntent().getStringExtra("latitude"));
		ylongitude = StringUtil.noNull(getIntent().getStringExtra("longitude"));
		if (StringUtil.isNotEmpty(xlatitude) && StringUtil.isNotEmpty(ylongitude)) {
			ed_dw_xlocation.setText(xlatitude);
			ed_dw_ylocation.setText(ylongitude);
		}
	}

    /**
     * 初始化缓存数据
     * 
     * @param cacheid
     *            缓存Id
     */
    public void initCache(String cacheid) {
        // Loads a draft. Photos are cleared first; then the first row of the form table fills
        // every field, and the first row of the file table refills the photo lists.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        // Only row 0 of each result is used; an empty form result leaves the fields as they were
        // but the photos already cleared.
        ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("单位采集", cacheid);
        ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance("单位采集", cacheid);
        if (mapLists.size() > 0) {
            Map<String, Object> map = mapLists.get(0);
            // 单位采集地址
            dwdz = StringUtil.noNull(map.get("all_full_addr"));
            ed_dwcj_dz.setText(dwdz);
            // 单位地址ID
            dwdzid = StringUtil.noNull(map.get("meta_addr_id"));
            // 法人姓名
            String frxm = StringUtil.noNull(map.get("frxm"));
            ed_fr_xm.setText(frxm);
            // 法人证件类型
            String frzjlx = StringUtil.noNull(map.get("frzjlx"));
            ed_fr_zjlx.setText(frzjlx);
            // 法人证号
            String frzh = StringUtil.noNull(map.get("frzh"));
            ed_fr_zh.setText(frzh);
            // 法人联系方式
            String fr_tel = StringUtil.noNull(map.get("fr_tel"));
            ed_fr_lxdh.setText(fr_tel);
            // 楼幅所处楼层
            String lcfw = StringUtil.noNull(map.get("lcfw"));
            ed_dw_lffw.setText(lcfw);
            // 店名
            String dm = StringUtil.noNull(map.get("dm"));
            ed_dw_dm.setText(dm);
            String dwmc = StringUtil.noNull(map.get("dwmc"));
            // dwmc overwrites dm in the same field; insertDate sends both from ed_dw_dm, so a
            // draft saved here holds the same value in each.
            ed_dw_dm.setText(dwmc);
            // 单位证件类型
            String code_type = StringUtil.noNull(map.get("code_type"));
            // Indices follow the list built in init: 营业执照 is 0, 组织机构代码 1, 社会统一信用代码 2; any other
            // value leaves the current selection.
            if ("营业执照".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(0);
            } else if ("组织机构代码".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(1);
            } else if ("社会统一信用代码".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(2);
            }
            // 单位证件编码
            String unit_code = StringUtil.noNull(map.get("unit_code"));
            ed_dw_gszcbh.setText(unit_code);
            // 门店电话
            String md_tel = StringUtil.noNull(map.get("md_tel"));
            ed_dw_mddh.setText(md_tel);
            // 经营行业小类
            String lyxl = StringUtil.noNull(map.get("lyxl"));
            ed_dw_hyxl.setText(lyxl);
            // 经营行业小类名称
            String lxmc = StringUtil.noNull(map.get("lxmc"));
            // The saved label text is applied first; the select block below replaces it with the
            // fixed label when select is one of the two known values.
            dw_hyxlmc.setText(lxmc);
            // 营业状态
            String yyzt = StringUtil.noNull(map.get("yyzt"));
            ed_dw_yyzt.setText(yyzt);
            // 开业日期
            String kyrq = StringUtil.noNull(map.get("kyrq"));
            ed_dw_kyrq.setText(kyrq);
            // 从业人数
            String cyrs = StringUtil.noNull(map.get("cyrs"));
            ed_dw_kyrs.setText(cyrs);

            // 许可证号
            String xkzh = StringUtil.noNull(map.get("xkzh"));
            ed_dw_xkzh.setText(xkzh);
            // 签发单位
            String xkz_qfdw = StringUtil.noNull(map.get("xkz_qfdw"));
            ed_dw_qfdw.setText(xkz_qfdw);
            // 签发日期
            String xkz_qfrq = StringUtil.noNull(map.get("xkz_qfrq"));
            ed_dw_qfrq.setText(xkz_qfrq);
            // 备注
            String bz = StringUtil.noNull(map.get("bz"));
            ed_dw_bz.setText(bz);

            // 被委托人身份证号
            String bwrsfzh = StringUtil.noNull(map.get("bwrsfzh"));
            et_bwr_zh.setText(bwrsfzh);
            // 被委托人姓名
            String bwrxm = StringUtil.noNull(map.get("bwrxm"));
            et_bwr_xm.setText(bwrxm);
            // 被委托人联系方式
            String bwrlxfs = StringUtil.noNull(map.get("bwrlxfs"));
            et_bwr_lxdh.setText(bwrlxfs);

            qu_id = StringUtil.noNull(map.get("qu_id"));
            qu = StringUtil.noNull(map.get("qu"));
            // mapy_gd holds the longitude and mapx_gd the latitude, the same pairing insertDate
            // uses when sending them.
            ylongitude = StringUtil.noNull(map.get("mapy_gd"));
            ed_dw_ylocation.setText(ylongitude);
            xlatitude = StringUtil.noNull(map.get("mapx_gd"));
            ed_dw_xlocation.setText(xlatitude);
            // 采集时间
            strdata2 = StringUtil.noNull(map.get("strdata2"));
            // An unknown select value leaves the radio buttons and label as they were, while
            // select keeps the cached string.
            select = StringUtil.noNull(map.get("select"));
            if ("单位".equals(select)) {
                select = "单位";
                ry_shi.setChecked(true);
                dw_hyxlmc.setText("行业总类：");
            } else if ("店铺".equals(select)) {
                select = "店铺";
                ry_fou.setChecked(true);
                dw_hyxlmc.setText("店铺类型：");
            }

            if (fileLists.size() > 0) {
                Map<String, Object> fileMap = fileLists.get(0);
                // Columns are read as file1 to fileN, where N is the number of entries in the row;
                // a row with 3 entries tries file1, file2 and file3. Empty paths are skipped, so
                // drr and bmp stay the same length.
                for (int j = 0; j < fileMap.size(); j++) {
                    int p = j + 1;
                    String cloumname = "file" + p;
                    String filePath = StringUtil.noNull(fileMap.get(cloumname));
                    File temp = new File(filePath);
                    try {
                        if (StringUtil.isNotEmpty(filePath)) {
                            // A file that fails to decode is logged and skipped, and the loop goes
                            // on to the next column.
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
    }

	/**
	 * 初始化数据
	 */
	private void init() {

		// When the caller supplies an address, the address field is locked, and the location
		// fields are filled from the lat and log extras.
		if (!"".equals(dwdz)) {
			ed_dwcj_dz.setEnabled(false);
			ed_dwcj_dz.setText(dwdz);
			ed_dw_xlocation.setText(getIntent().getStringExtra("lat"));
			ed_dw_ylocation.setText(getIntent().getStringExtra("log"));
		}
		// 单位名称 失去焦点事件
		ed_dw_dm.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!"".equals(dwdz)) {
						if (!"".equals("" + ed_dw_dm.getText())) {
							dw_dm = "" + ed_dw_dm.getText();
							GetDwData(pagenow_dw);
						}
					}
				}
			}

		});
		// The order of this array sets the spinner indices that initCache maps code_type to.
		String[] list = { "营业执照", "组织机构代码", "社会统一信用代码" };
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, list);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		// 将adapter 添加到spinner中
		ed_dw_spinbxlx.setAdapter(adapter);
		// Clears the shared photo lists on start so photos from an earlier record do not appear.
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		// Default document type, which also turns on the ID-number check in isSave.
		ed_fr_zjlx.setText("居民身份证");

		// TYPE_NULL keeps the soft keyboard from opening, so the action sheet decides how the
		// address is entered; 手动输入 opens the keyboard explicitly.
		ed_dwcj_dz.setInputType(InputType.TYPE_NULL);
		ed_dwcj_dz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From here on, the focus listener below also reacts to the address field.
				isSecond = true;
				new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false)
						.setCanceledOnTouchOutside(false).addSheetItem("地址搜索", SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Tag1 = "1";
										Intent intent = new Intent(context,
												HomeSearch_Activity.class);
										intent.putExtra("dzmcss", "" + ed_dwcj_dz.getText());
										intent.putExtra("flag", "实有单位");
										// Search result comes back as request 101, with address
										// id, district and coordinates.
										startActivityForResult(intent, 101);
									}
								})
						.addSheetItem("附近地址", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Tag1 = "1";
								Intent intent = new Intent(context,
										HomeSearch_fjdz_Activity.class);
								// Nearby-address result comes back as request 110 and is handled
								// the same way as 101.
								startActivityForResult(intent, 110);
							}
						}).addSheetItem("二维码扫描", SheetItemColor.Blue,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Tag1 = "1";
										Intent intent = new Intent();
										intent.setClass(context, CaptureActivity_dz.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										// A scan result carries the address id and district but no
										// coordinates.
										startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
									}
								})
						.addSheetItem("手动输入", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Tag1 = "1";
								InputTools.KeyBoard(ed_dwcj_dz, "open");
							}
						}).show();
			}
		});
		// After the first click, gaining focus shows the same four choices in another order, and
		// losing focus runs the same duplicate check as the name field.
		ed_dwcj_dz.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (isSecond) {
					if (hasFocus) {
						new ActionSheetDialog(context).builder().setTitle("请选择操作")
								.setCancelable(false).setCanceledOnTouchOutside(false)
								.addSheetItem("手动输入", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
												InputTools.KeyBoard(ed_dwcj_dz, "open");
											}
										})
								.addSheetItem("地址搜索", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
												Intent intent = new Intent(context,
														HomeSearch_Activity.class);
												intent.putExtra("dzmcss", "" + ed_dwcj_dz.getText());
												intent.putExtra("flag", "实有单位");
												startActivityForResult(intent, 101);
											}
										})
								.addSheetItem("附近地址", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
												Intent intent = new Intent(context,
														HomeSearch_fjdz_Activity.class);
												startActivityForResult(intent, 110);
											}
										})
								.addSheetItem("二维码扫描", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
												Intent intent = new Intent();
												intent.setClass(context, CaptureActivity_dz.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
											}
										})
								.show();
					} else {
						if (!"".equals(dwdz)) {
							if (!"".equals("" + ed_dw_dm.getText())) {
								dw_dm = "" + ed_dw_dm.getText();
								GetDwData(pagenow_dw);
							}
						}
					}
				}
			}

		});
		// Read-only fields like this one open their picker on both focus and click, because on a
		// touch the first tap only gives focus and a later tap fires the click.
		ed_fr_zjlx.setInputType(InputType.TYPE_NULL);
		ed_fr_zjlx.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, ed_fr_zjlx, "随手采证件类型", 1).show();
				}
			}
		});
		ed_fr_zjlx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, ed_fr_zjlx, "随手采证件类型", 1).show();
			}
		});
		ed_dw_hyxl.setInputType(InputType.TYPE_NULL);
		ed_dw_hyxl.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if ("单位".equals(select)) {
						new Dialog_ZiDian(context, ed_dw_hyxl, "随手采单位类型", 1).show();
					} else {
						new Dialog_ZiDian(context, ed_dw_hyxl, "随手采店铺类型", 1).show();
					}
				}
			}
		});
		ed_dw_hyxl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("单位".equals(select)) {
					new Dialog_ZiDian(context, ed_dw_hyxl, "随手采单位类型", 1).show();
				} else {
					new Dialog_ZiDian(context, ed_dw_hyxl, "随手采店铺类型", 1).show();
				}
			}
		});
		ed_dw_yyzt.setInputType(InputType.TYPE_NULL);
		ed_dw_yyzt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, ed_dw_yyzt, "营业状态", 1).show();
				}
			}
		});
		ed_dw_yyzt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, ed_dw_yyzt, "营业状态", 1).show();
			}
		});
		// The legal-person ID opens the input-method sheet with request code 2, so a card result
		// fills the legal-person name and number.
		ed_fr_zh.setInputType(InputType.TYPE_NULL);
		ed_fr_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Btn_zhenghao(ed_fr_zh, FR_ID_CARD_REQUEST_CODE);
			}
		});
		ed_fr_zh.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					Btn_zhenghao(ed_fr_zh, FR_ID_CARD_REQUEST_CODE);
				} else {
					// On losing focus, a warning appears only when the type is 居民身份证, the number
					// fails validation, and the field is not empty.
					if (ed_fr_zjlx.getText().toString().contains("居民身份证")
							&& !IdCardUtil.isValidatedAllIdcard(ed_fr_zh.getText().toString())
							&& !"".equals("" + ed_fr_zh.getText())) {
						AlertDialog ad = new AlertDialog(context).builder().setTitle("输入错误")
								.setMsg("请输入正确的法人身份证号!").setPositiveButton("确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
						ad.show();
					}
				}
			}
		});
		// Date fields are filled through UserDefinedDialog instead of the keyboard.
		ed_dw_kyrq.setInputType(InputType.TYPE_NULL);
		ed_dw_kyrq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new UserDefinedDialog(context, ed_dw_kyrq).show();
			}
		});
		ed_dw_kyrq.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new UserDefinedDialog(context, ed_dw_kyrq).show();
				}
			}
		});
		ed_dw_qfrq.setInputType(InputType.TYPE_NULL);
		ed_dw_qfrq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				new UserDefinedDialog(context, ed_dw_qfrq).show();
			}
		});
		ed_dw_qfrq.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new UserDefinedDialog(context, ed_dw_qfrq).show();
				}
			}
		});
		// 被委托人证件号码 点击及获得焦点事件
		et_bwr_zh.setInputType(InputType.TYPE_NULL);
		// The entrusted person uses request code 3, so card results fill the et_bwr fields
		// instead.
		et_bwr_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Btn_zhenghao(et_bwr_zh, BWR_ID_CARD_REQUEST_CODE);
			}
		});
		et_bwr_zh.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Btn_zhenghao(et_bwr_zh, BWR_ID_CARD_REQUEST_CODE);
				}
			}
		});
	}

	/**
	 * 选择证号输入方式（手动输入、拍照识别、身份证核验）
	 */
	public void Btn_zhenghao(EditText view, int IDTAG) {
		// IDTAG is passed on as the request code so that the result lands in the matching person's
		// fields; 手动输入 gives the field and root layout to SscCjsrfs_Methods.
		new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false)
				.setCanceledOnTouchOutside(false).addSheetItem("手动输入", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SscCjsrfs_Methods.showSrfs(Synwdwsb_Activity.this, view, layout);
							}
						})
				.addSheetItem("拍照识别", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Tag1 = "1";
						Intent intent = new Intent(context, IDCardActivity.class);
						startActivityForResult(intent, IDTAG);
					}
				}).addSheetItem("身份证核验", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Tag1 = "1";
						SfzhyThreeMethod.showDkfs(Synwdwsb_Activity.this, IDTAG);
					}
				}).show();
	}

	/**
	 * Each reader reports back under FR_ID_CARD_REQUEST_CODE, so its result always fills the
	 * legal-person fields.
	 */
	public void showDkfs() {
		new ActionSheetDialog(context).builder().setTitle("请选择身份核验的读卡方式").setCancelable(false)
				.setCanceledOnTouchOutside(false).addSheetItem("OTG读卡", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context, SfrzActivity_otg.class);
								startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
							}
						})
				.addSheetItem("NFC读卡", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(context, SfrzActivity_nfc.class);
						startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
					}
				}).addSheetItem("蓝牙读卡", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(context, SfrzActivity_bt.class);
						startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
					}
				}).show();
	}

	// 实例化单位插入信息类
	private void insertDate(final boolean isSave) {
		// The progress HUD is shown on the UI thread; the worker thread then reads the form, and
		// the handler dismisses the HUD when it posts a result.
		SVProgressHUD.showWithStatus(context, "数据保存中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Date date = new Date();
				// Gives text such as 2024-01-05 09:30:00, with a 24-hour hour field.
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				strdata2 = df2.format(date);
				queryPage = new AdQueryPage();
				queryPage.clearParams();
				queryPage.setParamsPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/save_unit.jsp");
				// Division and organisation parameters are sent empty from this screen.
				queryPage.addParam("xzjd_id", "", "", "");
				queryPage.addParam("xzjd_idcn", "", "", "");
				queryPage.addParam("quxcun_id", "", "", "");
				queryPage.addParam("quxcun_idcn", "", "", "");
				queryPage.addParam("org_id", "", "", "");
				queryPage.addParam("org_name", "", "", "");
				queryPage.addParam("all_full_addr", "", "", "" + ed_dwcj_dz.getText());
				queryPage.addParam("meta_addr_id", "", "", dwdzid);

				queryPage.addParam("frxm", "", "", "" + ed_fr_xm.getText());
				queryPage.addParam("frzjlx", "", "", "" + ed_fr_zjlx.getText());
				queryPage.addParam("frzh", "", "", "" + ed_fr_zh.getText());
				queryPage.addParam("fr_tel", "", "", "" + ed_fr_lxdh.getText());
				queryPage.addParam("lcfw", "", "", "" + ed_dw_lffw.getText());
				queryPage.addParam("dm", "", "", "" + ed_dw_dm.getText());
				queryPage.addParam("dwmc", "", "", "" + ed_dw_dm.getText());
				// The spinner's current text is sent, which initCache maps back to an index.
				queryPage.addParam("code_type", "", "", "" + ed_dw_spinbxlx.getSelectedItem());
				queryPage.addParam("unit_code", "", "", "" + ed_dw_gszcbh.getText());
				queryPage.addParam("md_tel", "", "", "" + ed_dw_mddh.getText());
				queryPage.addParam("lyxl", "", "", "" + ed_dw_hyxl.getText());
				queryPage.addParam("lxmc", "", "", "" + dw_hyxlmc.getText());
				queryPage.addParam("yyzt", "", "", "" + ed_dw_yyzt.getText());
				queryPage.addParam("kyrq", "", "", "" + ed_dw_kyrq.getText());
				queryPage.addParam("cyrs", "", "", "" + ed_dw_kyrs.getText());
				queryPage.addParam("xkzh", "", "", "" + ed_dw_xkzh.getText());
				queryPage.addParam("xkz_qfdw", "", "", "" + ed_dw_qfdw.getText());
				queryPage.addParam("xkz_qfrq", "", "", "" + ed_dw_qfrq.getText());
				queryPage.addParam("bz", "", "", "" + ed_dw_bz.getText());
				queryPage.addParam("qu_id", "", "", qu_id);
				queryPage.addParam("qu", "", "", qu);
				queryPage.addParam("ly", "", "", "dzsb_android");
				queryPage.addParam("mapx_gd", "", "", xlatitude);
				queryPage.addParam("mapy_gd", "", "", ylongitude);
				// Collector name, number, unit, device id and position come from Constant, not
				// from the form.
				queryPage.addParam("cjr", "", "", Constant.name);
				queryPage.addParam("cjrbh", "", "", Constant.npolice_id);
				queryPage.addParam("cjsj", "", "", strdata2);
				queryPage.addParam("cjdw", "", "", Constant.sunit_code);
				queryPage.addParam("cjsbid", "", "", Constant.IMEI);
				queryPage.addParam("cjzb_x", "", "", "" + Constant.lat);
				queryPage.addParam("cjzb_y", "", "", "" + Constant.lng);

				queryPage.addParam("bwrsfzh", "", "", "" + et_bwr_zh.getText());
				queryPage.addParam("bwrxm", "", "", "" + et_bwr_xm.getText());
				queryPage.addParam("bwrlxfs", "", "", "" + et_bwr_lxdh.getText());

				queryPage.addParam("select", "", "", select);
				// Photo i goes under column file(i+1); three photos give file1, file2 and file3,
				// the keys initCache reads back.
				if (ABimp.drr.size() > 0) {
					for (int i = 0; i < ABimp.drr.size(); i++) {
						String base64bitmap = "" + ABimp.drr.get(i);
						int p = i + 1;
						String cloumname = "file" + p;
						queryPage.addFileParam(cloumname, base64bitmap);
						queryPage.addUpFileParam(cloumname, base64bitmap);
					}
				}
				queryPage.addParam("procmode", "", "", "PMINSERT");
				System.out.println("实有单位连接请求串：" + queryPage.getParamsPostJsonData());
				// Both the upload and the cache path need a connection; without one, message 3 is
				// sent and no draft is written.
				if (DeviceUtil.isNetworkConnected(context)) {
					if (isSave) {
						// Blocking post on this worker thread; the result code then goes to the
						// handler for the main thread.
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
					mhandler.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}

	/**
	 * Builds a new adapter each time, so onResume, initCache and the continue-collecting action
	 * all show the current ABimp lists.
	 */
	private void gvIndoorInit() {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		new SelectPhoto_Dialog(context, gvIndoor);

	}

	// 实例化单位获取信息类
	public void GetDwData(final int pagenow) {
		// Queries units by typed name, address id and collector on a worker thread, 15 rows per
		// page, and passes the outcome to handler case 7 or 3.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call replaces the previous query bean, so case 7 always reads the latest
				// query.
				if (mQueryBean_dw != null) {
					mQueryBean_dw = null;
				}
				mQueryBean_dw = new QueryPage();
				mQueryBean_dw.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/unit_list_v2.jsp");
				mQueryBean_dw.currPageIndex = pagenow;
				mQueryBean_dw.pageSize = 15;
				// 请求字段
				mQueryBean_dw.addSearchField("sdw_bh", "", "", "");
				mQueryBean_dw.addSearchField("sunit_name", "", "", "" + ed_dw_dm.getText());
				mQueryBean_dw.addSearchField("meta_addr_id", "", "", dwdzid);
				mQueryBean_dw.addSearchField("npolice_id", "", "", Constant.npolice_id);
				System.out.println("meta_addr_id:" + dwdzid);
				// Success only means the request went through; case 7 then checks whether any rows
				// came back.
				if (mQueryBean_dw.getDataByPost()) {
					Message msg = new Message();
					msg.what = 7;
					mhandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = "接口连接异常，请检查网络！";
					mhandler.sendMessage(msg);
				}
			}
		});
		thread.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are read here; the Tag1 handling below runs for every result,
		// cancelled ones included.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if (data != null) {
					// Replaces the address id, address and district, then posts the scroll-to-top
					// message after 150 ms whether or not data arrived.
					dwdzid = data.getStringExtra("meta_addr_id");
					dwdz = data.getStringExtra("all_full_addr");
					qu_id = data.getStringExtra("qu_id");
					qu = data.getStringExtra("qu");
					ed_dwcj_dz.setText(dwdz);
					System.out.println("地址：" + data.getStringExtra("all_full_addr") + "/"
							+ data.getStringExtra("meta_addr_id"));
				} else {
					ToastUtil.showLong("无识别数据！");
				}
				mhandler.sendEmptyMessageDelayed(4, 150); // 毫秒;
				break;
			case GET_CACHEID_CODE:
				// Reloads the form only for a non-empty draft id.
				cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
				if (StringUtil.isNotEmpty(cacheid)) {
					initCache(cacheid);
				}
				break;
			// Fills only the legal person's name and ID number from the card reader's extras.
			case FR_ID_CARD_REQUEST_CODE:
				String sfzh = data.getStringExtra("sfzh");
				String xingming = data.getStringExtra("xingming");
				ed_fr_xm.setText(xingming);
				data.getStringExtra("xingbie");
				data.getStringExtra("minzu");
				data.getStringExtra("csrq");
				data.getStringExtra("zhuzhi");
				data.getStringExtra("qfjg");
				data.getStringExtra("yxqx");
				ed_fr_zh.setText(sfzh);
				break;
			case BWR_ID_CARD_REQUEST_CODE:
				String xingming2 = data.getStringExtra("xingming");
				et_bwr_xm.setText(xingming2);
				String sfzh2 = data.getStringExtra("sfzh");
				et_bwr_zh.setText(sfzh2);
				break;
			case I_TAKE_PICTURE:
				// With 20 photos already stored, the new shot is refused and only a toast is
				// shown.
				if (ABimp.drr.size() < 20) {
					try {
						Bitmap bitmap = ABimp.revitionImageSize2(new File(
								Environment.getExternalStorageDirectory() + "/temp.jpg").getAbsolutePath());
						if (bitmap != null) {
							// The bitmap is watermarked and then saved under FileUtils.SDPATH. Its
							// path and bitmap are added to drr and bmp at the same position.
							WatermarkBitmap.addWaterMarkBitmap(bitmap);
							imgName = System.currentTimeMillis() + ".jpg";
							String filepath = FileUtils.SDPATH + imgName;
							FileUtils.saveBitmap(bitmap, "" + imgName);
							ABimp.drr.add(filepath);
							ABimp.bmp.add(bitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showShort(context, "照片保存失败！");
					}
					// Scrolls to the bottom 150 ms later, even when saving the photo failed.
					mhandler.sendEmptyMessageDelayed(6, 150); // 毫秒;
				} else {
					ToastUtil.showShort(context, "最多采集20张照片！");
				}
				break;
			// Nearby-address and address-search results are handled the same way: address, id,
			// district and both coordinates are replaced.
			case 110:
				dwdz = data.getStringExtra("all_full_addr");
				dwdzid = data.getStringExtra("meta_addr_id");
				qu_id = data.getStringExtra("qu_id");
				qu = data.getStringExtra("qu");
				xlatitude = data.getStringExtra("lat");
				ylongitude = data.getStringExtra("log");
				ed_dw_xlocation.setText(xlatitude);
				ed_dw_ylocation.setText(ylongitude);
				ed_dwcj_dz.setText(dwdz);
				break;
			case 101:
				dwdz = data.getStringExtra("all_full_addr");
				dwdzid = data.getStringExtra("meta_addr_id");
				qu_id = data.getStringExtra("qu_id");
				qu = data.getStringExtra("qu");
				xlatitude = data.getStringExtra("lat");
				ylongitude = data.getStringExtra("log");
				ed_dw_xlocation.setText(xlatitude);
				ed_dw_ylocation.setText(ylongitude);
				ed_dwcj_dz.setText(dwdz);
				break;
			// The map screen returns only coordinates; the address fields stay as they were.
			case 102:
				// 地图标注返回坐标
				System.out.println(data.getStringExtra("latitude"));
				System.out.println(data.getStringExtra("longitude"));
				xlatitude = data.getStringExtra("latitude");
				ylongitude = data.getStringExtra("longitude");
				ed_dw_xlocation.setText(xlatitude);
				ed_dw_ylocation.setText(ylongitude);
				break;
			default:
				break;
			}
		}
		// Results from activities this screen launched itself only reset the flag. Any other
		// result, such as the camera, also scrolls the form to the bottom after 150 ms.
		if ("1".equals(Tag1)) {
			Tag1 = "0";
		} else {
			mhandler.sendEmptyMessageDelayed(6, 150); // 毫秒;
			Tag1 = "0";
		}
	}

	/**
	 * Rebuilds the photo grid on each return to the screen, so photos added while away are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		gvIndoorInit();
	}

	@Override
	public void onBackPressed() {
		// While keyBoardUitl is set, Back only dismisses its popup instead of leaving the screen.
		if (keyBoardUitl != null) {
			keyBoardUitl.popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}
}
