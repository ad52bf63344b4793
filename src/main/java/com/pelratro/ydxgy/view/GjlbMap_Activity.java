/*
 * Shows a map of logged records fetched from a server, with one marker per record, plus a list
 * overlay that links to detail screens. getData runs the query on a worker thread and posts a
 * message to handler, which rebuilds infoMarkers and the list on the UI thread. Each marker's
 * object is the index of its row in queryPage_info.dataList, and the list click, getInfoContents
 * and onInfoWindowClick all rely on that link. onResume either enters label mode, where a
 * draggable marker sends its coordinates back as the result, or, while isReload is true, builds
 * the list overlay through initView, whose views the handler needs.
 */
package com.pelratro.ydxgy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.DeviceUtil;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.view.adapter.MyPagerAdapter;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GjlbMap_Activity extends BaseActivity implements  
        AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener,AMap.OnMarkerDragListener, AMapLocationListener, LocationSource,AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,AMap.OnCameraChangeListener,AMap.OnMapClickListener{

	/**
	 * Obtained once in onCreate; if the MapView returns no map, setupMap is skipped.
	 */
	private AMap aMap;
	@ViewInject(R.id.map)
    MapView mapView;
	/**
	 * 状态信息
	 */
	final static int RESULT_ERROR=100;
	final static int RESULT_TRUE=101;
	Context context;
	/**
	 * queryPage_info is replaced on each getData call; its dataList is the list that marker
	 * indexes point into.
	 */
	QueryPage queryPage_info,queryPage_dz,queryPage_dw,queryPage_fw;
	/**
	 * Backing list handed to the adapter in fw_OnClick.
	 */
	List<Map<String, Object>> infoListData;  
	LinearLayout loading_ll_info,l_text_info;
	String all_full_addr;
	private ListView lv_infoList;
	@ViewInject(R.id.tag_fw)
	TextView  tag_fw;
	@ViewInject(R.id.xxd_ll)
	RelativeLayout xxd_ll;
	@ViewInject(R.id.xxd_bt)
	LinearLayout xxd_bt;
	/**
	 * True makes the next onResume build the overlay; it is cleared after the build and before
	 * opening a detail screen, so returning from that screen keeps the current list. onDestroy
	 * sets it back to true.
	 */
	boolean isReload=true;
	/**
	 * Fallback camera center used by setupMap when Constant.lat holds no positive fix.
	 */
	private double lat_default = 26.098603;
	private double lng_default = 119.2923382;
	private QuickAdapter<Map<String, Object>> infoAdapter;
	/**
	 * Markers for the current records, removed and cleared before each reload so no stale pins
	 * stay on the map.
	 */
	private List<Marker> infoMarkers = new  ArrayList<Marker>();
	/**
	 * Position the last query was made from; initXdd measures the current fix against it.
	 */
	private double last_lat = 0,last_lng = 0;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	/**
	 * Filled in onResume from the intent extras or from the shared fix; a nonzero pair keeps the
	 * loading indicator visible in initView.
	 */
	double latitude =0;
	double longitude =0;

	/* 地图浮层 */
	private List<View> listViews;
	private ViewPager mPager;//页卡内容
	private View page_fw;
	@ViewInject(R.id.viewpage_l)
	LinearLayout  viewpage_l;
	@Override  
    protected void onCreate(Bundle arg0) {  
        super.onCreate(arg0);
        setContentView(R.layout.gjlbmap_main);
        setSwipeBackEnable(false);
        context = this;
        ViewUtils.inject(this);//加载控件
        // With an empty start time no time filter is sent; otherwise the filter is "start~end", so
        // start "a" with an empty end gives "a~".
        s_time=StringUtil.noNull(getIntent().getStringExtra("sdata"));
        e_time=StringUtil.noNull(getIntent().getStringExtra("edata"));
        if("".equals(s_time)){
        	search_time="";
        }else{
        	search_time= s_time+"~"+e_time;//查询时间段
        }
        rz_type=StringUtil.noNull(getIntent().getStringExtra("rz_type"));
        // The MapView must get onCreate before getMap; the other lifecycle calls are forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(arg0);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            if(aMap!=null){
            	setupMap();
            }
        }
        // The query starts before onResume has built the list views, and the result handler
        // touches those views.
        getData();//数据
    }
	/**
	 * Only the back button and the overlay tag have branches; the other bound ids match no case
	 * and do nothing.
	 */
	@OnClick(value={R.id.btn_back,R.id.btn_list,R.id.tag_fw,R.id.btn1,R.id.list_ll})
	public void btn_click(View v){
		switch(v.getId()){
			case R.id.btn_back://返回
				finish();
				break;
			case R.id.tag_fw:
				initXdd();
				break;
		}
    }
	/**
	 * Acts only while the overlay is hidden. It re-queries only when there is a positive fix lying
	 * outside a square of ±0.00026994924954108627 degrees around last_lat/last_lng. Example:
	 * last_lat 26.0986 and Constant.lat 26.0990 differ by 0.0004, which is above the bound, so the
	 * data reloads; inside the square the overlay just reopens with the old list.
	 */
	public void initXdd(){//展开列表浮层，当前位置超出范围时清除已加载的标记
		if(viewpage_l.getVisibility()==View.GONE){
			viewpage_l.setVisibility(View.VISIBLE);
			double latMax=last_lat+0.00026994924954108627,latMin=last_lat-0.00026994924954108627;
			double lngMax=last_lng+0.00026994924954108627,lngMin=last_lng-0.00026994924954108627;
			    //判断是否定位成功，且位置是否超出范围
			if(Constant.lat>0.0&&Constant.lng>0.0&&(Constant.lat>latMax||Constant.lat<latMin||Constant.lng>lngMax||Constant.lng<lngMin)){
				// Old pins are removed before the new query so its markers are not added next to
				// them.
				for(int i=0;i<infoMarkers.size();i++){
					infoMarkers.get(i).remove();
				}
				infoMarkers.clear();
				// Moves the baseline to the new fix so the next comparison starts from here.
				last_lat = latitude = Constant.lat;
				last_lng = longitude = Constant.lng;
				loading_ll_info.setVisibility(View.VISIBLE);
				l_text_info.setVisibility(View.GONE);
				// Empties the adapter so the handler's addAll does not append to the old rows.
				infoAdapter.clear();
				getData();
			}
		}
	}
    /**
     * Builds a one-page pager holding the list page and wires the list. onResume calls it only
     * while isReload is true, and the handler needs the views it sets up.
     */
    public void initView(){//初始化列表浮层
		xxd_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initXdd();
			}
		});
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		page_fw = getLayoutInflater().inflate(R.layout.gjlbmap_xxd_list, null);
		listViews.add(page_fw);
		mPager.setAdapter(new MyPagerAdapter(listViews));//添加数据
		mPager.setCurrentItem(0);
		tag_fw.setTextColor(getResources().getColor(R.color.tag_blue));//设置字体颜色
		lv_infoList = (ListView) page_fw.findViewById(R.id.lv_xxdlist);
		loading_ll_info = (LinearLayout) page_fw.findViewById(R.id.loading_ll);
		l_text_info = (LinearLayout) page_fw.findViewById(R.id.l_text);
		// Baseline for the range check in initXdd.
		last_lat = Constant.lat;//当前位置经纬度
		last_lng = Constant.lng;
		//显示加载提示
    	if(latitude!=0&&longitude!=0){
    		l_text_info.setVisibility(View.GONE);
    	}else{
    		loading_ll_info.setVisibility(View.GONE);
  			l_text_info.setVisibility(View.VISIBLE);//设置"暂无内容"
    	}
    	fw_OnClick();
    }
    /**
     * Creates the adapter over a new empty list; the handler and setUpdateTextColor fill it later
     * with addAll.
     */
    public void fw_OnClick(){
    	infoListData = new ArrayList<Map<String, Object>>();
        lv_infoList.setAdapter(infoAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.map_xxd_item, infoListData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, Map<String, Object> item) {
            	try {
            		final String title = ""+item.get("scontent");//标题
            		final String getType = ""+item.get("rz_type");//采集类型
            		// mystr holds two comma-separated ids: index 0 goes out as fw_nid or nid,
            		// index 1 as meta_addr_id. For example, "12,34" sends nid 12 and meta_addr_id
            		// 34.
            		final String str[]=(""+item.get("mystr")).split(",");
            		helper.setText(R.id.title, ""+title);
            		helper.setOnClickListener(R.id.tzjm_ll, new View.OnClickListener() {						
            			@Override
            			public void onClick(View v) {//详情点击事件
            				// Keeps the overlay from being rebuilt when this screen resumes after
            				// the detail screen.
            				isReload=false;
            				// Routing by type: "房屋采集" goes to Fwxx_Activity with fw_nid, "单位采集"
            				// goes to Dwxx_Activity with nid, and any other type goes to
            				// Dzxx_Activity.
            				if("房屋采集".equals(getType)){
            					Intent intent=new Intent(context,Fwxx_Activity.class);
        						intent.putExtra("meta_addr_id", str[1]);
        						intent.putExtra("fw_nid", str[0]);
        						startActivity(intent);
            				}else if("单位采集".equals(getType)){
            					Intent intent=new Intent(context,Dwxx_Activity.class);
        						intent.putExtra("meta_addr_id", str[1]);
        						intent.putExtra("nid", str[0]);
        						startActivity(intent);
            				}else{
            					Intent intent=new Intent(context,Dzxx_Activity.class);
        						intent.putExtra("meta_addr_id", str[1]);
        						intent.putExtra("nid", str[0]);
        						startActivity(intent);
            				}
            			}
            		});
            		 // The handler and setUpdateTextColor store the flag as the string "true" or
            		 // "false"; blue marks the selected row.
            		 if("true".equals(item.get("isTextColor"))){
  						helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_blue));
  					}else{
  						helper.setTextColor(R.id.title, getResources().getColor(R.color.tag_gray));
  					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showLong("点 击跳转异常！");
				}
            }
        });
        // Brings the row's marker to the top, opens its info window, centers the camera on the
        // row's coordinates, then re-adds the rows with this one highlighted.
        lv_infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					Double latX = 0.0,latY = 0.0;
					Map<String, Object> mapx = (Map<String, Object>)arg0.getItemAtPosition(arg2);
					for(final Marker marker:infoMarkers){
			    		// The marker object is the row index stored by the handler, so boxed
			    		// equality pairs a row with its pin.
			    		if(Integer.valueOf(arg2).equals(marker.getObject())){
			    			marker.setToTop();
			    			marker.showInfoWindow();
			    		}
			    	}
					 // Missing coordinates become 0 through StringToDouble and fail the positive
					 // check below, which shows a toast instead of moving.
					 latX = StringToDouble(mapx.get("mapx"));
	                 latY = StringToDouble(mapx.get("mapy"));
					 if(latX>0.0 && latY>0.0){
	                	int Height = DeviceUtil.deviceHeight(context);
						int Width = DeviceUtil.deviceWidth(context);
						 // Anchors the camera target at a quarter of the screen height so the
						 // point sits above the overlay; on a 1920-pixel-high screen it lands at
						 // y=480.
						 aMap.setPointToCenter(Width/2, Height/4);
	                	animateCamera(latX, latY);
					}else{
						ToastUtil.showLong("无经纬度数据，无法显示在地图！");
					}
					// The same dataList is re-added after clearing, with only the highlight flags
					// changed.
					infoAdapter.clear();
					setUpdateTextColor(queryPage_info.dataList,aMap,infoAdapter,arg2);
                }catch (Exception e) {
                	e.printStackTrace();
					ToastUtil.showLong("点击房屋跳转异常！");
                }
			}
		});
    }
    /**
     * With Position -1 the flags stay as they are and the rows are only re-added. Otherwise
     * exactly the row at Position is marked "true" and every other row "false"; Position 2 of four
     * rows gives false, false, true, false.
     */
    public void setUpdateTextColor(List<Map<String, Object>> list_fw,AMap aMap,QuickAdapter<Map<String, Object>> fwAdapter,int Position){
		if(list_fw!=null){
			for (int j = 0; j < list_fw.size(); j++) {
				Map<String, Object> map = list_fw.get(j);
				if(Position!=-1){//只设置部分数据
					if(j==Position){
						map.put("isTextColor", "true");//选中项
					}else{
						map.put("isTextColor", "false");//未选中项
					}
				}
			}
			fwAdapter.addAll(list_fw);
		}else{
			System.out.println("没有房屋数据！");
		}
	}
    String search_time="",rz_type="";
    /**
     * Each call builds a fresh query for the first page of 15 rows, filtered by
     * Constant.npolice_id, search_time and rz_type. The post runs off the main thread, and the
     * outcome is passed to handler only as a message.
     */
    public void getData(){
    	Thread searchTd = new Thread(new Runnable() {
			@Override
			public void run() {
				queryPage_info=new QueryPage();
				queryPage_info.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/gzrz_list_t.jsp");
				queryPage_info.currPageIndex = 0;
				queryPage_info.pageSize = 15;//每页15条数据
				queryPage_info.addSearchField("npolice_id", "","",Constant.npolice_id);//我的
				queryPage_info.addSearchField("when_logged", "","",search_time);	
				queryPage_info.addSearchField("rz_type", "","",rz_type);	
				if (queryPage_info.getDataByPost()) {
					Message msg = new Message();
		            msg.what = RESULT_TRUE;
		            handler.sendMessage(msg);
				}else{
					Message msg = new Message();
		            msg.what = RESULT_ERROR;
		            // The shared error text is carried in obj and shown as a toast by the handler.
		            msg.obj = Constant.ERROR_SHOWINFO;
		            handler.sendMessage(msg);
				}
			}
		});
    	searchTd.start();//启动线程
    }
    /**
     * Created with the activity, so handleMessage runs on the main thread where views and map
     * markers may be changed.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case RESULT_ERROR:
				ToastUtil.showLong(context,""+msg.obj);
				break;
			case RESULT_TRUE:
				try {
					if(loading_ll_info.getVisibility()==View.VISIBLE){
						loading_ll_info.setVisibility(View.GONE);
					}
					List<Map<String, Object>> list_info=queryPage_info.dataList;
					if(list_info!=null){
						// An empty result shows the "no content" text but still clears the old
						// markers below.
						if(list_info.size()<=0){
							l_text_info.setVisibility(View.VISIBLE);//设置"暂无内容"
						}
						for(int i=0;i<infoMarkers.size();i++){
							infoMarkers.get(i).remove();
						}
						infoMarkers.clear();//清除已加载的标记
						// A marker is added only when both coordinates are non-empty strings. Its
						// icon follows the type: "人口采集" gets map_location, "单位采集" gets
						// map_department, and other types get map_house. Its object is the row
						// index j.
						for(int j=0;j<list_info.size();j++){
							Map<String, Object> map=list_info.get(j);
							String lat=""+map.get("mapx");//纬度
							String lng=""+map.get("mapy");//经度
							String type=""+map.get("rz_type");
							// Set once per row, so the last row's type decides the tag text; rows
							// of types A then B leave "B轨迹列表".
							tag_fw.setText(type+"轨迹列表");
							if("人口采集".equals(type)){
								if(StringUtil.isNotEmpty(lat)&&StringUtil.isNotEmpty(lng)){
									LatLng marker = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
									MarkerOptions markOP=new MarkerOptions().position(marker).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location));
									markOP.title(""+map.get("scontent"));
									markOP.visible(true);
									Marker over=aMap.addMarker(markOP);
									over.setObject(j);
									infoMarkers.add(over);
								}
							}else if("单位采集".equals(type)){
								if(StringUtil.isNotEmpty(lat)&&StringUtil.isNotEmpty(lng)){
									LatLng marker = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
									MarkerOptions markOP=new MarkerOptions().position(marker).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_department));
									markOP.title(""+map.get("scontent"));
									markOP.visible(true);
									Marker over=aMap.addMarker(markOP);
									over.setObject(j);
									infoMarkers.add(over);
								}
							}else{
								if(StringUtil.isNotEmpty(lat)&&StringUtil.isNotEmpty(lng)){
									LatLng marker = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
									MarkerOptions markOP=new MarkerOptions().position(marker).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_house));
									markOP.title(""+map.get("scontent"));
									markOP.visible(true);
									Marker over=aMap.addMarker(markOP);
									over.setObject(j);
									infoMarkers.add(over);
								}
							}
							// Every row starts unselected before it is shown.
							map.put("isTextColor", "false");//设置文本未选中时的颜色
						}
						// All rows are listed, including those without coordinates and so without
						// a marker.
						infoAdapter.addAll(list_info);//显示所有数据
						}else{
							System.out.println("没有数据！");
						}
				}catch (Exception e) {
					e.printStackTrace();
				}		
				break;
			}
		}
	};
    /**
     * Without a fix the camera moves to the default center; with one, the location dot gets a
     * custom icon and circle. Zoom 17, the controls and all listeners are then set in both cases.
     */
    public void setupMap(){
    	if(Constant.lat<=0){
    		LatLng sh  = new LatLng(lat_default, lng_default);
    	    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh , 17));
    	}else{
    		MyLocationStyle myLocationStyle = new MyLocationStyle();
    		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
    				fromResource(R.drawable.location_marker));// 设置小蓝点的图标  
    		myLocationStyle.strokeColor(getResources().getColor(R.color.tag_blue));// 设置圆形的边框颜色  
    		myLocationStyle.radiusFillColor(Color.argb(125, 200, 255, 255));// 设置圆形的填充颜色  
    		myLocationStyle.strokeWidth(3) ;// 设置圆形的边框粗细  
    		aMap.setMyLocationStyle(myLocationStyle);
    	}
    	UiSettings uiSettings= aMap.getUiSettings();
    	uiSettings.setCompassEnabled(true);//启用指南针
    	uiSettings.setScaleControlsEnabled(true);//启用比例尺
    	uiSettings.setTiltGesturesEnabled(true);//启用倾斜手势
    	aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    	// Registering this activity as the location source and enabling the location layer leads
    	// the map to call activate.
    	aMap.setLocationSource(this);// 设置定位监听  
    	aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示  
    	aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setZoomPosition(1);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false  
    	aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);  
    	aMap.setOnMapClickListener(this);
    	aMap.setOnCameraChangeListener(this);
    	aMap.setOnMarkerClickListener(this);
    	aMap.setOnInfoWindowClickListener(this);
    	aMap.setInfoWindowAdapter(this);
    	aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
    	aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {// 对amap添加长按地图事件监听器    	
			@Override
			public void onMapLongClick(LatLng arg0) {
			}
		});
    }
	/*
	 * 定位成功后回调函数
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Stores the map's listener and joins the shared refresh list once; the contains check
	 * prevents a duplicate entry. With a known fix it feeds a synthetic location through
	 * onLocationChanged so the dot appears at once, then centers the camera at half the screen
	 * height, or at a quarter when the overlay is open.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if(!Constant.lsLocationListener.contains(GjlbMap_Activity.this)){
			Constant.lsLocationListener.add(GjlbMap_Activity.this);//把本Activity加入定位刷新队列
		}
		if(Constant.lat>0){
			// Rounds to six decimals before parsing back, so 26.09860345 becomes 26.098603.
			DecimalFormat df=new DecimalFormat("0.000000");
			Location loc = new Location("network");
			loc.setLatitude(Double.parseDouble(df.format(Constant.lat)));
			loc.setLongitude(Double.parseDouble(df.format(Constant.lng)));
			loc.setAccuracy(50);
			Location l = new Location(loc);
			AMapLocation aMapLocation = new AMapLocation(l);
			onLocationChanged(aMapLocation);
			LatLng sh  = new LatLng(Constant.lat, Constant.lng);	
			//移动地图中心点
		    if(viewpage_l.getVisibility()==View.GONE){
			    int Height = DeviceUtil.deviceHeight(context);
				int Width = DeviceUtil.deviceWidth(context);
				 aMap.setPointToCenter(Width/2, Height/2);
		    	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh, 17));
		    }else{
		    	int Height = DeviceUtil.deviceHeight(context);
				int Width = DeviceUtil.deviceWidth(context);
				 aMap.setPointToCenter(Width/2, Height/4);
		    	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sh, 17));
		    }
		}
	}
	/**
	 * Leaves the shared refresh list and drops the listener, so later fixes no longer reach the
	 * map.
	 */
	@Override
	public void deactivate() {
		Constant.lsLocationListener.remove(this);
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/*
	 *  定位监听 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 with an active listener moves the dot; the title is refreshed on every
		// call.
		if (mListener != null&&amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				System.out.println("定位当前位置！");
			}
		}
		setTitle();
	}
	@Override  
    public void onMarkerDrag(Marker marker) {
    	//在拖动过程中调用
    }
	@Override  
    public void onMarkerDragEnd(Marker marker) {
    	//在拖动完成后调用
    }
	@Override  
    public void onMarkerDragStart(Marker marker) {
    	//在开始拖动时调用
    }
	/**
	 * Content view for the default info window frame. For record markers it also loads the row's
	 * photo_id1 image into the round view.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View inview=getLayoutInflater().inflate(R.layout.map_xxd_marker, null);
		TextView  marked_title=(TextView)inview.findViewById(R.id.marked_title);
		marked_title.setText(marker.getTitle());
		CircleImageView imageView=(CircleImageView)inview.findViewById(R.id.marked_photo);
		// The indexOf check makes sure getObject is a row index; label and house markers skip the
		// photo.
		if(infoMarkers.indexOf(marker)!=-1){
			int index=(Integer)marker.getObject();
			if(queryPage_info.dataList.size()>0){
				ImageLoader imageLoader= new ImageLoader(context);
				String photo_id=StringUtil.noNull(queryPage_info.dataList.get(index).get("photo_id1"));
				if(StringUtil.isNotEmpty(photo_id)){
					imageLoader.DisplayImage("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+photo_id, imageView);
				}
			}
		}
		return inview;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null lets the map draw its own frame around getInfoContents.
		return null;
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Record markers route like the list rows, but only the three named types open a screen
		// here. The label marker instead returns its coordinates as the result.
		if(infoMarkers.indexOf(marker)!=-1){
			int index=(Integer)marker.getObject();
			if(queryPage_info.dataList.size()>0){
				isReload=false;
				String tag= ""+queryPage_info.dataList.get(index).get("rz_type");
				String str1[]=(""+queryPage_info.dataList.get(index).get("mystr")).split(",");
				if("房屋采集".equals(tag)){
					Intent intent=new Intent(context,Fwxx_Activity.class);
					intent.putExtra("meta_addr_id", str1[1]);
					intent.putExtra("fw_nid", str1[0]);
					startActivity(intent);
				}else if("单位采集".equals(tag)){
					Intent intent=new Intent(context,Dwxx_Activity.class);
					intent.putExtra("meta_addr_id", str1[1]);
					intent.putExtra("nid", str1[0]);
					startActivity(intent);
				}else if("人口采集".equals(tag)){
					Intent intent=new Intent(context,Dzxx_Activity.class);
					intent.putExtra("meta_addr_id", str1[1]);
					intent.putExtra("nid", str1[0]);
					startActivity(intent);
				}
			}else{
				ToastUtil.showLong("没有单位信息，无法跳转！");
			}
		}else if(marker.equals(marker_lable)){
			// Coordinates go back as strings under latitude and longitude with RESULT_OK, and the
			// screen closes.
			Intent intent=new Intent();
			System.out.println("已选择的点：latitude: " + marker_lable.getPosition().latitude+" longitude: "+ marker_lable.getPosition().longitude);
			intent.putExtra("latitude", ""+marker_lable.getPosition().latitude);
			intent.putExtra("longitude", ""+marker_lable.getPosition().longitude);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
	/**
	 * Draggable marker used in label mode; onResume replaces it on each resume in that mode.
	 */
	Marker marker_lable;
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(marker.equals(marker_lable)){
			Intent intent=new Intent();
			System.out.println("已选择的点：latitude: " + marker_lable.getPosition().latitude+" longitude: "+ marker_lable.getPosition().longitude);
			intent.putExtra("latitude", ""+marker_lable.getPosition().latitude);
			intent.putExtra("longitude", ""+marker_lable.getPosition().longitude);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open overlay; only a second Back finishes the screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(viewpage_l.getVisibility()==View.VISIBLE){
				viewpage_l.setVisibility(View.GONE);
			}else{
				finish();
			}
		}
		return false;
	}
	/**
	 * Null or empty input becomes 0, so callers checking for a positive value treat it as missing;
	 * text that is not a number throws NumberFormatException.
	 */
	public double StringToDouble(Object obj){
		String str=StringUtil.noNull(obj);
		if(StringUtil.isEmpty(str)){
			str="0";
		}
		return Double.parseDouble(str);
	}
	 /**
     * 方法必须重写
     */
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Extras are read again on every resume because onNewIntent replaces the intent.
        all_full_addr=getIntent().getStringExtra("all_full_addr");
        setTitle();
        String isLable=getIntent().getStringExtra("isLable");
        String latStr = getIntent().getStringExtra("latitude");//获取经纬度
        String lngStr = getIntent().getStringExtra("longitude");
        // Each coordinate comes from its extra if given, otherwise from a positive shared fix,
        // otherwise keeps its previous value.
        if(StringUtil.isNotEmpty(latStr)){
        	latitude = Double.parseDouble(latStr);
        }else if(Constant.lat>0){
        	latitude = Constant.lat;
        }
        if(StringUtil.isNotEmpty(lngStr)){
        	longitude = Double.parseDouble(lngStr);
        }else if(Constant.lng>0){
        	longitude = Constant.lng;
        }
        // Label mode hides the overlay button and container and shows one draggable marker at the
        // resolved position, with its hint open.
        if(StringUtil.isNotEmpty(isLable)){
        	xxd_bt.setVisibility(View.GONE);
        	xxd_ll.setVisibility(View.GONE);
        	LatLng marker = new LatLng(latitude, longitude);
			MarkerOptions markOP=new MarkerOptions()
				.position(marker)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_biaozhu))
				.visible(true);
			markOP.title("长按“标”字图标拖动位置，点击选中当前位置。");
			markOP.draggable(true);
			// Removes the previous label so only one exists.
			if(marker_lable!=null){
				marker_lable.remove();
			}
			marker_lable = aMap.addMarker(markOP);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker));
			marker_lable.setToTop();
			marker_lable.showInfoWindow();
        }else if(isReload){
        	// With coordinates passed in, a house marker titled with the address is also placed
        	// and centered.
        	initView();
        	if(StringUtil.isNotEmpty(latStr)){
            	LatLng marker = new LatLng(latitude, longitude);
				MarkerOptions markOP=new MarkerOptions()
					.position(marker)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_house))
					.visible(true);
				markOP.title(all_full_addr);
    			Marker marker_house = aMap.addMarker(markOP);//将某处设置为当前房屋
    			aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker));
    			marker_house.setToTop();
    			marker_house.showInfoWindow();
            }
        	// Later resumes keep the built overlay until something sets the flag again.
        	isReload=false;
        }
    }
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Markers are removed after the map is destroyed, and isReload is reset.
		mapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
		isReload=true;//销毁时设为true
		if(infoMarkers!=null){
			for(int i=0;i<infoMarkers.size();i++){
				infoMarkers.get(i).remove();
			}
			infoMarkers.clear();//清除已加载的标记
		}
			
	}
	@Override
	public void onMapLoaded() {
		aMap.showBuildings(true);//显示建筑
	}
	/**
	 * Pans to the point over 1000 ms; both callbacks are empty.
	 */
	public void animateCamera(double lat,double lng){
    	//移动地图中心点
    	LatLng sh  = new LatLng(lat, lng);	
    	aMap.animateCamera(new CameraUpdateFactory().changeLatLng(sh), 1000, new AMap.CancelableCallback(){
    		@Override
    		public void onCancel() {
			}
    		@Override
    		public void onFinish() {
			}
    	});
	}
    /**
     * Prefers the address passed in the intent, else the shared description.
     */
    public void setTitle(){
    	if(StringUtil.isEmpty(all_full_addr)){
    		tv_title.setText(Constant.desc);
    	}else{
    		tv_title.setText(all_full_addr);
    	}
    }
	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		 System.out.println("mmmmmmmmmm");
	}
	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping anywhere on the map closes the overlay.
		viewpage_l.setVisibility(View.GONE);
	}
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // Stores the new intent so the next onResume reads its extras.
	    setIntent(intent);
	}
	/**
	 * Start and end times from the intent, joined into search_time in onCreate.
	 */
	private String s_time="",e_time="";
}
