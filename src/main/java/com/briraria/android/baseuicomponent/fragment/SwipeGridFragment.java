/*
 * A grid fragment with swipe-to-refresh. It replaces the list content with a layout that wraps the
 * RecyclerView in a refresh container and hands every IRefreshable call to a
 * SwipeRefreshViewHelper. The helper is created at the start of onCreateView, before the base view
 * creation, so it exists by the time createRecyclerContentView uses it.
 */
package com.briraria.android.baseuicomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.refreshable.IRefreshable;
import com.briraria.android.baseuicomponent.refreshable.OnRefreshListener;
import com.briraria.android.baseuicomponent.refreshable.swiperefresh.SwipeRefreshViewHelper;

/**
 * 下拉刷新GridView
 *
 */

public abstract class SwipeGridFragment extends GridFragment implements IRefreshable {
    protected SwipeRefreshViewHelper mSwipeRefreshViewHelper;
    /**
     * Keeps GridFragment's default of 2 columns.
     */
    public SwipeGridFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before super.onCreateView, since createRecyclerContentView calls
        // initRefreshView on this helper.
        mSwipeRefreshViewHelper = new SwipeRefreshViewHelper(getActivity(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        // Inflated without a parent. The layout must contain R.id.recyclerview and
        // R.id.refreshLayout, and the RecyclerView is registered before the refresh wiring.
        View view = inflater.inflate(R.layout.common_swipelayout_recyclerview_content,null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        setRecyclerView(rv);
        // 下拉刷新初始化
        View refreshView = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshViewHelper.initRefreshView(refreshView, this);
        return view;
    }

    public SwipeGridFragment(int spanCount){
        super(spanCount);

    }

    /**
     * Empty by default; subclasses override it to react when a refresh starts.
     */
    @Override
    public void onStartRefreshing() {

    }

    @Override
    public void hideRefreshView(){
        mSwipeRefreshViewHelper.hideRefreshView();
    }
    @Override
    public void showRefreshView() {
        mSwipeRefreshViewHelper.showRefreshView();
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        mSwipeRefreshViewHelper.setPullToRefreshEnable(enable);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mSwipeRefreshViewHelper.setOnRefreshListener(listener);
    }


}
