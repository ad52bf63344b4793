/*
 * Shows a date picker, optionally with a 24-hour time picker, and writes the chosen value into the
 * EditText or TextView given to the constructor. The constructor records the target and whether
 * only the date is wanted. onCreate builds the views and seeds year through minute from the
 * current time, and the picker listeners keep those fields updated. The right button formats them
 * into the target, the centre button clears it and the left button cancels, and every button click
 * also closes the dialog.
 */
package com.pelratro.ydxgy.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelratro.ydxgy.R;

import java.util.Calendar;
import java.util.Locale;

public class UserDefinedDialog extends Dialog implements  android.view.View.OnClickListener{
	private  Context ctx;
	private Button btnleft,btnright,btnconeter;
	private EditText editText;
	private TextView textview;
	/**
	 * Selects which of editText or textview is written; each constructor sets only one of them.
	 */
	private String input_type = "";
	private String msg;
	/**
	 * True means date only: the time picker is hidden and the result has no time part.
	 */
	private boolean flag;
	private int year,month,day ,hour,minute;
	
	public UserDefinedDialog(Context context,EditText editText) {
		super(context,R.style.Theme_Dialog);
		this.ctx=context;
		this.editText = editText;
		this.flag = true;
		this.input_type = "EditText";
	}
	
	public UserDefinedDialog(Context context,EditText editText,boolean flag) {
		super(context,R.style.Theme_Dialog);
		this.ctx=context;
		this.editText = editText;
		this.flag = flag;
		this.input_type = "EditText";
	}
	
	public UserDefinedDialog(Context context,TextView textview) {
		super(context,R.style.Theme_Dialog);
		this.ctx=context;
		this.textview = textview;
		this.flag = true;
		this.input_type = "TextView";
	}
	
	public UserDefinedDialog(Context context,TextView textview,boolean flag) {
		super(context,R.style.Theme_Dialog);
		this.ctx=context;
		this.textview = textview;
		this.flag = flag;
		this.input_type = "TextView";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Locale locale = getContext().getApplicationContext().getResources().getConfiguration().locale;
		// Sets the JVM-wide default locale to the app's configured locale, which affects later
		// default-locale formatting everywhere in the process.
		Locale.setDefault(locale);//设置默认语言
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog);
		btnleft = (Button) findViewById(R.id.btnleft);
		btnright = (Button) findViewById(R.id.btnright);
		btnconeter= (Button) findViewById(R.id.btnconeter);
		btnleft.setOnClickListener(this);
		btnright.setOnClickListener(this);
		btnconeter.setOnClickListener(this);
		
		DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
	    if(flag){
	    	timePicker.setVisibility(View.GONE);
	    }
		Calendar c=Calendar.getInstance(Locale.CHINA);
		//取得系统日期 :  
		year = c.get(Calendar.YEAR);
		// Calendar months start at 0, so month is stored zero-based and okListener adds one.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		//取得系统时间 : 
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				UserDefinedDialog.this.year = year;
				UserDefinedDialog.this.day = dayOfMonth;
				UserDefinedDialog.this.month = monthOfYear;
			}
		});
		
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				UserDefinedDialog.this.hour = hourOfDay;
				UserDefinedDialog.this.minute = minute;
			}
		});
		
		WindowManager m = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高    
		android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值    
		
		// Sizes the window to 90 percent of the display width; e.g. a 1080-pixel display gives
		// 972.
		p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9   
		this.getWindow().setAttributes(p);     //设置生效  
		this.getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnright:
			
			if (okListener != null) {
				okListener.onClick(v);
			}
			break;
		case R.id.btnconeter:
			if (qkListener != null) {
				qkListener.onClick(v);
			}
			break;
		case R.id.btnleft:
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			break;
		}
		
		// Runs after whichever listener fired, so any button closes the dialog.
		this.cancel();
	}
	
	private View.OnClickListener okListener = new View.OnClickListener() {
		
		private String month2 = "";
		private String day2 = "";
		private String hour2 = "";
		private String minute2 = "";

		@Override
		public void onClick(View v) {
			// Pads each part to two digits; e.g. month index 2, day 5, hour 9 and minute 7 become
			// "03", "05", "09" and "07". The " HH:mm" part is appended only when flag is false.
			int month1 = month + 1;
			if(month1 < 10){
				month2 = "0"+month1;
			}else{
				month2 = ""+month1;
			}
			
			if(day < 10){
				day2 = "0"+day;
			}else{
				day2 = ""+day;
			}
			
			if(hour < 10){
				hour2 = "0"+hour;
			}else{
				hour2 = ""+hour;
			}
			
			if(minute < 10){
				minute2 = "0"+minute;
			}else{
				minute2 = ""+minute;
			}
			
			if(flag){
				if("EditText".equals(input_type)){
					editText.setText(year+"-"+month2+"-"+day2);
				}else{
					textview.setText(year+"-"+month2+"-"+day2);
				}
				
			}else{
				if("EditText".equals(input_type)){
					editText.setText(year+"-"+month2+"-"+day2+" "+hour2+":"+minute2);
				}else{
					textview.setText(year+"-"+month2+"-"+day2+" "+hour2+":"+minute2);
				}
				
			}
		}
	};
	
	private View.OnClickListener qkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears whichever target view this dialog was built for.
			if("EditText".equals(input_type)){
				editText.setText("");
			}else{
				textview.setText("");
			}
			
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UserDefinedDialog.this.cancel();
		}
	};
	
}
