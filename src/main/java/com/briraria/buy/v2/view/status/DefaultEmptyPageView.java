/*
 * Supplies the empty-state page for a status layout by inflating a fixed layout and reporting
 * ViewStatus.EMPTY, the code its adapter stores it under.
 */
package com.briraria.buy.v2.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;

public class DefaultEmptyPageView implements StatusView {

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false returns the page unattached and leaves adding it to the hosting layout.
        return inflater.inflate(R.layout.v2_layout_empty_page_default, parent, false);
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.EMPTY;
    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }
}
