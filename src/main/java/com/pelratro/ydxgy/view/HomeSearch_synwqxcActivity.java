/*
 * Lets the user pick one entry from a server-side paged list and returns that entry's name and
 * code to the caller as the activity result. The list is filtered by the text in the search box,
 * by the xzjddm code from the intent and by Constant.org_id. onCreate reads xzjddm and the hint,
 * sets up the adapter and pull listeners through initView, and starts a first search unless xzjddm
 * is the empty string. Search_Data and both pulls call GetDzxx, which queries on a background
 * thread and passes the result to mhandler on the main thread. There the result is merged into
 * listData and shown.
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
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

public class HomeSearch_synwqxcActivity extends BaseActivity {
	String TAG = "HomeSearch_synwxzjdActivity";

	Context context;

	@ViewInject(R.id.lv_search)
	ListView lv_search;

	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;

	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;

	/**
	 * Back closes the screen. The search icon starts a new search from page 0 only when xzjddm is
	 * not the empty string; otherwise it shows a prompt.
	 */
	@OnClick({ R.id.btn_back, R.id.search_icon })
	public void Item_OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.search_icon:
			if ("".equals(xzjddm)) {
				SVProgressHUD.showInfoWithStatus(context, "请先选择乡镇街道！");
			} else {
				Search_Data();
			}

			break;
		}
	}

	private MySqliteData mySqliteData = null;

	@ViewInject(R.id.ed_search)
	EditTextClearAll edit_content;

	QuickAdapter<Map<String, Object>> mAdapter;
	/**
	 * Holds every row fetched since the last reset. It is created when the field is initialised,
	 * not in initView.
	 */
	ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private Class<?> targetClass = null;
	private int pagenow = 0;
	/**
	 * Code passed by the caller. It is sent as the xzjddm filter with every page request and
	 * checked before any search starts.
	 */
	String xzjddm = "";
	private String titlename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sydwsearch);
		mySqliteData = new MySqliteData(context, "ssc", null, 1);
		// Injection must follow setContentView so the annotated views and the OnClick handler are
		// bound before initView uses them.
		ViewUtils.inject(this);
		context = this;
		targetClass = getIntent().getClass();
		xzjddm = getIntent().getStringExtra("xzjddm");
		titlename = getIntent().getStringExtra("titlename");
		ed_search.setHint(titlename);
		// initView creates mAdapter, which Search_Data clears, so it must run first.
		initView();
		if ("".equals(xzjddm)) {
			SVProgressHUD.showInfoWithStatus(context, "请先选择乡镇街道！");
		} else {
			Search_Data();
		}
	}

	private static final int COON_OK_DZ = 0;
	private static final int COON_NO = 1;
	private Handler mhandler = new Handler() {// 创建消息处理器对象
		public void handleMessage(Message msg) {
			// 处理消息
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case COON_OK_DZ:
				// Rows accumulate across pages, so a footer load appends the new page.
				mAdapter.clear();
				QueryPage adPageQueryBean = (QueryPage) msg.obj;
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						listData.add(adPageQueryBean.dataList.get(i));
					}
				} else {
					// An empty page keeps the current rows and only shows a hint.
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

	public void initView() {
		// Each row shows the name and the code. Tapping it returns both as the sqjcwhmc and
		// sqjcwhdm extras with RESULT_OK and closes the screen.
		mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_home_search_fjdzitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				final String sqjcwhmc = StringUtil.noNull(item.get("SQJCWHMC"));
				final String sqjcwhdm = StringUtil.noNull(item.get("SQJCWHDM"));

				helper.setText(R.id.tv_address_simple, sqjcwhmc);
				helper.setText(R.id.tv_address_detail, sqjcwhdm);
				helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 返回结果并且finish
						Intent intent = new Intent();
						intent.putExtra("sqjcwhmc", sqjcwhmc);
						intent.putExtra("sqjcwhdm", sqjcwhdm);
						intent.setClass(HomeSearch_synwqxcActivity.this, targetClass);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		};
		lv_search.setAdapter(mAdapter);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Drops all rows and restarts at page 0 so the refreshed reply replaces the list.
				pagenow = 0;
				listData.clear();
				mAdapter.clear();
				GetDzxx(pagenow);
				// Completion is reported once the fetch thread is started, before any reply.
				view.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Requests the next page; the handler adds its rows to listData.
				pagenow++;
				GetDzxx(pagenow);
				view.onFooterRefreshComplete();
			}
		});

	}

	public void Search_Data() {
		// 关闭键盘
		ImeUtil.closeKeybord(edit_content, this);
		pagenow = 0;
		listData.clear();
		mAdapter.clear();
		GetDzxx(pagenow);
	}

	/**
	 * The parameter shadows the field, so the request uses the index given at call time.
	 */
	public void GetDzxx(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each fetch builds its own page and hands it to the handler in the message.
				QueryPage adPageQueryBean = new QueryPage();
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;
				// The box text is read when the thread builds the query, so a footer page uses
				// whatever text the box holds at that moment.
				adPageQueryBean.addSearchField("sqjcwhmc", "", "", ed_search.getText() + "");
				adPageQueryBean.addSearchField("xzjddm", "", "", xzjddm);
				adPageQueryBean.addSearchField("org_id", "", "", "" + Constant.org_id);
				String queryUrl = "http://203.0.113.10:8084/xgyservice/newencrypt/search_nwquxc.jsp";
				adPageQueryBean.setDataPostUrl(queryUrl);
				// The boolean result picks the message: COON_OK_DZ carries the filled bean as
				// msg.obj, and COON_NO carries nothing.
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag) {
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendMessage(mhandler.obtainMessage(COON_OK_DZ, adPageQueryBean));
				} else {
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO);
				}
			}
		});
		thread.start();
	}
}
