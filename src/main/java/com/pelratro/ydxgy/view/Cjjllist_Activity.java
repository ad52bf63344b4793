/*
 * Shows a paged list of work-log records of one type and opens a detail screen for a tapped
 * record. The launching intent supplies the first records plus search_time and rz_type; rz_type
 * picks the title, the row icon and a numeric kind that Goto_Xcjm dispatches on. Pull-down and
 * pull-up gestures run GetData on a worker thread, which posts the fetched page to handler on the
 * main thread for appending. For kinds 5, 7 and 8 a tap first fetches the matching record on
 * another thread, and handler then reads that shared query field and starts the detail activity
 * with its first row.
 */
package com.pelratro.ydxgy.view;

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
import java.util.List;
import java.util.Map;

public class Cjjllist_Activity extends BaseActivity{
	/**
	 * Set in onCreate and used for the HUD, toasts and intents, including from handler.
	 */
	Context context;
	/**
	 * Taken from the intent's "data" extra; the adapter is built over this same list, and a header
	 * refresh clears it.
	 */
	List<Map<String,Object>> listData;
	@ViewInject(R.id.cjjl_list)
	ListView cjjl_list;
	QuickAdapter<Map<String, Object>> mAdapter;
	QueryPage mQueryBean_ry,mQueryBean_syrkzx,mQueryBean_jwry;
	@ViewInject(R.id.tv_title)
	TextView  tv_title;
	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView pullToRefreshView;
	/**
	 * Zero-based page index: a header refresh resets it to 0, and a footer refresh increments it
	 * before fetching.
	 */
	private int pagenow = 0;
	/**
	 * Message codes for handler; the detail lookups use the literal codes 102, 103 and 105
	 * instead.
	 */
	static final int RESULT_ERROR=100;
	static final int RESULT_TRUE=101;
	String search_time="";
	String rz_type="";
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread even though every fetch posts from a worker; each message first dismisses the HUD
	 * that the fetching method showed.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			SVProgressHUD.dismiss(context);
			switch(msg.what)
			{
				case RESULT_ERROR:
					ToastUtil.showLong(context, msg.obj+"");
					break;
				case RESULT_TRUE:
					// The page's bean arrives in msg.obj, so list pages do not depend on the three
					// shared query fields.
					List<Map<String, Object>> list=((QueryPage)msg.obj).dataList;
					// An empty page means paging ran past the end; nothing is appended and only a
					// notice is shown.
					if(list.size()>0)
					{
						mAdapter.addAll(list);
					}
					else
					{
						SVProgressHUD.showInfoWithStatus(context, "无更多数据！", SVProgressHUD.SVProgressHUDMaskType.None);
					}
					break;
				case 102:
					// Read from the field that GetRyData assigned and filled before sending 102;
					// only the first row is passed on, cast to Serializable as the intent extra.
					List<Map<String, Object>> list_ry=mQueryBean_ry.dataList;
					if(list_ry.isEmpty())
					{
						SVProgressHUD.showInfoWithStatus(context, "无更多数据！", SVProgressHUD.SVProgressHUDMaskType.None);
						break;
					}
					//根据不同的跳转页面进行跳转
					Intent intent_dw=new Intent(context, Cyryxx_Activity.class);
					intent_dw.putExtra("data", (Serializable)list_ry.get(0));
					startActivity(intent_dw);
					break;				
				case 103://获取实有人口重点人员
					// Same pattern as 102: GetSyrkZx fills mQueryBean_syrkzx before posting 103.
					List<Map<String, Object>> list_zxry=mQueryBean_syrkzx.dataList;
					if(list_zxry.isEmpty())
					{
						SVProgressHUD.showInfoWithStatus(context, "无更多数据！", SVProgressHUD.SVProgressHUDMaskType.None);
						break;
					}
					Intent intent_zxry=new Intent(context, SyrkZxxx_Activity.class);
					intent_zxry.putExtra("data", (Serializable)list_zxry.get(0));
					startActivity(intent_zxry);
					break;
				case 105://获取境外人员信息
					// GetJwryXx fills mQueryBean_jwry before posting 105.
					List<Map<String, Object>> list_jwry=mQueryBean_jwry.dataList;
					if(list_jwry.isEmpty())
					{
						SVProgressHUD.showInfoWithStatus(context, "无更多数据！", SVProgressHUD.SVProgressHUDMaskType.None);
						break;
					}
					Intent intent=new Intent(context, Jwryxx_Activity.class);
					intent.putExtra("data", (Serializable)list_jwry.get(0));
					startActivity(intent);
				break;
			}
		};
	};
	@OnClick(
			{2131296290, 2131296528})
	public void btn_click(View v)
		{
			// Only the btn_back id leads to an action, which closes this screen; any other clicked
			// id is ignored.
			switch (v.getId())
			{
				case R.id.btn_back:
					finish();
					break;

			}
					
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjjllist);
		ViewUtils.inject(this);
		context=this;
		// Unchecked cast of the serialized list handed over by the caller.
		listData=(List<Map<String, Object>>) getIntent().getSerializableExtra("data");
		search_time=getIntent().getStringExtra("search_time");
		rz_type=getIntent().getStringExtra("rz_type");
		// rz_type selects the title; a value not listed here leaves the layout's default title.
		if("1001".equals(rz_type))
		{
			tv_title.setText("境内人员登记记录");
		}
		else if("1002".equals(rz_type))
		{
			tv_title.setText("房屋采集记录");
		}
		else if("1003".equals(rz_type))
		{
			tv_title.setText("单位采集记录");
		}
		else if("1010".equals(rz_type))
		{
			tv_title.setText("从业人员操作记录");
		}
		else if("1022".equals(rz_type))
		{
			tv_title.setText("地址申报采集记录");
		}
		else if("1023".equals(rz_type))//境内流出人员
		{
			tv_title.setText("境内人员流出记录");
		}
		else if("1024".equals(rz_type))//境外人员
		{
			tv_title.setText("境外人员采集记录");
		}
		// convert runs for each visible row and binds icon, time, detail text and the tap handler.
		cjjl_list.setAdapter(mAdapter = new QuickAdapter<Map<String, Object>>(context, R.layout.home_jllist_item, listData)
		{
			@Override
		    protected void convert(BaseAdapterHelper helper, Map<String, Object> item) 
			{
				// The sbstate value is turned into text; a missing key yields "null", which
				// Goto_Xcjm parses to empty ids.
				final String str=""+item.get("sbstate");
				int lx;
				// Maps rz_type to an icon and to the kind lx, e.g. "1002" gives the house icon and
				// lx=2, so a tap opens the house or address screen; an unmatched type gets lx=4.
				if("1001".equals(rz_type))//境内人员登记
				{
					helper.setImageResource(R.id.icon, R.drawable.person1);
					lx=1;//类型为 1--人员
				}
				else if("1002".equals(rz_type))//房屋采集
				{
					helper.setImageResource(R.id.icon, R.drawable.house1);
					lx=2;//类型为 2--房屋
				}
				else if("1003".equals(rz_type))//单位采集
				{
					helper.setImageResource(R.id.icon, R.drawable.department1);
					lx=3;//类型为 3--单位
				}
				else if("1010".equals(rz_type))//从业人员
				{
					helper.setImageResource(R.id.icon, R.drawable.population);
					lx=5;//类型为 5--从业人员
				}
				else if("1022".equals(rz_type))//地址申报
				{
					helper.setImageResource(R.id.icon, R.drawable.addresssbsmallicon);
					lx=6;//类型为 6--地址
				}
				else if("1023".equals(rz_type))//境内流出人员
				{
					helper.setImageResource(R.id.icon, R.drawable.person1);
					lx=7;//类型为 7--人员
				}
				else if("1024".equals(rz_type))//境外人员
				{
					helper.setImageResource(R.id.icon, R.drawable.person1);
					lx=8;//类型为 8--人员
				}
				else if("1025".equals(rz_type))
				{
					helper.setImageResource(R.id.icon, R.drawable.house1);
					lx=9;
				}
				else
				{
					helper.setImageResource(R.id.icon, R.drawable.locationicon_big);
					lx=4;//类型为 4--区域
				}
				helper.setText(R.id.tv_time, ""+item.get("dodate"));
				helper.setText(R.id.tv_detail, ""+item.get("scontent"));
				// A final copy is needed so the anonymous listener can capture the kind.
				final int itemType=lx;
				helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//根据类型跳转到对应的详情
						Goto_Xcjm(itemType,str);
					}
				});
		    }
		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) 
			{
				// Both the backing list and the adapter are emptied before page 0 is fetched
				// again.
				listData.clear();
				mAdapter.clear();;
				pagenow=0;
				GetData(pagenow);
				// The pull indicator closes at once while the fetch continues on its thread; the
				// HUD shows progress until handler dismisses it.
				view.onHeaderRefreshComplete();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pagenow++;
				GetData(pagenow);
				view.onFooterRefreshComplete();
			}
		});
	}
	/**获取工作日志列表
	 * @param pagenow
	 */
	public void GetData(final int pagenow)
	{
		// The HUD stays up until handler receives either RESULT_TRUE or RESULT_ERROR.
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A fresh bean per call travels inside the message, so overlapping page fetches do
				// not share state.
				QueryPage mQueryBean=new QueryPage();
				mQueryBean.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/gzrz_list.jsp");
				// The final parameter shadows the pagenow field and is what the worker captures.
				mQueryBean.currPageIndex=pagenow;
				mQueryBean.pageSize=15;
				// Filters by the officer id from Constant, the date from the intent and the log
				// type.
				mQueryBean.addSearchField("npolice_id", "", "",Constant.npolice_id);
				mQueryBean.addSearchField("when_logged", "", "", search_time);
				mQueryBean.addSearchField("rz_type", "", "", rz_type);
				// getDataByPost runs on this worker thread; its boolean result chooses the success
				// or error message.
				if(mQueryBean.getDataByPost())
				{
					Message msg=new Message();
					msg.what=RESULT_TRUE;
					msg.obj=mQueryBean;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg=new Message();
					msg.what=RESULT_ERROR;
					msg.obj=Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	/**根据传过来的工作日志类型 跳转到对应的详情
	 * 1--人员
	 * 2--房屋
	 * 3--单位
	 * 4--区域
	 * 5--从业人员 跳转至人员信息页面
	 * @param lx
	 * @param str
	 */
	public void Goto_Xcjm(int lx,String str)
	{
		//str nid='06e23ce019394b6b98f7e6141af139b0',meta_addr_id='9790e2fb6a2f4d6c8c98d160176cc68e'
		String meta_addr_id="";
		String nid="";
		System.out.println("str:"+str);
		// Parses text of the form nid='abc',meta_addr_id='xyz': splitting on "nid='" leaves
		// "abc',meta_addr_id='xyz'", splitting that on "'," gives nid "abc" and
		// "meta_addr_id='xyz'", the next split leaves "='xyz'", and splitting on "=" gives ["",
		// "'xyz'"], so meta_addr_id becomes "xyz". Any step that does not match leaves both ids
		// empty.
		String[] temp_str1=str.split("nid='");
		if(temp_str1.length>1)//说明数据正常
		{
			String[] temp_str2=temp_str1[1].split("',");
			if(temp_str2.length>1)//说明数据正常
			{
				nid=temp_str2[0];
				System.out.println("nid:"+nid);
				String[] temp_str3=temp_str2[1].split("meta_addr_id");
				if(temp_str3.length>1)//说明数据正常
				{
					String[] temp_str4=temp_str3[1].split("=");
					// A single piece means the remainder held no "=", so the quotes are stripped
					// from it directly.
					if(temp_str4.length==1)
					{
						meta_addr_id=temp_str4[0].replace("'", "");//赋值地址id
					}
					else if(temp_str4.length==2)
					{
						meta_addr_id=temp_str4[1].replace("'", "");//赋值地址id
					}
				}
			}
		}
		// Kind 1 opens the address screen; kinds 2 and 3 open the house or unit screen when nid is
		// present and fall back to the address screen otherwise; kind 6 opens another address
		// screen. Those branches need meta_addr_id, while kinds 5, 7 and 8 fetch by nid first.
		switch(lx)
		{
			case 1://类型:人员
				if(!"".equals(meta_addr_id))//地址id不为空  先需判断下meta_addr_id
				{
					Intent intent_dz=new Intent(context, Dzxx_Activity.class);
					intent_dz.putExtra("meta_addr_id", meta_addr_id);
					startActivity(intent_dz);
				}
				break;
			case 2://类型:房屋
				if(!"".equals(meta_addr_id))//地址id不为空  需判断下meta_addr_id
				{
					if(!"".equals(nid))//nid不为空
					{
						Intent intent_fw=new Intent(context, Fwxx_Activity.class);
						intent_fw.putExtra("meta_addr_id", meta_addr_id);
						intent_fw.putExtra("nid", nid);
						startActivity(intent_fw);
					}
					else
					{
						Intent intent_dz=new Intent(context, Dzxx_Activity.class);
						intent_dz.putExtra("meta_addr_id", meta_addr_id);
						startActivity(intent_dz);
					}
				}
				break;
			case 3://类型:单位
				if(!"".equals(meta_addr_id))//地址id不为空  需判断下meta_addr_id
				{
					if(!"".equals(nid))//nid不为空
					{
						Intent intent_dw=new Intent(context, Dwxx_Activity.class);
						intent_dw.putExtra("meta_addr_id", meta_addr_id);
						intent_dw.putExtra("nid", nid);
						startActivity(intent_dw);
					}
					else
					{
						Intent intent_dz=new Intent(context, Dzxx_Activity.class);
						intent_dz.putExtra("meta_addr_id", meta_addr_id);
						startActivity(intent_dz);
					}
				}
				break;
			case 5:
					//用户点击了某一个列表项，需要进行跳转[根据nid]
					GetRyData(nid);
				break;	
			case 6://地址
				if(!"".equals(meta_addr_id))//地址id不为空   需判断下meta_addr_id
				{
					Intent intent_dz=new Intent(context, SynwDzxx_Activity.class);
					intent_dz.putExtra("meta_addr_id", meta_addr_id);
					intent_dz.putExtra("nid", nid);
					startActivity(intent_dz);
				}
				break;
			case 7://获取实有人口信息
				GetSyrkZx(nid);
				break;
			case 8://获取境外人员信息
				GetJwryXx(nid);
				break;
		}
	}
	private void GetJwryXx(final String syrkzx_nid) 
	{
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The shared field is replaced and filled on this worker thread before 105 is
				// posted, so handler reads a completed result.
				if(mQueryBean_jwry!=null){
					mQueryBean_jwry=null;
				}
				mQueryBean_jwry=new QueryPage();
				mQueryBean_jwry.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/syrkjwry_list.jsp");
				mQueryBean_jwry.currPageIndex=0;
				mQueryBean_jwry.pageSize=15;
				mQueryBean_jwry.addSearchField("dwbm","","","");
				mQueryBean_jwry.addSearchField("nid", "", "",syrkzx_nid);
				
				if(mQueryBean_jwry.getDataByPost()){
					Message msg=new Message();
					// No obj is attached; handler reads mQueryBean_jwry itself.
					msg.what=105;
					handler.sendMessage(msg);
				}else{
					Message msg=new Message();
					msg.what=RESULT_ERROR;
					msg.obj=Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
				
			}
		});
		thread.start();
	}
	//获取重点人口
	private void GetSyrkZx(final String syrkzx_nid) 
	{
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				
				// Same order as GetJwryXx: assign, fetch, then post 103.
				if(mQueryBean_syrkzx!=null){
					mQueryBean_syrkzx=null;
				}
				mQueryBean_syrkzx=new QueryPage();
				mQueryBean_syrkzx.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/syrkzx_searchjk.jsp");
				mQueryBean_syrkzx.currPageIndex=0;
				mQueryBean_syrkzx.pageSize=15;
				mQueryBean_syrkzx.addSearchField("dwbm","","","");
				mQueryBean_syrkzx.addSearchField("nid", "", "", syrkzx_nid);
				if(mQueryBean_syrkzx.getDataByPost()){
					Message msg=new Message();
					msg.what=103;
					handler.sendMessage(msg);
				}
				else{
					Message msg=new Message();
					msg.what=RESULT_ERROR;
					msg.obj=Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	/**
	 * Used for kind 5; looks up the person by nid and lets handler case 102 open the detail
	 * screen.
	 */
	public void GetRyData(final String rynid)//获取人员详情
	{
		SVProgressHUD.showWithStatus(context, "获取数据中...");
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The field is reassigned here before the fetch, and handler reads it only after
				// the 102 message.
				if(mQueryBean_ry!=null)
				{
					mQueryBean_ry=null;
				}
				//从后台获取人员信息
				mQueryBean_ry=new QueryPage();
				mQueryBean_ry.setDataPostUrl("http://203.0.113.1:8084/xgyservice/newencrypt/cyry_jsonlist_v2.jsp");
				mQueryBean_ry.currPageIndex=0;
				mQueryBean_ry.pageSize=15;
				mQueryBean_ry.addSearchField("dwbm","","","");
				mQueryBean_ry.addSearchField("nid", "", "",rynid);
				if(mQueryBean_ry.getDataByPost())
				{
					Message msg=new Message();
					msg.what=102;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg=new Message();
					msg.what=RESULT_ERROR;
					msg.obj=Constant.ERROR_SHOWINFO;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
}
