/*
 * Shows an AMap map centred on the device position and lists nearby houses and units, fetched from
 * two HTTP list services, both as map markers and as two swipeable list pages. onCreate injects
 * views and configures the map. onResume reads the intent extras, then either places a draggable
 * pick marker or, on first load, builds the pages through initView. The fwTd and dwTd threads post
 * their QueryPage results to the handler, which replaces markers and adapter rows on the main
 * thread. Each marker carries its row Map, so rows, markers and info windows are matched by object
 * identity.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cache.ImageLoader;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.offlinemap.OfflineMapActivity;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.view.adapter.MyPagerAdapter;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map screen with two modes. A non-empty "isLable" extra enables pick mode, which returns the
 * chosen coordinates through setResult. Otherwise it runs a browse mode with the house and unit
 * list panel. It is also the map's location source and supplies the info-window contents.
 */
@SuppressLint("NewApi")
public class Map_Activity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMapLocationListener, LocationSource, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapClickListener {
    /**
     * Values of Message.what for the handler. RESULT_fw and RESULT_dw carry a finished QueryPage
     * in obj, and the error codes carry a String to show in a toast.
     */
    private final static int RESULT_dz = 1111;
    private final static int RESULT_fw = 2222;
    private final static int RESULT_dw = 3333;
    private final static int RESULT_Bitmap = 4444;
    private static final int RESULT_error = 1;
    private static final int RESULT_error_fw = 2;
    private static final int RESULT_error_dw = 3;
    /**
     * Its lifecycle calls are forwarded from onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy; the map does not render correctly without them.
     */
    @ViewInject(R.id.map)
    MapView mapView;
    @ViewInject(R.id.tag_fw)
    TextView tag_fw;
    @ViewInject(R.id.tag_dw)
    TextView tag_dw;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.right_img)
    ImageView right_img;
    /**
     * Panel holding the house and unit pager. Its visibility is used as state: initXdd fetches
     * only when it is GONE, activate picks the camera centre from it, and the back key hides it
     * before finishing.
     */
    @ViewInject(R.id.viewpage_l)
    LinearLayout viewpage_l;
    @ViewInject(R.id.xxd_bt)
    LinearLayout xxd_bt;
    @ViewInject(R.id.xxd_ll)
    RelativeLayout xxd_ll;

    /**
     * True on a new instance, so the first onResume calls initView and then clears it. Later
     * resumes skip the rebuild, and onDestroy sets it back to true.
     */
    boolean isReload = true;
    String all_full_addr;
    private AMap aMap;
    Context context;
    QueryPage queryPage_dz;
    QueryPage queryPage_fw;
    QueryPage queryPage_dw;
    /**
     * Used only by setupMap, when Constant.lat is not yet positive.
     */
    private double lat_default = 26.098603;   //默认定位值
    private double lng_default = 119.2923382;
    private ViewPager mPager;//页卡内容
    private List<View> listViews; // Tab页面列表
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    /**
     * Set by InitImageView: to_zero is half the screen width, and to_one is the cursor's x
     * translation under the second tab.
     */
    private int to_zero;
    private int to_one;
    private int to_two;
    private ImageView cursor;// 动画图片
    /**
     * Passed as the adapters' initial data; the rows shown afterwards come from the handler's
     * clear/addAll.
     */
    List<Map<String, Object>> fwListData;
    List<Map<String, Object>> dwListData;
    private View page_dw, page_fw;
    private QuickAdapter<Map<String, Object>> fwAdapter;
    private QuickAdapter<Map<String, Object>> dwAdapter;
    private ListView lv_dzList;
    private ListView lv_fwList;
    private ListView lv_dwList;
    /**
     * Markers currently on the map for each kind. Each house and unit marker holds its row Map
     * through setObject, and the lists are also used to tell marker kinds apart in the click and
     * info-window callbacks.
     */
    private List<Marker> dzMarkers = new ArrayList<>();
    private List<Marker> fwMarkers = new ArrayList<>();
    private List<Marker> dwMarkers = new ArrayList<>();
    LinearLayout loading_ll_fw, loading_ll_dw;
    LinearLayout l_text_fw, l_text_dw;
    /**
     * Centre of the last fetch; initXdd compares the current shared position against a small
     * window around it.
     */
    private double last_lat = 0.000000;
    private double last_lng = 0.000000;
    /**
     * Coordinates sent by fwTd and dwTd. Both threads read these fields when they run, so they
     * must be set before a thread is started.
     */
    double latitude = 0.000000;
    double longitude = 0.000000;
    /**
     * Draggable marker used in pick mode; clicking it or its info window returns its position and
     * finishes.
     */
    Marker marker_lable;

    // 通过Handler更新查询返回来的消息
    Handler handler = new Handler() {
        // Runs on the main thread, because the Handler is created with the activity and binds to
        // that thread's looper. This is what allows the marker and adapter updates below.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_fw:// 查询房屋信息成功
                    try {
                        // The spinner is hidden whether or not the list has rows.
                        if (loading_ll_fw.getVisibility() == View.VISIBLE) {
                            loading_ll_fw.setVisibility(View.GONE);
                        }
                        queryPage_fw = (QueryPage) msg.obj;
                        List<Map<String, Object>> list_fw = queryPage_fw.dataList;
                        if (null != list_fw) {
                            // An empty list shows the placeholder, but the old markers are still
                            // removed and the adapter is emptied below.
                            if (list_fw.size() <= 0) {
                                l_text_fw.setVisibility(View.VISIBLE);
                            }
                            // Old markers are removed before new ones are added, so a refetch does
                            // not stack duplicates on the map.
                            for (int i = 0; i < fwMarkers.size(); i++) {
                                fwMarkers.get(i).remove();
                            }
                            fwMarkers.clear();
                            for (int j = 0; j < list_fw.size(); j++) {
                                Map<String, Object> map = list_fw.get(j);
                                // mapx_gd is used as latitude and mapy_gd as longitude, matching
                                // the mapx/mapy fields that fwTd sends.
                                String lat = "" + map.get("mapx_gd");
                                String lng = "" + map.get("mapy_gd");
                                if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {//经纬度不为空在地图上显示
                                    LatLng markerPos = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                    MarkerOptions markOP = new MarkerOptions()
                                            .position(markerPos)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.map_house))
                                            .title("" + map.get("all_full_addr"))
                                            .visible(true);
                                    Marker over = aMap.addMarker(markOP);
                                    // Links the marker to this exact Map instance; onItemClick
                                    // later finds the marker with ==, and getInfoContents and
                                    // onInfoWindowClick read fields from it.
                                    over.setObject(map);
                                    fwMarkers.add(over);
                                }
                                // Every row starts unhighlighted; convert colours the title from
                                // this flag, and setUpdateTextColor flips it on a row click.
                                map.put("isTextColor", "false");
                            }
                            // Replaces rather than appends the rows, so the list matches the
                            // markers just placed.
                            fwAdapter.clear();
                            fwAdapter.addAll(list_fw);
                        } else {
                            System.out.println("没有房屋数据！");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                // Same steps as the house case, but with the unit icon and sunit_name as the
                // marker title.
                case RESULT_dw:// 查询单位信息成功
                    try {
                        if (loading_ll_dw.getVisibility() == View.VISIBLE) {
                            loading_ll_dw.setVisibility(View.GONE);
                        }
                        queryPage_dw = (QueryPage) msg.obj;
                        List<Map<String, Object>> list_dw = queryPage_dw.dataList;
                        if (null != list_dw) {
                            if (list_dw.size() <= 0) {
                                l_text_dw.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < dwMarkers.size(); i++) {
                                dwMarkers.get(i).remove();
                            }
                            dwMarkers.clear();
                            for (int j = 0; j < list_dw.size(); j++) {
                                Map<String, Object> map = list_dw.get(j);
                                String lat = "" + map.get("mapx_gd");
                                String lng = "" + map.get("mapy_gd");
                                if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {//经纬度不为空在地图上显示
                                    LatLng markerPos = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                    MarkerOptions markOP = new MarkerOptions()
                                            .position(markerPos)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.map_department))
                                            .title("" + map.get("sunit_name"))
                                            .visible(true);
                                    Marker over = aMap.addMarker(markOP);
                                    over.setObject(map);
                                    dwMarkers.add(over);
                                }
                                map.put("isTextColor", "false");
                            }
                            dwAdapter.clear();
                            dwAdapter.addAll(list_dw);
                        } else {
                            System.out.println("没有单位数据！");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case RESULT_error:
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                // The placeholder is shown only if the spinner was still visible, that is, while
                // this fetch was pending.
                case RESULT_error_fw:
                    if (loading_ll_fw.getVisibility() == View.VISIBLE) {
                        loading_ll_fw.setVisibility(View.GONE);
                        l_text_fw.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                case RESULT_error_dw:
                    if (loading_ll_dw.getVisibility() == View.VISIBLE) {
                        loading_ll_dw.setVisibility(View.GONE);
                        l_text_dw.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showLong(context, msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * setContentView must come before ViewUtils.inject, which looks up the annotated fields in
     * that layout. mapView.onCreate must run before getMap. setupMap runs only when a map instance
     * is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_main);
        setSwipeBackEnable(false);
        context = this;
        ViewUtils.inject(this);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            if (aMap != null) {
                setupMap();
            }
        }
    }

    /**
     * xUtils binds the listed view ids to this method, but only btn_back and the two tab labels
     * act. A tab opens the panel, which may trigger a fetch, and then shows page 0 (houses) or
     * page 1 (units).
     */
    @OnClick({R.id.btn_back, R.id.tag_fw, R.id.tag_dw,R.id.vPager,R.id.lv_xxdlist,R.id.xxdList})
    public void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tag_fw:
                initXdd();
                mPager.setCurrentItem(0);
                break;
            case R.id.tag_dw:
                initXdd();
                mPager.setCurrentItem(1);
                break;
            default:
                break;

        }
    }

    /**
     * Opens the list panel. A new fetch starts only when the panel was hidden, the shared position
     * is positive, and it lies outside a square of ±0.00026994924954108627 degrees around
     * last_lat/last_lng. For example, last_lat 26.0986 and a current 26.0990 differ by 0.0004,
     * which is more than the bound, so everything is cleared and refetched. Inside the window, or
     * when the panel is already open, the old rows stay.
     */
    public void initXdd(){
        if(viewpage_l.getVisibility()==View.GONE) {
            viewpage_l.setVisibility(View.VISIBLE);
            double latMax = last_lat+0.00026994924954108627;
            double latMin = last_lat-0.00026994924954108627;
            double lngMax = last_lng+0.00026994924954108627;
            double lngMin = last_lng-0.00026994924954108627;
            //距离上次请求距离超出范围则重新请求
            if (Constant.lat > 0 && Constant.lng > 0 && (Constant.lat > latMax || Constant.lat < latMin || Constant.lng > lngMax || Constant.lng < lngMin)) {
                // Markers of all three kinds are removed together, so the map matches the lists
                // that are about to be reloaded.
                for (int i = 0; i < dzMarkers.size(); i++) {
                    dzMarkers.get(i).remove();
                }
                dzMarkers.clear();
                for (int i = 0; i < fwMarkers.size(); i++) {
                    fwMarkers.get(i).remove();
                }
                fwMarkers.clear();
                for (int i = 0; i < dwMarkers.size(); i++) {
                    dwMarkers.get(i).remove();
                }
                dwMarkers.clear();
                // Moves the window centre and the query coordinates to the current position before
                // the threads start, since the threads read latitude and longitude when they run.
                this.last_lat = Constant.lat;
                this.last_lng = Constant.lng;
                this.latitude = Constant.lat;
                this.longitude = Constant.lng;
                //数据加载中的效果
                loading_ll_fw.setVisibility(View.VISIBLE);
                loading_ll_dw.setVisibility(View.VISIBLE);
                l_text_fw.setVisibility(View.GONE);
                l_text_dw.setVisibility(View.GONE);

                // The two fetches run in parallel and each posts its own message, so the house and
                // unit results may arrive in either order.
                new Thread(new fwTd()).start();
                new Thread(new dwTd()).start();
            }
        }
    }


    /**
     * Builds the browse panel: the two pages, the tab cursor, the per-page views and both
     * adapters, and then starts the first fetch. The threads start before fw_OnClick and
     * dw_OnClick create the adapters. Their results are handled on the main thread only after this
     * method returns, by which time both adapters exist.
     */
    public void initView() {
        xxd_bt.setOnClickListener(new View.OnClickListener() {//小区代按钮
            @Override
            public void onClick(View v) {
                initXdd();
            }
        });
        mPager = (ViewPager) findViewById(R.id.vPager);

        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Both pages inflate the same layout. The later findViewById calls are made on each page
        // separately, so equal ids resolve to different views.
        page_fw = mInflater.inflate(R.layout.map_xxd_list, null);
        listViews.add(page_fw);
        page_dw = mInflater.inflate(R.layout.map_xxd_list, null);
        listViews.add(page_dw);

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tag_fw.setTextColor(getResources().getColor(R.color.tag_blue));
        InitImageView();

        lv_fwList = (ListView) page_fw.findViewById(R.id.lv_xxdlist);
        loading_ll_fw = (LinearLayout) page_fw.findViewById(R.id.loading_ll);
        l_text_fw = (LinearLayout) page_fw.findViewById(R.id.l_text);

        lv_dwList = (ListView) page_dw.findViewById(R.id.lv_xxdlist);
        loading_ll_dw = (LinearLayout) page_dw.findViewById(R.id.loading_ll);
        l_text_dw = (LinearLayout) page_dw.findViewById(R.id.l_text);

        // The first fetch becomes the window centre that initXdd measures against.
        last_lat = Constant.lat;
        last_lng = Constant.lng;
        // latitude and longitude are set by onResume from the extras or the shared position. If
        // either is still zero, no fetch starts and both pages show the placeholder.
        if (latitude != 0.000000 && longitude != 0.000000) {//当有经纬度时请求小区房屋
            l_text_fw.setVisibility(View.GONE);
            l_text_dw.setVisibility(View.GONE);
            new Thread(new fwTd()).start();
            new Thread(new dwTd()).start();
        } else {
            loading_ll_fw.setVisibility(View.GONE);
            loading_ll_dw.setVisibility(View.GONE);
            l_text_fw.setVisibility(View.VISIBLE);
            l_text_dw.setVisibility(View.VISIBLE);

        }
        dw_OnClick();
        fw_OnClick();

    }

    /**
     * Creates the house adapter and the row click handling. In each row, the tzjm_ll area opens
     * the house detail with meta_addr_id and nid, while a tap on the rest of the row centres the
     * map on the house's marker and highlights the row.
     */
    public void fw_OnClick() {
        lv_fwList.setAdapter(fwAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.map_xxd_item, fwListData) {

            @Override
            protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
                try {
                    String title = "" + item.get("all_full_addr");
                    helper.setText(R.id.title, title + "");

                    final Map<String, Object> mapx = item;
                    helper.setOnClickListener(R.id.tzjm_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReload = false;
                            Intent intent_house = new Intent(context, Fwxx_Activity.class);
                            intent_house.putExtra("meta_addr_id", "" + mapx.get("meta_addr_id"));
                            intent_house.putExtra("fw_nid", "" + mapx.get("nid"));
                            startActivity(intent_house);
                        }
                    });
                    // Blue marks the row last tapped, and grey the rest.
                    if ("true".equals(item.get("isTextColor"))) {
                        helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_blue));
                    } else {
                        helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_gray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLong("点 击跳转异常！");
                }

            }
        });
        lv_fwList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Double latX = 0.000000;
                    Double latY = 0.000000;
                    Map<String, Object> mapx = (Map<String, Object>) parent.getItemAtPosition(position);
                    // Finds the marker by object identity with the row's Map, which holds because
                    // the handler gave both the same instance. That marker is raised and its info
                    // window opened.
                    for (Marker marker : fwMarkers) {
                        if (marker.getObject() == mapx) {
                            marker.setToTop();
                            marker.showInfoWindow();
                        }
                    }

                    // StringToDouble turns a missing or empty value into 0, which the check below
                    // treats as having no position.
                    latX = StringToDouble(mapx.get("mapx_gd"));
                    latY = StringToDouble(mapx.get("mapy_gd"));

                    if (latX > 0 && latY > 0) {
                        int Height = DeviceUtil.deviceHeight(context);
                        int Width = DeviceUtil.deviceWidth(context);
                        // Moves the map's centre point to a quarter of the screen height. For
                        // example, on 1080x1920 it is (540, 480), so the house appears above the
                        // panel.
                        aMap.setPointToCenter(Width / 2, Height / 4);
                        animateCamera(latX, latY);
                    } else {
                        ToastUtil.showLong("无经纬度数据，无法显示在地图！");
                    }
                    // Cleared first because setUpdateTextColor adds the whole list back; without
                    // this the rows would appear twice.
                    fwAdapter.clear();
                    setUpdateTextColor(queryPage_fw.dataList, aMap, fwAdapter, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showLong("点击房屋跳转异常！");
                }

            }
        });
    }

    /**
     * Unit version of fw_OnClick. The detail screen gets the unit's nid, and its nmeta_addr_id is
     * passed under the key meta_addr_id.
     */
    public void dw_OnClick() {
        lv_dwList.setAdapter(dwAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.map_xxd_item, dwListData) {

            @Override
            protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
                try {
                    String title = "" + item.get("sunit_name");
                    helper.setText(R.id.title, title + "");

                    final Map<String, Object> mapx = item;
                    helper.setOnClickListener(R.id.tzjm_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReload = false;
                            Intent intent_dw = new Intent(context, Dwxx_Activity.class);
                            intent_dw.putExtra("nid", "" + mapx.get("nid"));
                            intent_dw.putExtra("meta_addr_id", "" + mapx.get("nmeta_addr_id"));
                            startActivity(intent_dw);
                        }
                    });
                    if ("true".equals(item.get("isTextColor"))) {
                        helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_blue));
                    } else {
                        helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_gray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLong("点 击跳转异常！");
                }

            }
        });

        lv_dwList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Double latX = 0.000000;
                    Double latY = 0.000000;
                    Map<String, Object> mapx = (Map<String, Object>) parent.getItemAtPosition(position);
                    for (Marker marker : dwMarkers) {
                        // Identity match, as for houses, between the row Map and the Map the
                        // handler attached to the marker.
                        if (marker.getObject() == mapx) {
                            marker.setToTop();
                            marker.showInfoWindow();
                        }
                    }

                    latX = StringToDouble(mapx.get("mapx_gd"));
                    latY = StringToDouble(mapx.get("mapy_gd"));

                    if (latX > 0 && latY > 0) {
                        int Height = DeviceUtil.deviceHeight(context);
                        int Width = DeviceUtil.deviceWidth(context);
                        aMap.setPointToCenter(Width / 2, Height / 4);
                        animateCamera(latX, latY);
                    } else {
                        ToastUtil.showLong("无经纬度数据，无法显示在地图！");
                    }
                    dwAdapter.clear();
                    setUpdateTextColor(queryPage_dw.dataList, aMap, dwAdapter, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showLong("点击地址跳转异常！");
                }
            }
        });

    }

    /**
     * Sets "isTextColor" to "true" on the row at Position and "false" on the others, then adds all
     * rows to the adapter. For example, Position 2 in five rows highlights only the third row.
     * Position -1 leaves every flag unchanged. A null list adds nothing, so an adapter the caller
     * has just cleared stays empty.
     */
    public void setUpdateTextColor(List<Map<String, Object>> list_fw, AMap aMap, QuickAdapter<Map<String, Object>> fwAdapter, int Position) {
        if (null != list_fw) {
            for (int j = 0; j < list_fw.size(); j++) {
                Map<String, Object> map = list_fw.get(j);
                if (Position != -1) {
                    if (j == Position) {
                        map.put("isTextColor", "true");
                    } else {
                        map.put("isTextColor", "false");
                    }
                }

            }
            fwAdapter.addAll(list_fw);
        } else {
            System.out.println("没有房屋数据！");
        }
    }

    /**
     * With no positive shared latitude, the camera starts at the default coordinates. Otherwise
     * the location dot gets a custom icon and circle style. Either way, zoom is set to 17 and this
     * activity becomes the location source, so the map calls activate when the location layer is
     * enabled. The click, camera, marker, info-window and drag listeners are all registered here.
     */
    public void setupMap() {
        if (Constant.lat <= 0) {
            LatLng sh = new LatLng(lat_default, lng_default);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh, 17));
        } else {//设置自定义定位蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
            myLocationStyle.strokeColor(getResources().getColor(R.color.tag_blue));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(125, 200, 255, 255));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(3.0f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);

        }
        UiSettings uiSettings = aMap.getUiSettings(); //可设定地图控件的样式
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setZoomPosition(1); // 设置缩放按钮的位置
        aMap.setMyLocationEnabled(true); // 显示定位蓝点
        aMap.setMyLocationType(1);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
            }
        });

    }

    /**
     * Keeps the map's listener and adds this activity to Constant.lsLocationListener once; the
     * contains check prevents duplicates. When a shared position exists, it is rounded to six
     * decimals (26.0986034 becomes 26.098603) and sent through onLocationChanged with a 50 m
     * accuracy, so the dot shows at once. The camera is then centred at half the screen height, or
     * at a quarter when the panel is open.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (!Constant.lsLocationListener.contains(this)) {
            Constant.lsLocationListener.add(this);
        }
        if (Constant.lat > 0) {
            DecimalFormat df = new DecimalFormat("0.000000");
            Location loc = new Location("network");
            loc.setLatitude(Double.parseDouble(df.format(Constant.lat)));
            loc.setLongitude(Double.parseDouble(df.format(Constant.lng)));
            loc.setAccuracy(50);
            android.location.Location location = new android.location.Location(loc);
            AMapLocation aMapLocation = new AMapLocation(location);


            onLocationChanged(aMapLocation);
            LatLng sh = new LatLng(Constant.lat, Constant.lng);
            if(viewpage_l.getVisibility()==View.GONE){
                int Height = DeviceUtil.deviceHeight(context);
                int Width = DeviceUtil.deviceWidth(context);
                aMap.setPointToCenter(Width / 2, Height / 2);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh, 17));
            }else{
                int Height = DeviceUtil.deviceHeight(context);
                int Width = DeviceUtil.deviceWidth(context);
                aMap.setPointToCenter(Width / 2, Height / 4);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh, 17));
            }
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Undoes activate: it leaves the shared listener list, and forwarding stops because
        // mListener becomes null.
        Constant.lsLocationListener.remove(this);
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Non-null only between activate and deactivate.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Only locations with error code 0 reach the map's dot, and only while a listener is held. The
     * title is refreshed in every case.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                System.out.println("定位当前位置！");
            }
        }
        setTitle();
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker arg0) {

    }

    /**
     * Inflates a new view on each call, showing the marker title. For a house or unit marker it
     * also loads photo_id1 into the round image through ImageLoader, provided that kind's last
     * result had rows. Other markers, such as the pick marker, show only the title.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View inview = getLayoutInflater().inflate(R.layout.map_xxd_marker, null);
        TextView marked_title = (TextView) inview.findViewById(R.id.marked_title);
        marked_title.setText(marker.getTitle());
        CircleImageView imageView = (CircleImageView) inview.findViewById(R.id.marked_photo);
        if (fwMarkers.indexOf(marker) != -1) {
            Map<String, Object> house = (Map<String, Object>) marker.getObject();
            if (queryPage_fw.dataList.size() > 0) {
                ImageLoader imageLoader = new ImageLoader(context);
                String photo_id = StringUtil.noNull(house.get("photo_id1"));
                if (StringUtil.isNotEmpty(photo_id)) {
                    imageLoader.DisplayImage("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + photo_id, imageView);
                }
            }
        } else if (dwMarkers.indexOf(marker) != -1) {
            Map<String, Object> unit = (Map<String, Object>) marker.getObject();
            if (queryPage_dw.dataList.size() > 0) {
                ImageLoader imageLoader = new ImageLoader(context);
                String photo_id = StringUtil.noNull(unit.get("photo_id1"));
                if (StringUtil.isNotEmpty(photo_id)) {
                    imageLoader.DisplayImage("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + photo_id, imageView);
                }
            }
        }
        return inview;
    }

    /**
     * Returning null lets the map draw its default window frame around the view from
     * getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    // 给infowindow添加点击事件
    @Override
    public void onInfoWindowClick(Marker marker) {// 点击后跳转的activity

        // Chooses the action by which marker list holds the marker. Address markers look up their
        // row by index in queryPage_dz.dataList, so that list and dzMarkers must stay in the same
        // order. House and unit markers read the Map attached to them.
        if (dzMarkers.indexOf(marker) != -1) {
            int index = dzMarkers.indexOf(marker);
            if (queryPage_dz.dataList.size() > 0) {
                Intent intent_dz = new Intent(context, Dzxx_Activity.class);
                intent_dz.putExtra("meta_addr_id", "" + queryPage_dz.dataList.get(index).get("meta_addr_id"));
                startActivity(intent_dz);
            } else {
                ToastUtil.showLong("没有地址信息，无法跳转！");
            }

        } else if (fwMarkers.indexOf(marker) != -1) {
            Map<String, Object> house = (Map<String, Object>) marker.getObject();
            if (queryPage_fw.dataList.size() > 0) {
                isReload = false;
                Intent intent_house = new Intent(context, Fwxx_Activity.class);
                intent_house.putExtra("meta_addr_id", "" + house.get("meta_addr_id"));
                intent_house.putExtra("fw_nid", "" + house.get("nid"));
                startActivity(intent_house);
            } else {
                ToastUtil.showLong("没有房屋信息，无法跳转！");
            }

        } else if (dwMarkers.indexOf(marker) != -1) {
            Map<String, Object> unit = (Map<String, Object>) marker.getObject();
            if (queryPage_dw.dataList.size() > 0) {
                isReload = false;
                Intent intent_dw = new Intent(context, Dwxx_Activity.class);
                intent_dw.putExtra("nid", "" + unit.get("nid"));
                intent_dw.putExtra("meta_addr_id", "" + unit.get("nmeta_addr_id"));
                startActivity(intent_dw);
            } else {
                ToastUtil.showLong("没有单位信息，无法跳转！");
            }
        } else if (marker.equals(marker_lable)) {
            // Pick mode: returns the marker's current position, after any drag, as string extras
            // and closes the screen.
            Intent intent = new Intent();
            System.out.println("已选择的点：latitude: " + marker_lable.getPosition().latitude + " longitude: " + marker_lable.getPosition().longitude);
            intent.putExtra("latitude", "" + marker_lable.getPosition().latitude);
            intent.putExtra("longitude", "" + marker_lable.getPosition().longitude);
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    // 给marker添加点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returns false, so the map still runs its default click handling, such as opening the
        // info window.
        if (marker.equals(marker_lable)) {
            Intent intent = new Intent();
            System.out.println("已选择的点：latitude: " + marker_lable.getPosition().latitude + " longitude: " + marker_lable.getPosition().longitude);
            intent.putExtra("latitude", "" + marker_lable.getPosition().latitude);
            intent.putExtra("longitude", "" + marker_lable.getPosition().longitude);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open list panel first; with the panel hidden it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(viewpage_l.getVisibility()==View.VISIBLE){
                viewpage_l.setVisibility(View.GONE);
            }else{
                finish();
            }
        }
        return false;
    }
    /**
     * Converts a map value to double, treating null or empty as 0. For example, null gives 0.0 and
     * "26.1" gives 26.1. Non-numeric text throws NumberFormatException, which the row click
     * handlers catch.
     */
    public double StringToDouble(Object obj) {
        String str = StringUtil.noNull(obj);
        if (StringUtil.isEmpty(str)) {
            str = "0";
        }
        return Double.parseDouble(str);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The extras are read on every resume; onNewIntent stores the new intent, so a reused
        // instance sees fresh values.
        all_full_addr = getIntent().getStringExtra("all_full_addr");
        setTitle();
        String isLable = getIntent().getStringExtra("isLable");
        String latStr = getIntent().getStringExtra("latitude");
        String lngStr = getIntent().getStringExtra("longitude");
        // Coordinates from the intent take precedence. Otherwise the shared position is used if
        // positive; failing both, the previous value stays.
        if (StringUtil.isNotEmpty(latStr)) {
            latitude = Double.parseDouble(latStr);
        } else if (Constant.lat > 0) {
            latitude = Constant.lat;
        }
        if (StringUtil.isNotEmpty(lngStr)) {
            longitude = Double.parseDouble(lngStr);
        } else if (Constant.lng > 0) {
            longitude = Constant.lng;
        }
        // Any non-empty isLable selects pick mode. The panel button and tab bar are hidden, and
        // initView is not run.
        if (StringUtil.isNotEmpty(isLable)) {//是否为标注拾取经纬度
            xxd_bt.setVisibility(View.GONE);
            xxd_ll.setVisibility(View.GONE);
            LatLng markerPos = new LatLng(latitude, longitude);
            MarkerOptions markOP = new MarkerOptions()
                    .position(markerPos)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_biaozhu))
                    .visible(true);//设置是否可见
            markOP.title("长按“标”字图标拖动位置，点击选中当前位置。");
            markOP.draggable(true);//设置Marker可拖动
            // Removes the previous pick marker, so repeated resumes keep only one.
            if (marker_lable != null) {
                marker_lable.remove();
            }
            marker_lable = aMap.addMarker(markOP);

            aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerPos));
            marker_lable.setToTop();
            marker_lable.showInfoWindow();
        } else if (isReload) {
            // First resume in browse mode builds the panel. If coordinates came in the intent, a
            // house marker titled with all_full_addr is placed and centred. That marker is not
            // added to fwMarkers, so its info-window clicks match none of the list branches.
            initView();
            isReload = false;
            if (StringUtil.isNotEmpty(latStr)) {
                LatLng markerPos = new LatLng(latitude, longitude);
                MarkerOptions markOP = new MarkerOptions()
                        .position(markerPos)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_house))
                        .visible(true);//设置是否可见
                markOP.title(all_full_addr);

                Marker marker_house = aMap.addMarker(markOP);

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerPos));
                marker_house.setToTop();
                marker_house.showInfoWindow();
            }
        }
        // Registered on each resume; setOnClickListener replaces the previous listener. Each sheet
        // item opens a screen, and the house and unit collection screens get the current shared
        // position as strings.
        right_img.setOnClickListener(new View.OnClickListener() {//+号按钮
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(context)
                        .builder()
                        .setTitle("请选择操作")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("人口采集", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent_ry = new Intent(context, Syrkcj_Activity.class);
                                        startActivity(intent_ry);
                                    }
                                })
                        .addSheetItem("房屋采集", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent_fw = new Intent(context, Syfwcj_Activity.class);
                                        intent_fw.putExtra("latitude", "" + Constant.lat);//传递当前位置经纬度。
                                        intent_fw.putExtra("longitude", "" + Constant.lng);
                                        startActivity(intent_fw);
                                    }
                                })
                        .addSheetItem("单位采集", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent_dw = new Intent(context, Sydwcj_Activity.class);
                                        intent_dw.putExtra("latitude", "" + Constant.lat);//传递当前位置经纬度。
                                        intent_dw.putExtra("longitude", "" + Constant.lng);
                                        startActivity(intent_dw);
                                    }
                                })
                        .addSheetItem("离线地图下载", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context, OfflineMapActivity.class);
                                        startActivityForResult(intent, 101);
                                    }
                                }).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Also removes the house and unit markers and sets isReload back to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        isReload = true;
        if (fwMarkers != null) {
            for (int i = 0; i < fwMarkers.size(); i++) {
                fwMarkers.get(i).remove();
            }
            fwMarkers.clear();
        }
        if (dwMarkers != null) {
            for (int i = 0; i < dwMarkers.size(); i++) {
                dwMarkers.get(i).remove();
            }
            dwMarkers.clear();
        }

    }

    @Override
    public void onMapLoaded() {
        // Turns on the map's building layer.
        aMap.showBuildings(true);
    }

    /**
     * Places the tab cursor under the first tab. For example, screenW 1080 with bmpW 200 gives
     * to_zero 540, offset (540-200)/2 = 170 and to_one 710, which centres the bar in each half of
     * the screen.
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.blueline).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        to_zero = screenW / 2;// 计算偏移量
        offset = (to_zero - bmpW) / 2;// 计算偏移量
        to_one = to_zero + offset;// 计算偏移量
        Matrix matrix = new Matrix(); // 设置动画ImageView偏移量
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix); // 开始默认为0，设置为偏移量
    }

    /**
     * Keeps the tab colours and the cursor in step with the pager. A new Matrix is built on each
     * change, so the translation is absolute rather than added to the last one.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    tag_fw.setTextColor(getResources().getColor(R.color.tag_blue));
                    tag_dw.setTextColor(getResources().getColor(R.color.tag_gray));

                    matrix.postTranslate(offset, 0);
                    cursor.setImageMatrix(matrix);
                    break;
                case 1:
                    tag_fw.setTextColor(getResources().getColor(R.color.tag_gray));
                    tag_dw.setTextColor(getResources().getColor(R.color.tag_blue));

                    matrix.postTranslate(to_one, 0);
                    cursor.setImageMatrix(matrix);
                    break;
            }
            currIndex = position;

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Pans to the point over 1000 ms while keeping the current zoom; both callbacks do nothing.
     */
    public void animateCamera(double lat, double lng) {
        LatLng gp = new LatLng(lat, lng);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(gp),
                1000, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The address from the intent takes precedence; otherwise the title falls back to
     * Constant.desc.
     */
    public void setTitle() {
        if (StringUtil.isEmpty(all_full_addr)) {
            tv_title.setText(Constant.desc);
        } else {
            tv_title.setText(all_full_addr);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        System.out.println("mmmmmmmmmm");
    }

    /**
     * A tap on the map closes the panel, so the next tab or button press re-runs initXdd's refetch
     * check.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        viewpage_l.setVisibility(View.GONE);
    }

    /**
     * Runs on a worker thread. getDataByPost makes a blocking request for up to 20 houses near
     * latitude/longitude, filtered by Constant.npolice_id. The local QueryPage shadows the field
     * of the same name; the field is replaced only when the handler receives RESULT_fw.
     */
    class fwTd implements Runnable {
        @Override
        public void run() {
            QueryPage queryPage_fw = new QueryPage();
            queryPage_fw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/house_list_v2.jsp");
            queryPage_fw.pageSize = 20;
            queryPage_fw.addSearchField("npolice_id", "", "", Constant.npolice_id);
            queryPage_fw.addSearchField("full_addr", "", "", "");
            queryPage_fw.addSearchField("meta_addr_id", "", "", "");
            queryPage_fw.addSearchField("mapx", "", "", "" + latitude);
            queryPage_fw.addSearchField("mapy", "", "", "" + longitude);
            queryPage_fw.addSearchField("when_logged", "", "", "");
            System.out.println(queryPage_fw.getSearchPostJsonData());
            if (queryPage_fw.getDataByPost()) {// 调用接口成功
                Message msg = new Message();
                msg.what = RESULT_fw;
                msg.obj = queryPage_fw;
                handler.sendMessage(msg);
            } else {// 调用接口失败
                Message msg = new Message();
                msg.what = RESULT_error_fw;
                msg.obj = "数据接口调用异常！";
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Unit version of fwTd. It posts to the unit list service with extra empty filters, and the
     * handler receives RESULT_dw or RESULT_error_dw.
     */
    class dwTd implements Runnable {
        @Override
        public void run() {
            QueryPage queryPage_dw = new QueryPage();
            queryPage_dw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp");
            queryPage_dw.pageSize = 20;
            queryPage_dw.addSearchField("sdw_bh", "", "", "");
            queryPage_dw.addSearchField("sunit_name", "", "", "");
            queryPage_dw.addSearchField("npolice_id", "", "", Constant.npolice_id);
            queryPage_dw.addSearchField("meta_addr_id", "", "", "");
            queryPage_dw.addSearchField("mapx", "", "", "" + latitude);
            queryPage_dw.addSearchField("mapy", "", "", "" + longitude);
            queryPage_dw.addSearchField("when_cancelled", "", "", "");
            queryPage_dw.addSearchField("when_logged", "", "", "");
            System.out.println(queryPage_dw.getSearchPostJsonData());
            if (queryPage_dw.getDataByPost()) {// 调用接口成功
                Message msg = new Message();
                msg.what = RESULT_dw;
                msg.obj = queryPage_dw;
                handler.sendMessage(msg);
            } else {// 调用接口失败
                Message msg = new Message();
                msg.what = RESULT_error_dw;
                msg.obj = "数据接口调用异常！";
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so the next onResume reads its extras instead of the old ones.
        setIntent(intent);
    }
}
