package com.briraria.buy.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.briraria.buy.R;

/**
 * 日期选择弹框（两版 DialogFactory.DateBuilder 共用）。参数 "year"、"month"（从 1 开始）、"day" 为初始日期，确定时回调所选日期，月份同样从 1 开始
 */
public class DatePickerDialog extends DialogFragment implements DialogInterface, com.briraria.buy.v2.view.dialog.DialogInterface {

    private DialogInterface.OnDateSelectListener onDateSelectListener;
    private com.briraria.buy.v2.view.dialog.DialogInterface.OnDateSelectListener v2Listener;

    public void setOnDatePickerClick(DialogInterface.OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public void setOnDatePickerClick(com.briraria.buy.v2.view.dialog.DialogInterface.OnDateSelectListener v2Listener) {
        this.v2Listener = v2Listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_dialog_date_picker, container, false);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.mDatePicker);
        Bundle args = getArguments();
        if (args != null) {
            datePicker.updateDate(args.getInt("year"), args.getInt("month") - 1, args.getInt("day"));
        }
        view.findViewById(R.id.action_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.action_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect(DatePickerDialog.this,
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                } else if (v2Listener != null) {
                    v2Listener.onDateSelect(DatePickerDialog.this,
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
