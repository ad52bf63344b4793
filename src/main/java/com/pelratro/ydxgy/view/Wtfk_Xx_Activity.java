/*
 * Shows one question and the replies to it. onCreate reads the question id and its record map from
 * the Intent; SetData fills the header views and creates the reply adapter; getquestion then loads
 * the replies asynchronously and appends them to that adapter. SetData must run first because the
 * success callback writes to mAdapter.
 */
package com.pelratro.ydxgy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.CyberFactory;
import com.rensatia.cybercafe.CyberListener;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.dialog.SVProgressHUD;
import com.rensatia.quickadapter.BaseAdapterHelper;
import com.rensatia.quickadapter.QuickAdapter;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description  类功能描述:问题反馈——详情  
 */
public class Wtfk_Xx_Activity extends BaseActivity{
	@ViewInject(R.id.twbt)TextView twbt;
	@ViewInject(R.id.twnr)TextView twnr;
	@ViewInject(R.id.twsj)TextView twsj;
	@ViewInject(R.id.twr)TextView twr;
	@ViewInject(R.id.list_hf)ListView list_hf;
	private QuickAdapter<Map<String, String>> mAdapter;
	
	Context context;
	private String question_id="";//问题id
	/**
	 * Record passed by the previous screen; its q_common value chooses which title and content
	 * keys are shown.
	 */
	Map<String, Object> data;
	
	@OnClick(R.id.btn_back)
	public void btn_click(View v) {
		switch (v.getId())
		{
		case R.id.btn_back:// 返回键
			finish();
			break;
		default:
			break;
		}
	}
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wtfk_xx_activity);
		ViewUtils.inject(this);
		context=this;
		//获取上个页面跳转过来的数据
		question_id=StringUtil.noNull(getIntent().getStringExtra("question_id"));
		data=new HashMap<String, Object>();
		// SetData reads this map at once, so the Intent must carry a map under the data key.
		data=(Map<String, Object>) getIntent().getSerializableExtra("data");
		SetData();
		getquestion();//加载问道回复信息
		
	}
	
	//问道回复信息
	private void getquestion() {
		RequestBean mApiBean = CyberFactory.createQuery();	
		mApiBean.addParam("q_nid", question_id);
		// The question is identified by q_nid and the person asking by Constant.pid.
		mApiBean.addParam("npolice_id", Constant.pid);
		new CyberClient().getDataByPost(
				"http://203.0.113.10:8084/xgyservice/newencrypt/answer_list.jsp", mApiBean,
				new CyberListener() {				
					@Override
					public void onStart() {
						SVProgressHUD.showWithProgress(context, "获取常见问题中", SVProgressHUD.SVProgressHUDMaskType.Clear);
					}				
					@Override
					public void onSuccess(int code,
							List<Map<String, String>> list,
							List<Map<String, String>> exlist,
							ResponseBean resp) {
						// Rows are appended after any already shown; a null list shows the first
						// status description from the response, and an empty list changes nothing.
						if (list != null && list.size() > 0) {
							mAdapter.addAll(list);
						}else if (list == null) {//list为空									
								ToastUtil.showShort(resp.getSta().get(0).getDes());
						}
					}					
					@Override
					public void onFinish() {
						// Dismisses the progress indicator shown in onStart.
						SVProgressHUD.dismiss(context);
					}				
					@Override
					public void onError(int errorCode, String msg) {
						SVProgressHUD.showErrorWithStatus(context, "获取常见问题失败！");
					}

					@Override
					public void onDisconnect(URL url) {
						
					}
				});
	}	
	
	//展示数据
	public void SetData() {
		// Value 2 marks a common question with its own title and content keys; any other value, or
		// none, uses the q_ keys. The "" + prefix turns each value, even a missing one, into text.
		if("2".equals(data.get("q_common"))){//常见问题
			twbt.setText(""+data.get("q_common_title"));
			twnr.setText(""+data.get("q_common_content"));
		}else { //问道
			twbt.setText(""+data.get("q_title"));
			twnr.setText(""+data.get("q_content"));
		}
		twsj.setText(""+data.get("q_time"));
		twr.setText(""+data.get("q_person"));
		mAdapter=new QuickAdapter<Map<String, String>>(context,
				R.layout.answer_message) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					Map<String, String> item) {
				
				helper.setText(R.id.twsj, item.get("a_time"));
				helper.setText(R.id.twr, item.get("a_person"));
				helper.setText(R.id.hf, item.get("a_content"));
			}
		};
		list_hf.setAdapter(mAdapter);
		list_hf.setDividerHeight(0);//去掉ListView的分隔线	
	}
}
