/*
 * Collects one 从业人员 record for a work unit and either posts it to a server or caches it in a local
 * SQLite store. onCreate injects the views, opens the shared MySQLiteHelper and seeds the unit
 * from intent extras, and init then wires the pickers. Fields are filled through dialogs or child
 * activities whose results come back in onActivityResult. Photos live in the static ABimp.drr and
 * ABimp.bmp lists, which the grid shows and startSave sends. save validates the form, startSave
 * builds the request on a worker thread, and each outcome is posted to handler, which shows the
 * prompt or writes the cache.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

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
import com.pelratro.ydxgy.utils.Dialog_ZiDian;
import com.pelratro.ydxgy.utils.InputTools;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.utils.MySQLiteHelper;
import com.pelratro.ydxgy.utils.NestedGridView;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 从业人员采集
 *
 */
public class Cyrycj_Activity extends BaseActivity {

    @ViewInject(R.id.btn_save)
    Button btn_save;
    /**
     * Used for dialogs, intents and the progress HUD, including the network check made on the
     * worker thread.
     */
    private Context context = this;

    @ViewInject(R.id.cyry_layout)
    LinearLayout layout;



    @ViewInject(R.id.ry_dwmc)
    EditTextClearAll et_dwmc;// 单位名称
    @ViewInject(R.id.ry_zh)
    EditText et_zh;// 身份证号
    @ViewInject(R.id.ry_xm)
    EditText et_name;
    @ViewInject(R.id.ry_ywx)
    EditText et_ywx;
    @ViewInject(R.id.ry_ywm)
    EditText et_ywm;
    @ViewInject(R.id.ry_zjzl)
    EditText et_zjzl;
    @ViewInject(R.id.ry_zjhm)
    EditText et_zjhm;
    @ViewInject(R.id.ry_zy)
    EditText et_zy;
    @ViewInject(R.id.ry_rylx)
    Spinner et_rylx;
    @ViewInject(R.id.ry_bz)
    EditText et_bz;//备注
    @ViewInject(R.id.selectphoto)
    NestedGridView ngv;
    @ViewInject(R.id.ry_shi)
    RadioButton ry_shi;//登记
    @ViewInject(R.id.ry_fou)
    RadioButton ry_fou;//注销


    /**
     * Empty until a record is picked from the cache list. Handler case 3 deletes the cache row
     * only when this is non-empty, and case 5 passes it to the cache writer.
     */
    private String cacheid="";//采集缓存主键


    /**
     * The request codes 0 to 4 must stay distinct, because onActivityResult switches on them to
     * tell the camera, ID scan, unit search and cache list apart.
     */
    private static final int I_TAKE_PICTURE = 0;//摄像头返回
    private static final int ID_CARD_REQUEST_CODE = 2;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Sent as log_type. The radio buttons switch it between 登记 and 注销, and initCache restores it
     * from the cached row.
     */
    private String log_type = "登记";
    /**
     * Set from the spinner position. It decides which field group is visible and which fields save
     * checks, and it is sent as the flag parameter.
     */
    private Boolean flag = true;// 境内人员为true，境外人员为false
    private String imgName = "";// 当前时间命名

    /**
     * Preset from the dwmc intent extra. init shows it unless a unit code and sunit_name also
     * arrived.
     */
    String dwmc = "";//单位名称
    /**
     * systemid and sfull_addr come from the unit search result or from a cached row, and startSave
     * posts them unchanged.
     */
    String systemid = "";
    String sfull_addr = "";
    /**
     * The unit code. It is filled by the unit search, by the dwnid extra or from the cache, and it
     * is cleared when the unit is typed by hand. An empty value blocks 保存, switches handler case 2
     * to the unit prompt, and makes case 5 call saveInstance instead of updateDzInstance.
     */
    String dwbm = "";
    String sunit_name = "";
    private static final int DW_SEARCH_CODE = 3;
    private static final int GET_CACHEID_CODE = 4;//查询缓存

    @ViewInject(R.id.linear1)
    LinearLayout layout1;// 境内
    @ViewInject(R.id.linear2)
    LinearLayout layout2;// 境外

    @ViewInject(R.id.ed_scrollow)
    ScrollView ed_scrollow;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hs;

    /**
     * Overwritten by startSave before each send and sent as insert_time.
     */
    private String t_date;// 当前时间


    /**
     * Bound to the same view id as ngv, so ngv and gvIndoor are one grid under two names.
     */
    @ViewInject(R.id.selectphoto)
    NestedGridView gvIndoor;// 照片墙
    /**
     * Same view as hs.
     */
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hsvIndoor;
    private SelectAGridAdapter mSelectAGridAdapter;

    /**
     * Rebuilt on the worker thread by every startSave. Handler case 5 hands the latest instance to
     * the cache writer, so a cache row holds the parameters of the last send attempt.
     */
    private AdQueryPage mQueryBean;//发送数据

    //输入法
    private KeyBoardUitl keyBoardUitl;

    /**
     * Only views whose ids are listed in the annotation reach this switch. The cases compare
     * against R.id constants.
     */
    @OnClick({2131296290, 2131296323, 2131296308, 2131296309, 2131296322, 2131296293})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //返回事件
                finish();
                break;
            case R.id.ry_shi:// 登记事件
                log_type = "登记";
                break;
            case R.id.ry_fou:// 注销事件
                log_type = "注销";
                break;
            case R.id.right_img://缓存列表
                Intent intent = new Intent(context,SscHclblist_Activity.class);
                intent.putExtra("search_flag","从业人员采集");
                startActivityForResult(intent,GET_CACHEID_CODE);
                break;
            case R.id.btn_cache://缓存
                save(false);
                break;
            case R.id.btn_save:// 保存
                // Uploading needs a unit code from the unit search. btn_cache skips this check, so
                // a record with a hand-typed unit can still be stored locally.
                if (("").equals(dwbm)) {
                   SVProgressHUD.showInfoWithStatus(context, "请引用输入单位！");
                } else {
                    save(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off, so the form can only be left with the back button or btn_back.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_cyrycj);
        ViewUtils.inject(this);

        //初始化数据库连接
        MySQLiteHelper.sqLiteHelper = new MySQLiteHelper(context,"sjhc",null,1);

        // The unit code arrives under the extra name dwnid, not dwbm. Each extra is wrapped in
        // StringUtil.noNull, and init compares the results with "".
        dwbm = StringUtil.noNull(getIntent().getStringExtra("dwnid"));
        sunit_name = StringUtil.noNull(getIntent()
                .getStringExtra("sunit_name"));
        dwmc = StringUtil.noNull(getIntent().getStringExtra("dwmc"));
        // init needs dwmc, dwbm and sunit_name already set, because it decides the displayed unit
        // name from them.
        init();
    }

    /**
     * 填充缓存数据
     */
    public void initCache(String cacheid) {
        // Empties the shared photo lists and rebuilds the grid first, so photos of the previous
        // record do not mix with the cached ones.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        // Both queries are keyed by the form name 从业人员采集 and by cacheid. Only the first row of
        // each result is used.
        ArrayList<Map<String,Object>> mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance("从业人员采集",cacheid);
        ArrayList<Map<String,Object>> fileLists = MySQLiteHelper.sqLiteHelper.getFileLastInstance("从业人员采集",cacheid);
        if(mapLists.size()>0) {
            Map<String,Object> map = mapLists.get(0);

            String dwmc = StringUtil.noNull(map.get("dwmc"));
            et_dwmc.setText(dwmc);
            String gmsfzh = StringUtil.noNull(map.get("gmsfzh"));
            et_zh.setText(gmsfzh);
            String xm = StringUtil.noNull(map.get("xm"));
            et_name.setText(xm);
            String ywx = StringUtil.noNull(map.get("ywx"));
            et_ywx.setText(ywx);
            String ywm = StringUtil.noNull(map.get("ywm"));
            et_ywm.setText(ywm);
            String zjzl = StringUtil.noNull(map.get("zjzl"));
            et_zjzl.setText(zjzl);
            String zjhm = StringUtil.noNull(map.get("zjhm"));
            et_zjhm.setText(zjhm);
            String zy = StringUtil.noNull(map.get("zy"));
            et_zy.setText(zy);

            // These hidden values come straight from the cached row. A later upload therefore
            // reuses the cached unit code and address without another unit search.
            log_type = StringUtil.noNull(map.get("log_type"));
            systemid = StringUtil.noNull(map.get("systemid"));
            sfull_addr = StringUtil.noNull(map.get("sfull_addr"));
            dwbm = StringUtil.noNull(map.get("dwbm"));
            t_date = StringUtil.noNull(map.get("t_date"));
            String rklb = StringUtil.noNull(map.get("rklb"));
            // The spinner positions must match the list order in init: 0 is 境内人员 and 1 is 境外人员. An
            // rklb matching neither leaves the spinner, flag and layouts as they were.
            if("境内人员".equals(rklb)){
                et_rylx.setSelection(0);
                flag = true;
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }else if("境外人员".equals(rklb)) {
                et_rylx.setSelection(1);
                flag = false;
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
            // The radio buttons are set to match the cached log_type. Any other stored value
            // leaves both buttons unchanged, but log_type keeps that raw value.
            if ("登记".equals(log_type)) {
                ry_shi.setChecked(true);
                log_type = "登记";
            } else if("注销".equals(log_type)) {
                ry_fou.setChecked(true);
                log_type = "注销";
            }

            if(fileLists.size()>0){
                Map<String,Object> fileMap = fileLists.get(0);
                // Reads the columns file1, file2, and so on, up to the number of entries in the
                // row map. For example, a map with 3 entries is read as file1, file2 and file3.
                // Empty paths are skipped, so drr and bmp grow together and stay the same length.
                for(int j = 0;j<fileMap.size();j++){
                    int p = j+1;
                    String cloumname = "file"+p;
                    String filePath = StringUtil.noNull(fileMap.get(cloumname));
                    File temp = new File(filePath);
                    try{
                        if(StringUtil.isNotEmpty(filePath)){
                            Bitmap bitmap = ABimp.revitionImageSize2(temp.getAbsolutePath());
                            ABimp.drr.add(filePath);
                            ABimp.bmp.add(bitmap);
                        }
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 保存
     * @param issave
     */
    private void save(boolean issave) {
        // The unit name is required for both upload and cache. The other checks depend on flag. A
        // domestic person needs a name and an id number that passes
        // IdCardUtil.isValidatedAllIdcard. A foreign person needs an English surname, given name,
        // certificate type and certificate number. Each failure shows one prompt and returns
        // without sending.
        if (StringUtil.isEmpty(et_dwmc.getText().toString())) {
            SVProgressHUD.showInfoWithStatus(context, "请输入单位名称");
        } else {
            if (flag) {
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入姓名");
                    return;
                } else if (StringUtil.isEmpty(et_zh.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入证件号");
                    return;
                }
                if (!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入正确的证件号");
                    return;
                }
            } else {
                // 英文姓
                if (StringUtil.isEmpty(et_ywx.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入英文姓");
                    return;
                }
                // 英文名
                if (StringUtil.isEmpty(et_ywm.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入英文名");
                    return;
                }
                // 证件种类
                if (StringUtil.isEmpty(et_zjzl.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入证件种类");
                    return;
                }
                // 证件号码
                if (StringUtil.isEmpty(et_zjhm.getText().toString())) {
                    SVProgressHUD.showInfoWithStatus(context, "请输入证件号码");
                    return;
                }
            }
            // issave is passed through unchanged. true means upload, and false means cache only.
            startSave(issave);

        }


    }

    /**
     * 上传数据
     */
    private void startSave(boolean issave) {
        // The timestamp is taken on the calling thread before the worker starts. It is formatted
        // as yyyy-MM-dd HH:mm:ss and sent as insert_time.
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        t_date = sdf.format(date);

        // The HUD stays up until a handler message arrives, because handleMessage dismisses it
        // first. Each branch below ends by sending a message.
        SVProgressHUD.showWithStatus(context, "数据上传中...");
        try {
            // The request is built and sent off the main thread. Field text is read from this
            // worker, and results reach the UI only through handler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mQueryBean = new AdQueryPage();
                    mQueryBean.clearParams();
                    mQueryBean.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/cyry_jsonsave_v2.jsp");
                    mQueryBean.addParam("dwmc", "", "", et_dwmc.getText() + "");
                    mQueryBean.addParam("gmsfzh", "", "", et_zh.getText() + "");
                    mQueryBean.addParam("xm", "", "", et_name.getText() + "");
                    mQueryBean.addParam("ywx", "", "", et_ywx.getText() + "");
                    mQueryBean.addParam("ywm", "", "", et_ywm.getText() + "");
                    mQueryBean.addParam("zjzl", "", "", et_zjzl.getText() + "");
                    mQueryBean.addParam("zjhm", "", "", et_zjhm.getText() + "");
                    mQueryBean.addParam("zy", "", "", et_zy.getText() + "");
                    // The registering officer's name, id number and unit code are taken from the
                    // static Constant fields, not from the form.
                    mQueryBean.addParam("djrxm", "", "", Constant.name + "");
                    mQueryBean.addParam("djr_gmsfhm", "", "",
                            Constant.npolice_id + "");
                    mQueryBean.addParam("djdw_gajgjgdm", "", "",
                            Constant.sunit_code + "");
                    mQueryBean.addParam("djdw_gajgmc", "", "", "");
                    mQueryBean.addParam("log_type", "", "", log_type);
                    mQueryBean.addParam("systemid", "", "", systemid);
                    mQueryBean.addParam("sfull_addr", "", "", sfull_addr);
                    mQueryBean.addParam("dwbm", "", "", dwbm);
                    mQueryBean.addParam("ly", "", "", "android");
                    // rklb is the spinner's displayed text, 境内人员 or 境外人员. initCache matches the
                    // same strings when it restores a record.
                    mQueryBean.addParam("rklb", "", "", et_rylx.getSelectedItem()
                            + "");
                    mQueryBean.addParam("flag", "", "", String.valueOf(flag));
                        // Photo i in drr is sent under the column file(i+1). With two photos,
                        // index 0 becomes file1 and index 1 becomes file2, and initCache reads the
                        // same names back.
                        if (ABimp.drr.size() > 0) {
                            for (int i = 0; i < ABimp.drr.size(); i++) {
                                String photopath = ABimp.drr.get(i) + "";
                                int p = i + 1;
                                String cloumname = "file" + p;
                                mQueryBean.addFileParam(cloumname, photopath);
                                mQueryBean.addUpFileParam(cloumname, photopath);
                            }
                        }
                    mQueryBean.addParam("dbbj", "", "", ""); // 待办标记
                    mQueryBean.addParam("dbsj", "", "", ""); // 待办时间
                    mQueryBean.addParam("xtly", "", "", "ssc"); // 系统来源
                    mQueryBean.addParam("checkin_state", "", "", ""); // 核查状态
                    mQueryBean.addParam("checkin_result", "", "", ""); // 核查结果
                    mQueryBean.addParam("nwdbbj", "", "", "");
                    mQueryBean.addParam("nwdbsj", "", "", "");
                    mQueryBean.addParam("checkin_time", "", "", ""); // 核查时间

                    mQueryBean.addParam("sbxxlsh", "", "", "");
                    mQueryBean.addParam("insert_time", "", "", t_date); // 插入时间
                    // Every send is marked as an insert.
                    mQueryBean.addParam("procmode", "", "", "PMINSERT");
                    // Logs the full JSON parameter string to standard output.
                    System.out.println("实有人口连接请求串：" + mQueryBean.getParamsPostJsonData());
                        // Outcomes by branch. An upload that succeeds online sends 3. A server
                        // code of -9 sends 404 with the server's des text. Any other failure or
                        // exception sends 2. A cache request sends 5 whether or not the network is
                        // up. An upload attempted offline sends 4.
                        if (DeviceUtil.isNetworkConnected(context)) {
                            try {
                                if(issave){
                                    if(mQueryBean.sendParamsByPost()){

                                        Message msg = new Message();
                                        msg.what = 3;
                                        handler.sendMessage(msg);


                                    }else if("-9".equals(mQueryBean.code)){
                                        Message message = new Message();
                                        message.what = 404;
                                        message.obj = mQueryBean.des;
                                        handler.sendMessage(message);
                                    }else{
                                        error();
                                    }
                                }else{

                                    Message msg = new Message();
                                    msg.what = 5;
                                    handler.sendMessage(msg);

                                }
                            } catch (Exception e1) {
                                error();
                            }
                        } else {
                            // Caching needs no network, so an offline cache request still stores
                            // the record.
                            if(!issave){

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
     * 请求错误
     */
    private void error() {
        // Called from the worker thread. It only posts message 2, so the UI work happens in
        // handler on the main thread.
        System.out.println("发送错误代码");
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }


    /**
     * 保存提示
     *
     * @param title
     */
    private void method(String title) {
        // Shown after a successful upload or cache. 继续采集 clears the person fields and photos but
        // keeps dwmc, dwbm, systemid and sfull_addr, so the next person at the same unit can be
        // entered. 取消 returns RESULT_OK to the caller and closes the form.
        new AlertDialog(context)
                .builder()
                .setTitle(title)
                .setMsg("当前地址是否要继续从业人员人口？").setCancelable(false)
                .setPositiveButton("继续采集", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the form to a domestic 登记 entry, which is the same state init
                        // starts with.
                        et_rylx.setSelection(0);
                        ry_shi.setChecked(true);
                        et_zh.setText("");
                        et_name.setText("");
                        et_ywx.setText("");
                        et_ywm.setText("");
                        et_zjzl.setText("");
                        et_zjhm.setText("");
                        et_zy.setText("");
                        // Both lists are cleared together to keep paths and bitmaps in step, and
                        // then the grid is rebuilt so it shows no photos.
                        ABimp.drr.clear();
                        ABimp.bmp.clear();
                        gvIndoorInit();
                        // Scrolls back to the top so the next entry starts at the first field.
                        ed_scrollow.fullScroll(ScrollView.FOCUS_UP);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("查询返回：" + requestCode);

        // Only RESULT_OK results are handled. A cancelled camera, search, scan or cache pick
        // leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case I_TAKE_PICTURE://摄像头返回
                    try {
                        String filepath;
                        // The camera writes to temp.jpg in external storage. The image is reduced
                        // by ABimp.revitionImageSize2, watermarked, and then saved under
                        // FileUtils.SDPATH with the name current-millis.jpg.
                        Bitmap bitmap = ABimp.revitionImageSize2(new File(Environment.getExternalStorageDirectory() + "/temp.jpg").getAbsolutePath());
                        if(bitmap!=null){
                            WatermarkBitmap.addWaterMarkBitmap(bitmap);
                            imgName = System.currentTimeMillis() + ".jpg";
                            filepath = FileUtils.SDPATH + imgName;
                            FileUtils.saveBitmap(bitmap, "" + imgName);
                            // The path and the bitmap are appended together, so index i in drr
                            // matches index i in bmp. The grid shows the new photo when onResume
                            // rebuilds the adapter, which Android calls after onActivityResult.
                            ABimp.drr.add(filepath);
                            ABimp.bmp.add(bitmap);
                            // Posted to the handler, so the scroll runs after this callback
                            // returns.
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
                case DW_SEARCH_CODE:

                    // The unit search fills the shown name and the hidden unit fields. The dwbm
                    // set here is what allows 保存 to upload.
                    et_dwmc.setText(data.getStringExtra("sunit_name"));
                    systemid = data.getStringExtra("systemid");
                    sfull_addr = data.getStringExtra("sfull_addr");
                    dwbm = data.getStringExtra("dwbm");
                    break;
                case GET_CACHEID_CODE://返回缓存数据
                    // Kept in the field, so a later upload or cache refers to the same cache row.
                    cacheid = StringUtil.noNull(data.getStringExtra("cacheid"));
                    if(StringUtil.isNotEmpty(cacheid)){
                        try{
                            initCache(cacheid);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case ID_CARD_REQUEST_CODE:// 识别身份证
                    try {
                        // All fields of the scan result are read, but only the name and the id
                        // number are copied into the form.
                        String sfzh = data.getStringExtra("sfzh");
                        String xingming = data.getStringExtra("xingming");
                        String xingbie = data.getStringExtra("xingbie");
                        String minzu = data.getStringExtra("minzu");
                        String csrq = data.getStringExtra("csrq");
                        String zhuzhi = data.getStringExtra("zhuzhi");
                        String qfjg = data.getStringExtra("qfjg");
                        String yxqx = data.getStringExtra("yxqx");

                        et_name.setText(xingming);
                        et_zh.setText(sfzh);

                    } catch (Exception e) {
                        // Any failure while reading the scan result shows a prompt to retake a
                        // clear photo of the ID card.
                        ToastUtil.show(context, "请拍摄清晰的身份证！", 1000);
                    }
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * The displayed unit name is chosen in two steps. sunit_name wins when a unit code also came
     * in. For example, dwmc A, dwnid 1 and sunit_name B show B, while an empty dwnid shows A.
     */
    private void init() {
        // 单位名称
        if (!("").equals(dwmc)) {
            et_dwmc.setText(dwmc);
        }
        if (!("").equals(dwbm) && !("").equals(sunit_name)) {
            et_dwmc.setText(sunit_name);
        }



        // The list order defines spinner positions 0 and 1, which the listener below and initCache
        // both rely on.
        String[] list = {"境内人员", "境外人员"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        et_rylx.setAdapter(adapter);
        // The form starts with empty shared photo lists, so photos left from an earlier screen are
        // not shown or uploaded.
        ABimp.drr.clear();
        ABimp.bmp.clear();
        gvIndoorInit();
        // A transparent selector hides the default highlight when a grid cell is pressed.
        ngv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        et_rylx.setSelection(0);
        // Switching the spinner toggles flag and swaps the domestic and foreign field groups. The
        // fields in the hidden group keep their text but are not checked by save.
        et_rylx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                switch (position) {
                    case 0:// 境内
                        flag = true;
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        break;
                    case 1:// 境外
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

        // TYPE_NULL keeps the soft keyboard closed. The value comes from the Dialog_ZiDian picker
        // for the dictionary 随手采证件类型.
        et_zjzl.setInputType(InputType.TYPE_NULL);
        // Both a focus listener and a click listener are set. In touch mode the first tap on a
        // focusable field only gives it focus, and the click listener covers later taps.
        et_zjzl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zjzl, "随手采证件类型", 1).show();
                }
            }
        });
        et_zjzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_ZiDian(context, et_zjzl, "随手采证件类型", 1).show();
            }
        });
        // The occupation uses the same keyboard-less picker pattern, with the 职业 dictionary.
        et_zy.setInputType(InputType.TYPE_NULL);
        et_zy.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Dialog_ZiDian(context, et_zy, "职业", 1).show();

                }
            }
        });
        et_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Dialog_ZiDian(context, et_zy, "职业", 1).show();

            }
        });

        // The unit field cannot be typed into directly. It is filled by the unit search, or typed
        // after choosing 手动输入.
        et_dwmc.setInputType(InputType.TYPE_NULL);

        et_dwmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Online, the sheet offers the unit search, whose result returns under
                // DW_SEARCH_CODE. Offline, it only offers manual typing, which opens the keyboard
                // and clears dwbm. Such a record can then be cached but not uploaded with 保存.
                if (DeviceUtil.isNetworkConnected(context)) {
                    new ActionSheetDialog(context)
                            .builder()
                            .setTitle("请选择操作").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("单位搜索", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context, HomeSearch_synwdwActivity.class);
                                            intent.putExtra("dwmc", et_dwmc.getText() + "");
                                            startActivityForResult(intent, DW_SEARCH_CODE);
                                        }
                                    }).show();
                } else {
                    new ActionSheetDialog(context)
                            .builder()
                            .setTitle("请选择操作").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            InputTools.KeyBoard(et_dwmc, "open");
                                            dwbm = "";
                                        }
                                    }).show();
                }

            }
        });
        // Repeats the click choices when the field gains focus, for the same first-tap reason as
        // the certificate type field.
        et_dwmc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DeviceUtil.isNetworkConnected(context)) {
                        new ActionSheetDialog(context)
                                .builder()
                                .setTitle("请选择操作").setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("单位搜索", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(context, HomeSearch_synwdwActivity.class);
                                                intent.putExtra("dwmc", et_dwmc.getText() + "");
                                                startActivityForResult(intent, DW_SEARCH_CODE);
                                            }
                                        }).show();
                    } else {
                        new ActionSheetDialog(context)
                                .builder()
                                .setTitle("请选择操作").setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                InputTools.KeyBoard(et_dwmc, "open");
                                                dwbm = "";
                                            }
                                        }).show();
                    }
                }
            }
        });

        // Keeps the keyboard from opening for the id field, because its input comes through the
        // action sheet.
        InputTools.HideKeyboard(et_zh);
        // Offers three input routes. 手动输入 goes through SscCjsrfs_Methods.showSrfs with the form
        // layout. 拍照识别 opens IDCardActivity, whose result comes back under ID_CARD_REQUEST_CODE.
        // 身份证核验 calls SfzhyThreeMethod.showDkfs with 2.
        et_zh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ActionSheetDialog(context)
                        .builder()
                        .setTitle("请选择操作").setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        SscCjsrfs_Methods.showSrfs(Cyrycj_Activity.this, et_zh, layout);
                                    }
                                })
                        .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context, IDCardActivity.class);
                                        startActivityForResult(intent, ID_CARD_REQUEST_CODE);
                                    }
                                }).addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SfzhyThreeMethod.showDkfs(Cyrycj_Activity.this, 2);
                            }
                        }).show();
            }
        });
        et_zh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    new ActionSheetDialog(context)
                            .builder()
                            .setTitle("请选择操作").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            SscCjsrfs_Methods.showSrfs(Cyrycj_Activity.this, et_zh, layout);
                                        }
                                    })
                            .addSheetItem("拍照识别", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(context, IDCardActivity.class);
                                            startActivityForResult(intent, ID_CARD_REQUEST_CODE);
                                        }
                                    }).addSheetItem("身份证核验", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    SfzhyThreeMethod.showDkfs(Cyrycj_Activity.this, 2);
                                }
                            }).show();
                } else if(!IdCardUtil.isValidatedAllIdcard(et_zh.getText().toString())){
                    if (!"".equals(et_zh.getText() + "")) {
                        new AlertDialog(context).builder().setTitle("输入错误")
                                .setMsg("请输入正确的身份证号!")
                                .setPositiveButton("确定", new View.OnClickListener() {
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
     * 初始化照片墙
     */
    private void gvIndoorInit() {
        // A new SelectAGridAdapter is made on each call, so the grid reflects the current ABimp
        // lists. It is called at start, after photos are cleared, after a cached record loads, and
        // in every onResume.
        mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        // A SelectPhoto_Dialog is constructed against the grid each time the adapter is replaced.
        new SelectPhoto_Dialog(context, gvIndoor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here makes a photo added by the camera result appear once the activity
        // resumes.
        gvIndoorInit();
    }

    @Override
    public void onBackPressed() {
        // While a keyboard helper is set, back dismisses its popup instead of leaving the screen.
        if(keyBoardUitl!=null){
            keyBoardUitl.popupWindow.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. The worker
     * thread only sends it messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the progress HUD for every message, including the cache and offline cases.
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case 2://错误提示框
                    // A failed send with an empty unit code is reported as a missing unit rather
                    // than a save failure.
                    if ("".equals(dwbm)) {
                        SVProgressHUD.showInfoWithStatus(context, "请引用输入单位！");
                    } else {
                        SVProgressHUD.showErrorWithStatus(context, "数据保存失败！");
                    }
                    break;
                case 3:// 保存成功提示框
                    //清除该缓存
                    if(!"".equals(cacheid)){
                        MySQLiteHelper.sqLiteHelper.clearInstance("从业人员采集",cacheid);
                    }
                    method("保存成功!");
                    break;
                case 4:
                    SVProgressHUD.showErrorWithStatus(context, "网络连接超时！");
                    break;
                case 5:
                    // Chooses between saveInstance and updateDzInstance by whether a unit code is
                    // set, and passes the current cacheid with the request built by the last
                    // startSave.
                    if(("").equals(dwbm)){
                        MySQLiteHelper.sqLiteHelper.saveInstance("从业人员采集",cacheid,mQueryBean);
                    }else{
                        MySQLiteHelper.sqLiteHelper.updateDzInstance("从业人员采集",cacheid,mQueryBean);
                    }
                    method("缓存成功!");
                    break;

                case 404:
                    // Shows the server's own message for code -9.
                    ToastUtil.showLong(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };



}
