/*
 * A horizontal bar of two clickable texts, one showing a date and one a time. Each opens a picker
 * through DateTimeUtil and stores the picked value. mMyDate and mMyTime are kept separately and
 * both start at construction time. getDateAndTime joins the day from the first with the hour and
 * minute from the second.
 */
package com.briraria.android.frameworkbase.customviews;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.briraria.android.frameworkbase.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

public class DateTimeBar extends LinearLayout {
	private static final String TAG = DateTimeBar.class.getSimpleName();
	private Date mMyDate;
	private Date mMyTime;
	private TextView mBtnDate = null;
	private TextView mBtnTime = null;
	
	public DateTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMyDate = Calendar.getInstance().getTime();
		mMyTime = Calendar.getInstance().getTime();
		
		this.setOrientation(HORIZONTAL);
		String colorString = "#808080";
        float textsize = 16;
		int textColor = Color.parseColor(colorString);
		mBtnDate = new TextView(context);
		mBtnDate.setSingleLine();
        mBtnDate.setText(DateTimeUtil.getCurrDateStr());
        mBtnDate.setTextColor(textColor);
        mBtnDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        mBtnDate.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBtnDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimeUtil.showDateSettingDialog(mBtnDate.getContext(), mMyDate, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Calendar.getInstance starts at now, so only year, month and day are
						// replaced, and monthOfYear is 0-based as Calendar expects. The hour and
						// minute are the moment of picking, and getDateAndTime overwrites them.
						Calendar cal = Calendar.getInstance();
						cal.set(year, monthOfYear, dayOfMonth);
			
	                	String dateStr = DateTimeUtil.getDateStr(cal.getTime());
	                	mBtnDate.setText(dateStr);
	                	
	                	mMyDate = cal.getTime();
					}
				});
				
				
				
			}
		});
        
        LayoutParams param_l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mBtnDate, param_l);
        
		int textColor_time = Color.parseColor(colorString);
		mBtnTime = new TextView(context);
		mBtnTime.setSingleLine();
        mBtnTime.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBtnTime.setTextColor(textColor_time);
        // The one-argument setTextSize also uses sp, so both texts are 16sp.
        mBtnTime.setTextSize(textsize);
		mBtnTime.setText(DateTimeUtil.getCurrTimeStr());

		mBtnTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimeUtil.showTimeSettingDialog(mBtnTime.getContext(), mMyTime, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The day part is today, not mMyDate's day. Only hour and minute are read
						// later, and seconds stay those of now.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						
	                	mBtnTime.setText(DateTimeUtil.getTimeStr(cal.getTime()));
	                	mMyTime = cal.getTime();
					}
				});
				
				
			}
		});
        
        LayoutParams param_time = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this gap is 10px, not 10dp.
        param_time.setMargins(10, 0, 0, 0);
        addView(mBtnTime, param_time);
	}
	
	/**
	 * null is ignored, and the text and value stay unchanged.
	 */
	public void setDate(Date date){
		if(date!=null){
			String dateStr = DateTimeUtil.getDateStr(date);
        	mBtnDate.setText(dateStr);
        	mMyDate = date;
		}
	}
	
	public void setTime(Date date){
		if(date!=null){
			String time = DateTimeUtil.getTimeStr(date);
    		mBtnTime.setText(time);
			mMyTime = date;
		}
	}
	
	public Date getDate(){
		return mMyDate;
	}
	
	public Date getTime(){
		return mMyTime;
	}
	
	public Date getDateAndTime(){
		// Cloned so that the stored mMyDate is not changed. Seconds and milliseconds come from
		// mMyDate. For example, a date value at 09:15:30 and a time of 18:40 give that day at
		// 18:40:30.
		Date date = (Date)mMyDate.clone();
		date.setHours(mMyTime.getHours());
		date.setMinutes(mMyTime.getMinutes());
		return date;
	}
	
	/**
	 * Both fields then refer to the same Date object. A caller who later changes that object
	 * changes both fields.
	 */
	public void setDateAndTime(Date date){
		setDate(date);
		setTime(date);
	}
}
