/*
 * Builds and shows a date picker dialog. The current, minimum and maximum dates are kept as epoch
 * milliseconds, along with a flag that hides the day column. show() writes these into a Bundle for
 * a new DatePickerDialog under the tag "datePickerDialog". setDate checks the year, month and day
 * and corrects parts that are out of range before storing the result. The nested DateValue carries
 * the chosen year, 1-based month and day back to the OnDateSelectedListener.
 */
package com.velnenia.uicore.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.dialog.callback.DialogContextHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.ValueCallback;
import com.velnenia.uicore.dialog.view.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.utils.base.DateUtils;

/**
 * 日期选择Dialog
 */
public class DatePickerBuilder {
    private Context context;
    private Bundle args;
    private FragmentManager fragmentManager;
    /**
     * Zero means unset for these three dates; they are passed to the dialog unchanged, so an unset
     * value arrives as 0.
     */
    private long currentDate = 0L;
    private long maxDate = 0L;
    private long minDate = 0L;
    private boolean hideDay;

    private OnDateSelectedListener listener;

    /**
     * Plain year, month and day holder whose month is 1-based, unlike Calendar.
     */
    public static class DateValue {
        private int year;
        private int month;
        private int day;

        public DateValue(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public DateValue(Date date) {
            setDate(date);
        }

        public DateValue() {}

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public void setDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so one is added to store January as 1.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }

        public Date toDate() {
            // Starts from now, so the result keeps the current time of day; the month is turned
            // back to 0-based.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            return calendar.getTime();
        }
    }

    public DatePickerBuilder(@Nullable Context context) {
        this.context = DialogContextHelper.resolveContext(context);
        fragmentManager = DialogContextHelper.resolveFragmentManager(context);
        args = new Bundle();
    }

    /**
     * Runs the callback on this builder in the middle of a chain, e.g. to apply settings
     * conditionally, then continues the chain.
     */
    public DatePickerBuilder apply(ValueCallback<DatePickerBuilder> callback) {
        callback.accept(this);
        return this;
    }

    /**
     * 设置当前的日期
     * 日期在1949-01-01到2099-12-31之间才有效
     */
    public DatePickerBuilder setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        // 无效的年份设置为到当前的日期
        if (!isYearInRange(year)) {
            // An out-of-range year discards month and day and uses today, e.g. setDate(1900, 5,
            // 10) picks the current date.
            return setCurrentDate(new Date());
        }
        calendar.set(Calendar.YEAR, year);

        // 无效月份设置为1月
        if (!isMonthInRange(month)) {
            // E.g. month 13 becomes January, and the day is then checked against January's 31
            // days.
            month = 1;
        }
        calendar.set(Calendar.MONTH, month - 1);

        // 无效的日期设置为第一天
        if (!isValidDay(year, month, day)) {
            // E.g. 2023-02-29 falls back to 2023-02-01, since February 2023 has 28 days.
            calendar.set(Calendar.DATE, 1);
        } else {
            calendar.set(Calendar.DATE, day);
        }
        // The calendar began at the current instant, so the stored value keeps the current time of
        // day.
        this.currentDate = calendar.getTimeInMillis();
        return this;
    }

    public DatePickerBuilder setCurrentDate(Date date) {
        currentDate = date.getTime();
        return this;
    }

    public DatePickerBuilder setMaxDate(Date date) {
        maxDate = date.getTime();
        return this;
    }

    public DatePickerBuilder setMinDate(Date date) {
        minDate = date.getTime();
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a call chain.
     */
    public void setHideDay(boolean hideDay) {
        this.hideDay = hideDay;
    }

    public DatePickerBuilder setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (context == null || fragmentManager == null) {
            return;
        }
        // A new dialog on each call; the listener is handed over directly, outside the Bundle.
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setOnDateSelectedListener(listener);
        args.putLong("current_date", currentDate);
        args.putLong("max_date", maxDate);
        args.putLong("min_date", minDate);
        args.putBoolean("hide_day", hideDay);
        DialogHelper.showDialogFragment(dialog, fragmentManager, args, "datePickerDialog");
    }

    private boolean isValidDay(int year, int month, int day) {
        return day >= 1 && day <= daysInMonth(year, month);
    }

    /**
     * Only called after the month has been forced into 1 to 12; months not listed fall to the
     * 30-day default.
     */
    private int daysInMonth(int year, @IntRange(from = 1, to = 12)int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                // Leap years are decided by DateUtils.isLeapYear.
                return DateUtils.isLeapYear(year) ? 29 : 28;
            default:
                return 30;
        }
    }

    private boolean isYearInRange(int year) {
        // Accepts 1949 through 2099; 2100 is excluded.
        return year >= 1949 && year < 2100;
    }

    private boolean isMonthInRange(int month) {
        return month >= 1 && month <= 12;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Dismissable dismissable, DateValue date);
    }

}
