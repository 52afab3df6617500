/*
 * Shows a grid of baby cars filled with a fixed list of ten strings. The strings are added to the
 * adapter in onCreateView. onStartLoading does nothing, so the grid keeps exactly those entries
 * and never fetches anything.
 */
package com.briraria.buy.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.GridFragment;
import com.briraria.buy.shop.adapter.BabyCarAdapter;

import java.util.ArrayList;
import java.util.List;

public class BabyCarListFragment extends GridFragment {

    public BabyCarListFragment() {
        super(2);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new BabyCarAdapter(getActivity());
    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A raw List matches the untyped adapter data list. The ten strings, several repeated, are
        // appended to it, and notifyDataSetChanged then redraws the grid.
        List data = new ArrayList();
        data.add("dafd");
        data.add("dafd323");
        data.add("dafd4235");
        data.add("dafd5354");
        data.add("dafd5354");
        data.add("dafd5354");
        data.add("dafd5354");
        data.add("dafd5354");
        data.add("dafd5354");
        data.add("dafd5354");
        getAdapter().getData().addAll(data);
        getAdapter().notifyDataSetChanged();
        return view;
    }
}
