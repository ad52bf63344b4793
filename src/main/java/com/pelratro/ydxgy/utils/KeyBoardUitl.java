/*
 * Shows a numeric keypad in a PopupWindow and uses it to edit the text of a given EditText. The
 * constructor seeds a StringBuffer with the field's current text and builds the popup. Each key
 * press changes that buffer in onClick and posts a message to the Handler, which writes the buffer
 * back into the field. No method here shows the popup; it is reached through the public
 * popupWindow field.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelratro.ydxgy.R;

public class KeyBoardUitl implements View.OnClickListener {
	private View keyView;
	public PopupWindow popupWindow;
	private EditText tv;
	/**
	 * Holds the text being typed; each update replaces the field's whole text with this buffer.
	 */
	private StringBuffer buffer;
	private Button btn_x, btn_del, btn_cancle, btn_ok;
	private int btn1 = R.id.btn1;
	private Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7,
			btn_8, btn_9;
	private Button btn_clear; //清除
	private Context ctx;

	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so build
	 * it on the UI thread for the setText calls to be legal. Message 11 always copies the buffer.
	 * Message 22 copies it only when it is non-empty; otherwise it just sets the hint, which shows
	 * only if the field's text is already empty.
	 */
	private Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				tv.setText(buffer);
				break;
			case 22:
				if (buffer.length() > 0) {
					tv.setText(buffer);
				} else {
					tv.setHint("请输入身份证号");
				}

				break;
			}
		}
	};

	/**
	 * Adding "" turns the field's Editable into a String, so a field holding "12" starts the
	 * buffer at "12" and pressing 3 then gives "123".
	 */
	public KeyBoardUitl(Context ctx, EditText tv) {
		this.ctx = ctx;
		this.tv = tv;
		buffer = new StringBuffer();
		buffer.append(tv.getText() + "");
		initPopuwindow();
	}

	/**
	 * 初始化popuwindows
	 */
	public void initPopuwindow() {
		keyView = LayoutInflater.from(ctx).inflate(R.layout.keyboard, null);
		btn_0 = (Button) keyView.findViewById(R.id.btn_num0);
		btn_1 = (Button) keyView.findViewById(R.id.btn_num1);
		btn_2 = (Button) keyView.findViewById(R.id.btn_num2);
		btn_3 = (Button) keyView.findViewById(R.id.btn_num3);
		btn_4 = (Button) keyView.findViewById(R.id.btn_num4);
		btn_5 = (Button) keyView.findViewById(R.id.btn_num5);
		btn_6 = (Button) keyView.findViewById(R.id.btn_num6);
		btn_7 = (Button) keyView.findViewById(R.id.btn_num7);
		btn_8 = (Button) keyView.findViewById(R.id.btn_num8);
		btn_9 = (Button) keyView.findViewById(R.id.btn_num9);
		btn_0 = (Button) keyView.findViewById(R.id.btn_num0);
		btn_x = (Button) keyView.findViewById(R.id.btn_numx);
		btn_del = (Button) keyView.findViewById(R.id.btn_del);

		btn_cancle = (Button) keyView.findViewById(R.id.btn_cancle);
		btn_ok = (Button) keyView.findViewById(R.id.btn_ok);

		// The popup fills the screen width and wraps its height. Being non-focusable, it does not
		// take focus from the window underneath, so the EditText keeps it.
		popupWindow = new PopupWindow(keyView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.menushow);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击popupWindow外屏幕其它地方消失
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);

		// popupwindow设置Touch监听
		keyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸时关闭弹窗
				return !togglePopMenu();
			}
		});
		btn_0.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		btn_8.setOnClickListener(this);
		btn_9.setOnClickListener(this);
		btn_x.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		// Returning true consumes the long press, so the normal click that deletes one character
		// does not also run afterward.
		btn_del.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
					h.sendEmptyMessage(11);
				}
				return true;
			}
		});
	}

	/**
	 * 关闭弹窗
	 */
	private boolean togglePopMenu() {
		// Ends true when the popup is null or already hidden, and false only when this call
		// dismissed it.
		boolean result = true;
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK and cancel do the same thing, so the typed text stays in the field either way.
		case R.id.btn_ok:
			popupWindow.dismiss();
			h.sendEmptyMessage(22);
			break;
		case R.id.btn_cancle:
			popupWindow.dismiss();
			h.sendEmptyMessage(22);
			break;
		case R.id.btn_num1:
			buffer.append("1");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num2:
			buffer.append("2");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num3:
			buffer.append("3");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num4:
			buffer.append("4");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num5:
			buffer.append("5");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num6:
			buffer.append("6");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num7:
			buffer.append("7");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num8:
			buffer.append("8");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num9:
			buffer.append("9");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_numx:
			buffer.append("X");
			h.sendEmptyMessage(11);
			break;
		case R.id.btn_num0:
			buffer.append("0");
			h.sendEmptyMessage(11);
			break;
		// On an empty buffer nothing changes and no message is posted; "12X" becomes "12".
		case R.id.btn_del:
			if (buffer.length() > 0) {
				buffer.deleteCharAt(buffer.length() - 1);
				h.sendEmptyMessage(11);
			}
			break;
		}
	}
}
