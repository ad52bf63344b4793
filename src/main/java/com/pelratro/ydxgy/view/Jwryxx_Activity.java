/*
 * Shows one foreign-person record, read-only, passed in as the Serializable map extra "data".
 * onCreate injects the views and reads the map; init then copies its fields into text views,
 * chooses which contact section to show, loads the first photo and collects up to 20 photo URLs.
 * Tapping the photo opens an image viewer with those URLs. Back closes the screen unless
 * keyBoardUitl is set.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.utils.NestedGridView;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Jwryxx_Activity extends BaseActivity {


    private Context context = this;
    /**
     * Expected to be present; init reads it straight away without a null check.
     */
    Map<String, Object> data;
    @ViewInject(R.id.ry_photo)
    CircleImageView ry_photo;
    /**
     * Image URLs built from photo_id1 through photo_id20; it stays empty unless photo_id1 is set.
     */
    private List<String> list_url = null;
    @ViewInject(R.id.img_count)
    TextView img_count;
    @ViewInject(R.id.noscrollview)
    HorizontalScrollView hs;
    @ViewInject(R.id.jwry_zjzl)
    TextView et_jwry_zjzl;
    @ViewInject(R.id.jwry_zjhm)
    TextView et_jwry_zjhm;
    @ViewInject(R.id.jwry_ywm)
    TextView et_jwry_ywm;
    @ViewInject(R.id.jwry_ywx)
    TextView et_jwry_ywx;
    @ViewInject(R.id.jwry_dzqc)
    TextView et_dzqc;
    @ViewInject(R.id.jwry_tel)
    TextView et_jwry_tel;
    @ViewInject(R.id.jwry_sex)
    TextView et_jwry_sex;
    @ViewInject(R.id.jwry_csrq)
    TextView et_jwry_csrq;
    @ViewInject(R.id.jwry_gj)
    TextView et_jwry_gj;
    @ViewInject(R.id.jwry_jzcs)
    TextView et_jwry_jzcs;
    @ViewInject(R.id.jwry_jzsy)
    TextView et_jwry_jzsy;
    @ViewInject(R.id.lxr_rylx)
    TextView et_rylx;
    @ViewInject(R.id.lxr_xm)
    TextView et_name;
    @ViewInject(R.id.lxr_zh)
    TextView et_zh;
    @ViewInject(R.id.lxr_zjzl)
    TextView et_zjzl;
    @ViewInject(R.id.lxr_zjhm)
    TextView et_zjhm;
    @ViewInject(R.id.lxr_ywx)
    TextView et_ywx;
    @ViewInject(R.id.lxr_ywm)
    TextView et_ywm;
    @ViewInject(R.id.lxr_tel)
    TextView et_lxr_tel;
    @ViewInject(R.id.lxr_shgx)
    TextView et_lxr_shgx;
    @ViewInject(R.id.btn_save)
    Button btn_save;
    @ViewInject(R.id.jwry_layout)
    LinearLayout layout;
    @ViewInject(R.id.linear1)
    LinearLayout layout1;
    @ViewInject(R.id.linear2)
    LinearLayout layout2;
    private KeyBoardUitl keyBoardUitl;


    @OnClick(R.id.btn_back)
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_jwryxx);
        ViewUtils.inject(this);
        // The cast is unchecked; the caller must put a Map under "data".
        data = (Map<String, Object>) getIntent().getSerializableExtra("data");
        init();

    }


    //初始化控件值
    private void init() {
        list_url = new ArrayList<String>();
        // When lxrlx is the domestic-contact value, only layout1 is made visible and layout2 keeps
        // its layout state; for any other value, layout2 is shown and layout1 is hidden.
        if ("境内人员".equals(data.get("lxrlx"))) {
            layout1.setVisibility(View.VISIBLE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        }
        // Concatenating with "" turns a missing key into the text "null" rather than leaving the
        // field blank.
        et_dzqc.setText(data.get("all_full_addr") + "");
        et_jwry_zjzl.setText(data.get("card_type") + "");
        et_jwry_zjhm.setText(data.get("card_no") + "");
        et_jwry_ywm.setText(data.get("name_family") + "");
        et_jwry_ywx.setText(data.get("name_last") + "");
        et_jwry_tel.setText(data.get("tel") + "");
        et_jwry_sex.setText(data.get("sex") + "");
        et_jwry_csrq.setText(data.get("born") + "");
        et_jwry_gj.setText(data.get("country") + "");
        et_jwry_jzcs.setText(data.get("jzcs") + "");
        et_jwry_jzsy.setText(data.get("jzsy") + "");
        et_rylx.setText(data.get("lxrlx") + "");
        et_name.setText(data.get("lxr_xm") + "");
        et_zh.setText(data.get("lxr_gmsfhm") + "");
        et_zjzl.setText(data.get("lxr_zjlb") + "");
        et_zjhm.setText(data.get("lxr_zjhm") + "");
        et_ywx.setText(data.get("lxr_wwx") + "");
        et_ywm.setText(data.get("lxr_wwm") + "");
        et_lxr_tel.setText(data.get("lxr_lxdh") + "");
        et_lxr_shgx.setText(data.get("lxr_shgx") + "");

        // Photos load only when photo_id1 is non-empty; without it the count label is left
        // unchanged and tapping the photo does nothing.
        if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1")))) {
            // Picasso crops the first photo to 150x150, shows a loading drawable meanwhile, and
            // falls back to another drawable if loading fails.
            Picasso.with(context).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1"))).resize(150, 150).centerCrop()
                    .placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(ry_photo);
            list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1")));
            // Later ids are added in order and empty ones are skipped: with ids 1, 3 and 7 set,
            // the list holds 3 URLs and the label shows 3 followed by its suffix.
            for (int i = 2; i <= 20; i++) {
                if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id" + i)))) {
                    list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id" + i)));
                }
            }
            img_count.setText(list_url.size() + "张");
        }
        ry_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is an ArrayList, so it can go into the intent as Serializable.
                if (list_url.size() > 0) {
                    Intent intent = new Intent(context, ImageDeatilActivty.class);
                    intent.putExtra("data", (Serializable) list_url);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // When keyBoardUitl is non-null, back only dismisses its popup and the activity stays
        // open.
        if (keyBoardUitl != null) {
            keyBoardUitl.popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
