/*
 * Collects one person's record for a chosen address and either submits it to the server or stores
 * it as a local draft. The address comes back from search, nearby-address or QR-scan screens
 * through onActivityResult, which sets meta_addr_id, qu_id and qu. The same flow also handles the
 * ID-card, work-unit and draft-list screens. save validates the form, then startSave builds an
 * AdQueryPage on the mExecutor pool and reports back by message code to the main-thread handler.
 * The handler dismisses the progress HUD, updates or deletes the draft in
 * MySQLiteHelper.sqLiteHelper, and asks whether to collect another person. Photos live in the
 * parallel ABimp.drr (file paths) and ABimp.bmp (bitmaps) lists, and the grid is rebuilt through
 * gvIndoorInit whenever they change. onCreate must run ViewUtils.inject and create the helper
 * before init, because init and every later step use the injected views and the executor.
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
public class Synwrysb_Activity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * GET_CACHEID_CODE (6) is also the handler message code that opens the resident list dialog,
     * so changing it moves both meanings.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;//扫码返回
    private static final int GET_CACHEID_CODE = 6;//缓存返回
    private static final int FR_ID_CARD_REQUEST_CODE = 2;//身份证拍照识别返回
    /**
     * Result code 0 is handled by reading temp.jpg from the external storage root, so whatever
     * starts the camera must write there.
     */
    private static final int I_TAKE_PICTURE = 0;//照片
    private static final int ADDR_SEARCH_CODE = 3;// 地址查询
    private static final int DW_SEARCH_CODE = 4;// 单位查询

    /**
     * Kept as a field so that anonymous listeners and the handler can pass the activity to dialogs
     * and intents, where a bare this would refer to the inner class.
     */
    private Context context = this;
    @ViewInject(R.id.ry_hjdz)
    EditText et_ry_hjdz;//户籍地址
    @ViewInject(R.id.btn_cache)
    Button btn_cache;//保存缓存
    @ViewInject(R.id.btn_save)
    Button btn_save;//保存提交
    @ViewInject(R.id.btn_syrkcj_dw)
    Button btn_dw;
    @ViewInject(R.id.tv_title)
    TextView tv_title;//title
    /**
     * 人员信息
     */
    @ViewInject(R.id.et_rycj_dz)
    EditTextClearAll et_dz;//详细地址
    @ViewInject(R.id.ry_xm)
    EditText et_name;//姓名
    @ViewInject(R.id.ry_zh)
    EditText et_zh;//证件号
    @ViewInject(R.id.ry_zjlx)
    EditText et_zjlx;//证件类型
    @ViewInject(R.id.ry_lxdh)
    EditText et_lxdh;//联系电话
    @ViewInject(R.id.ry_jzcs)
    EditText et_jzcs;//居住处所

    @ViewInject(R.id.ry_zzsy)
    EditText et_zzsy;//暂住事由
    @ViewInject(R.id.ry_rzrq)
    EditText et_rzrq;//入住日期
    @ViewInject(R.id.ry_gzdw)
    EditText et_gzdw;//工作单位
    @ViewInject(R.id.ry_zy)
    EditText et_zy;//职业
    @ViewInject(R.id.ry_bz)
    EditText et_bz;//备注
    @ViewInject(R.id.ry_zzmm)
    EditText et_zzmm;//政治面貌
    @ViewInject(R.id.ry_zzqx)
    Spinner et_zzqx;//暂住期限
    @ViewInject(R.id.tv_zzmm)
    TextView tv_zzmm;//政治面貌
    @ViewInject(R.id.ry_fou)
    RadioButton ry_fou;//否
    /**
     * 现有人口
     */
    @ViewInject(R.id.ry_shi)
    RadioButton ry_shi;//是

    @ViewInject(R.id.btn1)
    TextView btn1;
    @ViewInject(R.id.btn2)
    TextView btn2;
    @ViewInject(R.id.btn3)
    TextView btn3;//入住日期/居住日期
    @ViewInject(R.id.btn4)
    TextView btn4;
    @ViewInject(R.id.ed_scrollow)
    ScrollView ed_scrollow;
    /**
     * Address name and id handed in by the launching Intent; init locks the address field only
     * when both are non-empty.
     */
    private String add_full="",add_id="";
    /**
     * An empty meta_addr_id means no referenced address. Submit refuses in that case, handler case
     * 202 shows a different message for it, and handler case 5 uses it to choose between inserting
     * and updating the draft.
     */
    private String dw_mc="",dw_nid="",meta_addr_id="",qu="",rkbz="",rkycyy="",rkbm="",ldrk_id="",type_info="";
    private String gzdw = "";// 工作单位
    private String gzdwid = "";//工作单位id
    private String dbsj = "";//对比时间
    /**
     * true for resident population, false for floating population. It is set by the two radio
     * buttons or restored from a draft, and sent as the string "true" or "false".
     */
    private Boolean flag = false;//现有人口true还是流动人口false
    private String bz = "";//备注
    /**
     * Stays false until the address field is clicked once, so focus the field gets during layout
     * does not pop the address chooser.
     */
    private Boolean isSecond=false;//地址框是否已点击过
    /**
     * Both query pages are replaced with a new instance inside each worker task; the handler reads
     * their dataList only after the matching message arrives.
     */
    QueryPage aPage;//流动人口人员
    QueryPage mQueryBean_rk;//实有人口查重
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hs;
    private SelectAGridAdapter mSelectAGridAdapter;// 图片
    @ViewInject(R.id.selectphoto)
    NestedGridView ngv;
    @ViewInject(R.id.selectphoto)
    NestedGridView gvIndoor;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hsvIndoor;
    @ViewInject(R.id.syrk_layout)
    LinearLayout layout;

    /**
     * District id and address text taken from the last address result or draft, and sent as qu_id
     * and all_full_addr.
     */
    private String qu_id, all_full_addr;

    /**
     * Cached thread pool created in init; each network request runs as its own Runnable on it.
     */
    private ExecutorService mExecutor;
    /**
     * Rebuilt on every startSave. Handler case 5 writes this same object into the draft store, so
     * the draft holds exactly the parameters a submit would have sent.
     */
    private AdQueryPage mQueryBean;

    // Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            System.out.println("handler:msg:" + msg.what);
            switch (msg.what) {

                // Reply to GetRkData. If the server has any earlier record for this ID number at
                // this address, the first record's address is shown. "Continue" leaves the form as
                // is, while "Cancel" clears the ID number so the person is not entered twice.
                case 1:// 获取地址数据成功
                    List<Map<String, Object>> list_fw = mQueryBean_rk.dataList;

                    if (list_fw.size() > 0) {

                        new AlertDialog(context)
                                .builder()
                                .setTitle("当前人口最近采集地址")
                                .setMsg("" + list_fw.get(0).get("all_full_addr"))
                                .setPositiveButton("继续采集",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {


                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                et_zh.setText("");
                            }
                        }).show();

                    }

                    break;
                // Network or request failure; the text set in msg.obj by GetRkData is not used
                // here, this fixed toast is shown instead.
                case 2:
                    Toast.makeText(context, "获取数据异常,请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                // Submit succeeded. If the form was loaded from a draft (cacheid non-empty), that
                // draft row is deleted so it no longer appears in the draft list.
                case 3://保存成功
                    if(!"".equals(cacheid)){
                        MySQLiteHelper.sqLiteHelper.clearInstance("实有人口采集",cacheid);
                    }
                    method("保存成功!");
                    break;
                case 4:
                    SVProgressHUD.showErrorWithStatus(context, "网络连接超时！可选择缓存数据。");
                    break;
                // Draft save, reached both offline and online whenever save(false) was pressed.
                // Without an address id a row is inserted; with one, updateDzInstance is used.
                // Both are keyed by the module title and cacheid, which is "" for a form not
                // loaded from a draft.
                case 5:
                    //保存到缓存
                    if("".equals(meta_addr_id)){
                        MySQLiteHelper.sqLiteHelper.saveInstance("实有人口采集",cacheid,mQueryBean);
                    }else{
                        MySQLiteHelper.sqLiteHelper.updateDzInstance("实有人口采集",cacheid,mQueryBean);
                    }
                    method("缓存成功！");
                    break;
                // Sent by getNwjzry when the resident query returned at least one row; opens the
                // resident list for the current address.
                case GET_CACHEID_CODE:

                    List<Map<String, Object>> list_jzry = aPage.dataList;
                    if (list_jzry.size() > 0) {
                        new NwryDialog(context, et_dz, "人员列表", 1,meta_addr_id).show();
                    }
                    break;
                case 7:
                    SVProgressHUD.showErrorWithStatus(context, "获取居住人员失败");
                    break;
                // The server post returned false. A missing address id gets the "please reference
                // an address" hint, any other case a generic save failure.
                case 202:
                    if("".equals(meta_addr_id)){
                        SVProgressHUD.showInfoWithStatus(context,"请引用输入地址！");
                    }else{
                        SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
                    }
                    break;
            }

        }

    };
    /**
     * 暂住期限选项
     */
    String[] list = new String[]{"", "一个月", "二个月", "三个月", "四个月", "五个月", "六个月", "七个月", "八个月", "九个月", "十个月", "十一个月", "一年"};
    private String t_date;
    private KeyBoardUitl keyBoardUitl;
    private float floatDp;
    /*
     * 上传文件相关
     */
    private int picNum = 20;// 总共几张照片

    private String imgName = "";// 图片名称
    /**
     * Draft id of the loaded draft; "" for a new entry. It is set only from the draft-list result.
     */
    private String cacheid="";//缓存id
    /**
     * Page index passed to GetRkData; this class never changes it, so the duplicate check asks for
     * the first page.
     */
    int pagenow_rk = 0;

    /**
     * Common follow-up after a submit or a draft save. The dialog cannot be dismissed by back, so
     * the user must pick an option. "Continue" clears the person fields, photos and stay period
     * but keeps the address, its id, the ID type and the work-unit id, so the next person at the
     * same address can be entered. "Cancel" returns RESULT_OK to the caller and closes.
     */
    private void method(String msg) {
        new AlertDialog(context)
                .builder()
                .setTitle(msg)
                .setMsg("当前地址是否要继续采集人口？")
                .setCancelable(false)
                .setPositiveButton("继续采集",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                et_zh.setText("");
                                et_name.setText("");
                                et_lxdh.setText("");
                                et_ry_hjdz.setText("");
                                et_jzcs.setText("");
                                et_zzsy.setText("");
                                et_rzrq.setText("");
                                et_gzdw.setText("");
                                et_zy.setText("");
                                et_zzmm.setText("");
                                // Position 0 is the blank entry, not the default "一年" that init
                                // selects.
                                et_zzqx.setSelection(0);
                                et_bz.setText("");
                                // Both lists are cleared together because they are indexed in
                                // parallel, path i belonging to bitmap i; the grid is then rebuilt
                                // to drop the old thumbnails.
                                ABimp.drr.clear();
                                ABimp.bmp.clear();
                                gvIndoorInit();
                                ed_scrollow.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();

            }
        }).show();
    }

    /**
     * Bound by xUtils during ViewUtils.inject; one handler dispatches on the clicked view id.
     */
    @OnClick({R.id.btn_back, R.id.right_img, R.id.ry_fou, R.id.ry_shi, R.id.btn_save, R.id.btn_cache, R.id.btn_syrkcj_dw})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            // Opens the draft list filtered to this module; the chosen draft id comes back under
            // GET_CACHEID_CODE.
            case R.id.right_img://缓存
                Intent intent = new Intent(context, SscHclblist_Activity.class);
                intent.putExtra("search_flag","实有人口采集");
                startActivityForResult(intent, GET_CACHEID_CODE);
                break;
            // Resident mode shows btn1 and the political-status row and relabels the date as a
            // residence date; save then also requires the date and political status.
            case R.id.ry_shi://现有人口
                flag=true;
                btn1.setVisibility(View.VISIBLE);
                btn3.setText("居住日期：");
                tv_zzmm.setVisibility(View.VISIBLE);
                break;
            case R.id.ry_fou://流动人口
                flag=false;
                btn1.setVisibility(View.GONE);
                btn3.setText("入住日期：");
                tv_zzmm.setVisibility(View.GONE);
                break;
            // Draft save goes through the same field validation but skips the address-id check, so
            // a manually typed address can still be kept locally.
            case R.id.btn_cache:
                save(false);
                break;
            case R.id.btn_save:

                // Submitting needs an address picked from search, nearby or scan; manual typing
                // leaves meta_addr_id empty and is stopped here.
                if("".equals(meta_addr_id)){
                    SVProgressHUD.showInfoWithStatus(context,"请引用输入地址！");
                }else{
                    save(true);
                }
                break;
            case R.id.btn_syrkcj_dw://工作单位
                // The unit dialog writes its choice straight into et_gzdw.
                Dialog_DW mDialog = new Dialog_DW(context, et_gzdw);
                mDialog.show();
                break;
        }
    }

    /**
     * 保存
     */
    private void save(boolean isSave) {
        System.out.println("开始保存");
        if (StringUtil.isEmpty(et_dz.getText().toString())) {// 判断并获取输入的详细地址
            SVProgressHUD.showInfoWithStatus(context, "请输入地址");
        } else if (StringUtil.isEmpty(et_name.getText().toString())) {// 判断并获取输入的姓名
            SVProgressHUD.showInfoWithStatus(context, "请输入姓名");
        } else if (StringUtil.isEmpty(et_zjlx.getText().toString())) {// 判断并获取输入的证件类型
            SVProgressHUD.showInfoWithStatus(context, "请选择证件类型");
        } else if (StringUtil.isEmpty(et_zh.getText().toString())) {// 判断并获取输入的证件号码
            SVProgressHUD.showInfoWithStatus(context, "请输入证件号");
        } else if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())) {
            SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
        } else {
            if (flag) {// 现有人口

                if (StringUtil.isEmpty(et_rzrq.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入居住日期");
                    return;
                }

                if (StringUtil.isEmpty(et_zzmm.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入政治面貌");
                    return;
                }

            }

            startSave(isSave);
        }
    }

    /**
     * 开始提交保存
     */
    private void startSave(final boolean isSave) {
        System.out.println("开始提交保存");

        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        t_date = sdf.format(date);
        SVProgressHUD.showWithStatus(context, "数据上传中...");
        try {
            System.out.println("启动提交线程");
            mExecutor.execute(new Runnable() {
                public void run() {
                    // Remark is copied into the bz field so the same value is stored with the
                    // request.
                    bz = et_bz.getText().toString();
                    // 获取网络请求对象
                    mQueryBean = new AdQueryPage();
                    mQueryBean.clearParams();
                    mQueryBean.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/save_jnrydj.jsp");//实有人口
                    // StringUtil.noNull turns the Boolean into "true" or "false"; initCache later
                    // treats only the exact string "true" as resident mode.
                    mQueryBean.addParam("flag", "", "",StringUtil.noNull(flag));// 是否采集现有人口标识  现有人口true    流动人口false
                    mQueryBean.addParam("rkbm", "", "",rkbm);
                    mQueryBean.addParam("ldrk_id", "", "",ldrk_id);
                    mQueryBean.addParam("meta_addr_id", "", "",meta_addr_id);//MetaAddrId
                    mQueryBean.addParam("all_full_addr", "", "",  et_dz.getText() + "");//详细地址
                    mQueryBean.addParam("name", "", "", et_name.getText() + "");//姓名
                    mQueryBean.addParam("hjd_addr", "", "", et_ry_hjdz.getText() + "");//户籍地

                    // Type defaults to 居民身份证 from init and can be changed through the dictionary
                    // dialog.
                    mQueryBean.addParam("zjlx", "", "", et_zjlx.getText() + "");//证件类型   默认居民身份证
                    mQueryBean.addParam("pid", "", "",et_zh.getText() + "");//证件号
                    mQueryBean.addParam("tel", "", "", et_lxdh.getText() + "");//联系电话
                    mQueryBean.addParam("jzcs", "", "", et_jzcs.getText() + "");//居住处所
                    mQueryBean.addParam("jzsy", "", "", et_zzsy.getText() + "");//居住事由
                    mQueryBean.addParam("rzrq", "", "", et_rzrq.getText() + "");//入住日期
                    mQueryBean.addParam("gzdw", "", "",et_gzdw.getText() + "");//单位
                    mQueryBean.addParam("gzdwid", "", "",gzdwid);//单位
                    mQueryBean.addParam("zy", "", "",et_zy.getText() + "");//职业
                    mQueryBean.addParam("zzmm", "", "",et_zzmm.getText() + "");//政治面貌

                    // The spinner's selected text is sent as is, so the blank entry at index 0 is
                    // sent as an empty string.
                    mQueryBean.addParam("zzqx", "", "", et_zzqx.getSelectedItem() + "");//暂住期限
                    mQueryBean.addParam("rkbz", "", "",rkbz);
                    mQueryBean.addParam("rkycyy", "", "",rkycyy);
                    mQueryBean.addParam("dbbj", "", "", "");
                    mQueryBean.addParam("dbsj", "", "", dbsj);
                    mQueryBean.addParam("qu_id", "", "", qu_id);
                    mQueryBean.addParam("qu", "", "",qu);

                    mQueryBean.addParam("ly", "", "", "android");

                    mQueryBean.addParam("cjr", "", "", Constant.name);
                    // Police number and unit code are sent as "" when Constant holds an empty
                    // value.
                    if(StringUtil.isEmpty(Constant.npolice_id)){
                        mQueryBean.addParam("cjrbh", "", "", "");//警员编号
                    }else{
                        mQueryBean.addParam("cjrbh", "", "", Constant.npolice_id);//警员编号
                    }
                    mQueryBean.addParam("cjsj", "", "", t_date);//采集时间
                    System.out.println("采集时间" + t_date);
                    if(StringUtil.isEmpty(Constant.sunit_code)){
                        mQueryBean.addParam("cjdw", "", "", "");//采集单位
                    }else{
                        mQueryBean.addParam("cjdw", "", "", Constant.sunit_code);//采集单位
                    }
                    // cjzb_x carries Constant.lat and cjzb_y carries Constant.lng.
                    mQueryBean.addParam("cjzb_x", "", "",  Constant.lat+"");//当前位置X轴
                    mQueryBean.addParam("cjzb_y", "", "",  Constant.lng+"");//当前位置Y轴

                    mQueryBean.addParam("cjsbid", "", "",  Constant.IMEI);//采集设备ID

                    mQueryBean.addParam("bz", "", "", bz);//备注

                    /* 上传文件 */
                    if (ABimp.drr.size() > 0) {
                        for (int i = 0; i < ABimp.drr.size(); i++) {
                            String base64bitmap = ""
                                    + ABimp.drr.get(i);

                            int p = i + 1;
                            String cloumname = "file" + p;
                            mQueryBean.addFileParam(cloumname,
                                    base64bitmap);
                            mQueryBean.addUpFileParam(cloumname,
                                    base64bitmap);
                        }
                    }

                    // Marks the request as an insert.
                    mQueryBean.addParam("procmode", "", "", "PMINSERT");// 只是插入数据
                    System.out.println("实有人口连接请求串：" + mQueryBean.getParamsPostJsonData());
                    // Decision table. Online and submit posts and replies 3 on success or 202 on
                    // failure. A draft (isSave false) replies 5 whether or not the network is up.
                    // Offline and submit replies 4, whose message suggests saving a draft instead.
                    if(DeviceUtil.isNetworkConnected(context)){
                        if(isSave){
                            boolean ret = mQueryBean.sendParamsByPost();
                            if (ret) {
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 202;
                                handler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    }else{
                        if(isSave){
                            handler.sendEmptyMessage(4);
                        }else{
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
     * 失败方法
     */
    private void error() {
        System.out.println("发送错误代码");
        Message m = new Message();
        m.what = 2;
        handler.sendMessage(m);

    }

    /**
     * 查询当前地址的最近的一条采集数据
     */
    public void GetRkData(final int pagenow) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        mExecutor.execute(new Runnable() {
            public void run() {
                // The old page object is dropped and a fresh one built, so search fields from an
                // earlier check do not accumulate.
                if (mQueryBean_rk != null) {
                    mQueryBean_rk = null;
                }
                mQueryBean_rk = new QueryPage();
                mQueryBean_rk.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrk_dzall.jsp");
                mQueryBean_rk.currPageIndex = pagenow;
                mQueryBean_rk.pageSize = 15;
                mQueryBean_rk .addSearchField("meta_addr_id", "", "",meta_addr_id);
                mQueryBean_rk .addSearchField("pid", "", "", et_zh.getText() + "");
                //请求失败
                if (!mQueryBean_rk.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "接口连接异常，请检查网络！";
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String sfzh="",xingming="",xingbie="",minzu="",csrq="",zhuzhi="",qfjg="",yxqx="";
        System.out.println("查询返回：" + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case I_TAKE_PICTURE:// 照相后添加到gv
                    // A new photo is taken only while fewer than picNum are held; at 20 the photo
                    // is dropped with a toast.
                    if (ABimp.drr.size()  < picNum) {

                        try {
                            // 设置图片大小
                            Bitmap bitmap = ABimp.revitionImageSize2(new File(
                                    Environment.getExternalStorageDirectory()
                                            + "/" + "temp.jpg").getAbsolutePath());

                            if (bitmap != null) {
                                // The watermark step runs before the bitmap is written under its
                                // new name.
                                WatermarkBitmap.addWaterMarkBitmap(bitmap);
                                // The file name is the current time in milliseconds plus .jpg, so
                                // separate shots get separate files.
                                imgName = System.currentTimeMillis()
                                        + ".jpg";

                                String filepath = FileUtils.SDPATH
                                        + imgName; //设置文件路径
                                FileUtils.saveBitmap(bitmap, ""
                                        + imgName);
                                // Path and bitmap are appended at the same index to keep the two
                                // lists parallel.
                                ABimp.drr.add(filepath);
                                ABimp.bmp.add(bitmap);
                                // Posted rather than called directly, so the scroll runs after the
                                // current UI work and the bottom of the form, where the photos
                                // are, comes into view.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ed_scrollow.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(context, "照片保存失败！");
                        }

                    } else {
                        ToastUtil.showShort(context, "最多采集" + picNum + "张照片！");
                    }
                    break;
                // A scanned address sets the id, district and text, and stores the id as the
                // field's tag.
                case SCANNIN_GREQUEST_CODE://二维码扫描地址
                    if (data != null) {
                        meta_addr_id = data.getStringExtra("meta_addr_id");
                        all_full_addr = data.getStringExtra("all_full_addr");
                        qu_id = data.getStringExtra("qu_id");
                        qu = data.getStringExtra("qu");
                        et_dz.setText(all_full_addr);
                        et_dz.setTag(data.getStringExtra("meta_addr_id"));
                        System.out.println("地址：" + (data.getStringExtra("all_full_addr") + "/"+ data.getStringExtra("meta_addr_id")));
                    } else {
                        ToastUtil.showLong("无识别数据！");
                    }
                    break;
                // Address search returns the same extras as the scan and is handled identically.
                case ADDR_SEARCH_CODE://地址搜索
                    if (data != null) {
                        meta_addr_id = data.getStringExtra("meta_addr_id");
                        all_full_addr = data.getStringExtra("all_full_addr");
                        qu_id = data.getStringExtra("qu_id");
                        qu = data.getStringExtra("qu");
                        et_dz.setText(all_full_addr);
                        et_dz.setTag(data.getStringExtra("meta_addr_id"));
                        System.out.println("地址：" + (data.getStringExtra("all_full_addr") + "/" + data.getStringExtra("meta_addr_id")));
                    } else {
                        ToastUtil.showLong("无查询数据！");
                    }
                    break;
                // Recognised card data fills name, household address (from zhuzhi) and ID number;
                // sex, ethnicity, birth date, issuer and validity are read but not shown.
                case FR_ID_CARD_REQUEST_CODE://身份证拍照识别
                    sfzh = data.getStringExtra("sfzh");
                    xingming = data.getStringExtra("xingming");
                    et_name.setText(xingming);
                    xingbie = data.getStringExtra("xingbie");
                    minzu = data.getStringExtra("minzu");
                    csrq = data.getStringExtra("csrq");
                    zhuzhi = data.getStringExtra("zhuzhi");
                    et_ry_hjdz.setText(zhuzhi);
                    qfjg = data.getStringExtra("qfjg");
                    yxqx = data.getStringExtra("yxqx");
                    et_zh.setText(sfzh);
                    break;
                // Unit search returns both the code, kept in gzdwid for the request, and the
                // display name.
                case DW_SEARCH_CODE://单位
                    String dwbm = data.getStringExtra("dwbm");
                    gzdwid=dwbm;
                    gzdw = data.getStringExtra("sunit_name");
                    et_gzdw.setText(gzdw);
                    break;
                // A non-empty draft id reloads the whole form from the local store.
                case GET_CACHEID_CODE://缓存
                    cacheid= StringUtil.noNull(data.getStringExtra("cacheid"));
                    if(StringUtil.isNotEmpty(cacheid)){
                        initCache(cacheid);
                    }
                    break;
                // Nearby-address result: same extras as search, but the field's tag is not set.
                case 110:
                    meta_addr_id = data.getStringExtra("meta_addr_id");
                    all_full_addr = data.getStringExtra("all_full_addr");
                    qu_id = data.getStringExtra("qu_id");
                    qu = data.getStringExtra("qu");
                    et_dz.setText(all_full_addr);
                    break;
            }

        }

    }

    /**
     * 获取当前地址居住人员信息
     */
    private void getNwjzry(final String  metaAddrId) {

        mExecutor.execute(new Runnable() {
            public void run() {
                if (aPage != null) {
                    aPage = null;
                }
                aPage = new QueryPage();
                aPage.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/ldry_list.jsp");
                aPage.pageSize = 400;
                aPage.addSearchField("meta_addr_id", "", "",meta_addr_id);
                aPage.addSearchField("cxrsfzh", "", "", Constant.pid);
                aPage.addSearchField("cxr", "", "", Constant.name);
                aPage.addSearchField("imei", "", "", Constant.IMEI);
                boolean ret = aPage.getDataByPost();
                if (ret) {// 请求成功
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
        // Swipe-back is turned off for this form.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_synwrysb);

        // Field injection must happen before init, which uses every injected view.
        ViewUtils.inject(this);
        // The shared helper is recreated on each activity creation with database "sjhc", version
        // 1. The handler and initCache reach it through this static field.
        MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context,"sjhc", null, 1);
        init();

    }
    /*
     * 加载调过来的缓存数据
     */
    public void initCache(String cacheid) {
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        ArrayList<Map<String, Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("实有人口采集", cacheid);
        ArrayList<Map<String, Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance("实有人口采集", cacheid);
        if(mapLists.size()>0){
            Map<String, Object> map=mapLists.get(0);
            meta_addr_id=StringUtil.noNull(map.get("meta_addr_id"));
            et_dz.setTag(meta_addr_id);
            // A local variable that shadows the field, so the all_full_addr field keeps its old
            // value while the text field shows the draft's address.
            String all_full_addr=StringUtil.noNull(map.get("all_full_addr"));//详细地址
            et_dz.setText(all_full_addr);
            String zjlx=StringUtil.noNull(map.get("zjlx"));//证件类型
            et_zjlx.setText(zjlx);
            String pid=StringUtil.noNull(map.get("pid"));//证件号码
            et_zh.setText(pid);
            String name=StringUtil.noNull(map.get("name"));//姓名
            et_name.setText(name);
            String tel=StringUtil.noNull(map.get("tel"));//联系电话
            et_lxdh.setText(tel);
            String jzcs=StringUtil.noNull(map.get("jzcs"));//居住处所
            et_jzcs.setText(jzcs);
            String jzsy=StringUtil.noNull(map.get("jzsy"));//暂住事由
            et_zzsy.setText(jzsy);
            String rzrq=StringUtil.noNull(map.get("rzrq"));//入住日期
            et_rzrq.setText(rzrq);
            String zy=StringUtil.noNull(map.get("zy"));//职业
            et_zy.setText(zy);
            String hjd_addr=StringUtil.noNull(map.get("hjd_addr"));//户籍地
            et_ry_hjdz.setText(hjd_addr);
            String gzdw=StringUtil.noNull(map.get("gzdw"));//工作单位
            // The local shares the field's name, so this. is needed to store it on the activity.
            this.gzdw=gzdw;
            et_gzdw.setText(gzdw);
            String gzdwid=StringUtil.noNull(map.get("gzdwid"));//工作单位id
            this.gzdwid=gzdwid;
            String zzmm=StringUtil.noNull(map.get("zzmm"));//政治面貌
            et_zzmm.setText(zzmm);
            String zzqx=StringUtil.noNull(map.get("zzqx"));//暂住期限
            // The stored text is matched exactly against the spinner items; for example "三个月"
            // gives index 3, and text not in the list leaves index 0, the blank entry.
            int position=0;
            for (int i = 0; i < list.length; i++) {
                if(list[i].equals(zzqx)){
                    position=i;
                }
            }
            if(position!=-1){
                et_zzqx.setSelection(position);
            }
            String qu_id=StringUtil.noNull(map.get("qu_id"));//区标识
            this.qu_id=qu_id;
            String qu=StringUtil.noNull(map.get("qu"));//区
            this.qu=qu;
            String cjsj=StringUtil.noNull(map.get("cjsj"));//采集时间
            String bz=StringUtil.noNull(map.get("bz"));//备注
            et_bz.setText(bz);
            String flag=StringUtil.noNull(map.get("flag"));//判断现有人口or流动人口
            // Only the exact string "true" restores resident mode; any other stored value,
            // including "", restores floating mode and hides the resident-only rows.
            if("true".equals(flag)){
                this.flag=true;
                ry_shi.setChecked(true);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setText("居住日期：");
                btn4.setVisibility(View.VISIBLE);
                tv_zzmm.setVisibility(View.VISIBLE);
            }else{
                this.flag=false;
                ry_fou.setChecked(true);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setText("入住日期：");
                btn4.setVisibility(View.GONE);
                tv_zzmm.setVisibility(View.GONE);
            }
            // Only the first file row is used; keys file1 to fileN are read, N being the row's
            // entry count. Empty paths are skipped, and a path that fails to load is logged and
            // left out of both lists.
            if(fileLists.size()>0){
                Map<String, Object> fileMap=fileLists.get(0);
                for (int i = 0; i <fileMap.size(); i++) {
                    File temp = null;
                    int p = i + 1;
                    String cloumname = "file" + p;
                    String filePath = StringUtil.noNull(fileMap.get(cloumname));//缓存的图片路径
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
    }

    /**
     * 初始化
     */
    private void init() {
        mExecutor = Executors.newCachedThreadPool();

        // 加载适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, list);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        et_zzqx.setAdapter(adapter);
        // Index 12 is "一年".
        et_zzqx.setSelection(12);
        add_full= StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
        add_id= StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
        System.out.println("地址页面传入："+add_full+"/"+add_id);
        // An address supplied by the caller is fixed: the field is disabled so it cannot be
        // replaced.
        if(StringUtil.isNotEmpty(add_full) && StringUtil.isNotEmpty(add_id)){
            all_full_addr=add_full;
            meta_addr_id=add_id;
            et_dz.setText(add_full);
            et_dz.setEnabled(false);
        }
        type_info= StringUtil.noNull(getIntent().getStringExtra("type"));
        dw_mc= StringUtil.noNull(getIntent().getStringExtra("dw_mc"));
        dw_nid= StringUtil.noNull(getIntent().getStringExtra("dw_nid"));
        System.out.println("单位查询页面传入："+dw_mc+"/"+dw_nid);
        // A unit supplied by the caller fills both the name and the id sent as gzdwid.
        if(StringUtil.isNotEmpty(dw_mc) && StringUtil.isNotEmpty(dw_nid)){
            gzdw=dw_mc;
            gzdwid=dw_nid;
            et_gzdw.setText(gzdw);
        }
        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //初始化图片
        ABimp.drr.clear();
        ABimp.bmp.clear();

        gvIndoorInit();//初始化图片
        et_zjlx.setText("居民身份证");
        //地址获取
        et_dz.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        et_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the focus listener, which from now on reopens the chooser on focus gain and
                // runs the duplicate check on focus loss.
                isSecond=true;
                // Online, the address can only be referenced (search, nearby, scan). Offline, only
                // manual typing is offered.
                if(DeviceUtil.isNetworkConnected(context)){
                    new ActionSheetDialog(context)
                            .builder().setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("地址搜索", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context,HomeSearch_Activity.class);
                                            intent.putExtra("flag","实有人口");
                                            intent.putExtra("dzmcss", et_dz.getText()+"");
                                            startActivityForResult(intent,ADDR_SEARCH_CODE);
                                        }
                                    })
                            .addSheetItem("附近地址", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context,HomeSearch_fjdz_Activity.class);
                                            startActivityForResult(intent, 110);
                                        }
                                    })
                            .addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, CaptureActivity_dz.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                        }
                                    })
                            .show();
                }else{
                    new ActionSheetDialog(context)
                            .builder().setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            InputTools.KeyBoard(et_dz, "open");
                                            // Manual text is not a referenced address, so the id
                                            // is cleared; submit will then refuse, but a draft can
                                            // still be saved.
                                            meta_addr_id="";
                                        }
                                    }).show();
                }


            }
        });
        //地址获取
        et_dz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Ignored until the field has been clicked once (isSecond), so the layout's first
                // focus pass opens nothing.
                if(isSecond){
                    if(hasFocus){
                        if(DeviceUtil.isNetworkConnected(context)){
                            new ActionSheetDialog(context)
                                    .builder().setTitle("请选择操作")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("地址搜索", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent intent = new Intent(context,HomeSearch_Activity.class);
                                                    intent.putExtra("flag","实有人口");
                                                    intent.putExtra("dzmcss", et_dz.getText()+"");
                                                    startActivityForResult(intent,ADDR_SEARCH_CODE);
                                                }
                                            })
                                    .addSheetItem("附近地址", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent intent = new Intent(context,HomeSearch_fjdz_Activity.class);
                                                    startActivityForResult(intent, 110);
                                                }
                                            })
                                    .addSheetItem("二维码扫描", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, CaptureActivity_dz.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                                }
                                            })
                                    .show();
                        }else{
                            new ActionSheetDialog(context)
                                    .builder().setTitle("请选择操作")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    InputTools.KeyBoard(et_dz, "open");
                                                    meta_addr_id="";
                                                }
                                            }).show();
                        }

                    }else{
                        // Leaving the address field with both an address id and an ID number
                        // triggers the server duplicate check.
                        if(!"".equals(meta_addr_id) && !"".equals(et_zh.getText()+"")){
                            GetRkData(pagenow_rk);
                        }
                    }
                }
            }
        });

        et_zjlx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Dictionary dialog with the "随手采证件类型" list; the chosen value is written into
                    // et_zjlx.
                    Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zjlx,"随手采证件类型", 1);
                    mDialog.show();
                }
            }
        });
        et_zjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zjlx,"随手采证件类型", 1);
                mDialog.show();
            }
        });
        //居住处所
        et_jzcs.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        // Default residence place, replaceable through the dictionary dialog.
        et_jzcs.setText("租赁房屋");
        et_jzcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_jzcs,"居住处所", 1);
                mDialog.show();
            }
        });
        et_jzcs.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_jzcs,"居住处所", 1);
                    mDialog.show();
                }

            }
        });
        //暂住事由
        et_zzsy.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        // Default reason for stay, replaceable through the dictionary dialog.
        et_zzsy.setText("务工");
        et_zzsy.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zzsy,"暂住事由", 1);
                    mDialog.show();
                }

            }
        });
        et_zzsy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zzsy,"暂住事由", 1);
                mDialog.show();
            }
        });
        //政治面貌
        et_zzmm.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        et_zzmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zzmm,"政治面貌", 1);
                    mDialog.show();
                }

            }
        });
        et_zzmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zzmm,"政治面貌", 1);
                mDialog.show();
            }
        });
        //证件号码
        InputTools.HideKeyboard(et_zh);
        et_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(context)
                        .builder().setTitle("请选择操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //随手采输入方式
                                        SscCjsrfs_Methods.showSrfs(Synwrysb_Activity.this,et_zh,layout);
                                    }
                                })
                        .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context, IDCardActivity.class);
                                        startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
                                    }
                                })
                        .addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        SfzhyThreeMethod.showDkfs(Synwrysb_Activity.this, 2);//三项核验
                                    }
                                }).show();
            }
        });

        et_zh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new ActionSheetDialog(context)
                            .builder().setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //随手采输入方式
                                            SscCjsrfs_Methods.showSrfs(Synwrysb_Activity.this,et_zh,layout);
                                        }
                                    })
                            .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context, IDCardActivity.class);
                                            startActivityForResult(intent, FR_ID_CARD_REQUEST_CODE);
                                        }
                                    })
                            .addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            SfzhyThreeMethod.showDkfs(Synwrysb_Activity.this, 2);//三项核验
                                        }
                                    }).show();
                }else{
                    // On leaving the field, a non-empty but invalid number shows an alert and
                    // skips the duplicate check; an empty field shows nothing.
                    if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())&& !"".equals(et_zh.getText()+"")) {
                        new AlertDialog(context).builder()
                                .setTitle("输入错误")
                                .setMsg("请输入正确的身份证号!")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) { }
                                }).show();

                    }else{
                        // A valid number together with a referenced address triggers the server
                        // duplicate check.
                        if(!"".equals(meta_addr_id) && !"".equals(et_zh.getText()+"")){
                            GetRkData(pagenow_rk);
                        }
                    }
                }

            }
        });

        //工作单位
        et_gzdw.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        // Work unit is either typed, which opens the keyboard only on request, or picked from the
        // unit search, which returns under DW_SEARCH_CODE with both name and code.
        et_gzdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ActionSheetDialog(context)
                        .builder().setTitle("请选择操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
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
                                        startActivityForResult(intent,DW_SEARCH_CODE);
                                    }
                                }).show();
            }
        });

        et_gzdw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new ActionSheetDialog(context)
                            .builder().setTitle("请选择操作")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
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
                                            startActivityForResult(intent,DW_SEARCH_CODE);
                                        }
                                    }).show();
                }

            }
        });

        //职业
        et_zy.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        et_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zy,"职业", 1);
                mDialog.show();
            }
        });
        et_zy.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Dialog_ZiDian mDialog = new Dialog_ZiDian(context, et_zy,"职业", 1);
                    mDialog.show();
                }

            }
        });
        //入住日期
        et_rzrq.setInputType(InputType.TYPE_NULL);//设置不打开输入法
        // The custom date picker writes the chosen date into et_rzrq; typing is blocked, so this
        // is the only way to enter the date.
        et_rzrq.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 自定义时间选择器
                    UserDefinedDialog mUserDefinedDialog = new UserDefinedDialog(context, et_rzrq);
                    mUserDefinedDialog.show();
                }

            }
        });
        et_rzrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义时间选择器
                UserDefinedDialog mUserDefinedDialog = new UserDefinedDialog(context, et_rzrq);
                mUserDefinedDialog.show();
            }
        });
    }

    /**
     * Builds a new photo adapter with the first cell selected and attaches the photo chooser to
     * the grid. It is called after the photo lists change and on every resume, so the grid matches
     * the lists.
     */
    private void gvIndoorInit() {
        mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);

        gvIndoor.setAdapter(mSelectAGridAdapter);
        new SelectPhoto_Dialog(context, gvIndoor);
    }

    @Override
    protected void onResume() {
        // Runs after any returning screen, including the camera and the draft list, so new or
        // restored photos appear.
        super.onResume();
        gvIndoorInit();

    }

    @Override
    public void onBackPressed() {
        // While a custom keyboard popup exists, back closes it instead of leaving the screen.
        if (keyBoardUitl != null) {
            keyBoardUitl.popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
