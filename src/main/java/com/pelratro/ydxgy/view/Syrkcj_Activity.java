/*
 * Collects one resident-population record on a form: address, identity, contact, residence and
 * workplace details plus up to 20 photos. The record is then either submitted to a server or
 * written to a local SQLite cache. Network work runs on the executor created in init, and the
 * results come back as numbered messages to the main-thread handler, which dismisses the progress
 * HUD and reacts to each code. Photo paths and bitmaps live in the static lists ABimp.drr and
 * ABimp.bmp, which are shared with the photo grid adapter. These lists are cleared whenever a new
 * record starts. Pickers and child activities fill the fields, and their results arrive in
 * onActivityResult, keyed by request code. onCreate must inject the views and create the cache
 * helper before init wires the listeners.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.rt.read.IDCardActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.ActionSheetDialog;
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
import com.pelratro.ydxgy.utils.Dialog_DW;
import com.pelratro.ydxgy.utils.Dialog_ZiDian;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;
import com.pelratro.ydxgy.utils.NwryDialog;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.utils.UserDefinedDialog;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实有人口采集
 */
@SuppressLint("HandlerLeak")
public class Syrkcj_Activity extends BaseActivity {
    /**
     * The activity itself, used as the Context for every dialog, toast, HUD and Intent on this
     * screen.
     */
    private Context context = Syrkcj_Activity.this;
    /**
     * Root layout, passed to SscCjsrfs_Methods.showSrfs when the user picks manual entry of the ID
     * number.
     */
    @ViewInject(R.id.syrk_layout)
    LinearLayout layout;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.btn_cache)
    Button btn_cache;
    @ViewInject(R.id.btn_save)
    Button btn_save;
    @ViewInject(R.id.btn_syrkcj_dw)
    Button btn_dw;

    @ViewInject(R.id.ry_xm)
    EditText et_name;//姓名
    @ViewInject(R.id.ry_rzrq)
    EditText et_rzrq;//居住日期
    @ViewInject(R.id.ry_gzdw)
    EditText et_gzdw;//工作单位
    /**
     * ID number field. It is filled by manual entry, ID-card photo recognition or a cached record,
     * and it must pass IdCardUtil.isValidatedAllIdcard before save.
     */
    @ViewInject(R.id.ry_zh)
    EditText et_zh;//证件号码
    @ViewInject(R.id.ry_zzmm)
    EditText et_zzmm;//政治面貌
    @ViewInject(R.id.ry_zy)
    EditText et_zy;//职业
    @ViewInject(R.id.ry_jzcs)
    EditText et_jzcs;//居住处所
    @ViewInject(R.id.ry_zjlx)
    EditText et_zjlx;//证件类型
    /**
     * Address field. Its text is the full address, and its tag holds meta_addr_id when the address
     * comes from a scan, a search or the cache.
     */
    @ViewInject(R.id.et_rycj_dz)
    EditTextClearAll et_dz;
    /**
     * Visible only while flag is true, matching the extra residence-date and political-status
     * checks that save applies in that state.
     */
    @ViewInject(R.id.tv_zzmm)
    TextView tv_zzmm;//政治面貌规则
    @ViewInject(R.id.ry_lxdh)
    EditText et_lxdh;//联系电话
    /**
     * Stay-period spinner backed by the list array. init and the continue path of method both
     * select index 12.
     */
    @ViewInject(R.id.ry_zzqx)
    Spinner et_zzqx;//暂住期限
    @ViewInject(R.id.ry_zzsy)
    EditText et_zzsy;//暂住事由
    @ViewInject(R.id.ry_bz)
    EditText et_bz;//备注
    @ViewInject(R.id.ry_hjdz)
    EditText et_ry_hjdz;//户籍地址
    /**
     * Checking this radio button sets flag to true in btn_click. The ry_fou button below sets it
     * back to false.
     */
    @ViewInject(R.id.ry_shi)
    RadioButton ry_shi;//实有
    @ViewInject(R.id.ry_fou)
    RadioButton ry_fou;//未知
    /**
     * btn1 to btn4 are label rows switched by the flag state. btn_click changes btn1 and btn3,
     * while initCache also changes btn2 and btn4.
     */
    @ViewInject(R.id.btn1)
    TextView btn1;//实有否布局1
    @ViewInject(R.id.btn2)
    TextView btn2;//实有否布局2
    @ViewInject(R.id.btn3)
    TextView btn3;//实有否布局3
    @ViewInject(R.id.btn4)
    TextView btn4;//实有否布局4

    /**
     * Photo grid. gvIndoorInit gives it a new SelectAGridAdapter each time the photo lists are
     * reset or the screen resumes.
     */
    @ViewInject(R.id.selectphoto)
    NestedGridView gvIndoor;

    @ViewInject(R.id.ed_scrollow)
    ScrollView ed_scrollow;

    @ViewInject(R.id.selectphoto)
    NestedGridView ngv;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hs;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hsvIndoor;

    private SelectAGridAdapter mSelectAGridAdapter;
    /**
     * Request built anew by each startSave. Handler case 5 passes this same object to the cache
     * store, so the background task must build it before it posts message 5.
     */
    private AdQueryPage mQueryBean;
    /**
     * Result of the duplicate-collection query in GetRkData. Handler case 1 reads its dataList.
     */
    QueryPage mQueryBean_rk;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The
     * nearby-address search uses the literal 110 instead of a named constant.
     */
    private static final int I_TAKE_PICTURE = 0;//拍照
    private static final int SCANNIN_GREQUEST_CODE = 1;//二维码扫描
    private static final int FR_ID_CARD_REQUEST_CODE = 2;//身份证识别
    private static final int ADDR_SEARCH_CODE = 3;//地址查询
    private static final int DW_SEARCH_CODE = 4;//单位查询
    private static final int GET_CACHEID_CODE = 6;//缓存列表

    /**
     * Resident list filled by getNwjzry. Handler case 6 reads its dataList when the list is not
     * empty.
     */
    QueryPage aPage;  //人员
    private String all_full_addr;
    /**
     * Address text and id passed in by the opening Intent. init applies them only when both are
     * non-empty.
     */
    private String add_full = "";
    private String add_id = "";
    private String dw_mc = "";
    private String dw_nid = "";
    /**
     * Id of the referenced address. An empty value blocks submission in btn_click, turns handler
     * failure 202 into an address prompt, and makes handler case 5 use saveInstance instead of
     * updateDzInstance.
     */
    private String meta_addr_id = "";
    /**
     * rkbz, rkycyy, rkbm and ldrk_id are sent by startSave as request parameters exactly as they
     * stand.
     */
    private String rkbz = "";
    private String rkycyy = "";
    private String rkbm = "";
    private String ldrk_id = "";
    private String type_info = "";
    /**
     * Workplace name and id. They are set from the unit search result, from the dw_mc and dw_nid
     * Intent extras, or from a cached record, and the continue path of method clears them.
     */
    private String gzdw = "";
    private String gzdwid = "";
    /**
     * Collection time, formatted on the calling thread in startSave before the background task
     * starts. The cjsj parameter therefore records when save was pressed, not when the request was
     * sent.
     */
    private String t_date;
    private String dbsj = "";
    private String bz = "";
    /**
     * When this is non-null, a back press only dismisses its popup window and stays on the screen.
     */
    private KeyBoardUitl keyBoardUitl;

    private float floatDp;
    /**
     * Starts false and becomes true on the first tap of the address field. Until then the address
     * focus listener does nothing, so focus that lands on the field by itself does not pop up the
     * action sheet.
     */
    private Boolean isSecond = false;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. This lets it touch views even though every sender below posts from
     * an executor thread. Each message first dismisses the HUD that the sender's caller showed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);// 取消进度框
            System.out.println("handler:msg:" + msg.what);
            switch (msg.what) {
                case 1://地址判断是否已采集
                    // Case 1 is the result of GetRkData. When the ID number already has records,
                    // the first row's address is shown. Continuing keeps the form, and cancelling
                    // clears the ID number so that another person must be entered.
                    List<Map<String, Object>> list_fw = mQueryBean_rk.dataList;
                    if (list_fw.size() > 0) {
                        new AlertDialog(context).builder().setTitle("当前人口最近采集地址").setMsg(list_fw.get(0).get("all_full_addr") + "")
                                .setPositiveButton("继续采集", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_zh.setText("");
                            }
                        }).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "获取数据异常,请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://提交成功
                    // A non-empty cacheid means the form was loaded from a cache entry. After a
                    // successful submit that entry is removed, so the cache list no longer offers
                    // a record that was already sent.
                    if (!"".equals(cacheid)) {
                        MySQLiteHelper.sqLiteHelper.clearInstance("实有人口采集", cacheid);
                    }
                    method("保存成功!");
                    break;
                case 4://无网络连接
                    SVProgressHUD.showErrorWithStatus(context, "网络连接超时！可选择缓存数据。");
                    break;
                case 5://缓存
                    // Without an address id the record is saved as a cache entry with
                    // saveInstance. Otherwise updateDzInstance is used. Both calls are keyed by
                    // the form name and cacheid.
                    if ("".equals(meta_addr_id)) {
                        MySQLiteHelper.sqLiteHelper.saveInstance("实有人口采集", cacheid, mQueryBean);
                    } else {
                        MySQLiteHelper.sqLiteHelper.updateDzInstance("实有人口采集", cacheid, mQueryBean);
                    }
                    method("缓存成功！");
                    break;
                case 6://居住人员列表
                    // Case 6 is posted only after getNwjzry finds a non-empty list, and the dialog
                    // is bound to the address field and the current meta_addr_id.
                    List<Map<String, Object>> list_jzry = aPage.dataList;
                    if (list_jzry.size() > 0) {
                        new NwryDialog(context, et_dz, "人员列表", 1, meta_addr_id).show();
                    }
                    break;
                case 7:
                    SVProgressHUD.showErrorWithStatus(context, "获取居住人员失败");
                    break;
                case 202://提交失败
                    // Case 202 is a failed submit. A missing address id gets the same prompt as
                    // btn_click, and any other failure gets a generic save error.
                    if ("".equals(meta_addr_id)) {
                        SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
                    } else {
                        SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
                    }
                    break;
                case 404:
                    // Case 404 carries mQueryBean.des in msg.obj. startSave posts it when the
                    // server answers with code "-9".
                    ToastUtil.showLong(msg.obj.toString());
                    break;
            }
        }
    };
    //是否为实有人口//false为未知，true为实有；
    private Boolean flag = false;
    /**
     * Spinner items for the stay period. Index 0 is blank, 1 to 11 are months and 12 is one year.
     * initCache finds the index by matching the cached text against this array.
     */
    String[] list = {"", "一个月", "二个月", "三个月", "四个月", "五个月", "六个月", "七个月", "八个月", "九个月", "十个月", "十一个月", "一年"};
    private int picNum = 20;//上传照片数量
    /**
     * File name of the last camera photo, built from the current time in milliseconds plus ".jpg".
     */
    private String imgName = "";
    /**
     * Id of the cache entry loaded from the cache list. It is empty for a fresh form, and it
     * decides whether a successful submit clears a cache entry.
     */
    private String cacheid = "";
    /**
     * Cached thread pool created in init. GetRkData, startSave and getNwjzry all submit to it, so
     * calling any of them before init would throw a NullPointerException.
     */
    private ExecutorService mExecutor;
    /**
     * This class never changes it from 0, so the duplicate check always asks for the first page.
     */
    int pagenow_rk = 0;

    /**
     * Dialog shown after a successful submit or cache. It cannot be cancelled, so the user must
     * choose between collecting another person at the same address and leaving with RESULT_OK.
     */
    private void method(String str) {
        new AlertDialog(context).builder().setTitle(str)
                .setMsg("当前地址是否要继续采集人口？")
                .setCancelable(false)
                .setPositiveButton("继续采集", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears only the person-specific fields and restores the defaults 普通住宅,
                        // 务工 and spinner index 12. The address, its id, the ID type and the flag
                        // state are kept for the next resident.
                        et_zh.setText("");
                        et_name.setText("");
                        et_lxdh.setText("");
                        et_ry_hjdz.setText("");
                        et_jzcs.setText("普通住宅");
                        et_zzsy.setText("务工");
                        et_rzrq.setText("");
                        et_gzdw.setText("");
                        gzdw = "";
                        gzdwid = "";
                        et_zy.setText("");
                        et_zzmm.setText("");
                        et_zzqx.setSelection(12);
                        et_bz.setText("");
                        // The static photo lists are emptied and the grid is rebuilt, so the next
                        // record starts with no photos.
                        ABimp.drr.clear();
                        ABimp.bmp.clear();
                        gvIndoorInit();
                        ed_scrollow.fullScroll(ScrollView.FOCUS_UP);

                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns RESULT_OK so the caller knows that a record was saved or cached
                        // before this screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).show();
    }

    // 按钮监听
    @OnClick({R.id.right_img, R.id.btn_back, R.id.ry_fou, R.id.ry_shi, R.id.btn_cache, R.id.btn_save, R.id.btn_syrkcj_dw})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.right_img:
                // Opens the cache list filtered to this form. The chosen entry's cacheid comes
                // back under GET_CACHEID_CODE.
                Intent intent = new Intent(context, SscHclblist_Activity.class);
                intent.putExtra("search_flag", "实有人口采集");
                startActivityForResult(intent, GET_CACHEID_CODE);
                break;
            case R.id.ry_shi://实有
                // Only btn1, btn3's label and tv_zzmm change here. initCache also switches btn2
                // and btn4 when it restores the flag.
                flag = true;
                btn1.setVisibility(View.VISIBLE);
                btn3.setText("居住日期：");
                tv_zzmm.setVisibility(View.VISIBLE);
                break;
            case R.id.ry_fou://未知
                flag = false;
                btn1.setVisibility(View.GONE);
                btn3.setText("入住日期：");
                tv_zzmm.setVisibility(View.GONE);
                break;
            case R.id.btn_cache://缓存
                // Caching goes through the same field validation as submitting but skips the
                // address-id check, so a manually typed address can still be cached.
                save(false);

                break;
            case R.id.btn_save://保存
                // Submitting requires an address chosen by search, scan or cache. A typed address
                // leaves meta_addr_id empty and stops here.
                if ("".equals(meta_addr_id)) {
                    SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
                    return;
                }
                save(true);
                break;
            case R.id.btn_syrkcj_dw://单位查询
                // Opens the unit dialog bound to the workplace field.
                new Dialog_DW(context, et_gzdw).show();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with an info HUD. For
     * example, a filled address with an empty name shows "请输入姓名". The phone number is only limited
     * to 18 characters, so an empty phone passes. When flag is true, the residence date and
     * political status are also required. isSave is forwarded unchanged to startSave.
     */
    private void save(boolean isSave) {
        System.out.println("开始保存");
            if (StringUtil.isEmpty(et_dz.getText().toString())) {
                SVProgressHUD.showInfoWithStatus(context, "请输入地址");
            } else if (StringUtil.isEmpty(et_name.getText().toString())) {
                SVProgressHUD.showInfoWithStatus(context, "请输入姓名");
            } else if (StringUtil.isEmpty(et_zjlx.getText().toString())) {
               SVProgressHUD.showInfoWithStatus(context, "请选择证件类型");
            } else if (StringUtil.isEmpty(et_zh.getText().toString())) {
                SVProgressHUD.showInfoWithStatus(context, "请输入证件号");
            } else if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())) {
                SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
            } else if (et_lxdh.getText().toString().length() > 18) {
                SVProgressHUD.showInfoWithStatus(context, "请输入正确的联系电话");
            } else {
                if (flag) {
                    if (StringUtil.isEmpty(et_rzrq.getText().toString())) {
                        SVProgressHUD.showInfoWithStatus(context, "请输入居住日期");
                        return;
                    } else if (StringUtil.isEmpty(et_zzmm.getText().toString())) {
                        SVProgressHUD.showInfoWithStatus(context, "请输入政治面貌");
                        return;
                    }
                }
                startSave(isSave);
            }

    }

    //开始提交保存
    private void startSave(final boolean isSave) {
        System.out.println("开始提交保存");
        long time = System.currentTimeMillis();
        // The pattern gives the date and a 24-hour time to the second, which is the text sent as
        // cjsj.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        t_date = sdf.format(date);
        // Shown before the task starts. Every handler message dismisses it, so each path below
        // ends by posting exactly one message.
        SVProgressHUD.showWithStatus(context, "数据上传中...");
        try {
            System.out.println("启动提交线程");
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    bz = et_bz.getText().toString();
                    //清空参数
                    mQueryBean = new AdQueryPage();
                    mQueryBean.clearParams();
                    //设置参数
                    mQueryBean.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/save_jnrydj.jsp");

                    mQueryBean.addParam("flag", "", "", StringUtil.noNull(flag));

                    mQueryBean.addParam("rkbm", "", "", rkbm);
                    mQueryBean.addParam("ldrk_id", "", "", ldrk_id);
                    mQueryBean.addParam("meta_addr_id", "", "", meta_addr_id);
                    mQueryBean.addParam("all_full_addr", "", "", et_dz.getText() + "");
                    mQueryBean.addParam("name", "", "", et_name.getText() + "");
                    mQueryBean.addParam("hjd_addr", "", "", et_ry_hjdz.getText() + "");
                    mQueryBean.addParam("zjlx", "", "", et_zjlx.getText() + "");
                    mQueryBean.addParam("pid", "", "", et_zh.getText() + "");
                    mQueryBean.addParam("tel", "", "", et_lxdh.getText() + "");
                    mQueryBean.addParam("jzcs", "", "", et_jzcs.getText() + "");
                    mQueryBean.addParam("jzsy", "", "", et_zzsy.getText() + "");
                    mQueryBean.addParam("rzrq", "", "", et_rzrq.getText() + "");
                    mQueryBean.addParam("gzdw", "", "", et_gzdw.getText() + "");
                    mQueryBean.addParam("gzdwid", "", "", gzdwid);
                    mQueryBean.addParam("zy", "", "", et_zy.getText() + "");
                    mQueryBean.addParam("zzmm", "", "", et_zzmm.getText() + "");
                    mQueryBean.addParam("zzqx", "", "", et_zzqx.getSelectedItem() + "");
                    mQueryBean.addParam("rkbz", "", "", rkbz);
                    mQueryBean.addParam("rkycyy", "", "", rkycyy);
                    mQueryBean.addParam("dbbj", "", "", "");
                    mQueryBean.addParam("dbsj", "", "", dbsj);
                    // District, collector name, police id, unit code, coordinates and device id
                    // come from the shared Constant values, not from the form.
                    mQueryBean.addParam("qu_id", "", "", Constant.qu_id);
                    mQueryBean.addParam("qu", "", "", Constant.qu_name);
                    mQueryBean.addParam("ly", "", "", "android");
                    mQueryBean.addParam("cjr", "", "", Constant.name);
                    // When StringUtil.isEmpty reports the police id empty, an empty string is sent
                    // instead of the raw value. The unit code below works the same way.
                    if (StringUtil.isEmpty(Constant.npolice_id)) {
                        mQueryBean.addParam("cjrbh", "", "", "");
                    } else {
                        mQueryBean.addParam("cjrbh", "", "", Constant.npolice_id);
                    }
                    //采集时间
                    mQueryBean.addParam("cjsj", "", "", t_date );
                    System.out.println("采集时间" + t_date);
                    if (StringUtil.isEmpty(Constant.sunit_code)) {
                        mQueryBean.addParam("cjdw", "", "", "");
                    } else {
                        mQueryBean.addParam("cjdw", "", "", Constant.sunit_code);
                    }
                    //坐标
                    mQueryBean.addParam("cjzb_x", "", "", Constant.lat + "");
                    mQueryBean.addParam("cjzb_y", "", "", Constant.lng + "");

                    mQueryBean.addParam("cjsbid", "", "", Constant.IMEI);

                    mQueryBean.addParam("bz", "", "", bz);

                    // Each stored photo path becomes a numbered field. Three photos give file1,
                    // file2 and file3, in the order of ABimp.drr. The same name and path are
                    // registered with both addFileParam and addUpFileParam.
                    if (ABimp.drr.size() > 0) {
                        for (int i = 0; i < ABimp.drr.size(); i++) {
                            String base64bitmap = "" + ABimp.drr.get(i);
                            String cloumname = "file" + (i + 1);
                            mQueryBean.addFileParam(cloumname, base64bitmap);
                            mQueryBean.addUpFileParam(cloumname, base64bitmap);//文件上传
                        }
                    }
                    // Marks the request as an insert.
                    mQueryBean.addParam("procmode", "", "", "PMINSERT");

                    System.out.println("实有人口连接请求串：" + mQueryBean.getParamsPostJsonData());
                    // Connectivity is checked after the request is built, so the same mQueryBean
                    // is ready for either sending or caching.
                    if (DeviceUtil.isNetworkConnected(context)) {
                        if ((isSave)) {
                            if (mQueryBean.sendParamsByPost()) {
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else if ("-9".equals(mQueryBean.code)) {
                                Message message = new Message();
                                message.what = 404;
                                message.obj = mQueryBean.des;
                                handler.sendMessage(message);
                            } else {
                                Message msg = new Message();
                                msg.what = 202;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if ((isSave)) {
                            // An offline submit only reports the timeout in case 4. The form stays
                            // filled so the user can press cache instead.
                            handler.sendEmptyMessage(4);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts message 2, which the handler turns into a network-error toast.
     */
    private void error() {
        System.out.println("发送错误代码");
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Asks the server whether this ID number already has records, searching by meta_addr_id and
     * the current ID text with a page size of 15. Success posts 1, and the handler shows the first
     * row's address when the list is not empty. Failure posts 2, and case 2 shows its fixed toast
     * rather than msg.obj.
     */
    public void GetRkData(final int pagenow) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQueryBean_rk != null) {
                    mQueryBean_rk = null;
                }
                // Replaced on every call, so handler case 1 always reads the latest query.
                mQueryBean_rk = new QueryPage();
                mQueryBean_rk.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrk_dzall.jsp");
                mQueryBean_rk.currPageIndex = pagenow;
                mQueryBean_rk.pageSize = 15;
                mQueryBean_rk.addSearchField("meta_addr_id", "", "", meta_addr_id);
                mQueryBean_rk.addSearchField("pid", "", "", et_zh.getText() + "");

                if (mQueryBean_rk.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "接口连接异常，请检查网络！";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Cancelled child screens leave the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("查询返回：" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case I_TAKE_PICTURE://来自于摄像头的照片
                    // Photos are capped at 20 by the size of ABimp.drr. With 20 stored, a new shot
                    // only shows the limit toast. Each accepted image is read from temp.jpg on
                    // external storage, scaled by revitionImageSize2, watermarked and saved under
                    // a millisecond-based name in FileUtils.SDPATH.
                    if (ABimp.drr.size() < 20) {
                        try {
                            Bitmap bitmap = ABimp.revitionImageSize2(new File(
                                    Environment.getExternalStorageDirectory() + "/temp.jpg").getAbsolutePath());
                            if(bitmap!=null) {
                                // 添加水印
                                WatermarkBitmap.addWaterMarkBitmap(bitmap);

                                // 生成图片名称
                                imgName = System.currentTimeMillis() + ".jpg";
                                String filepath = FileUtils.SDPATH + imgName;
                                // 保存图片
                                FileUtils.saveBitmap(bitmap, "" + imgName);

                                // The path and the bitmap are added at the same index, so drr and
                                // bmp stay paired for the grid and for the file fields in
                                // startSave.
                                ABimp.drr.add(filepath);
                                ABimp.bmp.add(bitmap);

                                // The scroll is posted so it runs after the current work on the
                                // main queue. A posted Runnable runs directly instead of through
                                // handleMessage, so it does not touch the HUD.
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
                    }else {
                        ToastUtil.showShort(context,"最多采集20张照片！");
                    }
                    break;
                case SCANNIN_GREQUEST_CODE://二维码扫描返回
                    // A scan result sets the address id, the text and the field tag together. A
                    // missing Intent leaves the previous address in place.
                    if (data != null) {
                        meta_addr_id = data.getStringExtra("meta_addr_id");
                        all_full_addr = data.getStringExtra("all_full_addr");
                        et_dz.setText(all_full_addr);
                        et_dz.setTag(data.getStringExtra("meta_addr_id"));
                        System.out.println("地址：" + data.getStringExtra("all_full_addr") + "/" + data.getStringExtra("meta_addr_id"));
                    }else {
                        ToastUtil.showLong("无识别数据！");
                    }
                    break;
                case FR_ID_CARD_REQUEST_CODE://身份证拍照识别返回
                    try {
                        // A missing Intent or extra throws inside the try and falls through to the
                        // retake toast. Only the name, registered address and ID number are
                        // written to the form.
                        String sfzh = data.getStringExtra("sfzh");// 身份证号码
                        String xingming = data.getStringExtra("xingming");// 姓名
                        String xingbie = data.getStringExtra("xingbie");// 性别
                        String minzu = data.getStringExtra("minzu");// 民族
                        String csrq = data.getStringExtra("csrq");// 出生日期
                        String zhuzhi = data.getStringExtra("zhuzhi");// 住址
                        String qfjg = data.getStringExtra("qfjg");// 签发机关
                        String yxqx = data.getStringExtra("yxqx");// 有效期限
                        et_name.setText(xingming);
                        et_ry_hjdz.setText(zhuzhi);
                        et_zh.setText(sfzh);
                    } catch (Exception e) {
                        ToastUtil.show(context, "请拍摄清晰的身份证！", 1000);
                    }
                    break;
                case ADDR_SEARCH_CODE://地址查询
                    if (data != null) {
                        meta_addr_id = data.getStringExtra("meta_addr_id");
                        all_full_addr = data.getStringExtra("all_full_addr");
                        et_dz.setText(all_full_addr);
                        et_dz.setTag(data.getStringExtra("meta_addr_id"));
                        System.out.println("地址：" + data.getStringExtra("all_full_addr") + "/" + data.getStringExtra("meta_addr_id"));
                    }else {
                        ToastUtil.showLong("无查询数据！");
                    }
                    break;
                case DW_SEARCH_CODE://单位查询
                    // Stores the unit code and name from the unit search. Only the name is shown,
                    // while gzdwid is sent with the request.
                    gzdwid = data.getStringExtra("dwbm");
                    gzdw = data.getStringExtra("sunit_name");
                    et_gzdw.setText(gzdw);
                    break;
                case GET_CACHEID_CODE :
                    // noNull guards a missing extra, and initCache runs only for a non-empty id.
                    // Any exception while restoring is printed and the form keeps whatever was
                    // filled before it.
                    cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
                    if (StringUtil.isNotEmpty(cacheid)) {
                        try {
                            initCache(cacheid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 110://附近地址返回
                    // The nearby-address result sets the id and text but, unlike the scan and
                    // search cases, leaves the field tag unchanged.
                    meta_addr_id = data.getStringExtra("meta_addr_id");
                    all_full_addr = data.getStringExtra("all_full_addr");
                    et_dz.setText(all_full_addr);
                    break;
            }
        }
    }

    /**
     * Loads up to 400 residents at the current address. A non-empty list posts 6, an empty list
     * posts 7, and a failed request posts 2.
     */
    private void getNwjzry(final String meta_addr_id) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (aPage != null) {
                    aPage = null;
                }
                aPage = new QueryPage();
                aPage.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/ldry_list.jsp");
                aPage.pageSize = 400;
                // The query uses the activity's field, not the parameter of the same name.
                aPage.addSearchField("meta_addr_id", "", "", Syrkcj_Activity.this.meta_addr_id);
                aPage.addSearchField("cxrsfzh", "", "", Constant.pid);
                aPage.addSearchField("cxr", "", "", Constant.name);
                aPage.addSearchField("imei", "", "", Constant.IMEI);
                if (aPage.getDataByPost()) {
                    if (aPage.dataList.size() != 0) {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off BaseActivity's swipe-back for this form.
        super.setSwipeBackEnable(false);
        // The layout must be set before ViewUtils.inject, since injection looks up the views by
        // id.
        setContentView(R.layout.activity_syrkcj);
        ViewUtils.inject(this);
        // Assigns the shared cache helper before init, because handler cases 3 and 5 and initCache
        // all reach it through the static field.
        MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null, 1);
        // 初始化变量
        init();
    }

    /**
     * Restores a cached record into the form. It first clears the photo lists, then reads the form
     * row and the file row for cacheid and uses only the first of each. With no form row, the form
     * is left with its fields as before and an empty photo grid.
     */
    public void initCache(String cacheid) {
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        //取缓存参数
        ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("实有人口采集", cacheid);
        ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance("实有人口采集", cacheid);
        if (mapLists.size() > 0) {
            Map<String, Object> map = mapLists.get(0);
            meta_addr_id = StringUtil.noNull(map.get("meta_addr_id"));
            // The address id is put back into both the field and the tag, so a restored record can
            // be submitted without choosing the address again.
            et_dz.setTag(meta_addr_id);

            String all_full_addr = StringUtil.noNull(map.get("all_full_addr"));
            et_dz.setText(all_full_addr);

            String zjlx = StringUtil.noNull(map.get("zjlx"));
            et_zjlx.setText(zjlx);
            String pid = StringUtil.noNull(map.get("pid"));
            et_zh.setText(pid);
            String name = StringUtil.noNull(map.get("name"));
            et_name.setText(name);
            String tel = StringUtil.noNull(map.get("tel"));
            et_lxdh.setText(tel);
            String jzcs = StringUtil.noNull(map.get("jzcs"));
            et_jzcs.setText(jzcs);
            String jzsy = StringUtil.noNull(map.get("jzsy"));
            et_zzsy.setText(jzsy);
            String rzrq = StringUtil.noNull(map.get("rzrq"));
            et_rzrq.setText(rzrq);
            String zy = StringUtil.noNull(map.get("zy"));
            et_zy.setText(zy);
          String hjd_addr = StringUtil.noNull(map.get("hjd_addr"));
            et_ry_hjdz.setText(hjd_addr);
            String gzdwValue = StringUtil.noNull(map.get("gzdw"));
            gzdw = gzdwValue;
            et_gzdw.setText(gzdw);
            String gzdwidValue = StringUtil.noNull(map.get("gzdwid"));
            gzdwid = gzdwidValue;
            String zzmm = StringUtil.noNull(map.get("zzmm"));
            et_zzmm.setText(zzmm);
            String zzqx = StringUtil.noNull(map.get("zzqx"));
            // The index starts at 0 (the blank item), and the last matching entry wins. A cached
            // "三个月" selects index 3, while text not in the list selects the blank item.
            int postion = 0;
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(zzqx)) {
                    postion = i;
                }
            }
            if (postion != -1) {
                et_zzqx.setSelection(postion);
            }
            String bz = StringUtil.noNull(map.get("bz"));
            et_bz.setText(bz);
            String flagValue = StringUtil.noNull(map.get("flag"));
            // Restores the flag together with all four label rows and the political-status hint,
            // and checks the matching radio button.
            if ("true".equals(flagValue)) {
                flag = true;
                ry_shi.setChecked(true);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setText("居住日期：");
                btn4.setVisibility(View.VISIBLE);
                tv_zzmm.setVisibility(View.VISIBLE);
            } else {
                flag = false;
                ry_fou.setChecked(true);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setText("入住日期：");
                btn4.setVisibility(View.GONE);
                tv_zzmm.setVisibility(View.GONE);
            }

            if (fileLists.size() > 0) {
                Map<String, Object> fileMap = fileLists.get(0);
                // The keys are read as file1 to fileN, where N is the number of entries in the
                // map. Empty paths are skipped, and a path that fails to load is printed and
                // skipped without stopping the rest.
                for (int j = 0; j < fileMap.size(); j++) {
                    String cloumname = "file" + (j + 1);
                    String filePath = StringUtil.noNull(fileMap.get(cloumname));
                    File temp = new File(filePath);
                    try {
                        if (StringUtil.isNotEmpty(filePath)) {
                            Bitmap bitmap = ABimp.revitionImageSize2(temp.getAbsolutePath());
                            // The path is added together with the bitmap, keeping the same index
                            // pairing as photos taken by the camera.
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

    // 初始化
    private void init() {

        // The executor is created first, because the focus listeners set up below can start
        // GetRkData.
        mExecutor = Executors.newCachedThreadPool();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        et_zzqx.setAdapter(adapter);
        // Index 12 makes one year the default stay period.
        et_zzqx.setSelection(12);
        add_full = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
        add_id = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
        System.out.println("地址页面传入：" + add_full + "/" + add_id);
        // A preset address from the caller is used only when both text and id are present, so the
        // record can be submitted without a search.
        if (StringUtil.isNotEmpty(add_full) && StringUtil.isNotEmpty(add_id)) {
            all_full_addr = add_full;
            meta_addr_id = add_id;
            et_dz.setText(add_full);
        }

        type_info = StringUtil.noNull(getIntent().getStringExtra("type"));
        dw_mc = StringUtil.noNull(getIntent().getStringExtra("dw_mc"));
        dw_nid = StringUtil.noNull(getIntent().getStringExtra("dw_nid"));
        System.out.println("单位查询页面传入：" + dw_mc + "/" + dw_nid);
        // A preset workplace from the caller is used only when both name and code are present.
        if (StringUtil.isNotEmpty(dw_mc) && StringUtil.isNotEmpty(dw_nid)) {
            gzdw = dw_mc;
            gzdwid = dw_nid;
            et_gzdw.setText(gzdw);
        }

        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The photo lists are static, so they are cleared here to keep photos from an earlier
        // screen out of this record.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();

        // Default ID type, which the picker can change.
        et_zjlx.setText("居民身份证");
        //地址
        et_dz.setInputType(InputType.TYPE_NULL);
        // The options depend on connectivity. Online there are search, nearby addresses and scan.
        // Offline there is only manual input, which clears meta_addr_id, so a typed address can be
        // cached but not submitted.
        et_dz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击时选择输入方式
                isSecond = true;
                if (DeviceUtil.isNetworkConnected(context)) {
                    new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("地址搜索", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context,HomeSearch_Activity.class);
                                            intent.putExtra("flag", "实有人口");
                                            // The current address text is passed as the starting
                                            // search term.
                                            intent.putExtra("dzmcss", et_dz.getText() + "");
                                            startActivityForResult(intent, ADDR_SEARCH_CODE);
                                        }
                                    })
                            .addSheetItem("附近地址", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context, HomeSearch_fjdz_Activity.class);
                                            startActivityForResult(intent, 110);
                                        }
                                    }).addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, CaptureActivity_dz.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                }
                            }).show();
                } else {
                    new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            InputTools.KeyBoard(et_dz, "open");
                                            meta_addr_id = "";
                                        }
                                    }).show();
                }
            }
        });
        //失去焦点也要判断

        et_dz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Gaining focus after the first tap offers the same choices as a click. Losing focus
            // with both an address id and an ID number runs the duplicate check.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isSecond) {
                    if (hasFocus) {
                        if (DeviceUtil.isNetworkConnected(context)) {
                            new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                                    .addSheetItem("地址搜索", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    //地址搜索
                                                    Intent intent = new Intent(context, HomeSearch_Activity.class);
                                                    intent.putExtra("flag", "实有人口");
                                                    intent.putExtra("dzmcss", et_dz.getText() + "");
                                                    startActivityForResult(intent, ADDR_SEARCH_CODE);
                                                }
                                            })
                                    .addSheetItem("附近地址", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    //附近地址
                                                    Intent intent = new Intent(context, HomeSearch_fjdz_Activity.class);
                                                    startActivityForResult(intent, 110);
                                                }
                                            }).addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, CaptureActivity_dz.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                        }
                                    }).show();
                        } else {
                            new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                                    .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    //地址手动录入
                                                    InputTools.KeyBoard(et_dz, "open");
                                                    meta_addr_id = "";
                                                }
                                            }).show();
                        }
                    } else {
                        if (!"".equals(meta_addr_id) && !"".equals(et_zh.getText() + "")) {
                            //判断地址是否已采集
                            GetRkData(pagenow_rk);
                        }

                    }
                }
            }
        });

        // 证件类型监听
        et_zjlx.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zjlx, "随手采证件类型", 1).show();
                }
            }
        });
        et_zjlx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, et_zjlx, "随手采证件类型", 1).show();
            }
        });

        // 居住处所监听
        et_jzcs.setInputType(InputType.TYPE_NULL);
        et_jzcs.setText("普通住宅");
        et_jzcs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, et_jzcs, "居住处所", 1).show();
            }
        });
        et_jzcs.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_jzcs, "居住处所", 1).show();
                }
            }
        });
        // 暂住事由监听
        et_zzsy.setInputType(InputType.TYPE_NULL);
        et_zzsy.setText("务工");
        et_zzsy.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zzsy, "暂住事由", 1).show();
                }
            }
        });
        et_zzsy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, et_zzsy, "暂住事由", 1).show();
            }
        });
        // 政治面貌listener
        et_zzmm.setInputType(InputType.TYPE_NULL);
        et_zzmm.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zzmm, "政治面貌", 1).show();
                }
            }
        });
        et_zzmm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Dialog_ZiDian(context, et_zzmm, "政治面貌", 1).show();
            }
        });

        // 证件号码
        InputTools.HideKeyboard(et_zh);//设置不显示键盘（虚拟键盘）
        et_zh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        SscCjsrfs_Methods.showSrfs(Syrkcj_Activity.this, et_zh,layout);
                                    }
                                })
                        .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context,
                                                IDCardActivity.class);
                                        startActivityForResult(intent,
                                                FR_ID_CARD_REQUEST_CODE);
                                    }
                                }).addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SfzhyThreeMethod.showDkfs(Syrkcj_Activity.this,2);
                            }
                        }).show();
            }
        });

        // Losing focus validates the number. A non-empty invalid number shows an alert. A valid
        // number, or an empty one, is followed by the duplicate check, which runs only when both
        // the address id and the number are filled, so an empty number triggers nothing.
        et_zh.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            SscCjsrfs_Methods.showSrfs(Syrkcj_Activity.this, et_zh,layout);
                                        }
                                    })
                            .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context,
                                                    IDCardActivity.class);
                                            startActivityForResult(intent,
                                                    FR_ID_CARD_REQUEST_CODE);
                                        }
                                    }).addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    SfzhyThreeMethod.showDkfs(Syrkcj_Activity.this,2);
                                }
                            }).show();
                } else {
                    if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())&& !"".equals(et_zh.getText() + "")) {
                        new AlertDialog(context).builder().setTitle("输入错误").setMsg("请输入正确的身份证号!")
                                .setPositiveButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        if (!"".equals(meta_addr_id) && !"".equals(et_zh.getText() + "")) {
                            //判断地址是否已采集
                            GetRkData(pagenow_rk);
                        }
                    }
                }
            }
        });

        // 工作单位选择
        et_gzdw.setInputType(InputType.TYPE_NULL);
        et_gzdw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        InputTools.KeyBoard(et_gzdw, "open");
                                    }
                                })
                        .addSheetItem("引用输入", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context,HomeSearch_synwdwActivity.class);
                                        startActivityForResult(intent, DW_SEARCH_CODE);
                                    }
                                }).show();

            }
        });

        // 工作单位选择
        et_gzdw.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            InputTools.KeyBoard(et_gzdw, "open");
                                        }
                                    })
                            .addSheetItem("引用输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context,HomeSearch_synwdwActivity.class);
                                            startActivityForResult(intent, DW_SEARCH_CODE);
                                        }
                                    }).show();
                }

            }
        });

        // 职业
        et_zy.setInputType(InputType.TYPE_NULL);
        et_zy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, et_zy, "职业", 1).show();
            }
        });
        et_zy.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zy, "职业", 1).show();
                }
            }
        });

        // 时间日期选择器listener
        et_rzrq.setInputType(InputType.TYPE_NULL);
        et_rzrq.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new UserDefinedDialog(context, et_rzrq).show();
                }
            }
        });
        et_rzrq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserDefinedDialog(context, et_rzrq).show();
            }
        });
    }

    /**
     * Rebuilds the grid from a new adapter, selected at position 0, so the grid shows the current
     * contents of the photo lists. The SelectPhoto_Dialog is created with the grid and not kept
     * here.
     */
    private void gvIndoorInit() {
        // 初始化
        mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        new SelectPhoto_Dialog(context, gvIndoor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when a child screen returns, so a photo added
        // there shows up after this rebuild.
        gvIndoorInit();
    }

    @Override
    public void onBackPressed() {
        // With an open keyboard popup, back only closes it. Otherwise the screen returns RESULT_OK
        // before the normal back handling.
        if (keyBoardUitl != null) {
            keyBoardUitl.popupWindow.dismiss();
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }
}
