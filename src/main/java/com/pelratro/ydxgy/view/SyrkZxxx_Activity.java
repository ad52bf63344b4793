/*
 * Shows one population-deregistration record read-only and lets the user browse its photos. The
 * record arrives as a serializable map in the "data" extra. init fills each text view from its key
 * and builds list_url from the photo_id1 to photo_id20 keys. The first photo is loaded into the
 * round avatar with Picasso, whose downloader set up in TchApp rewrites the address, and tapping
 * the avatar passes the whole list to ImageDeatilActivty.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实有人口注销详情（只读）：采集记录中“人口注销”一条的内容
 */
public class SyrkZxxx_Activity extends BaseActivity {

	private Context context = this;
	Map<String, Object> data;
	/**
	 * Holds full image addresses in key order; it is created empty in init so the click handler
	 * can always check its size.
	 */
	private List<String> list_url = null;

	@ViewInject(R.id.ry_photo)
	CircleImageView ry_photo;
	@ViewInject(R.id.img_count)
	TextView img_count;
	@ViewInject(R.id.ry_dzqc)
	TextView et_dzqc;// 地址全称
	@ViewInject(R.id.ry_zh)
	TextView et_zh;// 公民身份号码
	@ViewInject(R.id.ry_xm)
	TextView et_name;// 姓名
	@ViewInject(R.id.ry_lxdh)
	TextView et_lxdh;// 联系电话
	@ViewInject(R.id.ry_lksj)
	TextView et_lksj;// 离开时间
	@ViewInject(R.id.ry_qwhc)
	TextView et_qwhc;// 去往何处
	@ViewInject(R.id.ry_qwdzqc)
	TextView et_qwdzqc;// 去往地址全称
	@ViewInject(R.id.ry_djr)
	TextView et_djr;// 登记人
	@ViewInject(R.id.ry_djsj)
	TextView et_djsj;// 登记时间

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
		setContentView(R.layout.activity_syrkzxxx);
		ViewUtils.inject(this);
		data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		init();
	}

	// 初始化控件值（字段与实有人口注销采集保存的一致）
	private void init() {
		list_url = new ArrayList<String>();
		et_dzqc.setText(StringUtil.noNull(data.get("dzqc")));
		et_zh.setText(StringUtil.noNull(data.get("gmsfzh")));
		et_name.setText(StringUtil.noNull(data.get("xm")));
		et_lxdh.setText(StringUtil.noNull(data.get("lxdh")));
		et_lksj.setText(StringUtil.noNull(data.get("lksj")));
		// The destination view reads the ssqx key, and the full destination address view reads the
		// qhnxz key.
		et_qwhc.setText(StringUtil.noNull(data.get("ssqx")));
		et_qwdzqc.setText(StringUtil.noNull(data.get("qhnxz")));
		et_djr.setText(StringUtil.noNull(data.get("djrxm")));
		et_djsj.setText(StringUtil.noNull(data.get("cjsj")));

		// Photos are gathered only when photo_id1 is set; without it the list stays empty, the
		// count label is left untouched and taps do nothing.
		if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1")))) {
			// Scaled and centre-cropped to 150 by 150; the placeholder shows while loading and the
			// error image on failure.
			Picasso.with(context).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1"))).resize(150, 150).centerCrop()
					.placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(ry_photo);
			list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1")));
			// Empty slots are skipped, so with photo_id1 and photo_id3 set but photo_id2 empty the
			// list holds two addresses and the label reads "2张".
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
				if (list_url.size() > 0) {
					Intent intent = new Intent(context, ImageDeatilActivty.class);
					// The cast is needed because putExtra takes a Serializable here; the ArrayList
					// built in init satisfies it.
					intent.putExtra("data", (Serializable) list_url);
					startActivity(intent);
				}
			}
		});
	}
}
