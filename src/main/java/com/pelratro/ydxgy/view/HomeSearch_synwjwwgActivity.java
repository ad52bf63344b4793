/*
 * Lets the user pick one entry from a paged list held on a server and returns that entry's name
 * and code to the caller as the activity result. onCreate binds the views and reads the hint and
 * sqjcwhdm from the launching intent. It then sets up the adapter and pull-to-refresh listeners in
 * initView, and starts the first fetch unless sqjcwhdm is the empty string. Search_Data, header
 * pulls and footer pulls all go through GetDzxx, which queries one page of 10 rows on a background
 * thread and hands the result to mhandler on the main thread. The three share listData, mAdapter
 * and pagenow.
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
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

public class HomeSearch_synwjwwgActivity extends BaseActivity {
	String TAG = "HomeSearch_synwdmActivity";
	Context context;

	@ViewInject(R.id.lv_search)
	ListView lv_search;

	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;

	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;

	/**
	 * The back button closes the screen. The search icon reloads from page 0 unless sqjcwhdm is
	 * the empty string, in which case it only shows a prompt.
	 */
	@OnClick({ R.id.btn_back, R.id.search_icon })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.search_icon:
			if ("".equals(sqjcwhdm)) {
				SVProgressHUD.showInfoWithStatus(context, "请先选区(村)委！");
			} else {
				Search_Data();
			}

			break;
		}
	}

	@ViewInject(R.id.ed_search)
	EditTextClearAll edit_content;
	QuickAdapter<Map<String, Object>> mAdapter;
	ArrayList<Map<String, Object>> listData;
	private Class<?> targetClass = null;
	/**
	 * Zero-based page index. Search_Data and header pulls reset it to 0, and each footer pull adds
	 * 1.
	 */
	private int pagenow = 0;
	private String titlename = "";
	/**
	 * Set from the intent in onCreate. The code only compares it with the empty string, as a gate
	 * before a fetch.
	 */
	String sqjcwhdm = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sydwsearch);
		// Injection must follow setContentView so the annotated views and the OnClick handler are
		// bound before initView uses them.
		ViewUtils.inject(this);
		context = this;
		targetClass = getIntent().getClass();
		titlename = getIntent().getStringExtra("titlename");
		sqjcwhdm = getIntent().getStringExtra("sqjcwhdm");
		ed_search.setHint(titlename);
		// initView creates listData and mAdapter, so it must run before Search_Data clears them.
		initView();
		if ("".equals(sqjcwhdm)) {
			SVProgressHUD.showInfoWithStatus(context, "请先选区(村)委！");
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
				QueryPage page = (QueryPage) msg.obj;
				// The adapter is emptied and then refilled from the whole of listData. After pages
				// 0 and 1 of 10 rows each, a page 2 of 4 rows makes listData 24 rows, and all 24
				// are shown.
				mAdapter.clear();
				if (page.dataList.size() > 0) {
					for (int i = 0; i < page.dataList.size(); i++) {
						listData.add(page.dataList.get(i));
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
		listData = new ArrayList<Map<String, Object>>();
		// Each row shows the name and the code. Tapping it returns both as the jwwgmc and jwwgdm
		// extras with RESULT_OK and closes the screen.
		mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_home_search_fjdzitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				final String jwwgdm = StringUtil.noNull(item.get("JWWGDM"));
				final String jwwgmc = StringUtil.noNull(item.get("JWWGMC"));

				helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("JWWGMC")));
				helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("JWWGDM")));
				helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 返回结果并且finish
						Intent intent = new Intent();
						intent.putExtra("jwwgmc", jwwgmc);
						intent.putExtra("jwwgdm", jwwgdm);
						intent.setClass(HomeSearch_synwjwwgActivity.this, targetClass);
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
				// A header pull drops every row and starts again from page 0, so the reply
				// replaces the list instead of adding to it.
				pagenow = 0;
				listData.clear();
				mAdapter.clear();
				GetDzxx(pagenow);
				// Completion is signalled as soon as the fetch thread has started, not when the
				// reply arrives.
				view.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Asks for the next page; the handler adds its rows to those already in listData.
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
	 * The parameter shadows the field, so the thread works with the page index passed in at call
	 * time.
	 */
	public void GetDzxx(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		// The network request runs off the main thread, and its only path back to the UI is a
		// message to mhandler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Each fetch uses its own query object and hands it to the handler in the message.
				QueryPage bean = new QueryPage();
				bean.currPageIndex = pagenow;
				bean.pageSize = 10;
				bean.addSearchField("jwwgdm", "", "", "" + Constant.org_id);
				String queryUrl = "http://203.0.113.10:8084/xgyservice/newencrypt/search_nwjwwg.jsp";
				bean.setDataPostUrl(queryUrl);
				LogUtil.info(bean.getSearchPostJsonData());
				// The boolean result chooses the message: COON_OK_DZ with the filled bean as
				// msg.obj, or COON_NO with no payload.
				boolean flag = bean.getDataByPost();
				if (flag) {
					mhandler.sendMessage(mhandler.obtainMessage(COON_OK_DZ, bean));
				} else {
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + bean.des);
					mhandler.sendEmptyMessage(COON_NO);
				}
			}
		});
		thread.start();
	}
}
