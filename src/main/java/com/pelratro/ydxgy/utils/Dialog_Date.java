/*
 * Opens a date picker as soon as it is constructed, preset to the date already in the given
 * EditText or else to today. It writes the chosen date back into that field as year-month-day
 * without zero padding, and cancel dismisses the picker without touching the field.
 */
package com.pelratro.ydxgy.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.utils.StringUtil;
import com.pelratro.ydxgy.R;

import java.util.Calendar;

public class Dialog_Date{
	@ViewInject(R.id.btn_dialog_date_sub)
	Button btn_sub;
	DatePicker dp;
	private Context context;
	private EditText et;
	private View view;
	/**
	 * Start date for the picker; month is zero-based, as Calendar and DatePicker use it.
	 */
	private int year,month,day;
	private String date_str;
	
	@OnClick({ R.id.btn_dialog_date_sub})
	public void click(View v) {
		// Writes the last formatted date, which stays null until one of the date listeners has set
		// it.
		switch (v.getId()) {
		case R.id.btn_dialog_date_sub:
			et.setText(date_str);
			break;
		default:
			break;
		}
	}
	private void getDate(int year,int month, int day){
		dp.init(year, month, day, new DatePicker.OnDateChangedListener() {		
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Months arrive zero-based, so monthOfYear 2 with day 5 gives year-3-5.
				date_str=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				
			}
		});
		
		
	}
	public Dialog_Date(Context context, EditText et) {
		this.context=context;
		this.et=et;
		init();
	}
	private void init(){
			
		Calendar caledar = Calendar.getInstance();
		year = caledar.get(Calendar.YEAR);
		month = caledar.get(Calendar.MONTH);
		day =caledar.get(Calendar.DAY_OF_MONTH);
		
		// Existing text overrides today's date only when the field is non-empty.
		if(StringUtil.isNotEmpty(et.getText().toString())){
			// Text is "year-month-day", month and day not zero-padded
			String[] parts=et.getText().toString().split("-");
			// Text like year-3-5 splits into three parts, and month 3 becomes index 2. Fewer than
			// three parts keeps today's date, and a part that is not a number makes parseInt
			// throw.
			if(parts.length>=3){
				year=Integer.parseInt(parts[0]);
				month=Integer.parseInt(parts[1])-1;
				day=Integer.parseInt(parts[2]);
			}
			// The logged month is the zero-based index, one less than the month in the field.
			System.out.println("日期："+year+"年"+month+"月"+day+"日");
		}
		
		// The listener's parameters shadow the fields, and the picked date is written straight
		// into the EditText when set.
		DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				date_str=year+"-"+(month+1)+"-"+day;
				System.out.println("日期设置变更:"+date_str);
				et.setText(date_str);
			}
		}, year, month, day);
		// Replaces the negative button with one labelled 取消 that only dismisses, leaving the field
		// unchanged.
		picker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		// Shown from within the constructor, so creating a Dialog_Date is enough to display the
		// picker.
		picker.show();
		
	}
	class myDateOnListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			date_str=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			System.out.println("日期设置:"+date_str);
		}
		
	}
}
