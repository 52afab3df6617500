/*
 * Provides the NETWORK_FAILURE status page, whose whole inflated view is clickable. A tap is
 * passed to the OnNetworkFailureClickListener if one is set; DefaultStatusLayout registers one
 * that starts a refresh.
 */
package com.briraria.buy.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;

/**
 * 网络错误页
 */

public class NetworkFailurePageView implements StatusView {
    private OnNetworkFailureClickListener onNetworkFailureClickListener;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_page_net_failure,parent,false);
        // The listener sits on the root view, so a tap anywhere on the page counts as a retry. The
        // listener field is read per tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNetworkFailureClickListener != null) {
                    onNetworkFailureClickListener.onClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.NETWORK_FAILURE;
    }

    public void setOnNetworkFailureClickListener(OnNetworkFailureClickListener onNetworkFailureClickListener) {
        this.onNetworkFailureClickListener = onNetworkFailureClickListener;
    }

    /**
     * This interface is package-private, so only code in this package can name it and supply a
     * listener.
     */
    interface OnNetworkFailureClickListener {
        void onClick();
    }


}
