/*
 * Shows the locally cached records of one category, chosen by the "search_flag" intent extra, and
 * lets the user delete a record or pick one to send back to the calling screen. onCreate injects
 * the views, builds the adapter in init and then fills it in getData, in that order, because
 * getData adds rows to the adapter that init creates. Each row's look depends on search_flag. A
 * delete clears the record in MySQLiteHelper and posts message 103, whose handler re-queries the
 * same category and refills the adapter. Tapping a row ends the activity with RESULT_OK and the
 * row's cacheid plus an address or unit name.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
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
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.utils.MySQLiteHelper;

import java.util.ArrayList;
import java.util.Map;

public class SscHclblist_Activity extends BaseActivity {
	/**
	 * Hint view that replaces the list whenever a query for the category returns no records.
	 */
	@ViewInject(R.id.tishi)
	TextView tishi;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.hclb_list)
	ListView hclb_list;
	Context context;
	QuickAdapter<Map<String, Object>> mAdapter;
	/**
	 * mapLists holds the latest getLastInstance result and is replaced on every load; listData is
	 * what the adapter is constructed with.
	 */
	ArrayList<Map<String, Object>> listData,mapLists;
    /**
     * Category label taken from the intent; it picks the rows to load and delete, the branch in
     * convert, and the title of every row.
     */
    private String search_flag="";
    private Class<?> targetClass = null;
	/**
	 * Every message first dismisses the progress HUD, then is dispatched on msg.what; only 103,
	 * sent after a delete, does further work.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			switch (msg.what) {
			// reload the cached list after a record was deleted
			case 103:
				// Re-reads the same category so the list reflects the record removed just before
				// the message was sent.
				mapLists=MySQLiteHelper.sqLiteHelper.getLastInstance(search_flag, "");
				if (mapLists.size() > 0) {
					// Clearing first keeps the surviving rows from being added a second time on
					// top of the old ones.
					mAdapter.clear();
					for (int i = 0; i < mapLists.size(); i++) {
						mAdapter.add(mapLists.get(i));
					}
					mAdapter.notifyDataSetChanged(); 
				} else {
					mAdapter.notifyDataSetChanged(); 
					// With no records left, the list is hidden, the hint is shown and a status HUD
					// reports there is nothing more.
					hclb_list.setVisibility(View.GONE);
					tishi.setVisibility(View.VISIBLE);
					SVProgressHUD.showWithStatus(context, "无更多数据！");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only btn_back has behaviour here, closing the screen; every other id falls through to the
	 * default branch.
	 */
	@OnClick({ R.id.btn_back, 2131296528 })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hclb_list);
		// Injection has to follow setContentView so the annotated ids resolve in the inflated
		// layout, and it has to precede init, which uses hclb_list.
		ViewUtils.inject(this);
		context = this;
		targetClass = getIntent().getClass();
		search_flag = StringUtil.noNull(getIntent().getStringExtra("search_flag"));
		init();
		getData();
	}

	/**
	 * Initial load: each cached map becomes one adapter row; an empty result swaps the list for
	 * the hint instead.
	 */
	private void getData() {
		 mapLists = MySQLiteHelper.sqLiteHelper.getLastInstance(search_flag, "");
		 if(mapLists.size()>0)
		 {
			 for(int i=0;i<mapLists.size();i++)
			 {
				 mAdapter.add(mapLists.get(i)); 
			 }
		 }else{
			 hclb_list.setVisibility(View.GONE);
			 tishi.setVisibility(View.VISIBLE);
		 }
	}

	/**
	 * Creates the row adapter and attaches it to hclb_list; rows are rendered by convert from one
	 * cached map each.
	 */
	private void init() { 
		hclb_list.setAdapter(mAdapter = new QuickAdapter<Map<String, Object>>(context,
				R.layout.home_hclb_item, listData) { 
				 
				@Override
				protected void convert(BaseAdapterHelper helper, final Map<String, Object> item) {
					helper.setText(R.id.tv_title, search_flag);
					// Each branch tags the row red as 非标准数据 when its key field is empty, and green
					// as 标准数据 otherwise, then fills time and detail text. The key field varies:
					// meta_addr_id here, dwbm for 从业人员采集, dzbm for 实有人口注销, now_meta_addr_id for
					// 境外人员采集. E.g. a 实有人口采集 row whose meta_addr_id is empty shows a red 非标准数据.
					if ("实有人口采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("meta_addr_id")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("all_full_addr"))+" 采集了实有人口 "+StringUtil.noNull(item.get("name")));
					} else if ("单位采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("meta_addr_id")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("all_full_addr"))+" 采集了单位 "+StringUtil.noNull(item.get("dwmc")));
					} else if ("房屋采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("meta_addr_id")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("all_full_addr"))+" 采集了房屋。");
					} else if ("从业人员采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("dwbm")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						// This category takes its time from insert_time rather than cjsj.
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("insert_time")));
						// 境内人员 rows name the person by xm; any other rklb value uses ywm followed
						// by ywx.
						if("境内人员".equals(StringUtil.noNull(item.get("rklb")))){
							helper.setText(R.id.tv_detail, "我在 " + StringUtil.noNull(item.get("dwmc")) + " "+ StringUtil.noNull(item.get("log_type"))+ "从业人员 " + StringUtil.noNull(item.get("xm")));
						}else{
							helper.setText(R.id.tv_detail, "我在 " + StringUtil.noNull(item.get("dwmc")) +StringUtil.noNull(item.get("log_type"))+ "从业人员 " + StringUtil.noNull(item.get("ywm"))+" "+StringUtil.noNull(item.get("ywx")));
						}
						
					} 
					else if ("实有人口注销".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("dzbm")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("dzqc"))+" 注销了实有人口 "+StringUtil.noNull(item.get("xm")));
					}else if ("境外人员采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("now_meta_addr_id")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("all_full_addr"))+" 采集了境外人员"+StringUtil.noNull(item.get("name_family"))+" "+StringUtil.noNull(item.get("name_last")));
					}else if ("房屋照片采集".equals(search_flag)) {
						if("".equals(StringUtil.noNull(item.get("meta_addr_id")))){
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.Red));
							helper.setText(R.id.tv_tag, "非标准数据");
						}else{
							helper.setTextColor(R.id.tv_tag, getResources().getColor(R.color.color_green));
							helper.setText(R.id.tv_tag, "标准数据");
						}
						helper.setText(R.id.tv_time, StringUtil.noNull(item.get("cjsj")));
						helper.setText(R.id.tv_detail, "我在 "+StringUtil.noNull(item.get("all_full_addr"))+" 采集了房屋照片。");
					}
					// The delete button asks for confirmation first; only the positive button
					// removes anything.
					helper.setOnClickListener(R.id.lb_cancle, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new AlertDialog(context).builder().setTitle("提示：").setMsg("是否要删除此条数据？")
							.setPositiveButton("删除", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Removes the cached record by category and this row's cacheid
									// before the reload message is sent, so the re-query in the
									// handler no longer finds it.
									MySQLiteHelper.sqLiteHelper.clearInstance(search_flag, String.valueOf(item.get("cacheid")));
									SVProgressHUD.showWithStatus(context, "处理中...");
									// Message 103 makes the handler dismiss the HUD shown just
									// above and reload the list.
									handler.sendEmptyMessage(103);
								}
								
							}).setNegativeButton("取消", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							}).show(); 
						}
					});
					// Copied into final locals so the row's click listener returns this item's
					// values.
					final String cacheid = StringUtil.noNull(item.get("cacheid"));
					final String dzmc =StringUtil.noNull(item.get("all_full_addr"));
					final String dwmc =StringUtil.noNull(item.get("dwmc"));
					helper.setOnClickListener(R.id.lin_out, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SscHclblist_Activity.this, targetClass); 
							intent.putExtra("cacheid", cacheid);
							// 从业人员采集 rows send the unit name back; every other category sends the
							// full address.
							if("从业人员采集".equals(search_flag))
							{
								intent.putExtra("dwmc", dwmc);
							}else{
								intent.putExtra("all_full_addr", dzmc);
							} 
							// Hands the chosen record to the screen that started this one, then
							// closes.
							SscHclblist_Activity.this.setResult(Activity.RESULT_OK, intent); 
							SscHclblist_Activity.this.finish();
						}
					});
				}
			});
	}
}
