/*
 * Shows the officer's collection statistics and sends each figure on to a detail screen. onCreate
 * fixes today's date and its day bounds, then GetData fetches one summary row on a worker thread
 * and posts it to the handler, which fills the eight counters on the main thread. Tapping a count
 * opens a map list filtered by a record-type code, and the daily figures also get today's bounds.
 * The two key-person counts instead run a second query through cyryData and open a list screen
 * only if rows come back.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.QueryPage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 采集记录_统计Activity
 */
public class Tjcjjl_Activity extends BaseActivity{
	@ViewInject(R.id.tj_rkzs)TextView tj_rkzs;	   //流出人口总数
	@ViewInject(R.id.tj_dwzs)TextView tj_dwzs;	   //单位总数
	@ViewInject(R.id.tj_fwzs)TextView tj_fwzs;	   //房屋总数
	@ViewInject(R.id.tj_rkjrs)TextView tj_rkjrs;   //流出人口今日数
	@ViewInject(R.id.tj_dwjrs)TextView tj_dwjrs;   //单位今日数
	@ViewInject(R.id.tj_fwjrs)TextView tj_fwjrs;   //房屋今日数
	@ViewInject(R.id.tj_cyrs)TextView tj_cyrs;	   //重点人员总数
	@ViewInject(R.id.tj_cyjrs)TextView tj_cyjrs;   //重点人员今日数
	/**
	 * Message codes for the handler; the key-person query reports with 103 instead of these.
	 */
	static final int RESULT_ERROR=100;		//执行错误
	static final int RESULT_TRUE=101;		//执行成功
	Context context;
	private int pagenow=0;
	/**
	 * Today as yyyy-MM-dd and that day widened to 00:00 and 23:59; all are set in onCreate before
	 * any click can read them.
	 */
	private String date,date_yz,date_yy;
	/**
	 * Time filter of the last key-person query, shared by cyryData, its worker thread and the
	 * handler that forwards it to the list screen.
	 */
	String search_time="";
	
	@OnClick(R.id.btn_back)
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		}
	}
	@OnClick({R.id.tj_rkzs,R.id.tj_rkjrs,R.id.tj_fwzs,R.id.tj_fwjrs,
		R.id.tj_dwzs,R.id.tj_dwjrs,R.id.tj_cyrs,R.id.tj_cyjrs})
	private void myClick(View v) {
		Intent intent_ryjl,intent_fwjl,intent_dwjl;
		switch (v.getId()) {	
		case R.id.tj_rkzs://流出人口
			intent_ryjl = new Intent(context, GjlbMap_Activity.class);
			intent_ryjl.putExtra("rz_type", "1001");
			startActivity(intent_ryjl);
			break;
		case R.id.tj_rkjrs://今日流出人口
			intent_ryjl = new Intent(context, GjlbMap_Activity.class);
			intent_ryjl.putExtra("rz_type", "1001");
			intent_ryjl.putExtra("sdata", date+" 00:00");
			intent_ryjl.putExtra("edata", date+" 23:59");
			startActivity(intent_ryjl);
			break;
		case R.id.tj_fwzs://房屋
			intent_fwjl = new Intent(context, GjlbMap_Activity.class);
			intent_fwjl.putExtra("rz_type", "1002");
			startActivity(intent_fwjl);
			break;
		case R.id.tj_fwjrs://今日房屋
			intent_fwjl = new Intent(context, GjlbMap_Activity.class);
			intent_fwjl.putExtra("rz_type", "1002");
			intent_fwjl.putExtra("sdata", date+" 00:00");
			intent_fwjl.putExtra("edata", date+" 23:59");
			startActivity(intent_fwjl);
			break;
		case R.id.tj_dwzs://单位
			intent_dwjl = new Intent(context, GjlbMap_Activity.class);
			intent_dwjl.putExtra("rz_type", "1003");
			startActivity(intent_dwjl);
			break;
		case R.id.tj_dwjrs://今日单位
			intent_dwjl = new Intent(context, GjlbMap_Activity.class);
			intent_dwjl.putExtra("rz_type", "1003");
			intent_dwjl.putExtra("sdata", date+" 00:00");
			intent_dwjl.putExtra("edata", date+" 23:59");
			startActivity(intent_dwjl);
			break;
		case R.id.tj_cyrs://重点人员
			cyryData("","");
			break;
		case R.id.tj_cyjrs://今日重点人员
			// With today's bounds, search_time becomes D 00:00~D 23:59, where D is today's date.
			cyryData(date_yz,date_yy);
			break;
		default:
			break;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjcjjl);
		ViewUtils.inject(this);
		context=this;
		// The date is taken once at creation, so an activity left open past midnight keeps the old
		// day in every filter.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");         
		Calendar calendar = Calendar.getInstance();  
		date = sDateFormat.format(calendar.getTime());  
		date_yz=date+" 00:00";
		date_yy=date+" 23:59";
		GetData();//数据展示
	}
	
	/**
	 * Created on the main thread, so its messages run there and may touch views; the progress
	 * indicator is dismissed before any branch because each request shows one first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			case RESULT_ERROR:
				ToastUtil.showLong(context,""+msg.obj);
				break;
			case RESULT_TRUE:					
				// Only the first row is read, and toString is called on all eight values, so each
				// key must be present; an empty list leaves the counters as they were.
				List<Map<String, Object>> list = ((QueryPage) msg.obj).dataList;
				if (list.size() > 0) {
					Map<String, Object> map = list.get(0);
					tj_rkzs.setText(map.get("rks").toString());
					tj_dwzs.setText(map.get("dws").toString());
					tj_fwzs.setText(map.get("fws").toString());
					tj_rkjrs.setText(map.get("rks_t").toString());
					tj_dwjrs.setText(map.get("dws_t").toString());
					tj_fwjrs.setText(map.get("fws_t").toString());
					tj_cyrs.setText(map.get("cyrs").toString());
					tj_cyjrs.setText(map.get("cyrs_t").toString());
				}
				break;
			// Reply of cyryData: rows go whole to the list screen with the time filter that
			// produced them; no rows gives an info popup instead.
			case 103:
				List<Map<String, Object>> list_cy = ((QueryPage) msg.obj).dataList;
				if(list_cy.size()>0){
					Intent intent=new Intent(context, Cjjllist_Activity.class);
					// The list is put in the Intent as Serializable, so its runtime class must
					// implement Serializable.
					intent.putExtra("data", (Serializable) list_cy);
					intent.putExtra("rz_type", "1010");
					intent.putExtra("search_time", search_time);
					startActivity(intent);
				}else {
					SVProgressHUD.showInfoWithStatus(context, "查询无数据！", SVProgressHUD.SVProgressHUDMaskType.None);
				}
				break;
			}
			
		};
	};
	
	//获取数据
	public void GetData() {
		// getDataByPost returns only when the request is done, so it runs on a new thread and
		// results come back only through handler messages.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				QueryPage mQueryBean = new QueryPage();								
				mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/tj_npolice.jsp");
				mQueryBean.addSearchField("npolice_id", "", "", Constant.npolice_id);
				mQueryBean.currPageIndex = pagenow;
				mQueryBean.pageSize = 10;
				boolean b = mQueryBean.getDataByPost();
				if(b){					
					handler.sendMessage(handler.obtainMessage(RESULT_TRUE, mQueryBean));
				}else{
					Message msg = new Message();
					msg.what = RESULT_ERROR;
					msg.obj=Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	
	//重点人员
	public void cyryData(String s_time,String e_time){
		// An empty start time means no time filter; search_time is set before the thread starts,
		// so the worker reads the new value.
		if("".equals(s_time)){
			search_time="";
		}else{
			search_time=s_time+"~"+e_time;
		}
		System.out.println("search_time:"+search_time);
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread searchTd = new Thread(new Runnable() {
			@Override
			public void run() {
				QueryPage mQueryBean = new QueryPage();
				mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/gzrz_list.jsp");
				mQueryBean.currPageIndex = 0;
				mQueryBean.pageSize = 15;					
				// Sends empty search text, the officer id, the time range and record type 1010,
				// the same type the handler passes to the list screen.
				mQueryBean.addSearchField("scontent", "", "", "");
				mQueryBean.addSearchField("npolice_id", "", "", Constant.npolice_id);
				mQueryBean.addSearchField("when_logged", "", "", search_time);
				mQueryBean.addSearchField("rz_type", "", "", "1010");
				boolean b = mQueryBean.getDataByPost();
				if (b) {
						Message msg = new Message();
						msg.what = 103;
						msg.obj = mQueryBean;
						handler.sendMessage(msg);
				}else {
						Message msg = new Message();
						msg.what = RESULT_ERROR;
						msg.obj=Constant.ERROR_SHOWINFO;
						handler.sendMessage(msg);
				}
			}
		});		
		searchTd.start();
	}
}
