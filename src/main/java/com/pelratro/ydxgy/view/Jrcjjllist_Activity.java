/*
 * Shows today's work-log entries for the logged-in officer in a pull-to-refresh list, and opens
 * the matching detail screen when an entry is tapped. onCreate builds a today-to-tomorrow date
 * range, binds each row through the adapter, and starts the first page load. Every network fetch
 * runs on a new worker thread, which stores or sends its QueryPage and posts a message code to the
 * shared handler. The handler runs on the main thread: it hides the progress indicator, then
 * appends rows, shows an error toast or opens a detail activity. Some entry types open a screen
 * directly from ids parsed out of the row, while others first fetch a record by nid.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Jrcjjllist_Activity extends BaseActivity {


    /**
     * Codes for the handler's messages; 102, 103 and 105 are literal codes used for the three
     * lookups by nid.
     */
    static final int RESULT_ERROR = 100;
    static final int RESULT_TRUE = 101;
    Context context;
    List<Map<String, Object>> listData;
    QuickAdapter<Map<String, Object>> mAdapter;
    @ViewInject(R.id.cjjl_list)
    ListView cjjl_list;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.main_pull_refresh_view)
    PullToRefreshView pullToRefreshView;
    private int pagenow = 0;
    /**
     * The three lookup results below are written by worker threads and read by the handler once it
     * gets the matching message code.
     */
    QueryPage mQueryBean_ry;
    QueryPage mQueryBean_syrkzx;
    QueryPage mQueryBean_jwry;
    /**
     * Date range sent as the when_logged filter on every list request, in the form start~end;
     * onCreate sets it.
     */
    String search_time = "";

    @OnClick({R.id.btn_back,
            R.id.btn_time})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jrcjjllist);
        ViewUtils.inject(this);
        context = this;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The end date is one day after the start, so the range covers the current day. Calendar
        // is lenient by default, so on day 31 the value 32 rolls over to the first of the next
        // month.
        String s_date = sDateFormat.format(calendar.getTime());    //当前日期
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        String e_date = sDateFormat.format(calendar.getTime());
        search_time = s_date + "~" + e_date;
        // Each row map must hold dodate, rz_type, scontent and sbstate; the title decides both the
        // icon and the lx code later passed to Goto_Xcjm.
        cjjl_list.setAdapter(mAdapter = new QuickAdapter<Map<String, Object>>(context,
                R.layout.home_jtjllist_item, listData) {
            @SuppressWarnings("deprecation")
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   Map<String, Object> item) {
                // Keeps hours and minutes from the time part of dodate: "<day> 08:30:15" splits on
                // the space and then on ':', giving "08:30". A dodate with no space throws an
                // index exception here.
                String[] cut_date = (item.get("dodate").toString()).split(" ");
                String[] temp_date = cut_date[1].split(":");
                String time = temp_date[0] + ":" + temp_date[1];
                String title = item.get("rz_type").toString();
                helper.setText(R.id.tv_detail, item.get("scontent") + "");
                helper.setText(R.id.tv_title, title);
                helper.setText(R.id.tv_time, time);
                // sbstate holds the text that Goto_Xcjm parses for nid and meta_addr_id; a missing
                // key becomes the string "null" through the concatenation.
                String str = item.get("sbstate") + "";
                // lx codes used are 1, 2, 3, 5, 6, 7, 8 and 9. Any title not listed falls back to
                // a generic icon with code 1, so it is handled like a population entry.
                int lx = 0;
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
                // The click listener is created inside convert, so it needs a final copy of the
                // code for this row.
                final int i = lx;
                helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Goto_Xcjm(i, str);
                    }
                });
            }

        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull starts over: the rows are cleared and page 0 is loaded again. The
                // refresh indicator completes at once, while the rows arrive later through the
                // handler.
                mAdapter.clear();
                pagenow = 0;
                GetData(pagenow);
                view.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull moves to the next page; the handler appends its rows after the
                // ones already shown.
                pagenow++;
                GetData(pagenow);
                view.onFooterRefreshComplete();
            }
        });
        GetData(pagenow);
    }

    /**
     * Posts a request for one page of 15 log entries, filtered by officer id and search_time, and
     * sends the filled QueryPage as msg.obj. The QueryPage is local to each call, so overlapping
     * refreshes do not share state.
     */
    public void GetData(int pagenow) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final QueryPage mQueryBean = new QueryPage();
                mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/gzrz_list.jsp");
                mQueryBean.currPageIndex = pagenow;
                mQueryBean.pageSize = 15;
                mQueryBean.addSearchField("npolice_id", "", "", Constant.npolice_id);
                mQueryBean.addSearchField("when_logged", "", "", search_time);
                mQueryBean.addSearchField("rz_type", "", "", "");
                // getDataByPost blocks on the worker thread; its boolean chooses between the
                // success code and RESULT_ERROR with the shared error text.
                if (mQueryBean.getDataByPost()) {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = RESULT_TRUE;
                    msg.obj = mQueryBean;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }

        });
        t.start();
    }

    /**
     * Looks up one employee record by nid and reports code 102. The message carries no object, so
     * the handler reads mQueryBean_ry, which this thread has just replaced.
     */
    public void GetRyData(String rynid) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mQueryBean_ry != null) {
                    mQueryBean_ry = null;
                }
                mQueryBean_ry = new QueryPage();
                mQueryBean_ry.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/cyry_jsonlist_v2.jsp");
                mQueryBean_ry.currPageIndex = 0;
                mQueryBean_ry.pageSize = 15;
                mQueryBean_ry.addSearchField("dwbm", "", "", "");
                mQueryBean_ry.addSearchField("nid", "", "", rynid);
                if (mQueryBean_ry.getDataByPost()) {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = 102;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }

        });
        t.start();
    }

    /**
     * Runs on the thread that created the activity, so adapter updates and startActivity happen on
     * the UI thread. Every message hides the progress indicator first, including error messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case RESULT_TRUE:
                    List<Map<String, Object>> list = ((QueryPage) msg.obj).dataList;
                    // An empty page adds nothing, so a footer pull past the last page leaves the
                    // list as it is; pagenow still keeps its higher value.
                    if (list.size() > 0) {
                        mAdapter.addAll(list);
                    }
                    break;
                case RESULT_ERROR:
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                // Each lookup case passes only the first row of its result to the detail screen.
                // The cast works only if that row map's class implements Serializable. An empty
                // result opens nothing.
                case 102:
                    List<Map<String, Object>> list_ry = mQueryBean_ry.dataList;
                    if (list_ry.size() > 0) {
                        Intent intent_dw = new Intent(context,
                                Cyryxx_Activity.class);
                        intent_dw.putExtra("data", (Serializable) list_ry.get(0));
                        startActivity(intent_dw);
                    }
                    break;
                case 103:
                    List<Map<String, Object>> list_zxry = mQueryBean_syrkzx.dataList;
                    if (list_zxry.size() > 0) {
                        Intent intent_zxry = new Intent(context,
                                SyrkZxxx_Activity.class);
                        intent_zxry.putExtra("data", (Serializable) list_zxry.get(0));
                        startActivity(intent_zxry);
                    }
                    break;
                case 105:
                    List<Map<String, Object>> list_jwry = mQueryBean_jwry.dataList;
                    if (list_jwry.size() > 0) {
                        Intent intent = new Intent(context,
                                Jwryxx_Activity.class);
                        intent.putExtra("data", (Serializable) list_jwry.get(0));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Parses sbstate, then routes on lx. For "nid='12', meta_addr_id='34'", the split on "nid='"
     * leaves "12', meta_addr_id='34'"; the split on "'," gives nid "12"; the split on meta_addr_id
     * leaves "='34'"; the split on "=" gives ["", "'34'"], and removing quotes gives "34".
     */
    public void Goto_Xcjm(int lx, String str) {
        String meta_addr_id = "";
        String[] temp_str1 = str.split("nid='");
        String nid = "";
        if (temp_str1.length > 1) {
            // nid is set only when "'," follows its value, so a nid at the very end of the text
            // stays empty and meta_addr_id is not parsed.
            String[] temp_str2 = temp_str1[1].split("',");
            if (temp_str2.length > 1) {
                nid = temp_str2[0];
                String[] temp_str3 = temp_str2[1].split("meta_addr_id");
                if (temp_str3.length > 1) {
                    // With no '=' the whole remainder is used, and with exactly one '=' the part
                    // after it; two or more '=' leave meta_addr_id empty.
                    String[] temp_str4 = temp_str3[1].split("=");
                    if (temp_str4.length == 1) {
                        meta_addr_id = temp_str4[0].replace("'", "");
                    } else if (temp_str4.length == 2) {
                        meta_addr_id = temp_str4[1].replace("'", "");
                    }
                }
            }
        }
        // Codes 1 and 6 need only meta_addr_id. Codes 2 and 3 open the house or unit screen when
        // nid is also known, and the address screen otherwise. Codes 5, 7 and 8 start a lookup by
        // nid that opens its screen later. Code 9 matches no case, so nothing opens.
        switch (lx) {
            case 1:
                if (!"".equals(meta_addr_id)) {
                    Intent intent_dz = new Intent(context,
                            Dzxx_Activity.class);
                    intent_dz.putExtra("meta_addr_id", meta_addr_id);
                    startActivity(intent_dz);
                }
                break;
            case 2:
                if (!"".equals(meta_addr_id)) {
                    if (!"".equals(nid)) {
                        Intent intent_fw = new Intent(context,
                                Fwxx_Activity.class);
                        intent_fw.putExtra("meta_addr_id", meta_addr_id);
                        intent_fw.putExtra("nid", nid);
                        startActivity(intent_fw);
                    } else {
                        Intent intent_dz = new Intent(context,
                                Dzxx_Activity.class);
                        intent_dz.putExtra("meta_addr_id", meta_addr_id);
                        startActivity(intent_dz);
                    }
                }
                break;
            case 3:
                if (!"".equals(meta_addr_id)) {
                    if (!"".equals(nid)) {
                        Intent intent_dw = new Intent(context,
                                Dwxx_Activity.class);
                        intent_dw.putExtra("meta_addr_id", meta_addr_id);
                        intent_dw.putExtra("nid", nid);
                        startActivity(intent_dw);
                    } else {
                        Intent intent_dz = new Intent(context,
                                Dzxx_Activity.class);
                        intent_dz.putExtra("meta_addr_id", meta_addr_id);
                        startActivity(intent_dz);
                    }
                }
                break;
            // These lookups are sent even when nid is empty.
            case 5:
                GetRyData(nid);
                break;
            case 6:
                if (!"".equals(meta_addr_id)) {
                    Intent intent_dz = new Intent(context,
                            SynwDzxx_Activity.class);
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
     * Same pattern as GetRyData, but it reports code 105 with its result in mQueryBean_jwry.
     */
    private void GetJwryXx(final String syrkzx_nid) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mQueryBean_jwry != null) {
                    mQueryBean_jwry = null;
                }
                mQueryBean_jwry = new QueryPage();
                mQueryBean_jwry.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrkjwry_list.jsp");
                mQueryBean_jwry.currPageIndex = 0;
                mQueryBean_jwry.pageSize = 15;
                mQueryBean_jwry.addSearchField("dwbm", "", "", "");
                mQueryBean_jwry.addSearchField("nid", "", "", syrkzx_nid);
                if (mQueryBean_jwry.getDataByPost()) {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = 105;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }

        });
        t.start();
    }

    /**
     * Same pattern as GetRyData, but it reports code 103 with its result in mQueryBean_syrkzx.
     */
    private void GetSyrkZx(final String syrkzx_nid) {
        SVProgressHUD.showWithStatus(context, "获取数据中...");


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mQueryBean_syrkzx != null) {
                    mQueryBean_syrkzx = null;
                }
                mQueryBean_syrkzx = new QueryPage();
                mQueryBean_syrkzx.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrkzx_searchjk.jsp");
                mQueryBean_syrkzx.currPageIndex = 0;
                mQueryBean_syrkzx.pageSize = 15;
                mQueryBean_syrkzx.addSearchField("dwbm", "", "", "");
                mQueryBean_syrkzx.addSearchField("nid", "", "", syrkzx_nid);
                if (mQueryBean_syrkzx.getDataByPost()) {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = 103;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message(); //接下来创建携带信息的Message
                    msg.what = RESULT_ERROR;
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }

        });
        t.start();
    }
}
