/*
 * Runs a two-step entry form with a photo picker grid. The next-page button swaps the first panel
 * for the second, and save opens Zxjsbrfcdj_Activity without passing any extras. onCreate inflates
 * the layout, injects the annotated views, and then sets up the photo grid in init.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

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

public class Zxjsbrcj_Activity extends BaseActivity{
	Context context;
	Map<String, Object> data;

	@OnClick({R.id.btn_back,R.id.btn_nextpage,R.id.btn_save})
	public void btn_click(View v){
		switch(v.getId()){
		case R.id.btn_back://返回
			this.finish();
			break;
		case R.id.btn_save://保存
			Intent intent_fcdj = new Intent(context, Zxjsbrfcdj_Activity.class);
			startActivity(intent_fcdj);
			break;
		case R.id.btn_nextpage:
			// Both panels live in the same screen, so this only toggles their visibility; nothing
			// in this class shows the first panel again.
			first_page.setVisibility(View.GONE);
			second_page.setVisibility(View.VISIBLE);
			break;
		}
	}
	@ViewInject(R.id.first_page)
	LinearLayout first_page;
	@ViewInject(R.id.second_page)
	LinearLayout second_page;
	@ViewInject(R.id.noscrollview)
	HorizontalScrollView hsvIndoor;
	@ViewInject(R.id.selectphoto)
	NestedGridView gvIndoor;
	private SelectAGridAdapter mSelectAGridAdapter;
	private List<String> list_url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxjsbrcj);
		// Injection must follow setContentView so the annotated fields can be resolved, and it
		// must come before init, which uses gvIndoor.
		ViewUtils.inject(this);
		context=this;
		list_url = new ArrayList<String>();
		data = new HashMap<String, Object>();
		init();
	}
	private void init( ) {
		mSelectAGridAdapter = new SelectAGridAdapter(this);
        // Starts the grid with position 0 selected. SelectPhoto_Dialog is then built around the
        // same grid, and its reference is not kept.
        mSelectAGridAdapter.setSelectedPosition(0);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        @SuppressWarnings("unused")
		SelectPhoto_Dialog selectPhoto_Dialog = new SelectPhoto_Dialog(context, gvIndoor);

	}
}
