/*
 * Centred confirm dialog whose text and buttons are recorded by chained setters and laid out only
 * when show is called. builder inflates the view, hides the title, message, both buttons and the
 * divider, and sizes the panel to 85% of the screen width; builder must run before any setter.
 * setLayout then makes visible what was set and picks button backgrounds for one or two buttons,
 * adding a default OK button when none was set.
 */
package com.rensatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.library.R;

/**
 * 仿iOS的居中提示对话框，带标题、内容和一到两个按钮。
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 * 点击按钮先执行监听再关闭对话框。
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 宽度为屏幕宽度的85%
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// E.g. a 1080px-wide screen gives a 918px panel; the height follows the content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (dm.widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		// A null or empty title keeps the title view hidden, though the text is still assigned.
		showTitle = title != null && title.length() > 0;
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = msg != null && msg.length() > 0;
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Null or empty text falls back to 确定; the wrapper calls the listener, if any, and then
	 * dismisses.
	 */
	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text == null || text.length() == 0 ? "确定" : text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text == null || text.length() == 0 ? "取消" : text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/** 按设置的内容决定各控件是否显示，以及按钮的背景 */
	private void setLayout() {
		// Views hidden in builder become visible only here, so setters called after show do not
		// change what is visible.
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		// Four cases on the two flags: neither gives a lone OK button that only dismisses, both
		// give right and left halves with the divider between them, and one alone gets the single
		// full-width background.
		if (!showPosBtn && !showNegBtn) {
			// 没有设置按钮时给一个“确定”，只关闭对话框
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}
		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// The layout is applied first, so the dialog appears with its final buttons.
		setLayout();
		dialog.show();
	}
}
