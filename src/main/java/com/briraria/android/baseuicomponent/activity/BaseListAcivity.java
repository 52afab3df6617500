/*
 * A base list activity that supplies a vertical LinearLayoutManager to the RecyclerView setup;
 * subclasses still provide the adapter and onStartLoading.
 */
package com.briraria.android.baseuicomponent.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表页面的基类
 */
public abstract class BaseListAcivity extends RecyclerViewBaseActivity {
    
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
}
