/*
 * Runs one form that records a person's address, identity fields, contact person and photos, then
 * either uploads them or caches them in a local SQLite table under the key 境外人员采集. The form is
 * filled through pickers, the address search and scan screens, and an ID-card reader; each returns
 * its result to onActivityResult. save validates the fields and then calls startSave. startSave
 * builds an AdQueryPage request on a worker thread and posts a result code to the handler, which
 * shows the outcome on the main thread. Photo paths and bitmaps live in the shared lists ABimp.drr
 * and ABimp.bmp, which feed both the grid and the upload.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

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
 * One screen for adding a record; the spinner chooses which contact fields are shown and which of
 * them save requires.
 */
public class Jwry_Activity extends BaseActivity {
	@ViewInject(R.id.lxr_xm)
	EditText et_name;// 姓名
	@ViewInject(R.id.lxr_zh)
	EditText et_zh;// 证号
	@ViewInject(R.id.lxr_zjzl)
	EditText et_zjzl;// 证件种类
	@ViewInject(R.id.lxr_zjhm)
	EditText et_zjhm;// 证件号码
	@ViewInject(R.id.lxr_ywx)
	EditText et_ywx;// 英文姓
	@ViewInject(R.id.lxr_ywm)
	EditText et_ywm;// 英文名
	@ViewInject(R.id.lxr_tel)
	EditText et_lxr_tel;// 联系电话
	@ViewInject(R.id.lxr_shgx)
	EditText et_lxr_shgx;// 社会关系
	@ViewInject(R.id.lxr_rylx)
	Spinner et_rylx;// 联系人员类型
	@ViewInject(R.id.jwry_tel)
	EditText et_jwry_tel;// 联系电话
	@ViewInject(R.id.jwry_jzcs)
	EditText et_jwry_jzcs;// 居住场所
	@ViewInject(R.id.jwry_dzqc)
	EditTextClearAll et_dzqc;// 地址全称
	@ViewInject(R.id.jwry_zjhm)
	EditText et_jwry_zjhm;// 证件号码
	@ViewInject(R.id.jwry_zjzl)
	EditText et_jwry_zjzl;// 证件种类
	@ViewInject(R.id.jwry_ywm)
	EditText et_jwry_ywm;// 英文名
	@ViewInject(R.id.jwry_ywx)
	EditText et_jwry_ywx;// 英文姓
	@ViewInject(R.id.jwry_jzsy)
	EditText et_jwry_jzsy;// 居住事由
	@ViewInject(R.id.jwry_sex)
	EditText et_jwry_sex;// 性别
	@ViewInject(R.id.jwry_csrq)
	EditText et_jwry_csrq;// 出生日期
	@ViewInject(R.id.jwry_gj)
	EditText et_jwry_gj;// 国籍
	@ViewInject(R.id.jwry_layout)
	LinearLayout layout;
	@ViewInject(R.id.linear1)
	LinearLayout layout1;// 联系人信息布局
	@ViewInject(R.id.linear2)
	LinearLayout layout2;
	@ViewInject(R.id.btn_save)
	Button btn_save;// 保存上传按钮
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hs;
	@ViewInject(R.id.ed_scrollow)
	ScrollView ed_scrollow;
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	/**
	 * ngv and gvIndoor are both injected from R.id.selectphoto, so the selector set through ngv
	 * and the layout set through gvIndoor act on the same grid.
	 */
	@ViewInject(R.id.selectphoto)
	NestedGridView ngv;
	// 影像图片
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	private SelectAGridAdapter mSelectAGridAdapter;// 图片Adapter
	/**
	 * Holds the activity itself, so every dialog and intent here is built with an activity
	 * context.
	 */
	private Context context = this;
	/**
	 * Id of the cached draft loaded from the cache list; it stays empty for a new record. The
	 * success handler uses it to delete the draft once the upload succeeds.
	 */
	private String cacheid = "";
	private String log_type = "登记";
	/**
	 * True while the spinner is at position 0, the first option; save reads it to choose which
	 * group of contact fields to require.
	 */
	private Boolean flag = true;
	private String Tag1 = "0";
	private AdQueryPage mQueryBean;
	private InputMethodManager imm;
	private String t_date;
	private KeyBoardUitl keyBoardUitl;
	/**
	 * Request codes 0 to 4 tell the returned results apart; the address screens instead use the
	 * literals 101 and 110.
	 */
	private static final int I_TAKE_PICTURE = 0;
	private float floatDp;
	private static final int SCANNIN_GREQUEST_CODE = 1;// 地址二维码扫描结果
	private static final int ID_CARD_REQUEST_CODE = 2;// 身份证识别结果
	private static final int DW_SEARCH_CODE = 3;
	private static final int GET_CACHEID_CODE = 4;
	/**
	 * Upper photo count used by gvIndoorInit when it sizes the grid; with 20 or fewer photos the
	 * grid gets one column more than the photo count.
	 */
	private int picNum = 20;// 照片上限数量
	private String imgName = "";
	/**
	 * Handles the four buttons bound by xUtils. Cache saves without checking the address id, while
	 * save-and-upload first requires one.
	 */
	@OnClick({ R.id.btn_back, R.id.right_img, R.id.btn_cache, R.id.btn_save })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:// 缓存
			Intent intent = new Intent(context, SscHclblist_Activity.class);
			intent.putExtra("search_flag", "境外人员采集");
			startActivityForResult(intent, GET_CACHEID_CODE);
			break;
		case R.id.btn_cache:
			save(false);
			break;
		case R.id.btn_save:
			// systemid is set only by a search, nearby or scan result, or by a loaded draft, and
			// the manual-input option clears it. So an address typed by hand can be cached but not
			// uploaded.
			if ("".equals(systemid)) {
				SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
			} else {
				save(true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Id of the chosen address record; it is sent as now_meta_addr_id and decides whether a cache
	 * write inserts a row or updates one.
	 */
	String systemid = "";
	String sfull_addr = "";
	String dwbm = "", sunit_name = "";

	/**
	 * The content view and injection must come before init, because init wires listeners onto the
	 * injected views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_jwry);
		ViewUtils.inject(this);
		// Replaces the shared static helper with one bound to the sjhc database, version 1.
		// initCache and the handler reach the database only through this field.
		MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null, 1); // 数据库，没有就创建
		floatDp = getResources().getDimension(R.dimen.dp);
		init();
	}

	// 初始化缓存数据
	public void initCache(String cacheid){
		// Loads a cached draft into the form: it clears the photo lists, copies each stored column
		// into its field, restores the person-type choice and reloads the photos from file1, file2
		// and so on. The grid is rebuilt here while it is still empty. onResume, which Android
		// runs after onActivityResult, rebuilds it again with the loaded photo count.
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper
				.getLastInstance("境外人员采集", cacheid);
		ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper
				.getFileLastInstance("境外人员采集", cacheid);
		// An unknown cacheid returns no rows, and the form is then left as it is apart from the
		// photo lists just cleared.
		if (mapLists.size() > 0) {
			Map<String, Object> map = mapLists.get(0);
			String now_meta_addr_id = StringUtil.noNull(map
					.get("now_meta_addr_id"));
			// Restoring the address id lets the restored draft pass the upload check in btn_click
			// without picking the address again.
			systemid = now_meta_addr_id;

			String all_full_addr = StringUtil.noNull(map.get("all_full_addr"));
			et_dzqc.setText(all_full_addr);

			String card_type = StringUtil.noNull(map.get("card_type"));
			et_jwry_zjzl.setText(card_type);

			String card_no = StringUtil.noNull(map.get("card_no"));
			et_jwry_zjhm.setText(card_no);

			String name_family = StringUtil.noNull(map.get("name_family"));
			et_jwry_ywm.setText(name_family);

			String name_last = StringUtil.noNull(map.get("name_last"));
			et_jwry_ywx.setText(name_last);

			String tel = StringUtil.noNull(map.get("tel"));
			et_jwry_tel.setText(tel);

			String sex = StringUtil.noNull(map.get("sex"));
			et_jwry_sex.setText(sex);

			String born = StringUtil.noNull(map.get("born"));
			et_jwry_csrq.setText(born);

			String country = StringUtil.noNull(map.get("country"));
			et_jwry_gj.setText(country);

			String jzcs = StringUtil.noNull(map.get("jzcs"));
			et_jwry_jzcs.setText(jzcs);

			String jzsy = StringUtil.noNull(map.get("jzsy"));
			et_jwry_jzsy.setText(jzsy);
			// 联系人
			String lxr_xm = StringUtil.noNull(map.get("lxr_xm"));
			et_name.setText(lxr_xm);

			String lxr_gmsfhm = StringUtil.noNull(map.get("lxr_gmsfhm"));
			et_zh.setText(lxr_gmsfhm);

			String lxr_zjlb = StringUtil.noNull(map.get("lxr_zjlb"));
			et_zjzl.setText(lxr_zjlb);

			String lxr_zjhm = StringUtil.noNull(map.get("lxr_zjhm"));
			et_zjhm.setText(lxr_zjhm);

			String lxr_wwx = StringUtil.noNull(map.get("lxr_wwx"));
			et_ywx.setText(lxr_wwx);

			String lxr_wwm = StringUtil.noNull(map.get("lxr_wwm"));
			et_ywm.setText(lxr_wwm);

			String lxr_lxdh = StringUtil.noNull(map.get("lxr_lxdh"));
			et_lxr_tel.setText(lxr_lxdh);

			String lxr_shgx = StringUtil.noNull(map.get("lxr_shgx"));
			et_lxr_shgx.setText(lxr_shgx);
			
			String lxrlx = StringUtil.noNull(map.get("lxrlx"));
			// Only the two spinner labels are recognised. Any other stored value leaves the
			// spinner, flag and layout visibility unchanged.
			if ("境内人员".equals(lxrlx)) {
				et_rylx.setSelection(0);
				flag = true;
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
			} else if ("境外人员".equals(lxrlx)) {
				et_rylx.setSelection(1);
				flag = false;
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
			}
			// Reads the columns in order, file1 up to fileN with N the map's size, matching the
			// keys startSave gives the photos. For example, a map of three columns whose third
			// value is empty adds two photos.
			if (fileLists.size() > 0) {
				Map<String, Object> fileMap = fileLists.get(0);
				for (int j = 0; j < fileMap.size(); j++) {
					String cloumname = "file" + (j + 1);
					String filePath = StringUtil.noNull(fileMap.get(cloumname));
					File temp = new File(filePath);

					try {
						// Empty paths are skipped. A file that cannot be decoded throws
						// IOException, which is logged, and the loop goes on to the next column,
						// so one bad file does not block the rest.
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
	 * 提交数据
	 */
	private void save(final boolean isSave) {
		// Checks the required fields in a fixed order and shows a message only for the first one
		// that fails, so a form with several gaps reports them one at a time. After that it checks
		// the contact group chosen by flag. It calls startSave only when every check passes, so no
		// request or cache write happens on invalid input.
		if (StringUtil.isEmpty(et_dzqc.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入地址全称");
		} else if (StringUtil.isEmpty(et_jwry_zjzl.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入证件种类");
		} else if (StringUtil.isEmpty(et_jwry_zjhm.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入证件号码");
		} else if (StringUtil.isEmpty(et_jwry_ywx.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入英文姓");
		} else if (StringUtil.isEmpty(et_jwry_ywm.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入英文名");
		} else if (StringUtil.isEmpty(et_jwry_tel.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入联系电话");
		} else if (StringUtil.isEmpty(et_jwry_sex.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入性别");
		} else if (StringUtil.isEmpty(et_jwry_csrq.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入出生日期");
		} else if (StringUtil.isEmpty(et_jwry_gj.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入国籍");
		} else if (StringUtil.isEmpty(et_jwry_jzcs.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入居住处所");
		} else if (StringUtil.isEmpty(et_jwry_jzsy.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入居住事由");
		} else if (StringUtil.isEmpty(et_lxr_tel.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入联系电话");
		} else if (StringUtil.isEmpty(et_lxr_shgx.getText().toString())) {
			SVProgressHUD.showInfoWithStatus(context, "请输入社会关系");
		} else if(et_jwry_tel.getText().toString().length()>18){
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的境外人员联系电话");
		}else if(et_lxr_tel.getText().toString().length()>18){
			SVProgressHUD.showInfoWithStatus(context, "请输入正确的联系人电话");
		}else{
			// For the first person type, a contact name and a number that passes
			// IdCardUtil.isValidatedAllIdcard are needed. For the second, the English surname and
			// given name, document type and document number are needed instead.
			if(flag){//境内人员
				if (StringUtil.isEmpty(et_name.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入姓名");
					return;
				}
				if (StringUtil.isEmpty(et_zh.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入证件号");
					return;
				}
				// The format check comes after the empty check, so an empty number gets the more
				// specific "请输入证件号" message first.
				if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
					return;
				}
			}else{//境外人员
				if (StringUtil.isEmpty(et_ywx.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入英文姓");
					return;
				}
				if (StringUtil.isEmpty(et_ywm.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入英文名");
					return;
				}
				if (StringUtil.isEmpty(et_zjzl.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入证件种类");
					return;
				}
				if (StringUtil.isEmpty(et_zjhm.getText().toString())) {
					SVProgressHUD.showInfoWithStatus(context, "请输入证件号码");
					return;
				}
			}
				// Both paths end here; isSave is passed through unchanged to pick between upload
				// and cache.
				startSave(isSave);
			
		}
	}

	/*
	 * 开始上传
	 */
	private void startSave(final boolean isSave) {
		// Stamps the capture time with pattern yyyy-MM-dd HH:mm:ss before the thread starts. The
		// request and any cached copy then carry the moment the user pressed the button, not the
		// moment the send finished.
		final long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		t_date = sdf.format(date);
		SVProgressHUD.showWithStatus(context, "数据上传中...");
		try {
			// The network call must not run on the main thread. So all the building and sending
			// happens on this worker thread, and every outcome goes back through handler as a
			// message code.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A new query object is made on every save. The handler later writes this same
					// object into the cache, so it must stay set until message 5 is handled.
					mQueryBean = new AdQueryPage();
					mQueryBean.clearParams();
					mQueryBean
							.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/jwry_jsonsave.jsp");
					// Each addParam call passes the field name and the value as its first and
					// fourth arguments, with two empty strings in between. The value is the string
					// form of the field's current text.
					mQueryBean.addParam("nid", "", "", "");
					mQueryBean.addParam("now_meta_addr_id", "", "", systemid);
					mQueryBean.addParam("all_full_addr", "", "", "" + et_dzqc.getText());
					mQueryBean.addParam("card_type", "", "", ""
							+ et_jwry_zjzl.getText());
					mQueryBean.addParam("card_no", "", "", ""
							+ et_jwry_zjhm.getText());
					mQueryBean.addParam("name_family", "", "", ""
							+ et_jwry_ywm.getText());
					mQueryBean.addParam("name_last", "", "", ""
							+ et_jwry_ywx.getText());
					mQueryBean.addParam("tel", "", "", "" + et_jwry_tel.getText());
					mQueryBean.addParam("sex", "", "", "" + et_jwry_sex.getText());
					mQueryBean.addParam("born", "", "", ""
							+ et_jwry_csrq.getText());
					mQueryBean.addParam("country", "", "", ""
							+ et_jwry_gj.getText());
					mQueryBean.addParam("jzcs", "", "", ""
							+ et_jwry_jzcs.getText());
					mQueryBean
							.addParam("jzsy", "", "", "" + et_jwry_jzsy.getText());
					// lxrlx and rklb both send the spinner's current label, the same text that
					// initCache compares against when it restores the choice.
					mQueryBean.addParam("lxrlx", "", "", ""
							+ et_rylx.getSelectedItem() );
					mQueryBean.addParam("lxr_xm", "", "", "" + et_name.getText());
					mQueryBean.addParam("lxr_gmsfhm", "", "", ""
							+ et_zh.getText());
					mQueryBean.addParam("lxr_zjlb", "", "", ""
							+ et_zjzl.getText());
					mQueryBean.addParam("lxr_zjhm", "", "", ""
							+ et_zjhm.getText());
					mQueryBean.addParam("lxr_wwx", "", "", "" + et_ywx.getText());
					mQueryBean.addParam("lxr_wwm", "", "", "" + et_ywm.getText());
					mQueryBean.addParam("lxr_lxdh", "", "", ""
							+ et_lxr_tel.getText());
					mQueryBean.addParam("lxr_shgx", "", "", ""
							+ et_lxr_shgx.getText());
					mQueryBean.addParam("lrfs", "", "", "");
					// The recorder's name, id and unit come from the static Constant fields, not
					// from the form.
					mQueryBean.addParam("djrxm", "", "", "" + Constant.name);
					mQueryBean.addParam("djr_gmsfhm", "", "", ""
							+ Constant.npolice_id);
					mQueryBean.addParam("djdw_gajgjgdm", "", "", ""
							+ Constant.sunit_code);
					mQueryBean.addParam("djdw_gajgmc", "", "", ""
							+ Constant.org_name);
					mQueryBean.addParam("cjsj", "", "", "" + t_date);
					mQueryBean.addParam("ly", "", "", "android");
					mQueryBean.addParam("rklb", "", "",
							"" + et_rylx.getSelectedItem());
					// Photo keys are 1-based, so the photo at index 0 is sent as file1. Both the
					// file list and the upload-file list get the same path under the same key.
					if (ABimp.drr.size() > 0) {
						for (int i = 0; i < ABimp.drr.size(); i++) {
							String base64bitmap = "" + ABimp.drr.get(i);

							String cloumname = "file"
									+ (i + 1);
							
							mQueryBean.addFileParam(cloumname, base64bitmap);
							mQueryBean.addUpFileParam(cloumname, base64bitmap);
						}
					}
					// The operation mode is added last, after the photos, so it is part of both
					// the JSON that is printed and the request that is sent.
					mQueryBean.addParam("procmode", "", "", "PMINSERT");
					System.out
					.println("实有人口连接请求串：" + mQueryBean.getParamsPostJsonData());
					// Outcomes: upload success posts 3, a server code of -9 posts 404 with the
					// server's text, and other failures or exceptions post 2. Any cache request
					// posts 5. An upload with no network posts 4.
					if (DeviceUtil.isNetworkConnected(context)) {
						try {
							// When caching, nothing is sent even if the network is up; message 5
							// makes the handler write mQueryBean to SQLite.
							if (isSave) {
								if (mQueryBean.sendParamsByPost()) {
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								} else {
									// Only the -9 code shows the server's own description; every
									// other failure falls back to the generic save-failed message.
									if ("-9".equals(mQueryBean.code)) {
										Message message = new Message();
										message.what = 404;
										message.obj = mQueryBean.des;
										handler.sendMessage(message);
									} else {
										error();
									}
								}
							}else{
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							error();
						}
					} else {
						// Offline caching still works, because it takes the same message 5 path as
						// caching while online.
						if (!isSave) {
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);
						}else{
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
	 * Runs on the thread that created it, the main thread, so it can touch views and dialogs. It
	 * always dismisses the progress indicator first, whatever the message code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case 404:
				ToastUtil.showLong(msg.obj.toString());
				break;
			case 2:
				SVProgressHUD.showErrorWithStatus(context, "保存失败");
				break;
			case 3:
				// After a successful upload the draft it came from is deleted, so it no longer
				// shows in the cache list. A new record has an empty cacheid and skips this step.
				if (!"".equals(cacheid)) {
					MySQLiteHelper.sqLiteHelper.clearInstance("境外人员采集",
							cacheid);
				}
				new AlertDialog(context).builder().setMsg("保存成功").setCancelable(false)
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
				break;
			case 4:
				SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
				break;
			case 5:
				// With no address id the record is inserted as a new cache row. With one,
				// updateDzInstance is used with the same cacheid.
				if ("".equals(systemid)) {
					MySQLiteHelper.sqLiteHelper.saveInstance("境外人员采集",
							cacheid, mQueryBean);
				} else {
					MySQLiteHelper.sqLiteHelper.updateDzInstance("境外人员采集",
							cacheid, mQueryBean);
				}
				new AlertDialog(context).builder().setMsg("缓存成功").setCancelable(false)
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
				break;
			case 6:
				// Scrolls the form to its bottom; the photo branch of onActivityResult does the
				// same thing with a posted Runnable.
				ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts code 2 from the worker thread so that the failure message is shown on the main thread.
	 */
	private void error() {
		System.out.println("发送错误代码");
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("查询返回："+requestCode);
		// Any result other than RESULT_OK, such as a cancelled search or camera, is ignored and
		// leaves the form as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 110 comes from the nearby-address screen and 101 from the address search; both
			// return the address id and full text and handle them the same way.
			case 110:
				systemid = data.getStringExtra("meta_addr_id");
				sfull_addr = data.getStringExtra("all_full_addr");
				et_dzqc.setText(sfull_addr);
				break;
			case 101:
				systemid = data.getStringExtra("meta_addr_id");
				sfull_addr = data.getStringExtra("all_full_addr");
				et_dzqc.setText(sfull_addr);
				break;
			// Expects the camera to have written temp.jpg at the root of external storage. It
			// watermarks the bitmap, saves it under a millisecond-time name such as
			// 1700000000000.jpg in FileUtils.SDPATH, and appends both the path and the bitmap to
			// the shared lists.
			case I_TAKE_PICTURE:
				Bitmap mBitmap;
				try {
					// A missing or unreadable temp file throws, and the catch below shows a toast
					// so nothing is added. A null bitmap is skipped without any message.
					mBitmap = ABimp
					.revitionImageSize2(new File(Environment.getExternalStorageDirectory()+"/temp.jpg")
					.getAbsolutePath());
					
					
					if (mBitmap != null) {
						WatermarkBitmap.addWaterMarkBitmap(mBitmap);
						imgName = System.currentTimeMillis() + ".jpg";
						String filepath = FileUtils.SDPATH + imgName;
						FileUtils.saveBitmap(mBitmap, "" + imgName);
						ABimp.drr.add(filepath);
						ABimp.bmp.add(mBitmap);
						// Posted rather than called at once, so the scroll runs after the current
						// layout pass has measured the grown grid.
						handler.post( new Runnable() {
							public void run() {
								ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);
					    		}
					    	}		);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShort(context, "照片保存失败！");
				}
				break;
			case SCANNIN_GREQUEST_CODE:
				// The scan screen can return OK with no intent, so null data is checked here
				// before it is read.
				if (data != null) {
					systemid = data.getStringExtra("meta_addr_id");
					sfull_addr = data.getStringExtra("all_full_addr");
					et_dzqc.setText(sfull_addr);
					System.out.println("地址："+data.getStringExtra("all_full_addr")+"/"+data.getStringExtra("meta_addr_id"));
				} else {
					ToastUtil.showLong("无识别数据！");
				}
				break;
			case ID_CARD_REQUEST_CODE:
				// 读取二代证成功之后返回的数据
				try {
					// Only the name and ID number are copied into the contact fields; the other
					// values read here are not used. A null intent lands in the catch and shows
					// the retake hint.
					String sfzh = data.getStringExtra("sfzh");// 身份证号
					String xingming = data.getStringExtra("xingming");// 姓名
					String xingbie = data.getStringExtra("xingbie");// 性别
					String minzu = data.getStringExtra("minzu");// 民族
					String csrq = data.getStringExtra("csrq");// 出生日期
					String zhuzhi = data.getStringExtra("zhuzhi");// 地址
					String qfjg = data.getStringExtra("qfjg");// 签发机关
					String yxqx = data.getStringExtra("yxqx");// 有效期限
					et_name.setText(xingming);
					et_zh.setText(sfzh);
				} catch (Exception e) {
					ToastUtil.show(context, "请拍摄清晰的身份证！",
							1000);
				}

				break;
			case GET_CACHEID_CODE:
				// noNull turns a missing extra into an empty string, so the emptiness check below
				// skips the load instead of querying with null.
				cacheid = StringUtil
						.noNull(data.getStringExtra("cacheid"));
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
	};

	/*
	 * 初始化方法
	 */
	private void init() {
		// Spinner
		String[] list = new String[] { "境内人员","境外人员" };
		// The spinner order matters: position 0 must stay the first type and position 1 the
		// second, because the listener below, save and initCache all depend on it.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		et_rylx.setAdapter(adapter);
		// Clears the photo lists, which are static and shared, so photos from an earlier visit to
		// this screen do not carry over.
		ABimp.drr.clear();
		ABimp.bmp.clear();
		gvIndoorInit();
		ngv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Position 0 matches the starting value of flag.
		et_rylx.setSelection(0);
		et_rylx.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each choice shows one contact layout and hides the other, and sets flag so that
				// save requires only the fields that can be seen.
				switch (position) {
				case 0:
					flag = true;
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);
					break;
				case 1:
					flag = false;
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 地址采集方式：搜索、附近地址、二维码扫描或手动输入
		et_dzqc.setInputType(InputType.TYPE_NULL);
		// TYPE_NULL stops the soft keyboard from opening as the field is typed into. Both the
		// focus and click listeners open the action sheet: the first tap gives the field focus,
		// and later taps on the focused field arrive as clicks.
		et_dzqc.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Online, the address comes from search, nearby or QR scan, each of which
					// returns an address id. Offline, only manual input is offered.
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
												// Tag1 is set to "1" before each address screen is
												// opened.
												Tag1 = "1";
												Intent intent = new Intent(
														context,
														HomeSearch_Activity.class);
												intent.putExtra("flag", "实有人口");
												startActivityForResult(intent,
														101);
											}
										})
								.addSheetItem("附近地址", SheetItemColor.Blue,
										new OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												Tag1 = "1";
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
												Tag1 = "1";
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
												InputTools.KeyBoard(et_dzqc,
														"open");
												// Manual input clears the address id, so any id
												// picked earlier no longer matches the typed text
												// and upload is blocked until an address is looked
												// up.
												systemid = "";
											}
										}).show();
					}
				}
			}
		});
		// Opens the same sheet as the focus listener above, so the two handlers must be changed
		// together.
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
											Tag1 = "1";
											Intent intent = new Intent(context,
													HomeSearch_Activity.class);
											intent.putExtra("flag", "实有人口");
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
											InputTools
													.KeyBoard(et_dzqc, "open");
											systemid = "";
										}
									}).show();
				}
			}
		});

		// 性别dialog
		et_jwry_sex.setInputType(InputType.TYPE_NULL);
		// Sex, document type, residence reason, residence place and social relation all use the
		// same dictionary picker. Each passes the field to fill and the dictionary title to load,
		// and opens on both focus and click.
		et_jwry_sex.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_jwry_sex, "性别", 1).show();
				}
			}
		});
		// Handles taps on a field that already has focus, which the focus listener does not see.
		et_jwry_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, et_jwry_sex, "性别", 1).show();
			}
		});
		// 境外证件dialog
		et_jwry_zjzl.setInputType(InputType.TYPE_NULL);
		et_jwry_zjzl.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_jwry_zjzl, "随手采证件类型", 1)
							.show();
				}
			}
		});
		et_jwry_zjzl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, et_jwry_zjzl, "随手采证件类型", 1).show();
			}
		});
		// 联系人证件
		et_zjzl.setInputType(InputType.TYPE_NULL);
		et_zjzl.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_zjzl, "随手采证件类型", 1).show();
				}
			}
		});
		et_zjzl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, et_zjzl, "随手采证件类型", 1).show();
			}
		});
		// 居住事由
		et_jwry_jzsy.setInputType(InputType.TYPE_NULL);
		et_jwry_jzsy.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_jwry_jzsy, "暂住事由", 1).show();
				}
			}
		});
		et_jwry_jzsy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, et_jwry_jzsy, "暂住事由", 1).show();
			}
		});

		// 居住处所
		et_jwry_jzcs.setInputType(InputType.TYPE_NULL);
		et_jwry_jzcs.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_jwry_jzcs, "居住处所", 1).show();
				}
			}
		});
		et_jwry_jzcs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_ZiDian(context, et_jwry_jzcs, "居住处所", 1).show();
			}
		});
		// dialog出生日期
		et_jwry_csrq.setInputType(InputType.TYPE_NULL);
		// The date picker fills the birth-date field, which has no keyboard input of its own.
		et_jwry_csrq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new UserDefinedDialog(context, et_jwry_csrq).show();
			}
		});
		et_jwry_csrq.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					new UserDefinedDialog(context, et_jwry_csrq).show();
				}
			}
		});
		// dialog联系人社会关系
		et_lxr_shgx.setInputType(InputType.TYPE_NULL);
		et_lxr_shgx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new Dialog_ZiDian(context, et_lxr_shgx, "人员关系", 1).show();
			}
		});
		et_lxr_shgx.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					new Dialog_ZiDian(context, et_lxr_shgx, "人员关系", 1).show();
				}
			}
		});

		// The number field starts with its keyboard hidden, so its entry methods come from the
		// sheet: manual input, photo recognition through ID_CARD_REQUEST_CODE, or ID verification.
		InputTools.HideKeyboard(et_zh);// 证号
		et_zh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSheetDialog(context).builder().setTitle("请选择操作")
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("手动输入", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SscCjsrfs_Methods.showSrfs(Jwry_Activity.this, et_zh,
										layout);
							}
						}).addSheetItem("拍照识别", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context,
										IDCardActivity.class); 
								startActivityForResult(intent,
										ID_CARD_REQUEST_CODE); 
							}
						}).addSheetItem("身份证核验", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SfzhyThreeMethod.showDkfs(Jwry_Activity.this, 2);
							}
						}).show();
			}
		});
		// On focus it opens the same sheet as a click. When focus leaves, it checks the number.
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
													Jwry_Activity.this, et_zh,
													layout);
										}
									})
							.addSheetItem("拍照识别", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(
													context,
													IDCardActivity.class); 
											startActivityForResult(
													intent,
													ID_CARD_REQUEST_CODE); 
										}
									})
							.addSheetItem("身份证核验", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											SfzhyThreeMethod.showDkfs(
													Jwry_Activity.this, 2);
										}
									}).show();
				} else {
					// Warns only when the contact document type contains 居民身份证, the number is not
					// empty and it fails validation. The warning is advisory, and save checks the
					// number again.
					if ((et_zjzl
							.getText()
							.toString()
							.contains(
									"居民身份证"))
							&& !IdCardUtil.isValidatedAllIdcard(et_zh.getText()
									.toString())
							&& !"".equals("" + et_zh.getText())) {
						new AlertDialog(context)
								.builder()
								.setTitle("输入错误")
								.setMsg("请输入联系人正确的身份证号!")
								.setPositiveButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
					}
				}
			}
		});

	}

	/*
	 * adapter和gridview初始化（影像）
	 */
	private void gvIndoorInit() {
		// Rebuilds the photo grid from the current list sizes, so it must run again after the
		// photo lists change; onResume calls it for this reason.
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		// Column count: photos plus one when there are at most picNum of them, otherwise exactly
		// the photo count. For example, 3 photos give 4 columns and 21 photos give 21.
		int L;
		// The check uses the bitmap list, not the path list, so the two lists must stay the same
		// length.
		if (ABimp.bmp.size() <= picNum) {
			L = ABimp.bmp.size() + 1;
		} else {
			L = ABimp.bmp.size();
		}
		// 获取gridview的布局参数
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		// 按列数动态设置gridview的宽度
		params.width = (L) * (int) (floatDp * 9.4f);
		// 设置布局参数
		gvIndoor.setLayoutParams(params);
		// Width and column width share one unit, floatDp × 9.4. With floatDp at 10 px, each column
		// is 94 px and 4 columns make the grid 376 px wide, which fits the horizontal scroll view.
		gvIndoor.setColumnWidth((int) (floatDp * 9.4f));// 每列的宽度
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(L); // 列数随图片数量变化
		gvIndoor.setAdapter(mSelectAGridAdapter);
		// The dialog object is made with the grid and is not kept in a field.
		new SelectPhoto_Dialog(context, gvIndoor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android runs onResume after onActivityResult, so a photo just taken or a draft just
		// loaded is shown with the right column count here.
		gvIndoorInit();

	}

	@Override
	public void onBackPressed() {
		// While the custom keyboard helper exists, Back only closes its popup and leaves the
		// screen open; otherwise the normal back handling runs.
		if (keyBoardUitl != null)
			keyBoardUitl.popupWindow.dismiss();
		else
			super.onBackPressed();
	}
}
