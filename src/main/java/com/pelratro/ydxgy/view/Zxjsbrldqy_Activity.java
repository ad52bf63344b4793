package com.pelratro.ydxgy.view;

import android.content.Context;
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

/**
 * Last form step (after Zxjsbrcj_Activity and Zxjsbrfcdj_Activity), with a photo grid. The form has no
 * upload, so save closes this step and returns to the previous one.
 */
public class Zxjsbrldqy_Activity extends BaseActivity{
	Context context;

	@OnClick({R.id.btn_back,R.id.btn_save})
	public void btn_click(View v){
		switch(v.getId()){
		case R.id.btn_back://返回
			this.finish();
			break;
		case R.id.btn_save://保存
			this.finish();
			break;
		}
	}
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	private SelectAGridAdapter mSelectAGridAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxjsbrldqy);
		ViewUtils.inject(this);
		context=this;
		init();
	}
	private void init( ) {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        // The constructor wires the grid's item clicks.
        @SuppressWarnings("unused")
		SelectPhoto_Dialog selectPhoto_Dialog = new SelectPhoto_Dialog(context, gvIndoor);
	}
}
