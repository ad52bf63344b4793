/*
 * Shows one address record, picked by the "meta_addr_id" intent extra, and three paged lists tied
 * to it (ry, fw and dw) in a three-page ViewPager. Each load runs a QueryPage POST on a cached
 * thread pool and sends the result to the UI-thread handler under a message code, and the handler
 * fills the matching QuickAdapter. The fw and dw lists load the first time their page is shown,
 * guarded by tag2 and tag3. The dw list combines two sources: the GetnwDwData result is followed
 * by a chained GetDwData call. Page counters drive pull-to-refresh paging, and the add menu starts
 * capture screens whose OK result reloads the matching list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.AlertDialog;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker runnables never touch views; they only build QueryPage objects and post messages, so
 * every adapter and view change happens in handleMessage on the UI thread.
 */
public class Dzxx_Activity extends BaseActivity {
	private Context context;
	ExecutorService executorService;
	/**
	 * Read through StringUtil.noNull, so it is never null; every list query sends it, and GetData
	 * sends it under the key "systemid".
	 */
	private String meta_addr_id="";
	/**
	 * Recomputed for each row while the first fw result is scanned; true once a row's "sfczw"
	 * equals "是".
	 */
	private boolean haveczfw=false;
	/**
	 * Cleared by the first fw result, whether empty or not, so the notice dialog can appear at
	 * most once per activity instance.
	 */
	private boolean first_info=true;
	
	// 传过来的经纬度
	private String mapx="";
	private String mapy="";
	/**
	 * Filled from the same "meta_addr_id" extra as meta_addr_id; GetnwDwData sends it under the
	 * key "systemid".
	 */
	private String systemid="";
	/**
	 * Codes 100 to 106 are handler message codes set by the worker runnables; 229 is a further
	 * code used only by GetnwDwData on failure.
	 */
	static final int RESULT_ERROR = 100;
	static final int RESULT_TRUE_DZ = 101;
	static final int RESULT_TRUE_RY = 102;
	static final int RESULT_TRUE_FW = 103;
	static final int RESULT_TRUE_DW = 104;
	static final int RESULT_TRUE_NWDW=105;
	static final int RESULT_TRUE_NWRY=106;
	
	/**
	 * Request codes for startActivityForResult in Btn_add, matched again in onActivityResult.
	 */
	static final int RESULT_RY = 202;
	static final int RESULT_FW = 203;
	static final int RESULT_DW = 204;
	private ViewPager mPager;
	private List<View> listViews;
	private View page_ry;
	private View page_fw;
	private View page_dw;
	private Bundle bundle;
	private List<String> list_url;

	/**
	 * Replaced by each GetData run on the worker thread; the RESULT_TRUE_DZ case reads this field
	 * rather than msg.obj.
	 */
	QueryPage mQueryBean;
	/**
	 * Set by GetNwRyData; the RESULT_TRUE_NWRY case reads this field because that message carries
	 * no obj.
	 */
	QueryPage mQueryBean_nwry;

	// 各列表当前页数
	int pagenow_nwry=0;
	/**
	 * Zero-based page index per list; the footer pull increments it before requesting, and a
	 * header pull or a reload resets it to 0.
	 */
	int pagenow_ry=0;
	int pagenow_fw=0;
	int pagenow_dw=0;
	
	/**
	 * Injected by xUtils ViewUtils.inject in onCreate; the right image opens the add menu, and
	 * back closes the screen.
	 */
	@OnClick({R.id.right_img,R.id.btn_back})
	public void btn_click(View v){
		switch (v.getId()) {
		case R.id.right_img:
			Btn_add();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	@ViewInject(R.id.dz_dzxz)
	TextView dz_dzxz;
	@ViewInject(R.id.dz_qxc)
	TextView dz_qxc;
	@ViewInject(R.id.dz_pcs)
	TextView dz_pcs;
	/**
	 * Created as a field while the activity is constructed, so it binds to the main looper and its
	 * cases run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_ERROR:
				// Every failure ends the progress HUD here; loads that never showed a HUD
				// (GetData, GetDwData) also arrive through this case.
				SVProgressHUD.dismiss(context);
				ToastUtil.showLong(context, msg.obj + "");
				break;
			case RESULT_TRUE_DZ:
				// An empty result means the address lookup found no row.
				List<Map<String, Object>> list=mQueryBean.dataList;
				if(list.size()>0){
					Map<String, Object> map=list.get(0);
					// Kept for the dw row click, which passes this header address to Dwxx_Activity
					// instead of the row's own address.
					sfull_addr=""+map.get("dzmc");
					dz_dzxz.setText(map.get("dzmc").toString());
					dz_qxc.setText(map.get("sqjcwhmc").toString());
					dz_pcs.setText(map.get("gajgjgmc").toString());
				}
				else{
					// The dialog cannot be cancelled, and its only button finishes the activity,
					// so the user cannot stay on an address with no record.
					new AlertDialog(context).builder().setTitle("提示").setMsg("非本辖区二维码地址!").setCancelable(false)
					.setNegativeButton("返回", new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					}).show();
				
				}
				break;

			case RESULT_TRUE_RY:
				SVProgressHUD.dismiss(context);
				List<Map<String, Object>> list_ry=((QueryPage) msg.obj).dataList;
				if(list_ry.size()>0){
					ry_nodata.setVisibility(View.GONE);
					ry_pullToRefreshView.setVisibility(View.VISIBLE);
					System.out.println("ry_size:"+list_ry.size());
					ry_mAdapter.addAll(list_ry);
				}else{
					// An empty page after page 0 leaves the rows already shown; only an empty
					// first page swaps the list for the no-data text.
					if(pagenow_ry==0){
						ry_nodata.setVisibility(View.VISIBLE);
						ry_pullToRefreshView.setVisibility(View.GONE);
					}
				}
				break;
			case RESULT_TRUE_FW:
				SVProgressHUD.dismiss(context);
				List<Map<String, Object>> list_fw=((QueryPage) msg.obj).dataList;
				if(list_fw.size()>0){
					fw_nodata.setVisibility(View.GONE);
					fw_pullToRefreshView.setVisibility(View.VISIBLE);
					System.out.println("fw_size:"+list_fw.size());
					fw_mAdapter.addAll(list_fw);
					// Only the first non-empty fw page is scanned, so a matching row on a later
					// page raises no dialog.
					if(first_info){
						//判判断是否存在出租房屋
						for (int i = 0; i < list_fw.size(); i++) {
							// Calls toString on "sfczw", so every fw row must carry that key or
							// this throws a NullPointerException.
							String czfw="" + list_fw.get(i).get("sfczw").toString();
							haveczfw=false;
							if("是".equals(czfw)){
								haveczfw=true;
								System.out.println("-->"+i);
								break;
							}
						}
						if(haveczfw){
							new AlertDialog(context).builder().setMsg("该地址已采集出租房屋").setCancelable(false)
							.setNegativeButton("确定", new View.OnClickListener() {
								public void onClick(View v) {
								}
							}).show();
						}
						first_info=false;
					}
				}else{
					// An empty first result also ends the one-time check, so later pages never
					// raise the dialog.
					first_info=false;
					if(pagenow_fw==0){
						fw_nodata.setVisibility(View.VISIBLE);
						fw_pullToRefreshView.setVisibility(View.GONE);
					}
				}
				break;
			case RESULT_TRUE_DW:
				SVProgressHUD.dismiss(context);
				// Each row is tagged with "dwly" = "sscdw" so the dw adapter can tell these rows
				// from "nwdw" rows in the same list.
				List<Map<String, Object>> list_dw=new ArrayList<Map<String,Object>>();
				QueryPage mQueryBean_dw=(QueryPage) msg.obj;
				// No else branch: an empty page here keeps whatever the preceding nwdw step
				// already decided about the no-data text.
				if(mQueryBean_dw.dataList.size()>0){
					dw_nodata.setVisibility(View.GONE);
					dw_pullToRefreshView.setVisibility(View.VISIBLE);
					for (int i = 0; i < mQueryBean_dw.dataList.size(); i++) {
						mQueryBean_dw.dataList.get(i).put("dwly", "sscdw");
						list_dw.add(mQueryBean_dw.dataList.get(i));
					}
					System.out.println("dw_size:"+list_dw.size());
					dw_mAdapter.addAll(list_dw);
				}
				break;
				
			case RESULT_TRUE_NWDW:
				// The rows are tagged "nwdw" to select the second branch of the dw adapter's
				// convert.
				List<Map<String, Object>> list_nwdw=new ArrayList<Map<String,Object>>();
				QueryPage mQueryBean_nwdw=(QueryPage) msg.obj;
				if(mQueryBean_nwdw.dataList.size()>0){
					dw_nodata.setVisibility(View.GONE);
					dw_pullToRefreshView.setVisibility(View.VISIBLE);
					for (int i = 0; i < mQueryBean_nwdw.dataList.size(); i++) {
						mQueryBean_nwdw.dataList.get(i).put("dwly", "nwdw");
						list_nwdw.add(mQueryBean_nwdw.dataList.get(i));
					}
					dw_mAdapter.addAll(list_nwdw);
				}else{
					// Only this step of the chain can show the dw no-data text, and only for page
					// 0.
					if(pagenow_dw==0){
						dw_nodata.setVisibility(View.VISIBLE);
						dw_pullToRefreshView.setVisibility(View.GONE);
					}
				}
				// Chains the second source into the same list, so a header refresh or first visit
				// shows nwdw rows first and then sscdw rows for the same page index.
				GetDwData(pagenow_dw);
				break;
				
			case RESULT_TRUE_NWRY:
				List<Map<String, Object>> list_nwry=new ArrayList<Map<String,Object>>();
				// Rows are tagged "ryly" = "nwry" so the ry adapter shows them with fixed labels
				// and no click action.
				if(mQueryBean_nwry.dataList.size()>0){
					ry_nodata.setVisibility(View.GONE);
					ry_pullToRefreshView.setVisibility(View.VISIBLE);
					for (int i = 0; i < mQueryBean_nwry.dataList.size(); i++) {
						mQueryBean_nwry.dataList.get(i).put("ryly", "nwry");
						list_nwry.add(mQueryBean_nwry.dataList.get(i));
					}
					ry_mAdapter.addAll(list_nwry);
				}else{
					if(pagenow_ry==0){
						ry_nodata.setVisibility(View.VISIBLE);
						ry_pullToRefreshView.setVisibility(View.GONE);
					}
				}
				GetRyData(pagenow_dw);
				break;
			// Failure code from GetnwDwData: the error is shown but the chain still goes on to
			// GetDwData, so the second source loads even when the first fails.
			case 229:
				ToastUtil.showLong(context, msg.obj + "");
				GetDwData(pagenow_dw);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters: inject must run before InitViewPager, which colours tag_ry, and
	 * InitViewPager must run before SetListData, which looks up views in the inflated pages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dzxx);
		ViewUtils.inject(this);
		context = this;
		executorService = Executors.newCachedThreadPool();
		list_url = new ArrayList<String>();
		// The same extra feeds both meta_addr_id and systemid, so the two fields always hold the
		// same value.
		meta_addr_id = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		mapx=StringUtil.noNull(getIntent().getStringExtra("lat"));
		mapy=StringUtil.noNull(getIntent().getStringExtra("log"));
		systemid=StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		InitViewPager();
		// The address header and the ry list are requested in parallel; their results can arrive
		// in either order.
		GetData();
		SetListData();
	}
	private ListView lv_rylist;
	QuickAdapter<Map<String, Object>> ry_mAdapter ;
	List<Map<String, Object>> ry_listData;
	// 房屋
	private ListView lv_fwlist;
	QuickAdapter<Map<String, Object>> fw_mAdapter ;
	List<Map<String, Object>> fw_listData;
	// 单位
	private ListView lv_dwlist;
	QuickAdapter<Map<String, Object>> dw_mAdapter ;
	List<Map<String, Object>> dw_listData;
	PullToRefreshView ry_pullToRefreshView;
	PullToRefreshView fw_pullToRefreshView;
	PullToRefreshView dw_pullToRefreshView;
	
	private TextView ry_nodata;
	private TextView fw_nodata;
	private TextView dw_nodata;
	/**
	 * Binds the three pages' lists, adapters and pull-to-refresh listeners, then starts the first
	 * ry page; only ry loads at once, while fw and dw wait for their page to be shown.
	 */
	public void SetListData(){
		lv_rylist = (ListView) page_ry.findViewById(R.id.lv_rylist);
		ry_nodata= (TextView) page_ry.findViewById(R.id.ry_nodata);
		ry_listData = new ArrayList<Map<String, Object>>();
		lv_rylist.setAdapter(ry_mAdapter=new QuickAdapter<Map<String, Object>>(context,
				R.layout.activity_dzxx_ryitem, ry_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				// Items tagged "nwry" come from GetNwRyData; all others are shown from the server
				// fields name, zy and cjsj.
				if("nwry".equals(item.get("ryly"))){
					helper.setText(R.id.ry_xm, ""+item.get("xm"));
					helper.setText(R.id.text_ly, "数据来源：");
					helper.setText(R.id.ry_zy, "居住人员");
					helper.setText(R.id.ry_cjsj, ""+item.get("djsj"));
				}else{
					helper.setText(R.id.ry_xm, ""+item.get("name"));
					helper.setText(R.id.ry_zy, ""+item.get("zy"));
					helper.setText(R.id.ry_cjsj, ""+item.get("cjsj"));
					// A non-empty "photo_id1" loads the server photo, resized to 150 by 150,
					// centre-cropped and showing placeholder or error images; otherwise the stock
					// head image is used.
					if (StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))) {
						helper.getView();
						Picasso.with(context)
						.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(item.get("photo_id1"))).resize(150, 150)
						.centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo)
						.into((CircleImageView) helper.getView(R.id.ry_photo));
					} else {
						Picasso.with(context).load(R.drawable.head)
						.into((CircleImageView) helper.getView(R.id.ry_photo));
					}
					// Only rows outside the "nwry" branch set this listener, which hands the whole
					// row map as a Serializable extra to Syrkxx_Activity.
					helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
						public void onClick(View arg0) {
							Intent intent_ry = new Intent(context, Syrkxx_Activity.class);
							intent_ry.putExtra("data", (Serializable) item);
							startActivity(intent_ry);
						}
					});
				}
			}
		});
		ry_pullToRefreshView=(PullToRefreshView) page_ry.findViewById(R.id.main_pull_refresh_view);
		//设置下拉刷新的监听
		ry_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull drops every loaded row and starts again at page 0; the refresh
				// indicator is closed at once, while the HUD covers the wait.
				ry_listData.clear();
				ry_mAdapter.clear();
				pagenow_ry=0;
				GetRyData(pagenow_ry);
				view.onHeaderRefreshComplete();
			}
		});
		//设置上拉加载更多的监听，会跟随listView的状态
		ry_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The counter moves ahead even if that page comes back empty, so the next pull
				// asks for the page after it.
				pagenow_ry++;
				GetRyData(pagenow_ry);
				view.onFooterRefreshComplete();
			}
		});
		
		
		lv_fwlist = (ListView) page_fw.findViewById(R.id.lv_fwlist);
		fw_nodata= (TextView) page_fw.findViewById(R.id.fw_nodata);
		fw_listData = new ArrayList<Map<String, Object>>();
		lv_fwlist.setAdapter(fw_mAdapter=new QuickAdapter<Map<String, Object>>(context,
				R.layout.activity_dzxx_fwitem, fw_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				// These toString calls require fz_name, rkbz, cjsj and sfczw in every fw row; a
				// missing key throws a NullPointerException.
				helper.setText(R.id.fw_fz, ""+item.get("fz_name").toString());
				helper.setText(R.id.fw_rkzt, ""+item.get("rkbz").toString());
				helper.setText(R.id.fw_cjsj, ""+item.get("cjsj").toString());
				helper.setText(R.id.fw_sfcz, ""+item.get("sfczw").toString());
				if (StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))) {
					Picasso.with(context)
					.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(item.get("photo_id1"))).resize(150, 150)
					.centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo)
					.into((CircleImageView) helper.getView(R.id.fw_photo));
				} else {
					Picasso.with(context).load(R.drawable.head)
					.into((CircleImageView) helper.getView(R.id.fw_photo));
				}
				// Copied to finals so the click listener sends this row's own meta_addr_id and nid
				// to Fwxx_Activity.
				final String meta_addr_id=""+item.get("meta_addr_id");
				final String nid=""+item.get("nid");
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent_fwxx = new Intent(context, Fwxx_Activity.class);
						intent_fwxx.putExtra("meta_addr_id", meta_addr_id);
						intent_fwxx.putExtra("fw_nid", nid);
						startActivity(intent_fwxx);
					}
				});
			}
		});
		fw_pullToRefreshView=(PullToRefreshView) page_fw.findViewById(R.id.main_pull_refresh_view);
		//设置下拉刷新的监听
		fw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				fw_listData.clear();
				fw_mAdapter.clear();
				pagenow_fw=0;
				GetFwData(pagenow_fw);
				view.onHeaderRefreshComplete();
			}
		});
		//设置上拉加载更多的监听，会跟随listView的状态
		fw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pagenow_fw++;
				GetFwData(pagenow_fw);
				view.onFooterRefreshComplete();
			}
		});
		
		lv_dwlist = (ListView) page_dw.findViewById(R.id.lv_dwlist);
		dw_nodata= (TextView) page_dw.findViewById(R.id.dw_nodata);
		dw_listData = new ArrayList<Map<String, Object>>();
		lv_dwlist.setAdapter(dw_mAdapter=new QuickAdapter<Map<String, Object>>(context,
				R.layout.activity_dzxx_dwitem, dw_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				// This local meta_addr_id shadows the activity field, so the click sends the row's
				// "nmeta_addr_id"; string concatenation turns a missing key into "null".
				final String meta_addr_id=""+item.get("nmeta_addr_id");
				final String nid=""+item.get("nid");
				final String dwly=""+item.get("dwly");
				final String dwbm=""+item.get("sdw_bh");
				// The "dwly" tag from the handler picks the layout: "sscdw" rows show server
				// fields and a photo, while "nwdw" rows show a fixed source label and image.
				if("sscdw".equals(dwly)){
					helper.setText(R.id.dw_dwmc, ""+item.get("sunit_name"));
					helper.setText(R.id.dw_dwlx, ""+item.get("sunit_kind"));
					helper.setText(R.id.dw_dwxz, ""+item.get("sfull_addr"));
					helper.setText(R.id.dw_fr, ""+item.get("sfddb_name"));
					helper.setText(R.id.dw_rkzt, ""+item.get("rkbz"));
					helper.setText(R.id.dw_cjsj, ""+item.get("when_logged"));
					if (StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))) {
						Picasso.with(context)
						.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id=" + StringUtil.noNull(item.get("photo_id1"))).resize(150, 150)
						.centerCrop().placeholder(R.drawable.loding_photo).error(R.drawable.no_photo)
						.into((CircleImageView) helper.getView(R.id.dw_photo));
					} else {
						Picasso.with(context).load(R.drawable.head)
						.into((CircleImageView) helper.getView(R.id.dw_photo));
					}
				}else if("nwdw".equals(dwly)){
					// Here "rkbz" is not set and the time field shows a fixed text instead of a
					// date.
					helper.setText(R.id.dw_dwmc, ""+item.get("sunit_name"));
					helper.setText(R.id.dw_dwlx, ""+item.get("sunit_kind"));
					helper.setText(R.id.dw_dwxz, ""+item.get("sfull_addr"));
					helper.setText(R.id.dw_fr, ""+item.get("sfddb_name"));
					helper.setText(R.id.dw_ly, "数据来源：");
					helper.setText(R.id.dw_cjsj, "内网实有单位");
					Picasso.with(context).load(R.drawable.department_big)
					.into((CircleImageView) helper.getView(R.id.dw_photo));
				}
				// Rows of both sources open Dwxx_Activity; dwly tells that screen which source the
				// nid and dwbm values belong to.
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent_dwxx = new Intent(context, Dwxx_Activity.class);
						intent_dwxx.putExtra("meta_addr_id", meta_addr_id);
						intent_dwxx.putExtra("systemid",""+item.get("systemid"));
						intent_dwxx.putExtra("sunit_name",""+item.get("sunit_name"));
						intent_dwxx.putExtra("sfull_addr", sfull_addr);
						
						intent_dwxx.putExtra("dwly", dwly);
						intent_dwxx.putExtra("nid", nid);
						intent_dwxx.putExtra("dwbm", dwbm);
						
						startActivity(intent_dwxx);
					}
				});
			}
		});
		dw_pullToRefreshView=(PullToRefreshView) page_dw.findViewById(R.id.main_pull_refresh_view);
		//设置下拉刷新的监听
		dw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Refresh restarts the full two-source chain at page 0, but the footer pull below
				// loads only GetDwData for the next page.
				dw_listData.clear();
				dw_mAdapter.clear();
				pagenow_dw=0;
				GetnwDwData(pagenow_dw);
				view.onHeaderRefreshComplete();
			}
		});
		//设置上拉加载更多的监听，会跟随listView的状态
		dw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pagenow_dw++;
				GetDwData(pagenow_dw);
				view.onFooterRefreshComplete();
			}
		});
		// Starts the first ry page right after its adapter exists, so rows are not added to a
		// missing adapter.
		GetRyData(pagenow_ry);
	}
	/**
	 * Set from "dzmc" in the RESULT_TRUE_DZ case; stays null until the address lookup succeeds.
	 */
	private String sfull_addr;
	//门址地址名称获取
	public void GetData() {
		// Runs on the pool and sends only a message code; the handler then reads the result from
		// the mQueryBean field.
		executorService.execute(new Runnable() {
			public void run() {
				if (mQueryBean != null) {
					mQueryBean=null;
				}
				mQueryBean= new QueryPage();
				mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/dz_hy_new_t_bs.jsp");
				mQueryBean.pageSize = 15;
				// The address id is the only search field; a pageSize of 15 is set, but only the
				// first row is used.
				mQueryBean.addSearchField("systemid", "", "", meta_addr_id);
				if (mQueryBean.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_DZ;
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
	//内网实有人口
	public void GetNwRyData(final int pagenow){
		// Reuses the mQueryBean_nwry field instead of a local, so the RESULT_TRUE_NWRY case reads
		// whatever query most recently replaced it.
		executorService.execute(new Runnable() {
			public void run() {
				if (mQueryBean_nwry != null) {
					mQueryBean_nwry=null;
				}
				mQueryBean_nwry= new QueryPage();
				mQueryBean_nwry.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/ldry_list.jsp");
				mQueryBean_nwry.currPageIndex=pagenow;
				mQueryBean_nwry.pageSize = 15;
				mQueryBean_nwry.addSearchField("meta_addr_id", "", "", meta_addr_id);
				// Besides the address, the query sends the user's id, name and device IMEI held in
				// Constant.
				mQueryBean_nwry.addSearchField("cxrsfzh", "", "", Constant.pid);
				mQueryBean_nwry.addSearchField("cxr", "", "", Constant.name);
				mQueryBean_nwry.addSearchField("imei", "", "", Constant.IMEI);
				if (mQueryBean_nwry.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_NWRY;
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
	 * Shows the HUD on the calling thread before starting work; every outcome reaches the handler,
	 * where RESULT_TRUE_RY or RESULT_ERROR dismisses it.
	 */
	public void GetRyData(final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			public void run() {
				System.out.println("pagenow_ry:"+pagenow);
				// A fresh local query per call, passed as msg.obj, so overlapping page loads do
				// not overwrite each other's results.
				QueryPage query_ry = new QueryPage();
				query_ry.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrk_list_v2.jsp");
				query_ry.currPageIndex=pagenow;
				query_ry.pageSize = 15;
				query_ry.addSearchField("meta_addr_id", "", "", meta_addr_id);
				query_ry.addSearchField("npolice_id", "", "", Constant.npolice_id);
				query_ry.addSearchField("gzdwid", "", "", "");
				query_ry.addSearchField("syrk_name", "", "", "");
				if (query_ry.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_RY;
					msg.obj = query_ry;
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
	 * Same pattern as GetRyData, filtered by address and the police id in Constant; the empty
	 * fields are still sent as blank search values.
	 */
	public void GetFwData(final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			public void run() {
				QueryPage mQueryBean_fw= new QueryPage();
				mQueryBean_fw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/house_list_v2.jsp");
				mQueryBean_fw.currPageIndex=pagenow;
				mQueryBean_fw.pageSize = 15;
				mQueryBean_fw.addSearchField("meta_addr_id", "", "", meta_addr_id);
				mQueryBean_fw.addSearchField("npolice_id", "", "", Constant.npolice_id);
				mQueryBean_fw.addSearchField("full_addr", "", "", "");
				mQueryBean_fw.addSearchField("mapx", "", "", "");
				mQueryBean_fw.addSearchField("mapy", "", "", "");
				mQueryBean_fw.addSearchField("when_logged", "", "", "");
				
				if (mQueryBean_fw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_FW;
					msg.obj = mQueryBean_fw;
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
	 * First step of the dw chain: success posts RESULT_TRUE_NWDW and failure posts 229, and both
	 * cases then call GetDwData.
	 */
	public void GetnwDwData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			public void run() {
				QueryPage mQueryBean_nwdw= new QueryPage();
				mQueryBean_nwdw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/sydw_jksearch.jsp");
				mQueryBean_nwdw.currPageIndex=pagenow;
				mQueryBean_nwdw.pageSize = 15;
				mQueryBean_nwdw.addSearchField("systemid", "", "", systemid);
				mQueryBean_nwdw.addSearchField("sunit_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sfull_addr", "", "", "");
				mQueryBean_nwdw.addSearchField("squxcun_id", "", "", "");
				mQueryBean_nwdw.addSearchField("squxcun_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sfddb_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sfddb_pid", "", "", "");
				mQueryBean_nwdw.addSearchField("sjyd_unit_name", "", "", "");
				mQueryBean_nwdw.addSearchField("sjyd_unit_code", "", "", Constant.org_id + "");
				
				if (mQueryBean_nwdw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_NWDW;
					msg.obj = mQueryBean_nwdw;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					// Unlike the other loaders, failure here is not RESULT_ERROR, so the HUD stays
					// up until the chained GetDwData answers.
					msg.what = 229;
					msg.obj = Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Shows no HUD of its own; in the chain it relies on the HUD that GetnwDwData showed, which
	 * RESULT_TRUE_DW or RESULT_ERROR dismisses.
	 */
	public void GetDwData(final int pagenow) {
		executorService.execute(new Runnable() {
			public void run() {
				QueryPage mQueryBean_dw= new QueryPage();
				mQueryBean_dw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp");
				mQueryBean_dw.currPageIndex=pagenow;
				mQueryBean_dw.pageSize = 15;
				mQueryBean_dw.addSearchField("sdw_bh", "", "", "");
				mQueryBean_dw.addSearchField("sunit_name", "", "", "");
				mQueryBean_dw.addSearchField("meta_addr_id", "", "", meta_addr_id);
				mQueryBean_dw.addSearchField("npolice_id", "", "", Constant.npolice_id);
				mQueryBean_dw.addSearchField("full_addr", "", "", "");
				mQueryBean_dw.addSearchField("mapx", "", "", "");
				mQueryBean_dw.addSearchField("mapy", "", "", "");
				mQueryBean_dw.addSearchField("when_cancelled", "", "", "");
				mQueryBean_dw.addSearchField("when_logged", "", "", "");
				
				System.out.println("meta_addr_id:"+meta_addr_id);
				if (mQueryBean_dw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_DW;
					msg.obj = mQueryBean_dw;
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
	 * tag2 and tag3 become "get" once the fw or dw page has had its first load; tag1 is never read
	 * in this class.
	 */
	String tag1 = "";
	String tag2 = "";
	String tag3 = "";

	/**
	 * The click and onPageSelected share tag2 and tag3, so whichever reaches the check first does
	 * the first load and the other skips it.
	 */
	@OnClick({R.id.tag_ry,R.id.tag_fw,R.id.tag_dw})
	public void tag_click(View v){
		switch (v.getId()) {
		case R.id.tag_ry:
			mPager.setCurrentItem(0);
			break;
		case R.id.tag_fw:
			mPager.setCurrentItem(1);
			// Clicking the fw tab loads page 0 only on the first visit; later clicks keep the rows
			// already loaded.
			if ("".equals(tag2)) {
				pagenow_fw=0;
				GetFwData(pagenow_fw);
			}
			tag2 = "get";
			break;
		case R.id.tag_dw:
			mPager.setCurrentItem(2);
			if ("".equals(tag3)) {
				pagenow_dw=0;
				GetDwData(pagenow_dw);
			}
			tag3 = "get";
			break;
		default:
			break;
		}
	}
	/**
	 * 选项卡
	 */
	@ViewInject(R.id.tag_ry)
	TextView tag_ry;
	@ViewInject(R.id.tag_fw)
	TextView tag_fw;
	@ViewInject(R.id.tag_dw)
	TextView tag_dw;

	private ImageView cursor;// 动画图片
	/**
	 * Left margin that centres the cursor image within one third of the screen.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	/**
	 * The width of one tab, a third of the screen, not a fraction as the inline comment suggests.
	 */
	private int to_zero;// 1 / 每屏所占份数
	private int to_one;// (1 / 每屏所占份数 )+ 偏移量
	private int to_two;// (2 / 每屏所占份数 )+ 偏移量

	/**
	 * Inflates the three pages in the fixed order ry, fw, dw; indexes 0 to 2 here must match the
	 * cases in onPageSelected and tag_click.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		page_ry = mInflater.inflate(R.layout.activity_dzxx_rylist, null);
		page_fw = mInflater.inflate(R.layout.activity_dzxx_fwlist, null);
		page_dw = mInflater.inflate(R.layout.activity_dzxx_dwlist, null);
		listViews.add(page_ry);
		listViews.add(page_fw);
		listViews.add(page_dw);
		// The pages are inflated with a null parent and owned by the pager adapter, so SetListData
		// must find views through page_ry, page_fw and page_dw.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Only the first tab starts highlighted, matching setCurrentItem(0).
		tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));

		InitImageView();
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// Example: a 1080-pixel screen and a 120-pixel line image give to_zero 360, offset
		// (360-120)/2 = 120, to_one 480 and to_two 840, the centred start of each third.
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.blueline).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		
		to_zero = screenW / 3;// 1 / 每屏所占份数
		// If the image is wider than a third of the screen, the offset is negative and the cursor
		// starts left of the edge.
		offset = (to_zero - bmpW) / 2;
		to_one = to_zero +offset; // (1 / 每屏所占份数 )+ 偏移量  
		to_two = to_zero * 2 + offset;// (2 / 每屏所占份数 )+ 偏移量
		
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Only onPageSelected acts: it recolours the tabs, moves the cursor by a translate matrix, and
	 * starts first loads.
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
			// A new matrix each time gives an absolute position, not one added to the previous
			// move.
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_gray));
				matrix.postTranslate(offset, 0);
				cursor.setImageMatrix(matrix);// 设置动画初始位置
				break;
			case 1:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_blue));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_gray));
				matrix.postTranslate(to_one, 0);
				cursor.setImageMatrix(matrix);// 设置动画初始位置
				if ("".equals(tag2)) {
					pagenow_fw=0;
					GetFwData(pagenow_fw);
				}
				tag2 = "get";
				break;
			case 2:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_blue));
				matrix.postTranslate(to_two, 0);
				cursor.setImageMatrix(matrix);// 设置动画初始位置
				// A swipe to the dw page runs the two-source chain, while the dw tab click path
				// (if it loads first) calls only GetDwData.
				if ("".equals(tag3)) {
					pagenow_dw=0;
					GetnwDwData(pagenow_dw);
				}
				tag3 = "get";
				break;
			}
			// currIndex is recorded here but not read elsewhere in this class.
			currIndex = arg0;
		}
	}

	/**
	 * Each menu item opens a capture screen with the address id and the header text; before the
	 * address loads, that text is whatever the layout holds.
	 */
	public void Btn_add() {
		new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("境内人员登记", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					public void onClick(int which) {
						Intent intent_ry = new Intent(context, Syrkcj_Activity.class);
						intent_ry.putExtra("meta_addr_id", meta_addr_id);
						intent_ry.putExtra("all_full_addr", dz_dzxz.getText());
						// The request code links the result back to the list to reload in
						// onActivityResult.
						startActivityForResult(intent_ry, RESULT_RY);
					}
				}).addSheetItem("房屋采集", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					public void onClick(int which) {
						Intent intent_fw = new Intent(context, Syfwcj_Activity.class);
						intent_fw.putExtra("meta_addr_id", meta_addr_id);
						intent_fw.putExtra("all_full_addr", dz_dzxz.getText());
						startActivityForResult(intent_fw, RESULT_FW);
					}
				}).addSheetItem("单位采集", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					public void onClick(int which) {
						Intent intent_dw = new Intent(context, Sydwcj_Activity.class);
						intent_dw.putExtra("meta_addr_id", meta_addr_id);
						intent_dw.putExtra("all_full_addr", dz_dzxz.getText());
						startActivityForResult(intent_dw, RESULT_DW);
					}
				}).show();
	}

	/**
	 * Only an OK result reloads: the matching page is shown, its adapter cleared and page 0
	 * requested again; cancelled captures change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_RY:
				mPager.setCurrentItem(0);
				ry_mAdapter.clear();
				pagenow_ry=0;
				GetRyData(pagenow_ry);
				break;
			case RESULT_FW:
				// Setting the flag before switching pages keeps onPageSelected from starting a
				// second page-0 load alongside the one below.
				tag2 = "get";
				mPager.setCurrentItem(1);
				fw_mAdapter.clear();
				pagenow_fw=0;
				GetFwData(pagenow_fw);
				break;
			case RESULT_DW:
				// As for fw, the flag comes first; the reload uses the full two-source chain
				// through GetnwDwData.
				tag3 = "get";
				mPager.setCurrentItem(2);
				dw_mAdapter.clear();
				pagenow_dw=0;
				GetnwDwData(pagenow_dw);
				break;
			}
		}

	}

}
