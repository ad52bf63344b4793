/*
 * Shows one address record and three paged lists tied to it: people, houses and units, each on its
 * own ViewPager page. onCreate reads the intent extras, builds the pager, starts the address
 * fetch, then wires the adapters and fetches the first page of people. Each fetch runs on a new
 * worker thread that fills a QueryPage and posts a Message to handler, which dismisses the
 * progress HUD and updates views on the main thread. A header pull reloads a list from page 0, and
 * a footer pull appends the next page. The add menu opens the entry screens for a result, and an
 * RESULT_OK return reloads the matching list; "完成采集" posts an sbbm=2 update.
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
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker threads read meta_addr_id and write mQueryBean or mAddinfo. Views are touched only from
 * handler, click callbacks and lifecycle methods.
 */
public class SynwDzxx_Activity extends BaseActivity {

	/**
	 * Opens the action sheet through Btn_add; case 120 hides it once the completion upload
	 * succeeds.
	 */
	@ViewInject(R.id.right_img)
	ImageView right_img;
	//***********************dz_view*********************//
	@ViewInject(R.id.dz_dzxz)
	TextView dz_dzxz;
	@ViewInject(R.id.dz_qxc)
	TextView dz_qxc;
	@ViewInject(R.id.dz_pcs)
	TextView dz_pcs;
	/**
	 * Tapping this row opens the address detail screen with dz_mapinfo.
	 */
	@ViewInject(R.id.lin_clk1)
	LinearLayout lin_clk1;

	//***********************tag_view*********************//
	@ViewInject(R.id.tag_ry)
	TextView tag_ry;
	@ViewInject(R.id.tag_fw)
	TextView tag_fw;
	@ViewInject(R.id.tag_dw)
	TextView tag_dw;

	//***********************viewLayout*******************//
	private ViewPager mPager;
	/**
	 * Holds the pages in the order people, houses, units. That order fixes pager indices 0, 1 and
	 * 2, which tag_click, onPageSelected and onActivityResult all rely on.
	 */
	private List<View> listViews;
	private View page_ry;
	private View page_fw;
	private View page_dw;

	Context context;
	/**
	 * Replaced by GetData's worker thread before it posts RESULT_TRUE_DZ. The handler then reads
	 * the list from this field, not from msg.obj.
	 */
	QueryPage mQueryBean;
	QueryPage mQueryBean_nwdw;
	/**
	 * Rebuilt by AddInfo's worker thread; its code and des are read there after a failed post.
	 */
	QueryPage mAddinfo;
	/**
	 * Starts as an empty HashMap from onCreate. It is replaced only when the address query returns
	 * at least one row, so a tap before that passes the empty map.
	 */
	Map<String,Object> dz_mapinfo;
	//***********************imgfile**********************//
	private List<String> list_url;
	private Bundle bundle;
	/**
	 * Set once in onCreate from the intent. Every query in this class sends it as the meta_addr_id
	 * search field.
	 */
	private String meta_addr_id="";
	private String nid="";
	private boolean haveczfw=false;
	private boolean first_info=true;
	/**
	 * mapx comes from the "lat" extra and mapy from "log"; both are forwarded unchanged to the
	 * house and unit entry screens.
	 */
	private String mapx="";
	private String mapy="";

	private String systemid="";

	/**
	 * Built by string concatenation, so a missing "full_addr" becomes the text "null" here, unlike
	 * the noNull text shown in dz_dzxz.
	 */
	private String sfull_addr;
	//***********************传递时的返回状态码************//
	static final int RESULT_ERROR=100;
	/**
	 * Values for msg.what. The handler also switches on the literals 120 (upload succeeded) and
	 * 404 (server message).
	 */
	static final int RESULT_TRUE_DZ=101;
	static final int RESULT_TRUE_RY=102;
	static final int RESULT_TRUE_FW=103;
	static final int RESULT_TRUE_DW=104;
	static final int RESULT_TRUE_NWDW=105;

	//************************跳转************************//
	static final int RESULT_RY=202;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches on them to decide which
	 * list to reload.
	 */
	static final int RESULT_FW=203;
	static final int RESULT_DW=204;

	//***********************dz_list**********************//
	private ListView lv_rylist;
	private ListView lv_fwlist;
	private ListView lv_dwlist;
	QuickAdapter<Map<String,Object>> ry_mAdapter;
	QuickAdapter<Map<String,Object>> fw_mAdapter;
	QuickAdapter<Map<String,Object>> dw_mAdapter;
	/**
	 * Each list backs its adapter. Header refresh clears both the list and the adapter before
	 * reloading.
	 */
	List<Map<String,Object>> ry_listData;
	List<Map<String,Object>> fw_listData;
	List<Map<String,Object>> dw_listData;

	private TextView ry_nodata;
	private TextView fw_nodata;
	private TextView dw_nodata;
	PullToRefreshView ry_pullToRefreshView;
	PullToRefreshView fw_pullToRefreshView;
	PullToRefreshView dw_pullToRefreshView;
	/**
	 * Zero-based page indices. Page 0 is also the only page on which an empty result switches to
	 * the no-data view.
	 */
	int pagenow_ry=0;
	int pagenow_fw=0;
	int pagenow_dw=0;
	/**
	 * Generation counter for the people list. GetRyData bumps it for every page-0 request, and
	 * stale responses are dropped. Example: two quick reloads get tokens 1 and 2; if reply 1
	 * arrives after reply 2, it is ignored and the first page is not added twice.
	 */
	int ry_request=0;

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there. Every message first dismisses the HUD shown by the request that
	 * sent it.
	 */
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			SVProgressHUD.dismiss(context);
			Map<String,Object> mapinfo;

			switch (msg.what) {
				case RESULT_ERROR:
					ToastUtil.showLong(context, "" + msg.obj);
					break;
				case RESULT_TRUE_DZ:
					List<Map<String,Object>> list = mQueryBean.dataList;
					// An empty result means the address was not found for this officer. The
					// dialog's only button finishes the activity, so the screen is not used
					// without an address.
					if(list.size()>0) {
						mapinfo = list.get(0);
						sfull_addr=""+mapinfo.get("full_addr");
						dz_dzxz.setText(StringUtil.noNull(mapinfo.get("full_addr")));
						dz_qxc.setText(StringUtil.noNull(mapinfo.get("quxcun_name")));
						dz_pcs.setText(StringUtil.noNull(mapinfo.get("org_name")));
						// "2" is the sbbm value AddInfo sends. The notice only informs: its button
						// listener is empty and the screen stays usable.
						if("2".equals(mapinfo.get("sbbm"))){
							new AlertDialog(context).builder().setMsg("该地址已经上报!")
									.setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();

						}
						dz_mapinfo=list.get(0);
					}else{
						new AlertDialog(context).builder().setTitle("提示").setMsg("非本辖区二维码地址!")
								.setCancelable(false).setNegativeButton("返回", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                finish();
							}
						}).show();
					}
					break;
				case RESULT_TRUE_RY:
					// The reply was made for an older generation than the current ry_request, so
					// it is discarded whatever page it holds.
					if (msg.arg1 != ry_request) {
						break;
					}
					List<Map<String,Object>> list_ry = ((QueryPage) msg.obj).dataList;
					// A non-empty page is appended to what is shown. An empty page shows the
					// no-data view only on page 0. Example: if page 2 comes back empty, the rows
					// from pages 0 and 1 stay visible.
					if(list_ry.size()>0){
						ry_nodata.setVisibility(View.GONE);
						ry_pullToRefreshView.setVisibility(View.VISIBLE);
						System.out.println("ry_size:"+list_ry.size());
						ry_mAdapter.addAll(list_ry);
					}else{
						if(pagenow_ry==0) {
							ry_nodata.setVisibility(View.VISIBLE);
							ry_pullToRefreshView.setVisibility(View.GONE);
						}
					}
					break;
				case RESULT_TRUE_FW:
					List<Map<String,Object>> list_fw = ((QueryPage) msg.obj).dataList;
					if(list_fw.size()>0){
						fw_nodata.setVisibility(View.GONE);
						fw_pullToRefreshView.setVisibility(View.VISIBLE);
						System.out.println("fw_size:"+list_fw.size());
						fw_mAdapter.addAll(list_fw);
					}else{
						if(pagenow_fw==0) {
							fw_nodata.setVisibility(View.VISIBLE);
							fw_pullToRefreshView.setVisibility(View.GONE);
						}
					}
					break;
				case RESULT_TRUE_DW:
					List<Map<String,Object>> list_dw = ((QueryPage) msg.obj).dataList;
					if(list_dw.size()>0){
						dw_nodata.setVisibility(View.GONE);
						dw_pullToRefreshView.setVisibility(View.VISIBLE);
						System.out.println("dw_size:"+list_dw.size());
						dw_mAdapter.addAll(list_dw);
					}else{
						if(pagenow_dw==0) {
							dw_nodata.setVisibility(View.VISIBLE);
							dw_pullToRefreshView.setVisibility(View.GONE);
						}
					}
					break;
				// The completion upload succeeded. Confirming sets RESULT_OK for the caller and
				// closes the screen. The add button is hidden at once, so the menu cannot be
				// opened again behind the dialog.
				case 120:
					new AlertDialog(context).builder().setMsg("上传成功")
							.setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
              setResult(RESULT_OK);
							finish();
						}
					}).show();
					right_img.setVisibility(View.GONE);
					break;
				// Carries the server's des text, sent by AddInfo when the reply code is "-9".
				case 404:
					ToastUtil.showLong(msg.obj.toString());
					break;
				default:
					break;
			};
		};
	};

	@OnClick({R.id.btn_back,R.id.lin_clk1,R.id.right_img})
	public void btn_click(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:
			Btn_add();
			break;
		case R.id.lin_clk1:
			Intent intent_dz=new Intent(context, Synwdzsbxx_Activity.class);
			// Passes the current address row, or the empty map if the address fetch has not
			// returned a row.
			intent_dz.putExtra("data", (Serializable) dz_mapinfo);
			startActivity(intent_dz);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dzsbxxjm);
		// Injection must come before InitViewPager, which sets colors on the injected tag views;
		// context is set next because every fetch uses it for the HUD.
		ViewUtils.inject(this);
		context = this;
		list_url =new ArrayList<String>();

		// Missing extras go through StringUtil.noNull like the other extras read here.
		meta_addr_id= StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		nid= StringUtil.noNull(getIntent().getStringExtra("nid"));
		System.out.println("meta_addr_id:"+meta_addr_id);

		mapx= StringUtil.noNull(getIntent().getStringExtra("lat"));
		mapy= StringUtil.noNull(getIntent().getStringExtra("log"));

		systemid= StringUtil.noNull(getIntent().getStringExtra("systemid"));

		dz_mapinfo=new HashMap<String, Object>();

		// InitViewPager must run before SetListData, because SetListData looks up the lists inside
		// the page views inflated there. GetData and the first people fetch run in parallel on
		// separate threads.
		InitViewPager();
		GetData();
		SetListData();
	}

	//===============================设置列表数据==================================//
	@SuppressWarnings("unchecked")
	public void SetListData() {
		//人员列表
		lv_rylist = (ListView) page_ry.findViewById(R.id.lv_rylist);
		ry_nodata =(TextView) page_ry.findViewById(R.id.ry_nodata);
		ry_listData=new ArrayList<Map<String,Object>>();
		// The adapter is assigned inline so the refresh listeners and the handler can reach it
		// through ry_mAdapter.
		lv_rylist.setAdapter(ry_mAdapter=new QuickAdapter<Map<String, Object>>(context, R.layout.activity_dzxx_ryitem,ry_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,
								   final Map<String, Object> item) {
				helper.setText(R.id.ry_xm, item.get("name") + "");
				helper.setText(R.id.ry_zy, item.get("zy") + "");
				helper.setText(R.id.ry_cjsj, item.get("cjsj") + "");

				// Both branches set the photo view, so a recycled row never keeps the previous
				// row's picture. Loading uses a 150×150 center crop, a placeholder while waiting
				// and an error drawable on failure.
				if(StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))){
					helper.getView();
					Picasso.with(context)
							.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(item.get("photo_id1")))
							.resize(150, 150).centerCrop()
							.placeholder(R.drawable.loding_photo)
							.error(R.drawable.no_photo)
							.into((CircleImageView) (helper.getView(R.id.ry_photo)));
				}else {
					Picasso.with(context).load(R.drawable.head).into((CircleImageView) (helper.getView(R.id.ry_photo)));
				}

				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_ry=new Intent(context, Syrkxx_Activity.class);
						// The whole row map is handed to the detail screen as the "data" extra.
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
				// The list is cleared before the fetch starts. The pull indicator is completed
				// right away because GetRyData is asynchronous; the HUD shows progress until the
				// reply arrives.
				ry_listData.clear();
				ry_mAdapter.clear();
				pagenow_ry = 0;
				GetRyData(pagenow_ry);
				view.onHeaderRefreshComplete();
			}
		});
		ry_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page index advances before the request. Example: after page 0, a footer pull
				// asks for currPageIndex 1 with pageSize 15, and the reply is appended below.
				pagenow_ry += 1;
				GetRyData(pagenow_ry);
				view.onFooterRefreshComplete();
			}
		});

		//房屋列表
		lv_fwlist = (ListView) page_fw.findViewById(R.id.lv_fwlist);
		fw_nodata =(TextView) page_fw.findViewById(R.id.fw_nodata);
		fw_listData=new ArrayList<Map<String,Object>>();
		lv_fwlist.setAdapter(fw_mAdapter=new QuickAdapter<Map<String, Object>>(context, R.layout.activity_dzxx_fwitem,fw_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,
								   final Map<String, Object> item) {
				helper.setText(R.id.fw_fz, StringUtil.noNull(item.get("fz_name")));
				helper.setText(R.id.fw_rkzt, StringUtil.noNull(item.get("rkbz")));
				helper.setText(R.id.fw_cjsj, StringUtil.noNull(item.get("cjsj")));
				helper.setText(R.id.fw_sfcz, StringUtil.noNull(item.get("sfczw")));

				// Same photo rule as the people rows, into fw_photo.
				if(StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))){
					Picasso.with(context)
							.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(item.get("photo_id1")))
							.resize(150, 150).centerCrop()
							.placeholder(R.drawable.loding_photo)
							.error(R.drawable.no_photo)
							.into((CircleImageView) (helper.getView(R.id.fw_photo)));
				}else {
					Picasso.with(context).load(R.drawable.head).into((CircleImageView) (helper.getView(R.id.fw_photo)));
				}

				final String nmeta_addr_id=""+item.get("meta_addr_id");
				final String house_id=""+item.get("nid");
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_ry=new Intent(context, Syfwxx_Activity.class);
						// The house row map is passed whole to the house detail screen.
						intent_ry.putExtra("data", (Serializable) item);
						startActivity(intent_ry);
					}
				});
			}
		});
		fw_pullToRefreshView = (PullToRefreshView) page_fw.findViewById(R.id.main_pull_refresh_view);
		fw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Same reset as the people list: clear, back to page 0, reload, and end the pull
				// indicator at once.
				fw_listData.clear();
				fw_mAdapter.clear();
				pagenow_fw = 0;
				GetFwData(pagenow_fw);
				view.onHeaderRefreshComplete();
			}
		});
		fw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Moves to the next house page and appends its rows when they arrive.
				pagenow_fw += 1;
				GetFwData(pagenow_fw);
				view.onFooterRefreshComplete();
			}
		});

		//单位列表
		lv_dwlist = (ListView) page_dw.findViewById(R.id.lv_dwlist);
		dw_nodata =(TextView) page_dw.findViewById(R.id.dw_nodata);
		dw_listData=new ArrayList<Map<String,Object>>();
		lv_dwlist.setAdapter(dw_mAdapter=new QuickAdapter<Map<String, Object>>(context, R.layout.activity_dzxx_dwitem,dw_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper,
								   final Map<String, Object> item) {
				final String nmeta_addr_id=""+item.get("nmeta_addr_id");
				final String dw_id=""+item.get("nid");
				final String dwly=""+item.get("dwly");
				final String sdw_bh=""+item.get("sdw_bh");
				helper.setText(R.id.dw_dwmc, item.get("sunit_name") + "");
				helper.setText(R.id.dw_dwlx, item.get("sunit_kind") + "");
				helper.setText(R.id.dw_dwxz, item.get("sfull_addr") + "");
				helper.setText(R.id.dw_fr, item.get("sfddb_name") + "");
				helper.setText(R.id.dw_rkzt, item.get("rkbz") + "");
				helper.setText(R.id.dw_cjsj, item.get("when_logged") + "");

				// Same photo rule as the other lists, into dw_photo.
				if(StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))){
					Picasso.with(context)
							.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="+StringUtil.noNull(item.get("photo_id1")))
							.resize(150, 150).centerCrop()
							.placeholder(R.drawable.loding_photo)
							.error(R.drawable.no_photo)
							.into((CircleImageView) (helper.getView(R.id.dw_photo)));
				}else {
					Picasso.with(context).load(R.drawable.head).into((CircleImageView) (helper.getView(R.id.dw_photo)));
				}

				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_ry=new Intent(context, Sydwxx_Activity.class);
						intent_ry.putExtra("data", (Serializable) item);
						startActivity(intent_ry);
					}
				});
			}
		});
		dw_pullToRefreshView = (PullToRefreshView) page_dw.findViewById(R.id.main_pull_refresh_view);
		dw_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Same reset for the unit list.
				dw_listData.clear();
				dw_mAdapter.clear();
				pagenow_dw = 0;
				GetDwData(pagenow_dw);
				view.onHeaderRefreshComplete();
			}
		});
		dw_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pagenow_dw += 1;
				GetDwData(pagenow_dw);
				view.onFooterRefreshComplete();
			}
		});

		// Only the people list loads at start. The house and unit lists load when their tag is
		// tapped or after an entry screen returns, because swiping the pager calls only
		// onPageSelected, which does not fetch.
		GetRyData(pagenow_ry);
	}

	//***********************获取数据*********************//
	public void GetData() {
		// The HUD is shown on the main thread before the worker starts; the handler dismisses it
		// for both success and error.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mQueryBean != null) {
					mQueryBean = null;
				}
				// A fresh query object each time, stored in the field because RESULT_TRUE_DZ reads
				// the result from mQueryBean.
				mQueryBean = new QueryPage();
				mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_dz_list.jsp");

				mQueryBean.pageSize =15;
				mQueryBean.addSearchField("meta_addr_id", "", "",meta_addr_id);
				mQueryBean.addSearchField("npolice_id", "", "",Constant.npolice_id);
				mQueryBean.addSearchField("full_addr", "", "","");
				mQueryBean.addSearchField("when_altered", "", "","");
				mQueryBean.addSearchField("mapx", "", "","");
				mQueryBean.addSearchField("mapy", "", "","");
				mQueryBean.addSearchField("when_logged", "", "","");


				// A successful post sends no obj; the handler reads mQueryBean.dataList instead. A
				// failure sends Constant.ERROR_SHOWINFO for a toast.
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
		thread.start();

	}

	//***********************获取数据*********************//
	public void GetRyData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		// Only a page-0 request starts a new generation. Later pages reuse the current token, so
		// they are dropped too once a newer reload has begun.
		if (pagenow == 0) {
			ry_request++;
		}
		// Captured before the thread starts, so the reply is tagged with the generation in force
		// when it was requested.
		final int request = ry_request;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("pagenow_ry:"+pagenow);
				// A local query per request, passed in msg.obj, so overlapping requests do not
				// overwrite each other's results.
				final QueryPage query = new QueryPage();
				query.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_syrk_list.jsp");

				query.currPageIndex =pagenow;
				query.pageSize =15;
				query.addSearchField("meta_addr_id", "", "",meta_addr_id);
				query.addSearchField("npolice_id", "", "",Constant.npolice_id);
				query.addSearchField("dw_id", "", "","");
				query.addSearchField("gzdwid", "", "","");
				query.addSearchField("syrk_name", "", "","");
				query.addSearchField("house_id", "", "","");

				if (query.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_RY;
					msg.arg1 = request;
					msg.obj = query;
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

	//***********************获取数据*********************//
	public void GetFwData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Local query passed in msg.obj. House replies carry no generation token, and
				// every reply is appended.
				QueryPage mQueryBean_fw = new QueryPage();
				mQueryBean_fw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_house_list.jsp");

				mQueryBean_fw.currPageIndex =pagenow;
				mQueryBean_fw.pageSize =15;
				mQueryBean_fw.addSearchField("meta_addr_id", "", "",meta_addr_id);
				mQueryBean_fw.addSearchField("npolice_id", "", "",Constant.npolice_id);
				mQueryBean_fw.addSearchField("full_addr", "", "","");
				mQueryBean_fw.addSearchField("mapx", "", "","");
				mQueryBean_fw.addSearchField("mapy", "", "","");
				mQueryBean_fw.addSearchField("when_logged", "", "","");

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
		thread.start();

	}

	//***********************获取数据*********************//
	public void GetDwData(final int pagenow) {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Same pattern for units: a local query with pageSize 15, and each reply appended
				// on arrival.
				QueryPage mQueryBean_dw = new QueryPage();
				mQueryBean_dw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_unit_list.jsp");

				mQueryBean_dw.currPageIndex =pagenow;
				mQueryBean_dw.pageSize =15;
				mQueryBean_dw.addSearchField("sdw_bh", "", "","");
				mQueryBean_dw.addSearchField("sunit_name", "", "","");
				mQueryBean_dw.addSearchField("meta_addr_id", "", "",meta_addr_id);
				mQueryBean_dw.addSearchField("npolice_id", "", "",Constant.npolice_id);
				mQueryBean_dw.addSearchField("full_addr", "", "","");
				mQueryBean_dw.addSearchField("mapx", "", "","");
				mQueryBean_dw.addSearchField("mapy", "", "","");
				mQueryBean_dw.addSearchField("when_cancelled", "", "","");
				mQueryBean_dw.addSearchField("when_logged", "", "","");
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
		thread.start();

	}
	//===============================功能按钮事件==================================//
	public void Btn_add(){
		new ActionSheetDialog(context).builder().setTitle("请选择操作")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("境内人员登记", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent_ry=new Intent(context, Synwrysb_Activity.class);
								intent_ry.putExtra("meta_addr_id",meta_addr_id);
								intent_ry.putExtra("all_full_addr", dz_dzxz.getText());
								startActivityForResult(intent_ry, RESULT_RY);
							}
						})
				.addSheetItem("房屋采集", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent_fw=new Intent(context, Synwfwsb_Activity.class);
								intent_fw.putExtra("meta_addr_id",meta_addr_id);
								intent_fw.putExtra("all_full_addr", dz_dzxz.getText());
								intent_fw.putExtra("lat", mapx);
								intent_fw.putExtra("log", mapy);
								startActivityForResult(intent_fw, RESULT_FW);
							}
						})
				.addSheetItem("单位采集", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent_dw=new Intent(context, Synwdwsb_Activity.class);
								intent_dw.putExtra("meta_addr_id",meta_addr_id);
								intent_dw.putExtra("all_full_addr", dz_dzxz.getText());
								intent_dw.putExtra("lat", mapx);
								intent_dw.putExtra("log", mapy);
								startActivityForResult(intent_dw, RESULT_DW);
							}
						})
				.addSheetItem("完成采集", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								AddInfo();
							}
						}).show();
	}

	//************************提交完成采集*******************//
	int addinfo=0;
	private void AddInfo() {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAddinfo != null) {
					mAddinfo = null;
				}
				mAddinfo = new QueryPage();
				mAddinfo.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/synw_dzscjson.jsp");
				mAddinfo.currPageIndex =addinfo;
				mAddinfo.pageSize =15;
				mAddinfo.addSearchField("meta_addr_id", "", "",meta_addr_id);
				mAddinfo.addSearchField("npolice_id", "", "",Constant.npolice_id);
				// Marks the address as reported with sbbm 2, the value RESULT_TRUE_DZ checks for
				// its notice, and requests the update mode "PMUPDATE".
				mAddinfo.addSearchField("sbbm", "", "","2");
				mAddinfo.addSearchField("procmode", "", "","PMUPDATE");

				if (mAddinfo.getDataByPost()) {
					Message msg = new Message();
					msg.what = 120;
					handler.sendMessage(msg);
				} else if("-9".equals(mAddinfo.code)){
					Message message=new Message();
					message.what=404;
					message.obj=mAddinfo.des;
					handler.sendMessage(message);
				} else{
					Message msg = new Message();
					msg.what = RESULT_ERROR;
					msg.obj = Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}

	//===============================ViewPager初始化==================================//
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Pages are inflated without a parent; MyPagerAdapter receives them in listViews.
		page_ry = mInflater.inflate(R.layout.activity_dzxx_rylist, null);
		page_fw = mInflater.inflate(R.layout.activity_dzxx_fwlist, null);
		page_dw = mInflater.inflate(R.layout.activity_dzxx_dwlist, null);

		listViews.add(page_ry);
		listViews.add(page_fw);
		listViews.add(page_dw);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the first tab's highlight is set by
		// hand on the next line instead of through onPageSelected.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));
		InitImageView();
	}

	@OnClick({R.id.tag_ry,R.id.tag_fw,R.id.tag_dw})
	public void tag_click(View v) {
		switch (v.getId()) {
		case R.id.tag_ry:
			mPager.setCurrentItem(0);
			ry_mAdapter.clear();
			pagenow_ry=0;
			GetRyData(pagenow_ry);
			break;
		case R.id.tag_fw:
			mPager.setCurrentItem(1);
			fw_mAdapter.clear();
			pagenow_fw=0;
			GetFwData(pagenow_fw);
			break;
		case R.id.tag_dw:
			mPager.setCurrentItem(2);
			dw_mAdapter.clear();
			pagenow_dw=0;
			GetDwData(pagenow_dw);
			break;

		default:
			break;
		}
	}

	//===============================初始化img==================================//
	private ImageView cursor;
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;
	private int to_zero;
	private int to_one;
	private int to_two;

	/**
	 * Centers the cursor bitmap under the first of three equal tab slots and precomputes the other
	 * two x positions. Example: screen 1080 px and bitmap 200 px give to_zero 360, offset 80,
	 * to_one 440 and to_two 800.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.blueline).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		to_zero = screenW / 3;
		offset = (to_zero - bmpW) / 2;
		to_one = to_zero + offset;
		to_two = (to_zero * 2) + offset;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置游标初始位置
	}
	
	// 页卡切换监听
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// A new identity matrix each time, so each postTranslate sets an absolute x position
			// rather than adding to the previous one.
			Matrix matrix = new Matrix();

			switch (arg0) {
			case 0:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_gray));

				matrix.postTranslate(offset, 0);
				cursor.setImageMatrix(matrix);// 移动游标位置
				break;
			case 1:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_blue));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_gray));

				matrix.postTranslate(to_one, 0);
				cursor.setImageMatrix(matrix);// 移动游标位置
				break;
			case 2:
				tag_ry.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_fw.setTextColor(getResources().getColor(R.color.tag_gray));
				tag_dw.setTextColor(getResources().getColor(R.color.tag_blue));

				matrix.postTranslate(to_two, 0);
				cursor.setImageMatrix(matrix);// 移动游标位置
				break;

			default:
				break;
			}
			// Records the selected page index for later use.
			currIndex = arg0;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
				case RESULT_RY:
					mPager.setCurrentItem(0);
					ry_mAdapter.clear();
					pagenow_ry=0;
					GetRyData(pagenow_ry);
					break;
				case RESULT_FW:
					mPager.setCurrentItem(1);
					fw_mAdapter.clear();
					pagenow_fw=0;
					GetFwData(pagenow_fw);
					break;
				case RESULT_DW:
					mPager.setCurrentItem(2);
					dw_mAdapter.clear();
					pagenow_dw=0;
					GetDwData(pagenow_dw);
					break;

				default:
					break;
			}
		}
	}
}
