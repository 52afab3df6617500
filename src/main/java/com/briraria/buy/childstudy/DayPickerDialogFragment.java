/*
 * Shows a bottom dialog with two wheels, weekday names and AM/PM labels, both loaded from string
 * resources, and reports the chosen pair. onCreateView loads the lists and sets the default rows.
 * It also registers endSelect callbacks that record each wheel's settled row in mCurrXingqiIndex
 * and mCurrAmPmIndex. Confirming dismisses the dialog and hands both indices and their labels to
 * the listener set through setOnSelectedListener.
 */
package com.briraria.buy.childstudy;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.frameworkbase.customviews.WheelView;
import com.briraria.android.frameworkbase.dialog.base.BottomDialogFragment;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

public class DayPickerDialogFragment extends BottomDialogFragment {
    @Bind(R.id.wvXingqi)
    WheelView mXingqiView;
    @Bind(R.id.wvAmPm)
    WheelView mAmPmView;

    /**
     * Both indices are -1 until their wheel reports a settled row. Each index also indexes the
     * matching list, because the wheels show the lists in order.
     */
    private int mCurrXingqiIndex = -1;
    private int mCurrAmPmIndex = -1;
    /**
     * These lists are cleared and refilled in onCreateView, so a recreated view shows each entry
     * once.
     */
    List<String> xingqiList = new ArrayList<>();
    List<String> amPmList = new ArrayList<>();

    private OnSelectedListener mOnSelectedListener;

    @OnClick(R.id.btnSure)
    public void onBtnSureClicked() {
        // Dismissing with state loss allowed keeps confirm from failing after the activity has
        // saved its state. Both settled rows are then reported.
        dismissAllowingStateLoss();

        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(mCurrXingqiIndex, xingqiList.get(mCurrXingqiIndex),
                    mCurrAmPmIndex, amPmList.get(mCurrAmPmIndex));
        }
    }

    /**
     * Applies BottomDialogFragment's outside-touch, width, height and gravity settings to the
     * dialog window.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            window.getWindowManager().getDefaultDisplay();
            window.setLayout(mWidth, mHeight);
        }
        setGravity(mGravity);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_picker, container);
        ButterKnife.bind(this, view);

        String xingqiArray[] = getResources().getStringArray(R.array.weekdays);
        xingqiList.clear();
        for (String name : xingqiArray) {
            xingqiList.add(name);
        }


        String amArray[] = getResources().getStringArray(R.array.ampm_array);
        amPmList.clear();
        for (String name : amArray) {
            amPmList.add(name);
        }


        mAmPmView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // An empty label leaves the previous AM/PM index in place.
                if (!TextUtils.isEmpty(text)) {
                    mCurrAmPmIndex = id;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mXingqiView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Only a non-empty label at a different row changes the weekday index.
                if (!TextUtils.isEmpty(text) && mCurrXingqiIndex != id) {
                    mCurrXingqiIndex = id;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mXingqiView.setData(xingqiList);
        mXingqiView.setDefault(0);

        mAmPmView.setData(amPmList);
        // The AM/PM wheel starts on the second ampm_array entry, while the weekday wheel starts on
        // the first.
        mAmPmView.setDefault(1);


        setCanceledOnTouchOutside(true);

        return view;
    }

    /**
     * Returns null after onDestroyView unbinds the wheel, or before any weekday row has settled.
     */
    public String getSelectedWeekdayName() {
        if (mXingqiView == null || mCurrXingqiIndex < 0) {
            return null;
        } else {
            return mXingqiView.getData().get(mCurrXingqiIndex);
        }
    }

    /**
     * Returns the AM/PM label; null when unbound or unset.
     */
    public String getSelectedAmPmName() {
        if (mAmPmView == null || mCurrAmPmIndex < 0) {
            return null;
        } else {
            return mAmPmView.getData().get(mCurrAmPmIndex);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The indices are 0-based wheel rows, and the strings are the labels shown in those rows.
     */
    public static interface OnSelectedListener {
        void onSelected(int xingqiIndex, String xingqi,
                        int amPmIndex, String amPm);
    }
}
