/*
 * Copies a date picked in a DatePickerDialog into three pieces of EditMyInfoActivity state: its
 * calendar, its birthday string and the text field showing it.
 */
package com.fensanex.xxq.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日选择完成监听
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final EditMyInfoActivity activity;
	
	BirthdayDateSetListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		// The picker's month is zero-based, so 5 March 1990 arrives as (1990, 2, 5) and becomes
		// 1990-03-05. The calendar above takes the month unchanged.
		activity.birthday = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		activity.birthdayText.setText(activity.birthday);
	}	
}
