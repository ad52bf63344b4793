/*
 * Shows the current officer's work-log entries for today in a paged, pull-to-refresh list, and
 * opens a detail screen for a tapped entry. onCreateView binds the injected views, builds the
 * adapter and refresh listeners, and loads page 0. GetData and the other fetchers run a QueryPage
 * POST on a background thread, then post a message code to the shared handler. The handler
 * dismisses the progress HUD and, on the main thread, either updates the list or starts a detail
 * activity. Each fetcher writes its own QueryPage field before sending its message, and the
 * handler reads that same field, so every message reflects the latest request of its kind.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.view.Cyryxx_Activity;
import com.pelratro.ydxgy.view.Dwxx_Activity;
import com.pelratro.ydxgy.view.Dzxx_Activity;
import com.pelratro.ydxgy.view.Fwxx_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.Jrcjjllist_Activity;
import com.pelratro.ydxgy.view.Jwryxx_Activity;
import com.pelratro.ydxgy.view.Ryjl_Activity;
import com.pelratro.ydxgy.view.SynwDzxx_Activity;
import com.pelratro.ydxgy.view.SyrkZxxx_Activity;
import com.pelratro.ydxgy.view.Tjcjjl_Activity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosted in HomeFragmentActivity; the lin_icon4 click casts getActivity() to that type.
 */
public class Home_JlFragment extends Fragment {

    /**
     * Wraps the list. When the first page comes back empty it is hidden and no_dataimg is shown in
     * its place.
     */
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView main_pull_refresh_view;
    @ViewInject(R.id.lv_jrcl)
    ListView lv_jrcl;
    @ViewInject(R.id.no_dataimg)
    LinearLayout no_dataimg;
    /**
     * These labels are filled from Constant in onCreateView, right after injection.
     */
    @ViewInject(R.id.tv_syrk)
    TextView tv_syrk;
    @ViewInject(R.id.tv_cyry)
    TextView tv_cyry;
    @ViewInject(R.id.tv_sydw)
    TextView tv_sydw;
    @ViewInject(R.id.tv_syfw)
    TextView tv_syfw;
    @ViewInject(R.id.tv_dzsb)
    TextView tv_dzsb;
    @ViewInject(R.id.tv_jrcj)
    TextView tv_jrcj;

    /**
     * Cached pool created in onCreateView. GetData and GetShData run on it, while the three detail
     * lookups start their own Thread.
     */
    private ExecutorService mExecutor;
    /**
     * Each QueryPage is replaced per request on a worker thread, and read back by the handler case
     * whose code that request sends.
     */
    QueryPage mQueryBean, shqueryBean,mQueryBean_ry,mQueryBean_syrkzx,mQueryBean_jwry;
    /**
     * Backing list handed to the adapter at construction. A header refresh clears it along with
     * the adapter.
     */
    List<Map<String, Object>> listData;
    QuickAdapter<Map<String, Object>> mAdapter;
    Context context;
    /**
     * s_date and e_date hold today and tomorrow as yyyy-MM-dd for GetData; start_date and end_date
     * hold the same two days as yyyyMMdd for GetShData.
     */
    String s_date, e_date, start_date, end_date;

    /**
     * Zero-based page index. Page 0 clears the adapter in GetData and is the only page that can
     * switch to the empty-state view.
     */
    int pagenow = 0;
    /**
     * Rows of the most recently loaded page. RESULT_SHBZ writes a "zt" value into one of these
     * rows by index.
     */
    List<Map<String, Object>> list = null;
    String zt = "";
    TextView tv_backshtag;


    /**
     * Message codes sent to the handler. The detail lookups use the literal codes 102, 103 and 105
     * instead of named constants.
     */
    static final int RESULT_ERROR = 100;
    static final int RESULT_TRUE = 101;
    static final int RESULT_SHBZ = 104;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Every
     * message, error or success, first dismisses the progress HUD.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case RESULT_ERROR:
                    // Concatenating with "" turns the error object into text; a null obj would
                    // show as "null".
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                case RESULT_TRUE:
                    // Rows are appended to the adapter, so footer refreshes accumulate pages. Only
                    // page 0 clears first, in GetData.
                    list = mQueryBean.dataList;
                    System.out.println("-->" + list.size());
                    if (list.size() > 0) {
                        no_dataimg.setVisibility(View.GONE);
                        main_pull_refresh_view.setVisibility(View.VISIBLE);
                        mAdapter.addAll(list);

                    } else {
                        // An empty first page means there is nothing to show today. An empty later
                        // page only means there are no more rows, so the list already loaded stays
                        // visible.
                        if (pagenow == 0) {
                            no_dataimg.setVisibility(View.VISIBLE);
                            main_pull_refresh_view.setVisibility(View.GONE);
                        } else {
                            no_dataimg.setVisibility(View.GONE);
                            main_pull_refresh_view.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case RESULT_SHBZ:
                    // msg.obj is the row index that was passed to GetShData. The checkin_state of
                    // the first returned record is stored as "zt" on that row of list, and convert
                    // maps "zt" to a status label.
                    Integer i = (Integer) msg.obj;
                    List<Map<String, Object>> list1 = shqueryBean.dataList;
                    if (list1 != null && list1.size() > 0) {
                        zt = list1.get(0).get("checkin_state") + "";
                        list.get(i).put("zt", zt);
                    }
                    break;
                case 102:
                    // Codes 102, 103 and 105 each open the first record of their lookup in a
                    // detail activity. An empty result, or a fragment no longer attached to an
                    // activity, starts nothing.
                    List<Map<String, Object>> list_ry = mQueryBean_ry.dataList;
                    if (list_ry.size() > 0 && getActivity() != null) {
                        Intent intent_dw = new Intent(context, Cyryxx_Activity.class);
                        intent_dw.putExtra("data", (Serializable) list_ry.get(0));
                        startActivity(intent_dw);
                    }
                    break;
                case 103:
                    List<Map<String, Object>> list_zxry = mQueryBean_syrkzx.dataList;
                    if (list_zxry.size() > 0 && getActivity() != null) {
                        Intent intent_zxry = new Intent(context, SyrkZxxx_Activity.class);
                        intent_zxry.putExtra("data", (Serializable) list_zxry.get(0));
                        startActivity(intent_zxry);
                    }
                    break;
                case 105:
                    List<Map<String, Object>> list_jwry = mQueryBean_jwry.dataList;
                    if (list_jwry.size() > 0 && getActivity() != null) {
                        Intent intent = new Intent(context, Jwryxx_Activity.class);
                        intent.putExtra("data", (Serializable) list_jwry.get(0));
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound by the view-injection library after ViewUtils.inject. The switch compares the clicked
     * view's id with R.id values; an id with no case falls through to default and does nothing.
     */
    @OnClick({2131296786, 2131296790, 2131296787, 2131296788, 2131296789, 2131296781, 2131296792, 2131296785,
            2131296784})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.show_more:
                System.out.println("show_more");
                Intent intent_showmore = new Intent(context, Jrcjjllist_Activity.class);
                startActivity(intent_showmore);
                break;
            case R.id.icon_tj:
                Intent intent_tj = new Intent(context, Tjcjjl_Activity.class);
                startActivity(intent_tj);
                break;
            // Each log-list entry opens Ryjl_Activity. The five entries differ only in the rz_type
            // code passed as an extra.
            case R.id.lin_syrkjl:
                Intent intent_ryjl = new Intent(context, Ryjl_Activity.class);
                intent_ryjl.putExtra("rz_type", "1001");
                startActivity(intent_ryjl);
                break;
            case R.id.lin_sydwjl:
                Intent intent_dwjl = new Intent(context, Ryjl_Activity.class);
                intent_dwjl.putExtra("rz_type", "1003");
                startActivity(intent_dwjl);
                break;
            case R.id.lin_syfwjl:
                Intent intent_fwjl = new Intent(context, Ryjl_Activity.class);
                intent_fwjl.putExtra("rz_type", "1002");
                startActivity(intent_fwjl);
                break;
            case R.id.lin_cyryjl:
                Intent intent_cyryjl = new Intent(context, Ryjl_Activity.class);
                intent_cyryjl.putExtra("rz_type", "1010");
                startActivity(intent_cyryjl);
                break;
            case R.id.lin_dzsbjl:
                Intent intent_dzsbjl = new Intent(context, Ryjl_Activity.class);
                intent_dzsbjl.putExtra("rz_type", "1022");
                startActivity(intent_dzsbjl);
                break;
            case R.id.lin_icon4:
                // The cast assumes the host is HomeFragmentActivity; any other host throws
                // ClassCastException. Checking radio_cj keeps the tab bar in step with the
                // fragment shown at index 0.
                HomeFragmentActivity home_fragment = (HomeFragmentActivity) getActivity();
                home_fragment.showFragment(0);
                ((RadioButton) home_fragment.findViewById(R.id.radio_cj)).setChecked(true);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. inject must run before any injected field is touched, because
        // it is what assigns them and wires the click method.
        View view = inflater.inflate(R.layout.home_cjjl_fragment, null);
        ViewUtils.inject(this, view);

        tv_syrk.setText(Constant.syrkcj_mc);
        tv_sydw.setText(Constant.sydwcj_mc);
        tv_syfw.setText(Constant.syfwcj_mc);
        tv_cyry.setText(Constant.cyrycj_mc);
        tv_dzsb.setText(Constant.dzsbcj_mc);
        // The executor and context must both exist before GetData(0) at the end of this method,
        // since GetData uses each of them.
        mExecutor = Executors.newCachedThreadPool();
        context = inflater.getContext();
        listData = new ArrayList<Map<String, Object>>();
        // The adapter is kept in mAdapter, so GetData, the refresh listeners and the handler can
        // clear it or append to it.
        lv_jrcl.setAdapter(mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.home_jtjllist_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
                // dodate must hold a space followed by a colon-separated time. A value whose time
                // part is 14:05:33 shows as 14:05. A value without a space throws
                // ArrayIndexOutOfBoundsException.
                String[] temp_date = item.get("dodate").toString().split(" ")[1].split(":");
                String time = temp_date[0] + ":" + temp_date[1];
                String title = item.get("rz_type").toString();
                helper.setText(R.id.tv_detail, item.get("scontent") + "");
                System.out.println(item.get("scontent") + "");
                helper.setText(R.id.tv_title, title);
                helper.setText(R.id.tv_time, time);
                // Only the values "1", "2" and "0" set the status label; any other zt value,
                // including a missing one, leaves the label's text untouched.
                if ("1".equals(item.get("zt"))) {
                    helper.setText(R.id.backshtag, "审核成功");
                } else if ("2".equals(item.get("zt"))) {
                    helper.setText(R.id.backshtag, "审核失败");
                } else if ("0".equals(item.get("zt"))) {
                    helper.setText(R.id.backshtag, "审核中");
                }
                // The raw sbstate text is captured for the click listener, which passes it to
                // Goto_Xcjm to extract nid and meta_addr_id.
                final String str = item.get("sbstate") + "";
                String[] temp_str1 = str.split("nid='");

                String nid = "";
                if (temp_str1.length > 1) {
                    String[] temp_str2 = temp_str1[1].split("',");
                    if (temp_str2.length > 1) {
                        nid = temp_str2[0];

                    }
                }

                // The row title picks both the icon and the lx code that Goto_Xcjm dispatches on.
                // Unknown titles get the generic icon and lx 1. lx 9 has no case in Goto_Xcjm, so
                // tapping such a row does nothing.
                int lx;
                if ("人口采集".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.person1);
                    lx = 1;
                } else if ("房屋采集".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.house1);
                    lx = 2;
                } else if ("单位采集".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.department1);
                    lx = 3;
                } else if ("从业人员".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.population);
                    lx = 5;
                } else if ("地址申报".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.addresssbsmallicon);
                    lx = 6;
                } else if ("人口注销".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.person1);
                    lx = 7;
                } else if ("境外人员登记".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.person1);
                    lx = 8;
                } else if ("房屋照片采集".equals(title)) {
                    helper.setImageResource(R.id.icon, R.drawable.house1);
                    lx = 9;
                } else {
                    helper.setImageResource(R.id.icon, R.drawable.personicon_big);
                    lx = 1;
                }
                // A final copy is needed because the anonymous listener captures it.
                final int i = lx;
                helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Goto_Xcjm(i, str);

                    }
                });

            }
        });
        // Pull-down clears the list and reloads page 0. onHeaderRefreshComplete runs at once,
        // before the asynchronous fetch replies, so the HUD is what shows progress.
        main_pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                listData.clear();
                mAdapter.clear();
                pagenow = 0;
                GetData(pagenow);
                view.onHeaderRefreshComplete();
            }
        });
        // Pull-up advances pagenow before fetching, and RESULT_TRUE appends the new page's rows
        // below the existing ones.
        main_pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pagenow++;
                GetData(pagenow);
                view.onFooterRefreshComplete();
            }
        });
        GetData(0);

        return view;
    }

    /**
     * Each time the fragment is shown again through show or hide, page 0 is reloaded and the
     * adapter cleared.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pagenow = 0;
            GetData(pagenow);
        }
    }


    /**
     * Looks up a status record for jkname and shnid logged between today and tomorrow. On success
     * it sends RESULT_SHBZ, carrying the row index i so the handler knows which row of list to
     * update.
     */
    public void GetShData(final int pagenow, final String jkname, final String shnid, final int i) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        start_date = sDateFormat.format(calendar.getTime());
        // Calendar is lenient by default, so adding one day past the month's end rolls over: day
        // 31 becomes 32, which normalises to the 1st of the next month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        end_date = sDateFormat.format(calendar.getTime());
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (shqueryBean != null)
                    shqueryBean = null;
                // A fresh QueryPage per call keeps search fields from an earlier request from
                // carrying into this one.
                shqueryBean = new QueryPage();
                shqueryBean.currPageIndex = pagenow;//当前页数
                shqueryBean.pageSize = 10;//pagesize 页面返回条数
                shqueryBean.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/synw_shbzresult.jsp");
                shqueryBean.addSearchField("jkname", "", "", jkname);
                shqueryBean.addSearchField("starttime", "", "", start_date);
                shqueryBean.addSearchField("endtime", "", "", end_date);
                shqueryBean.addSearchField("nid", "", "", shnid);
                if (shqueryBean.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = RESULT_SHBZ;
                    msg.obj = i;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Fetches one page of 10 log entries for Constant.npolice_id, logged from today to tomorrow.
     * The handler then receives RESULT_TRUE, or RESULT_ERROR if the POST fails.
     */
    public void GetData(final int pagenow) {
        if (pagenow == 0)
            mAdapter.clear();
        // The date fields are rebuilt on every call, so a list kept open past midnight moves on to
        // the new day's window on the next load.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        s_date = sDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        e_date = sDateFormat.format(calendar.getTime());
        // Shown here and dismissed by the handler on either reply.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (mQueryBean != null)
                    mQueryBean = null;
                mQueryBean = new QueryPage();
                mQueryBean.currPageIndex = pagenow;//当前页数
                mQueryBean.pageSize = 10;//pagesize 页面返回条数
                mQueryBean.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/gzrz_list.jsp");
                mQueryBean.addSearchField("npolice_id", "", "", Constant.npolice_id);
                // The range is sent as one value, start and end joined by "~".
                mQueryBean.addSearchField("when_logged", "", "", s_date + "~" + e_date);
                mQueryBean.addSearchField("rz_type", "", "", "");
                if (mQueryBean.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = RESULT_TRUE;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * Pulls nid and meta_addr_id out of sbstate text. With "nid='A7',meta_addr_id='B2'", splitting
     * on "nid='" and then on "'," gives nid "A7" and the remainder "meta_addr_id='B2'". Splitting
     * that on "meta_addr_id" leaves "='B2'", and splitting on "=" gives ["", "'B2'"], so stripping
     * quotes yields "B2". Without "'," after the nid both values stay empty.
     */
    public void Goto_Xcjm(int lx, String str) {
        String meta_addr_id = "", nid = "";
        String[] temp_str1 = str.split("nid='");

        if (temp_str1.length > 1) {
            String[] temp_str2 = temp_str1[1].split("',");
            if (temp_str2.length > 1) {
                nid = temp_str2[0];
                String[] temp_str3 = temp_str2[1].split("meta_addr_id");
                if (temp_str3.length > 1) {

                    String[] temp_str4 = temp_str3[1].split("=");
                    // A remainder with no "=" gives one piece, and that piece is used after
                    // stripping quotes. Three or more pieces leave meta_addr_id empty.
                    if (temp_str4.length == 1) {
                        meta_addr_id = temp_str4[0].replace("'", "");
                    } else if (temp_str4.length == 2) {
                        meta_addr_id = temp_str4[1].replace("'", "");
                    }
                }
            }
        }

        // Cases 1, 2, 3 and 6 need a meta_addr_id and do nothing without one. Cases 2 and 3 open
        // their own detail screen only when nid is also set, and fall back to Dzxx_Activity
        // otherwise. Cases 5, 7 and 8 run asynchronous lookups by nid, even an empty one. Any
        // other lx does nothing.
        switch (lx) {
            case 1:
                if (!"".equals(meta_addr_id)) {
                    Intent intent_dz = new Intent(context, Dzxx_Activity.class);
                    intent_dz.putExtra("meta_addr_id", meta_addr_id);
                    startActivity(intent_dz);
                }
                break;
            case 2:
                if (!"".equals(meta_addr_id)) {
                    if (!"".equals(nid)) {
                        Intent intent_fw = new Intent(context, Fwxx_Activity.class);
                        intent_fw.putExtra("meta_addr_id", meta_addr_id);
                        intent_fw.putExtra("nid", nid);
                        startActivity(intent_fw);
                    } else {
                        Intent intent_dz = new Intent(context, Dzxx_Activity.class);
                        intent_dz.putExtra("meta_addr_id", meta_addr_id);
                        startActivity(intent_dz);
                    }
                }
                break;
            case 3:
                if (!"".equals(meta_addr_id)) {
                    if (!"".equals(nid)) {
                        Intent intent_dw = new Intent(context, Dwxx_Activity.class);
                        intent_dw.putExtra("meta_addr_id", meta_addr_id);
                        intent_dw.putExtra("nid", nid);
                        startActivity(intent_dw);
                    } else {
                        Intent intent_dz = new Intent(context, Dzxx_Activity.class);
                        intent_dz.putExtra("meta_addr_id", meta_addr_id);
                        startActivity(intent_dz);
                    }
                }
                break;
            case 5:
                GetRyData(nid);
                break;
            case 6:
                if (!"".equals(meta_addr_id)) {
                    Intent intent_dz = new Intent(context, SynwDzxx_Activity.class);
                    intent_dz.putExtra("meta_addr_id", meta_addr_id);
                    startActivity(intent_dz);
                }
                break;
            case 7:
                GetSyrkZx(nid);
                break;
            case 8:
                GetJwryXx(nid);
                break;
        }
    }

    /**
     * Runs on a new Thread for each call, not on mExecutor. It requests the first page, 15 rows,
     * filtered by nid with an empty dwbm; on success code 105 lets the handler open
     * Jwryxx_Activity with the first record.
     */
    private void GetJwryXx(final String syrkzx_nid) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mQueryBean_jwry != null)
                    mQueryBean_jwry = null;
                mQueryBean_jwry = new QueryPage();
                mQueryBean_jwry.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/syrkjwry_list.jsp");
                mQueryBean_jwry.currPageIndex = 0;//当前页数
                mQueryBean_jwry.pageSize = 15;//pagesize 页面返回条数
                mQueryBean_jwry.addSearchField("dwbm", "", "", "");
                mQueryBean_jwry.addSearchField("nid", "", "", syrkzx_nid);
                if (mQueryBean_jwry.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = 105;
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
     * Same pattern as GetJwryXx, against the syrkzx query. On success code 103 lets the handler
     * open SyrkZxxx_Activity.
     */
    private void GetSyrkZx(final String syrkzx_nid) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mQueryBean_syrkzx != null)
                    mQueryBean_syrkzx = null;
                mQueryBean_syrkzx = new QueryPage();
                mQueryBean_syrkzx.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/syrkzx_searchjk.jsp");
                mQueryBean_syrkzx.currPageIndex = 0;//当前页数
                mQueryBean_syrkzx.pageSize = 15;//pagesize 页面返回条数
                mQueryBean_syrkzx.addSearchField("dwbm", "", "", "");
                mQueryBean_syrkzx.addSearchField("nid", "", "", syrkzx_nid);
                if (mQueryBean_syrkzx.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = 103;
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

    /*
    获取从业人员信息
     */
    public void GetRyData(final String rynid) {
        // Same pattern as the other lookups. On success code 102 lets the handler open
        // Cyryxx_Activity with the first matching record.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mQueryBean_ry != null)
                    mQueryBean_ry = null;
                mQueryBean_ry = new QueryPage();
                mQueryBean_ry.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/cyry_jsonlist_v2.jsp");
                mQueryBean_ry.currPageIndex = 0;//当前页数
                mQueryBean_ry.pageSize = 15;//pagesize 页面返回条数
                mQueryBean_ry.addSearchField("dwbm", "", "", "");
                mQueryBean_ry.addSearchField("nid", "", "", rynid);
                if (mQueryBean_ry.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = 102;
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


}
