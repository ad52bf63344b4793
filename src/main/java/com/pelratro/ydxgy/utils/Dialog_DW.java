/*
 * Shows a paged, searchable list of units fetched from a server, writes the picked unit's name
 * into the given EditText and stores the whole row as that field's tag. Each fetch runs on a new
 * thread that builds a QueryPage and then posts a message to the handler: 1 shows the rows, 2
 * shows a network-error toast and closes the dialog, and 3 shows the empty panel. Paging and
 * search controls are disabled when a fetch starts and enabled again by the handler. The fields
 * pnum, pagecount, list and mQueryBean1 are written on the worker thread and read on the UI
 * thread.
 */
package com.pelratro.ydxgy.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.adapter.Adapter_DW;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Dialog_DW extends Dialog {
	private Handler handler;
	private Context context;
	@ViewInject(R.id.btn_zidian_pageup)
	Button btn_up;
	@ViewInject(R.id.btn_zidian_pagedown)
	Button btn_down;
	@ViewInject(R.id.btn_zidian_sub)
	Button btn_sub;
	@ViewInject(R.id.et_dialog_zidian_search)
	EditText et_search;
	@ViewInject(R.id.tv_dialog_zidian_search)
	TextView tv_search;
	@ViewInject(R.id.ll_dialog_zidian_search)
	LinearLayout ll_serch;
	@ViewInject(R.id.ll_dialog_zidian_btn)
	LinearLayout ll_btn;
	@ViewInject(R.id.lv_dialog)
	ListView lv;
	@ViewInject(R.id.ll_dialog_zidian_pb)
	LinearLayout ll_pb;
	@ViewInject(R.id.ll_dialog_zidian_nodata)
	LinearLayout ll_nodata;
	@ViewInject(R.id.iv_zidian_cancel)
	ImageView iv_cancel;
	private View view;
	private EditText et;
	/**
	 * Replaced by each fetch; modfiy reads its pageCount after a successful fetch.
	 */
	private QueryPage mQueryBean1 ;
	/**
	 * Rows per page requested from the server.
	 */
	private final int psize=9;
	/**
	 * Zero-based page index; the query reads this field directly when the runnable runs.
	 */
	private int pnum=0;
	/**
	 * Total page count from the last successful fetch. It stays 0 until a fetch succeeds, so
	 * next-page does nothing before then.
	 */
	private int pagecount=0;
	private List<Map<String, Object>> list;
	private Adapter_DW adapter;
	/**
	 * The first fetch starts inside init, so the server is queried as soon as the dialog is
	 * constructed, even before show().
	 */
	public Dialog_DW(Context context,EditText et) {
		super(context,R.style.TANCStyle);
		 this.context=context;
		 this.et=et;
		 init();
	}
	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.dialog_zidian, null);
		// Android requires this call before setContentView and throws if it comes later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(view);
		// Fills the @ViewInject fields from the inflated view; every listener set below depends on
		// them being non-null.
		ViewUtils.inject(this, view);
		btn_sub.setVisibility(View.GONE);
		btn_down.setOnClickListener(new downListener());
		btn_up.setOnClickListener(new upListener());
		iv_cancel.setOnClickListener(new cancelListener());
		tv_search.setOnClickListener(new search_listener());		
		list=new ArrayList<Map<String,Object>>();
		// Starts in the loading state: list hidden, spinner shown, and controls disabled until the
		// handler answers.
		lv.setVisibility(View.GONE);
		ll_pb.setVisibility(View.VISIBLE);
		btn_down.setEnabled(false);
		btn_up.setEnabled(false);
		tv_search.setEnabled(false);
		getData();
	}
	private void getData(){
		// Uses the current page index and whatever is in the search box at the time of the call.
		new Thread(new data_runnable(pnum,et_search.getText().toString())).start();
	}
	private void modfiy(){
		if(mQueryBean1.pageCount>1);

		// Builds a fresh adapter for each page over the list the worker has just stored.
		adapter=new Adapter_DW(context, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes the current page's rows, and each row needs a non-null
				// sunit_name or toString throws.
				et.setText(list.get(position).get("sunit_name").toString());
				et.setTag(list.get(position));
				Dialog_DW.this.dismiss();
			}						
		});
		// Returns to the top so a new page starts at its first row.
		lv.smoothScrollToPosition(0);
		ll_pb.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		btn_down.setEnabled(true);
		btn_up.setEnabled(true);
		tv_search.setEnabled(true);
	}
	class downListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// With pagecount 3, pages 0, 1 and 2 exist, so this moves forward only while pnum is 0
			// or 1.
			if(pnum<pagecount-1){
				lv.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				btn_down.setEnabled(false);
				btn_up.setEnabled(false);
				tv_search.setEnabled(false);
				pnum++;
				getData();
			}			
		}	
	}
	class upListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Stops at page 0.
			if(pnum>0){
				lv.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				btn_down.setEnabled(false);
				btn_up.setEnabled(false);
				tv_search.setEnabled(false);
				pnum--;
				getData();
			}
		}
	}
	class cancelListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Dialog_DW.this.dismiss();
		}		
	}
	class search_listener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			lv.setVisibility(View.GONE);
			ll_pb.setVisibility(View.VISIBLE);
			btn_down.setEnabled(false);
			btn_up.setEnabled(false);
			tv_search.setEnabled(false);
			// A new search always restarts at the first page.
			pnum=0;
			new Thread(new data_runnable(pnum,et_search.getText().toString())).start();
		}		
	}
	/**
	 * Runs one blocking server query off the UI thread and reports back only through the handler,
	 * since views cannot be touched from this thread.
	 */
	class data_runnable implements Runnable{
		private int pageNum;
		private String searchStr;
		public data_runnable(int pnum,String search){
			this.pageNum=pnum;
			this.searchStr=search;
		}	
		public void run() {
			mQueryBean1 = new QueryPage();
			mQueryBean1.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/unit_list.jsp");
			mQueryBean1.pageSize=psize;
			mQueryBean1.currPageIndex = pnum;					
			// Only sunit_name and npolice_id get a variable fourth argument; every other field
			// passes empty strings in all positions.
			mQueryBean1.addSearchField("sdw_bh", "", "", "");
			mQueryBean1.addSearchField("sunit_name", "", "", searchStr);
			mQueryBean1.addSearchField("npolice_id", "", "", Constant.npolice_id);
			mQueryBean1.addSearchField("gzdwid", "", "", "");
			mQueryBean1.addSearchField("meta_addr_id", "", "", "");
			mQueryBean1.addSearchField("mapx", "", "", "");
			mQueryBean1.addSearchField("mapy", "", "", "");
			mQueryBean1.addSearchField("when_cancelled", "", "", "");
			mQueryBean1.addSearchField("when_logged", "", "", "");
			try {
				if (mQueryBean1.getDataByPost()){				
					if(mQueryBean1.dataList.size()!=0){
						Message msg=new Message();
						msg.what=1;
						// pagecount and list are set before the message is sent, so modfiy,
						// running later on the UI thread, sees this page's rows.
						pagecount=mQueryBean1.pageCount;
						list=mQueryBean1.dataList;
						handler.sendMessage(msg);
						for(int i=0;i<mQueryBean1.dataList.size();i++){
							for (String map_name : list.get(i).keySet()) {
							}
						}	
					}else if(mQueryBean1.dataList.size()==0){
						Message msg=new Message();
						msg.what=3;
						handler.sendMessage(msg);
					}
				}else{
					// A false return from getDataByPost is handled like a network failure: toast,
					// then dismiss.
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=2;
				handler.sendMessage(msg);
			}		
		}	
	}
	{
		// The instance initializer runs before the constructor body, so the handler exists before
		// init starts the first fetch. A no-argument Handler binds to the constructing thread's
		// looper, so the dialog must be built on a looper thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:				    
                    modfiy();					
					break;
				case 2:					
					Toast.makeText(context, "获取数据异常,请检查网络！", Toast.LENGTH_SHORT).show();
					Dialog_DW.this.dismiss();
					break;
				case 3:
					// On an empty result, shows the no-data panel and enables the controls again
					// so the user can search or page.
					ll_nodata.setVisibility(View.VISIBLE);
					ll_pb.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
					btn_down.setEnabled(true);
					btn_up.setEnabled(true);
					tv_search.setEnabled(true);
					break;
				}
			}
		};
	}
}
