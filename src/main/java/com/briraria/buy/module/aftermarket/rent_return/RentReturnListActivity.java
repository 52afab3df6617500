/*
 * Shows a paged list of rent return orders, wiring an adapter with pull-to-refresh and load-more
 * to a presenter that fetches pages from the order repository. Refresh requests always ask for
 * page 1 and report to updateContentView or onNetworkPageView. Load-more requests use the
 * adapter's current page and report to updateLoadMoreListView or onLoadMoreFailureView. Views are
 * looked up in onCreateView and the adapter is built in onViewCreated, so every view callback here
 * depends on both having run.
 */
package com.briraria.buy.module.aftermarket.rent_return;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.RentReturnListBean;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.briraria.buy.R;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import org.dalmemex.presentation.ViewActivity;

public class RentReturnListActivity extends ViewActivity<RentReturnListContract.Presenter>
        implements RentReturnListContract.View {

    private UIToolbar mToolbar;

    private RecyclerView mRecyclerView;

    private RentReturnListAdapter mAdapter;

    private RefreshLayout mRefreshLayout;

    @NonNull
    @Override
    protected RentReturnListContract.Presenter onCreatePresenter() {
        return new RentReturnListPresenter();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_rent_return_list);
        mToolbar = findViewById(R.id.mToolbar);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        // The adapter's own page-refresh callback and the pull gesture below both reload from the
        // first page with the adapter's page size. Load-more passes the adapter's current page
        // number instead.
        mAdapter = new RentReturnListAdapter(this);
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                mPresenter.refreshContentView(mAdapter.getPageSize());
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.refreshList(mAdapter.getPage(), mAdapter.getPageSize());
            }
        });
        // The RecyclerView gets the object returned by getAdapter, not this helper itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshContentView(mAdapter.getPageSize());
            }
        });
        mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentReturnListActivity.this.finish();
            }
        });
    }

    @Override
    public void beginPageRefresh() {
        // Uses mAdapter, so it only works after onViewCreated has built it; the presenter calls
        // this from onAttach.
        mAdapter.notifyPageRefresh();
    }

    @Override
    public void updateContentView(RentReturnListBean data) {
        mAdapter.updateSource(data.getList());
        // The pull spinner is stopped on success here and on failure in onNetworkPageView.
        mRefreshLayout.notifyRefreshComplete();
    }

    @Override
    public void onNetworkPageView() {
        mAdapter.notifyFailure();
        mRefreshLayout.notifyRefreshComplete();
    }

    @Override
    public void updateLoadMoreListView(RentReturnListBean data) {
        // Unlike the refresh paths, load-more results leave mRefreshLayout untouched.
        mAdapter.updateMore(data.getList());
    }

    @Override
    public void onLoadMoreFailureView() {
        mAdapter.notifyLoadMoreFailure();
    }
}
