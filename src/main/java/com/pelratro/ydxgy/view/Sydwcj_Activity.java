/*
 * Collects one unit or shop record and either uploads it or stores it in the local SQLite cache.
 * The record covers the address, the legal person, shop details, an optional security person, map
 * coordinates and photos. Address, ID and coordinate data come back from child screens through
 * onActivityResult into the dwdz, dwdzid, xlatitude and ylongitude fields. Saving runs isSave,
 * then insertDate, which builds the request on a worker thread and posts a message code to
 * mhandler. mhandler, on the UI thread, reports the outcome, writes or clears the cache and offers
 * to collect another unit. Photos live in the static ABimp.drr and ABimp.bmp lists, which are
 * cleared and refilled here, and Tag1 decides whether returning from a child screen scrolls the
 * form.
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
import com.pelratro.ydxgy.utils.CallBack;
import com.pelratro.ydxgy.utils.Dialog_ZiDian;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;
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

/**
 * 单位采集
 */
public class Sydwcj_Activity extends BaseActivity {

    /**
     * Injected by ViewUtils.inject in onCreate; the field is set to TYPE_NULL in init, so its text
     * comes only from the address pickers or from manual entry.
     */
    @ViewInject(R.id.dwcj_dz)
    EditTextClearAll ed_dwcj_dz;//单位地址
    @ViewInject(R.id.fr_xm)
    EditText ed_fr_xm;//法人姓名
    @ViewInject(R.id.fr_zjlx)
    EditText ed_fr_zjlx;//证件类型
    @ViewInject(R.id.fr_zh)
    EditText ed_fr_zh;//证件号码
    @ViewInject(R.id.fr_lxdh)
    EditText ed_fr_lxdh;//联系电话
    @ViewInject(R.id.dw_spinbxlx)
    Spinner ed_dw_spinbxlx;//编号类型
    @ViewInject(R.id.dw_dm)
    EditText ed_dw_dm;//店名
    @ViewInject(R.id.dw_mddh)
    EditText ed_dw_mddh;//门店电话
    @ViewInject(R.id.dw_hyxl)
    EditText ed_dw_hyxl;//单位行业细类
    @ViewInject(R.id.dw_gszcbh)
    EditText ed_dw_gszcbh;//单位工商注册编号
    @ViewInject(R.id.dw_lffw)
    EditText ed_dw_lffw;//楼幢名称/楼栋号
    @ViewInject(R.id.dw_kyrq)
    EditText ed_dw_kyrq;//开业日期
    @ViewInject(R.id.dw_kyrs)
    EditText ed_dw_kyrs;//从业人数
    @ViewInject(R.id.dw_yyzt)
    EditText ed_dw_yyzt;//营业状态
    @ViewInject(R.id.dw_xkzh)
    EditText ed_dw_xkzh;//许可证号
    @ViewInject(R.id.dw_qfdw)
    EditText ed_dw_qfdw;//签发单位
    @ViewInject(R.id.dw_qfrq)
    EditText ed_dw_qfrq;//签发日期
    @ViewInject(R.id.dw_bz)
    EditText ed_dw_bz;//备注
    @ViewInject(R.id.dw_xlocation)
    EditText ed_dw_xlocation;//纬度(X轴)
    @ViewInject(R.id.dw_ylocation)
    EditText ed_dw_ylocation;//经度(Y轴)
    @ViewInject(R.id.bwr_xm)
    EditText et_bwr_xm;//保卫人姓名
    @ViewInject(R.id.bwr_zh)
    EditText et_bwr_zh;//保卫人证号
    @ViewInject(R.id.bwr_lxdh)
    EditText et_bwr_lxdh;//保卫人联系电话

    /**
     * Replaced with a new instance on every GetDwData call; mhandler case 7 reads its dataList
     * after the worker thread has filled it.
     */
    QueryPage mQueryBean_dw;//获取单位信息

    @ViewInject(R.id.ed_scrollow)
    ScrollView ed_scrollow;//滑动布局

    /**
     * Built by insertDate on the worker thread and read again by mhandler case 15, which hands
     * this same object to the cache helper, so it must not be replaced between the post and the
     * message.
     */
    private AdQueryPage queryPage;

    private Context context;
    private SelectAGridAdapter mSelectAGridAdapter;
    @ViewInject(R.id.selectphoto)
    NestedGridView gvIndoor;//添加照片

    /**
     * Set to the current time in milliseconds plus ".jpg" for each photo taken, so each saved file
     * gets its own name under FileUtils.SDPATH.
     */
    private String imgName = "";
    /**
     * Request codes for startActivityForResult; the address search, map and nearby-address screens
     * use the literals 101, 102 and 110 in onActivityResult instead.
     */
    private static final int I_TAKE_PICTURE = 0;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Btn_zhenghao passes either this code or BWR_ID_CARD_REQUEST_CODE to the ID screens, and the
     * code decides whether the returned name and number fill the legal-person fields or the
     * security-person fields.
     */
    private static final int FR_ID_CARD_REQUEST_CODE = 2;
    private static final int BWR_ID_CARD_REQUEST_CODE = 3;
    /**
     * Used for the cache list screen; its result carries the cacheid that initCache loads.
     */
    private static final int GET_CACHEID_CODE = 4;

    /**
     * Holds the "yyyy-MM-dd HH:mm:ss" timestamp written by insertDate and sent as cjsj; initCache
     * also restores it from a cached row.
     */
    private String strdata2;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hsvIndoor;//添加照片外层布局
    @ViewInject(R.id.dw_layout)
    LinearLayout layout;

    /**
     * Child-screen launchers set this to "1" before starting; onActivityResult resets it to "0"
     * and only scrolls to the bottom when it was not "1".
     */
    private String Tag1 = "0";//为"1"时返回后不再滚动到底部

    @ViewInject(R.id.dw_hyxlmc)
    TextView dw_hyxlmc;
    @ViewInject(R.id.ry_shi)
    RadioButton ry_shi;
    @ViewInject(R.id.ry_fou)
    RadioButton ry_fou;

    /**
     * Becomes true on the first click of the address field, so focus that the field gets on its
     * own before that click does not open the address menu.
     */
    private Boolean isSecond = false;//点击过地址框后才响应其焦点事件
    /**
     * Either "单位" or "店铺"; it picks which dictionary the industry field opens, sets the label text
     * and is sent and cached under the key "select".
     */
    private String select = "单位";//单位/店铺选择

    /**
     * Copied from the store-name field just before the duplicate query so the result dialog can
     * show the name that was searched.
     */
    private String dw_dm = "";//查询用的店名
    private String qu_id = "";
    private String qu = "";
    /**
     * Default code sent as fr_zjcode until the certificate-type dictionary reports another code
     * through its callback.
     */
    private String fr_zjcode = "10";//法人证件类型编码

    /**
     * xUtils binds the listed view ids to this method during ViewUtils.inject; the switch below
     * dispatches on the clicked view's id.
     */
    @OnClick({2131296323, 2131296532, 2131296290, 2131296531, 2131296535, 2131296308, 2131296309, 2131296322,
            2131296293})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            case R.id.right_img:// 缓存列表
                // The cache list screen is filtered by search_flag and returns the chosen cacheid
                // under GET_CACHEID_CODE.
                Intent intent = new Intent(context, SscHclblist_Activity.class);
                intent.putExtra("search_flag", "单位采集");
                startActivityForResult(intent, GET_CACHEID_CODE);
                break;
            case R.id.ry_shi://单位选中
                // Switching type changes only the label and later dictionary choice; any value
                // already picked in the industry field stays as it was.
                select = "单位";
                dw_hyxlmc.setText("行业总类：");
                break;
            case R.id.ry_fou://店铺选中
                select = "店铺";
                dw_hyxlmc.setText("店铺类型：");
                break;
            case R.id.btn_cache://缓存
                // false means cache only: insertDate still builds the full request but mhandler
                // stores it locally instead of posting it.
                isSave(false);
                break;
            case R.id.btn_save://保存
                // An upload needs a referenced address id, which is set only by the search, nearby
                // or QR results; choosing manual input clears it, so a typed address can be cached
                // but not uploaded.
                if ("".equals(dwdzid)) {
                    SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
                } else {
                    isSave(true);
                }
                break;
            case R.id.dw_btnbz://经纬度标注
                // Set before the map opens so the return does not scroll the form to the bottom.
                Tag1 = "1";
                Intent intent_map = new Intent(context, Map_Activity.class);
                intent_map.putExtra("isLable", "isLable");
                // The map receives the current point only when both coordinates are present;
                // otherwise it opens without a starting location.
                if(!"".equals(xlatitude) && !"".equals(ylongitude)){
                    intent_map.putExtra("latitude",xlatitude);
                    intent_map.putExtra("longitude",ylongitude);
                }
                startActivityForResult(intent_map, 102);
                break;
            default:
                break;
        }
    }

    /**
     * 保存区分
     *
     * @param tag
     */
    private void isSave(boolean tag) {
        // Checks run in order and only the first failure is shown. If all eight starred fields are
        // empty a single generic prompt appears; otherwise each field is checked in turn, so a
        // form missing only the shop phone shows "请输入门店电话". The registration number is checked
        // after them, then the legal-person number is validated only when the type text contains
        // 居民身份证. The security-person number is optional but must validate when it is filled in.
        // Only when every check passes does insertDate run.
        if (StringUtil.isEmpty("" + ed_dwcj_dz.getText()) && StringUtil.isEmpty("" + ed_fr_xm.getText()) &&
                StringUtil.isEmpty("" + ed_fr_zjlx.getText()) && StringUtil.isEmpty("" + ed_fr_zh.getText()) &&
                StringUtil.isEmpty("" + ed_fr_lxdh.getText()) && StringUtil.isEmpty("" + ed_dw_dm.getText()) &&
                StringUtil.isEmpty("" + ed_dw_mddh.getText()) && StringUtil.isEmpty("" + ed_dw_hyxl.getText())) {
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
        } else if (ed_fr_zjlx.getText().toString().contains("居民身份证") && !IdCardUtil.isValidatedAllIdcard(ed_fr_zh.getText().toString())) {
            SVProgressHUD.showInfoWithStatus(context, "请输入正确的法人证件号");
        } else if (StringUtil.isNotEmpty("" + et_bwr_zh.getText()) && !IdCardUtil.isValidatedAllIdcard(et_bwr_zh.getText().toString())) {
            SVProgressHUD.showInfoWithStatus(context, "请输入正确的保卫人证件号");
        } else {
            insertDate(tag);
        }
    }

    /**
     * Empty string means no address has been referenced; both the save button and mhandler cases 2
     * and 15 branch on this.
     */
    private String dwdzid = "";//单位地址ID
    private String dwdz = "";//单位地址
    private String xlatitude = "";//纬度
    private String ylongitude = "";//经度
    /**
     * Empty until a cached record is loaded through GET_CACHEID_CODE; once set, a successful
     * upload deletes that cache entry and a new cache write targets it.
     */
    private String cacheid = "";//缓存ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, because injection looks up the annotated
        // view ids in it.
        this.setContentView(R.layout.activity_sydwcj);
        setSwipeBackEnable(false);
        context = this;
        ViewUtils.inject(this);
        // Replaces the shared static helper with one bound to the "sjhc" database at version 1;
        // initCache, mhandler and the cache screens all go through this static field.
        MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context, "sjhc", null, 1);

        // Address text and id passed in by the caller; noNull keeps them non-null so the "".equals
        // checks elsewhere work.
        dwdz = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
        dwdzid = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));

        // init must run after injection and after dwdz is read, because it copies dwdz into the
        // address field and attaches every listener.
        init();

        xlatitude = StringUtil.noNull(getIntent().getStringExtra("latitude"));
        ylongitude = StringUtil.noNull(getIntent().getStringExtra("longitude"));
        // Both coordinates are kept in the fields even when one is empty, but the text boxes are
        // filled only when both exist.
        if(StringUtil.isNotEmpty(xlatitude) && StringUtil.isNotEmpty(ylongitude)){
            ed_dw_xlocation.setText(xlatitude);
            ed_dw_ylocation.setText(ylongitude);
        }
    }

    /**
     * 初始化缓存
     *
     * @param cacheid
     */
    public void initCache(String cacheid) {
        // Photo lists are emptied and the grid rebuilt first, so the cached photos replace, rather
        // than add to, the ones already on screen.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        /**获取缓存信息*/
        ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("单位采集", cacheid);
        ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance("单位采集", cacheid);
        // Only the first returned row is used; if none is found the form is left as it was after
        // the clear above.
        if (mapLists.size() > 0) {
            Map<String, Object> map = mapLists.get(0);

            dwdz = StringUtil.noNull(map.get("all_full_addr"));
            ed_dwcj_dz.setText(dwdz);
            // Restoring the address id lets a cached record that had a referenced address pass the
            // save check again.
            dwdzid = StringUtil.noNull(map.get("meta_addr_id"));
            String frxm = StringUtil.noNull(map.get("frxm"));
            ed_fr_xm.setText(frxm);
            String frzjlx = StringUtil.noNull(map.get("frzjlx"));
            ed_fr_zjlx.setText(frzjlx);
            String frzh = StringUtil.noNull(map.get("frzh"));
            ed_fr_zh.setText(frzh);
            String fr_tel = StringUtil.noNull(map.get("fr_tel"));
            ed_fr_lxdh.setText(fr_tel);

            String lcfw = StringUtil.noNull(map.get("lcfw"));
            ed_dw_lffw.setText(lcfw);
            String dm = StringUtil.noNull(map.get("dm"));
            ed_dw_dm.setText(dm);
            // Both dm and dwmc go into the same store-name field; the dwmc value written second is
            // what stays, matching insertDate, which sends that one field under both keys.
            String dwmc = StringUtil.noNull(map.get("dwmc"));
            ed_dw_dm.setText(dwmc);

            // Text is mapped back to the spinner position using the array order from init (0, 1,
            // 2); any other stored text leaves the current selection.
            String code_type = StringUtil.noNull(map.get("code_type"));
            if ("营业执照".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(0);
            } else if ("组织机构代码".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(1);
            } else if ("社会统一信用代码".equals(code_type)) {
                ed_dw_spinbxlx.setSelection(2);
            }

            String unit_code = StringUtil.noNull(map.get("unit_code"));
            ed_dw_gszcbh.setText(unit_code);
            String md_tel = StringUtil.noNull(map.get("md_tel"));
            ed_dw_mddh.setText(md_tel);

            String lyxl = StringUtil.noNull(map.get("lyxl"));
            ed_dw_hyxl.setText(lyxl);
            String lxmc = StringUtil.noNull(map.get("lxmc"));
            // The stored label is applied here, but the select branch below overwrites it when
            // select is "单位" or "店铺".
            dw_hyxlmc.setText(lxmc);
            String yyzt = StringUtil.noNull(map.get("yyzt"));
            ed_dw_yyzt.setText(yyzt);
            String kyrq = StringUtil.noNull(map.get("kyrq"));
            ed_dw_kyrq.setText(kyrq);
            String cyrs = StringUtil.noNull(map.get("cyrs"));
            ed_dw_kyrs.setText(cyrs);
            String xkzh = StringUtil.noNull(map.get("xkzh"));
            ed_dw_xkzh.setText(xkzh);
            String xkz_qfdw = StringUtil.noNull(map.get("xkz_qfdw"));
            ed_dw_qfdw.setText(xkz_qfdw);
            String xkz_qfrq = StringUtil.noNull(map.get("xkz_qfrq"));
            ed_dw_qfrq.setText(xkz_qfrq);
            String bz = StringUtil.noNull(map.get("bz"));
            ed_dw_bz.setText(bz);
            String bwrsfzh = StringUtil.noNull(map.get("bwrsfzh"));
            et_bwr_zh.setText(bwrsfzh);
            String bwrxm = StringUtil.noNull(map.get("bwrxm"));
            et_bwr_xm.setText(bwrxm);
            String bwrlxfs = StringUtil.noNull(map.get("bwrlxfs"));
            et_bwr_lxdh.setText(bwrlxfs);

            // mapy_gd holds longitude and mapx_gd latitude, mirroring how insertDate sends them.
            ylongitude = StringUtil.noNull(map.get("mapy_gd"));
            ed_dw_ylocation.setText(ylongitude);
            xlatitude = StringUtil.noNull(map.get("mapx_gd"));
            ed_dw_xlocation.setText(xlatitude);

            strdata2 = StringUtil.noNull(map.get("strdata2"));

            select = StringUtil.noNull(map.get("select"));
            if ("单位".equals(select)) {
                select ="单位";
                ry_shi.setChecked(true);
                dw_hyxlmc.setText("行业总类：");
            } else if ("店铺".equals(select)) {
                select ="店铺";
                ry_fou.setChecked(true);
                dw_hyxlmc.setText("店铺类型：");
            }

            /**获取照片信息*/
            if (fileLists.size() > 0) {
                Map<String, Object> fileMap = fileLists.get(0);
                for (int j = 0; j < fileMap.size(); j++) {
                    String cloumname = "file" + (j + 1);
                    String filePath = StringUtil.noNull(fileMap.get(cloumname));
                    File temp = new File(filePath);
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

    }

    /**
     * 初始化绑定事件
     */
    private void init() {
        // dwdz may already hold the address passed in through the intent in onCreate.
        if (!"".equals(dwdz)) {
            ed_dwcj_dz.setText(dwdz);
        }
        /** 店名失去焦点查询单位信息*/
        ed_dw_dm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                // The duplicate query runs only when the store-name field loses focus and both the
                // address and the store name are non-empty.
                if (!hasFocus && !"".equals(dwdz) && !"".equals(ed_dw_dm.getText() + "")) {
                    dw_dm = ed_dw_dm.getText() + "";
                    GetDwData(pagenow_dw);//查询单位信息
                }
            }
        });
        /**单位编号类型*/
        String[] list = {"营业执照", "组织机构代码", "社会统一信用代码"};
        // The order of this array is what initCache relies on when it maps stored text to
        // positions 0, 1 and 2.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        ed_dw_spinbxlx.setAdapter(adapter);

        // A transparent selector hides the grid's default press highlight.
        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The photo lists are static, so they are emptied here to keep photos from an earlier
        // screen out of this form.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();

        // Sets the default certificate type text so the ID-number validation applies until another
        // type is picked.
        ed_fr_zjlx.setText("居民身份证");

        /**单位地址*/
        ed_dwcj_dz.setInputType(InputType.TYPE_NULL);
        ed_dwcj_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSecond = true;
                // With a network connection the menu offers search (101), nearby addresses (110)
                // and QR scan; without one, the only choice is manual input.
                if (DeviceUtil.isNetworkConnected(context)) {
                    new ActionSheetDialog(context)
                            .builder()
                            .setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("地址搜索",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Each choice sets Tag1 first so that returning to
                                            // this screen does not scroll to the bottom.
                                            Tag1 = "1";
                                            Intent intent = new Intent(context, HomeSearch_Activity.class);
                                            intent.putExtra("dzmcss", ed_dwcj_dz.getText() + "");
                                            intent.putExtra("flag", "实有单位");
                                            startActivityForResult(intent, 101);
                                        }
                                    })
                            .addSheetItem("附近地址",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Tag1 = "1";
                                            Intent intent = new Intent(context, HomeSearch_fjdz_Activity.class);
                                            startActivityForResult(intent, 110);
                                        }
                                    })
                            .addSheetItem("二维码扫描",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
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
                    new ActionSheetDialog(context)
                            .builder()
                            .setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Tag1 = "1";
                                            InputTools.KeyBoard(ed_dwcj_dz, "open");
                                            // Manual input clears the referenced address id, so
                                            // the typed text is treated as unreferenced and the
                                            // save button will refuse it.
                                            dwdzid = "";
                                        }
                                    }).show();
                }
            }
        });
        // Repeats the click menu when the field gains focus, but only after the first click has
        // set isSecond.
        ed_dwcj_dz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isSecond) {
                    if (hasFocus) {
                        if (DeviceUtil.isNetworkConnected(context)) {
                            new ActionSheetDialog(context)
                                    .builder()
                                    .setTitle("请选择操作")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("地址搜索",
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Tag1 = "1";
                                                    Intent intent = new Intent(context, HomeSearch_Activity.class);
                                                    intent.putExtra("dzmcss", ed_dwcj_dz.getText() + "");
                                                    intent.putExtra("flag", "实有单位");
                                                    startActivityForResult(intent, 101);
                                                }
                                            })
                                    .addSheetItem("附近地址",
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Tag1 = "1";
                                                    Intent intent = new Intent(context, HomeSearch_fjdz_Activity.class);
                                                    startActivityForResult(intent, 110);
                                                }
                                            })
                                    .addSheetItem("二维码扫描",
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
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
                            new ActionSheetDialog(context)
                                    .builder()
                                    .setTitle("请选择操作")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("手动输入",
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Tag1 = "1";
                                                    InputTools.KeyBoard(ed_dwcj_dz, "open");
                                                    dwdzid = "";
                                                }
                                            }).show();
                        }
                    } else {
                        /** 地址框失去焦点时查询单位信息*/
                        if (!"".equals(dwdz) && !"".equals(ed_dw_dm.getText() + "")) {
                            dw_dm = ed_dw_dm.getText() + "";
                            GetDwData(pagenow_dw);//查询单位信息
                        }
                    }
                }
            }
        });
        /** 法人证件类型*/
        ed_fr_zjlx.setInputType(InputType.TYPE_NULL);
        /** 字典选择框*/
        ed_fr_zjlx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The callback writes both the display name into the field and the code into
                    // fr_zjcode, which insertDate sends alongside the text.
                    new Dialog_ZiDian(context, ed_fr_zjlx, "随手采证件类型", 1, new CallBack() {
                        @Override
                        public void myListenergetname(String name) {
                            ed_fr_zjlx.setText(name);
                        }

                        @Override
                        public void myListenergetcode(String code) {
                            fr_zjcode = code;
                        }
                    }).show();
                }
            }
        });
        /** 字典选择框*/
        ed_fr_zjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, ed_fr_zjlx, "随手采证件类型", 1, new CallBack() {
                    @Override
                    public void myListenergetname(String name) {
                        ed_fr_zjlx.setText(name);
                    }

                    @Override
                    public void myListenergetcode(String code) {
                        fr_zjcode = code;
                    }
                }).show();
            }
        });
        /**字典选择框*/
        ed_dw_hyxl.setInputType(InputType.TYPE_NULL);
        ed_dw_hyxl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        /**字典选择框*/
        ed_dw_hyxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("单位".equals(select)) {
                    new Dialog_ZiDian(context, ed_dw_hyxl, "随手采单位类型", 1).show();
                } else {
                    new Dialog_ZiDian(context, ed_dw_hyxl, "随手采店铺类型", 1).show();
                }
            }
        });
        /**字典选择框*/
        ed_dw_yyzt.setInputType(InputType.TYPE_NULL);
        ed_dw_yyzt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, ed_dw_yyzt, "营业状态", 1).show();
                }
            }
        });
        /**字典选择框*/
        ed_dw_yyzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, ed_dw_yyzt, "营业状态", 1).show();
            }
        });
        // Hides the keyboard for the ID field, whose value comes from Btn_zhenghao's choices.
        InputTools.HideKeyboard(ed_fr_zh);
        //证号
        ed_fr_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Btn_zhenghao(ed_fr_zh, FR_ID_CARD_REQUEST_CODE);
            }
        });
        ed_fr_zh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Btn_zhenghao(ed_fr_zh, FR_ID_CARD_REQUEST_CODE);
                } else {
                    // On leaving the field, an identity-card number that fails IdCardUtil
                    // validation triggers an alert; an empty field is not flagged here, and isSave
                    // repeats the check.
                    if (ed_fr_zjlx.getText().toString().contains("居民身份证")
                            && !IdCardUtil.isValidatedAllIdcard(ed_fr_zh.getText().toString())
                            && !"".equals(ed_fr_zh.getText() + "")) {
                        new AlertDialog(context).builder().setTitle("输入错误")
                                .setMsg("请输入正确的法人身份证号!")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                }
            }
        });
        /**日期选择框*/
        ed_dw_kyrq.setInputType(InputType.TYPE_NULL);
        ed_dw_kyrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**开业日期*/
                new UserDefinedDialog(context, ed_dw_kyrq).show();
            }
        });
        ed_dw_kyrq.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    /**开业日期*/
                    new UserDefinedDialog(context, ed_dw_kyrq).show();
                }
            }
        });
        /**日期选择框*/
        ed_dw_qfrq.setInputType(InputType.TYPE_NULL);
        ed_dw_qfrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**许可证签发日期*/
                new UserDefinedDialog(context, ed_dw_qfrq).show();
            }
        });
        ed_dw_qfrq.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    /**许可证签发日期*/
                    new UserDefinedDialog(context, ed_dw_qfrq).show();
                }
            }
        });
        InputTools.HideKeyboard(et_bwr_zh);
        //证号
        et_bwr_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Btn_zhenghao(et_bwr_zh, BWR_ID_CARD_REQUEST_CODE);
            }
        });
        // The security-person number has no check when focus leaves; it is validated only in
        // isSave, and only when filled in.
        et_bwr_zh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Btn_zhenghao(et_bwr_zh, BWR_ID_CARD_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * 证号获取方式（手动输入、拍照识别、身份证核验）选择
     */
    public void Btn_zhenghao(final EditText view, final int IDTAG) {
        // The same menu serves both ID fields. view is the field to fill and IDTAG is the request
        // code that onActivityResult uses to route the returned data to the right person.
        new ActionSheetDialog(context)
                .builder()
                .setTitle("请选择操作")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("手动输入",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Manual input goes through SscCjsrfs_Methods with the target
                                // field and the root layout, and does not leave the screen, so
                                // Tag1 is not set.
                                SscCjsrfs_Methods.showSrfs(Sydwcj_Activity.this, view, layout);
                            }
                        })
                .addSheetItem("拍照识别",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Tag1 = "1";
                                // Photo recognition returns sfzh and xingming extras under IDTAG,
                                // which onActivityResult reads.
                                Intent intent = new Intent(context, IDCardActivity.class);
                                startActivityForResult(intent, IDTAG);
                            }
                        })
                .addSheetItem("身份证核验",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Tag1 = "1";
                                // Card verification is delegated with IDTAG, so its result comes
                                // back under the same request code as photo recognition.
                                SfzhyThreeMethod.showDkfs(Sydwcj_Activity.this, IDTAG);
                            }
                        }).show();
    }

    /**
     * 三种读卡方式 nfc otg 蓝牙
     */
    public void showDkfs() {
        // All three reader screens are started with FR_ID_CARD_REQUEST_CODE, so results from this
        // menu always fill the legal-person fields.
        new ActionSheetDialog(context).builder()
                .setTitle("请选择身份核验的读卡方式").setCancelable(false)
                .setCanceledOnTouchOutside(false).addSheetItem("OTG读卡",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context,
                                SfrzActivity_otg.class);
                        startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
                    }
                }).addSheetItem("NFC读卡",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context,
                                SfrzActivity_nfc.class);
                        startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
                    }
                }).addSheetItem("蓝牙读卡",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context,
                                SfrzActivity_bt.class);
                        startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
                    }
                }).show();

    }

    /**
     * 随手采实有单位采集
     *
     * @param isSave
     */
    private void insertDate(final boolean isSave) {
        // The progress overlay shown here is dismissed by mhandler when whichever message the
        // worker sends arrives.
        SVProgressHUD.showWithStatus(context, "数据保存中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                // The timestamp is taken at the moment of saving or caching and is sent as cjsj.
                strdata2 = df2.format(date);
                // A fresh request object per save, so parameters from a previous attempt do not
                // carry over; mhandler case 15 then caches this exact object.
                queryPage = new AdQueryPage();
                queryPage.clearParams();
                queryPage.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/save_unit.jsp");

                // These keys are sent empty from this screen.
                queryPage.addParam("xzjd_id", "", "", "");//街道ID
                queryPage.addParam("xzjd_idcn", "", "", "");//街道CN
                queryPage.addParam("quxcun_id", "", "", "");//驻区乡镇ID
                queryPage.addParam("quxcun_idcn", "", "", "");//驻区乡镇CN
                queryPage.addParam("org_id", "", "", "");//所属责任人ID
                queryPage.addParam("org_name", "", "", "");//所属责任人姓名
                queryPage.addParam("all_full_addr", "", "", ed_dwcj_dz.getText() + "");//单位地址
                queryPage.addParam("meta_addr_id", "", "", dwdzid);//地址ID
                queryPage.addParam("frxm", "", "", ed_fr_xm.getText() + "");//法人姓名
                queryPage.addParam("frzjlx", "", "", ed_fr_zjlx.getText() + "");//证件类型
                queryPage.addParam("fr_zjcode", "", "", fr_zjcode);//证件类型编码
                queryPage.addParam("frzh", "", "", ed_fr_zh.getText() + "");//证号
                queryPage.addParam("fr_tel", "", "", ed_fr_lxdh.getText() + "");//联系电话
                queryPage.addParam("lcfw", "", "", ed_dw_lffw.getText() + "");//楼层名称/楼栋号
                queryPage.addParam("dm", "", "", ed_dw_dm.getText() + "");//店名
                // dm and dwmc both take the store-name field, so one input fills both keys.
                queryPage.addParam("dwmc", "", "", ed_dw_dm.getText() + "");//单位/店铺名称
                queryPage.addParam("code_type", "", "", ed_dw_spinbxlx.getSelectedItem() + "");//编号类型
                queryPage.addParam("unit_code", "", "", ed_dw_gszcbh.getText() + "");//单位工商注册编号
                queryPage.addParam("md_tel", "", "", ed_dw_mddh.getText() + "");//门店电话
                queryPage.addParam("lyxl", "", "", ed_dw_hyxl.getText() + "");//单位行业细类
                queryPage.addParam("lxmc", "", "", dw_hyxlmc.getText() + "");//单位行业细类名称
                queryPage.addParam("yyzt", "", "", ed_dw_yyzt.getText() + "");//单位营业状态
                queryPage.addParam("kyrq", "", "", ed_dw_kyrq.getText() + "");//开业日期
                queryPage.addParam("cyrs", "", "", ed_dw_kyrs.getText() + "");//从业人数
                queryPage.addParam("xkzh", "", "", ed_dw_xkzh.getText() + "");//许可证号
                queryPage.addParam("xkz_qfdw", "", "", ed_dw_qfdw.getText() + "");//许可证签发单位
                queryPage.addParam("xkz_qfrq", "", "", ed_dw_qfrq.getText() + "");//许可证签发日期
                queryPage.addParam("bz", "", "", ed_dw_bz.getText() + "");//备注
                // Organization, operator, device and operator-location values come from the static
                // Constant fields.
                queryPage.addParam("qu_id", "", "", Constant.qu_id);//所在机构ID
                queryPage.addParam("qu", "", "", Constant.qu_name);//所在机构名称
                queryPage.addParam("ly", "", "", "android");//来源
                queryPage.addParam("mapx_gd", "", "", xlatitude);//标注纬度
                queryPage.addParam("mapy_gd", "", "", ylongitude);//标注经度

                queryPage.addParam("cjr", "", "", Constant.name);//操作员
                queryPage.addParam("cjrbh", "", "", Constant.npolice_id);//操作员编号
                queryPage.addParam("cjsj", "", "", strdata2);//操作时间
                queryPage.addParam("cjdw", "", "", Constant.sunit_code);//操作单位
                queryPage.addParam("cjsbid", "", "", Constant.IMEI);//设备ID
                queryPage.addParam("cjzb_x", "", "", Constant.lat + "");//操作员纬度
                queryPage.addParam("cjzb_y", "", "", Constant.lng + "");//操作员经度
                queryPage.addParam("bwrsfzh", "","",et_bwr_zh.getText()+"");//保卫人证号
                queryPage.addParam("bwrxm","","",et_bwr_xm.getText()+"");//保卫人姓名
                queryPage.addParam("bwrlxfs","","",et_bwr_lxdh.getText()+"");//保卫人联系电话
                queryPage.addParam("select","","",select);//单位||店铺类型

                // Each photo path in ABimp.drr becomes a file parameter named file1, file2, …;
                // with two photos the keys are file1 and file2, the same names initCache reads
                // back from the cache.
                if (ABimp.drr.size() > 0) {
                    for (int i = 0; i < ABimp.drr.size(); i++) {
                        String base64bitmap = ABimp.drr.get(i) + "";
                        String cloumname = "file" + (i + 1);
                        queryPage.addFileParam(cloumname, base64bitmap);
                        queryPage.addUpFileParam(cloumname, base64bitmap);
                    }
                }

                // procmode is added last, after the fields and photos.
                queryPage.addParam("procmode", "", "", "PMINSERT");
                System.out.println("实有单位连接请求串：" + queryPage.getParamsPostJsonData());
                // Four outcomes: online upload posts and sends 1 on success, 404 with the server
                // description when code is "-9", otherwise 2. A cache request sends 15 whether
                // online or not, and an upload with no network sends 3.
                if (DeviceUtil.isNetworkConnected(context)) {
                    if (isSave) {
                        if (queryPage.sendParamsByPost()) {
                            mhandler.sendEmptyMessage(1);
                        } else {
                            if ("-9".equals(queryPage.code)) {
                                Message message = new Message();
                                message.what = 404;
                                message.obj = queryPage.des;
                                mhandler.sendMessage(message);
                            } else {
                                mhandler.sendEmptyMessage(2);
                            }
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
     * 加载拍照图片模块
     */
    private void gvIndoorInit() {
        // A new adapter is created on every call, with position 0 selected, so the grid reflects
        // the current ABimp lists; a new SelectPhoto_Dialog is then bound to the grid.
        mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        new SelectPhoto_Dialog(context, gvIndoor);
    }

    /**
     * Passed to GetDwData by both focus listeners and never changed in this class, so the
     * duplicate check always asks for the first page of 15.
     */
    int pagenow_dw = 0;

    /**
     * 查询单位信息
     */
    public void GetDwData(final int pagenow) {
        // The overlay is dismissed by mhandler when message 7 or 3 arrives.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mQueryBean_dw != null)
                    mQueryBean_dw = null;
                mQueryBean_dw = new QueryPage();
                mQueryBean_dw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp");

                // The query asks for one page of up to 15 units matching the store name, the
                // referenced address id and the current officer's id.
                mQueryBean_dw.currPageIndex = pagenow;
                mQueryBean_dw.pageSize = 15;// 每页几条数据

                // 封装成json串发送
                mQueryBean_dw.addSearchField("sdw_bh", "", "", "");//所属单位
                mQueryBean_dw.addSearchField("sunit_name", "", "", ed_dw_dm.getText() + "");//单位名称
                mQueryBean_dw.addSearchField("meta_addr_id", "", "", dwdzid);//单位地址ID
                mQueryBean_dw.addSearchField("npolice_id", "", "", Constant.npolice_id);//警员ID
                System.out.println("meta_addr_id:" + dwdzid);
                // Success sends 7 so mhandler can inspect dataList; failure sends 3, whose handler
                // shows its own fixed network-timeout text rather than msg.obj.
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

    /**
     * Created with the main thread's looper when the activity is built, so each case can touch
     * views; every message first dismisses the progress overlay.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case 1:// 数据采集成功
                    // After a successful upload of a record that was loaded from the cache, that
                    // cache entry is removed so it is not listed again.
                    if (!"".equals(cacheid)) {
                        MySQLiteHelper.sqLiteHelper.clearInstance("单位采集", cacheid);//根据cacheid删除对应缓存
                    }
                    method("保存成功!");
                    break;
                case 2:// 数据采集失败
                    // The failure text depends on whether an address id is set, so a missing
                    // reference gets the address prompt instead of a generic error.
                    if ("".equals(dwdzid)) {
                        SVProgressHUD.showInfoWithStatus(context, "请引用输入地址！");
                    } else {
                        SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
                    }
                    break;
                case 3:// 网络连接异常
                    SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
                    break;
                // 4 scrolls to the top (used after a QR result); 5 and 6 scroll to the bottom.
                case 4:
                    ed_scrollow.fullScroll(View.FOCUS_UP);
                    break;
                case 5:
                    ed_scrollow.fullScroll(View.FOCUS_DOWN);
                    break;
                case 6:
                    ed_scrollow.fullScroll(View.FOCUS_DOWN);
                    break;
                case 7:
                    // Any match means the unit may already be collected. Continuing only closes
                    // the dialog and keeps the form, while cancelling finishes the screen.
                    List<Map<String, Object>> list_fw = mQueryBean_dw.dataList;
                    if (list_fw.size() > 0) {
                        new AlertDialog(context).builder().setTitle("当前单位: " + dw_dm + " 采集")
                                .setMsg("当前单位已采集，是否要继续采集？")
                                .setPositiveButton("继续采集", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                    break;
                case 15:// 缓存
                    // No address id means a new cache row is saved; otherwise updateDzInstance is
                    // called with cacheid, which is empty unless a cached record was loaded.
                    if ("".equals(dwdzid)) {
                        MySQLiteHelper.sqLiteHelper.saveInstance("单位采集", cacheid, queryPage);
                    } else {
                        MySQLiteHelper.sqLiteHelper.updateDzInstance("单位采集", cacheid, queryPage);
                    }
                    method("缓存成功!");
                    break;
                case 404:
                    // Shows the server's description text that insertDate put in msg.obj for code
                    // "-9".
                    ToastUtil.showLong(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, but the Tag1 scroll logic below runs for every
        // result, cancelled ones included.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case I_TAKE_PICTURE:
                    // At most 20 photos are kept. The camera's temp.jpg in external storage is
                    // decoded, watermarked and saved under a millisecond-based name, and that path
                    // and bitmap go into the shared lists. The form then scrolls down after 150
                    // ms.
                    if (ABimp.drr.size() < 20) {
                        try {
                            Bitmap bitmap = ABimp.revitionImageSize2(new File(Environment.getExternalStorageDirectory() + "/temp.jpg").getAbsolutePath());
                            // 通过内置SD卡 保存图片 然后地址保存到list add
                            if (bitmap != null) {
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
                        mhandler.sendEmptyMessageDelayed(6, 150);
                    } else {
                        ToastUtil.showShort(context, "最多采集20张照片！");
                    }
                    break;
                // 二维码
                case SCANNIN_GREQUEST_CODE:
                    // A QR result replaces the address, its id and the district values; the form
                    // scrolls to the top 150 ms later.
                    if (data != null) {
                        dwdzid = data.getStringExtra("meta_addr_id");//单位地址ID
                        dwdz = data.getStringExtra("all_full_addr");//单位地址
                        qu_id = data.getStringExtra("qu_id");
                        qu = data.getStringExtra("qu");
                        ed_dwcj_dz.setText(dwdz);
                        System.out.println("地址：" + data.getStringExtra("all_full_addr") + "/" + data.getStringExtra("meta_addr_id"));
                    } else {
                        ToastUtil.showLong("无识别数据！");
                    }
                    mhandler.sendEmptyMessageDelayed(4, 150);
                    break;
                //法人身份证
                case FR_ID_CARD_REQUEST_CODE:
                    // Only the name and number are used from the returned extras. A null data
                    // intent throws inside the try, and the catch shows the retake-photo toast.
                    try {
                        String sfzh = data.getStringExtra("sfzh");// 获取的身份证编号
                        String xingming = data.getStringExtra("xingming");// 获取的身份证姓名
                        ed_fr_xm.setText(xingming);
                        String xingbie = data.getStringExtra("xingbie");// 获取的身份证性别
                        String minzu = data.getStringExtra("minzu");// 获取的身份证民族
                        String csrq = data.getStringExtra("csrq");// 获取的身份证出生日期
                        String zhuzhi = data.getStringExtra("zhuzhi");// 获取的身份证住址
                        String qfjg = data.getStringExtra("qfjg");// 获取的身份证签发机关
                        String yxqx = data.getStringExtra("yxqx");// 获取的身份证有效期
                        ed_fr_zh.setText(sfzh);
                    } catch (Exception e) {
                        ToastUtil.show(context, "请拍摄清晰的身份证！", 1000);
                    }
                    break;
                // Same routing as the legal-person case, but fills the security-person name and
                // number.
                case BWR_ID_CARD_REQUEST_CODE://保卫人身份证
                    try {
                        et_bwr_xm.setText(data.getStringExtra("xingming"));
                        et_bwr_zh.setText(data.getStringExtra("sfzh"));
                    } catch (Exception e) {
                        ToastUtil.show(context, "请拍摄清晰的身份证！", 1000);
                    }
                    break;
                case GET_CACHEID_CODE://返回缓存ID，初始化缓存
                    // Keeping cacheid means a later upload clears this entry and a later cache
                    // write updates it.
                    cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
                    if (StringUtil.isNotEmpty(cacheid)) {
                        try {
                            initCache(cacheid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The address search (101) and nearby-address (110) screens both return
                // all_full_addr and meta_addr_id, which replace the current address and its id.
                case 101:
                    dwdz = data.getStringExtra("all_full_addr");
                    dwdzid = data.getStringExtra("meta_addr_id");
                    ed_dwcj_dz.setText(dwdz);
                    break;
                case 102://地图标注
                    System.out.println(data.getStringExtra("latitude"));
                    System.out.println(data.getStringExtra("longitude"));
                    // The map point is written to both the fields sent by insertDate and the
                    // visible text boxes.
                    xlatitude = data.getStringExtra("latitude");
                    ylongitude = data.getStringExtra("longitude");
                    ed_dw_xlocation.setText(xlatitude);
                    ed_dw_ylocation.setText(ylongitude);
                    break;
                case 110:
                    dwdz = data.getStringExtra("all_full_addr");//单位地址
                    dwdzid = data.getStringExtra("meta_addr_id");//单位地址ID
                    ed_dwcj_dz.setText(dwdz);
                    break;
                default:
                    break;
            }
        }
        // Returning from a screen launched with Tag1 = "1" resets the flag without scrolling; any
        // other return scrolls to the bottom after 150 ms. A photo result therefore schedules
        // message 6 twice, which leaves the form at the bottom either way.
        if ("1".equals(Tag1)) {
            Tag1 = "0";
        } else {
            mhandler.sendEmptyMessageDelayed(6, 150);
            Tag1 = "0";
        }
    }

    /**
     * 二次数据采集询问是否继续采集
     */
    private void method(String title) {
        // Shown after both an upload and a cache write. Continuing clears the person, unit and
        // photo data but keeps the address, address id, coordinates, certificate type, unit/shop
        // choice and cacheid, so the next unit at the same address is quicker to enter.
        new AlertDialog(context)
                .builder()
                .setTitle(title)
                .setMsg("当前地址是否要继续采集单位？")
                .setCancelable(false)
                .setPositiveButton("继续采集",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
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
                                ABimp.drr.clear();
                                ABimp.bmp.clear();
                                gvIndoorInit();
                                // Scrolls back to the first field after clearing, ready for the
                                // next unit.
                                ed_scrollow.fullScroll(View.FOCUS_UP);// 滚动到顶部
                            }
                        })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling returns RESULT_OK so the caller is told this screen finished
                        // normally.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume; onActivityResult runs before onResume, so photos
        // just added to ABimp appear on return from the camera.
        gvIndoorInit();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same result whether the user saved
        // or simply left.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
