/*
 * Shows the units of one building in a paged grid. onCreate fills the header labels from Intent
 * extras and requests page 0. getData posts the query on a worker thread and passes the QueryPage
 * back through handler, which adds the rows to jzw_mAdapter on the main thread. Pull-down clears
 * the grid and reloads page 0, pull-up loads the next page, and pagenow_jzw is the page counter
 * shared by both listeners and the handler. Tapping a unit opens Dzxx_Activity for that unit, and
 * a RESULT_OK return for request code RESULT_RY reloads from page 0.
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

public class Jzw_Activity extends BaseActivity {

    /**
     * 出错
     */
    static final int RESULT_ERROR = 0x64;

    /**
     * Message code for a failed request: handler shows msg.obj as a toast and steps pagenow_jzw
     * back.
     */
    static final int RESULT_TRUE_RY = 0x66;

    static final int RESULT_RY = 0xCA;

    /**
     * Message code for a successful request; msg.obj then holds the filled QueryPage.
     */
    static final int RESULT_TRUE_FW = 0x67;
    Context context;
    /**
     * Building id from the "meta_addr_id" extra, sent as the "systemid" search field of every page
     * request.
     */
    private String systemid="";

    @ViewInject(R.id.tv_hz)
    TextView tv_hz;
    @ViewInject(R.id.tv_lfmc)
    TextView tv_lfmc;
    @ViewInject(R.id.tv_dm)
    TextView tv_dm;
    @ViewInject(R.id.tv_xqmc)
    TextView tv_xqmc;
    @ViewInject(R.id.ci_zp)
    CircleImageView ci_zp;
    @ViewInject(R.id.tag_jzw)
    TextView tag_jzw;

    /**
     * 房屋地址
     */
    private String all_full_addr = "";



    @OnClick({R.id.right_img, R.id.btn_back, R.id.btn_jzwls, R.id.btn_dzxx})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.right_img:
                Btn_add();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzw_main);
        ViewUtils.inject(this);
        context = this;
        // StringUtil.noNull is used on each extra, so the labels and the query get a string value
        // even when an extra is absent.
        systemid = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
        all_full_addr = StringUtil.noNull(getIntent().getStringExtra("all_full_addr"));
        String seat_name = StringUtil.noNull(getIntent().getStringExtra("seat_name"));
        String toponym = StringUtil.noNull(getIntent().getStringExtra("toponym"));
        String building_name = StringUtil.noNull(getIntent().getStringExtra("building_name"));
        String haozuo = StringUtil.noNull(getIntent().getStringExtra("haozuo"));
        tv_lfmc.setText(seat_name);
        tv_dm.setText(toponym);
        tv_xqmc.setText(building_name);
        tv_hz.setText(haozuo);
        jzw_data = new HashMap<>();
        // The request starts before SetListData builds the adapter and views. This works because
        // the worker's reply is handled on the main thread only after onCreate returns, when
        // jzw_mAdapter and jzw_nodata already exist.
        getData(0);
        SetListData();
    }
    public void myclick(View v) {
        switch (v.getId()){
            default:
                break;
        }

    }

    private GridView jzw_lv;
    QuickAdapter<Map<String, Object>> jzw_mAdapter;
    List<Map<String, Object>> jzw_listData;
    PullToRefreshView jzw_pullToRefreshView;
    private TextView jzw_nodata;

    public void SetListData() {
        jzw_lv = (GridView) findViewById(R.id.vPager);
        jzw_nodata = (TextView) findViewById(R.id.jzw_nodata);
        jzw_listData = new ArrayList<Map<String, Object>>();
        // Each grid cell binds one server row; its label joins the "cell" and "room" values with
        // no separator, so cell "2" and room "301" show as "2301".
        jzw_mAdapter = new QuickAdapter<Map<String, Object>>(context,R.layout.jzw_item_t,jzw_listData){
            @Override
            protected void convert(BaseAdapterHelper helper, final Map<String, Object> item) {

                helper.setText(R.id.jzw_dy, item.get("cell") +""+ item.get("room"));

                helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_rycsd = new Intent(context, Dzxx_Activity.class);
                        // The clicked row's own systemid becomes the next screen's meta_addr_id,
                        // so the detail screen is keyed by the unit, not by this building.
                        intent_rycsd.putExtra("meta_addr_id", StringUtil.noNull(item.get("systemid")));
                        startActivity(intent_rycsd);
                    }
                });

            }
        };
        jzw_lv.setAdapter(jzw_mAdapter);
        jzw_pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        jzw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Clears the backing list and the adapter and resets the counter before reloading
                // page 0, so the fresh page replaces the old rows instead of being appended after
                // them.
                jzw_listData.clear();
                jzw_mAdapter.clear();
                pagenow_jzw=0;
                getData(pagenow_jzw);
                // The refresh header is closed as soon as the request is started, not when its
                // data arrives; the progress HUD covers the wait.
                view.onHeaderRefreshComplete();
            }
        });
        jzw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Moves the counter forward before the request; if that page fails, handler moves
                // it back. For example, going from page 1 to 2 and failing leaves pagenow_jzw at 1
                // again.
                pagenow_jzw += 1;
                getData(pagenow_jzw);
                view.onFooterRefreshComplete();
            }
        });
    }

    Map<String, Object> jzw_data;
    /**
     * Index of the last requested page, starting at 0; both refresh listeners, onActivityResult
     * and handler read or change it.
     */
    int pagenow_jzw = 0;

    /**
     * Runs the POST on a new thread because getDataByPost blocks. It asks for 15 rows of page
     * pageIndex filtered by systemid and reports the result only as a Message to handler.
     */
    public void getData(final int pageIndex) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final QueryPage queryBean = new QueryPage();
                queryBean.setDataPostUrl( "http://203.0.113.1:8084/xgyservice/newencrypt/dz_hy_new_t_xj.jsp");
                queryBean.currPageIndex = pageIndex;
                queryBean.pageSize = 15;
                queryBean.addSearchField("systemid", "", "", systemid);
                boolean exec = queryBean.getDataByPost();
                if (exec) {
                    Message msg = new Message();
                    msg.what = RESULT_TRUE_FW;
                    msg.obj = queryBean;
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

    /**
     * Created on the main thread as a field of the activity, so handleMessage runs on the UI
     * thread and can touch the views and the adapter.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The HUD is dismissed first for every message, so it closes whether the request
            // worked or failed.
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case RESULT_ERROR:
                    ToastUtil.showLong(context, msg.obj + "");
                    // Only steps back from a page above 0, so a failure on the first page leaves
                    // the counter at 0.
                    if (pagenow_jzw > 0)
                        pagenow_jzw -= 1;
                    break;
                case RESULT_TRUE_FW:
                        List<Map<String, Object>> list_jzw = ((QueryPage) msg.obj).dataList;
                        if (null != list_jzw) {
                            // A non-empty page shows the grid, hides the no-data label, and
                            // appends the rows after the rows already loaded.
                            if (list_jzw.size() > 0) {
                                jzw_nodata.setVisibility(View.GONE);
                                jzw_pullToRefreshView.setVisibility(View.VISIBLE);
                                System.out.println("ry_size:" + list_jzw.size());
                                jzw_mAdapter.addAll(list_jzw);
                            } else {
                                // An empty result only switches to the no-data label on the first
                                // page; an empty later page leaves the rows already shown in place
                                // and does not step the counter back.
                                if (pagenow_jzw == 0) {
                                    jzw_nodata.setVisibility(View.VISIBLE);
                                    jzw_pullToRefreshView.setVisibility(View.GONE);
                                }
                            }
                        }
                    break;

            }
        }
    };

    public void Btn_add() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code RESULT_RY clears the grid and reloads from page
        // 0; any other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_RY:
                    jzw_mAdapter.clear();
                    pagenow_jzw = 0;
                    getData(pagenow_jzw);
                    break;
            }
        }
    }
}
