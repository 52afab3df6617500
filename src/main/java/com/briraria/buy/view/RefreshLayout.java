/*
 * A SwipeRefreshLayout that reports refreshes through its own listener interface. A refresh can
 * also be started from code: notifyRefresh shows the spinner and runs the listener, and
 * notifyRefreshComplete hides the spinner again.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RefreshLayout extends SwipeRefreshLayout{

    private OnRefreshListener mOnRefreshListener;


    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyRefreshComplete(){
        super.setRefreshing(false);
    }

    /**
     * setRefreshing(true) shows the spinner without calling the refresh listener. The listener is
     * therefore called directly, so a code-started refresh loads data the same way a swipe does.
     */
    public void notifyRefresh(){
        super.setRefreshing(true);
        if(this.mOnRefreshListener != null){
            this.mOnRefreshListener.onRefresh();
        }
    }

    /**
     * This overloads rather than overrides the base setter. It installs one wrapper that reads
     * mOnRefreshListener at swipe time. Calling the base setter directly would replace the
     * wrapper.
     */
    public void setOnRefreshListener(final OnRefreshListener onRefreshListener){
        this.mOnRefreshListener = onRefreshListener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(RefreshLayout.this.mOnRefreshListener != null){
                    RefreshLayout.this.mOnRefreshListener.onRefresh();
                }
            }
        });
    }


    public interface OnRefreshListener{
        void onRefresh();
    }


}
