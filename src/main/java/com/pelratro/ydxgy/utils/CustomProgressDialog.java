/*
 * Builds a loading dialog from a layout whose spinner image starts its animation at once, with a
 * tip text supplied by the caller.
 */
package com.pelratro.ydxgy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratro.ydxgy.R;

/**
 * 带旋转图标和提示文字的加载对话框
 */
public class CustomProgressDialog {

	/**
	 * 创建加载对话框
	 * @param context
	 * @param msg 提示文字
	 * @return 未显示的对话框，默认不可取消
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
		// The animation starts before the dialog is shown, so it is already running when the
		// caller calls show.
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back cannot dismiss it, so the caller must call dismiss.
		loadingDialog.setCancelable(false);
		// The content fills the dialog window in both directions; its look comes from the
		// loading_dialog style.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
