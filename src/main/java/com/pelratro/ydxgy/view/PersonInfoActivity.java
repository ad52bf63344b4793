/*
 * Shows the signed-in user's profile by copying the static Constant fields, filled during login,
 * into text views once at creation. It does not reload them on resume. The usage period is an int
 * shown with a day suffix, and the back button simply triggers normal back navigation.
 */
package com.pelratro.ydxgy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;

public class PersonInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.bh)
	TextView bh;
	@ViewInject(R.id.dlid)
	TextView dlid;
	@ViewInject(R.id.xm)
	TextView xm;
	@ViewInject(R.id.sfzhm)
	TextView sfzhm;
	@ViewInject(R.id.mjm)
	TextView mjm;
	@ViewInject(R.id.pcs)
	TextView pcs;
	@ViewInject(R.id.gxqy)
	TextView gxqy;
	@ViewInject(R.id.yhlx)
	TextView yhlx;
	@ViewInject(R.id.syqx)
	TextView syqx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		ViewUtils.inject(this);
		init();
	}

	@OnClick(R.id.btn_back)
	public void back(View v) {
		onBackPressed();
	}
	
	private void init() {
		bh.setText(Constant.npolice_id);
		dlid.setText(Constant.slogin_id);
		xm.setText(Constant.name);
		sfzhm.setText(Constant.pid);
		mjm.setText(Constant.shealth);
		pcs.setText(Constant.org_name);
		gxqy.setText(Constant.duty_area_name);
		yhlx.setText(Constant.user_type_name);
		// Concatenation turns the int into text; a missing period shows as 0 because loginFromNet
		// resets it to 0.
		syqx.setText(Constant.syjzqx+" 天");
		
	}
	
	
}
