/*
 * Runs a paged search over addresses, houses and units, and lists the results with a different
 * card layout for each type. The user picks a type and enters a keyword, and an address search
 * also needs a town code and an area code, picked in two child activities (request codes 102 and
 * 103). Each Get* method posts a QueryPage request on a worker thread, and mhandler, on the UI
 * thread, tags the returned rows with layoutID and appends them to mAdapter. Search_Data, the
 * pull-to-refresh listeners and mhandler share pagenow, content and searchlx. A tapped row is
 * either returned to the caller with setResult or opens a detail screen, and searches from the
 * plain entry point are stored in a SQLite history table that can be replayed.
 */
package com.pelratro.ydxgy.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.ActionSheetDialog;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.MultiItemTypeSupport;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.ImeUtil;
import com.rensatia.utils.LogUtil;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.utils.PullToRefreshView;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker runnables read xzjddm, sqjcwhdm, dztype and Constant values when the task runs, not when
 * it is submitted, so a pick made while a request is pending can change what is sent.
 */
public class HomeSearch_Activity extends BaseActivity {
	String TAG="HomeSearch_Activity";
	private MySqliteData mySqliteData=null;
	/**
	 * True means the back button finishes the activity; Search_Data sets it false while results
	 * are shown, so back first returns to the type picker and history panel.
	 */
	private boolean isExit=true;
	/**
	 * Records whether the last GetLsjlData found rows; the search box click and focus handlers use
	 * it to decide whether the history panel reappears.
	 */
	private boolean havelsjl=false;
	/**
	 * Holds the last QueryPage delivered to mhandler; it is replaced only when a message carries
	 * an object, so a COON_NO message leaves the previous page in place.
	 */
	private QueryPage adPageQueryBean;//搜索数据类；
	/**
	 * Per-response buffer: for the address, unit and house codes the handler clears it, fills it
	 * with the new page's rows and passes it to mAdapter.addAll.
	 */
	ArrayList<Map<String, Object>> listData;//查询地址listview的数据
	List<Map<String, String>> lsjl_listData;//历史记录listview的数据
	private ExecutorService executorService;//线程池
	
	/**
	 * Values of Message.what posted by the worker tasks to mhandler; each success code also
	 * carries the filled QueryPage in msg.obj.
	 */
	private static final int COON_OK_DZ = 0; //地址类型的数据请求成功 
	private static final int COON_NO = 1; //网络连接不到异常 
	private static final int COON_OK_DW = 2; //单位类型的数据请求成功 
	private static final int COON_OK_FW = 3; //房屋类型的数据请求成功 
	/**
	 * Sent only by GetQxc; its handler branch fills the town field instead of the result list.
	 */
	private static final int COON_OK_QXC = 4; //网络制证街道返回区乡村数据为街道最小级加载区乡村数据
	
	   /**
	    * When it equals 实有人口, 实有房屋 or 实有单位, the type picker and history are hidden and a tapped
	    * row is returned to the caller; history is saved only when it is empty.
	    */
	   private String flag="";//传入参数，判断那种类型请求到该类
	   private Class<?> targetClass = null;//跳转页面
	   /**
	    * Zero-based page index, reset to 0 by a new search or header pull and raised by a footer
	    * pull. An empty or failed page lowers it again, e.g. page 2 → footer pull asks for 3 → no
	    * rows → back to 2, so the next pull retries page 3.
	    */
	   private int pagenow=0;//请求页处理
	   /**
	    * Keyword captured when a search starts or a history row is tapped; the refresh listeners
	    * reuse it, so a pull ignores later edits to the text box.
	    */
	   private String content="";//搜索关键字
	   
	   private String qxc_code="";//选中区乡村代码
	   /**
	    * Empty for a plain address search, "ssxqjzw" from lx_item5 or "ssjzwdz" from lx_item4; it
	    * is sent with address queries and chooses which screen an address row opens.
	    */
	   private String dztype = "";//判断搜索地址是否为建筑物地址
	   /**
	    * Optional keyword passed in by the caller, copied into the search box in onCreate.
	    */
	   String dzmcss = "";//传入过来的门牌号搜索关键字
	
	Context context;
	@ViewInject(R.id.lin_qxc)//==================================================选择区乡村
	LinearLayout lin_qxc;
	@ViewInject(R.id.lin_dzts)//=================================================地址提示
	TextView lin_dzts;
	@ViewInject(R.id.ed_search)//======================================================输入的内容
	EditTextClearAll edit_content;
	@ViewInject(R.id.lin_lx)//============================================================搜索类型
	LinearLayout lin_lx;
	@ViewInject(R.id.lx_item_img1)//====================================================地址图片
	ImageView lx_item_img1;
	@ViewInject(R.id.lx_item_img2)//====================================================房屋图片
	ImageView lx_item_img2;
	@ViewInject(R.id.lx_item_img3)//====================================================单位图片
	ImageView lx_item_img3;
	@ViewInject(R.id.lx_item_img4)//====================================================单元房图片
	ImageView lx_item_img4;
	@ViewInject(R.id.lx_item_img5)//====================================================建筑物图片
	ImageView lx_item_img5;
	@ViewInject(R.id.lx_item_tv1)//====================================================地址标题
	TextView lx_item_tv1;
	@ViewInject(R.id.lx_item_tv2)//====================================================房屋标题
	TextView lx_item_tv2;
	@ViewInject(R.id.lx_item_tv3)//====================================================单位标题
	TextView lx_item_tv3;
	@ViewInject(R.id.lx_item_tv4)//====================================================单元房标题
	TextView lx_item_tv4;
	@ViewInject(R.id.lx_item_tv5)//====================================================建筑物标题
	TextView lx_item_tv5;
	@ViewInject(R.id.tv_clearhistory)//================================================清空历史记录
	TextView tv_clearhistory;
	@ViewInject(R.id.lin_lsjl)//============================================================历史记录布局
	LinearLayout lin_lsjl;
	@ViewInject(R.id.lv_lsjl)//===============================================================历史记录
	ListView lv_lsjl;
	@ViewInject(R.id.lv_search)//===================================================搜索的内容
	ListView lv_search;
	@ViewInject(R.id.main_pull_refresh_view)//=====================================数据列表
	PullToRefreshView pullToRefreshView;
	QuickAdapter<Map<String,Object>> mAdapter;   //查询listview的adapter
	QuickAdapter<Map<String,String>> lsjl_mAdapter;   //历史listview的adapter
	/**
	 * 1 for all three address-family buttons, 2 for house, 3 for unit; the refresh listeners route
	 * any value other than 1 or 2 to the unit query.
	 */
	private int searchlx;
	
	/**
	 * These style arrays are indexed by row position mod 4 in convert, so cards cycle through four
	 * looks (rows 0, 4 and 8 share index 0; row 5 uses index 1); each array must keep four
	 * entries.
	 */
	int[] text_color={R.color.search_1,R.color.search_2,R.color.search_3,R.color.search_4};
	int[] dw_border={R.drawable.dw_border_1,R.drawable.dw_border_2,R.drawable.dw_border_3,R.drawable.dw_border_4};
	int[] dw_location={R.drawable.dw_location_1,R.drawable.dw_location_2,R.drawable.dw_location_3,R.drawable.dw_location_4};
	int[] dw_person={R.drawable.dw_person_1,R.drawable.dw_person_2,R.drawable.dw_person_3,R.drawable.dw_person_4};
	int[] dw_type={R.drawable.dw_type_1,R.drawable.dw_type_2,R.drawable.dw_type_3,R.drawable.dw_type_4};
	int[] fw_border={R.drawable.fw_border_1,R.drawable.fw_border_2,R.drawable.fw_border_3,R.drawable.fw_border_4};
	int[] fw_location={R.drawable.fw_location_1,R.drawable.fw_location_2,R.drawable.fw_location_3,R.drawable.fw_location_4};
	int[] fw_yesorno={R.drawable.fw_yesorno_1,R.drawable.fw_yesorno_2,R.drawable.fw_yesorno_3,R.drawable.fw_yesorno_4};
	
	/**
	 * A Handler built with no Looper binds to the thread creating the activity, so handleMessage
	 * runs on the UI thread where touching views and the adapter is allowed.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// COON_NO is sent with sendEmptyMessage, so obj is null and the bean from the previous
			// response is kept.
			if (msg.obj != null) adPageQueryBean = (QueryPage) msg.obj;
	    	// Dismisses the progress HUD that every Get* method shows before submitting, whatever
	    	// the outcome.
	    	SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case COON_OK_DZ:
				// Only the new page goes into addAll, so rows from earlier pages stay in the
				// adapter and footer pulls append.
				listData.clear();
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						// layoutID 0 selects the address layout in ShowListview; only rows whose
						// property equals "启用" are then kept for display.
						adPageQueryBean.dataList.get(i).put("layoutID", 0);
						if(adPageQueryBean.dataList.get(i).get("property").equals("启用")){
							listData.add(adPageQueryBean.dataList.get(i));
						}
					}
				} else {
					// Rolls the page back so the next footer pull asks for the same page again;
					// the guard stops it going below 0.
					if(pagenow>0){
						pagenow--;
						}
					// The button's listener is empty, so pressing it only closes the dialog.
					new AlertDialog(context).builder().setMsg("该模糊地址在当前区乡村下搜索无数据，请尝试选择其他区乡村搜索！").setNegativeButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					}).show();
					
				}
				// On an empty page listData is empty, so existing rows stay untouched.
				mAdapter.addAll(listData);
				break;
			case COON_OK_DW:
				listData.clear();
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						// layoutID 2 maps to the unit layout; unlike addresses, no rows are
						// filtered out.
						adPageQueryBean.dataList.get(i).put("layoutID", 2);
						listData.add(adPageQueryBean.dataList.get(i));
						
					}
				} else {
					if(pagenow>0){
						pagenow--;
						}
					SVProgressHUD.showInfoWithStatus(context, "返回无数据",SVProgressHUD.SVProgressHUDMaskType.None);
				}
				mAdapter.addAll(listData);
				break;
			case COON_OK_FW:
				listData.clear();
				if (adPageQueryBean.dataList.size() > 0) {
					for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
						// layoutID 1 maps to the house layout.
						adPageQueryBean.dataList.get(i).put("layoutID", 1);
						listData.add(adPageQueryBean.dataList.get(i));
						
					}
				} else {
					if(pagenow>0){
						pagenow--;
						}
					SVProgressHUD.showInfoWithStatus(context, "返回无数据",SVProgressHUD.SVProgressHUDMaskType.None);
				}
				mAdapter.addAll(listData);
				break;
			// Unlike the other success branches, this one neither clears listData nor touches the
			// adapter; it only takes the first row's town name and code and shows the name in the
			// town field.
			case COON_OK_QXC:
			    if (adPageQueryBean.dataList.size() > 0) {
				for (int i = 0; i < adPageQueryBean.dataList.size(); i++) {
					listData.add(adPageQueryBean.dataList.get(i));
				}
				Map<String, Object> first = listData.get(0);
				xzjdmc=first.get("xzjdmc")+"";
				xzjddm=first.get("xzjddm")+"";
				dz_xzjd.setText(xzjdmc);
					}
			    else{
					if(pagenow>0){
					pagenow--;
					}
				SVProgressHUD.showInfoWithStatus(context, "返回无数据",SVProgressHUD.SVProgressHUDMaskType.None);
			    }
				break;
			// Failure shows a toast and rolls the page back, leaving the list as it was.
			case COON_NO:
				SVProgressHUD.showInfoWithStatus(context, "获取内容失败!",SVProgressHUD.SVProgressHUDMaskType.None);
				if(pagenow>0){
					pagenow--;
					}
				break;
			}
		};
	};
	
	   /**
	    * Only reset in the 103 branch of onActivityResult.
	    */
	   String search_dzqc="";//搜索地址类型的区乡村全称
	   /**
	    * This and the next three fields are set by the pickers, a history tap or the COON_OK_QXC
	    * branch; GetDzxx sends the codes and SaveHistory stores all four.
	    */
	   String xzjdmc="";//乡镇街道名称
	   String xzjddm="";//乡镇街道代码
	   String sqjcwhmc="";//区乡村名称（编制单位，片区，区乡村等）
	   String sqjcwhdm="";//区乡村代码
	   @ViewInject(R.id.dz_xzjd)
	   EditText dz_xzjd;//乡镇街道名称
	   @ViewInject(R.id.dz_dm)
	   EditText dz_dm;//社区，编制单位，
	
	   /**
	    * xUtils binds these view ids to this method during ViewUtils.inject in onCreate.
	    */
	   @OnClick({ R.id.btn_back,R.id.search_icon,R.id.lx_item1,R.id.lx_item2,R.id.lx_item3,R.id.lx_item4,R.id.lx_item5,R.id.tv_clearhistory})
		public void Item_OnClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if(isExit){
					finish();
				}else{
					// Leaves the result view without finishing: clears results, shows the type
					// picker again and re-reads history, which also re-shows the history panel if
					// rows exist.
					isExit=true;
					listData.clear();
					mAdapter.clear();
					lin_lx.setVisibility(View.VISIBLE);
					//判断历史记录是否存在数据
					GetLsjlData();
				}
				break;
			case R.id.search_icon:
				// Only address-family searches use the town and area pickers, so their row and
				// hint are shown only for searchlx 1.
				if(searchlx==1){
					lin_qxc.setVisibility(View.VISIBLE);
					lin_dzts.setVisibility(View.VISIBLE);
				}else{
					lin_qxc.setVisibility(View.GONE);
					lin_dzts.setVisibility(View.GONE);
				}
				
				lin_lx.setVisibility(View.GONE);
				lin_lsjl.setVisibility(View.GONE);
				// From here on the back button returns to the picker instead of finishing.
				isExit=false;
				Search_Data();
				break;
			case R.id.lx_item1:
				// lx_item1, lx_item4 and lx_item5 all run searchlx 1 and differ only in dztype;
				// InitItemView greys every button before the chosen one is highlighted.
				searchlx=1;
				dztype="";
				InitItemView();
				edit_content.setHint("请输入模糊地址");
				lx_item_img1.setImageDrawable(getResources().getDrawable(R.drawable.address1));
				lx_item_tv1.setTextColor(getResources().getColor(R.color.tag_blue));
				lin_qxc.setVisibility(View.VISIBLE);
				lin_dzts.setVisibility(View.VISIBLE);
				break;
			case R.id.lx_item2:
				// House and unit buttons leave dztype as it was, since their queries do not send
				// it.
				searchlx=2;
				InitItemView();
				edit_content.setHint("请输入模糊房屋地址");
				lx_item_img2.setImageDrawable(getResources().getDrawable(R.drawable.house_big));
				lx_item_tv2.setTextColor(getResources().getColor(R.color.tag_blue));
				lin_qxc.setVisibility(View.GONE);
				lin_dzts.setVisibility(View.GONE);
				break;
			case R.id.lx_item3:
				searchlx=3;
				InitItemView();
				edit_content.setHint("请输入模糊单位");
				lx_item_img3.setImageDrawable(getResources().getDrawable(R.drawable.department_big));
				lx_item_tv3.setTextColor(getResources().getColor(R.color.tag_blue));
				lin_qxc.setVisibility(View.GONE);
				lin_dzts.setVisibility(View.GONE);
				break;
			case R.id.lx_item5:
				searchlx=1;
				dztype="ssxqjzw";
				InitItemView();
				edit_content.setHint("请输入模糊地址");
				lx_item_img5.setImageDrawable(getResources().getDrawable(R.drawable.house_big));
				lx_item_tv5.setTextColor(getResources().getColor(R.color.tag_blue));
				lin_qxc.setVisibility(View.VISIBLE);
				lin_dzts.setVisibility(View.VISIBLE);
				break;
			case R.id.lx_item4:
				searchlx=1;
				dztype="ssjzwdz";
				InitItemView();
				edit_content.setHint("请输入模糊地址");
				lx_item_img4.setImageDrawable(getResources().getDrawable(R.drawable.department_big));
				lx_item_tv4.setTextColor(getResources().getColor(R.color.tag_blue));
				lin_qxc.setVisibility(View.VISIBLE);
				lin_dzts.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_clearhistory:
				new ActionSheetDialog(context).builder().setTitle("您确定要清空所有历史记录吗？").setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("清空", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Empties the history table, then the in-memory list and panel, so
								// the screen matches the database without reloading it.
								mySqliteData.ClearShouSuoHistory();
								lsjl_listData.clear();
								lsjl_mAdapter.notifyDataSetChanged();
								lin_lsjl.setVisibility(View.GONE);
								havelsjl=false;
							}
						}).show();
				break;
			}
		}
	/**
	 * Puts all five type buttons in their unselected look; callers then highlight one.
	 */
	public void InitItemView(){
		lx_item_img1.setImageDrawable(getResources().getDrawable(R.drawable.address_gray));
		lx_item_img2.setImageDrawable(getResources().getDrawable(R.drawable.house_gray));
		lx_item_img3.setImageDrawable(getResources().getDrawable(R.drawable.department_gray));
		lx_item_img4.setImageDrawable(getResources().getDrawable(R.drawable.department_gray));
		lx_item_img5.setImageDrawable(getResources().getDrawable(R.drawable.house_gray));
		lx_item_tv1.setTextColor(getResources().getColor(R.color.tag_gray));
		lx_item_tv2.setTextColor(getResources().getColor(R.color.tag_gray));
		lx_item_tv3.setTextColor(getResources().getColor(R.color.tag_gray));
		lx_item_tv4.setTextColor(getResources().getColor(R.color.tag_gray));
		lx_item_tv5.setTextColor(getResources().getColor(R.color.tag_gray));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		// Opens the local database "ssc" at version 1 that holds the search history.
		mySqliteData = new MySqliteData(this,"ssc",null, 1);
		// Injection fills every @ViewInject field and binds @OnClick, so it must run before
		// initView or any view use.
		ViewUtils.inject(this);
		context=this;
		// A cached pool creates threads on demand and reuses idle ones; each Get* call submits one
		// task to it.
		executorService=Executors.newCachedThreadPool(); 
		flag=StringUtil.noNull(getIntent().getStringExtra("flag"));
		dzmcss=StringUtil.noNull(getIntent().getStringExtra("dzmcss"));
		targetClass = getIntent().getClass();
		//提示传递过来的门牌号碼搜索校验
		if(!"".equals(dzmcss)){
			ed_search.setText(dzmcss);
		}
		initView();
	}

	/**
	 * Injected from the same id as edit_content, so ed_search and edit_content are the same
	 * widget.
	 */
	@ViewInject(R.id.ed_search)
	EditTextClearAll ed_search;
	public void initView(){
		//判断为门牌号查询窗口还是地址综合查询窗口，是到门牌号查询界面则不显示搜索类型框
		if("实有人口".equals(flag)||"实有房屋".equals(flag)||"实有单位".equals(flag)){
			lin_lx.setVisibility(View.GONE);
			lin_lsjl.setVisibility(View.GONE);
		}
		// listData must exist before ShowListview builds mAdapter over it, and mAdapter must exist
		// before GetLsjlData's click handler or the search box listeners use it.
		listData=new ArrayList<Map<String,Object>>();
		searchlx=1;
		edit_content.setHint("请输入模糊地址");
		// Tapping the search box drops current results and shows the picker again, with history
		// only if the last read found rows.
		ed_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isExit=true;
				listData.clear();
				mAdapter.clear();
				if("实有人口".equals(flag)||"实有房屋".equals(flag)||"实有单位".equals(flag)){
					lin_lx.setVisibility(View.GONE);
					lin_lsjl.setVisibility(View.GONE);
				}else{
					lin_lx.setVisibility(View.VISIBLE);
					if(havelsjl){
						lin_lsjl.setVisibility(View.VISIBLE);
					}else{
						lin_lsjl.setVisibility(View.GONE);
					}
				}
			}
		});
		// Runs both when focus is gained and when it is lost, since the boolean is ignored, so
		// either change clears the results.
		ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				listData.clear();
				mAdapter.clear();
				if("实有人口".equals(flag)||"实有房屋".equals(flag)||"实有单位".equals(flag)){
					lin_lx.setVisibility(View.GONE);
					lin_lsjl.setVisibility(View.GONE);
				}else{
					lin_lx.setVisibility(View.VISIBLE);
					if(havelsjl){
						lin_lsjl.setVisibility(View.VISIBLE);
					}else{
						lin_lsjl.setVisibility(View.GONE);
					}
				}
			}
		});
		//选择街道
		dz_xzjd.setInputType(InputType.TYPE_NULL);// 关闭软键盘 
		dz_xzjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,HomeSearch_synwxzjdActivity.class);
				intent.putExtra("titlename", "请输入乡镇街道");
				startActivityForResult(intent,102);
			}
		});
		// Focus also opens the picker, so reaching the field without a tap still launches it; the
		// picked value returns through request code 102.
		dz_xzjd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Intent intent = new Intent(context,HomeSearch_synwxzjdActivity.class);
					intent.putExtra("titlename", "请输入乡镇街道");
					startActivityForResult(intent,102);
				}
			}
		});
		
		//选择区乡村
		dz_dm.setInputType(InputType.TYPE_NULL);// 关闭软键盘 
		dz_dm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current town code so the area picker can work within it; it is empty
				// if no town has been chosen.
				Intent intent = new Intent(context,HomeSearch_synwqxcActivity.class);
				intent.putExtra("xzjddm",xzjddm);
				intent.putExtra("titlename", "请输入区乡村");
				startActivityForResult(intent,103);
			}
		});
		dz_dm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Intent intent = new Intent(context,HomeSearch_synwqxcActivity.class);
					intent.putExtra("xzjddm",xzjddm);
					intent.putExtra("titlename", "请输入区乡村");
					startActivityForResult(intent,103);
				}
			}
		});

				ShowListview();
				pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A header pull restarts from page 0; completion is signalled at once
						// because the request runs asynchronously and its rows arrive later
						// through mhandler.
						pagenow=0;
						listData.clear();
						mAdapter.clear();
						if(searchlx==1){
							GetDzxx(content,pagenow);
						}else if(searchlx==2){
							GetFwxx(content,pagenow);
						}else{
							GetDwxx(content,pagenow);
						}
						view.onHeaderRefreshComplete();
					}
				});
				pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The page is advanced before the request; mhandler undoes this if the
						// page comes back empty or the request fails.
						pagenow++;
						if(searchlx==1){
							GetDzxx(content,pagenow);
						}else if(searchlx==2){
							GetFwxx(content,pagenow);
						}else{
							GetDwxx(content,pagenow);
						}
						view.onFooterRefreshComplete();
					}
				});
	
				
				//判断历史记录是否存在数据
				GetLsjlData();

	}
	/**
	 * Re-reads history with HistoryShouSuoData(0, 50) and builds a new adapter each time;
	 * lsjl_mAdapter is assigned only when rows exist.
	 */
	public void GetLsjlData(){
		lsjl_listData=mySqliteData.HistoryShouSuoData(0, 50);
		if(lsjl_listData.size()>0){
			lin_lsjl.setVisibility(View.VISIBLE);
			havelsjl=true;
			lv_lsjl.setAdapter(lsjl_mAdapter=new QuickAdapter<Map<String, String>>(context,R.layout.activity_home_search_lsjlitem,lsjl_listData) {
				@Override
				protected void convert(BaseAdapterHelper helper, Map<String, String> item) {
						// Each history row shows as type, area name and keyword, e.g. "地址: <area>
						// <keyword>".
						helper.setText(R.id.tv_content, item.get("type")+": "+item.get("sqjcwhmc") + " " + item.get("content"));
				}
			});	
			lv_lsjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					lin_lx.setVisibility(View.GONE);
					lin_lsjl.setVisibility(View.GONE);
					ImeUtil.closeKeybord(edit_content, context);
					pagenow=0;
					listData.clear();
					mAdapter.clear();
					// Replays the saved search from page 0; for an address entry the town and area
					// codes are restored first so GetDzxx sends the same filters, and a replay
					// does not write a new history row.
					content=lsjl_listData.get(position).get("content");
					edit_content.setText(content);
					if("地址".equals(lsjl_listData.get(position).get("type"))){
						xzjddm=lsjl_listData.get(position).get("xzjddm");
						xzjdmc=lsjl_listData.get(position).get("xzjdmc");
						sqjcwhdm=lsjl_listData.get(position).get("sqjcwhdm");
						sqjcwhmc=lsjl_listData.get(position).get("sqjcwhmc");
						dz_xzjd.setText(xzjdmc);
						dz_dm.setText(sqjcwhmc);
						GetDzxx(content,pagenow);
					}else if("单位".equals(lsjl_listData.get(position).get("type"))){
						GetDwxx(content,pagenow);
					}else{
						GetFwxx(content,pagenow);
					}
					
				}
			});	
		}else{
			lin_lsjl.setVisibility(View.GONE);
			havelsjl=false;
		}
	}
	/**
	 * Starts a new search from page 0 with the text box contents; results arrive later through
	 * mhandler.
	 */
	public void Search_Data(){
		ImeUtil.closeKeybord(edit_content, context);
		pagenow=0;
		listData.clear();
		mAdapter.clear();
		// Concatenation turns the Editable into a String.
		content=""+edit_content.getText();
		
		if(searchlx==1){
			// An address search without both codes only shows a hint; no request is sent, but the
			// list has already been cleared.
			if("".equals(xzjddm)){
				SVProgressHUD.showInfoWithStatus(context, "请先选择乡镇街道");
			}else if("".equals(sqjcwhdm)){
				SVProgressHUD.showInfoWithStatus(context, "请先选择区乡村");
			}else{
				GetDzxx(content,pagenow);
				// History is written as soon as the request is submitted, whether or not it
				// returns rows, and only for non-empty keywords from the plain entry point.
				if(!"".equals(""+edit_content.getText())&&"".equals(flag)){
					SaveHistory(""+edit_content.getText(),"地址");
					}
			}
		}else if(searchlx==2){
			GetFwxx(content,pagenow);
			if(!"".equals(""+edit_content.getText())&&"".equals(flag)){
				SaveHistory(""+edit_content.getText(),"房屋");
			}
		}else if(searchlx==3){
			GetDwxx(content,pagenow);
			if(!"".equals(""+edit_content.getText())&&"".equals(flag)){
				SaveHistory(""+edit_content.getText(),"单位");
				}
		}
	}

	/**
	 * Stores the keyword, type and a yyyy-MM-dd HH:mm:ss timestamp together with the current town
	 * and area fields, so house and unit entries also carry whatever address filters were set.
	 */
	public void SaveHistory(String content,String type){
		Date date =new Date();
		SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strdata = df.format(date);
		ContentValues contentValues=new ContentValues();
			contentValues.put("content", content);
			contentValues.put("type", type);
			contentValues.put("time", strdata);
			contentValues.put("sqjcwhmc", sqjcwhmc);
			contentValues.put("sqjcwhdm", sqjcwhdm);
			contentValues.put("xzjdmc", xzjdmc);
			contentValues.put("xzjddm", xzjddm);
			mySqliteData.InsertShouSuoHistory(contentValues);
	}
	
	public void ShowListview(){
		//多item布局
		 MultiItemTypeSupport<Map<String,Object>> itemTypeSupport = new MultiItemTypeSupport<Map<String,Object>>() {
         @Override
         public int getViewTypeCount() {
             return 3;
         }
         @Override
         public int getLayoutId(int position, Map<String,Object> t) {
        	 // The cast unboxes the Integer put in by mhandler: 0 → address layout, 1 → house
        	 // layout, anything else → unit layout.
        	 return (int)t.get("layoutID")==0?R.layout.activity_home_search_dzitem:(int)t.get("layoutID")==1? R.layout.activity_home_search_fwitem:R.layout.activity_home_search_dwitem;
         }
         @Override
         public int getItemViewType(int postion, Map<String,Object> t) {
			// layoutID 0, 1 and 2 become view types 1, 2 and 3.
			return (int)t.get("layoutID")+1;
        	
         }
     };
		mAdapter=new QuickAdapter<Map<String, Object>>(context,listData,itemTypeSupport) {
			@Override
			protected void convert(BaseAdapterHelper helper, Map<String, Object> item) {
				// Adapter position mod 4 chooses the colour set, e.g. position 6 uses index 2 in
				// every style array.
				int position = helper.getPosition()%4;
				switch (helper.layoutId) {
				case R.layout.activity_home_search_dzitem:
				    String quxcun = StringUtil.noNull(item.get("quxcun"));
					String dz_all_full_addr =StringUtil.noNull(item.get("all_full_addr"));
					final String dz_qu_id = StringUtil.noNull(item.get("qu_id"));
					final String dz_qu = StringUtil.noNull(item.get("qu"));
					final String dz_lat=StringUtil.noNull(item.get("mapy"));
					final String dz_log=StringUtil.noNull(item.get("mapx"));
					final String systemid=StringUtil.noNull(item.get("systemid"));
					helper.setText(R.id.tv_address_simple,quxcun);
					helper.setText(R.id.tv_address_detail, dz_all_full_addr);
					final String seat_name = StringUtil.noNull(item.get("seat_name"));
					final String toponym = StringUtil.noNull(item.get("toponym"));
					final String building_name = StringUtil.noNull(item.get("building_name"));
					final String haozuo = StringUtil.noNull(item.get("haozuo"));
					// Values are copied into final locals so the click listener sees this row's
					// data even after the view is recycled.
					helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("meta_addr_id", systemid);
							intent.putExtra("all_full_addr", dz_all_full_addr);
							intent.putExtra("qu_id", dz_qu_id);
							intent.putExtra("qu", dz_qu);
							intent.putExtra("lat", dz_lat);
							intent.putExtra("log", dz_log);
							intent.putExtra("systemid", systemid);
							// For the three caller flags the row goes back through setResult and
							// the screen closes; otherwise dztype chooses the building screens,
							// which also close this one.
							if ("实有人口".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else if ("实有单位".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, Sydwcj_Activity.class);
								setResult(RESULT_OK, intent);
								finish();
							} else if("实有房屋".equals(flag)){
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							}else if ("ssjzwdz".equals(dztype)) {
								intent.setClass(HomeSearch_Activity.this, Jzw_Activity.class);
								intent.putExtra("systemid", systemid);
								intent.putExtra("seat_name", seat_name);
								intent.putExtra("toponym", toponym);
								intent.putExtra("building_name", building_name);
								intent.putExtra("haozuo", haozuo);
								startActivity(intent);
								finish();
							} else if ("ssxqjzw".equals(dztype)) {
								intent.setClass(HomeSearch_Activity.this, Xqjzw_Activity.class);
								intent.putExtra("systemid", systemid);
								intent.putExtra("toponym", toponym);
								intent.putExtra("building_name", building_name);
								intent.putExtra("haozuo", haozuo);
								startActivity(intent);
								finish();
							} else {
								// A plain address opens its detail screen without finishing, so
								// back returns to these results.
								intent.setClass(HomeSearch_Activity.this, Dzxx_Activity.class);
								startActivity(intent);
							}	
						}
					});			
					// Divider height applies to the whole ListView, so it follows the type of the
					// row bound most recently: 2 for address rows, 0 for card rows.
					lv_search.setDividerHeight(2);
					break;
				case R.layout.activity_home_search_fwitem:
					String fw_meta_addr_id = StringUtil.noNull(item.get("meta_addr_id"));
					String fw_fz_name = StringUtil.noNull(item.get("fz_name"));
					String fw_all_full_addr = StringUtil.noNull(item.get("all_full_addr"));
					final String fw_nid = StringUtil.noNull(item.get("nid"));
					final String fw_qu_id = StringUtil.noNull(item.get("qu_id"));
					final String fw_qu = StringUtil.noNull(item.get("qu"));
					final String fw_lat=StringUtil.noNull(item.get("mapy"));
					final String fw_log=StringUtil.noNull(item.get("mapx"));
					// Card colours and icons come from the four-entry arrays at the row's mod-4
					// index.
					helper.setTextColorRes(R.id.fw_fzxm, text_color[position]);
					helper.setBackgroundRes(R.id.fw_border, fw_border[position]);
					helper.setImageResource(R.id.fw_location, fw_location[position]);
					helper.setImageResource(R.id.fw_yesorno, fw_yesorno[position]);
					helper.setText(R.id.fw_fzxm, "房主姓名："+fw_fz_name);
					helper.setText(R.id.fw_dz, StringUtil.noNull(item.get("all_full_addr")));
					helper.setText(R.id.fw_sfcz, StringUtil.noNull(item.get("sfczw")));
					helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("meta_addr_id", fw_meta_addr_id);
							intent.putExtra("all_full_addr", fw_all_full_addr);
							// House rows send their id as "fw_nid", while unit rows use "nid".
							intent.putExtra("fw_nid", fw_nid);
							intent.putExtra("qu_id", fw_qu_id);
							intent.putExtra("qu", fw_qu);
							intent.putExtra("lat", fw_lat);
							intent.putExtra("log", fw_log);
							if ("实有人口".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else if ("实有单位".equals(flag)) {
								// Each caller-flag branch returns the row through setResult and
								// finishes; the last branch opens the house detail screen.
								intent.setClass(context, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else if ("实有房屋".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								intent.setClass(HomeSearch_Activity.this, Fwxx_Activity.class);
								startActivity(intent);
							}
						}
					});
					lv_search.setDividerHeight(0);
					break;
				case R.layout.activity_home_search_dwitem:
					// Unit rows read different keys from the others (sunit_name, sfull_addr,
					// nmeta_addr_id), and their address goes out under all_full_addr.
					String dw_dwmc = StringUtil.noNull(item.get("sunit_name"));
					// 单位详细地址
					final String dw_dz = StringUtil.noNull(item.get("sfull_addr"));
					String dw_hylx = StringUtil.noNull(item.get("sunit_kind"));
					final String dw_meta_addr_id = StringUtil.noNull(item.get("nmeta_addr_id"));
					final String dw_sfddb_name = StringUtil.noNull(item.get("sfddb_name"));
					final String dw_nid = StringUtil.noNull(item.get("nid"));
					final String dw_qu_id = StringUtil.noNull(item.get("qu_id"));
					final String dw_qu = StringUtil.noNull(item.get("qu"));
					final String dw_lat=StringUtil.noNull(item.get("mapy"));
					final String dw_log=StringUtil.noNull(item.get("mapx"));
					helper.setTextColorRes(R.id.dw_dwmc, text_color[position]);
					helper.setBackgroundRes(R.id.dw_border, dw_border[position]);
					helper.setImageResource(R.id.dw_location, dw_location[position]);
					helper.setImageResource(R.id.dw_person, dw_person[position]);
					helper.setImageResource(R.id.dw_type, dw_type[position]);
					helper.setText(R.id.dw_dwmc, dw_dwmc);
					helper.setText(R.id.dw_dz, dw_dz);
					helper.setText(R.id.dw_hylx, dw_hylx);
					helper.setText(R.id.dw_frxm, dw_sfddb_name);
					helper.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("meta_addr_id", dw_meta_addr_id);
							intent.putExtra("all_full_addr", dw_dz);
							intent.putExtra("nid", dw_nid);
							intent.putExtra("qu_id", dw_qu_id);
							intent.putExtra("qu", dw_qu);
							intent.putExtra("lat", dw_lat);
							intent.putExtra("log", dw_log);
							if ("实有人口".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else if ("实有单位".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else if ("实有房屋".equals(flag)) {
								intent.setClass(HomeSearch_Activity.this, targetClass);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								intent.setClass(HomeSearch_Activity.this, Dwxx_Activity.class);
								startActivity(intent);
							}
						}
					});
					lv_search.setDividerHeight(0);
					break;
				}
			}
		};
		lv_search.setAdapter(mAdapter);
	}
	
	/**
	 * Shows the HUD, then on a worker thread builds an address query of 10 rows per page, posts it
	 * and hands the outcome to mhandler as COON_OK_DZ with the bean or as COON_NO.
	 */
	public void GetDzxx(final String keyword,final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// A local bean, separate from the field of the same name; it reaches the UI thread
				// only through msg.obj.
				final QueryPage adPageQueryBean = new QueryPage();
				adPageQueryBean.addSearchField("full_addr", "地址名称",
						"s", keyword);
				adPageQueryBean.addSearchField("meta_addr_id", "地址ID", "s", "");
				adPageQueryBean.addSearchField("npolice_id", "民警警号", "s", Constant.npolice_id);
				adPageQueryBean.addSearchField("when_altered", "修改时间", "s", "");
				adPageQueryBean.addSearchField("mapx", "X坐标", "s", "");
				adPageQueryBean.addSearchField("mapy", "Y坐标", "s", "");
				// Town code, area code and dztype are read from the fields at this point on the
				// worker thread.
				adPageQueryBean.addSearchField("xzjddm", "乡镇街道", "s", xzjddm);
				adPageQueryBean.addSearchField("quxcun_id", "区乡村id", "s", sqjcwhdm);
				adPageQueryBean.addSearchField("dztype", "单元房/建筑物", "s", dztype);
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;//单页个数
				// 设置提交的postUrl
				adPageQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/addr_list_searchbyqxc.jsp");
				// getDataByPost reports success as a boolean; des is logged in both cases.
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag){
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					 mhandler.obtainMessage(COON_OK_DZ, adPageQueryBean).sendToTarget(); // 请求成功数据刷新
				}else{
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO); // 请求不成功提示用户网络不通稍后再试
				}
			}
		});
	}

	/**
	 * Same flow as GetDzxx but without town, area or dztype filters; success arrives as
	 * COON_OK_FW.
	 */
	public void GetFwxx(final String keyword,final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final QueryPage adPageQueryBean = new QueryPage();
				adPageQueryBean.addSearchField("full_addr", "地址名称",
						"s", keyword);
				adPageQueryBean.addSearchField("meta_addr_id", "地址ID", "s", "");
				adPageQueryBean.addSearchField("npolice_id", "民警警号", "s", Constant.npolice_id);
				adPageQueryBean.addSearchField("when_logged", "", "s", "");
				adPageQueryBean.addSearchField("mapx", "X坐标", "s", "");
				adPageQueryBean.addSearchField("mapy", "Y坐标", "s", "");
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;//单页个数
				// 设置提交的postUrl
				String url = "http://203.0.113.10:8084/xgyservice/newencrypt/house_list_v2.jsp";
				adPageQueryBean.setDataPostUrl(url);
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag){
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.obtainMessage(COON_OK_FW, adPageQueryBean).sendToTarget(); // 请求成功数据刷新
				}else{
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO); // 请求不成功提示用户网络不通稍后再试
				}
			}
		});
	}
	
	/**
	 * Searches units by name with the same paging; success arrives as COON_OK_DW.
	 */
	public void GetDwxx(final String keyword,final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final QueryPage adPageQueryBean = new QueryPage();
				adPageQueryBean.addSearchField("sdw_bh", "单位编号", "s", "");
				adPageQueryBean.addSearchField("sunit_name", "单位名称",
						"s", keyword);
				adPageQueryBean.addSearchField("npolice_id", "民警警号", "s", Constant.npolice_id);
				adPageQueryBean.addSearchField("meta_addr_id", "地址编号", "s", "");
				adPageQueryBean.addSearchField("when_cancelled", "", "s", "");
				adPageQueryBean.addSearchField("when_logged", "", "s", "");
				adPageQueryBean.addSearchField("mapx", "X坐标", "s", "");
				adPageQueryBean.addSearchField("mapy", "Y坐标", "s", "");
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;//单页个数
				// 设置提交的postUrl
				String url = "http://203.0.113.10:8084/xgyservice/newencrypt/unit_list_v2.jsp";
				adPageQueryBean.setDataPostUrl(url);
				adPageQueryBean.getSearchPostJsonData();
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag){
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					 mhandler.obtainMessage(COON_OK_DW, adPageQueryBean).sendToTarget(); // 请求成功数据刷新
				}else{
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO); // 请求不成功提示用户网络不通稍后再试
				}
			}
		});
	}
	/**
	 * Looks up towns matching the search box text within Constant.qu_id and Constant.org_id; the
	 * box is read on the worker thread, and mhandler's COON_OK_QXC branch copies the first match
	 * into the town field.
	 */
	public void GetQxc(final int pagenow){
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final QueryPage adPageQueryBean = new QueryPage();
				adPageQueryBean.currPageIndex = pagenow;
				adPageQueryBean.pageSize = 10;//单页个数
				adPageQueryBean.addSearchField("sqjcwhmc", "", "", ed_search.getText()+"");
				adPageQueryBean.addSearchField("xzqhdm", "", "", Constant.qu_id+"");
				adPageQueryBean.addSearchField("org_id", "", "", Constant.org_id+"");
				// 设置提交的postUrl
				adPageQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/search_nwszjd.jsp");
				// Logs the JSON body built from the search fields before posting.
				LogUtil.info(adPageQueryBean.getSearchPostJsonData());
				boolean flag = adPageQueryBean.getDataByPost();
				if (flag){
					Log.v(TAG, "获取数据成功");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
				    mhandler.obtainMessage(COON_OK_QXC, adPageQueryBean).sendToTarget(); // 请求成功数据刷新
				}else{
					Log.v(TAG, "获取数据失败");
					Log.v(TAG, "服务器返回客户端报文：" + adPageQueryBean.des);
					mhandler.sendEmptyMessage(COON_NO);  // 请求不成功提示用户网络不通稍后再试
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// 根据不同的 请求码requestCode 区别不同的请求 
	if (resultCode == RESULT_OK) {
		switch (requestCode) {
		// The town picker returns name and code; an area code picked earlier stays set.
		case 102:
			Bundle  bundle_buxiancode = data.getExtras();
			xzjdmc = bundle_buxiancode.getString("xzjdmc");
			xzjddm = bundle_buxiancode.getString("xzjddm");
			dz_xzjd.setText( xzjdmc);
			break;
		// The area picker returns name and code, which the next address search sends as quxcun_id.
		case 103:
			Bundle  bundle_buxiancode1 = data.getExtras();
			sqjcwhmc = bundle_buxiancode1.getString("sqjcwhmc");
			sqjcwhdm = bundle_buxiancode1.getString("sqjcwhdm");
			if(!"".equals(search_dzqc)){
				search_dzqc="";
			}
			dz_dm.setText(sqjcwhmc);
			break;
		default:
			break;
		}
	}
	}
}
