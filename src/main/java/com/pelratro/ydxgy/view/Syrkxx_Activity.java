/*
 * Shows one resident record, chosen from a person list, read-only together with its photos.
 * onCreate takes the record from the "data" extra as a serializable map. init copies sixteen keys
 * into text views, then gathers image addresses from photo_id1 to photo_id20. The first photo goes
 * into the round avatar through Picasso, and tapping the avatar opens ImageDeatilActivty with
 * every gathered address.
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
 * 实有人口详情（只读）：显示地址、房屋、单位页面人员列表中点击的一条实有人口记录
 */
public class Syrkxx_Activity extends BaseActivity {

	private Context context = this;
	Map<String, Object> data;
	/**
	 * Stays empty unless photo_id1 is set; then it holds one address per non-empty photo key, in
	 * ascending key order.
	 */
	private List<String> list_url = null;

	@ViewInject(R.id.ry_photo)
	CircleImageView ry_photo;
	@ViewInject(R.id.img_count)
	TextView img_count;
	@ViewInject(R.id.ry_dzqc)
	TextView et_dz;// 详细地址
	@ViewInject(R.id.ry_xm)
	TextView et_name;// 姓名
	@ViewInject(R.id.ry_zjlx)
	TextView et_zjlx;// 证件类型
	@ViewInject(R.id.ry_zh)
	TextView et_zh;// 证件号码
	@ViewInject(R.id.ry_lxdh)
	TextView et_lxdh;// 联系电话
	@ViewInject(R.id.ry_hjdz)
	TextView et_hjdz;// 户籍地址
	@ViewInject(R.id.ry_jzcs)
	TextView et_jzcs;// 居住处所
	@ViewInject(R.id.ry_zzsy)
	TextView et_zzsy;// 居住事由
	@ViewInject(R.id.ry_rzrq)
	TextView et_rzrq;// 入住日期
	@ViewInject(R.id.ry_zzqx)
	TextView et_zzqx;// 暂住期限
	@ViewInject(R.id.ry_gzdw)
	TextView et_gzdw;// 工作单位
	@ViewInject(R.id.ry_zy)
	TextView et_zy;// 职业
	@ViewInject(R.id.ry_zzmm)
	TextView et_zzmm;// 政治面貌
	@ViewInject(R.id.ry_bz)
	TextView et_bz;// 备注
	@ViewInject(R.id.ry_rkzt)
	TextView et_rkzt;// 入库状态
	@ViewInject(R.id.ry_cjsj)
	TextView et_cjsj;// 采集时间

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
		setContentView(R.layout.activity_syrkxx);
		ViewUtils.inject(this);
		// The caller must pass the map under "data", because init reads it without a null check.
		data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		init();
	}

	// 初始化控件值
	private void init() {
		list_url = new ArrayList<String>();
		// Keys differ from the deregistration screen: the ID number comes from pid, the phone from
		// tel and the entry status from rkbz.
		et_dz.setText(StringUtil.noNull(data.get("all_full_addr")));
		et_name.setText(StringUtil.noNull(data.get("name")));
		et_zjlx.setText(StringUtil.noNull(data.get("zjlx")));
		et_zh.setText(StringUtil.noNull(data.get("pid")));
		et_lxdh.setText(StringUtil.noNull(data.get("tel")));
		et_hjdz.setText(StringUtil.noNull(data.get("hjd_addr")));
		et_jzcs.setText(StringUtil.noNull(data.get("jzcs")));
		// The residence reason view reads the jzsy key.
		et_zzsy.setText(StringUtil.noNull(data.get("jzsy")));
		et_rzrq.setText(StringUtil.noNull(data.get("rzrq")));
		et_zzqx.setText(StringUtil.noNull(data.get("zzqx")));
		et_gzdw.setText(StringUtil.noNull(data.get("gzdw")));
		et_zy.setText(StringUtil.noNull(data.get("zy")));
		et_zzmm.setText(StringUtil.noNull(data.get("zzmm")));
		et_bz.setText(StringUtil.noNull(data.get("bz")));
		et_rkzt.setText(StringUtil.noNull(data.get("rkbz")));
		et_cjsj.setText(StringUtil.noNull(data.get("cjsj")));

		// Without photo_id1, the later photo keys are never examined, even when they are set.
		if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1")))) {
			Picasso.with(context).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1"))).resize(150, 150).centerCrop()
					.placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(ry_photo);
			list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(data.get("photo_id1")));
			// Gaps are skipped: photo_id1 and photo_id5 alone give a two-entry list and the label
			// "2张".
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
				// Taps before any photo is gathered do nothing, because the list is empty.
				if (list_url.size() > 0) {
					Intent intent = new Intent(context, ImageDeatilActivty.class);
					// ImageDeatilActivty receives the list itself, in the same order as the photo
					// keys.
					intent.putExtra("data", (Serializable) list_url);
					startActivity(intent);
				}
			}
		});
	}
}
