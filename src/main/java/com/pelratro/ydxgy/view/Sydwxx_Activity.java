/*
 * Shows the details of one unit from a map passed in the "data" intent extra, putting one map
 * value into each TextView. When photo_id1 is present, it loads that photo into the round image
 * view. It then builds image URLs from photo_id1 through photo_id20 and shows how many there are.
 * Tapping the image opens ImageDeatilActivty with that URL list, but only if the list is not
 * empty.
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

public class Sydwxx_Activity extends BaseActivity {

	@ViewInject(R.id.dw_photo)
	CircleImageView dw_photo;
	@ViewInject(R.id.dwcj_dz)
	TextView dwcj_dz;
	@ViewInject(R.id.fr_zjlx)
	TextView fr_zjlx;
	@ViewInject(R.id.fr_zh)
	TextView fr_zh;
	@ViewInject(R.id.fr_xm)
	TextView fr_xm;
	@ViewInject(R.id.fr_lxdh)
	TextView fr_lxdh;
	@ViewInject(R.id.bwr_zh)
	TextView et_bwr_zh;
	@ViewInject(R.id.bwr_xm)
	TextView et_bwr_xm;
	@ViewInject(R.id.bwr_lxdh)
	TextView et_bwr_lxdh;
	@ViewInject(R.id.dw_dm)
	TextView dw_dm;
	@ViewInject(R.id.dw_xlocation)
	TextView dw_xlocation;
	@ViewInject(R.id.dw_ylocation)
	TextView dw_ylocation;
	@ViewInject(R.id.dw_mddh)
	TextView dw_mddh;
	@ViewInject(R.id.dw_hyxl)
	TextView dw_hyxl;
	@ViewInject(R.id.dw_gszcbh)
	TextView dw_gszcbh;
	@ViewInject(R.id.dw_lffw)
	TextView dw_lffw;
	@ViewInject(R.id.dw_yyzt)
	TextView dw_yyzt;
	@ViewInject(R.id.dw_kyrq)
	TextView dw_kyrq;
	@ViewInject(R.id.dw_kyrs)
	TextView dw_kyrs;
	@ViewInject(R.id.dw_xkzh)
	TextView dw_xkzh;
	@ViewInject(R.id.dw_qfdw)
	TextView dw_qfdw;
	@ViewInject(R.id.dw_qfrq)
	TextView dw_qfrq;
	@ViewInject(R.id.dw_bz)
	TextView dw_bz;
	@ViewInject(R.id.dw_gszcbhlx)
	TextView dw_gszcbhlx;
	@ViewInject(R.id.img_count)
	TextView img_count;
	
	/**
	 * Unit record from the intent; SetData reads every displayed value from it by key.
	 */
	Map<String, Object> data;
	Context context;
	/**
	 * Photo URLs in display order; the list stays empty unless photo_id1 is set, and that
	 * emptiness turns off the photo click.
	 */
	private List<String> list_url=null;
	@OnClick({ R.id.btn_back })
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
		setContentView(R.layout.activity_sydwxx);
		ViewUtils.inject(this);
		context = this;
		// Created before SetData so the size check in the click listener always has a list to
		// test, even when there are no photos.
		list_url=new ArrayList<String>();
		data = new HashMap<String, Object>();
		// Replaces the empty map created on the previous line with the one sent by the caller.
		data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		SetData();
	}

	/**
	 * Concatenating with "" turns any missing key into the text "null" rather than failing.
	 */
	public void SetData() {
		dwcj_dz.setText("" + data.get("sfull_addr"));
		fr_zjlx.setText("" + data.get("frzjlx"));
		fr_zh.setText("" + data.get("frzh"));
		fr_xm.setText("" + data.get("sfddb_name"));
		fr_lxdh.setText("" + data.get("fr_tel"));
		et_bwr_zh.setText("" + data.get("bwrsfzh"));
		et_bwr_xm.setText("" + data.get("bwrxm"));
		et_bwr_lxdh.setText("" + data.get("bwrlxfs"));
		dw_dm.setText("" + data.get("dm"));
		dw_xlocation.setText("" + data.get("nmapy"));
		dw_ylocation.setText("" + data.get("nmapx"));
		dw_mddh.setText("" + data.get("md_tel"));
		dw_hyxl.setText("" + data.get("sunit_kind"));
		dw_gszcbh.setText("" + data.get("gszcbh"));
		dw_lffw.setText("" + data.get("lcfw"));
		dw_yyzt.setText("" + data.get("yyzt")); 
		dw_kyrq.setText("" + data.get("kyrq"));
		dw_kyrs.setText("" + data.get("cyrs"));
		dw_xkzh.setText("" + data.get("xkzh"));
		dw_qfdw.setText("" + data.get("xkz_qfdw"));
		dw_qfrq.setText("" + data.get("xkz_qfrq"));
		dw_bz.setText("" + data.get("bz"));
		dw_gszcbhlx.setText("" + data.get("code_type")); 
		// Overwrites the gszcbh text set earlier, so this view ends up showing unit_code.
		dw_gszcbh.setText("" + data.get("unit_code")); 
		// Later photo ids are only considered when photo_id1 is non-empty. E.g. photo_id1 "a",
		// photo_id2 empty and photo_id3 "b" give two URLs and the label 2张.
		if(StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id1"))))
		{
			// Requests a 150x150 center-cropped image, with a placeholder while it loads and the
			// no_photo image if loading fails.
			Picasso.with(context).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id1")))
			.resize(150, 150).centerCrop()
			.placeholder(R.drawable.loding_photo).error(R.drawable.no_photo)   
			.into(dw_photo);
			
			// collect the URLs of all further photos (photo_id2 .. photo_id20)
			list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id1")));
			// Checks ids 2 to 20 inclusive and skips empty ones, so gaps do not stop the scan.
			for(int i=2;i<=20;i++)
			{
				if(StringUtil.isNotEmpty(StringUtil.noNull(data.get("photo_id"+i))))
				{
					list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(data.get("photo_id"+i)));
				} 
			}
			// The count includes the first photo.
			img_count.setText(list_url.size()+"张");
		} 
		 // The listener is attached in every case; with no photos the list is empty and a tap does
		 // nothing.
		 dw_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(list_url.size()>0){
						Intent intent=new Intent(context, ImageDeatilActivty.class);
					        // The cast selects the Serializable overload of putExtra; the object
					        // is the ArrayList created in onCreate.
					        intent.putExtra("data", (Serializable)list_url);
					        startActivity(intent);
					}
				} 
			});
	}

}
