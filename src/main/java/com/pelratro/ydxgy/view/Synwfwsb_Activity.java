/*
 * Collects one house record and either uploads it or caches it on the device. The address comes
 * from a search, nearby-address, QR-scan or map screen started for a result, and returns through
 * onActivityResult. Owner, manager and renter identity, dictionary-coded house attributes, rental
 * details, coordinates and photos are gathered in the form. isSave validates the form, then
 * insertDate builds an AdQueryPage on a worker thread, and mhandler reacts on the main thread by
 * message code: 1 and 2 for upload result, 3 for no network, 7 for an existing record at the
 * address, 8 for caching. Photo paths and bitmaps live in the static lists ABimp.drr and
 * ABimp.bmp, and the SQLite cache lives in the static MySQLiteHelper.sqLiteHelper set in onCreate.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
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
import com.rensatia.utils.LogUtil;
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
import com.pelratro.ydxgy.utils.CallBack;
import com.pelratro.ydxgy.utils.Dialog_ZiDian;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 实有房屋信息采集上报
 *
 */
public class Synwfwsb_Activity extends BaseActivity {



	/**
	 * Request codes for startActivityForResult, routed by onActivityResult; the literal codes 101,
	 * 102, 107, 108 and 110 are used alongside these.
	 */
	private static final int I_TAKE_PICTURE = 0;// 拍照
	private static final int SCANNIN_GREQUEST_CODE = 1;// 地址扫描
	/**
	 * Codes 2 to 4 are also passed as IDTAG to Btn_zhenghao, so an ID card result fills owner,
	 * manager or renter depending on which field opened it.
	 */
	private static final int FZ_ID_CARD_REQUEST_CODE = 2;// 身份证照片识别
	private static final int GLY_ID_CARD_REQUEST_CODE = 3;// 身份证照片识别
	private static final int CZR_ID_CARD_REQUEST_CODE = 4;// 身份证照片识别
	private static final int GET_CACHEID_CODE = 6;// 获取缓存id

	/**
	 * Set to this in onCreate and used for every dialog, toast and intent on this screen.
	 */
	private Context context;

	@ViewInject(R.id.fw_layout)
	LinearLayout layout;
	/** 选择图片 */
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	/** 拍照保存的图片文件名 */
	private String imgName = "";
	/** 图片横向滚动视图 */
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;

	/**
	 * Recreated by gvIndoorInit on every call, including each onResume, so it always reflects the
	 * current ABimp lists.
	 */
	private SelectAGridAdapter mSelectAGridAdapter;
	/**
	 * onBackPressed dismisses this object's popup window when the field is non-null; otherwise
	 * back behaves normally.
	 */
	private KeyBoardUitl keyBoardUitl;

	@ViewInject(R.id.btn_save)
	Button ed_btn_save;
	@ViewInject(R.id.ed_scrollow)
	ScrollView ed_scrollow; 
	

	@ViewInject(R.id.fz_lxdh)
	EditText ed_fz_lxdh;// 房主联系电话
	@ViewInject(R.id.fwcj_dz)
	EditTextClearAll ed_fwcj_dz;// 房屋采集地址
	
	/**
	 * Id of the cached record now loaded, or empty for a new record; set from the cache list
	 * screen, cleared after a successful upload deletes that cache row, and reset when the user
	 * starts a fresh record.
	 */
	private String cacheid="";

	@ViewInject(R.id.fw_xlocation)
	EditText ed_fw_xlocation;// 房屋X坐标
	@ViewInject(R.id.fw_ylocation)
	EditText ed_fw_ylocation;// 房屋Y坐标
	@ViewInject(R.id.fw_czjs)
	EditText fw_czjs;// 出租间数
	@ViewInject(R.id.fw_czmj)
	EditText fw_czmj;// 出租面积
	@ViewInject(R.id.fz_xm)
	EditText ed_fz_xm;// 房主姓名
	@ViewInject(R.id.fz_zh)
	EditTextClearAll ed_fz_zh;// 房主证号
	@ViewInject(R.id.fz_zjlx)
	EditText ed_fz_zjlx;// 房主证件类型
	@ViewInject(R.id.tv_czjs)
	LinearLayout tv_czjs;
	@ViewInject(R.id.tv_czmj)
	LinearLayout tv_czmj;

	@ViewInject(R.id.gly_xm)
	EditText ed_gly_xm;// 管理员姓名
	@ViewInject(R.id.gly_zh)
	EditTextClearAll ed_gly_zh;// 管理员证号
	@ViewInject(R.id.gly_zjlx)
	EditText ed_gly_zjlx;// 管理员证件类型
	@ViewInject(R.id.gly_lxdh)
	EditText ed_gly_lxdh;// 管理员联系电话

	@ViewInject(R.id.czr_xm)
	EditText ed_czr_xm;//出租人姓名
	@ViewInject(R.id.czr_zh)
	EditTextClearAll ed_czr_zh;//出租人证号
	@ViewInject(R.id.czr_lxdh)
	EditText ed_czr_lxdh;//出租人联系电话


	@ViewInject(R.id.fw_fwjg)
	EditText ed_fw_fwjg;// 房屋结构
	@ViewInject(R.id.fw_fwlb)
	EditText ed_fw_fwlb;// 房屋类别
	@ViewInject(R.id.fw_fwxz)
	EditText ed_fw_fwxz;// 房屋现状
	@ViewInject(R.id.fw_fwyt)
	EditText ed_fw_fwyt;// 房屋用途
	@ViewInject(R.id.fw_fwxz1)
	EditText ed_fw_fwxz1;// 房屋性质
	@ViewInject(R.id.fw_sfcz)
	RadioGroup ed_fw_sfcz;// 是否出租
	@ViewInject(R.id.fw_sfcz1)
	RadioButton ed_fw_sfcz1;
	@ViewInject(R.id.fw_sfcz2)
	RadioButton ed_fw_sfcz2;
	@ViewInject(R.id.fw_bz)
	EditText ed_fw_bz;// 备注

	@ViewInject(R.id.tv_title)
	TextView ed_tv_title;//title

	@ViewInject(R.id.get_dwfr)
	TextView get_dwfr;
	@ViewInject(R.id.get_dwfr2)
	TextView get_dwfr2;

	/**
	 * Dictionary codes behind the displayed category, nature and use texts; they are sent as
	 * fw_leibie, fw_xingzhi and fwyt while the display texts go as fwlb123, fwxz123 and fwyt123.
	 */
	private String fwlbcode;// 房屋类别代码
	private String fwxzcode;// 房屋性质代码
	private String fwytcode;// 房屋用途代码

	private AdQueryPage queryPage;
	
	/**
	 * Overwritten with the current time in insertDate, so a time loaded from cache is replaced
	 * whenever the record is saved again.
	 */
	private String strdata2;// 当前时间

	/**
	 * Sent as sfczw and compared with "是" in initCache to restore the rental radio buttons.
	 */
	private String sfczTag = "否";// 是，否
	// 是否已点击过地址输入框
	private Boolean isSecond = false;

	/**
	 * Set to "1" just before this screen launches a child activity; onActivityResult resets it to
	 * "0" and, only when it was not "1", scrolls to the bottom, for example after returning from
	 * the camera.
	 */
	private String Tag1 = "0";

	/**
	 * True while the rented radio is checked; isSave then requires rental room count and area.
	 */
	private Boolean flag = false;
	// 房屋类别是否需校验房主信息
	private Boolean fwlbflag=true;
	
	

	/**
	 * Default ID type codes matching the default label "居民身份证"; both are restored together when
	 * the form is reset after caching.
	 */
	private String gly_zjcode="10";
	private String fz_zjcode="10";

	/**
	 * Selected address id and text, plus map coordinates kept as strings; an empty address id
	 * blocks upload but not caching.
	 */
	String fwdzid = "";// 地址id
	String fwdz = "";// 地址
	String xlatitude = "";
	String ylongitude = "";

	/**
	 * Bound through xUtils to the listed view ids; back closes the screen and the rest start child
	 * screens or saving.
	 */
	@OnClick({ R.id.btn_save, R.id.btn_back, R.id.fw_btnbz,R.id.btn_cache,R.id.right_img,R.id.get_dwfr,R.id.get_dwfr2})
	public void myClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:// 采集缓存
			// The cache list screen is filtered to "房屋采集" entries and returns a cacheid under
			// GET_CACHEID_CODE.
			Intent cacheintent = new Intent(context, SscHclblist_Activity.class);
			cacheintent.putExtra("search_flag", "房屋采集");
			startActivityForResult(cacheintent, GET_CACHEID_CODE);
			break;
		case R.id.btn_cache://保存缓存
			isSave(false);
			break;
		case R.id.btn_save://上报
			// Upload requires an address id from a lookup; manual address entry clears fwdzid, so
			// such records can only be cached.
			if(!"".equals(fwdzid)){
				isSave(true);
			}else{
				SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
			}
			break;
		case R.id.fw_btnbz:

			// Marks the map result as launched from here so onActivityResult skips the scroll to
			// the bottom.
			Tag1 = "1";
			Intent intent_map = new Intent(context, Map_Activity.class);
			intent_map.putExtra("isLable","isLable");
			// Passes existing coordinates only when both are set, so the map can open at the
			// previously marked point.
			if(!"".equals(xlatitude)&&!"".equals(ylongitude)){
				intent_map.putExtra("latitude", xlatitude);
				intent_map.putExtra("longitude", ylongitude);
			}
			startActivityForResult(intent_map, 102);

			break;
		// Both legal-person lookups return the same extras; request code 107 copies them into the
		// owner fields and 108 into the manager fields.
		case R.id.get_dwfr:// 引用单位法人信息为房主
			Intent intent_dwfr = new Intent(context, HomeSearch_dwfrinfo.class);
			intent_dwfr.putExtra("titlename", "请输入单位名称");
			startActivityForResult(intent_dwfr, 107);
			break;
		case R.id.get_dwfr2:// 引用单位法人信息为管理员
			Intent intent_dwfr2 = new Intent(context, HomeSearch_dwfrinfo.class);
			intent_dwfr2.putExtra("titlename", "请输入单位名称");
			startActivityForResult(intent_dwfr2, 108);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the form in a fixed order and stops at the first failure with a message; tag true
	 * uploads, false caches, and both paths pass the same checks before insertDate.
	 */
	private void isSave(boolean tag){
		if (StringUtil.isEmpty(ed_fwcj_dz.getText() + "")) {
			SVProgressHUD.showInfoWithStatus(context, "请输入房屋地址");
		} else  if (StringUtil.isEmpty(ed_fw_fwlb.getText() + "")) {
			SVProgressHUD.showInfoWithStatus(context, "请选择房屋类别");
		} else if (StringUtil.isEmpty(ed_fw_fwxz1.getText() + "")) {
			SVProgressHUD.showInfoWithStatus(context, "请选择房屋性质");
		} else if (StringUtil.isEmpty(ed_fw_fwyt.getText() + "")) {
			SVProgressHUD.showInfoWithStatus(context, "请选择房屋用途");
		} else {
			// 出租时需填写出租间数和出租面积
			if (flag) {
				if (StringUtil.isEmpty(fw_czjs.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入出租间数");
					return;
				} else if (StringUtil.isEmpty(fw_czmj.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入出租面积");
					return;
				}
			}
			// 房屋类别不为80、81时校验房主和管理员信息
			if(fwlbflag){
				/** 房主和管理员信息不能全部为空 */
				if (StringUtil.isEmpty(ed_fz_xm.getText() + "")
						& StringUtil.isEmpty(ed_fz_zh.getText() + "")
						& StringUtil.isEmpty(ed_fz_lxdh.getText() + "")
						&StringUtil.isEmpty(ed_gly_xm.getText() + "")
						& StringUtil.isEmpty(ed_gly_zh.getText() + "")
						& StringUtil.isEmpty(ed_gly_lxdh.getText() + "")) {
						SVProgressHUD.showInfoWithStatus(context, "请输入房主或管理员信息");
						return;
				}
				//房主信息填写一项时，其余项不能为空
				if(StringUtil.isNotEmpty(ed_fz_zh.getText() + "")){
					if(StringUtil.isEmpty(ed_fz_xm.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主姓名");
						return;
					}else if(StringUtil.isEmpty(ed_fz_lxdh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主联系电话");
						return;
					}
				}
				if(StringUtil.isNotEmpty(ed_fz_xm.getText() + "")){
					if(StringUtil.isEmpty(ed_fz_zh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主证号");
						return;
					}else if(StringUtil.isEmpty(ed_fz_lxdh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主联系电话");
						return;
					}
				}
				if(StringUtil.isNotEmpty(ed_fz_lxdh.getText() + "")){
					if(StringUtil.isEmpty(ed_fz_zh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主证号");
						return;
					}else if(StringUtil.isEmpty(ed_fz_xm.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入房主姓名");
						return;
					}
				}
				//管理员信息填写一项时，其余项不能为空
				if(StringUtil.isNotEmpty(ed_gly_zh.getText() + "")){
					if(StringUtil.isEmpty(ed_gly_xm.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员姓名");
						return;
					}else if(StringUtil.isEmpty(ed_gly_lxdh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员联系电话");
						return;
					}
				}
				if(StringUtil.isNotEmpty(ed_gly_xm.getText() + "")){
					if(StringUtil.isEmpty(ed_gly_zh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员证号");
						return;
					}else if(StringUtil.isEmpty(ed_gly_lxdh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员联系电话");
						return;
					}
				}
				if(StringUtil.isNotEmpty(ed_gly_lxdh.getText() + "")){
					if(StringUtil.isEmpty(ed_gly_zh.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员证号");
						return;
					}else if(StringUtil.isEmpty(ed_gly_xm.getText() + "")){
						SVProgressHUD.showInfoWithStatus(context, "请输入管理员姓名");
						return;
					}
				}
				//证件类型为居民身份证时校验房主证件号
				if (ed_fz_zjlx.getText().toString().contains("居民身份证")&& !IdCardUtil.isValidatedAllIdcard(ed_fz_zh.getText().toString())&&!"".equals(ed_fz_zh.getText()+"")) {
					SVProgressHUD.showInfoWithStatus(context, "请输入房主正确的证件号");
					return;
				}
				//证件类型为居民身份证时校验管理员证件号
				if (ed_gly_zjlx.getText().toString().contains("居民身份证")&& !IdCardUtil.isValidatedAllIdcard(ed_gly_zh.getText().toString())&&!"".equals(ed_gly_zh.getText()+"")) {
					SVProgressHUD.showInfoWithStatus(context, "请输入管理人正确的证件号");
					return;
				}
				// Phones are limited to 18 characters; no digit format is checked, and the renter
				// phone is checked only inside this fwlbflag block.
				if (ed_fz_lxdh.getText().toString().length() > 18) {
					SVProgressHUD.showInfoWithStatus(context, "请输入正确的房主联系电话");
					return;
				}
				if (ed_gly_lxdh.getText().toString().length() > 18) {
					SVProgressHUD.showInfoWithStatus(context, "请输入正确的管理员联系电话");
					return;
				}
				if (ed_czr_lxdh.getText().toString().length() > 18) {
					SVProgressHUD.showInfoWithStatus(context, "请输入正确的承租人联系电话");
					return;
				}
				
			}
			
			// Reached only after every applicable check passes; the boolean decides upload or
			// cache inside the worker thread.
			insertDate(tag);
		}
	}

	/**
	 * Views are injected before init reads them, and the address extras are read before init
	 * because init shows the address and runs the duplicate lookup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synwfwsb);
		context = this;
		ViewUtils.inject(this);

		setSwipeBackEnable(false);
		fwdz = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
		fwdzid = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		/** 初始化控件 */
		init();
		//高德地图X，Y坐标
		xlatitude=StringUtil.noNull(getIntent().getStringExtra("latitude"));
		ylongitude=StringUtil.noNull(getIntent().getStringExtra("longitude"));
		if(StringUtil.isNotEmpty(xlatitude)&&StringUtil.isNotEmpty(ylongitude)){
			ed_fw_xlocation.setText(xlatitude);
			ed_fw_ylocation.setText(ylongitude);
		}

		// Opens the cache database "sjhc" at version 1 into the static field used by initCache and
		// by handler case 8.
		MySQLiteHelper.sqLiteHelper=new MySQLiteHelper(context,"sjhc",null,1);
	}

	//载入以前缓存的数据
	public void initCache(String cacheid){
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ArrayList<Map<String,Object>> mapLists=MySQLiteHelper.sqLiteHelper.getLastInstance("房屋采集",cacheid);
		ArrayList<Map<String,Object>> fileLists=MySQLiteHelper.sqLiteHelper.getFileLastInstance("房屋采集",cacheid);
		if(mapLists.size()>0){
			Map<String, Object> map = mapLists.get(0);
			fwdzid = StringUtil.noNull(map.get("meta_addr_id"));
			fwdz = StringUtil.noNull(map.get("all_full_addr"));
			ed_fwcj_dz.setText(fwdz);
			String fz_name = StringUtil.noNull(map.get("fz_name"));
			ed_fz_xm.setText(fz_name);
			String fz_zjlx = StringUtil.noNull(map.get("fz_zjlx"));
			ed_fz_zjlx.setText(fz_zjlx);
			String fz_zjhm = StringUtil.noNull(map.get("fz_zjhm"));
			ed_fz_zh.setText(fz_zjhm);
			String fz_tel = StringUtil.noNull(map.get("fz_tel"));
			ed_fz_lxdh.setText(fz_tel);
			String gly_name = StringUtil.noNull(map.get("gly_name"));
			ed_gly_xm.setText(gly_name);
			String gly_zjlx = StringUtil.noNull(map.get("gly_zjlx"));
			ed_gly_zjlx.setText(gly_zjlx);
			fz_zjcode=StringUtil.noNull(map.get("fz_zjcode"));
			gly_zjcode=StringUtil.noNull(map.get("gly_zjcode"));
			String gly_zjhm = StringUtil.noNull(map.get("gly_zjhm"));
			ed_gly_zh.setText(gly_zjhm);
			String gly_tel = StringUtil.noNull(map.get("gly_tel"));
			ed_gly_lxdh.setText(gly_tel);
			String czr_name = StringUtil.noNull(map.get("czr_name"));
			ed_czr_xm.setText(czr_name);
			String czr_zjhm = StringUtil.noNull(map.get("czr_zjhm"));
			ed_czr_zh.setText(czr_zjhm);
			String czr_tel = StringUtil.noNull(map.get("czr_tel"));
			ed_czr_lxdh.setText(czr_tel);
			String fwjg = StringUtil.noNull(map.get("fwjg"));
			ed_fw_fwjg.setText(fwjg);
			String fw_leibie = StringUtil.noNull(map.get("fw_leibie"));
			fwlbcode=fw_leibie;
			// Recomputes the category rule from the stored code so validation matches what the
			// dictionary callback would have set.
			if("80".equals(fwlbcode)||"81".equals(fwlbcode)){
				fwlbflag=false;
			}else{
				fwlbflag=true;
			}
			String fw_xingzhi = StringUtil.noNull(map.get("fw_xingzhi"));
			fwxzcode=fw_xingzhi;
			String fwyt = StringUtil.noNull(map.get("fwyt"));
			fwytcode=fwyt;
			String fwlb = StringUtil.noNull(map.get("fwlb123"));
			ed_fw_fwlb.setText(fwlb);
			String fwxz1 = StringUtil.noNull(map.get("fwxz123"));
			ed_fw_fwxz1.setText(fwxz1);
			String fwyt1 = StringUtil.noNull(map.get("fwyt123"));
			ed_fw_fwyt.setText(fwyt1);
			String fwxz = StringUtil.noNull(map.get("fwxz"));
			ed_fw_fwxz.setText(fwxz);
			String sfczw = StringUtil.noNull(map.get("sfczw"));
			sfczTag=sfczw;
			// Checking a radio fires the listener set in init, which updates flag and the rental
			// fields; the counts are set after setChecked because checking "否" clears them.
			if("是".equals(sfczTag)){
				ed_fw_sfcz1.setChecked(true);
				tv_czjs.setVisibility(View.VISIBLE);
				tv_czmj.setVisibility(View.VISIBLE);
				String czjs = StringUtil.noNull(map.get("czjs"));
				String czmj = StringUtil.noNull(map.get("czmj"));
				fw_czjs.setText(czjs);
				fw_czmj.setText(czmj);
			}else{
				ed_fw_sfcz2.setChecked(true);
				tv_czjs.setVisibility(View.GONE);
				tv_czmj.setVisibility(View.GONE);
			}
			String bz = StringUtil.noNull(map.get("bz"));
			ed_fw_bz.setText(bz);

			String mapx_gd = StringUtil.noNull(map.get("mapx_gd"));
			xlatitude=mapx_gd;
			String mapy_gd = StringUtil.noNull(map.get("mapy_gd"));
			ylongitude=mapy_gd;
			ed_fw_xlocation.setText(xlatitude);
			ed_fw_ylocation.setText(ylongitude);

			String cjsj = StringUtil.noNull(map.get("cjsj"));
			strdata2=cjsj;

			// Photo columns are read as file1 up to fileN, where N is the size of the file map;
			// empty paths are skipped and an IOException drops only that photo. For example file1
			// and file2 set and file3 empty load two photos.
			if(fileLists.size()>0){
				Map<String, Object> fileMap = fileLists.get(0);
				String cloumname;
				for (int j = 0; j < fileMap.size(); j++) {
					cloumname="file"+(j+1);
					String filePath = StringUtil.noNull(fileMap.get(cloumname));
					File temp = new File(filePath);
					try {
						if(StringUtil.isNotEmpty(filePath)){
							Bitmap bitmap = ABimp.revitionImageSize2(temp.getAbsolutePath());
							// Path and bitmap are appended together so the two static lists keep
							// matching indexes.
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
	 * Result of the latest GetFwData lookup; handler case 7 reads its dataList.
	 */
	QueryPage mQueryBean_fw; // 定义对象实体
	/**
	 * Shows a progress HUD, then builds the request on a worker thread into the queryPage field,
	 * which handler case 8 also stores in the cache.
	 */
	private void insertDate(final boolean isSave) {
		SVProgressHUD.showWithStatus(context, "数据保存中...");

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The collection time is stamped at save time in "yyyy-MM-dd HH:mm:ss" format and
				// sent as cjsj.
				Date date = new Date();
				// 格式化时间
				SimpleDateFormat df2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// 格式化当前系统日期
				strdata2 = df2.format(date);

				queryPage = new AdQueryPage();
				queryPage.clearParams();
				// Posts to the house save endpoint; the first six parameters are sent with empty
				// values.
				queryPage.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/save_house.jsp");

				queryPage.addParam("xzjd_id", "", "", "");
				queryPage.addParam("xzjd_idcn", "", "", "");
				queryPage.addParam("quxcun_id", "", "", "");
				queryPage.addParam("quxcun_idcn", "", "", "");
				queryPage.addParam("org_id", "", "", "");
				queryPage.addParam("org_name", "", "", "");
				queryPage.addParam("all_full_addr", "", "", ed_fwcj_dz.getText() + "");
				queryPage.addParam("meta_addr_id", "", "", fwdzid);
				queryPage.addParam("fz_name", "", "", ed_fz_xm.getText() + "");

				// When the owner ID number is blank, type and type code are sent empty so the
				// default "居民身份证" label is not stored without a number; the manager block below
				// does the same.
				if("".equals(ed_fz_zh.getText()+"")){
					queryPage.addParam("fz_zjlx", "", "", "");
					queryPage.addParam("fz_zjcode", "", "", "");
				}else{
					queryPage.addParam("fz_zjlx", "", "", ed_fz_zjlx.getText() + "");
					queryPage.addParam("fz_zjcode", "", "", fz_zjcode);
				}
				queryPage.addParam("fz_zjhm", "", "", ed_fz_zh.getText() + "");
				queryPage.addParam("fz_tel", "", "", ed_fz_lxdh.getText() + "");
				
				queryPage.addParam("gly_name", "", "", ed_gly_xm.getText() + "");
				if("".equals(ed_gly_zh.getText()+"")){
					queryPage.addParam("gly_zjlx", "", "", "");
					queryPage.addParam("gly_zjcode", "", "", "");
				}else{
					queryPage.addParam("gly_zjlx", "", "", ed_gly_zjlx.getText() + "");
					queryPage.addParam("gly_zjcode", "", "", gly_zjcode);
				}
				queryPage.addParam("gly_zjhm", "", "", ed_gly_zh.getText() + "");
				queryPage.addParam("gly_tel", "", "", ed_gly_lxdh.getText() + "");
				queryPage.addParam("czr_name", "", "", ed_czr_xm.getText() + "");//出租人
				queryPage.addParam("czr_zjhm", "", "", ed_czr_zh.getText() + "");
				queryPage.addParam("czr_tel", "", "", ed_czr_lxdh.getText() + "");
				queryPage.addParam("fwjg", "", "", ed_fw_fwjg.getText() + "");
				queryPage.addParam("fwlb123", "", "", ed_fw_fwlb.getText() + "");
				queryPage.addParam("fwxz123", "", "", ed_fw_fwxz1.getText() + "");
				queryPage.addParam("fwyt123", "", "", ed_fw_fwyt.getText() + "");
				queryPage.addParam("fw_leibie", "", "", fwlbcode + "");
				queryPage.addParam("fw_xingzhi", "", "", fwxzcode + "");
				queryPage.addParam("fwyt", "", "", fwytcode + "");
				queryPage.addParam("fwxz", "", "", ed_fw_fwxz.getText() + "");
				queryPage.addParam("sfczw", "", "", sfczTag);
				queryPage.addParam("bz", "", "", ed_fw_bz.getText() + "");
				queryPage.addParam("mapx_gd", "", "", xlatitude);
				queryPage.addParam("mapy_gd", "", "", ylongitude);
				queryPage.addParam("czjs", "", "",fw_czjs.getText() + "");//出租间数
				queryPage.addParam("czmj", "", "",fw_czmj.getText() + "");//出租面积
				// Collector name, id, unit, device id, current coordinates and district come from
				// the global Constant values, not from the form.
				queryPage.addParam("cjr", "", "", Constant.name);// 采集人
				queryPage.addParam("cjrbh", "", "", Constant.npolice_id);// 采集人id
				queryPage.addParam("cjsj", "", "", strdata2);// 采集时间
				queryPage.addParam("cjdw", "", "", Constant.sunit_code);// 采集单位
				queryPage.addParam("cjsbid", "", "", Constant.IMEI);
				queryPage.addParam("cjzb_x", "", "", Constant.lat + "");// X坐标
				queryPage.addParam("cjzb_y", "", "", Constant.lng + "");// Y坐标

				queryPage.addParam("qu_id", "", "", Constant.qu_id);
				queryPage.addParam("qu", "", "", Constant.qu_name);

				queryPage.addParam("ly", "", "", "android");
				String base64bitmap="";
				String cloumname="";
				// Each photo path in drr order becomes parameter file1, file2 and so on and is
				// registered with both file calls; two photos give file1 and file2, the same names
				// initCache reads back.
				for (int i = 0; i < ABimp.drr.size(); i++) {
					base64bitmap=ABimp.drr.get(i)+"";
					cloumname="file"+(i+1);

					queryPage.addFileParam(cloumname,
									base64bitmap);
					queryPage.addUpFileParam(cloumname,
							base64bitmap);
				}

				System.out.println("queryPage.code :"+queryPage.code);
				System.out.println("queryPage.des :"+queryPage.des);
				// procmode PMINSERT is added after all field and file parameters, just before the
				// request is logged and sent.
				queryPage.addParam("procmode","","","PMINSERT");
				LogUtil.info("实有房屋连接请求串："+queryPage.getParamsPostJsonData());
				// Online upload sends 1 on success or 2 on failure, offline upload sends 3, and a
				// cache request sends 8 whether or not the network is up.
				if (DeviceUtil.isNetworkConnected(context)) {
					if(isSave){
						if(queryPage.sendParamsByPost()) {
							mhandler.sendEmptyMessage(1);
						} else{
							mhandler.sendEmptyMessage(2);
						}
					}else{
						Message msg=new Message();
						msg.what = 8;
						mhandler.sendMessage(msg);
					}
				} else {
					if(!isSave) {
						Message msg=new Message();
						msg.what = 8;
						mhandler.sendMessage(msg);
					}else{
						mhandler.sendEmptyMessage(3);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Runs on the main thread and dismisses the progress HUD for every message, including the
	 * scroll messages 4 and 6.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			// Any row found at the selected address means it was already collected; "继续采集" only
			// closes the dialog while "取消" closes the screen.
			case 7:
				final List<Map<String, Object>> list_fw = mQueryBean_fw.dataList;

				if (list_fw.size()>0) {
					new AlertDialog(context).builder().setTitle("当前房屋采集").setMsg("当前房屋已采集，是否要继续采集？")
							.setPositiveButton("继续采集", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();
				}
				break;
			case 1:
				// A record that came from the cache is removed from it once uploaded.
				if(!"".equals(cacheid)){
					MySQLiteHelper.sqLiteHelper.clearInstance("房屋采集",cacheid);
				}

				// The dialog cannot be cancelled; "是" opens resident collection with the same
				// address and closes this screen, "否" returns RESULT_OK.
				new AlertDialog(context).builder().setTitle("保存成功")
						.setMsg("是否在该房屋采集居住人员？")
						.setCancelable(false)
						.setPositiveButton("是", new OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										Syrkcj_Activity.class);
								intent.putExtra("all_full_addr", fwdz);
								intent.putExtra("meta_addr_id", fwdzid);

								startActivity(intent);
								finish();
							}
						})
						.setNegativeButton("否", new OnClickListener() {
							@Override
							public void onClick(View v) {
								setResult(Activity.RESULT_OK);
								finish();
							}
						}).show();
				break;
			case 2:
				// With no address id the failure is shown as the missing-address prompt, otherwise
				// as a save failure.
				if("".equals(fwdzid)){
					SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
				}else{
					SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
				}
				break;
			case 3:
				// Also sent by GetFwData when the lookup fails; the text in msg.obj is not shown.
				SVProgressHUD.showErrorWithStatus(context, "网络连接超时！可选择缓存数据。");
				break;
			// Code 4 scrolls to the top and code 6 to the bottom; both are posted with a 150 ms
			// delay after results.
			case 4:
				ed_scrollow.fullScroll(ScrollView.FOCUS_UP);
				break;
			case 5:
				SVProgressHUD.showInfoWithStatus(context, "最多采集三张照片");
				break;  
			case 6:
				ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			case 8://缓存
				// A cache entry without an address id is saved with saveInstance, one with an
				// address id goes through updateDzInstance; both take cacheid and the built
				// queryPage.
				if("".equals(fwdzid)){
					MySQLiteHelper.sqLiteHelper.saveInstance("房屋采集", cacheid, queryPage);//缓存
				}else{
					MySQLiteHelper.sqLiteHelper.updateDzInstance("房屋采集", cacheid, queryPage);//修改
				}

                // The title says "缓存" for a new entry and "缓存修改" when cacheid shows the record was
                // loaded from cache.
                String flag_tag="缓存修改";
                if("".equals(cacheid)){
                    flag_tag="缓存";
                }
				new AlertDialog(context).builder().setTitle(flag_tag+"成功，是否要继续缓存？")
						.setPositiveButton("是", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// "是" resets every field, code and photo to defaults for the next
								// record, including default ID types with code "10"; checking "否"
								// also fires the radio listener, which clears flag.
								cacheid = "";
								ed_fwcj_dz.setText("");
								fwdzid="";
								ed_fz_zjlx.setText("居民身份证");
								fz_zjcode="10";
								gly_zjcode="10";
								ed_fz_xm.setText("");
								ed_fz_zh.setText("");
								ed_fz_lxdh.setText("");
								ed_gly_zjlx.setText("居民身份证");
								ed_gly_xm.setText("");
								ed_gly_zh.setText("");
								ed_gly_lxdh.setText("");
								ed_fw_fwjg.setText("");
								ed_fw_fwlb.setText("");
								ed_fw_fwxz1.setText("");
								ed_fw_fwyt.setText("");
								ed_fw_bz.setText("");
								fwlbcode="";
								fwxzcode="";
								fwytcode="";
								ed_fw_fwxz.setText("");
								sfczTag = "否";
								ed_fw_sfcz2.setChecked(true);
								ed_fw_bz.setText("");
								xlatitude="";
								ylongitude="";
								ed_fw_xlocation.setText("");
								ed_fw_ylocation.setText("");
								ed_czr_xm.setText("");
								ed_czr_zh.setText("");
								ed_czr_lxdh.setText("");
								fw_czjs.setText("");
								fw_czmj.setText("");
								ABimp.drr.clear();
								ABimp.bmp.clear();
								gvIndoorInit();
								ed_scrollow.fullScroll(ScrollView.FOCUS_UP);
								return;
							}
						})
						.setNegativeButton("否", new OnClickListener() {
							@Override
							public void onClick(View v) {
								return;
							}
						}).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs once from onCreate: shows the passed address, runs the duplicate lookup when an address
	 * id was passed, and attaches the dictionary, address and ID-number handlers.
	 */
	protected void init() {
		if (!"".equals(fwdz)) {
			ed_fwcj_dz.setText(fwdz);
		}
		if(!"".equals(fwdzid)){
			GetFwData(pagenow_fw);
		}
		// The two legal-person lookup buttons are shown only when Constant.org_id starts with
		// "3506".
		if("3506".equals(Constant.org_id.substring(0,4))){
			get_dwfr.setVisibility(View.VISIBLE);
			get_dwfr2.setVisibility(View.VISIBLE);
		}
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Photo lists are static, so they are cleared here so photos from an earlier screen do not
		// carry into this one.
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		// 是否出租
		ed_fw_sfcz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.fw_sfcz1:
					flag = true;
					sfczTag = "是";
					tv_czjs.setVisibility(View.VISIBLE);
					tv_czmj.setVisibility(View.VISIBLE);
					break;
				case R.id.fw_sfcz2:
					flag = false;
					sfczTag = "否";
					fw_czjs.setText("");
					fw_czmj.setText("");
					tv_czjs.setVisibility(View.GONE);
					tv_czmj.setVisibility(View.GONE);
					break;
				}
			}
		});
		ed_fz_zjlx.setText("居民身份证");
		// TYPE_NULL stops the keyboard so clicks open the address sheet instead; online offers
		// search (101), nearby (110) and QR scan, while offline offers only manual entry.
		ed_fwcj_dz.setInputType(InputType.TYPE_NULL);
		ed_fwcj_dz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSecond = true;
				if (DeviceUtil.isNetworkConnected(context)) {

					new ActionSheetDialog(context).builder()
							.setTitle("请选择操作").setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("地址搜索", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Tag1 = "1";
											Intent intent = new Intent(context,
													HomeSearch_Activity.class);
											intent.putExtra("dzmcss", ed_fwcj_dz
													.getText() + "");
											intent.putExtra("flag", "实有房屋");
											startActivityForResult(intent,
													101);
											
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
									}).show();
				} else {
					new ActionSheetDialog(context).builder()
							.setTitle("请选择操作").setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("手动输入", SheetItemColor.Blue,
									new OnSheetItemClickListener() {

										@Override
										public void onClick(int which) {
											Tag1 = "1";
											InputTools.KeyBoard(ed_fwcj_dz, "open");
											// Manual entry opens the keyboard and clears the
											// address id, so the typed text has no id and the
											// record can be cached but not uploaded.
											fwdzid="";
										}
									}).show();

				}
			}
		});
		// Shows the same sheet on focus, but only after the first click has set isSecond.
		ed_fwcj_dz.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (isSecond && hasFocus) {
					if (DeviceUtil.isNetworkConnected(context)) {

						new ActionSheetDialog(context).builder()
								.setTitle("请选择操作").setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addSheetItem("地址搜索", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
												Intent intent = new Intent(context,
														HomeSearch_Activity.class);
												intent.putExtra("dzmcss", ed_fwcj_dz
														.getText() + "");
												intent.putExtra("flag", "实有房屋");
												startActivityForResult(intent,
														101);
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
										}).show();
					} else {
						new ActionSheetDialog(context).builder()
								.setTitle("请选择操作").setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.addSheetItem("手动输入", SheetItemColor.Blue,
										new OnSheetItemClickListener() {

											@Override
											public void onClick(int which) {
												Tag1 = "1";
												InputTools.KeyBoard(ed_fwcj_dz, "open");
												fwdzid="";
											}
										}).show();
					}
				}
			}
		});

		// 证件类型
				ed_fz_zjlx.setInputType(InputType.TYPE_NULL);
				ed_fz_zjlx.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_fz_zjlx, "随手采证件类型", 1, new CallBack() {
							
								@Override
								public void myListenergetname(String name) {
									ed_fz_zjlx.setText(name);
								}
							
								@Override
								public void myListenergetcode(String code) {
									fz_zjcode=code;
								}
							}).show();
						}
					}
				});
				ed_fz_zjlx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fz_zjlx, "随手采证件类型", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								ed_fz_zjlx.setText(name);
							}
						
							@Override
							public void myListenergetcode(String code) {
								fz_zjcode=code;
							}
						}).show();
					}
				});
				ed_gly_zjlx.setText("居民身份证");
				ed_gly_zjlx.setInputType(InputType.TYPE_NULL);
				ed_gly_zjlx.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_gly_zjlx, "随手采证件类型", 1, new CallBack() {
							
								@Override
								public void myListenergetname(String name) {
									ed_gly_zjlx.setText(name);
								}
							
								@Override
								public void myListenergetcode(String code) {
									gly_zjcode=code;
								}
							}).show();
						}
					}
				});
				ed_gly_zjlx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_gly_zjlx, "随手采证件类型", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								ed_gly_zjlx.setText(name);
							}
						
							@Override
							public void myListenergetcode(String code) {
								gly_zjcode=code;
							}
						}).show();
					}
				});

				// 房屋结构
				ed_fw_fwjg.setInputType(InputType.TYPE_NULL);
				// Structure has no callback, so no code is kept; only the field text is sent, as
				// fwjg.
				ed_fw_fwjg.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_fw_fwjg, "房屋结构", 1).show();
						}
					}
				});
				ed_fw_fwjg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fw_fwjg, "房屋结构", 1).show();
					}
				});

				// 房屋性质
				ed_fw_fwxz1.setInputType(InputType.TYPE_NULL);
				ed_fw_fwxz1.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Nature stores only the returned code; the name callback is empty
							// here.
							new Dialog_ZiDian(context, ed_fw_fwxz1, "房屋性质", 1, new CallBack() {
								
								@Override
								public void myListenergetname(String name) {
									
								}
								
								@Override
								public void myListenergetcode(String code) {
									fwxzcode=code;
								}
							}).show();
						}
					}
				});
				ed_fw_fwxz1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fw_fwxz1, "房屋性质", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								
							}
							
							@Override
							public void myListenergetcode(String code) {
								fwxzcode=code;
							}
						}).show();
					}
				});

				// 房屋类别
				ed_fw_fwlb.setInputType(InputType.TYPE_NULL);
				ed_fw_fwlb.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_fw_fwlb, "房屋类别", 1, new CallBack() {
								
								@Override
								public void myListenergetname(String name) {
									
								}
								
								@Override
								public void myListenergetcode(String code) {
									// Selecting category code "80" or "81" turns off owner and
									// manager validation; any other code turns it back on.
									fwlbcode=code;
									if("80".equals(fwlbcode)||"81".equals(fwlbcode)){
										fwlbflag=false;
									}else{
										fwlbflag=true;
									}
								}
							}).show();
						}
					}
				});
				ed_fw_fwlb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fw_fwlb, "房屋类别", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								
							}
							
							@Override
							public void myListenergetcode(String code) {
								fwlbcode=code;
								if("80".equals(fwlbcode)||"81".equals(fwlbcode)){
									fwlbflag=false;
								}else{
									fwlbflag=true;
								}
							}
						}).show();
					}
				});

				// 房屋现状
				ed_fw_fwxz.setInputType(InputType.TYPE_NULL);
				ed_fw_fwxz.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_fw_fwxz, "房屋现状", 1, new CallBack() {
								
								@Override
								public void myListenergetname(String name) {
									// A current-status name containing "出租" checks rented,
									// otherwise not rented, and the radio listener then shows or
									// clears the rental fields.
									if (name.contains("出租")) {
										ed_fw_sfcz1.setChecked(true);
									} else {
										ed_fw_sfcz2.setChecked(true);
									}
								}
								
								@Override
								public void myListenergetcode(String code) {
									
								}
							}).show();
						}
					}
				});
				ed_fw_fwxz.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fw_fwxz, "房屋现状", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								if (name.contains("出租")) {
									ed_fw_sfcz1.setChecked(true);
								} else {
									ed_fw_sfcz2.setChecked(true);
								}
							}
							
							@Override
							public void myListenergetcode(String code) {
								
							}
						}).show();
					}
				});

				// 房屋用途
				ed_fw_fwyt.setInputType(InputType.TYPE_NULL);
				ed_fw_fwyt.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Dialog_ZiDian(context, ed_fw_fwyt, "房屋用途", 1, new CallBack() {
								
								@Override
								public void myListenergetname(String name) {
									
								}
								
								@Override
								public void myListenergetcode(String code) {
									fwytcode=code;
								}
							}).show();
						}
					}
				});
				ed_fw_fwyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new Dialog_ZiDian(context, ed_fw_fwyt, "房屋用途", 1, new CallBack() {
							
							@Override
							public void myListenergetname(String name) {
								
							}
							
							@Override
							public void myListenergetcode(String code) {
								fwytcode=code;
							}
						}).show();
					}
				});

				
				/** 证号输入框隐藏软键盘 */
				InputTools.HideKeyboard(ed_fz_zh);
				ed_fz_zh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Btn_zhenghao(ed_fz_zh, 2);
					}
				});

				ed_fz_zh.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							Btn_zhenghao(ed_fz_zh, 2);
						} else {
							 // When the owner number loses focus it is checked with the same rule
							 // as isSave, showing a warning dialog without blocking input.
							 if (ed_fz_zjlx.getText().toString().contains("居民身份证")&& !IdCardUtil.isValidatedAllIdcard(ed_fz_zh.getText().toString())&&!"".equals(ed_fz_zh.getText()+"")) {
									 new AlertDialog(context).builder().setTitle("输入错误")
										.setMsg("请输入正确的房主身份证号!")
										.setPositiveButton("确定", new OnClickListener() {
											@Override
											public void onClick(View v) {
												return;
											}
										}).show();
								}
							return;
						}
					}
				});

				InputTools.HideKeyboard(ed_gly_zh);
				ed_gly_zh.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Btn_zhenghao(ed_gly_zh, 3);
					}
				});
				ed_gly_zh.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							Btn_zhenghao(ed_gly_zh, 3);
						} else {
							 // Same focus-loss check for the manager number.
							 if (ed_gly_zjlx.getText().toString().contains("居民身份证")&& !IdCardUtil.isValidatedAllIdcard(ed_gly_zh.getText().toString())&&!"".equals(ed_gly_zh.getText()+"")) {
								 new AlertDialog(context).builder().setTitle("输入错误")
									.setMsg("请输入正确的管理员身份证号!")
									.setPositiveButton("确定", new OnClickListener() {
										@Override
										public void onClick(View v) {
											return;
										}
									}).show();
							}
							return;
						}
					}
				});
				
				InputTools.HideKeyboard(ed_czr_zh);
				ed_czr_zh.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Btn_zhenghao(ed_czr_zh, 4);
					}
				});
				ed_czr_zh.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							Btn_zhenghao(ed_czr_zh, 4);
						} else {
							// The renter number gets no validation on focus loss.
							return;
						}
					}
				});
	}

	/**
	 * 九宫格初始化
	 */
	private void gvIndoorInit() {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		gvIndoor.setAdapter(mSelectAGridAdapter);

		new SelectPhoto_Dialog(context, gvIndoor);
	}

	/**
	 * Always 0 here, so the lookup reads only the first page.
	 */
	int pagenow_fw = 0;
	/**
	 * Looks up houses already recorded at fwdzid for the current officer, first page of 15 rows,
	 * on a worker thread; success sends 7 and failure sends 3.
	 */
	public void GetFwData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mQueryBean_fw != null) {
					mQueryBean_fw = null;
				}
				mQueryBean_fw = new QueryPage();
				mQueryBean_fw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/house_list_v2.jsp");
				mQueryBean_fw.currPageIndex = pagenow;
				mQueryBean_fw.pageSize = 15;
				mQueryBean_fw.addSearchField("meta_addr_id", "", "", fwdzid);
				mQueryBean_fw.addSearchField("npolice_id", "", "", Constant.npolice_id);

				if (mQueryBean_fw.getDataByPost()) {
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
        // Only RESULT_OK results are handled; the Tag1 scroll logic after the switch runs for
        // every result.
        if (resultCode == Activity.RESULT_OK) {

    		switch (requestCode) {
    		case I_TAKE_PICTURE:// 调用摄像头拍照
    			// Camera results are accepted until 20 photos; beyond that only a toast is shown.
    			if (ABimp.drr.size() < 20) {
					try {
						// The camera writes temp.jpg at the external storage root; it is loaded,
						// watermarked, and saved under a millisecond-based name in
						// FileUtils.SDPATH, and that path is what gets uploaded or cached.
						File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
						Bitmap bitmap = ABimp.revitionImageSize2(temp.getAbsolutePath());
						if (bitmap != null) {
						WatermarkBitmap.addWaterMarkBitmap(bitmap);
						imgName = System.currentTimeMillis() + ".jpg";
						String filepath = FileUtils.SDPATH + imgName;
						FileUtils.saveBitmap(bitmap, imgName + "");
						ABimp.drr.add(filepath);
						ABimp.bmp.add(bitmap);
						}

					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showShort(context, "照片保存失败！");
					}
					mhandler.sendEmptyMessageDelayed(6, 150);
				} else {
					ToastUtil.showShort(context, "最多采集20张照片！");
    			}
    			break;
    		case SCANNIN_GREQUEST_CODE: // 扫描二维码
				if (data != null) {
					// A scanned address replaces the current one and triggers the duplicate lookup
					// before scrolling to the top.
					fwdzid = data.getStringExtra("meta_addr_id");
					fwdz = data.getStringExtra("all_full_addr");
					ed_fwcj_dz.setText(fwdz);
					GetFwData(pagenow_fw);
					System.out.println("地址："+data.getStringExtra("all_full_addr")+"/"+data.getStringExtra("meta_addr_id"));
				} else {
					ToastUtil.showLong("无识别数据！");
				}
				mhandler.sendEmptyMessageDelayed(4, 150);
				break;
			case FZ_ID_CARD_REQUEST_CODE:// 扫描身份证回调房主
				// Only the ID number and name from the card result are used; any exception,
				// including a null data intent, shows a retake prompt.
				try {
					String sfzh = data.getStringExtra("sfzh");
					String xingming = data.getStringExtra("xingming");
					String xingbie = data.getStringExtra("xingbie");
					String minzu = data.getStringExtra("minzu");
					String csrq = data.getStringExtra("csrq");
					String zhuzhi = data.getStringExtra("zhuzhi");
					String qfjg = data.getStringExtra("qfjg");
					String yxqx = data.getStringExtra("yxqx");

					ed_fz_zh.setText(sfzh);
					ed_fz_xm.setText(xingming);

				} catch (Exception e) {
					ToastUtil.show(context,"请拍摄清晰的身份证！",1000);
				}
				break;
				
			case GLY_ID_CARD_REQUEST_CODE:// 扫描身份证回调管理员
				try {
					String sfzh = data.getStringExtra("sfzh");
					String xingming = data.getStringExtra("xingming");
					String xingbie = data.getStringExtra("xingbie");
					String minzu = data.getStringExtra("minzu");
					String csrq = data.getStringExtra("csrq");
					String zhuzhi = data.getStringExtra("zhuzhi");
					String qfjg = data.getStringExtra("qfjg");
					String yxqx = data.getStringExtra("yxqx");
					ed_gly_zh.setText(sfzh);
					ed_gly_xm.setText(xingming);
				} catch (Exception e) {
					ToastUtil.show(context,"请拍摄清晰的身份证！",1000);
				}
				break;

    		case CZR_ID_CARD_REQUEST_CODE:// 扫描身份证回调出租人
    			try {
					String sfzh = data.getStringExtra("sfzh");
					String xingming = data.getStringExtra("xingming");
					String xingbie = data.getStringExtra("xingbie");
					String minzu = data.getStringExtra("minzu");
					String csrq = data.getStringExtra("csrq");
					String zhuzhi = data.getStringExtra("zhuzhi");
					String qfjg = data.getStringExtra("qfjg");
					String yxqx = data.getStringExtra("yxqx");
					ed_czr_zh.setText(sfzh);
					ed_czr_xm.setText(xingming);
				} catch (Exception e) {
					ToastUtil.show(context,"请拍摄清晰的身份证！",1000);
				}
				break;

    		case GET_CACHEID_CODE:
    			// The returned cache id is kept even if loading fails, and exceptions from
    			// initCache are only printed.
    			cacheid= StringUtil.noNull(data.getStringExtra("cacheid"));
    			if(StringUtil.isNotEmpty(cacheid)){
    				try {
    					initCache(cacheid);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    			break;
            case 101:
                // Address search results replace the address and run the duplicate lookup.
                fwdzid = data.getStringExtra("meta_addr_id");
                fwdz = data.getStringExtra("all_full_addr");
                ed_fwcj_dz.setText(fwdz);
                GetFwData(pagenow_fw);
                break;
            case 102:
            	xlatitude = data.getStringExtra("latitude");
				ylongitude = data.getStringExtra("longitude");
				ed_fw_xlocation.setText(xlatitude);
				ed_fw_ylocation.setText(ylongitude);
                break;
			case 107:
				// The legal-person result overwrites owner type label, name, number and phone;
				// fz_zjcode is not changed.
				ed_fz_zjlx.setText(data.getStringExtra("frzjlx"));
				ed_fz_xm.setText(data.getStringExtra("sfddb_name"));
				ed_fz_zh.setText(data.getStringExtra("frzh1"));
				ed_fz_lxdh.setText(data.getStringExtra("fr_tel"));
				break;
			case 108:
				ed_gly_zjlx.setText(data.getStringExtra("frzjlx"));
				ed_gly_xm.setText(data.getStringExtra("sfddb_name"));
				ed_gly_zh.setText(data.getStringExtra("frzh1"));
				ed_gly_lxdh.setText(data.getStringExtra("fr_tel"));
				break;
            case 110:
                // A nearby-address pick replaces the address but, unlike 101 and the QR scan, runs
                // no duplicate lookup.
                fwdzid = data.getStringExtra("meta_addr_id");
                fwdz = data.getStringExtra("all_full_addr");
                ed_fwcj_dz.setText(fwdz);
                break;
    		}
        }
        // Results from screens launched with Tag1 "1" keep the scroll position; anything else,
        // such as a camera photo, scrolls to the bottom after 150 ms.
        if ("1".equals(Tag1)) {
			Tag1 = "0";
		} else {
			mhandler.sendEmptyMessageDelayed(6, 150);
			Tag1 = "0";
		}
	}

	/**
	 * Offers manual entry through the input-method helper with the root layout, photo recognition
	 * started with IDTAG, or card verification passing IDTAG, so the result reaches the matching
	 * onActivityResult case; manual entry does not set Tag1 because it starts no child screen
	 * here.
	 */
	public void Btn_zhenghao(final EditText view, final int IDTAG) {
		new ActionSheetDialog(context).builder()
				.setTitle("请选择操作")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("手动输入", SheetItemColor.Blue,new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						/** 手动输入 */
						SscCjsrfs_Methods.showSrfs(Synwfwsb_Activity.this, view,layout);
					}
				})
				.addSheetItem("拍照识别", SheetItemColor.Blue,new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Tag1 = "1";
						Intent intent = new Intent(context, com.syrirex.rt.read.IDCardActivity.class);
						startActivityForResult(intent, IDTAG);
					}
				})
				.addSheetItem("身份证核验", SheetItemColor.Blue,new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Tag1 = "1";
						SfzhyThreeMethod.showDkfs(Synwfwsb_Activity.this, IDTAG);// 读卡方式选择

					}
				})
				.show();
	}
	
	/**
	 * Rebuilding the grid here shows photos added in onActivityResult, which runs before onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		gvIndoorInit();
	}
	
	@Override
	public void onBackPressed() {
		if (keyBoardUitl != null) {
			keyBoardUitl.popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

}
