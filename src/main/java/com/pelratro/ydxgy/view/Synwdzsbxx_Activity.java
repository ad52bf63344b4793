/*
 * Shows one address declaration record read-only. onCreate takes the record as a serializable map
 * from the "data" extra, and init copies each map key into its text view through
 * StringUtil.noNull. The only value translated is the door-plate type code: 50 and 60 become
 * words, and any other code is shown as stored. The back button just finishes, and nothing is
 * written back.
 */
package com.pelratro.ydxgy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;

import java.util.Map;

/**
 * 地址申报详情（只读）：显示申报地址页面中该地址的申报记录
 */
public class Synwdzsbxx_Activity extends BaseActivity {

	Map<String, Object> data;

	@ViewInject(R.id.dzsb_qxmc)
	TextView ed_dzsb_qxmc;// 区县
	@ViewInject(R.id.dzsb_dm)
	TextView ed_dzsb_dm;// 地名
	@ViewInject(R.id.dzsb_xzjd)
	TextView ed_dzsb_xzjd;// 乡镇街道
	@ViewInject(R.id.dzsb_qxc)
	TextView ed_dzsb_qxc;// 区乡村
	@ViewInject(R.id.dzsb_hz)
	TextView ed_dzsb_hz;// 号址
	@ViewInject(R.id.dzsb_mplbh)
	TextView ed_dzsb_mplbh;// 门楼牌类型
	@ViewInject(R.id.dzsb_qyid)
	TextView ed_dzsb_qyid;// 责任区编码
	@ViewInject(R.id.dzsb_qymc)
	TextView ed_dzsb_qymc;// 户籍警区
	@ViewInject(R.id.dzsb_xqid)
	TextView ed_dzsb_xqid;// 小区编码
	@ViewInject(R.id.dzsb_xqmc)
	TextView ed_dzsb_xqmc;// 小区名称
	@ViewInject(R.id.dzsb_jzwid)
	TextView ed_dzsb_jzwid;// 建筑物编码
	@ViewInject(R.id.dzsb_jzwmc)
	TextView ed_dzsb_jzwmc;// 建筑物名称
	@ViewInject(R.id.dzsb_fh)
	TextView ed_dzsb_fh;// 房号
	@ViewInject(R.id.dzsb_dzqc)
	TextView ed_dzsb_dzqc;// 地址全称
	@ViewInject(R.id.dz_pcs)
	TextView dz_pcs;// 所属机构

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
		setContentView(R.layout.activity_synwdzsbxx);
		ViewUtils.inject(this);
		// Unchecked cast: the caller must pass a map with string keys under "data", because init
		// dereferences it without a check.
		data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		init();
	}

	// 初始化控件值（字段与地址申报保存的一致）
	private void init() {
		ed_dzsb_qxmc.setText(StringUtil.noNull(data.get("qu")));
		ed_dzsb_dm.setText(StringUtil.noNull(data.get("toponym")));
		ed_dzsb_xzjd.setText(StringUtil.noNull(data.get("sxzjd_name")));
		ed_dzsb_qxc.setText(StringUtil.noNull(data.get("quxcun_name")));
		ed_dzsb_hz.setText(StringUtil.noNull(data.get("haozuo")));
		// 门楼牌类型：50 建筑物，60 单元房屋
		String mlpsxdm = StringUtil.noNull(data.get("mlpsxdm"));
		// Example: "60" shows 单元房屋, while an unknown code such as "70" is displayed unchanged.
		if ("50".equals(mlpsxdm)) {
			ed_dzsb_mplbh.setText("建筑物");
		} else if ("60".equals(mlpsxdm)) {
			ed_dzsb_mplbh.setText("单元房屋");
		} else {
			ed_dzsb_mplbh.setText(mlpsxdm);
		}
		ed_dzsb_qyid.setText(StringUtil.noNull(data.get("duty_area_id")));
		ed_dzsb_qymc.setText(StringUtil.noNull(data.get("duty_area_name")));
		// The estate views read the building_* keys and the building views read the seat_* keys;
		// keep this pairing if the keys change.
		ed_dzsb_xqid.setText(StringUtil.noNull(data.get("building_id")));
		ed_dzsb_xqmc.setText(StringUtil.noNull(data.get("building_name")));
		ed_dzsb_jzwid.setText(StringUtil.noNull(data.get("seat_id")));
		ed_dzsb_jzwmc.setText(StringUtil.noNull(data.get("seat_name")));
		ed_dzsb_fh.setText(StringUtil.noNull(data.get("room")));
		ed_dzsb_dzqc.setText(StringUtil.noNull(data.get("full_addr")));
		dz_pcs.setText(StringUtil.noNull(data.get("org_name")));
	}
}
