/*
 * Network-failure page that inflates a fixed layout, unattached, and reports
 * ViewStatus.NETWORK_FAILURE, the code DefaultStatusLayout.notifyFailure requests and its adapter
 * registers by default; its lifecycle hooks do nothing.
 */
package com.briraria.buy.v2.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;

public class NetworkFailurePageView implements StatusView{

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.default_empty_invalid_net, parent, false);
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.NETWORK_FAILURE;
    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }

}
