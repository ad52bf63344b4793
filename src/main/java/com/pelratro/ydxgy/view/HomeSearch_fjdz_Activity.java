/*
 * Lists addresses returned for the officer id and coordinates held in Constant, optionally
 * filtered by the search text, and returns the chosen address's id, full text, community code and
 * community name as the activity result. The first page is requested as soon as the screen opens;
 * after that the search icon, pull-down and pull-up call GetDzxx, which posts a 10-row QueryPage
 * request on a new thread and passes the response to mhandler on the main thread. Pages are
 * appended to mAdapter until a search or pull-down clears it and resets pagenow to 0. A row can be
 * returned only when its GAJGJGDM equals Constant.org_id, and a successful response that leaves
 * the list empty closes the screen after 1.3 seconds.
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
import com.rensatia.dialog.AlertDialog;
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

public class HomeSearch_fjdz_Activity extends BaseActivity {
	private static final int COON_OK_DZ = 0;
	private static final int COON_NO = 1;

	@ViewInject(R.id.lv_search)
	ListView lv_search;

	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;

	@ViewInject(R.id.ed_search)
	EditTextClearAll edit_content;

	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;

	Context context;
	ArrayList<Map<String, Object>> listData;
	QuickAdapter<Map<String, Object>> mAdapter;

	String TAG = "HomeSearch_fjdz_Activity";
	private MySqliteData mySqliteData = null;
	private Class<?> C = null;

	private int pagenow = 0;// 加载页数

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
		setContentView(R.layout.activity_home_fjdz_search);
		mySqliteData = new MySqliteData(context, "ssc", null, 1);
		ViewUtils.inject(this);
		context = this;
		C = getIntent().getClass();
		initView();
		 // Loads page 0 right away, so the list fills before the user types anything.
		 GetDzxx(pagenow);
	}
	
	public void initView() {
		listData = new ArrayList<Map<String, Object>>();
		// 初始化Adapter
		mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_home_search_fjdzitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				// The address rows use upper-case keys; each value is captured final for the click
				// listener below.
				final String dz_all_full_addr = StringUtil.noNull(item.get("DZMC")) ;
				final String dz_meta_addr_id = StringUtil.noNull(item.get("SYSTEMID")) ;
				final String dz_qu_id = StringUtil.noNull(item.get("SQJCWHDM"));
				final String dz_qu = StringUtil.noNull(item.get("SQJCWHMC")); 
				final String GAJGJGDM = StringUtil.noNull(item.get("GAJGJGDM")); 
				helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("SQJCWHMC")));
				helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("DZMC")));
				helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only rows whose GAJGJGDM matches Constant.org_id produce a result; any
						// other row shows the dialog and the screen stays open.
						if(GAJGJGDM.equals(Constant.org_id)){
							Intent intent = new Intent(); 
							intent.putExtra("meta_addr_id", dz_meta_addr_id);
							intent.putExtra("all_full_addr", dz_all_full_addr);
							intent.putExtra("qu_id",dz_qu_id);
							intent.putExtra("qu", dz_qu);
							intent.setClass(HomeSearch_fjdz_Activity.this,C);
							setResult(RESULT_OK, intent);
							HomeSearch_fjdz_Activity.this.finish();
						}else{
							// setCancelable(false) keeps the dialog from being dismissed by back
							// or outside taps, and the button's listener has no action of its own.
							new AlertDialog(context).builder().setTitle("提示").setMsg("非本辖区二维码地址!").setCancelable(false)								 
							 .setNegativeButton("返回", new View.OnClickListener() { 
								@Override
								public void onClick(View v) {
									 
								}
							}).show(); 
						} 
					}
				});
			}
		};
		lv_search.setAdapter(mAdapter);
		// 下拉刷新
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pagenow = 0;
				listData.clear();
				mAdapter.clear();
				GetDzxx(pagenow);
				view.onHeaderRefreshComplete();
			}
		});
		// 上拉加载更多
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pagenow = pagenow + 1;
				GetDzxx(pagenow);
				view.onFooterRefreshComplete();
			}
		});
	}
	/**
	 * There is no empty-text check here, because GetDzxx substitutes a default jd value when the
	 * box is empty.
	 */
	public void Search_Data() {
		ImeUtil.closeKeybord(edit_content, context);
		pagenow = 0;
		listData.clear();
		mAdapter.clear();
		GetDzxx(pagenow);
	}

	// 加载地址信息
	@SuppressWarnings("deprecation")
	public void GetDzxx(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() { 
			@Override
			public void run() {
				final QueryPage adPageQueryBean = new QueryPage();
				// The officer id and both coordinates from Constant go with every request,
				// whatever the search text.
				adPageQueryBean.addSearchField("npolice_id", "民警警号", "s", Constant.npolice_id);
				adPageQueryBean.addSearchField("mapx", "X坐标", "s", Constant.lat + "");
				adPageQueryBean.addSearchField("mapy", "Y坐标", "s", Constant.lng + "");
				// When the box is empty, jd is sent as 50; otherwise the typed text itself is sent
				// as jd.
				if(("").equals(ed_search.getText()+"")){
					adPageQueryBean.addSearchField("jd","","","50");
				}else{
					adPageQueryBean.addSearchField("jd","","",ed_search.getText()+"");
				}
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;
				String dzxxUrl = "http://203.0.113.10:8084/xgyservice/newencrypt/search_nwfjdz.jsp";
				adPageQueryBean.setDataPostUrl(dzxxUrl);
	    		LogUtil.info(adPageQueryBean.getSearchPostJsonData());
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag) {
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					// Same effect as sendToTarget: the QueryPage travels as msg.obj to
					// handleMessage.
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
	/**
	 * Created during activity construction on the main thread, so messages and the delayed finish
	 * below run there.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			// 获取地址信息成功
			case COON_OK_DZ:
				QueryPage adPageQueryBean = (QueryPage) msg.obj;
				// listData only stages the current page; addAll appends it to rows already in the
				// adapter.
				listData.clear();
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						listData.add(adPageQueryBean.dataList.get(i));
					}
				} else {
					SVProgressHUD.showInfoWithStatus(context, "无更多数据", SVProgressHUD.SVProgressHUDMaskType.None);
				}
				mAdapter.addAll(listData);
				// 没有数据时延时关闭页面
				if(mAdapter.getCount()==0){
					// finish runs 1300 ms later on this handler, after the "无更多数据" notice above
					// has been shown.
					mhandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1300);
					
				}
				break;
			case COON_NO:
				SVProgressHUD.showInfoWithStatus(context, "获取内容失败!", SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			}
		}
	};
}
