/*
 * Shows one unit's details and, when the Intent's dwly extra is "nwdw", a paged list of that
 * unit's staff. onCreate reads the unit's keys from the launching Intent and builds a one-page
 * ViewPager. It then branches on dwly: the "nwdw" branch fetches the unit from one endpoint and
 * sets up the staff list, while the other branch hides the right-hand action icon and the staff
 * entry and fetches from a different endpoint. Each fetch runs a QueryPage POST on a new thread
 * and posts a message whose what code tells the main-thread handler which views to fill. The
 * handler keeps the first result row in dw_data or dw_data2 for the click-through screens.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.view.adapter.MyPagerAdapter;
import com.pelratro.ydxgy.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dwxx_Activity extends BaseActivity {  

	@ViewInject(R.id.dw_img)CircleImageView dw_img;		  
	@ViewInject(R.id.dw_dwmc)TextView dw_dwmc;
	@ViewInject(R.id.dw_dwlx)TextView dw_dwlx;
	@ViewInject(R.id.dw_dwxz)TextView dw_dwxz;
	@ViewInject(R.id.dw_fr)TextView dw_fr;
	@ViewInject(R.id.dw_rkzt)TextView dw_rkzt;
	@ViewInject(R.id.dw_cjsj)TextView dw_cjsj;
	@ViewInject(R.id.linnwcyry)LinearLayout linnwcyry;	  //内网从业人员入口
	@ViewInject(R.id.tag_ry)TextView tag_ry;
	@ViewInject(R.id.dw_caijsj)LinearLayout dw_caijsj;    //采集时间
	@ViewInject(R.id.right_img) ImageView right_img;
	
	/**
	 * dw_data holds the first row of the unit-list query and dw_data2 the first row of the "nwdw"
	 * query. onCreate sets both to empty HashMaps, so a click before any result arrives forwards
	 * an empty map rather than null.
	 */
	Map<String, Object> dw_data,dw_data2;
	Context context;   
	QueryPage mQueryBean_dw,mQueryBean_nwdw;
	private Bundle bundle;
	
	/**
	 * Filled from Intent extras in onCreate, except map_x and map_y, which are set only when the
	 * unit-list result arrives; until then the map screen receives empty strings.
	 */
	private String meta_addr_id="",systemid="",sunit_name="",dw_nid="",dwly="",sfull_addr="",dwbm="",map_x="",map_y="";
	List<String> list_url=null;
	//tab页签---------
	PullToRefreshView ry_pullToRefreshView;	    
	/**
	 * Zero-based page index of the staff list; the handler treats 0 as the first page when
	 * deciding whether to show the no-data view.
	 */
	int pagenow_ry=0;	
	//从业人员----
	@ViewInject(R.id.ry_photo)CircleImageView ry_photo;
	QuickAdapter<Map<String,Object>> ry_mAdapter;
	List<Map<String,Object>> ry_listData;
	private TextView ry_nodata;
	private ListView lv_rylist;
	
	/**
	 * Message what codes for the handler; RESULT_RY below is instead a request code for
	 * startActivityForResult, matched in onActivityResult.
	 */
	static final int RESULT_TRUE_DW = 104;
	static final int RESULT_TRUE_NWDW = 105;
	static final int RESULT_TRUE_RY = 102;				
	static final int RESULT_ERROR = 100;
	static final int RESULT_RY = 202;	
	List<String> list_ryurl=null;
	
	@OnClick({R.id.btn_back,R.id.right_img,R.id.right_img2,R.id.lin_out})
	public void btn_click(View v) {		
		switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.right_img:
				Btn_add();
				break;
			case R.id.right_img2:	
				// mapx_gd is passed as latitude and mapy_gd as longitude, together with the
				// address text currently shown.
				Intent intent_map = new Intent(context, Map_Activity.class);
				System.out.println("map_x:"+map_x+" ,map_y:"+map_y);					
				intent_map.putExtra("latitude",map_x);
				intent_map.putExtra("longitude", map_y);
				intent_map.putExtra("all_full_addr", dw_dwxz.getText());
				startActivity(intent_map);
				break;
			case R.id.lin_out:
				// The detail screen opened depends on the same source flag that chose the fetch in
				// onCreate, so it always receives the map that this branch filled.
				if("nwdw".equals(dwly)){
					Intent intent_dw = new Intent(context, Synwdwxx_Activity.class);
					intent_dw.putExtra("data", (Serializable) dw_data2);
					intent_dw.putExtra("sfull_addr", sfull_addr);
					startActivity(intent_dw);
				}else{
					Intent intent_dw = new Intent(context, Sydwxx_Activity.class);
					intent_dw.putExtra("data", (Serializable) dw_data);
					startActivity(intent_dw);
				}
				break; 
		} 
	}

	/**
	 * Created as a field initializer, so it binds to the looper of the thread constructing the
	 * activity. Worker threads post results here so that views are touched only on that thread.
	 * Every message, errors included, first dismisses the progress HUD.
	 */
	Handler handler = new Handler() {	
		@Override
		public void handleMessage(Message msg) {				
			SVProgressHUD.dismiss(context);
			switch (msg.what)
			{
				case RESULT_ERROR:
					ToastUtil.showLong(context, ""+msg.obj);
				break;
				case RESULT_TRUE_DW:
					// Reads the result from the field, not from msg.obj, so it depends on
					// GetData's worker having assigned mQueryBean_dw before sending the message.
					List<Map<String,Object>> list_dw = mQueryBean_dw.dataList;
					if(list_dw.size()>0){
						Map<String, Object> map = list_dw.get(0);
						System.out.println("dw_size:"+list_dw.size());
						dw_dwmc.setText(StringUtil.noNull(map.get("sunit_name")));
						dw_dwlx.setText(StringUtil.noNull(map.get("sunit_kind")));
						dw_dwxz.setText(StringUtil.noNull(map.get("sfull_addr")));
						dw_fr.setText(StringUtil.noNull(map.get("sfddb_name")));
						dw_rkzt.setText(StringUtil.noNull(map.get("rkbz")));
						dw_cjsj.setText(StringUtil.noNull(map.get("when_logged")));
						// String concatenation turns a missing key into the text "null", not an
						// empty string.
						map_x=""+map.get("mapx_gd");
						map_y=""+map.get("mapy_gd");						
						// The image URL list is rebuilt only when the first photo id is non-empty;
						// the second and third ids are appended when present, so the list holds
						// one to three URLs in id order.
						if(!"".equals(StringUtil.noNull(map.get("photo_id1")))){
							Picasso.with(context).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(map.get("photo_id1"))).resize(150, 150).centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(dw_img);
							list_url.clear();
							list_url.add(StringUtil.noNull("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+map.get("photo_id1")));
							if(!"".equals(StringUtil.noNull(map.get("photo_id2")))){
								list_url.add(StringUtil.noNull("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+map.get("photo_id2")));									
							}
							if(!"".equals(StringUtil.noNull(map.get("photo_id3")))){
								list_url.add(StringUtil.noNull("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+map.get("photo_id3")));								
							}
						}
						dw_data=list_dw.get(0);
					}
				break;
				case RESULT_TRUE_RY:  //从业人员
					// Each staff fetch sends its own QueryPage in msg.obj, so pages fetched back
					// to back don't overwrite each other's results.
					List<Map<String,Object>> list_ry = ((QueryPage) msg.obj).dataList;
					if (list_ry.size() > 0) {
						ry_nodata.setVisibility(View.GONE);
						ry_pullToRefreshView.setVisibility(View.VISIBLE);
						System.out.println("ry_size:"+list_ry.size());
						ry_mAdapter.addAll(list_ry);
					}else{
						// An empty page after the first one leaves the rows already loaded on
						// screen; only an empty first page swaps the list for the no-data view.
						if(pagenow_ry==0){
			    			ry_nodata.setVisibility(View.VISIBLE);
			    			ry_pullToRefreshView.setVisibility(View.GONE);
						}
					}
					break;
				 case RESULT_TRUE_NWDW:
				 	List<Map<String,Object>> list_nwdw = mQueryBean_nwdw.dataList;
				 	if(list_nwdw.size()>0){
				 		Map<String, Object> map = list_nwdw.get(0);
				 		dw_dwmc.setText(StringUtil.noNull(map.get("sunit_name")));
						dw_dwlx.setText(StringUtil.noNull(map.get("sunit_kind")));
						// The address comes from the Intent extra rather than the result row, and
						// the collection-time row is hidden for this source.
						dw_dwxz.setText(StringUtil.noNull(sfull_addr));
						dw_fr.setText(StringUtil.noNull(map.get("sfddb_name")));
						dw_caijsj.setVisibility(View.GONE);
						dw_data2=list_nwdw.get(0);
				 	}
				 	break;
				 }
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.activity_dwxx);
		ViewUtils.inject(this);
		context = this;	 
		list_url=new ArrayList<String>();
		list_ryurl=new ArrayList<String>();
		meta_addr_id = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id")); 
		systemid = StringUtil.noNull(getIntent().getStringExtra("systemid"));        
		sunit_name = StringUtil.noNull(getIntent().getStringExtra("sunit_name")); 
		dw_nid=StringUtil.noNull(getIntent().getStringExtra("nid"));
		dwly=StringUtil.noNull(getIntent().getStringExtra("dwly"));
		sfull_addr=StringUtil.noNull(getIntent().getStringExtra("sfull_addr"));
		dwbm = StringUtil.noNull(getIntent().getStringExtra("dwbm"));   //单位编码
		
		System.out.println("dw_meta_addr_id:"+meta_addr_id); 
		dw_data=new HashMap<String, Object>();
		dw_data2=new HashMap<String, Object>();
		// Must run before SetListData, which looks up its views inside page_ry, the page
		// InitViewPager inflates.
		InitViewPager(); 
		if("nwdw".equals(dwly)){		
			GetnwData();	
			SetListData();	
		}else{
			right_img.setVisibility(View.GONE);
			linnwcyry.setVisibility(View.GONE);
			GetData();	
		}	
	}

	/**
	 * Opens the image viewer only after the unit handler has collected at least one photo URL; the
	 * whole list is passed so the viewer can show up to three images.
	 */
	public void myclick(View v)
	{	
		switch (v.getId())
		{
			case R.id.dw_img:
				if(list_url.size()>0){
					Intent intent = new Intent(context, ImageDeatilActivty.class);
					intent.putExtra("data", (Serializable) list_url);
					startActivity(intent);
				}
				break; 
		}
	}

	//设置从业人员列表
	public void SetListData(){
		// Views come from the inflated pager page, not from the activity layout, because the list
		// lives inside the ViewPager.
		lv_rylist=(ListView)page_ry.findViewById(R.id.lv_rylist);
		ry_nodata=(TextView)page_ry.findViewById(R.id.ry_nodata);
		ry_listData = new ArrayList<Map<String, Object>>();
		lv_rylist.setAdapter(ry_mAdapter = new QuickAdapter<Map<String,Object>>(context, R.layout.activity_dzcyryitem, ry_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,final Map<String,Object> item) {
				// Rows whose rklb equals "境内人员" hide the foreign-name block and show xm; every
				// other value, including a missing key read as "null", hides the domestic block
				// and shows ywx and ywm.
				String rklb=""+item.get("rklb");
				if("境内人员".equals(rklb)){
					helper.setVisible(R.id.linjw_ry,false);
					helper.setText(R.id.ry_xm, ""+item.get("xm"));
				}else{
					helper.setVisible(R.id.linjn_ry,false);
					helper.setText(R.id.ry_ywx, ""+item.get("ywx"));
					helper.setText(R.id.ry_ywm, ""+item.get("ywm"));
				}
				helper.setText(R.id.ry_zy, ""+item.get("zy"));
				helper.setText(R.id.ry_cjsj, ""+item.get("djsj"));
				// 设置从业人员图片
				if(StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))){
					// Remote photos are resized to 150x150 and center-cropped, with a loading
					// drawable while fetching and a fallback drawable on error; rows without a
					// photo id get the default head drawable.
					Picasso.with(Dwxx_Activity.this).load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(item.get("photo_id1"))).resize(150, 150).centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into((CircleImageView)helper.getView(R.id.ry_photo));
				}else{
					Picasso.with(context).load(R.drawable.head).into((CircleImageView)helper.getView(R.id.ry_photo));
				}    				
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {  
					@Override
					public void onClick(View arg0) { 
						// 跳转到从业人员信息页面                  	    					
						Intent intent_ry = new Intent(context, Cyryxx_Activity.class);
						// The row map itself is handed to the staff detail screen as the
						// Serializable extra.
						intent_ry.putExtra("data", (Serializable) item);
						startActivity(intent_ry);
					}
				});
			}
		});
		
		ry_pullToRefreshView = (PullToRefreshView) page_ry.findViewById(R.id.main_pull_refresh_view);
        ry_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            	// Pull-down clears both the backing list and the adapter and restarts from page 0.
            	// Completion is signalled right away, while the fetch thread is still running.
            	ry_listData.clear();
				ry_mAdapter.clear();
    			pagenow_ry=0;
    			GetRyData(pagenow_ry);
                view.onHeaderRefreshComplete();
            }
        });
        ry_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            	// Pull-up advances the page before fetching: after the first load, pagenow_ry goes
            	// from 0 to 1 and the second page of 15 rows is requested.
            	pagenow_ry++;
            	GetRyData(pagenow_ry); 
            	view.onFooterRefreshComplete();  
            }
        }); 
        // Initial load of the first page once the adapter and refresh listeners are in place.
        GetRyData(pagenow_ry);
	}
	
	//获取内网单位信息
	public void GetnwData(){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call builds a fresh QueryPage on the worker thread. The handler reads this
				// field, so a second call replaces what an earlier message will read.
				if (mQueryBean_nwdw != null) {
					mQueryBean_nwdw = null;
				}
				mQueryBean_nwdw = new QueryPage();
				mQueryBean_nwdw.debug=true; 
				mQueryBean_nwdw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/sydw_jksearch.jsp");
				mQueryBean_nwdw.pageSize = 15;
				mQueryBean_nwdw.addSearchField("systemid", "", "", systemid);
				mQueryBean_nwdw.addSearchField("sunit_name", "", "", sunit_name);
				mQueryBean_nwdw.addSearchField("sfull_addr", "", "", "");
				mQueryBean_nwdw.addSearchField("squxcun_id", "", "", "");
				mQueryBean_nwdw.addSearchField("squxcun_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sfddb_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sfddb_pid", "", "", "");
				mQueryBean_nwdw.addSearchField("sjyd_unit_name", "", "", "");
				// Constant.org_id is concatenated with "" so that it is passed as a string field
				// value.
				mQueryBean_nwdw.addSearchField("sjyd_unit_code", "", "", Constant.org_id+"");		
						
				if (mQueryBean_nwdw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_NWDW;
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
	
	
	public void GetData() {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() { 

			@Override
			public void run() {
				if (mQueryBean_dw != null) {
					mQueryBean_dw = null;
				}
				// Only nid and npolice_id carry values; the remaining search fields are sent
				// empty.
				mQueryBean_dw = new QueryPage();
				mQueryBean_dw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp");
				mQueryBean_dw.pageSize = 15;
				mQueryBean_dw.addSearchField("sdw_bh", "", "", "");
				mQueryBean_dw.addSearchField("nid", "", "",dw_nid);
				mQueryBean_dw.addSearchField("sunit_name", "", "","");
				mQueryBean_dw.addSearchField("meta_addr_id", "", "","");
				mQueryBean_dw.addSearchField("npolice_id", "", "",Constant.npolice_id);
				mQueryBean_dw.addSearchField("full_addr", "", "", "");
				mQueryBean_dw.addSearchField("mapx", "", "","");
				mQueryBean_dw.addSearchField("mapy", "", "","");
				mQueryBean_dw.addSearchField("when_cancelled", "", "","");
				mQueryBean_dw.addSearchField("when_logged", "", "","");
						
				if (mQueryBean_dw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_DW;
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
	
	public void GetRyData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A local bean per call, with currPageIndex set to the requested page, so each
				// page's result travels with its own message.
				final QueryPage bean = new QueryPage();
				bean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/cyry_jsonlist_v2.jsp");
				bean.currPageIndex = pagenow;	
				bean.pageSize = 15;
				bean.addSearchField("dwbm", "", "", dwbm);
				bean.addSearchField("nid", "", "", "");
				
				if (bean.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_RY;
					msg.obj = bean;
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
	 * Both actions read nid and sunit_name from dw_data2, which only the "nwdw" fetch fills. If
	 * the key is absent, for example before the result arrives, concatenation passes the text
	 * "null".
	 */
	public void Btn_add(){
		new ActionSheetDialog(context)
    	.builder()
		.setTitle("请选择操作")
		.setCancelable(false).setCanceledOnTouchOutside(false)
		.addSheetItem("从业人员", ActionSheetDialog.SheetItemColor.Blue,
			new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent_ry = new Intent(context, Cyrycj_Activity.class); 
					intent_ry.putExtra("dwnid", ""+dw_data2.get("nid"));
					intent_ry.putExtra("sunit_name", ""+dw_data2.get("sunit_name"));
					// Launched for a result with RESULT_RY so that onActivityResult can reload the
					// staff list after an addition.
					startActivityForResult(intent_ry,RESULT_RY); 
				}
		}).addSheetItem("绑定二维码申请", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent_ry = new Intent(context, Bdewm_Activity.class);
						intent_ry.putExtra("dwnid", ""+dw_data2.get("nid")); 
						intent_ry.putExtra("sunit_name", ""+dw_data2.get("sunit_name"));
						startActivity(intent_ry);
					}
		}).show();
	}	
	
	private int offset = 0;		
	private ViewPager mPager;   
	private ImageView cursor; 
	private View page_fw,page_ry,page_dw;
	private List<View> listViews; 
	private int bmpW;
	private int to_zero,to_one,to_two;
	
	/**
	 * The pager holds a single page, the staff list, and its tab label starts highlighted in the
	 * tab colour.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>(); 
		{
			page_ry =getLayoutInflater().inflate(R.layout.activity_dzxx_rylist, null); 
			listViews.add(page_ry); 
		}
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));
		InitImageView();
	}
	
	private int currIndex = 0;
	
	/**
	 * Selects page 0, the only page, when the staff tab label is tapped.
	 */
	@OnClick({R.id.tag_ry})
	public void tag_click(View v) {
		switch (v.getId()) {
			case R.id.tag_ry:
				mPager.setCurrentItem(0);
			    break;
		 }
	}
	
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Cursor offset centres the line bitmap within a third of the screen width. Example:
		// screenW 1080 gives to_zero 360, and a 120-pixel bitmap gives offset (360-120)/2 = 120,
		// to_one 480 and to_two 840; only offset is applied to the matrix here.
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.blueline).getWidth(); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		to_zero=screenW/3;
		offset = (to_zero - bmpW) / 2;
		to_one=to_zero+offset;
		to_two=to_zero*2+offset;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// Only a RESULT_OK return from the staff-add screen triggers a reload: the adapter is
		// cleared and the list is fetched again from page 0.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			    case RESULT_RY:	
			    	ry_mAdapter.clear();
					pagenow_ry = 0;
					GetRyData(pagenow_ry);
					break;
			}
		}
	}
}
