/*
 * Turns RecyclerViewBaseFragment into a plain vertical list by supplying a LinearLayoutManager.
 * Adapter, loading and click handling all come from the base fragment.
 */
package com.briraria.android.baseuicomponent.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

/**
 *
 *
 * 列表
 *
 */

public abstract class ListFragment extends RecyclerViewBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = ListFragment.class.getSimpleName();

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

}
