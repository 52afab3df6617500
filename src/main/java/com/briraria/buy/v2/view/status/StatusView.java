/*
 * Contract for one status page: build its view, report the status code it is keyed by, and react
 * when its view is attached or detached.
 */
package com.briraria.buy.v2.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface StatusView {
    View onCreateStatusView(LayoutInflater inflater, ViewGroup parent);

    void onStatusViewCreated();

    int getStatus();

    void onViewAttachedToWindow();
    void onViewDetachedFromWindow();
}
