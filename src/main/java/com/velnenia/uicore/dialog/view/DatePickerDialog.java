/*
 * A DialogFragment that shows a date picker with title, cancel and confirm texts, inflated from
 * R.layout.dialog_date_picker. An optional date range, a starting date and a flag to hide the day
 * column come from the argument Bundle. Confirm reports the chosen date, with a one-based month,
 * to the OnDateSelectedListener and passes the dialog along so the listener can dismiss it.
 * Without a listener, confirm only closes the dialog, as cancel always does.
 */
package com.velnenia.uicore.dialog.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.dialog.DatePickerBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment implements Dismissable {

    private TextView confirmText;

    private TextView titleText;

    private TextView cancelText;

    private DatePicker datePicker;

    private DatePickerBuilder.OnDateSelectedListener dateSelectedListener;

    public DatePickerDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DatePickerDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_date_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // These ids must exist in R.layout.dialog_date_picker, because cancelText, confirmText and
        // datePicker are used below without null checks.
        confirmText = view.findViewById(R.id.confirmTextView);
        titleText = view.findViewById(R.id.titleTextView);
        cancelText = view.findViewById(R.id.cancelTextView);
        datePicker = view.findViewById(R.id.mDatePicker);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Dates are epoch milliseconds. A value of 0, which is the default for an absent key,
            // or any value up to 1000 leaves that setting untouched. The range is applied before
            // the current date.
            long maxDate = arguments.getLong("max_date", 0);
            if (maxDate > 1000) {
                datePicker.setMaxDate(maxDate);
            }
            long minDate = arguments.getLong("min_date", 0);
            if (minDate > 1000) {
                datePicker.setMinDate(minDate);
            }
            long currentDate = arguments.getLong("current_date", 0);
            if (currentDate > 1000) {
                Calendar calendar = Calendar.getInstance();
                // Calendar splits the instant in the default time zone. Its MONTH is zero-based,
                // which is also what updateDate expects.
                calendar.setTime(new Date(currentDate));
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }

            // hides the day column of the spinner-style picker
            if (arguments.getBoolean("hide_day", false)) {
                // getIdentifier looks up the platform's internal id named day. The null check
                // skips the hiding when the picker has no child with that id.
                View daySpinner = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSelectedListener != null) {
                    // getMonth is zero-based, so one is added: picking March gives 2 + 1 = 3 in
                    // DateValue. The dialog stays open unless the listener dismisses it.
                    dateSelectedListener.onDateSelected(DatePickerDialog.this, new DatePickerBuilder.DateValue(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup is handed to DialogWindowHelper once the Dialog exists.
        DialogWindowHelper.setupWindow(getContext(), getDialog());
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setOnDateSelectedListener(DatePickerBuilder.OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }
}
