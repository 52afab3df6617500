/*
 * Wraps the platform DatePickerDialog. onCreateDialog seeds it from mCurrentDate or the current
 * time, and the chosen date comes back through onDateSet to the registered OnDateSelectedListener.
 */
package com.briraria.android.framework.datetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.DatePicker;

import com.briraria.android.frameworkbase.dialog.base.BaseDialogFragment;

import java.util.Calendar;

/**
 * 选择日期的对话框，默认为今天（或 setCurrentDate 给出的日期）；选中的月份从 1 开始
 */
public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnDateSelectedListener mListener;
    private Calendar mCurrentDate;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so it is passed on
        // unchanged.
        Calendar cal = mCurrentDate != null ? mCurrentDate : Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (mListener != null) {
            // Shifts the zero-based month to 1-12: March arrives as 2 and is reported as 3.
            // Without a listener the choice is dropped.
            mListener.onDateSelected(year, month + 1, dayOfMonth);
        }
    }

    /**
     * The date the dialog opens at, instead of today.
     */
    public void setCurrentDate(Calendar date) {
        mCurrentDate = date;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public interface OnDateSelectedListener {
        /**
         * @param monthOfYear 1-12
         */
        void onDateSelected(int year, int monthOfYear, int dayOfMonth);
    }
}
