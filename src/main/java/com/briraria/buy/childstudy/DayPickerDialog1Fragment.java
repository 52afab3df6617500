/*
 * Shows a bottom dialog with one wheel of caller-supplied DayBean entries and reports the chosen
 * entry's weekday and duration. newInstance stores the list as a serializable argument, and
 * onCreateView reads it back and shows each entry's label. The wheel's endSelect callback keeps
 * mCurrXingqiIndex on the settled row, and confirming passes that entry to the registered
 * listener. The static helpers map weekday and duration numbers to and from labels in string
 * resources.
 */
package com.briraria.buy.childstudy;

import android.app.Dialog;
import android.content.Context;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayPickerDialog1Fragment extends BottomDialogFragment {
    @Bind(R.id.wvXingqi)
    WheelView mXingqiView;

    /**
     * The value is -1 until a row settles. The row index also indexes xingqiList, because the
     * wheel shows that list in order.
     */
    private int mCurrXingqiIndex = -1;
    ArrayList<DayBean> xingqiList = new ArrayList<>();

    private OnSelectedListener mOnSelectedListener;

    @OnClick(R.id.btnSure111)
    public void onBtnSureClicked() {
        // Dismissing with state loss allowed keeps confirm from failing after the activity has
        // saved its state. The entry at the last settled row is then reported.
        dismissAllowingStateLoss();

        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected( xingqiList.get(mCurrXingqiIndex).weekday,
                    xingqiList.get(mCurrXingqiIndex).duration);
        }
    }

    /**
     * DayBean is Serializable so the whole ArrayList fits in putSerializable. weekday and duration
     * go to the listener unchanged, while lable is the text shown on the wheel.
     */
    public static class DayBean implements Serializable{
        public DayBean(int duration, int weekday, String lable) {
            this.duration = duration;
            this.weekday = weekday;
            this.lable = lable;
        }

        int duration = 0, weekday = 0;
        String lable = "";

    }

    /**
     * The list travels in the "list" argument, so the fragment gets it back when the framework
     * recreates the fragment from its arguments.
     */
    public static DayPickerDialog1Fragment newInstance(ArrayList<DayBean> list) {

        Bundle args = new Bundle();
        args.putSerializable("list",list);
        DayPickerDialog1Fragment fragment = new DayPickerDialog1Fragment();
        fragment.setArguments(args);
        return fragment;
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
        View view = inflater.inflate(R.layout.fragment_day_picker1, container);
        ButterKnife.bind(this, view);


        // Replaces the initial empty list with the one from newInstance, so the labels and confirm
        // both index into this list.
        xingqiList = (ArrayList<DayBean>) getArguments().getSerializable("list");

        mXingqiView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Empty labels and repeats of the current row leave the index unchanged.
                if (!TextUtils.isEmpty(text) && mCurrXingqiIndex != id) {
                    mCurrXingqiIndex = id;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // Labels are copied in list order, so wheel row i shows entry i.
        List<String> strlist = new ArrayList<>();
        for(DayBean b : xingqiList){
            strlist.add(b.lable);
        }

        mXingqiView.setData(strlist);
        mXingqiView.setDefault(0);


        setCanceledOnTouchOutside(true);

        return view;
    }

    /**
     * Returns null after onDestroyView unbinds the wheel, or before any row has settled.
     */
    public String getSelectedDayLabel() {
        if (mXingqiView == null || mCurrXingqiIndex < 0) {
            return null;
        } else {
            return mXingqiView.getData().get(mCurrXingqiIndex);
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

    public static interface OnSelectedListener {
        void onSelected(int weekday, int duration);
    }





    /**
     * Weekday numbers are 1-based: day 1 reads element 0 of the weekdays array, and day 7 reads
     * element 6.
     */
    public static String getWeekdayName( Context contxt, int day ){
        return contxt.getResources().getStringArray(R.array.weekdays)[day-1];
    }

    /**
     * Inverse of getWeekdayName: a match at array index 2 returns 3. Text that matches no entry
     * returns 1.
     */
    public static int getWeekdayBy(Context contxt, String text ){
        String[] weekdays = contxt.getResources().getStringArray(R.array.weekdays);
        int index = 0;
        for( String d : weekdays ){
            if (TextUtils.equals(d, text))
                return index + 1;
            index ++;
        }

        return 1;
    }


    /**
     * Durations are 0-based, so duration 0 reads the first ampm_array entry.
     */
    public static String getDurationName( Context contxt, int duration ){
        return contxt.getResources().getStringArray(R.array.ampm_array)[duration];
    }


    /**
     * Returns the 0-based index of the matching ampm_array entry. Text that matches none returns
     * 1.
     */
    public static int getDurationBy(Context contxt, String text ){
        String[] durations = contxt.getResources().getStringArray(R.array.ampm_array);
        int index = 0;
        for( String d : durations ){
            if (TextUtils.equals(d, text))
                return index;
            index ++;
        }

        return 1;
    }



}
