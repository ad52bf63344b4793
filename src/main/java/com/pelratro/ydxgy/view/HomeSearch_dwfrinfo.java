/*
 * Lets the user search units by name, page through the server's matches and pick one, returning
 * that unit's legal-representative name, ID number, ID type and phone as the activity result. The
 * search icon, pull-down and pull-up each call GetDzxx, which posts a 10-row QueryPage request on
 * a new thread and passes the response to mhandler on the main thread. The handler appends each
 * returned page to mAdapter, so rows build up until a search or pull-down clears them and resets
 * pagenow to 0. Tapping a row builds the result Intent and finishes the activity.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.ImeUtil;
import com.rensatia.utils.LogUtil;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

public class HomeSearch_dwfrinfo extends BaseActivity{
	private static final int COON_OK_DZ = 0;
	private static final int COON_NO = 1;
	
	@ViewInject(R.id.lv_search)
	ListView lv_search;
	
	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;
	
	/**
	 * Bound to the same view id as ed_search, so both fields point at one widget; this name is
	 * used only to close the keyboard.
	 */
	@ViewInject(R.id.ed_search)
	EditTextClearAll edit_content;
	
	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;
	
	Context context;
	ArrayList<Map<String, Object>> listData;
	QuickAdapter<Map<String, Object>> mAdapter;
	
	String TAG = "HomeSearch_dwfrinfo";
	
	private Class<?> C = null;
	/**
	 * Holds the most recent successful page response, assigned only in mhandler.
	 */
	private QueryPage adPageQueryBean;
	
	private int pagenow =0;//加载页数
	private String titlename = "";
	
	/**
	 * Wired by ViewUtils.inject in onCreate; back finishes without calling setResult, so the
	 * caller gets RESULT_CANCELED and no extras.
	 */
	@OnClick({ R.id.btn_back,R.id.search_icon })
	public void Item_OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish(); 
			break;
		case R.id.search_icon:
			Search_Data();
			break; 
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sydwsearch);
		// Must run before setHint and initView, because the injected view fields stay null until
		// this call.
		ViewUtils.inject(this);
		context = this;
		C = getIntent().getClass();
		titlename = getIntent().getStringExtra("titlename");
		ed_search.setHint(titlename);
		initView();
	}

	public void initView() {
		listData = new ArrayList<Map<String, Object>>();
		// 初始化Adapter
		mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_home_search_dwfr) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				//法人身份证明文件
				final String frzjlx = StringUtil.noNull(item.get("frzjlx"));
				//法人证件号码
				final String frzh1 = StringUtil.noNull(item.get("frzh1"));
				//法人电话
				final String fr_tel = StringUtil.noNull(item.get("fr_tel"));
				//法定代表人
				final String sfddb_name = StringUtil.noNull(item.get("sfddb_name"));
				helper.setText(R.id.tv_address_dwmc,StringUtil.noNull(item.get("sunit_name")));
				// The row shows unit name, representative name and ID number; type and phone are
				// only returned on click.
				helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("sfddb_name")));
				helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("frzh1")));
				helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(); 
						intent.putExtra("sfddb_name", sfddb_name);
						intent.putExtra("frzh1", frzh1);
						intent.putExtra("frzjlx",frzjlx);
						intent.putExtra("fr_tel", fr_tel);
						intent.setClass(HomeSearch_dwfrinfo.this,C);
						// The starting activity receives these four extras in onActivityResult
						// once this activity finishes.
						setResult(RESULT_OK, intent);
						HomeSearch_dwfrinfo.this.finish();
					}
				});
			}
		};
		lv_search.setAdapter(mAdapter);
		// 下拉刷新
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Page index and both lists are reset before the request, so the new first page
				// replaces the old rows instead of adding to them.
				pagenow = 0;
				listData.clear();
				mAdapter.clear();
				GetDzxx(pagenow);
				// Runs right after the thread starts, so the header indicator closes before the
				// data arrives.
				view.onHeaderRefreshComplete();
			}
		});
		// 上拉加载更多
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Each pull-up asks for the next page and its rows are appended: from page 0, two
				// pull-ups request pages 1 and 2, giving up to 30 rows at 10 per page.
				pagenow = pagenow + 1;
				GetDzxx(pagenow);
				view.onFooterRefreshComplete();
			}
		});
	}
	public void Search_Data() {
		ImeUtil.closeKeybord(edit_content, context);
		pagenow = 0;
		listData.clear();
		mAdapter.clear();
		// Adding "" turns the Editable into a String; with empty text only a prompt is shown and
		// no request is sent, though the list has already been cleared.
		if(StringUtil.isEmpty(ed_search.getText()+"")){
			SVProgressHUD.showInfoWithStatus(context, "请输入单位名称");
		}else{
			GetDzxx(pagenow);
		}
	}

	// 加载单位信息
	@SuppressWarnings("deprecation")
	public void GetDzxx(final int pagenow) {
		// Shown for every request and dismissed at the start of mhandler on success and on failure
		// alike.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A new QueryPage per request, so overlapping requests never share one object;
				// pagenow here is the captured parameter, not the field.
				final QueryPage queryBean = new QueryPage();
				queryBean.currPageIndex = pagenow;
				queryBean.pageSize = 10;
				queryBean.addSearchField("sunit_name","","",ed_search.getText()+"");
				queryBean.addSearchField("sunit_code","","","");
	    		String dzxxUrl =   "http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp";
	    		queryBean.setDataPostUrl(dzxxUrl);
	    		LogUtil.info(queryBean.getSearchPostJsonData());
	    		// Blocks this background thread until the POST finishes; on success the rows are
	    		// in dataList and des holds the server's reply text for logging.
	    		boolean flag = queryBean.getDataByPost();
	    		if (flag) {
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + queryBean.des);
					mhandler.obtainMessage(COON_OK_DZ, queryBean).sendToTarget();
				} else {
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + queryBean.des);
					mhandler.sendEmptyMessage(COON_NO);
				} 
			}
		});
		thread.start();
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update the adapter and dialogs.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			// 获取数据成功
			case COON_OK_DZ:
				adPageQueryBean = (QueryPage) msg.obj;
				// listData only stages the current page; mAdapter.addAll appends it to the rows
				// already shown, so after pages 0 and 1 of 10 rows each the adapter has 20 while
				// listData has 10.
				listData.clear();
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						listData.add(adPageQueryBean.dataList.get(i));
					}
				} else {
					// An empty page leaves the existing rows in place and only shows this notice.
					SVProgressHUD.showInfoWithStatus(context, "无更多数据", SVProgressHUD.SVProgressHUDMaskType.None);
				}
				mAdapter.addAll(listData);
				break;
			case COON_NO:
				SVProgressHUD.showInfoWithStatus(context, "获取内容失败!", SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			}
		}
	};
}
