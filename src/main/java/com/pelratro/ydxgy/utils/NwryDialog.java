/*
 * Shows a pick-list of names fetched by a POST query, paged nine rows at a time, with a text
 * filter and, in multi-choice mode, a confirm button that writes the picked names into the
 * caller's EditText. A worker thread fills list_all and then posts a code to handler. On the UI
 * thread, code 1 runs modify, which builds the first page and the adapter, and the other codes
 * show the no-data panel. Paging, row taps and search then rebuild list_page from list_all, so
 * they rely on modify having created adapter.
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
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.view.adapter.Adapter_NwRy;
import com.pelratro.ydxgy.widget.EditTextClearAll;

import java.util.ArrayList;
import java.util.List;

public class NwryDialog extends Dialog {
	@ViewInject(R.id.ll_dialog_zidian_pb)
	LinearLayout ll_pb;
	@ViewInject(R.id.ll_dialog_zidian_nodata)
	LinearLayout ll_nodata;
	@ViewInject(R.id.iv_zidian_cancel)
	ImageView iv_cancel;
	@ViewInject(R.id.btn_zidian_sub)
	Button btn_sub;
	@ViewInject(R.id.btn_zidian_pagedown)
	Button btn_down;
	@ViewInject(R.id.btn_zidian_pageup)
	Button btn_up;
	@ViewInject(R.id.ll_zidian_caozuo)
	LinearLayout ll_zidian_caozuo;
	@ViewInject(R.id.lv_dialog)
	ListView lv;
	@ViewInject(R.id.ll_dialog_zidian_btn)
	LinearLayout ll_btn;
	@ViewInject(R.id.et_dialog_zidian_search)
	EditText et_search;
	@ViewInject(R.id.ll_dialog_zidian_search)
	LinearLayout ll_serch;
	@ViewInject(R.id.tv_dialog_zidian_search)
	TextView tv_search;

	private Context ctx;
	/**
	 * Zero-based index of the visible page; page p shows list_all entries p*tcount through
	 * (p+1)*tcount-1.
	 */
	private int page = 0;
	private int maxPage;
	public CallBack callBack;
	private EditText et_parent;
	private EditTextClearAll ed_edittext2;
	private String title;
	private Adapter_NwRy adapter;

	private final int tcount = 9;// 每页显示条数
	/**
	 * list_all holds every fetched row and carries the selection flags; list_page is the slice or
	 * search result, and the adapter is always handed this same list object.
	 */
	private List<Bean_ZiDian> list_all, list_page;
	private String code;
	private QueryPage mQueryBean1;
	private View view;
	private MySqliteData msd;
	/**
	 * Sent as the meta_addr_id search field; only the second constructor sets it, so it stays null
	 * when the CallBack constructor is used.
	 */
	private String meta_addr_id;
	public NwryDialog(Context context, EditText et, String title, int len,
			CallBack cb) {
		super(context, R.style.TANCStyle);
		this.ctx = context;
		this.et_parent = et;
		this.title = title;
		this.callBack = cb;
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_zidian, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		// Fills the @ViewInject fields from the inflated view; init must run after this or its
		// listeners would be set on null views.
		ViewUtils.inject(this, view);
		msd = new MySqliteData(context, "ssc", null, 1);
		init(len);
	}
	public NwryDialog(Context context, EditText et, String title, int len,
			String meta_addr_id) {
		super(context, R.style.TANCStyle);
		this.ctx = context;
		this.et_parent = et;
		this.title = title;
		this.meta_addr_id = meta_addr_id;
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_zidian, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		ViewUtils.inject(this, view);
		msd = new MySqliteData(context, "ssc", null, 1);
		init(len);
	}

	/**
	 * The handler field is already initialised here, because field initialisers run before the
	 * constructor body.
	 */
	private void init(int len) {
		list_page = new ArrayList<Bean_ZiDian>();
		list_all = new ArrayList<Bean_ZiDian>();
		btn_down.setOnClickListener(new downListener());
		btn_up.setOnClickListener(new upListener());
		btn_sub.setOnClickListener(new subListener());
		iv_cancel.setOnClickListener(new cancelListener());
		tv_search.setOnClickListener(new search_listener());
		ll_serch.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		ll_pb.setVisibility(View.VISIBLE);

		// Mode 1 hides the confirm button and checks connectivity before fetching; mode 2 makes
		// rows selectable and fetches without that check; any other value leaves the spinner
		// showing and loads nothing.
		switch (len) {
		case 1:// 单项选择
			initListView();
			break;
		case 2:// 多项选择
			MultiChoiceView();
			getNetWorkData();
			break;
		default:
			break;
		}
	}
	private void MultiChoiceView() {
		// 点击列表项时标记为已选
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < list_all.size(); i++) {
					// The tapped position is relative to the visible page, so it is mapped into
					// list_all; e.g. page 2, row 3 marks entry 2*9+3 = 21, then action redraws the
					// same page.
					if (i == page * tcount + arg2) {
						list_all.get(i).setB(true);
					}
				}
				action();
			}
		});
	}

	private void initListView() {
		try {
			btn_sub.setVisibility(View.GONE);
			if (NetWorkUtil.isNetworkAvailable(ctx)) {
				getNetWorkData();
			} else {
				// With no network it posts code 2 itself, so the user sees the same toast and
				// no-data panel as after a failed fetch.
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络上获取数据
	 */
	private void getNetWorkData() {
		// Runs the POST off the UI thread and reports only through handler: 1 for rows loaded, 3
		// for an empty result, 2 for a failed post or any exception.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQueryBean1 = new QueryPage();
				mQueryBean1
						.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/ldry_list.jsp");
				// Asks for up to 400 rows in one call; paging is then done locally.
				mQueryBean1.pageSize = 400;
				mQueryBean1.addSearchField("meta_addr_id", "", "", meta_addr_id);
				mQueryBean1.addSearchField("cxrsfzh", "", "", Constant.pid);
				mQueryBean1.addSearchField("cxr", "", "", Constant.name);
				mQueryBean1.addSearchField("imei", "", "", Constant.IMEI);
				try {
					if (mQueryBean1.getDataByPost()) {
						if (mQueryBean1.dataList.size() != 0) {
							// rybm becomes the number and xm the name used for listing, filtering
							// and the result text; an exception while reading rows is caught below
							// as code 2, and rows already added stay in list_all.
							for (int i = 0; i < mQueryBean1.dataList.size(); i++) {
								Bean_ZiDian bz = new Bean_ZiDian();
								bz.setNumble(mQueryBean1.dataList.get(i).get(
										"rybm").toString());
								bz.setType(mQueryBean1.dataList.get(i)
										.get("xm").toString());
								list_all.add(bz);
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 3;
							handler.sendMessage(msg);
						}

					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}



	class cancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * 确定
	 */
	class subListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Joins the names of flagged rows with commas, rewriting the text on each match with
			// the trailing comma cut, so it ends as e.g. "A,B"; with nothing flagged the parent
			// field is left unchanged.
			String str = "";
			for (int y = 0; y < list_all.size(); y++) {
				if (list_all.get(y).getB() == true) {
					str += list_all.get(y).getType() + ",";
					et_parent.setText(str.substring(0, str.length() - 1));
				}
			}
			dismiss();

		}
	}

	class search_listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Resets to page 0; a non-empty query hides the paging controls and lists every
			// substring match, while an empty query restores the controls and at most tcount rows
			// of the first page.
			page = 0;
			lv.setVisibility(View.GONE);
			ll_pb.setVisibility(View.VISIBLE);
			System.out.println("字典搜索");
			list_page.clear();
			if (StringUtil.isNotEmpty(et_search.getText().toString())) {
				ll_zidian_caozuo.setVisibility(View.GONE);
				List<Bean_ZiDian> list = new ArrayList<Bean_ZiDian>();
				for (int y = 0; y < list_all.size(); y++) {
					if (list_all.get(y).getType()
							.contains(et_search.getText().toString())) {
						list_page.add(list_all.get(y));
					}
				}
			} else if (StringUtil.isEmpty(et_search.getText().toString())) {
				ll_zidian_caozuo.setVisibility(View.VISIBLE);
				if (list_all.size() > tcount) {
					for (int i = 0; i < tcount; i++) {
						list_page.add(list_all.get(i));
					}
				} else if (list_all.size() <= tcount) {
					for (int i = 0; i < list_all.size(); i++) {
						list_page.add(list_all.get(i));
					}
				}
			}
			// An empty result shows the no-data panel instead of the list.
			if (list_page.size() > 0) {
				adapter.reStart(list_page);
				ll_nodata.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(View.GONE);
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
			}
		}

	}

	class downListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("下一页：当前页" + page);
			// On the last page it only swaps the button states; e.g. with maxPage 3, a click on
			// page 2 leaves the page unchanged.
			if (page >= maxPage - 1) {
				btn_up.setEnabled(true);
				btn_down.setEnabled(false);
			} else if (page < maxPage - 1) {
				lv.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				btn_down.setEnabled(true);
				btn_up.setEnabled(true);
				page = page + 1;
				action();
			}
		}
	}

	class upListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("上一页：当前页" + page);
			// Mirrors the next-page logic: on page 0 it only disables previous and enables next.
			if (page <= 0) {
				btn_up.setEnabled(false);
				btn_down.setEnabled(true);
			} else if (page > 0) {
				lv.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				btn_up.setEnabled(true);
				btn_down.setEnabled(true);
				page = page - 1;
				action();
			}
		}
	}

	/**
	 * 刷新适配器
	 */
	public void action() {
		list_page.clear();
		int x = page * tcount;
		// On a short last page get runs past the end and throws, and the catch stops the loop with
		// only the remaining rows, e.g. 20 rows give rows 18 and 19 on page 2.
		try {
			while (x < (page + 1) * tcount) {
				list_page.add(list_all.get(x));
				System.out
						.println("当前页内容：" + list_all.get(x).getType());
				x++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.reStart(list_page);
		lv.smoothScrollToPosition(0);
		ll_pb.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	};

	/**
	 * 返回某一项所选内容的code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Created on the thread that builds the dialog, so handleMessage runs there and may touch
	 * views.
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
				ll_nodata.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				break;
			case 3:
				ll_nodata.setVisibility(View.VISIBLE);
				ll_pb.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	private void modify() {
		// Rounds the page count up: 20 rows give 20/9 = 2 with remainder 2, so maxPage is 3, while
		// 18 rows give exactly 2.
		if (list_all.size() % tcount > 0) {
			maxPage = (list_all.size() / tcount) + 1;
		} else if (list_all.size() % tcount == 0) {
			maxPage = list_all.size() / tcount;
		}
		if (list_all.size() <= tcount) {
			for (int i = 0; i < list_all.size(); i++) {
				list_page.add(list_all.get(i));
			}
		} else if (list_all.size() > tcount) {
			// More than one page exists, so the previous button starts disabled and next enabled.
			btn_up.setEnabled(false);
			btn_down.setEnabled(true);
			for (int i = 0; i < tcount; i++) {
				list_page.add(list_all.get(i));
			}
		}
		adapter = new Adapter_NwRy(ctx, list_page);
		lv.setAdapter(adapter);
		ll_pb.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	}
}
