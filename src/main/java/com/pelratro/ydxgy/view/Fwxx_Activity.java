/*
 * Shows one house record and its list of resident persons, loading both from the server on
 * background threads. onCreate reads meta_addr_id and the house id from the intent and builds a
 * one-page ViewPager holding the resident list. It then starts GetData for the house details and
 * SetListData, which wires the adapter and pull-to-refresh and fetches resident page 0. Each
 * worker thread posts a Message to handler, which was created on the main thread, closes the
 * progress HUD and fills the views. The loaded house row is kept in fw_data and its photo URLs in
 * list_url, which the click handlers pass on to other screens.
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

/**
 * 房屋信息
 * 
 * 
 */
public class Fwxx_Activity extends BaseActivity {
	/**
	 * These are the message codes for handler (error, resident page, house details); RESULT_RY is
	 * the request code used when opening resident entry.
	 */
	static final int RESULT_ERROR = 100;
	static final int RESULT_TRUE_RY = 102;
	static final int RESULT_TRUE_FW = 103;
	static final int RESULT_RY = 202;

	@ViewInject(R.id.tag_ry)
	TextView tag_ry;

	@ViewInject(R.id.fwxx_zp)
	CircleImageView fwxx_zp;

	@ViewInject(R.id.fw_dzxz)
	TextView fw_dzxz;

	@ViewInject(R.id.fw_fz)
	TextView fw_fz;

	@ViewInject(R.id.fw_sfcz)
	TextView fw_sfcz;

	@ViewInject(R.id.fw_cjsj)
	TextView fw_cjsj;

	@ViewInject(R.id.fw_rkzt)
	TextView fw_rkzt;

	Context context;

	private ViewPager mPager;

	private View page_ry;

	private View page_dw;

	private View page_fw;

	private List<View> listViews;

	/**
	 * Both ids default to empty strings and are filled from the intent in onCreate before any
	 * request starts.
	 */
	private String meta_addr_id = "";
	private String fw_nid = "";
	List<Map<String, Object>> ry_listData;
	Map<String, Object> fw_data;
	QuickAdapter<Map<String, Object>> ry_mAdapter;
	private TextView ry_nodata;
	PullToRefreshView ry_pullToRefreshView;
	private ListView lv_rylist;

	private String map_x = "";
	private String map_y = "";
	QueryPage mQueryBean_fw;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The HUD is dismissed on every reply, success or error, before the views are updated.
			SVProgressHUD.dismiss(context);

			switch (msg.what) {
			case RESULT_ERROR:
				ToastUtil.showLong(context, msg.obj + "");
				break;
			case RESULT_TRUE_RY:
				// Resident pages arrive through msg.obj, each request carrying its own QueryPage,
				// and are appended to the adapter so later pages extend the list.
				List<Map<String, Object>> list_ry = ((QueryPage) msg.obj).dataList;
				// An empty page switches to the no-data view only when it is the first page; an
				// empty later page just means the end was reached, and the list stays as it is.
				if (list_ry.size() > 0) {
					ry_nodata.setVisibility(View.GONE);
					ry_pullToRefreshView.setVisibility(View.VISIBLE);
					// 重新添加一条条数据
					System.out.println("ry_size:" + list_ry.size());
					ry_mAdapter.addAll(list_ry);
				} else {
					// nodata
					if (pagenow_ry == 0) {
						ry_nodata.setVisibility(View.VISIBLE);
						ry_pullToRefreshView.setVisibility(View.GONE);
					}
				}
				break;
			case RESULT_TRUE_FW:
				// Unlike resident results, house data is read from the field mQueryBean_fw, which
				// the worker thread set before posting this message.
				List<Map<String, Object>> list_fw = mQueryBean_fw.dataList;
				if (list_fw.size() > 0) {
					System.out.println("fw_size:" + list_fw.size());
					Map<String, Object> map = list_fw.get(0);
					fw_dzxz.setText(map.get("all_full_addr") + "");
					fw_fz.setText(map.get("fz_name") + "");
					fw_sfcz.setText(map.get("sfczw") + "");
					fw_cjsj.setText(map.get("cjsj") + "");
					fw_rkzt.setText(map.get("rkbz") + "");

					map_x = map.get("mapx_gd") + "";
					map_y = map.get("mapy_gd") + "";
					// Photo URLs are rebuilt only when photo_id1 is present: it goes first, then
					// photo_id2 to photo_id20 are added only where non-empty, so a row with ids 1
					// and 3 yields two URLs. Without photo_id1, the avatar and list_url keep their
					// previous contents.
					if (!"".equals(StringUtil.noNull(map.get("photo_id1")))) {
						Picasso.with(context)
								.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
										+ StringUtil.noNull(map.get("photo_id1"))).resize(150, 150).centerCrop()
								.placeholder(R.drawable.loding_photo).error(R.drawable.no_photo).into(fwxx_zp);
						list_url.clear();
						list_url.add(StringUtil.noNull("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
								+ map.get("photo_id1")));
						for (int i = 2; i <= 20; i++) {
							if (StringUtil.isNotEmpty(StringUtil.noNull(map.get("photo_id" + i)))) {
								list_url.add("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
										+ StringUtil.noNull(map.get("photo_id" + i)));
							}
						}
					}
					fw_data = list_fw.get(0);
				}
				break;
			}
		}
	};
	private ImageView cursor;
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;
	private int to_one;
	private int to_two;
	private int to_zero;

	@OnClick({ R.id.btn_back, R.id.right_img, R.id.right_img2, R.id.lin_out })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.right_img:
			Btn_add();
			break;
		case R.id.right_img2:
			Intent intent_map = new Intent(context, Map_Activity.class);
			System.out.println("map_x:" + map_x + " ,map_y:" + map_y);
			// mapx_gd goes out as latitude and mapy_gd as longitude, with the address text
			// currently shown; both stay empty strings until the house reply arrives.
			intent_map.putExtra("latitude", map_x);
			intent_map.putExtra("longitude", map_y);
			intent_map.putExtra("all_full_addr", fw_dzxz.getText());
			startActivity(intent_map);
			break;
		case R.id.lin_out:
			Intent intent_fw = new Intent(context, Syfwxx_Activity.class);
			// This sends the loaded house row; before the house reply arrives, it is the empty map
			// made in onCreate.
			intent_fw.putExtra("data", (Serializable) fw_data);
			startActivity(intent_fw);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwxx);
		ViewUtils.inject(this);

		context = this;
		list_url = new ArrayList<String>();
		list_ryurl = new ArrayList<String>();
		meta_addr_id = StringUtil.noNull(getIntent().getStringExtra("meta_addr_id"));
		System.out.println("fw_meta_addr_id:" + meta_addr_id);
		// The house id is read from fw_nid when that extra exists, otherwise from nid.
		fw_nid = StringUtil.noNull(getIntent().getStringExtra(getIntent().hasExtra("fw_nid") ? "fw_nid" : "nid"));
		fw_data = new HashMap<String, Object>();
		// Order matters: InitViewPager inflates page_ry, which SetListData then searches for the
		// list, the no-data label and the refresh view.
		InitViewPager();
		GetData();
		SetListData();
	}

	List<String> list_url = null;
	List<String> list_ryurl = null;

	public void myclick(View v) {
		switch (v.getId()) {
		case R.id.fwxx_zp:
			// The image viewer opens only if at least one URL was collected, which needs a house
			// row with photo_id1.
			if (list_url.size() > 0) {
				Intent intent = new Intent(context, ImageDeatilActivty.class);
				intent.putExtra("data", (Serializable) list_url);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * This is the zero-based page index of the resident list, reset by pull-down refresh and after
	 * a resident is added.
	 */
	int pagenow_ry = 0;

	public void SetListData() {
		lv_rylist = (ListView) page_ry.findViewById(R.id.lv_rylist);
		ry_nodata = (TextView) page_ry.findViewById(R.id.ry_nodata);
		ry_listData = new ArrayList<Map<String, Object>>();
		ry_mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.activity_dzxx_ryitem, ry_listData) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Map<String, Object> item) {
				helper.setText(R.id.ry_xm, "" + item.get("name"));
				helper.setText(R.id.ry_zy, "" + item.get("zy"));
				helper.setText(R.id.ry_rkzt, "" + item.get("rkbz"));
				helper.setText(R.id.ry_cjsj, "" + item.get("cjsj"));
				if (StringUtil.isNotEmpty(StringUtil.noNull(item.get("photo_id1")))) {
					Picasso.with(Fwxx_Activity.this)
							.load("http://203.0.113.10:8084/xgyservice/newencrypt/xgy_image.jsp?photo_id="
									+ StringUtil.noNull(item.get("photo_id1"))).resize(150, 150).centerCrop()
							.placeholder(R.drawable.loding_photo).error(R.drawable.no_photo)
							.into((CircleImageView) helper.getView(R.id.ry_photo));

				} else {
					Picasso.with(context).load(R.drawable.head).into((CircleImageView) helper.getView(R.id.ry_photo));
				}
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_ry = new Intent(context, Syrkxx_Activity.class);
						intent_ry.putExtra("data", (Serializable) item);
						startActivity(intent_ry);
					}
				});
			}
		};
		lv_rylist.setAdapter(ry_mAdapter);
		ry_pullToRefreshView = (PullToRefreshView) page_ry.findViewById(R.id.main_pull_refresh_view);
		ry_pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down restarts from page 0 with an empty list, so reloaded rows are not
				// appended after the old ones.
				ry_listData.clear();
				ry_mAdapter.clear();
				pagenow_ry = 0;
				GetRyData(pagenow_ry);
				// Completion is signalled right after the thread starts, so the refresh indicator
				// closes before the data arrives while the HUD covers the wait.
				view.onHeaderRefreshComplete();
			}
		});
		ry_pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Pull-up asks for the next page; the counter rises even if that reply turns out
				// empty, so a later pull-up asks for the page after it.
				pagenow_ry++;
				GetRyData(pagenow_ry);
				view.onFooterRefreshComplete();
			}
		});
		GetRyData(pagenow_ry);
	}

	public void GetData() {
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		// 请求获取房屋信息
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh QueryPage is built on every call, and the handler reads this field once
				// RESULT_TRUE_FW arrives.
				if (mQueryBean_fw != null) {
					mQueryBean_fw = null;
				}
				mQueryBean_fw = new QueryPage();
				mQueryBean_fw.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/house_list_v2.jsp");
				mQueryBean_fw.pageSize = 15;
				// Only meta_addr_id, npolice_id and nid carry values; the other search fields are
				// sent empty.
				mQueryBean_fw.addSearchField("meta_addr_id", "", "", meta_addr_id);
				mQueryBean_fw.addSearchField("npolice_id", "", "", Constant.npolice_id);

				mQueryBean_fw.addSearchField("full_addr", "", "", "");
				mQueryBean_fw.addSearchField("mapx", "", "", "");
				mQueryBean_fw.addSearchField("mapy", "", "", "");
				mQueryBean_fw.addSearchField("when_logged", "", "", "");
				mQueryBean_fw.addSearchField("nid", "", "", fw_nid);

				// The POST runs on this worker thread and reports success as a boolean; either way
				// a message goes to handler, so the HUD is closed.
				if (mQueryBean_fw.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_FW;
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
		// 请求获取居住人员信息
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call uses its own local QueryPage, passed in msg.obj, so overlapping page
				// requests do not overwrite one another.
				final QueryPage query = new QueryPage();
				query.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/syrk_list_v2.jsp");
				query.currPageIndex = pagenow;
				query.pageSize = 15;
				query.addSearchField("meta_addr_id", "", "", meta_addr_id);
				query.addSearchField("npolice_id", "", "", Constant.npolice_id);
				query.addSearchField("gzdwid", "", "", "");
				query.addSearchField("syrk_name", "", "", "");

				if (query.getDataByPost()) {
					Message msg = new Message();
					msg.what = RESULT_TRUE_RY;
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

	/**
	 * 添加按钮-点击事件
	 * */
	public void Btn_add() {
		new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("居住人员采集", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The resident entry screen is started for a result, so onActivityResult
						// can reload the list under RESULT_RY.
						Intent intent_ry = new Intent(context, Syrkcj_Activity.class);
						intent_ry.putExtra("meta_addr_id", meta_addr_id);
						intent_ry.putExtra("all_full_addr", fw_dzxz.getText());
						startActivityForResult(intent_ry, RESULT_RY);
					}
				}).show();
	}

	/**
	 * 创建ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		// Only the resident page exists, so the pager has a single item and the tag click always
		// goes to index 0.
		page_ry = getLayoutInflater().inflate(R.layout.activity_dzxx_rylist, null);

		listViews.add(page_ry);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);

		tag_ry.setTextColor(getResources().getColor(R.color.tag_blue));

		InitImageView();
	}

	@OnClick({ R.id.tag_ry })
	public void tag_click(View v) {
		switch (v.getId()) {
		case R.id.tag_ry:
			mPager.setCurrentItem(0);
			break;
		}
	}

	/**
	 * 游标初始化
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.blueline).getWidth();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The screen is split into three slots, and the line is centred in the first: with a
		// 1080-pixel screen and a 120-pixel bitmap, to_zero is 360, offset is (360-120)/2 = 120,
		// to_one is 480 and to_two is 840.
		to_zero = screenW / 3;
		offset = (to_zero - bmpW) / 2;
		// imageview设置平移，使下划线平移到初始位置（平移一个offset）
		to_one = to_zero + offset;
		to_two = to_zero * 2 + offset;
		Matrix matrix = new Matrix();
		// The cursor's image matrix shifts the line right by offset, so it starts centred under
		// the first slot.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from resident entry reloads; the adapter is emptied and page 0
		// is fetched again so the new person shows.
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
