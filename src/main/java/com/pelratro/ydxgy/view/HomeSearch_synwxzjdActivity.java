/*
 * Lets the user search administrative streets page by page and pick one to hand back to the
 * calling screen. Each load shows a progress HUD and starts a background thread that posts a paged
 * query built from the search box text and the area and organisation ids in Constant. The result
 * comes back through mhandler on the UI thread, which appends the rows to listData and refills the
 * adapter. The search icon, pull-down and pull-up share the page counter pagenow: the first two
 * reset it and empty the list, and pull-up advances it. Tapping a row finishes the activity with
 * RESULT_OK and the chosen name and code.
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
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

//行政街道
public class HomeSearch_synwxzjdActivity extends BaseActivity {

	String TAG = "HomeSearch_synwxzjdActivity";
	@ViewInject(R.id.lv_search)
	ListView lv_search;

	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;
	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;
	private MySqliteData mySqliteData = null;
	/**
	 * Read from the launching Intent in onCreate and used as the class of the result Intent.
	 */
	private Class<?> targetClass = null;	
	/*列表*/
	private final static int COON_OK_DZ = 0;
	/**
	 * COON_NO tells mhandler a request failed; COON_OK_DZ above carries the loaded QueryPage in
	 * msg.obj.
	 */
	private final static int COON_NO = 1;
	Context context;

	/**
	 * Zero-based page index sent as currPageIndex; search and pull-down reset it to 0, and pull-up
	 * increments it.
	 */
	private int pagenow=0;
	private String titlename="";
	/**
	 * Collects every row loaded since the last reset; the adapter is refilled from it after each
	 * page arrives.
	 */
	ArrayList<Map<String, Object>> listData;
	QuickAdapter<Map<String, Object>> mAdapter;
	/**
	 * Bound to the same view as ed_search; here it is only used to close the keyboard in
	 * Search_Data.
	 */
	@ViewInject(R.id.ed_search)
	EditTextClearAll edit_content;

	/**
	 * Back closes the screen without a result; the search icon reloads from the first page.
	 */
	@OnClick({R.id.search_icon, R.id.btn_back})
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
		mySqliteData = new MySqliteData(context, "ssc", null, 1);
		ViewUtils.inject(this);
		context=this;
		targetClass = getIntent().getClass();
		// The caller's title text becomes the search box hint.
		titlename=getIntent().getStringExtra("titlename");

		ed_search.setHint(titlename);
		initView();
		// Loads page 0 with whatever text the search box holds at this point.
		GetDzxx(pagenow);

	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		listData = new ArrayList<Map<String, Object>>();
		mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_home_search_fjdzitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {

				final String xzjdmc = StringUtil.noNull(item.get("XZJDMC"));
				final String xzjddm = StringUtil.noNull(item.get("XZJDDM"));


				// The name is shown as the main line and the code as the detail line; both are
				// captured for the click handler.
				helper.setText(R.id.tv_address_simple, xzjdmc);
				helper.setText(R.id.tv_address_detail,xzjddm);

				helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Returns the chosen street's name and code to the caller under xzjdmc and
						// xzjddm, then closes.
						Intent intent = new Intent();
						// 把返回数据存入Intent
						intent.putExtra("xzjdmc", xzjdmc);// 字段名
						intent.putExtra("xzjddm", xzjddm);// 字段名
						intent.setClass(HomeSearch_synwxzjdActivity.this,targetClass);
						// 设置结果，并进行传送
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}};
		lv_search.setAdapter(mAdapter);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {//顶部刷新回调
				// Pull-down restarts from page 0 and empties both listData and the adapter so old
				// rows are not kept.
				pagenow=0;
				listData.clear();
				mAdapter.clear();
				GetDzxx(pagenow);
				// Marks the refresh complete at once; the load itself finishes later on the
				// background thread.
				view.onHeaderRefreshComplete();//顶部刷新完成
			}
		});
		//底部刷新
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {//底部刷新回调
				// Pull-up asks for the next page; the handler appends it to listData rather than
				// replacing the list.
				pagenow++;
				GetDzxx(pagenow);
				view.onFooterRefreshComplete();//底部刷新完成
			}
		});
	}
	public void Search_Data(){//搜索
        // Same steps as a pull-down refresh, after hiding the keyboard.
        ImeUtil.closeKeybord(edit_content, context);
		pagenow=0;
        listData.clear();
        mAdapter.clear();
        GetDzxx(pagenow);
    }
	/**
	 * 分页获取乡镇街道列表
	 */
	public void GetDzxx(final int pagenow) {
		// The HUD stays up until mhandler dismisses it on either outcome.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Built on the worker thread because getDataByPost does the request and reports
				// success as its return value.
				final QueryPage adPageQueryBean = new QueryPage();
				/* 设置传递参数 */
				adPageQueryBean.currPageIndex=pagenow;
				// Ten rows per page, so pagenow counts blocks of ten rows.
				adPageQueryBean.pageSize = 10;
				// The search text is sent as sqjcwhmc, alongside the area and organisation ids.
				adPageQueryBean.addSearchField("sqjcwhmc", "", "", ""+ed_search.getText());
				adPageQueryBean.addSearchField("xzqhdm", "", "", ""+Constant.qu_id);
				adPageQueryBean.addSearchField("org_id", "", "", ""+Constant.org_id);
				adPageQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/search_nwszjd.jsp");
				LogUtil.info(adPageQueryBean.getSearchPostJsonData());
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag) {
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					// The whole QueryPage is posted so the UI thread can read its dataList.
					mhandler.sendMessage(mhandler.obtainMessage(COON_OK_DZ, adPageQueryBean));
				} else {
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO);
				}
			}
		});
		thread.start();
		String str="SSS";
		str.toLowerCase();
	}

	/**
	 * Runs on the main thread, where the adapter and the HUD are updated.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case COON_OK_DZ:
				QueryPage adPageQueryBean = (QueryPage) msg.obj;
				// Clearing and re-adding all of listData shows the cumulative list: after pages 0
				// and 1 with ten rows each, the adapter holds twenty.
				mAdapter.clear();
				if(adPageQueryBean.dataList.size()>0){
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						listData.add(adPageQueryBean.dataList.get(i));
					}
				}else{
					// An empty page leaves listData unchanged and only shows a no-more-data
					// notice; pagenow keeps its advanced value.
					SVProgressHUD.showInfoWithStatus(context,"无更多数据", SVProgressHUD.SVProgressHUDMaskType.None);
				}
				mAdapter.addAll(listData);

				break;
			case COON_NO:
				SVProgressHUD.showInfoWithStatus(context,"获取内容失败!", SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			}

		}
	};

}
