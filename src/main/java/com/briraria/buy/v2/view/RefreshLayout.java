/*
 * Wraps SwipeRefreshLayout with its own listener type. notifyRefresh shows the spinner and calls
 * the listener from code, while notifyRefreshComplete hides the spinner. The listener is kept in a
 * field that user swipes and notifyRefresh both call.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mOnRefreshListener;
    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void notifyRefreshComplete() {
        super.setRefreshing(false);
    }

    public void notifyRefresh() {
        super.setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * The bridge registered with the superclass reads the field at swipe time, so passing null
     * makes swipes do nothing.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }


    public interface OnRefreshListener {
        void onRefresh();
    }


}
