/*
 * Lets the user submit a feedback entry with a title, content and up to three photos, posting it
 * with the user's stored identity, location and a timestamp. Photo state lives in the shared lists
 * ABimp.bmp (bitmaps) and ABimp.drr (saved file paths), which initView empties on creation.
 * onActivityResult appends to both lists after the camera returns with request code 0.
 * gvIndoorInit then rebuilds the grid from them on each resume. clickCommit validates the text,
 * attaches every path in drr as file1, file2 and so on, and closes the screen when the server
 * answers with state 0.
 */
package com.pelratro.ydxgy.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.CyberFactory;
import com.rensatia.cybercafe.CyberListener;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.ImeUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.takephoto.ABimp;
import com.pelratro.ydxgy.takephoto.FileUtils;
import com.pelratro.ydxgy.takephoto.SelectAGridAdapter;
import com.pelratro.ydxgy.takephoto.SelectPhoto_Dialog;
import com.pelratro.ydxgy.takephoto.WatermarkBitmap;
import com.pelratro.ydxgy.utils.NestedGridView;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommitFeedbackActivity extends BaseActivity {
    @ViewInject(R.id.feedback_title)
     EditText et_title;
    @ViewInject(R.id.feedback_content)
    EditText et_content;

    @ViewInject(R.id.selectphoto)
    NestedGridView gvIndoor; // 图片控件
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hsvIndoor; // 可滚动父控件
    /**
     * Pixel size of R.dimen.dp; each grid cell is this value times 9.4.
     */
    private float floatDp; // dp转换为px所需参考变量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_feedback);
        ViewUtils.inject(this);
        // Must be read before initView, because gvIndoorInit sizes the grid cells from it.
        floatDp = getResources().getDimension(R.dimen.dp);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume so that photos added in onActivityResult, which runs
        // before onResume on return from the camera, show up; on first launch it is built twice,
        // once from initView and once here.
        gvIndoorInit();
    }
    @OnClick(R.id.btn_back)
    public void clickBack(View v){
        finish();
    }
    @OnClick(R.id.btn_commit)
    public void clickCommit(View v){
        // TextUtils.isEmpty only rejects an empty string, so a title of spaces passes.
        if(android.text.TextUtils.isEmpty(et_title.getText().toString())){
            ToastUtil.showShort("标题不能为空");
            return;
        }
        if(android.text.TextUtils.isEmpty(et_content.getText().toString())){
            ToastUtil.showShort("内容不能为空");
            return;
        }
        // Submission time is formatted in the device's local time zone, for example 2000-01-31
        // 08:05:09.
        long time=System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d=new Date(time);
        String t_date=sdf.format(d);


        RequestBean bean = CyberFactory.createStore();
        bean.addParam("q_nid",Constant.npolice_id);
        bean.addParam("imei",Constant.IMEI);
        bean.addParam("imsi",Constant.IMSI);
        bean.addParam("twsj",t_date);
        bean.addParam("q_content",et_content.getText().toString());
        bean.addParam("q_title",et_title.getText().toString());
        bean.addParam("q_common","0");
        bean.addParam("q_person",Constant.name);
        bean.addParam("q_personid",Constant.pid);
        bean.addParam("procmode","PMINSERT");
        // Concatenating with "" turns the numeric coordinates into strings for the request.
        bean.addParam("lat",""+Constant.lat);
        bean.addParam("lng",""+Constant.lng);
        bean.addParam("cjdw",Constant.sunit_code);
        bean.addParam("cjrbh",Constant.npolice_id);
        // Each saved photo path is sent under a 1-based field name; with two photos, drr index 0
        // goes as file1 and index 1 as file2, despite the variable name.
        if(ABimp.drr.size()>0) {

            for (int i = 0; i < ABimp.drr.size(); i++) {
                String base64bitmap = "" + ABimp.drr.get(i);
                String cloumname = "file" + (i + 1);
                bean.addFile(cloumname, base64bitmap);
            }
        }
        CyberClient client = new CyberClient();
        client.getDataByPost("http://203.0.113.1:8084/xgyservice/newencrypt/question_jsonsave.jsp", bean, new CyberListener() {
            @Override
            public void onSuccess(int state, List<Map<String, String>> datas, List<Map<String, String>> ext, ResponseBean metaData) {
                // Only state 0 shows the success toast and closes the screen; any other state
                // leaves the form open with no message from this branch.
                if(state == 0){
                    ToastUtil.showShort("问题反馈成功");
                    CommitFeedbackActivity.this.finish();
                }
            }

            @Override
            public void onStart() {
                // Progress overlay opened here is closed in onFinish.
                SVProgressHUD.showWithProgress(CommitFeedbackActivity.this, "提交问题中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
            }

            @Override
            public void onFinish() {
                SVProgressHUD.dismiss(CommitFeedbackActivity.this);
            }

            @Override
            public void onError(int state, String errorMsg) {
                ToastUtil.showShort("问题提交失败，错误内容:"+errorMsg);
            }

            @Override
            public void onDisconnect(URL url) {
                ToastUtil.showShort("问题提交失败，请检查网络");
            }
        });
    }

    /**
     * Clearing both shared lists here stops photos from an earlier visit to this screen being
     * shown or sent.
     */
    private	void initView() {
        ImeUtil.openKeybord(et_content,this);
        ABimp.bmp.clear();
        ABimp.drr.clear();
        gvIndoorInit();
    }
    private void gvIndoorInit() {
        SelectAGridAdapter mSelectAGridAdapter = new SelectAGridAdapter(
                this);
        mSelectAGridAdapter.setSelectedPosition(0); // 设置默认选择第一个
        int size = 0;

        // One extra cell is left for adding a photo until three exist; 0 photos gives 1 cell, 2
        // give 3, and 3 stay at 3.
        if (ABimp.bmp.size() < 3) {
            size = ABimp.bmp.size() + 1; // 动态添加尺寸改变
        } else {
            size = ABimp.bmp.size(); // 上限3后就不再添加了
        }
        ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
        // The cell width is truncated to int before multiplying, so the grid width is an exact
        // multiple of the column width; with 3 cells it is 3 times (int)(floatDp*9.4).
        params.width = size*(int)(floatDp*9.4f);
        gvIndoor.setLayoutParams(params);
        gvIndoor.setColumnWidth((int) (floatDp*9.4f));
        gvIndoor.setStretchMode(GridView.NO_STRETCH);
        gvIndoor.setNumColumns(size); // 动态改变个数
        gvIndoor.setAdapter(mSelectAGridAdapter);
        // A new dialog is constructed with the grid on every rebuild, and the instance is not kept
        // here.
        new SelectPhoto_Dialog(this,gvIndoor);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("查询返回："+requestCode);
        // Only a successful result for request code 0 is handled; the captured image is read back
        // from temp.jpg in the external storage root.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 0:
                    try {
                        String fileName = Environment.getExternalStorageDirectory()+"/temp.jpg";

                        Bitmap bitmap = ABimp.revitionImageSize2(new File(fileName).getAbsolutePath());
                            // A null bitmap from revitionImageSize2 is reported to the user as the
                            // three-photo limit being reached.
                            if (bitmap != null) {
                                WatermarkBitmap.addWaterMarkBitmap(bitmap);
                            // The saved file is named from the current time in milliseconds; the
                            // path and the bitmap are appended together so index i of drr and bmp
                            // refers to the same photo.
                            String imgName = System.currentTimeMillis() + ".jpg";
                            String filepath = FileUtils.SDPATH + imgName;
                            FileUtils.saveBitmap(bitmap, "" + imgName);
                            ABimp.drr.add(filepath); // 图片路径list
                            ABimp.bmp.add(bitmap);
                        } else {
                                ToastUtil.showShort(this, "最多拍三张照片！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(this, "照片保存失败，请检查存储空间");
                    }
                    break;
            }
        }
    }
}
