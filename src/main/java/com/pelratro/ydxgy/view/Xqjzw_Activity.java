/*
 * Shows a paged grid of rooms for the address passed in through the intent, and opens a detail
 * screen when a room is tapped. onCreate fills the header text from intent extras, starts loading
 * page 0, and then builds the grid adapter and the pull listeners. getData fetches one page of 15
 * rows on a worker thread and posts the result to handler, which runs on the main thread, appends
 * the rows or shows the empty view, and dismisses the progress dialog. pagenow_xqjzw holds the
 * last page requested and is shared by the pull listeners, the handler and onActivityResult.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Xqjzw_Activity extends BaseActivity{
	@ViewInject(R.id.tv_xqmc)
	TextView tv_xqmc;
	@ViewInject(R.id.tv_dm)
	TextView tv_dm;
	@ViewInject(R.id.tv_hz)
	TextView tv_hz;
	Context context;
    List<Map<String, Object>> xqjzw_listData;
    QuickAdapter<Map<String, Object>> xqjzw_mAdapter; 
    Map<String, Object> xqjzw_data;
    private GridView xqjzw_lv;
    private TextView xqjzw_nodata;
    /**
     * Address id read from the meta_addr_id extra; getData sends it as the systemid search field,
     * so it has to be set before the first load.
     */
    private	String systemid="";
    private String all_full_addr="";
    @ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView xqjzw_pullToRefreshView;
    @ViewInject(R.id.tag_jzw)
    TextView tag_jzw;
    @ViewInject(R.id.ci_zp)
    CircleImageView ci_zp;
	/**
	 * Zero-based index of the last page requested; a footer pull raises it before loading, and the
	 * handler lowers it again if that load fails.
	 */
	int pagenow_xqjzw = 0;
    final static int RESULT_ERROR = 100;
    final static int RESULT_TRUE_RY = 102;
    final static int RESULT_TRUE_FW = 103;
    final static int RESULT_RY = 202;  //设置人员查询标志
	/**
	 * Only the back button and right_img have cases in the switch; a click from any other listed
	 * id falls through and does nothing.
	 */
	@OnClick({R.id.btn_back,2131296293,2131296328,2131296329})
	public void btn_click(View v){
		switch(v.getId()){
		case R.id.btn_back://返回
			this.finish();
			break;
		case R.id.right_img://添加
			Btn_add();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xqjzw_main);
		ViewUtils.inject(this);
		context=this;
		
		all_full_addr = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
		systemid = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		String building_name = StringUtil.noNull(getIntent().getStringExtra("building_name"));
		String toponym = StringUtil.noNull(getIntent().getStringExtra("toponym"));
		String haozuo = StringUtil.noNull(getIntent().getStringExtra("haozuo"));
		
		tv_xqmc.setText(building_name);
		tv_dm.setText(toponym);
		tv_hz.setText(haozuo);
		xqjzw_data=new HashMap<String, Object>();
		// getData(0) runs before SetListData creates the adapter. This works because handler was
		// built on the main thread and cannot deliver the result until onCreate has returned.
		getData(0);
		SetListData();
	}
	/**
	 * 点击事件
	 */
	public void myclick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views; every message also closes the progress dialog that getData opened.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case RESULT_ERROR:
				ToastUtil.showLong(context, "" + msg.obj);
				// Undoes the footer's increment so the next pull asks for the same page again. For
				// example, from page 1 a footer pull requests page 2; if that fails, the counter
				// goes back to 1.
				if (pagenow_xqjzw > 0)
				{
					pagenow_xqjzw--;
				}
				break;
			case RESULT_TRUE_FW:// 查询数据
				List<Map<String, Object>> list_xqjzw = (List<Map<String, Object>>) msg.obj;
				if (list_xqjzw != null) {
					if (list_xqjzw.size() > 0) {
						xqjzw_nodata.setVisibility(View.GONE);
						xqjzw_pullToRefreshView.setVisibility(View.VISIBLE);
						System.out.println("ry_size:" + list_xqjzw.size());
						xqjzw_mAdapter.addAll(list_xqjzw);
					}else{
						// An empty result shows the no-data text only for the first page; an empty
						// later page leaves the rows already shown.
						if (pagenow_xqjzw==0) {
							xqjzw_nodata.setVisibility(View.VISIBLE);
							xqjzw_pullToRefreshView.setVisibility(View.GONE);
						}
					}
				}
				break;
			}
		}
	};
    public void SetListData() {
    	xqjzw_lv=(GridView) findViewById(R.id.vPager);
		xqjzw_nodata=(TextView) findViewById(R.id.xqjzw_nodata);
		xqjzw_listData=new ArrayList<Map<String,Object>>();
		xqjzw_lv.setAdapter(xqjzw_mAdapter=new QuickAdapter<Map<String,Object>>(context, R.layout.xqjzw_item_t, xqjzw_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Map<String, Object> item) {
				// An empty seat_name shows a fixed placeholder; otherwise seat_name and room are
				// joined with no separator.
				if("".equals(item.get("seat_name"))){
					helper.setText(R.id.xq_lfmc,"未命名");
				}else{
				    helper.setText(R.id.xq_lfmc, item.get("seat_name") + "" + item.get("room"));
				}
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the detail screen for this row, passing its systemid as
						// meta_addr_id and dztype as an empty string.
						Intent intent =new Intent(context, Jzw_Activity.class);
                        intent.putExtra("meta_addr_id", StringUtil.noNull(item.get("systemid")));
                        intent.putExtra("dztype", "");
                        intent.putExtra("seat_name", StringUtil.noNull(item.get("seat_name")));
                        intent.putExtra("toponym", StringUtil.noNull(item.get("toponym")));
                        intent.putExtra("building_name", StringUtil.noNull(item.get("building_name")));
                        intent.putExtra("haozuo", StringUtil.noNull(item.get("haozuo")));
                        startActivity(intent);
					}
				});
			}
		});
		// 设置上下拉刷新监听
		xqjzw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull empties the grid and restarts at page 0, so the reloaded first
				// page replaces the rows instead of being appended to them.
				xqjzw_listData.clear();
				xqjzw_mAdapter.clear();

				pagenow_xqjzw = 0;
				getData(pagenow_xqjzw);
				// Marks the pull as finished straight away while the fetch is still running; the
				// progress dialog covers the wait.
				view.onHeaderRefreshComplete();
			}
		});
		xqjzw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The shown rows are kept, so loading the next page appends to them.
				pagenow_xqjzw++;
				getData(pagenow_xqjzw);
				view.onFooterRefreshComplete();
			}
		});
    }
	public void getData(int pageIndex) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Each request gets a fresh QueryPage, and its data list is passed to the handler
				// with the result.
				QueryPage bean = new QueryPage();
				bean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/dz_hy_new_t_xj.jsp");
				bean.currPageIndex = pageIndex;
				// Fixed page size of 15 rows; currPageIndex is the zero-based page the caller
				// asked for.
				bean.pageSize = 15;
				bean.addSearchField("systemid", "", "",systemid);
				System.out.println(bean.getSearchPostJsonData());
				// Blocking post on this worker thread. On success it sends bean.dataList; on
				// failure it sends the shared error text, which the handler shows as a toast.
				if (bean.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_FW;
					msg.obj = bean.dataList;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = RESULT_ERROR;
					msg.obj = Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}

		});
		thread.start();
	}
	
	public void Btn_add()
	{

	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code RESULT_RY reloads: it clears the grid and fetches
		// page 0 again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_RY:
					xqjzw_mAdapter.clear();
					pagenow_xqjzw = 0;
					getData(pagenow_xqjzw);
					break;
			}
		}
	}	
}
