/*
 * Scans a QR code, looks up the scanned address on the server, and then opens the matching address
 * screen or returns the address to its caller. onCreate launches the scanner straight away.
 * onActivityResult turns the scanned text into meta_addr_id and calls dzTd. dzTd shows a progress
 * dialog and runs the query on a worker thread. The worker posts RESULT_TRUE or RESULT_error to
 * the handler, which dismisses the dialog on the main thread and routes on the first returned
 * record. queryPage and meta_addr_id are written on one thread and read on the other; the message
 * hand-off orders those accesses.
 */
package com.pelratro.ydxgy.view;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.rensatia.dialog.AlertDialog;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.CaptureUtil;
import com.pelratro.ydxgy.utils.CustomProgressDialog;
import com.pelratro.ydxgy.utils.QueryPage;
import com.zbar.lib.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CaptureActivity_dz extends BaseActivity {

    /**
     * Alias for this activity, used as the Context inside anonymous listeners and runnables, where
     * this would mean the inner object.
     */
    Context context = this;
    /**
     * RESULT_error and RESULT_TRUE are the msg.what codes the worker thread sends to the handler.
     */
    private static final int RESULT_error = 0;
    private static final int RESULT_TRUE = 1111;
    /**
     * One request code serves the first scan and every rescan from the dialogs, so each scan
     * result comes back through the same onActivityResult branch.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    Dialog progressDialog;
    QueryPage queryPage;
    /**
     * Local history database helper, opened in onCreate and written only by SaveHistory.
     */
    private MySqliteData mySqliteData = null;
    /**
     * Routing mode from the launching intent's type extra; it may be null, which the
     * literal.equalsIgnoreCase(type) checks handle as a non-home caller.
     */
    String type = "";
    /**
     * Id extracted from the last scan; set in onActivityResult before dzTd reads it on the worker
     * thread.
     */
    private String meta_addr_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This layout shows behind the scanner and while the lookup runs.
        setContentView(R.layout.activity_qr_scan2);
        type = getIntent().getStringExtra("type");
        // Opens or creates the database named ssc at schema version 1.
        mySqliteData = new MySqliteData(context, "ssc", null, 1);
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        // The scanner starts without any user action, and its result arrives in onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * Shows the loading dialog, then queries the server off the main thread so the blocking post
     * does not freeze the UI; the outcome reaches the handler as a message.
     */
    private void dzTd()  {
        progressDialog = CustomProgressDialog.createLoadingDialog(context, "正在处理数据...");
        // The user can dismiss the dialog, but the worker keeps running and the handler still
        // calls dismiss when the message arrives.
        progressDialog.setCancelable(true);
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh QueryPage for each scan, so dataList from an earlier scan is never read
                // for a new one.
                if (queryPage != null) {
                    queryPage = null;
                }
                queryPage = new QueryPage();

                queryPage.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/dz_hy_new_t_bs.jsp");

                queryPage.pageSize = 20;
                // full_addr goes as an empty search value; the scanned id is sent as systemid.
                queryPage.addSearchField("full_addr", "", "", "");
                if(meta_addr_id.lastIndexOf("-")>0){
                    queryPage.addSearchField("systemid", "", "", meta_addr_id);
                }else{
                    queryPage.addSearchField("systemid", "", "", meta_addr_id);
                }
                queryPage.debug = true;
                System.out.println(queryPage.getSearchPostJsonData());
                // getDataByPost blocks this worker thread; on success the handler later reads the
                // rows from queryPage.dataList.
                if (queryPage.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = RESULT_TRUE;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = RESULT_error;
                    // The fixed error text from Constant travels in msg.obj and the handler shows
                    // it as a toast.
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }
    /**
     * Records a search entry with content, a type label and a timestamp formatted as
     * year-month-day and 24-hour time to the second.
     */
    public void SaveHistory(String content,String type){
        Date date =new Date();
        SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String strdata = df.format(date);
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", content);
        contentValues.put("type", type);
        contentValues.put("time", strdata);

        mySqliteData.InsertShouSuoHistory(contentValues);

    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch dialogs and start activities.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_TRUE://根据systemid查询数据
                    progressDialog.dismiss();
                    try {
                        // Only the first row is used, even though the page size is 20.
                        List<Map<String, Object>> list = queryPage.dataList;
                        // An empty result shows a dialog whose only button finishes the activity.
                        if (list.size() > 0) {
                            Map<String, Object> object = list.get(0);
                            String org_id=StringUtil.noNull(object.get("gajgjgdm"));
                            // The record's gajgjgdm must equal Constant.org_id; any other value
                            // leads to the dialog offering a rescan or finish.
                            if (org_id.equals(Constant.org_id)) {
                                final String dzyslx = StringUtil.noNull(object.get("dzyslx"));
                                final String dztype = StringUtil.noNull(object.get("dzlx"));
                                String mlpsx = StringUtil.noNull(object.get("mlpsxdm"));
                                String mdjd = StringUtil.noNull(object.get("mdjd"));
                                final String systemid = StringUtil.noNull(object.get("systemid"));
                                final String all_full_addr = StringUtil.noNull(object.get("dzmc"));
                                final String toponym_id = StringUtil.noNull(object.get("dmdm"));
                                final String toponym = StringUtil.noNull(object.get("dmmc"));
                                final String haozuo=StringUtil.noNull(object.get("haozuo"));
                                final String seat_name = StringUtil.noNull(object.get("jzwmc"));
                                final String seat_id = StringUtil.noNull(object.get("jzwdm"));
                                final String building_id = StringUtil.noNull(object.get("xqdm"));
                                final String building_name = StringUtil.noNull(object.get("xqmc"));

                                // When the caller passed type home, routing uses dzlx, mlpsxdm,
                                // dzyslx and mdjd; for any other caller it uses dzlx only.
                                if ("home".equalsIgnoreCase(type)) {
                                    // A dzlx of zx stops routing and offers a rescan, which
                                    // re-enters onActivityResult, or a cancel that finishes.
                                    if("zx".equalsIgnoreCase(dztype)){
                                        new AlertDialog(context).builder().setTitle("提示")
                                                .setMsg("该地址已注销，无查询信息")
                                                .setCancelable(false)
                                                .setPositiveButton("继续扫描", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, CaptureActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                                    }
                                                }).setNegativeButton("取消扫描", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }).show();
                                    } else {
                                        // mlpsxdm 2 with dzyslx 50 opens Xqjzw_Activity; this test
                                        // runs first, so such a record never reaches the next
                                        // branch.
                                        if ("2".equals(mlpsx) & "50".equals(dzyslx)) {
                                            Intent intent = new Intent(context, Xqjzw_Activity.class);
                                            intent.putExtra("all_full_addr", all_full_addr);
                                            intent.putExtra("meta_addr_id", systemid);
                                            intent.putExtra("dztype", "");
                                            intent.putExtra("building_name", building_name);
                                            intent.putExtra("toponym", toponym);
                                            intent.putExtra("haozuo",haozuo);
                                            startActivity(intent);
                                            // finish is delayed 500 ms after starting the next
                                            // screen instead of running at once.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                            SaveHistory(all_full_addr, "地址");
                                        } else if ("50".equals(dzyslx) & "1".equals(mlpsx) || "0".equals(mdjd)) {
                                            Intent intent = new Intent(context, Jzw_Activity.class);
                                            intent.putExtra("all_full_addr", all_full_addr);
                                            intent.putExtra("meta_addr_id", systemid);
                                            intent.putExtra("dztype", "");
                                            intent.putExtra("seat_name", seat_name);
                                            intent.putExtra("building_name", building_name);
                                            intent.putExtra("toponym", toponym);
                                            intent.putExtra("haozuo", haozuo);
                                            startActivity(intent);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                            SaveHistory(all_full_addr, "地址");
                                        } else {
                                            // Fallback for home: opens Dzxx_Activity with only the
                                            // systemid and, unlike the other two branches, saves
                                            // no history.
                                            Intent intent = new Intent(context, Dzxx_Activity.class);
                                            intent.putExtra("meta_addr_id", systemid);
                                            startActivity(intent);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    }
                                } else if ("建筑物".equalsIgnoreCase(dztype)) {
                                    Intent intent = new Intent(context, Jzw_Activity.class);
                                    intent.putExtra("all_full_addr", all_full_addr);
                                    intent.putExtra("meta_addr_id", systemid);
                                    intent.putExtra("dztype", "");
                                    intent.putExtra("seat_name", seat_name);
                                    intent.putExtra("building_name", building_name);
                                    intent.putExtra("toponym", toponym);
                                    intent.putExtra("haozuo", haozuo);
                                    startActivity(intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                    SaveHistory(all_full_addr, "地址");
                                } else if ("小区".equalsIgnoreCase(dztype)) {
                                    Intent intent = new Intent(context, Xqjzw_Activity.class);
                                    intent.putExtra("all_full_addr", all_full_addr);
                                    intent.putExtra("meta_addr_id", systemid);
                                    intent.putExtra("dztype", "");
                                    intent.putExtra("building_name", building_name);
                                    intent.putExtra("toponym", toponym);
                                    intent.putExtra("haozuo",haozuo);
                                    startActivity(intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                    SaveHistory(all_full_addr, "地址");
                                } else {
                                    // Any other dzlx sends every address field back to the caller
                                    // by reusing the launching intent as the result data with
                                    // RESULT_OK, then finishes after 500 ms.
                                    Intent intent = getIntent();
                                    intent.putExtra("dztype", dztype);
                                    intent.putExtra("meta_addr_id", systemid);
                                    intent.putExtra("all_full_addr", all_full_addr);
                                    intent.putExtra("toponym_id", toponym_id);
                                    intent.putExtra("toponym", toponym);
                                    intent.putExtra("haozuo",haozuo);
                                    intent.putExtra("seat_name", seat_name);
                                    intent.putExtra("seat_id", seat_id);
                                    intent.putExtra("building_id", building_id);
                                    intent.putExtra("building_name", building_name);
                                    setResult(RESULT_OK, intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                }
                            } else {
                                new AlertDialog(context).builder().setTitle("提示")
                                        .setMsg("非本辖区二维码地址")
                                        .setCancelable(false)
                                        .setPositiveButton("继续扫描", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, CaptureActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                            }
                                        }).setNegativeButton("取消扫描", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                            }
                        } else {

                            new AlertDialog(context).builder().setMsg("该地址已注销！").setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLong(context, "扫描识别异常");
                    }


                    break;
                // On a failed query the toast shows msg.obj and the activity finishes.
                case RESULT_error:
                    progressDialog.dismiss();
                    ToastUtil.showLong(context, msg.obj + "");
                    finish();

                    break;
            }
        }
    };

    /**
     * 扫描二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as leaving the scanner without a code, finishes this
        // activity too.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (data != null) {
                        // The scanner returns its decoded text in the result extra, and
                        // CaptureUtil.getCapture derives the id that dzTd sends as systemid.
                        String result = data.getStringExtra("result");
                        meta_addr_id =CaptureUtil.getCapture(result);
                        dzTd();
                    } else {
                        // A successful result with no data intent has nothing to look up, so the
                        // activity closes.
                        ToastUtil.showLong("无识别数据！");
                        finish();
                    }
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * The back key finishes the activity; the method returns false for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }
}
