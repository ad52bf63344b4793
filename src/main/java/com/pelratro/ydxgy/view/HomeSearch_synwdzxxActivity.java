/*
 * Lets the user search addresses on a remote service, page through the matches and pick one to
 * send back to the calling screen. A tap on the search icon or a pull-down resets to page 0 and
 * clears the list, while a pull-up asks for the next page. GetDzxx posts the query on a worker
 * thread, and mhandler on the main thread appends each page to listData, then refills the adapter
 * from it. Tapping a row returns that row's dzmc and systemid with RESULT_OK and closes the
 * screen.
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
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Map;

/**
 * 地址信息搜索页
 */
public class HomeSearch_synwdzxxActivity extends BaseActivity {
    @ViewInject(R.id.lv_search)
    ListView lv_search;
    /**
     * ed_search and edit_content are bound to the same view id, so both refer to one widget; the
     * text is read from ed_search and the keyboard is closed through edit_content.
     */
    @ViewInject(R.id.ed_search)
    EditTextClearAll ed_search;
    @ViewInject(R.id.ed_search)
    EditTextClearAll edit_content;
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView pullToRefreshView;
    /**
     * Holds every row loaded since the last reset, across all pages; the adapter is always
     * refilled from this list rather than fed single pages.
     */
    ArrayList<Map<String, Object>> listData;
    Context context;
    QuickAdapter<Map<String, Object>> mAdapter;
    String TAG = "HomeSearch_synwdzxxActivity";
    /**
     * Keeps the most recent successful page result received by the handler.
     */
    private QueryPage adPageQueryBean;
    private MySqliteData mySqliteData = null;
    private Class<?> resultClass = null;
    /**
     * Page index of the latest request: set to 0 by a new search or pull-down and raised by one on
     * each pull-up.
     */
    private int pagenow = 0;
    /**
     * Filter values read from the launching intent and sent unchanged with every page request,
     * together with sqjcwhdm below.
     */
    private String xzjddm = "";
    private String sqjcwhdm = "";

    @OnClick({R.id.btn_back, R.id.search_icon})
    public void Item_OnClick(View v) {
        switch (v.getId()) {
            case R.id.search_icon:
                Search_Data();
                break;
            case R.id.btn_back:
                finish();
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
        // Injection runs after setContentView so the annotated views exist in the inflated layout.
        ViewUtils.inject(this);
        // context must be set before initView, because the adapter and the progress dialogs use
        // it.
        context = this;
        // This is the runtime class of the intent object itself, later used as the target class of
        // the result intent.
        resultClass = getIntent().getClass();
        xzjddm = getIntent().getStringExtra("xzjddm");
        sqjcwhdm = getIntent().getStringExtra("sqjcwhdm");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        listData = new ArrayList<Map<String, Object>>();
        mAdapter = new QuickAdapter<Map<String, Object>>(context,
                R.layout.activity_home_search_fjdzitem) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   final Map<String, Object> item) {
                // Values are captured as finals so the click listener returns this row's data even
                // after the list recycles the view for another row.
                final String dzmc = StringUtil.noNull(item.get("dzmc"));
                final String systemid = StringUtil.noNull(item.get("systemid"));
                helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("dzmc")));
                helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("systemid")));
                helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("dzmc", dzmc);
                        intent.putExtra("systemid", systemid);
                        intent.setClass(HomeSearch_synwdzxxActivity.this, resultClass);
                        // The caller receives dzmc and systemid through RESULT_OK; finish() then
                        // closes the search screen.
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
                        // Completion is signalled right after the background request starts, so
                        // the refresh header closes before the data arrives; the rows show later
                        // via mhandler.
                        view.onHeaderRefreshComplete();
                    }

                });
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // Pull-up moves to the next page; its rows are appended, so after page 0
                        // and page 1 the list holds both pages.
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
        // Same reset as the pull-down: restart at page 0 with an empty list before requesting.
        pagenow = 0;
        listData.clear();
        mAdapter.clear();
        GetDzxx(pagenow);
    }

    /**
     * 获取地址信息
     *
     * @param pagenow 当前页
     */
    public void GetDzxx(final int pagenow) {
        // The progress dialog shown here is dismissed in handleMessage on success and failure
        // alike.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() { // 分页请求，1次10条
                // Runs on a worker thread because the post blocks; pagenow here is the parameter
                // captured at call time, not the field.
                QueryPage queryBean = new QueryPage();
                queryBean.currPageIndex = pagenow;
                queryBean.pageSize = 10;
                // Appending "" turns the Editable into a String, so an empty box sends an empty
                // dzmc filter.
                queryBean.addSearchField("dzmc", "", "", ed_search.getText() + "");
                queryBean.addSearchField("xzjddm", "", "", xzjddm);
                queryBean.addSearchField("sqjcwhdm", "", "", sqjcwhdm);
                queryBean.addSearchField("gajgjgdm", "", "", Constant.org_id + "");
                queryBean
                        .setDataPostUrl("http://203.0.113.10:8084/xgyservice/dzsbdzxxsearch.jsp");
                LogUtil.info(queryBean.getSearchPostJsonData());
                boolean flag = queryBean.getDataByPost();
                if (flag == true) {
                    Log.v(TAG, "获取数据成功");
                    Log.v(TAG, "服务器返回客户端报文：" + queryBean.des);
                    // The result travels back through mhandler because list and adapter may only
                    // be touched on the main thread.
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
     * Message codes shared by the worker thread and mhandler: 0 carries the filled QueryPage, 1
     * signals a failed request.
     */
    private static final int COON_OK_DZ = 0;
    private static final int COON_NO = 1;

    /**
     * Created during construction on the main thread, so handleMessage runs on the main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case COON_OK_DZ:
                    adPageQueryBean = (QueryPage) msg.obj;
                    if (adPageQueryBean.dataList.size() > 0) {
                        for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
                            listData.add(adPageQueryBean.dataList.get(i));
                            mAdapter.clear();
                        }
                    } else {
                        SVProgressHUD.showInfoWithStatus(context, "无更多数据",
                                SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                    // The adapter is rebuilt from the whole accumulated list: if page 0 returned
                    // 10 rows and page 1 returned 4, it now shows 14; an empty page shows the
                    // notice but keeps the earlier rows.
                    mAdapter.clear();
                    mAdapter.addAll(listData);
                    break;
                case COON_NO:
                    // On failure the list stays as it was and only a notice is shown.
                    SVProgressHUD.showInfoWithStatus(context, "获取内容失败!", SVProgressHUD.SVProgressHUDMaskType.None);
                    break;
            }
        }
    };
}
