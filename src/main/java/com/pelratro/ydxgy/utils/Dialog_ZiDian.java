/*
 * Shows a dialog that lets the user pick an entry from a dictionary of labels selected by its
 * title, nine rows per page in a ListView, and writes the choice back into the EditText it was
 * given. Each constructor inflates and binds the layout, then init picks a mode by type: type 1
 * fills list_all from a built-in array, a remote query or the local database, and type 2 installs
 * multi-select row clicks. Remote loads run on a worker thread and report to handler by message
 * code, whose case 1 calls modify to compute maxPage and show the first page. Paging, search and
 * multi-select all rebuild list_page from list_all and refresh the shared adapter.
 */
package com.pelratro.ydxgy.utils;

import com.rensatia.utils.DeviceUtil;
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
import com.rensatia.utils.LogUtil;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.view.adapter.Adapter_ZiDian;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Dialog_ZiDian extends Dialog {
	private Context ctx;
	private View view;
	@ViewInject(R.id.btn_zidian_pageup)
	Button btn_up;
	@ViewInject(R.id.btn_zidian_pagedown)
	Button btn_down;
	@ViewInject(R.id.btn_zidian_sub)
	Button btn_sub;
	@ViewInject(R.id.lv_dialog)
	ListView lv;
	@ViewInject(R.id.iv_zidian_cancel)
	ImageView iv_cancel;
	/**
	 * Zero-based index of the page shown; row x of the current page maps to list_all index page *
	 * tcount + x.
	 */
	private int page = 0;
	// number of items shown per page
	private final int tcount = 9;
	/**
	 * Rows currently shown; the adapter is built on this list and reStart refreshes it after each
	 * rebuild.
	 */
	private List<Bean_ZiDian> list_page;
	private String code;
	/**
	 * Page count set in modify; the down button compares page with maxPage - 1.
	 */
	private int maxPage;
	private String title;
	private Adapter_ZiDian adapter;
	private QueryPage mQueryBean1;
	/**
	 * Full dictionary for this title; paging and search always slice or filter it rather than
	 * reload.
	 */
	private List<Bean_ZiDian> list_all;
	private String name;
	public CallBack callBack;
	@ViewInject(R.id.et_dialog_zidian_search)
	EditText et_search;
	@ViewInject(R.id.tv_dialog_zidian_search)
	TextView tv_search;
	@ViewInject(R.id.ll_dialog_zidian_nodata)
	LinearLayout ll_nodata;
	@ViewInject(R.id.ll_dialog_zidian_pb)
	LinearLayout ll_pb;
	@ViewInject(R.id.ll_dialog_zidian_search)
	LinearLayout ll_serch;
	private MySqliteData msd;
	@ViewInject(R.id.ll_dialog_zidian_btn)
	LinearLayout ll_btn;
	private EditText et_parent;
	private  EditTextClearAll ed_edittext2;

	/**
	 * Variant that also reports the chosen code and name through callBack; the other two
	 * constructors leave callBack unset, so row clicks only fill the EditText.
	 */
	public Dialog_ZiDian(Context context, EditText edittext,String title,int type,CallBack callBack) {
		super(context, R.style.TANCStyle);
		ctx = context;
		et_parent = edittext;
		this.title=title;
		this.callBack = callBack;
		// The layout must be inflated before ViewUtils.inject can bind the annotated fields, and
		// init needs those fields, so this order is required.
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_zidian, null);
		// Android requires window features to be requested before content is set, hence this
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		ViewUtils.inject(this, view);
		// Local database used by getNetWorkData as the source when the device has no connection.
		msd = new MySqliteData(context, "ssc", null, 1);
		init(type);
	}
	/**
	 * Keeps a second field whose hint is changed after a pick from the address dictionary.
	 */
	public Dialog_ZiDian(Context context, EditText edittext,EditTextClearAll edittext2,String title,int type) {
		super(context, R.style.TANCStyle);
		ctx = context;
		et_parent = edittext;
		this.title=title;
		ed_edittext2=edittext2;
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_zidian, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		ViewUtils.inject(this, view);
		msd = new MySqliteData(context, "ssc", null, 1);
		init(type);
	}

	public Dialog_ZiDian(Context context, EditText edittext,String title,int type) {
		super(context, R.style.TANCStyle);
		ctx = context;
		et_parent = edittext;
		this.title=title;
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_zidian, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		ViewUtils.inject(this, view);
		msd = new MySqliteData(context, "ssc", null, 1);
		init(type);
	}
	@ViewInject(R.id.ll_zidian_caozuo)
	LinearLayout ll_zidian_caozuo;
	/**
	 * Both lists start empty and the list stays hidden behind the progress layout until modify or
	 * the handler swaps them; a type other than 1 or 2 only sets up the buttons and leaves the
	 * progress layout showing.
	 */
	private void init(int type) {
		list_page = new ArrayList<Bean_ZiDian>();
		list_all = new ArrayList<Bean_ZiDian>();
		btn_down.setOnClickListener(new downListener());
		btn_up.setOnClickListener(new upListener());
		btn_sub.setOnClickListener(new subListener());
		iv_cancel.setOnClickListener(new cancelListener());
		tv_search.setOnClickListener(new search_listener());
		lv.setVisibility(View.GONE);
		ll_pb.setVisibility(LinearLayout.VISIBLE);
		switch (type) {
		case 1:
			initListView();
			break;
		case 2:
			MultiChoiceView();
			break;
		default:
			break;
		}
	}

	/**
	 * Multi-select mode: a row click flags the matching item in list_all rather than closing, and
	 * subListener later joins the flagged names.
	 */
	private void MultiChoiceView() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				for (int i = 0; i < list_all.size(); i++) {
					// Converts the page-relative row to an absolute index; on page 1, position 2
					// gives 1 * 9 + 2 = 11.
					if(i==page * tcount+arg2){
					list_all.get(i).setB(true);
		}
				}
				// Redraws the current page so the adapter can show the new flag.
				action();
			}
		});
	}

	/**
	 * Each array below becomes a fixed dictionary chosen in initListView by an exact title match.
	 */
	private String[] str_zjlx = { "居民身份证", "港澳通行证", "台湾回乡证", "护照", "其他" };
	private String[] str_yyzt = { "正常营业", "无证经营", "停业整顿", "歇业", "取缔", "倒闭" };
	private String[] str_fwjg = { "钢混", "混合", "砖木", "其他" };
	private String[] str_fwxz = { "自用房屋", "租（借）用房屋", "闲置房屋", "其他房屋" };
	private String[] str_fwyt = { "住宅", "工业、交通、仓储", "商业、金融、信息",
			"教育、医疗、卫生、科研", "文化、娱乐、体育", "办公", "军事", "其他" };
	/**
	 * Parallel to str_fwyt by index; both hold eight entries, so entry i gets code i.
	 */
	private String[] str_fwytcode = { "10", "20", "30", "40", "50", "60", "70",
			"90" };
	private String[] str_fwxz1 = { "共有", "私有", "其他" };
	private String[] str_fwxzcode = { "10", "20", "90" };
	private String[] str_fwlb = { "单元楼、公寓楼", "筒子楼", "别墅", "自建楼", "平房",
			"四合院", "其他", "活动房" ,"车库","杂物间"};
	/**
	 * Parallel to str_fwlb by index; both hold ten entries.
	 */
	private String[] str_fwlbcode = { "10","20","30","40","50","60","90","70","80","81" };

	private void initListView() {
		try {
			// Single-choice mode closes on a row click, so the confirm button is hidden.
			btn_sub.setVisibility(View.GONE);
			if (this.title.equals("证件类型")) {
				// Arrays without a code list only set the label and leave the code unset.
				List<String> list = Arrays.asList(str_zjlx);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					list_all.add(bz);
				}
				modify();
			} else if (this.title.equals("营业状态")) {
				List<String> list = Arrays.asList(str_yyzt);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					list_all.add(bz);
				}
				modify();
			} else if (this.title.equals("房屋结构")) {
				List<String> list = Arrays.asList(str_fwjg);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					list_all.add(bz);
				}
				modify();
			} else if (this.title.equals("房屋现状")) {
				List<String> list = Arrays.asList(str_fwxz);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					list_all.add(bz);
				}
				modify();
			}  else if (this.title.equals("房屋用途")) {
				List<String> list = Arrays.asList(str_fwyt);
				List<String> list2 = Arrays.asList(str_fwytcode);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					bz.setNumble(list2.get(i));
					list_all.add(bz);
				}
				modify();
			} else if (this.title.equals("房屋类别")) {
				List<String> list = Arrays.asList(str_fwlb);
				List<String> list2 = Arrays.asList(str_fwlbcode);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					bz.setNumble(list2.get(i));
					list_all.add(bz);
				}
				modify();
			} else if (this.title.equals("房屋性质")) {
				List<String> list = Arrays.asList(str_fwxz1);
				List<String> list2 = Arrays.asList(str_fwxzcode);
				for (int i = 0; i < list.size(); i++) {
					Bean_ZiDian bz = new Bean_ZiDian();
					bz.setType(list.get(i));
					bz.setNumble(list2.get(i));
					list_all.add(bz);
				}
				modify();
			}else if (NetWorkUtil.isNetworkAvailable(ctx)) {
				if ("地址区乡村".equals(title)) {
					 getDzQxcData();
				}else{
					 getNetWorkData();
				}
			} else{
				 // With no network, getNetWorkData runs its own connectivity check and falls back
				 // to the local database.
				 getNetWorkData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the dictionary named by title and reports through handler: 1 when rows were added, 3
	 * when the server returned none, 2 when the post failed or threw.
	 */
	private void getNetWorkData() {
		if(DeviceUtil.isNetworkConnected(ctx)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					mQueryBean1 = new QueryPage();
					mQueryBean1.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/ty_zd_list.jsp");
					// One request of up to 400 rows; paging in this dialog is local over that
					// result.
					mQueryBean1.pageSize = 400;
					mQueryBean1.addSearchField("zd_name", "", "", title);
					mQueryBean1.addSearchField("zd_content", "", "", "");
					mQueryBean1.addSearchField("zd_code", "", "", "");
					try {
						if (mQueryBean1.getDataByPost() == true) {
							if (mQueryBean1.dataList.size() != 0) {
								for (int i = 0; i < mQueryBean1.dataList.size(); i++) {
									Bean_ZiDian bz = new Bean_ZiDian();
									// Each row's udfcode becomes the item code and its phrase the
									// shown label.
									bz.setNumble(mQueryBean1.dataList.get(i)
											.get("udfcode").toString());
									bz.setType(mQueryBean1.dataList.get(i).get("phrase").toString());
									list_all.add(bz);
								}
								Message msg = new Message();
								  msg.what=1;
								  handler.sendMessage(msg);
							}else{
								Message msg = new Message();
								  msg.what=3;
								  handler.sendMessage(msg);
							}
						}else{
							 Message msg = new Message();
							  msg.what=2;
							  handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Message msg = new Message();
						  msg.what=2;
						  handler.sendMessage(msg);
					}

				}
			}).start();
		}else{
			// Offline, list_all is replaced by the locally stored entries for this title; the
			// message is still queued, so modify runs later on the handler's thread, not inside
			// this call.
			list_all = msd.getZD(title);
			Message msg = new Message();
			  msg.what=1;
			  handler.sendMessage(msg);
		}
	}

	/**
	 * Loads address entries filtered by the logged-in officer id from Constant, using quxcun_id as
	 * the code and name as the label, with the same message codes as getNetWorkData.
	 */
	private void getDzQxcData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				mQueryBean1 = new QueryPage();
				mQueryBean1.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/quxcun_list.jsp");
				mQueryBean1.pageSize = 400;
				mQueryBean1.addSearchField("npolice_id", "", "", Constant.npolice_id);
				mQueryBean1.addSearchField("name", "", "", "");

				try {
				if (mQueryBean1.getDataByPost() == true) {
					if (mQueryBean1.dataList.size() != 0) {
						for (int i = 0; i < mQueryBean1.dataList.size(); i++) {
							Bean_ZiDian bz = new Bean_ZiDian();
							bz.setNumble(mQueryBean1.dataList.get(i)
									.get("quxcun_id").toString());
							bz.setType(mQueryBean1.dataList.get(i).get("name").toString());
							list_all.add(bz);
						}
						Message msg = new Message();
						  msg.what=1;
						  handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						  msg.what=3;
						  handler.sendMessage(msg);
					}
				}else{
					 Message msg = new Message();
					  msg.what=2;
					  handler.sendMessage(msg);
				}
				} catch (Exception e) {
					Message msg = new Message();
					  msg.what=2;
					  handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	/**
	 * Computes the page count and shows the first page; e.g. 10 items gives 10 % 9 = 1, so maxPage
	 * = 2 and rows 0 to 8 show, while 9 items gives maxPage 1 and 0 items gives 0.
	 */
	private void modify() {
		if (list_all.size() % tcount > 0) {
			maxPage = list_all.size() / tcount + 1;
		} else if (list_all.size() % tcount == 0) {
			maxPage = list_all.size() / tcount;
		}
		if (list_all.size() <= tcount) {
			for (int i = 0; i < list_all.size(); i++) {
				list_page.add(list_all.get(i));
			}
		} else if (list_all.size() > tcount) {
			// With more than one page the dialog starts on page 0, so only forward paging is
			// enabled.
			btn_up.setEnabled(false);
			btn_down.setEnabled(true);
			for (int i = 0; i < tcount; i++) {
				list_page.add(list_all.get(i));
			}
		}
		// A new adapter is created on each call, bound to list_page so later reStart calls reuse
		// it.
		adapter = new Adapter_ZiDian(ctx, list_page);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list_page, the visible slice, so this works for both paged and
				// searched results.
				name = list_page.get(position).getType();
				et_parent.setText(name);
				// The tag carries the whole bean so the caller can read the code along with the
				// shown text.
				et_parent.setTag(list_page.get(position));
				code = list_page.get(position).getNumble();
				if (callBack != null) {
					callBack.myListenergetcode(code);
					callBack.myListenergetname(name);
				}
				LogUtil.info(list_page.get(position).getNumble());
				if("地址区乡村".equals(title)){
					// Only the constructor taking a second field sets ed_edittext2, so the address
					// title expects that constructor.
					ed_edittext2.setHint("请输入模糊地址");
				}
				dismiss();
			}
		});
		ll_pb.setVisibility(LinearLayout.GONE);
		lv.setVisibility(ListView.VISIBLE);
	}

	public String getCode() {
		return code;
	}

	/**
	 * Closes the dialog without writing anything back.
	 */
	class cancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * Joins the labels of every flagged item in list_all order; with items A and C flagged the
	 * field gets "A,C". With nothing flagged the field keeps its old text.
	 */
	class subListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String str = "";
			for (int y = 0; y < list_all.size(); y++) {
				if (list_all.get(y).getB()) {
					str = str + list_all.get(y).getType() + ",";
					// Rewritten on each match with the trailing comma cut off, so the last write
					// holds the whole list.
					et_parent.setText(str.substring(0,str.length()-1));
				}
			}
			dismiss();
		}
	}

	/**
	 * On the last page it only resets button states; otherwise it advances one page and rebuilds
	 * it through action.
	 */
	class downListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("下一页：当前页" + page);
			if (page >= maxPage - 1) {
				btn_up.setEnabled(true);
				btn_down.setEnabled(false);
			} else if (page < maxPage - 1) {
				lv.setVisibility(ListView.GONE);
				ll_pb.setVisibility(LinearLayout.VISIBLE);
				btn_down.setEnabled(true);
				btn_up.setEnabled(true);
				page = page + 1;
				action();
			}
		}
	}

	/**
	 * On page 0 it only resets button states; otherwise it steps back one page and rebuilds it
	 * through action.
	 */
	class upListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("上一页：当前页" + page);
			if (page <= 0) {
				btn_up.setEnabled(false);
				btn_down.setEnabled(true);
			} else if (page > 0) {
				lv.setVisibility(ListView.GONE);
				ll_pb.setVisibility(LinearLayout.VISIBLE);
				btn_up.setEnabled(true);
				btn_down.setEnabled(true);
				page = page - 1;
				action();
			}
		}
	}

	/**
	 * Fills list_page with list_all indexes page * 9 up to page * 9 + 8. On a short last page the
	 * first index past the end throws, and the catch stops the loop; with 10 items, page 1 adds
	 * index 9, then index 10 throws.
	 */
	public void action() {
		list_page.clear();
		for (int x = page * tcount; x < (page + 1) * tcount; x++) {
			try {
				list_page.add(list_all.get(x));
				System.out.println("当前页内容：" + list_all.get(x).getType());
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		adapter.reStart(list_page);
		// Returns to the top so the new page starts at its first row.
		lv.smoothScrollToPosition(0);
		ll_pb.setVisibility(LinearLayout.GONE);
		lv.setVisibility(ListView.VISIBLE);
	}

	/**
	 * A non-empty query shows every item whose label contains it, all on one view with the paging
	 * bar hidden; an empty query restores the paging bar and page 0. Either way page resets to 0
	 * so paging restarts from the top.
	 */
	class search_listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			page = 0;
			lv.setVisibility(ListView.GONE);
			ll_pb.setVisibility(LinearLayout.VISIBLE);
			System.out.println("字典搜索");
			list_page.clear();
			if(StringUtil.isNotEmpty(et_search.getText().toString())){
				ll_zidian_caozuo.setVisibility(View.GONE);
				for (int y = 0; y < list_all.size(); y++) {
					if(list_all.get(y).getType().contains(et_search.getText().toString())){
						list_page.add(list_all.get(y));
					}
				 } 
			}else if(StringUtil.isEmpty(et_search.getText().toString())){
				ll_zidian_caozuo.setVisibility(View.VISIBLE);
				if (list_all.size() > tcount) {
					for (int i = 0; i < tcount; i++) {
						list_page.add(list_all.get(i));
					}
				}else if (list_all.size() <= tcount) {
					for (int i = 0; i < list_all.size(); i++) {
						list_page.add(list_all.get(i));
					}
				}
			}
			// An empty result shows the no-data layout in place of the list.
			if (list_page.size()>0) {
				adapter.reStart(list_page);
				ll_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(LinearLayout.GONE);
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(LinearLayout.GONE);
				lv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Created with no Looper argument, it runs on the thread that builds the dialog, so
	 * worker-thread results reach modify and the views through it: 1 means data is ready, 2 a
	 * failed request with a toast, 3 an empty result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				modify();
				break;
			case 2:
				Toast.makeText(ctx, "获取数据异常,请检查网络！", Toast.LENGTH_SHORT).show();
				ll_nodata.setVisibility(LinearLayout.VISIBLE);
				ll_pb.setVisibility(LinearLayout.GONE);
				lv.setVisibility(ListView.GONE);
				break;
			case 3:
				ll_nodata.setVisibility(LinearLayout.VISIBLE);
				ll_pb.setVisibility(LinearLayout.GONE);
				lv.setVisibility(ListView.GONE);
				break;
			default:
				break;
			}
		}
	};
}
