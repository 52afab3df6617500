/*
 * Formats and parses dates as yyyy-MM-dd and times as HH:mm, using a fresh SimpleDateFormat per
 * call, and opens date or time picker dialogs preset from a Date.
 */
package com.briraria.android.frameworkbase.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化、解析和选择对话框
 */
public class DateTimeUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";

    public static String getDateStr(Date date) {
        // Locale.CHINA fixes the formatting locale; the time zone is the default one.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    public static String getTimeStr(Date date) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(date);
    }

    public static String getCurrDateStr() {
        return getDateStr(new Date());
    }

    public static String getCurrTimeStr() {
        return getTimeStr(new Date());
    }

    /**
     * @return 解析失败时返回 null
     */
    public static Date parseDateStr(String dateStr) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showDateSettingDialog(Context context, Date date, DatePickerDialog.OnDateSetListener listener) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, as is DatePickerDialog's month, so it passes straight
        // through; the listener also receives a zero-based month.
        new DatePickerDialog(context, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showTimeSettingDialog(Context context, Date time, TimePickerDialog.OnTimeSetListener listener) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        // true selects the 24-hour picker, matching HH in TIME_FORMAT.
        new TimePickerDialog(context, listener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
    }
}
