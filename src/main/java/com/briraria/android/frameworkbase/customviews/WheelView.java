/*
 * Wheel picker subclass that adapts a two-method OnSelectListener onto the superclass's
 * OnItemSelectListener and returns its data typed as a list of strings.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 滚轮选择控件：即 com.velnenia.uicore.WheelView，选中回调以 OnSelectListener(endSelect/selecting) 的形式给出
 */
public class WheelView extends com.velnenia.uicore.WheelView {

    public interface OnSelectListener {
        /** 滚动停止，选中了 id 行 */
        void endSelect(int id, String text);

        /** 滚动中经过 id 行 */
        void selecting(int id, String text);
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        // A null listener clears the superclass listener instead of wrapping null.
        setOnSelectListener(listener == null ? null : new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String value) {
                // onItemSelected maps to endSelect and onItemScrolling maps to selecting, with the
                // position passed as id.
                listener.endSelect(position, value);
            }

            @Override
            public void onItemScrolling(int position, String value) {
                listener.selecting(position, value);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getData() {
        // Unchecked cast: assumes the superclass holds string data; other element types would fail
        // when read as String.
        return super.getData();
    }
}
