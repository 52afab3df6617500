/*
 * Shows one category page: a RecyclerView inside a RefreshLayout, fed by CategoryChildAdapter,
 * with pull-to-refresh turned off. bindView looks up the two views, and onViewCreated then builds
 * the adapter and marks it loaded.
 */
package com.briraria.buy.v2.module.home.category.v3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.view.RefreshLayout;

public class CategoryChildFragment extends BaseV2Fragment {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CategoryChildAdapter mAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mRefreshLayout and mRecyclerView are filled in bindView, so bindView must have run
        // before this point.
        mRefreshLayout.setEnabled(false);
        mAdapter = new CategoryChildAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Called straight away because this page fetches no data of its own.
        mAdapter.notifySuccess();

    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

}
