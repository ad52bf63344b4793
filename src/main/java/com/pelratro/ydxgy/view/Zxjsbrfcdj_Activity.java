/*
 * Second form screen with a photo picker grid. Save opens Zxjsbrldqy_Activity with no extras, and
 * back closes this screen. onCreate inflates the layout, injects the annotated views, and then
 * wires up the grid in init.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.takephoto.SelectAGridAdapter;
import com.pelratro.ydxgy.takephoto.SelectPhoto_Dialog;
import com.pelratro.ydxgy.utils.NestedGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Zxjsbrfcdj_Activity extends BaseActivity{
	Context context;
	Map<String, Object> data;

	@OnClick({R.id.btn_back,R.id.btn_save})
	public void btn_click(View v){
		switch(v.getId()){
		case R.id.btn_back://返回
			this.finish();
			break;
		case R.id.btn_save://保存
			// This handler only starts the next screen and passes no data to it.
			Intent intent_ldqy = new Intent(context, Zxjsbrldqy_Activity.class);
			startActivity(intent_ldqy);
			break;
		}
	}
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	private SelectAGridAdapter mSelectAGridAdapter;
	private List<String> list_url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxjsbrfcdj);
		// Injection must follow setContentView so the annotated fields resolve, and it must come
		// before init, which uses gvIndoor.
		ViewUtils.inject(this);
		context=this;
		list_url = new ArrayList<String>();
		data = new HashMap<String, Object>();
		init();
	}
	private void init( ) {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
        // Starts the grid with position 0 selected before SelectPhoto_Dialog is built around it;
        // the dialog reference is not kept.
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        @SuppressWarnings("unused")
		SelectPhoto_Dialog selectPhoto_Dialog = new SelectPhoto_Dialog(context, gvIndoor);

	}
}
