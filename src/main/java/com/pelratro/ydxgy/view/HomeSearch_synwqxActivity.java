/*
 * Lets the user search district records on a remote service, page through the matches and return
 * one to the calling screen. The hint of the search box comes from the titlename extra of the
 * launching intent. A search or a pull-down resets to page 0, while a pull-up requests the next
 * page. GetDzxx posts the query on a worker thread, and mhandler on the main thread appends each
 * page to listData and refills the adapter from it. Tapping a row sends that row's qu and qu_id
 * back with RESULT_OK and closes the screen.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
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
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

public class HomeSearch_synwqxActivity extends BaseActivity {
    @ViewInject(R.id.lv_search)
    ListView lv_search;
    /**
     * ed_search and edit_content share one view id, so they are the same widget; text is read from
     * one, and the keyboard is closed through the other.
     */
    @ViewInject(R.id.ed_search)
    EditTextClearAll ed_search;
    @ViewInject(R.id.ed_search)
    EditTextClearAll edit_content;
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView pullToRefreshView;
    /**
     * Accumulates the rows of every page since the last reset; the adapter is always refilled from
     * this list as a whole.
     */
    ArrayList<Map<String, Object>> listData;
    Context context;
    QuickAdapter<Map<String, Object>> mAdapter;
    String TAG = "HomeSearch_synwxzjdActivity";
    private MySqliteData mySqliteData = null;
    private Class<?> resultClass = null;
    /**
     * Current page index: set to 0 on a new search or pull-down, raised by one on each pull-up.
     */
    private int pagenow = 0;
    private String titlename = "";

    @OnClick({R.id.btn_back, R.id.search_icon})
    public void Item_OnClick(View v) {
        switch (v.getId()) {
            case R.id.search_icon:
                Search_Data();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sydwsearch);
        mySqliteData = new MySqliteData(context, "ssc", null, 1);
        // Injection follows setContentView so the annotated views can be found in the layout.
        ViewUtils.inject(this);
        context = this;
        // Runtime class of the intent object, used later as the target class of the result intent.
        resultClass = getIntent().getClass();
        titlename = getIntent().getStringExtra("titlename");
        // The hint is set after injection, since ed_search is null before it; a missing extra
        // gives a null hint.
        ed_search.setHint(titlename);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        listData = new ArrayList<Map<String, Object>>();
        mAdapter = new QuickAdapter<Map<String, Object>>(context,R.layout.activity_home_search_fjdzitem) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   Map<String, Object> item) {
                // The values returned on tap are read from qu and qu_id, while the row displays
                // sqjcwhmc and sqjcwhdm from the same map.
                final String qu = StringUtil.noNull(item.get("qu"));
                final String qu_id = StringUtil.noNull(item.get("qu_id"));
                helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("sqjcwhmc")));
                helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("sqjcwhdm")));

                helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("qu", qu);
                        intent.putExtra("qu_id", qu_id);
                        intent.setClass(HomeSearch_synwqxActivity.this, resultClass);
                        // Delivers qu and qu_id to the caller with RESULT_OK before finish()
                        // closes this screen.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };

        lv_search.setAdapter(mAdapter);
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        pagenow = 0;
                        listData.clear();
                        mAdapter.clear();
                        GetDzxx(pagenow);
                        // The header is marked complete as soon as the request starts; the rows
                        // appear later, once mhandler runs.
                        view.onHeaderRefreshComplete();
                    }

                });
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // The pull-up requests the next page; for example, after two pulls the
                        // list holds pages 0, 1 and 2, at most 30 rows.
                        pagenow++;
                        GetDzxx(pagenow);
                        view.onFooterRefreshComplete();
                    }
                });
    }

    /**
     * 搜索
     *
     */
    public void Search_Data() {
        ImeUtil.closeKeybord(edit_content, context);
        // Starts over from page 0 with empty data, so the results match only the current text.
        pagenow = 0;
        listData.clear();
        mAdapter.clear();
        GetDzxx(pagenow);
    }

    /**
     * 获取区县信息
     *
     * @param pagenow 当前页
     */
    public void GetDzxx(final int pagenow) {
        // The progress dialog is dismissed in handleMessage whether the request succeeds or fails.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() { // 分页请求，1次10条
                // Built on the worker thread because getDataByPost blocks; the parameter pagenow
                // captured at call time sets the page.
                QueryPage query = new QueryPage();
                query.currPageIndex = pagenow;
                query.pageSize = 10;
                // Only the qu field is filtered, using the box text converted to a String; an
                // empty box sends an empty filter.
                query.addSearchField("qu", "", "", ed_search.getText() + "");
                query
                        .setDataPostUrl("http://203.0.113.10:8084/xgyservice/dzsbqxsearch.jsp");
                LogUtil.info(query.getSearchPostJsonData());
                boolean flag = query.getDataByPost();
                if (flag == true) {
                    Log.v(TAG, "获取数据成功");
                    Log.v(TAG, "服务器返回客户端报文：" + query.des);
                    // Views may be changed only on the main thread, so the filled QueryPage is
                    // handed to mhandler.
                    mhandler.obtainMessage(COON_OK_DZ, query).sendToTarget();
                } else {
                    Log.v(TAG, "获取数据失败");
                    Log.v(TAG, "服务器返回客户端报文：" + query.des);
                    mhandler.sendEmptyMessage(COON_NO);
                }
            }
        });
        thread.start();
    }

    private static final int COON_OK_DZ = 0;
    private static final int COON_NO = 1;
    /**
     * Field initializer runs while the activity is constructed on the main thread, so messages are
     * handled there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case COON_OK_DZ:
                    QueryPage result = (QueryPage) msg.obj;
                    if (result.dataList.size() > 0) {
                        for (int i = 0; i < result.dataList.size(); i++) {
                            listData.add(result.dataList.get(i));
                        }
                    } else {
                        SVProgressHUD.showInfoWithStatus(context, "无更多数据",
                                SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                    // Clearing and then re-adding the full list keeps the adapter equal to
                    // listData; on an empty page the notice appears and the earlier rows stay.
                    mAdapter.clear();
                    mAdapter.addAll(listData);
                    break;
                case COON_NO:
                    // A failed request leaves the current rows unchanged and only shows the
                    // notice.
                    SVProgressHUD.showInfoWithStatus(context, "获取内容失败!",
                            SVProgressHUD.SVProgressHUDMaskType.None);
                    break;
            }
        }
    };
}
