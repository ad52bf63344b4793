/*
 * Bottom-anchored, full-width action menu built in steps: builder inflates the layout and creates
 * the dialog, the setters and addSheetItem only record state, and show turns the recorded items
 * into rows before displaying. builder must run before any setter or show, since they use the
 * views and dialog it creates. Rows are numbered from 1 in add order, pick their rounded
 * background from their position and whether a title is shown, and each click calls its listener
 * then dismisses.
 */
package com.rensatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensatia.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS的底部操作菜单。
 * 用法：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..)...show();
 * 点击某一项时执行它的监听（which为该项的序号，按添加顺序从1开始），然后关闭菜单。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private ScrollView sLayout_content;
	/**
	 * Changes which backgrounds and top margins the rows get, so setTitle has to come before show
	 * to affect them.
	 */
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList;
	private DisplayMetrics dm;

	/** 超过这么多项时，列表限制为屏幕高度的一半并可滚动 */
	private static final int MAX_ITEMS_UNSCROLLED = 7;

	public ActionSheetDialog(Context context) {
		this.context = context;
		dm = context.getResources().getDisplayMetrics();
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// 菜单与屏幕同宽
		view.setMinimumWidth(dm.widthPixels);

		sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no item listener is called.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchored at the bottom-left with zero offsets, so the full-width view sits flush with
		// the screen edges.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// A null or empty title hides the title view.
		showTitle = title != null && title.length() > 0;
		txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem 条目名称
	 * @param color 条目字体颜色，null时为蓝色
	 * @param listener 点击监听
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// The list is created lazily; showing with no items hides the list area.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/** 按条目生成菜单项 */
	private void setSheetItems() {
		// Rows are rebuilt from scratch on each show, so calling show again does not duplicate
		// them.
		lLayout_content.removeAllViews();
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			sLayout_content.setVisibility(View.GONE);
			return;
		}
		int size = sheetItemList.size();
		// With 8 or more items the list is capped at half the screen height and scrolls; up to 7
		// items keep their natural height.
		if (size > MAX_ITEMS_UNSCROLLED) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
			params.height = dm.heightPixels / 2;
			sLayout_content.setLayoutParams(params);
		}
		float density = dm.density;
		// 45dp row height rounded to px: density 2 gives 90px.
		int height = (int) (45 * density + 0.5f);
		for (int i = 1; i <= size; i++) {
			final int index = i;
			SheetItem sheetItem = sheetItemList.get(i - 1);
			final OnSheetItemClickListener listener = sheetItem.itemClickListener;

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);

			// 背景随位置不同（圆角在上、在下、上下都有或没有）
			if (size == 1) {
				textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
						: R.drawable.actionsheet_single_selector);
			} else if (i == 1) {
				textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_middle_selector
						: R.drawable.actionsheet_top_selector);
			} else if (i < size) {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			}

			SheetItemColor color = sheetItem.color;
			// Any color other than Red, including null, gives blue text.
			textView.setTextColor(context.getResources().getColor(
					color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			// Only a first row with no title above it gets no top margin.
			if (i > 1 || showTitle) {
				// 与上一行之间留一条细缝作分隔线
				itemParams.topMargin = 1;
			}
			textView.setLayoutParams(itemParams);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// index is the 1-based position captured for this row, e.g. the third
						// added item reports 3.
						listener.onClick(index);
					}
					// Dismisses even when the item has no listener.
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		/** @param which 被点击的条目序号，从1开始 */
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue, Red
	}
}
