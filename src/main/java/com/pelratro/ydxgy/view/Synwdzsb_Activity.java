/*
 * Collects one new address on a form and posts it to a server. Four boxes take no typing: tapping
 * or focusing them opens a search screen, and onActivityResult stores the returned name and code
 * pair in fields and shows the name. The full-address box is rebuilt from the chosen place name
 * plus the house number, building name and room. Saving checks the five required boxes in order,
 * then insertDate sends every value from a background thread. It reports the outcome through
 * mhandler, which runs on the main thread and updates the progress display or the follow-up
 * dialog.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.AdQueryPage;
import com.pelratro.ydxgy.utils.KeyBoardUitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Synwdzsb_Activity extends BaseActivity {

    @ViewInject(R.id.dzsb_dm)
    EditText ed_dzsb_dm;// 地名

    @ViewInject(R.id.dzsb_xzjd)
    EditText ed_dzsb_xzjd; // 乡镇街道

    @ViewInject(R.id.dzsb_qxc)
    EditText ed_dzsb_qxc;// 区乡村

    @ViewInject(R.id.dzsb_dzqc)
    EditText ed_dzsb_dzqc;// 地址全称

    @ViewInject(R.id.dzsb_hz)
    EditText ed_dzsb_hz;// 号址

    @ViewInject(R.id.ry_shi)
    RadioButton ed_jzw;// 建筑物

    @ViewInject(R.id.ry_fou)
    RadioButton ed_dyfw;// 单元房屋

    @ViewInject(R.id.dzsb_qyid)
    EditText ed_dzsb_qyid; // 责任区编码

    @ViewInject(R.id.dzsb_qymc)
    EditText ed_dzsb_qymc; // 户籍警区

    @ViewInject(R.id.dzsb_xqid)
    EditText ed_dzsb_xqid; //小区编码

    @ViewInject(R.id.dzsb_xqmc)
    EditText ed_dzsb_xqmc; // 小区名称

    @ViewInject(R.id.dzsb_jzwid)
    EditText ed_dzsb_jzwid; // 建筑物编码

    @ViewInject(R.id.dzsb_jzwmc)
    EditText ed_dzsb_jzwmc; // 建筑物名称

    @ViewInject(R.id.dzsb_fh)
    EditText ed_dzsb_fh; // 房号

    /**
     * Set to this activity in onCreate before anything else uses it; the handler, the listeners
     * and the save thread all rely on it.
     */
    private Context context;
    private String strdata2;
    private AdQueryPage queryPage;
    /**
     * Checked in onBackPressed; when non-null, Back dismisses its popup instead of leaving the
     * screen.
     */
    private KeyBoardUitl keyBoardUitl;

    private String Tag1 = "0";
    private Boolean isSecond = false;
    /**
     * Kept in step with the radio pair: myClick sets it on a tap, and the continue branch of the
     * success dialog resets it together with the building option.
     */
    private String mplsxid = "50";// 门楼牌类型：50 或 60

    /**
     * Prefix for the full address; holds the last place name picked through request 100 and is
     * emptied when the form is reset.
     */
    private String dzqcbuffer ="";

    /**
     * Name and code pairs returned by the search screens. All start empty, so any pair not yet
     * picked is posted as an empty string; xzjddm and sqjcwhdm are also handed to later searches.
     */
    String dmmc = "";
    String dmdm = "";
    String xzjdmc = "";
    String xzjddm = "";
    String sqjcwhmc = "";
    String sqjcwhdm = "";
    String xlatitude = "";// 纬度
    String ylongitude = "";// 经度
    String jwwgmc = "";
    String jwwgdm = "";

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so messages sent from the save thread are handled there and may touch views. Codes
     * are 1 success, 2 failure, 3 no network, and 404 with the server text in obj.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every outcome first hides the progress display opened by insertDate, so the result
            // message or dialog replaces it.
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case 1: // 保存数据成功
                    // The dialog cannot be cancelled, so the user must pick one of its two
                    // buttons.
                    new AlertDialog(context).builder().setTitle("保存成功")
                            .setMsg("否要继续采集新地址？").setCancelable(false)
                            .setPositiveButton("继续采集", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears the form for the next entry; these boxes and
                                    // dzqcbuffer are what this branch resets.
                                    ed_dzsb_dm.setText("");
                                    ed_dzsb_xzjd.setText("");
                                    ed_dzsb_qxc.setText("");
                                    ed_dzsb_dzqc.setText("");
                                    ed_dzsb_hz.setText("");
                                    // setChecked does not fire a click, so myClick is not reached
                                    // and mplsxid is restored to 50 by hand on the next line.
                                    ed_jzw.setChecked(true);
                                    mplsxid = "50";
                                    ed_dzsb_qyid.setText("");
                                    ed_dzsb_xqid.setText("");
                                    ed_dzsb_xqmc.setText("");
                                    ed_dzsb_jzwid.setText("");
                                    ed_dzsb_jzwmc.setText("");
                                    ed_dzsb_fh.setText("");
                                    dzqcbuffer = "";
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RESULT_OK tells the calling screen that an address was saved before
                            // leaving.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).show();
                    break;
                case 2: // 保存数据失败
                    SVProgressHUD.showErrorWithStatus(context,"数据保存失败！");
                    break;
                case 3: // 网络连接超时
                    SVProgressHUD.showErrorWithStatus(context,"网络连接超时！");
                    break;
                case 404:
                    // 错误信息
                    ToastUtil.showLong(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({2131296323, 2131296532, 2131296290, 2131296531, 2131296535, 2131296308, 2131296309})
    public void myClick(View v) {
        // Dispatches on the clicked view id; radio taps record the door-plate type posted as
        // mlpsxdm, and ids without a case are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ry_shi:
                mplsxid = "50";
                break;
            case R.id.ry_fou:
                mplsxid = "60";
                break;

            case R.id.btn_save:
                // getText() + "" turns each Editable into a String before the emptiness test. When
                // all five required boxes are empty, one general prompt is shown; otherwise the
                // first empty box in screen order is named, e.g. a filled place name with an empty
                // street gives the street prompt.
                if (StringUtil.isEmpty(ed_dzsb_dm.getText() + "")&& StringUtil.isEmpty(ed_dzsb_xzjd.getText() + "")
                            && StringUtil.isEmpty(ed_dzsb_qxc.getText() + "")&& StringUtil.isEmpty(ed_dzsb_dzqc.getText() + "")
                            && StringUtil.isEmpty(ed_dzsb_hz.getText() + "")) {
                    SVProgressHUD.showInfoWithStatus(context,"请填写带 * 号文本框！");
                }else if (StringUtil.isEmpty(ed_dzsb_dm.getText() + "")) {
                        SVProgressHUD.showInfoWithStatus(context,"请输入地名！");
                } else if (StringUtil.isEmpty(ed_dzsb_xzjd.getText() + "")) {
                    SVProgressHUD.showInfoWithStatus(context,"请输入乡镇街道！");
                } else if (StringUtil.isEmpty(ed_dzsb_qxc.getText() + "")) {
                    SVProgressHUD.showInfoWithStatus(context,"请输入区乡村！");
                } else if (StringUtil.isEmpty(ed_dzsb_dzqc.getText() + "")) {
                    SVProgressHUD.showInfoWithStatus(context,"请输入地址全称！");
                } else if (StringUtil.isEmpty(ed_dzsb_hz.getText() + "")) {
                    SVProgressHUD.showInfoWithStatus(context,"请输入号座！");
                } else {
                    // Reached only when all five required boxes hold text.
                    insertDate();// 保存数据
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synwdzsb);
        setSwipeBackEnable(false);
        context = this;

        // setContentView must run before injection so the annotated ids resolve in this layout,
        // and init must follow it because it uses the injected boxes.
        ViewUtils.inject(this);// 注入view和事件

        init();

    }

    private void init() {
        // TYPE_NULL suppresses the soft keyboard, so this box is filled only from the result of
        // request 105. Both a click and gaining focus open the search, covering the first tap,
        // which only gives focus, and any later taps.
        ed_dzsb_qymc.setInputType(InputType.TYPE_NULL);
        ed_dzsb_qymc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, HomeSearch_synwjwwgActivity.class);
                intent.putExtra("titlename", "请输入警务网格");
                // Passes the 区乡村 code picked earlier, or an empty string if none has been picked
                // yet.
                intent.putExtra("sqjcwhdm",sqjcwhdm);
                startActivityForResult(intent,105);
            }
        });
        ed_dzsb_qymc.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    Intent intent=new Intent(context, HomeSearch_synwjwwgActivity.class);
                    intent.putExtra("titlename", "请输入警务网格");
                    intent.putExtra("sqjcwhdm",sqjcwhdm);
                    startActivityForResult(intent,105);
                }

            }
        });

        // Same pattern for the place name with request 100; its result also seeds dzqcbuffer.
        ed_dzsb_dm.setInputType(InputType.TYPE_NULL);
        ed_dzsb_dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, HomeSearch_synwdmActivity.class);
                intent.putExtra("titlename", "请输入地名");
                startActivityForResult(intent,100);
            }
        });
        ed_dzsb_dm.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    Intent intent=new Intent(context, HomeSearch_synwdmActivity.class);
                    intent.putExtra("titlename", "请输入地名");
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Street search with request 102; the code it returns is later passed to the 区乡村 search.
        ed_dzsb_xzjd.setInputType(InputType.TYPE_NULL);
        ed_dzsb_xzjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, HomeSearch_synwxzjdActivity.class);
                intent.putExtra("titlename", "请输入乡镇街道");
                startActivityForResult(intent,102);
            }
        });
        ed_dzsb_xzjd.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    Intent intent=new Intent(context, HomeSearch_synwxzjdActivity.class);
                    intent.putExtra("titlename", "请输入乡镇街道");
                    startActivityForResult(intent,102 );
                }

            }
        });
        ed_dzsb_qxc.setInputType(InputType.TYPE_NULL);
        ed_dzsb_qxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, HomeSearch_synwqxcActivity.class);
                // Hands over the street code from request 102, so choosing the street first gives
                // this search a non-empty value.
                intent.putExtra("xzjddm",xzjddm);
                intent.putExtra("titlename", "请输入区乡村");
                startActivityForResult(intent,103);
            }
        });
        ed_dzsb_qxc.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1) {
                    Intent intent=new Intent(context, HomeSearch_synwqxcActivity.class);
                    intent.putExtra("xzjddm",xzjddm);
                    intent.putExtra("titlename", "请输入区乡村");
                    startActivityForResult(intent,103);
                }
            }
        });

        // The full-address box stays typable, but each click or focus overwrites it with
        // dzqcbuffer followed by house number, building name and room. For example, 幸福路 + 12号 + 3栋
        // + 401 gives 幸福路12号3栋401, and empty boxes add nothing.
        ed_dzsb_dzqc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ed_dzsb_dzqc.setText(dzqcbuffer+ed_dzsb_hz.getText().toString()+ed_dzsb_jzwmc.getText().toString()+ed_dzsb_fh.getText().toString());
            }
        });
        ed_dzsb_dzqc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_dzsb_dzqc.setText(dzqcbuffer+ed_dzsb_hz.getText().toString()+ed_dzsb_jzwmc.getText().toString()+ed_dzsb_fh.getText().toString());
                }
            }
        });
    }

    // 子线程更新服务器数据
    private void insertDate() {
        // The progress display stays up until mhandler receives one of the result codes.
        SVProgressHUD.showWithStatus(context, "数据保存中...");
        // Network work runs off the main thread, and results reach the screen only through
        // mhandler messages.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a connection nothing is sent, and code 3 reports a timeout.
                if (DeviceUtil.isNetworkConnected(context)) { //网络正常
                    // 得到当前时间
                    Date date = new Date();
                    SimpleDateFormat df2 = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    strdata2 = df2.format(date);

                    // A new AdQueryPage is built for each save before its parameters are added.
                    queryPage = new AdQueryPage();
                    queryPage.clearParams();
                    queryPage.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_dzsave.jsp");
                    // 新增参数
                    queryPage.addParam("toponym_id", "", "", dmdm); //地名代码
                    queryPage.addParam("toponym", "", "", dmmc); //地名名称
                    queryPage.addParam("sxzjd_id", "", "", xzjddm); //所属乡镇街道代码
                    queryPage.addParam("sxzjd_name", "", "", xzjdmc); //所属乡镇街道名称
                    queryPage.addParam("quxcun_id", "", "", sqjcwhdm); //区乡村代码
                    queryPage.addParam("quxcun_name", "", "", sqjcwhmc); //区乡村名称
                    // Door-plate type from the radio pair, 50 or 60.
                    queryPage.addParam("mlpsxdm", "", "", mplsxid); //门楼牌号使用
                    queryPage.addParam("haozuo", "", "", ed_dzsb_hz.getText()+"");  //门牌号
                    // Area, organisation and registrant values come from Constant and are
                    // concatenated with an empty string, so a null there is sent as the text null.
                    queryPage.addParam("qu_id", "", "", Constant.qu_id+""); //区县
                    queryPage.addParam("qu", "", "", Constant.qu_name+""); //区县
                    queryPage.addParam("org_id", "", "", Constant.org_id+""); //所属机构代码
                    queryPage.addParam("org_name", "", "", Constant.org_name+""); //所属机构名称
                    queryPage.addParam("duty_area_id", "", "", jwwgdm+""); //户籍警区代码
                    queryPage.addParam("duty_area_name", "", "", ed_dzsb_qymc.getText()+""); //户籍警区名称
                    queryPage.addParam("building_id", "", "", ed_dzsb_xqid.getText()+""); //小区或地标代码
                    queryPage.addParam("building_name", "", "", ed_dzsb_xqmc.getText()+""); //小区或地表名称
                    queryPage.addParam("dyxqm", "", "", ""); //地域细区码
                    queryPage.addParam("seat_id", "", "", ed_dzsb_jzwid.getText()+""); //建筑物标识号
                    queryPage.addParam("seat_name", "", "", ed_dzsb_jzwmc.getText()+""); //建筑物名称
                    queryPage.addParam("jzw_dyxqm", "", "", ""); //地域细区码
                    queryPage.addParam("full_addr", "", "", ed_dzsb_dzqc.getText()+""); //地址全称，连接样式为“地名+门牌号+建筑物+部位”（如“**号**楼**号**室”）
                    queryPage.addParam("meta_addr_id", "", "", ""); //基准地址标识号
                    queryPage.addParam("room", "", "", ed_dzsb_fh.getText()+""); //部位标识
                    // 登记人数据
                    queryPage.addParam("djrxm", "", "", Constant.name  + ""); // 登记人姓名
                    queryPage.addParam("djr_gmsfhm", "", "", Constant.npolice_id + ""); // 登记人公民身份证号码
                    queryPage.addParam("djdw_gajgjgdm", "", "", Constant.sunit_code + ""); // 登记单位公安机关机构代码
                    queryPage.addParam("djdw_gajgmc", "", "", Constant.org_name + ""); // 登记单位公安机关名称
                    queryPage.addParam("sbr_gmsfhm", "", "", Constant.npolice_id + ""); //申报人公民身份证号码
                    queryPage.addParam("sbrxm", "", "", Constant.name + ""); // 申报人姓名
                    queryPage.addParam("sbbm", "", "", "1"); // 申报标识
                    // Latitude is sent as X and longitude as Y.
                    queryPage.addParam("cjzb_x", "", "", Constant.lat + ""); // 采集坐标X
                    queryPage.addParam("cjzb_y", "", "", Constant.lng + ""); // 采集坐标Y
                    queryPage.addParam("ly", "", "", "android"); // 来源
                    queryPage.addParam("procmode", "", "", "PMINSERT");
                    // True maps to message 1. On failure, a code of -9 forwards des as message
                    // 404, and any other code gives message 2. The constant-first equals does not
                    // throw when code is null.
                    if (queryPage.sendParamsByPost()){  //请求数据成功
                        mhandler.sendEmptyMessage(1);
                    }else{
                        if ("-9".equals(queryPage.code)) {
                            // 服务端返回的错误信息
                            Message message = new Message();
                            message.what = 404;
                            message.obj = queryPage.des;
                            mhandler.sendMessage(message);
                        } else {
                            mhandler.sendEmptyMessage(2); // 提交数据失败
                        }
                    }
                    }else { //网络有问题
                    mhandler.sendEmptyMessage(3);
                }
                }

        });
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancelled search leaves the previous name, code and box
        // text unchanged.
        if(resultCode==RESULT_OK){

            switch (requestCode) {
                case 100: // 地名文本框
                    // The search screen returns the name and code under these extra keys. The name
                    // is shown and the code is kept for posting.
                    dmmc = data.getExtras().getString("dmmc");
                    dmdm = data.getExtras().getString("dmdm");
                    ed_dzsb_dm.setText(dmmc);
                    // Choosing a new place name restarts the full-address prefix; the box itself
                    // updates on its next click or focus.
                    dzqcbuffer = dmmc;
                    break;
                case 102: // 乡镇街道
                    xzjdmc = data.getExtras().getString("xzjdmc");
                    xzjddm = data.getExtras().getString("xzjddm");
                    ed_dzsb_xzjd.setText(xzjdmc);
                    break;
                case 103: // 区乡村
                    sqjcwhmc = data.getExtras().getString("sqjcwhmc");
                    sqjcwhdm = data.getExtras().getString("sqjcwhdm");
                    ed_dzsb_qxc.setText(sqjcwhmc);
                    break;
                case 105: // 户籍警区
                    jwwgmc = data.getExtras().getString("jwwgmc");
                    // jwwgdm is posted as duty_area_id, while the shown name is read back from the
                    // box when saving.
                    jwwgdm = data.getExtras().getString("jwwgdm");
                    ed_dzsb_qymc.setText(jwwgmc);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
         // While keyBoardUitl is set, Back only dismisses its popup and the activity stays open.
         if (keyBoardUitl != null) {
         keyBoardUitl.popupWindow.dismiss();
         } else {
         super.onBackPressed();
         }
    }
}
