/*
 * Drives a record search screen whose mode comes from the "rz_type" intent extra, which sets the
 * title, the keyword hint and, for "1001", a spinner that switches between three sub-types. Four
 * pages built from one layout sit in a ViewPager, each offering a preset start/end time range, and
 * a sliding cursor image marks the active tab. Tab taps and swipes both go through onPageSelected,
 * which refills the page's default times and records the page in tag_page. GetData reads the
 * active page's range and the keyword, runs a paged POST query on a worker thread, and the handler
 * opens Cjjllist_Activity with the rows or shows a no-data notice.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.utils.UserDefinedDialog;
import com.pelratro.ydxgy.view.adapter.MyPagerAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Page state (tag_page, cursor offsets, the three date strings) is shared between the tab
 * handlers, the page listener and GetData, so all of them must agree on the 1-to-4 page numbering.
 */
public class Ryjl_Activity extends BaseActivity {
    // 界面横向滑动板块
    private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
    /**
     * Horizontal margin that centres the cursor bitmap inside one quarter of the screen width; set
     * by InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Written by onPageSelected but not read anywhere else in this class.
     */
    private int currIndex = 0;// 当前页卡编号
    private ImageView cursor;// 动画图
    private int bmpW;// 动画图片宽度
    /**
     * Four pages inflated from the same layout, so their child ids repeat; every lookup must go
     * through the specific page view, never the activity's findViewById.
     */
    private View page_tag1, page_tag2, page_tag3, page_tag4;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.search_gjz)
    EditText search_gjz;
    @ViewInject(R.id.linear_btn)
    LinearLayout linear_btn;
    @ViewInject(R.id.tag_br)
    TextView tag_br;
    @ViewInject(R.id.tag_yz)
    TextView tag_yz;
    @ViewInject(R.id.tag_yy)
    TextView tag_yy;
    @ViewInject(R.id.tag_qb)
    TextView tag_qb;
    @ViewInject(R.id.search_type)
    Spinner search_type;

    private String date;
    private String date_yz;
    private String date_yy;
    /**
     * Active page as 1 to 4, matching ViewPager indexes 0 to 3; GetData uses it to choose which
     * page's time fields to read.
     */
    int tag_page = 1;//页签的编号
    private String s_time = "";
    private String e_time = "";
    Context context;

    /**
     * Absolute x positions of the cursor for pages 2, 3 and 4, plus the quarter-screen width they
     * are built from.
     */
    private int to_zero,to_one,to_two,to_three;
    /**
     * The array order must match the positions handled in onItemSelected: position 0, 1 and 2 map
     * to rz_type "1001", "1023" and "1024".
     */
    String[] list = {"境内人员登记","境内人员流出","境外人员登记"};

    @OnClick({R.id.btn_back,R.id.btn_sreach})
    public void btn_click(View v){
        // The back button closes the screen; the search button starts a query with whatever the
        // active page and keyword field hold at that moment.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sreach:
                GetData();
                break;
        }
    }

    @OnClick({R.id.tag_br,R.id.tag_yz,R.id.tag_yy,R.id.tag_qb})
    public void tag_click(View v){
        // Moving the pager to another page also triggers onPageSelected, which writes the same
        // defaults again, so any dates picked earlier on that page are replaced either way.
        switch (v.getId()){
            case R.id.tag_br:
                mPager.setCurrentItem(0);
                ((TextView) page_tag1.findViewById(R.id.sreach_qssj)).setText(date + " 00:00");
                ((TextView) page_tag1.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                tag_page = 1;
                break;
            case R.id.tag_yz:
                mPager.setCurrentItem(1);
                ((TextView) page_tag2.findViewById(R.id.sreach_qssj)).setText(date_yz + " 00:00");
                ((TextView) page_tag2.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                tag_page = 2;
                break;
            case R.id.tag_yy:
                mPager.setCurrentItem(2);
                ((TextView) page_tag3.findViewById(R.id.sreach_qssj)).setText(date_yy + " 00:00");
                ((TextView) page_tag3.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                tag_page =3;
                break;
            case R.id.tag_qb:
                mPager.setCurrentItem(3);
                ((TextView) page_tag4.findViewById(R.id.sreach_qssj)).setText("");
                ((TextView) page_tag4.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                tag_page =4;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ryjl);
        ViewUtils.inject(this);
        context = this;
        // The extra is passed through StringUtil.noNull before the string comparisons below; a
        // code that matches none of the branches leaves the layout's own title and hint.
        rz_type = StringUtil.noNull(getIntent().getStringExtra("rz_type"));
        // Only this mode shows the sub-type spinner, and the title for this mode is set only by
        // its selection listener, which also overwrites rz_type for later searches.
        if("1001".equals(rz_type)){
            linear_btn.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
            search_type.setAdapter(adapter);
            search_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing the spinner overwrites rz_type, so the next GetData and the
                    // Cjjllist_Activity extra both use the new code.
                    if(position == 0){
                        tv_title.setText("境内人员登记查询");
                        rz_type = "1001";
                    }else if(position == 1){
                        tv_title.setText("境内人员流出查询");
                        rz_type = "1023";
                    }else if(position == 2){
                        tv_title.setText("境外人员登记查询");
                        rz_type = "1024";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            search_gjz.setHint("地址/姓名");
        }else if("1002".equals(rz_type)){
            tv_title.setText("房屋采集查询");
            search_gjz.setHint("地址/房主姓名");
        }else if("1003".equals(rz_type)){
            tv_title.setText("单位采集查询");
            search_gjz.setHint("地址/法人姓名");
        }else if("1010".equals(rz_type)){
            tv_title.setText("从业人员操作查询");
            search_gjz.setHint("地址/姓名");
        }else if("1022".equals(rz_type)){
            tv_title.setText("地址申报查询");
            search_gjz.setHint("地址");
        }
        // Builds three yyyy-MM-dd strings: today, 7 days back, and 30 days back (7 plus 23).
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        date = sDateFormat.format(calendar.getTime());
        // Calendar is lenient by default, so a day below 1 rolls into the previous month; day 3
        // minus 7 gives day -4, which resolves to a date four days before the start of the current
        // month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
        date_yz = sDateFormat.format(calendar.getTime());
        // Subtracts from the already shifted calendar, so this lands 30 days before today, not 23.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 23);
        date_yy = sDateFormat.format(calendar.getTime());
        // Must run after the dates are computed because it writes date into the first page's
        // fields.
        InitViewPager();
    }
    /**
     * Builds the four pages, attaches the adapter and listener, then wires the date pickers and
     * the cursor; the pickers need the inflated pages, so the order matters.
     */
    private void InitViewPager(){
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated with no parent; the ViewPager adapter attaches and detaches them as pages are
        // shown.
        page_tag1 = mInflater.inflate(R.layout.activity_jlrq_item,null);
        page_tag2 = mInflater.inflate(R.layout.activity_jlrq_item,null);
        page_tag3 = mInflater.inflate(R.layout.activity_jlrq_item,null);
        page_tag4 = mInflater.inflate(R.layout.activity_jlrq_item,null);
        listViews.add(page_tag1);
        listViews.add(page_tag2);
        listViews.add(page_tag3);
        listViews.add(page_tag4);
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // onPageSelected is not fired for the initial item, so the first tab's colour, times and
        // tag_page are set here to mirror its case 0.
        tag_br.setTextColor(this.getResources().getColor(R.color.tag_blue));
        ((TextView) page_tag1.findViewById(R.id.sreach_qssj)).setText(date + " 00:00");
        ((TextView) page_tag1.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
        tag_page = 1;
        InitDateDialog();
        InitImageView();
    }
    /**
     * 自定义日期选择框
     */
    public void InitDateDialog(){
        ((TextView)page_tag1.findViewById(R.id.sreach_qssj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each page has the same four listeners: the start field and its icon row open a
                // UserDefinedDialog bound to that page's start TextView, and the end field and its
                // icon row open one bound to the end TextView.
                new UserDefinedDialog(context,(TextView)page_tag1.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((LinearLayout)page_tag1.findViewById(R.id.qssj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag1.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((TextView)page_tag1.findViewById(R.id.sreach_jzsj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag1.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((LinearLayout)page_tag1.findViewById(R.id.jzsj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag1.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((TextView)page_tag2.findViewById(R.id.sreach_qssj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag2.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((LinearLayout)page_tag2.findViewById(R.id.qssj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag2.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((TextView)page_tag2.findViewById(R.id.sreach_jzsj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag2.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((LinearLayout)page_tag2.findViewById(R.id.jzsj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag2.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((TextView)page_tag3.findViewById(R.id.sreach_qssj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag3.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((LinearLayout)page_tag3.findViewById(R.id.qssj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag3.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((TextView)page_tag3.findViewById(R.id.sreach_jzsj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag3.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((LinearLayout)page_tag3.findViewById(R.id.jzsj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag3.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((TextView)page_tag4.findViewById(R.id.sreach_qssj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag4.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((LinearLayout)page_tag4.findViewById(R.id.qssj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag4.findViewById(R.id.sreach_qssj),false).show();
            }
        });
        ((TextView)page_tag4.findViewById(R.id.sreach_jzsj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag4.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
        ((LinearLayout)page_tag4.findViewById(R.id.jzsj_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserDefinedDialog(context,(TextView)page_tag4.findViewById(R.id.sreach_jzsj),false).show();
            }
        });
    }
    /**
     * 页卡切换监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // A fresh Matrix each time makes postTranslate an absolute position, not a step from
            // the previous cursor position.
            Matrix matrix = new Matrix();
            // Each case highlights one tab in blue, greys the other three, resets that page's
            // default range, sets tag_page to index plus one and moves the cursor.
            switch (arg0) {
                case 0:
                    tag_br.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_blue));
                    tag_yz.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yy.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_qb.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    ((TextView) page_tag1.findViewById(R.id.sreach_qssj)).setText(date + " 00:00");
                    ((TextView) page_tag1.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                    tag_page = 1;
                    // Page 1 uses the plain margin, the same start position set in InitImageView.
                    matrix.postTranslate(offset, 0);
                    cursor.setImageMatrix(matrix);// 设置游标位置
                    break;
                case 1:
                    tag_br.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yz.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_blue));
                    tag_yy.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_qb.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    ((TextView) page_tag2.findViewById(R.id.sreach_qssj)).setText(date_yz + " 00:00");
                    ((TextView) page_tag2.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                    tag_page = 2;
                    // to_one is one quarter-screen plus the centring margin, so the cursor sits
                    // centred under the second tab.
                    matrix.postTranslate(to_one, 0);
                    cursor.setImageMatrix(matrix);// 设置游标位置
                    break;
                case 2:
                    tag_br.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yz.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yy.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_blue));
                    tag_qb.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    ((TextView) page_tag3.findViewById(R.id.sreach_qssj)).setText(date_yy + " 00:00");
                    ((TextView) page_tag3.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                    tag_page = 3;
                    matrix.postTranslate(to_two, 0);
                    cursor.setImageMatrix(matrix);// 设置游标位置
                    break;
                case 3:
                    tag_br.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yz.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_yy.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_gray));
                    tag_qb.setTextColor(Ryjl_Activity.this.getResources().getColor(R.color.tag_blue));
                    ((TextView) page_tag4.findViewById(R.id.sreach_qssj)).setText("");
                    ((TextView) page_tag4.findViewById(R.id.sreach_jzsj)).setText(date + " 23:59");
                    tag_page = 4;
                    matrix.postTranslate(to_three, 0);
                    cursor.setImageMatrix(matrix);// 设置游标位置
                    break;
            }
            currIndex = arg0;
        }
    }
    /**
     * With a 1080-pixel screen and a 100-pixel bitmap, to_zero is 270, offset is 85, and the
     * cursor sits at 85, 355, 625 or 895 for pages 1 to 4.
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width; it is not kept.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.blueline)
                .getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        to_zero = screenW / 4;// 每个页面的宽度
        // Integer division; if the bitmap is wider than a quarter of the screen, the margin
        // becomes negative and the cursor starts left of the tab.
        offset = (to_zero - bmpW) / 2;// 计算偏移量
        to_one = to_zero + offset;
        to_two = to_zero*2 + offset;
        to_three = to_zero*3 + offset;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }
    /**
     * Last time filter sent, kept so the handler can pass the same value on to the list screen.
     */
    String search_time = "";
    /**
     * Current record type; set in onCreate or by the spinner, and read by the worker thread and
     * the handler.
     */
    String rz_type = "";
    /**
     * Reads the active page's range into s_time and e_time, builds search_time, then queries on a
     * worker thread and reports back through handler with RESULT_TRUE or RESULT_ERROR.
     */
    public void GetData(){
        // A tag_page outside 1 to 4 would leave s_time and e_time as they were after the previous
        // search.
        switch (tag_page){
            case 1:
                s_time = ((TextView) page_tag1.findViewById(R.id.sreach_qssj)).getText().toString();
                e_time = ((TextView) page_tag1.findViewById(R.id.sreach_jzsj)).getText().toString();
                break;
            case 2:
                s_time = ((TextView) page_tag2.findViewById(R.id.sreach_qssj)).getText().toString();
                e_time = ((TextView) page_tag2.findViewById(R.id.sreach_jzsj)).getText().toString();
                break;
            case 3:
                s_time = ((TextView) page_tag3.findViewById(R.id.sreach_qssj)).getText().toString();
                e_time = ((TextView) page_tag3.findViewById(R.id.sreach_jzsj)).getText().toString();
                break;
            case 4:
                s_time = ((TextView) page_tag4.findViewById(R.id.sreach_qssj)).getText().toString();
                e_time = ((TextView) page_tag4.findViewById(R.id.sreach_jzsj)).getText().toString();
                break;
        }
        // Only the start is checked: an empty start drops the filter entirely even when an end is
        // set, otherwise the value looks like "yyyy-MM-dd 00:00~yyyy-MM-dd 23:59".
        if("".equals(s_time))
            search_time = "";
        else
            search_time = s_time + "~" + e_time;
        System.out.println("search_time:"+search_time);
        // The progress overlay shown here is dismissed in handleMessage for both outcomes, so each
        // path on the worker thread must send exactly one message.
        SVProgressHUD.showWithStatus(context, "获取数据中...");
        Thread searchTd = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new QueryPage on each search replaces the previous one, and the handler reads
                // its dataList after the message arrives.
                mQueryBean = new QueryPage();
                mQueryBean.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/gzrz_list.jsp");
                // The query always starts at the first page, 15 rows per page.
                mQueryBean.currPageIndex = 0;
                mQueryBean.pageSize = 15;// 每页显示15条数据
                // The keyword is read from the EditText at the moment the thread runs; appending
                // "" turns the Editable into a String.
                mQueryBean.addSearchField("scontent", "", "", search_gjz.getText() + "");
                // Four fields are sent: keyword, the logged-in user id from Constant, the time
                // filter (empty means none) and the record type.
                mQueryBean.addSearchField("npolice_id", "", "", Constant.npolice_id);
                mQueryBean.addSearchField("when_logged", "", "", search_time);
                mQueryBean.addSearchField("rz_type", "", "", rz_type);
                // getDataByPost blocks on this worker thread; its boolean result alone chooses
                // which message the handler receives.
                if (mQueryBean.getDataByPost()) {
                    Message msg = new Message();
                    msg.what = RESULT_TRUE;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = RESULT_ERROR;
                    // The error text comes from Constant, and the handler shows it in a long
                    // toast.
                    msg.obj = Constant.ERROR_SHOWINFO;
                    handler.sendMessage(msg);
                }
            }
        });
        searchTd.start();
    }

    /**
     * Written on the worker thread before the message is sent and read on the main thread in
     * handleMessage, so the handler must not use it before RESULT_TRUE arrives.
     */
    QueryPage mQueryBean;
    /**
     * 处理结果的handler
     */
    static final int RESULT_ERROR = 100;
    /**
     * The two message codes exchanged between GetData's worker thread and the handler below.
     */
    static final int RESULT_TRUE = 101;
    /**
     * Created on the main thread with no looper argument, so handleMessage runs on the UI thread,
     * where toasts, the overlay and startActivity can be called.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismissed first so the overlay goes away whatever the outcome.
            SVProgressHUD.dismiss(context);
            switch (msg.what) {
                case RESULT_ERROR:
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                case RESULT_TRUE:
                    // dataList is dereferenced without a null check, so a successful getDataByPost
                    // is expected to leave a list, possibly empty, in place.
                    List<Map<String, Object>> data = mQueryBean.dataList;
                    if(data.size() > 0){
                        Intent intent = new Intent(context, Cjjllist_Activity.class);
                        // The rows are sent as a Serializable extra together with rz_type and
                        // search_time, so the list screen sees the same type and time filter that
                        // produced them.
                        intent.putExtra("data", (Serializable) data);
                        intent.putExtra("rz_type",rz_type);
                        intent.putExtra("search_time",search_time);
                        startActivity(intent);
                    }else{
                        // An empty result keeps the user on this screen with an info overlay and
                        // no mask, so they can change the filters and search again.
                        SVProgressHUD.showInfoWithStatus(context, "查询无数据！", SVProgressHUD.SVProgressHUDMaskType.None);
                    }
                    break;
            }
        }
    };


}
