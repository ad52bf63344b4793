/*
 * Shows one person record, passed in as the serializable map extra "data", in read-only fields.
 * init hides one of two layout sections depending on the rklb value. It fills each text view from
 * its key and builds image addresses from photo_id1 through photo_id20. Tapping the photo opens
 * ImageDeatilActivty with those addresses.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.KeyBoardUitl;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cyryxx_Activity extends BaseActivity {


	Map<String,Object> data;
	@ViewInject(R.id.ry_photo)
	CircleImageView ry_photo;
	@ViewInject(R.id.ry_dwmc)
	TextView et_dwmc;
	@ViewInject(R.id.ry_djlx)
	TextView et_djlx;
	@ViewInject(R.id.ry_lx)
	TextView et_rylx;
	@ViewInject(R.id.ry_zh)
	TextView et_zh;
	@ViewInject(R.id.ry_xm)
	TextView et_name;
	@ViewInject(R.id.ry_ywx)
	TextView et_ywx;
	@ViewInject(R.id.ry_ywm)
	TextView et_ywm;
	@ViewInject(R.id.ry_zjzl)
	TextView et_zjzl;
	@ViewInject(R.id.ry_zjhm)
	TextView et_zjhm;
	@ViewInject(R.id.ry_zy)
	TextView et_zy;

	@ViewInject(R.id.linear1)
	LinearLayout layout1;
	@ViewInject(R.id.linear2)
	LinearLayout layout2;
	@ViewInject(R.id.img_count)
	TextView img_count;
	private KeyBoardUitl keyBoardUitl;

	private Context context = this;
	/**
	 * Built while the activity is being constructed, with this activity as the context and the
	 * database name "ssc".
	 */
	private MySqliteData msd = new MySqliteData(context, "ssc", null, 1);
	private List<String> list_url = null;

	String systemid = "";
	String sfull_addr = "";
	String dwbm = "";
	@OnClick(R.id.btn_back)
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			this.finish();
			break;

		default:
			break;
		}
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁止滑动返回
		this.setSwipeBackEnable(false);
		setContentView(R.layout.activity_cyryxx);
		new MySqliteData(context, "shc", null, 1);
		ViewUtils.inject(this);
		 // The new map is replaced straight away by the intent extra, so the intent has to carry
		 // "data"; otherwise init fails on the first data.get.
		 data=new HashMap<String, Object>() ;
		 data=(Map<String, Object>) getIntent().getSerializableExtra("data");

		init();
	}
	private void init() {
		list_url =new ArrayList<String>();
		// Prefixing "" turns a missing value into the text "null"; any value other than this exact
		// string hides layout1 instead of layout2.
		if("境内人员".equals(""+data.get("rklb"))){
			layout2.setVisibility(View.GONE);
		}else{
			layout1.setVisibility(View.GONE);
		}

		// Missing keys are shown as the literal text "null" because of the string concatenation.
		et_dwmc.setText(""+data.get("dwmc"));
		et_djlx.setText(""+data.get("log_type"));
		et_rylx.setText(""+data.get("rklb"));
		et_zh.setText(""+data.get("gmsfhm"));
		et_name.setText(""+data.get("xm"));
		et_ywx.setText(""+data.get("ywx"));
		et_ywm.setText(""+data.get("ywm"));
		et_zjzl.setText(""+data.get("zjzl"));
		et_zjhm.setText(""+data.get("zjhm"));
		et_zy.setText(""+data.get("zy"));

		// Photos are collected only when photo_id1 is non-empty; for example, photo_id1 and
		// photo_id3 set gives two addresses and the count "2张". Without photo_id1 the list stays
		// empty and the count is not set.
		if(StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1")))){
			Picasso.with(context).load("http://203.0.113.1:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id1"))).resize(150,150)
					.centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(ry_photo);
			list_url.add("http://203.0.113.1:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id1")));
			for(int i=2;i<=20;i++){
				if(StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id"+i)))){
					list_url.add("http://203.0.113.1:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id"+i)));
				}
			}
			img_count.setText(list_url.size()+"张");

		}
		ry_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only if at least one address was collected; the ArrayList is
				// passed as a Serializable extra.
				if(list_url.size()>0){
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
		// When a keyboard helper is present, back only closes its popup and does not leave the
		// screen.
		if (keyBoardUitl != null) {
			keyBoardUitl.popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

}
