/*
 * Shows read-only details of a unit. The address arrives as the "sfull_addr" string extra, and the
 * other fields come from a Map passed as the serializable "data" extra. After view injection,
 * SetData copies them into TextViews. Only the back button is handled, and it closes the screen.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Synwdwxx_Activity extends BaseActivity {
	/**
	 * Replaced in onCreate by the map from the intent. SetData reads its fields by key.
	 */
	Map<String, Object> data;
	private List<String> list_url = null;
	@ViewInject(R.id.dwcj_dz)
	TextView dwcj_dz;
	Context context;
	@ViewInject(R.id.dw_mc)
	TextView dw_mc;
	@ViewInject(R.id.dw_gszcbh)
	TextView dw_gszcbh;
	@ViewInject(R.id.dw_syzlx)
	TextView dw_syzlx;
	@ViewInject(R.id.dw_dwlx)
	TextView dw_dwlx;
	@ViewInject(R.id.fr_zh)
	TextView fr_zh;
	@ViewInject(R.id.fr_xm)
	TextView fr_xm;
	@ViewInject(R.id.fr_lxdh)
	TextView fr_lxdh;
	@ViewInject(R.id.bwr_zh)
	TextView bwr_zh;
	@ViewInject(R.id.bwr_xm)
	TextView bwr_xm;
	@ViewInject(R.id.bwr_lxdh)
	TextView bwr_lxdh;

	private String sfull_addr = "";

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
		setContentView(R.layout.activity_nwsydwxx);
		ViewUtils.inject(this);
		context = this;
		list_url = new ArrayList<String>();
		data = new HashMap<String, Object>();
		// The empty HashMap created above is overwritten here, so the views show whatever map the
		// caller put in the extra.
		data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		sfull_addr = StringUtil.noNull(getIntent().getStringExtra("sfull_addr"));
		SetData();
	}

	/**
	 * Runs after ViewUtils.inject and after data is set. Each view gets one map key, for example
	 * dw_mc from sunit_name, and StringUtil.noNull is applied to each value before it is shown.
	 */
	public void SetData() {
		dwcj_dz.setText(sfull_addr);
		dw_mc.setText(StringUtil.noNull(data.get("sunit_name")));
		dw_gszcbh.setText(StringUtil.noNull(data.get("syyzz_no")));
		dw_syzlx.setText(StringUtil.noNull(data.get("sunit_property")));
		dw_dwlx.setText(StringUtil.noNull(data.get("sunit_hy_sort")));
		fr_zh.setText(StringUtil.noNull(data.get("sfddb_pid")));
		fr_xm.setText(StringUtil.noNull(data.get("sfddb_name")));
		fr_lxdh.setText(StringUtil.noNull(data.get("sfddb_lxfs")));
		bwr_zh.setText(StringUtil.noNull(data.get("sbwfzr_pid")));
		bwr_xm.setText(StringUtil.noNull(data.get("sbwfzr_name")));
		bwr_lxdh.setText(StringUtil.noNull(data.get("sbwfzr_lxfs")));
	}

}
