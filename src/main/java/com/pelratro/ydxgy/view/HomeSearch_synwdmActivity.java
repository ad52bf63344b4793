/*
 * Lets the user search place names on a remote service and return the chosen name and code to the
 * calling screen through setResult. onCreate binds the views, builds the list adapter and starts
 * the first load; the search icon, pull-down and pull-up all end in GetDzxx. GetDzxx posts the
 * query on a background thread and hands the result to mhandler, which runs on the main thread and
 * updates the list. listData and pagenow are shared by these paths: resets clear both before
 * refetching from page 0.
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

/**
 * 地名搜索，选中后返回地名名称和代码
 */
public class HomeSearch_synwdmActivity extends BaseActivity {
    /**
     * Assigned in onCreate and used by the progress HUD, the adapter and the keyboard helper.
     */
    Context context;
    String TAG = "HomeSearch_synwdmActivity";
    private MySqliteData mySqliteData = null;
    private Class<?> targetClass = null; // 定义全局的目标类（类类型）
    private int pagenow = 0;
    private String titlename = "";
    @ViewInject(R.id.lv_search)
    ListView lv_search;
    /**
     * Holds every row loaded since the last reset, so later pages append to it rather than replace
     * it.
     */
    ArrayList<Map<String,Object>> listData;
    QuickAdapter<Map<String,Object>> mAdapter;
    @ViewInject(R.id.ed_search)
    EditTextClearAll ed_search;
    @ViewInject(R.id.ed_search)
    EditTextClearAll edit_content;
    /**
     * Message codes that GetDzxx's worker thread sends to mhandler: 0 for a successful query, 1
     * for a failed one.
     */
    private static final int COON_OK_DZ = 0;
    private static final int COON_NO = 1;
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView pullToRefreshView;
// 处理服务器获取到的消息Msg
    private Handler mhandler = new Handler() {
        // Runs on the main thread, so it is the only place the list is changed after a load; the
        // HUD is dismissed first for either outcome.
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case COON_OK_DZ:
                    QueryPage page = (QueryPage) msg.obj;
                    // The adapter is cleared and then refilled from the whole listData, so after
                    // two pages of 10 rows it shows all 20 rather than only the newest 10.
                    mAdapter.clear();
                    if(page.dataList.size() > 0) {
                        for (int m = 0; m < page.dataList.size(); m++) {
                            listData.add(page.dataList.get(m));
                        }
                    }else{
                        // An empty page adds nothing, so the rows already shown are put back
                        // unchanged.
                        SVProgressHUD.showInfoWithStatus(context,"无更多数据",SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                    mAdapter.addAll(listData);
                    break;
                case COON_NO:
                    SVProgressHUD.showInfoWithStatus(context,"获取内容失败!",SVProgressHUD.SVProgressHUDMaskType.None);
                    break;
                default:
                    break;
            }
        }
    };
    @OnClick({R.id.btn_back,R.id.search_icon})
    public void Item_OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.search_icon:
                Search_Data();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sydwsearch);
        mySqliteData = new MySqliteData(context, "ssc", null, 1);
        // Must follow setContentView so the annotated views exist, and precede initView, which
        // uses lv_search and pullToRefreshView.
        ViewUtils.inject(this);
        context = this;
        targetClass= getIntent().getClass();
        // The caller's title text becomes the hint of the search box.
        titlename = getIntent().getStringExtra("titlename");
        ed_search.setHint(titlename);
        initView();
        GetDzxx(pagenow);
    }
    public void initView(){
        listData = new ArrayList<>();
        mAdapter = new QuickAdapter<Map<String,Object>>(context,R.layout.activity_home_search_fjdzitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, Map<String,Object> item) {
                // Copied into finals so the click listener below returns this row's values.
                final String dmmc = StringUtil.noNull(item.get("DMMC"));
                final String dmdm = StringUtil.noNull(item.get("DMDM"));
                helper.setText(R.id.tv_address_simple, StringUtil.noNull(item.get("DMMC")));
                helper.setText(R.id.tv_address_detail, StringUtil.noNull(item.get("DMDM")));
                helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("dmmc", dmmc);
                        intent.putExtra("dmdm", dmdm);
                        intent.setClass(HomeSearch_synwdmActivity.this, targetClass);
                        // The caller receives dmmc and dmdm as extras with RESULT_OK when this
                        // screen closes.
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
                // Pull-down restarts from page 0 and empties both the data list and the adapter
                // before refetching.
                pagenow = 0;
                listData.clear();
                mAdapter.clear();
                GetDzxx(pagenow);
                // Marked complete as soon as the worker thread starts, not when its data arrives.
                view.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up asks for the next page: starting from 0, the first pull sends
                // currPageIndex 1.
                pagenow++;
                GetDzxx(pagenow);
                view.onFooterRefreshComplete();
            }
        });
    }
    public void Search_Data(){
        // edit_content is bound to the same view id as ed_search, so this hides the keyboard of
        // the search box.
        ImeUtil.closeKeybord(edit_content,context);
        pagenow = 0;
        listData.clear();
        mAdapter.clear();
        GetDzxx(pagenow);
    }
    /**
     * The parameter shadows the field, and the thread reads only this captured value.
     */
    public void GetDzxx(final int pagenow){
        SVProgressHUD.showWithStatus(context,"获取数据中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                QueryPage queryPage = new QueryPage();
                queryPage.currPageIndex = pagenow;
                queryPage.pageSize = 10;
                // The typed text is the name filter; the organisation filter always comes from
                // Constant.org_id.
                queryPage.addSearchField("dmmc", "", "", ed_search.getText()+"");
                queryPage.addSearchField("jwwgdm", "", "", "");
                queryPage.addSearchField("gajgjgdm", "", "", Constant.org_id+"");
                queryPage.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/search_nwdiming.jsp");
                LogUtil.info(queryPage.getSearchPostJsonData());
                boolean flag = queryPage.getDataByPost();
                if (flag) {
                    Log.v(TAG, "获取数据成功");
                    Log.v(TAG, "服务器返回客户端报文：" + queryPage.des);
                    // Hands the filled QueryPage to the main thread, since the list cannot be
                    // touched from this worker thread.
                    mhandler.obtainMessage(COON_OK_DZ, queryPage).sendToTarget();
                } else {
                    Log.v(TAG, "获取数据失败");
                    Log.v(TAG, "服务器返回客户端报文：" + queryPage.des);
                    mhandler.sendEmptyMessage(COON_NO);
                }
            }
        });
        thread.start();
    }
}
