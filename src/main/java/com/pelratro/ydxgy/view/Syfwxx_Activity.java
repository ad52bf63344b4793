/*
 * Shows a read-only detail screen for one housing record passed in through the launching Intent as
 * a serialized map. onCreate injects the views, reads the map, and calls SetData once. SetData
 * turns three coded fields into labels using parallel code/label arrays, copies the other map
 * values straight into text views, and builds a list of image URLs from numbered photo keys.
 * Tapping the main photo passes that list to ImageDeatilActivty.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Syfwxx_Activity extends BaseActivity {
	Context context;
	/**
	 * Holds the record for this screen; it is replaced by the Intent extra in onCreate before
	 * SetData reads it.
	 */
	Map<String, Object> data;
	@ViewInject(R.id.fw_photo)
	CircleImageView fw_photo;
	@ViewInject(R.id.fw_fwxz1)
	TextView fw_fwxz1;
	@ViewInject(R.id.fw_fwlb)
	TextView fw_fwlb;
	@ViewInject(R.id.fwcj_dz)
	TextView fwcj_dz;
	@ViewInject(R.id.fw_fwxz)
	TextView fw_fwxz;
	@ViewInject(R.id.fw_fwjg)
	TextView fw_fwjg;
	@ViewInject(R.id.fw_bz)
	TextView fw_bz;
	@ViewInject(R.id.fw_ylocation)
	TextView fw_ylocation;
	@ViewInject(R.id.fw_xlocation)
	TextView fw_xlocation;
	@ViewInject(R.id.fw_fwyt)
	TextView fw_fwyt;
	@ViewInject(R.id.fw_sfcz)
	TextView fw_sfcz;

	@ViewInject(R.id.fz_zjlx)
	TextView fz_zjlx;
	@ViewInject(R.id.fz_zh)
	TextView fz_zh;
	@ViewInject(R.id.fz_lxdh)
	TextView fz_lxdh;
	@ViewInject(R.id.fz_xm)
	TextView fz_xm;

	@ViewInject(R.id.gly_zjlx)
	TextView gly_zjlx;
	@ViewInject(R.id.gly_zh)
	TextView gly_zh;
	@ViewInject(R.id.gly_lxdh)
	TextView gly_lxdh;
	@ViewInject(R.id.gly_xm)
	TextView gly_xm;

	@ViewInject(R.id.czr_zh)
	TextView czr_zh;
	@ViewInject(R.id.czr_lxdh)
	TextView czr_lxdh;
	@ViewInject(R.id.czr_xm)
	TextView czr_xm;

	@ViewInject(R.id.img_count)
	TextView img_count;

	/**
	 * Filled only by SetData; the photo click handler reads it later, so it must exist before the
	 * listener fires.
	 */
	private List<String> list_url = null;

	/**
	 * Only the back button is bound here; it closes the screen with no result.
	 */
	@OnClick(value = { R.id.btn_back })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Each label array is read by the same index as the code array beneath it, so both must keep
	 * the same length and order.
	 */
	private String[] str_fwyt = { "住宅", "工业、交通、仓储", "商业、金融、信息",
			"教育、医疗、卫生、科研", "文化、娱乐、体育", "办公", "军事", "其他" };
	private String[] str_fwytcode = { "10", "20", "30", "40", "50", "60", "70",
			"90" };

	private String[] str_fwxz = { "共有", "私有", "其他" };
	private String[] str_fwxzcode = { "10", "20", "90" };

	private String[] str_fwlb = { "单元楼、公寓楼", "筒子楼", "别墅", "自建楼", "平房", "四合院",
			"其他", "活动房", "车库", "杂物间" };
	private String[] str_fwlbcode = { "10", "20", "30", "40", "50", "60", "90",
			"70", "80", "81" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syfwxx);
		ViewUtils.inject(this);
		context = this;
		list_url = new ArrayList<String>();
		data = new HashMap<String, Object>();
		Intent intent = getIntent();
		// The map must come from the "data" extra; SetData reads it without a null check.
		data = (Map<String, Object>) intent.getSerializableExtra("data");
		SetData();
	}

	public void SetData() {
		// Every code that matches the value sets the label, and there is no break, so the last
		// match in array order decides the text; with no match the view keeps its layout text.
		for (int i = 0; i < str_fwxzcode.length; i++) {
			if (str_fwxzcode[i].contains(data.get("fwxzh") + "")) {
				fw_fwxz1.setText(str_fwxz[i]);
			}
		}
		for (int i = 0; i < str_fwytcode.length; i++) {
			if (str_fwytcode[i].contains(data.get("fwyt") + "")) {
				fw_fwyt.setText(str_fwyt[i]);
			}
		}
		for (int i = 0; i < str_fwlbcode.length; i++) {
			if (str_fwlbcode[i].contains(data.get("fwlb") + "")) {
				fw_fwlb.setText(str_fwlb[i]);
			}
		}

		// String concatenation turns a missing key into the text "null" instead of throwing.
		fwcj_dz.setText(data.get("all_full_addr") + "");
		fz_zjlx.setText(data.get("fz_zjlx") + "");
		fz_zh.setText(data.get("fz_zjhm") + "");
		fz_xm.setText(data.get("fz_name") + "");
		fz_lxdh.setText(data.get("fz_tel") + "");
		fw_fwjg.setText(data.get("fwjg") + "");

		fw_xlocation.setText(data.get("mapy_gd") + "");
		fw_ylocation.setText(data.get("mapx_gd") + "");
		fw_fwxz.setText(data.get("fwxz") + "");
		fw_sfcz.setText(data.get("sfczw") + "");
		fw_bz.setText(data.get("bz") + "");
		gly_zjlx.setText(data.get("gly_zjlx") + "");
		gly_zh.setText(data.get("gly_zjhm") + "");
		gly_xm.setText(data.get("gly_name") + "");
		gly_lxdh.setText(data.get("gly_tel") + "");
		czr_zh.setText(data.get("czr_zjhm") + "");
		czr_xm.setText(data.get("czr_name") + "");
		czr_lxdh.setText(data.get("czr_tel") + "");
		// Photo URLs are collected only when the first photo id is present; without it, later ids
		// are ignored and the count is left unchanged.
		if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1")))) {
			Picasso.with(context)
					.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
							+ StringUtil.noNull(data.get("photo_id1")))
					.resize(150, 150).centerCrop()
					.placeholder(R.drawable.loding_photo)
					.error(R.drawable.no_photo).into(fw_photo);

			list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
					+ StringUtil.noNull(data.get("photo_id1")));

			// collect the remaining photos (photo_id2 .. photo_id20)
			for (int i = 2; i <= 20; i++) {
				if (StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id"
						+ i)))) {
					list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
							+ StringUtil.noNull(data.get("photo_id" + i)));
				}
			}
			// For example, if ids 1, 2 and 5 are set, the list holds three URLs and the count
			// reads "3张".
			img_count.setText(list_url.size() + "张");
		}
		fw_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no photo URLs, a tap does nothing.
				if (list_url.size() > 0) {
					Intent intent = new Intent(context,
							ImageDeatilActivty.class);
					// The cast works because the list is an ArrayList, which is Serializable.
					intent.putExtra("data", (Serializable) list_url);
					startActivity(intent);
				}
			}
		});
	}

}
