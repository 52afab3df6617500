/*
 * Loads the user's favourite goods for sale page by page into a pull-to-refresh list. A pull
 * fetches the first page and replaces the adapter's items. A load-more fetches the page the
 * adapter reports next and appends it. Both calls work on the io scheduler, return on the main
 * thread, store their subscription in a single field, and end the refresh animation on success and
 * failure alike. The stored subscription is disposed when the view is destroyed.
 */
package com.briraria.buy.v2.module.mine.favourite.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.MineService;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FavouriteSaleGoodsFragment extends BaseV2Fragment {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private SaleGoodsListAdapter mAdapter;

    /**
     * Overwritten by every request as it subscribes, so it refers to the latest one started.
     */
    private Disposable mDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first because setOnLoadMoreListener attaches to this adapter.
        mAdapter = new SaleGoodsListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnLoadMoreListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Runs only after the adapter and listeners are set up, to trigger the first load.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts from the first index with the default size on every pull, so the result
                // replaces the current items.
                HttpHandler.create(MineService.class)
                        .getFavouriteSaleGoodsList(ServerField.getAuthorizationHeader(), ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteSaleGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteSaleGoodsListBean value) {
                                // A null response body becomes a null list rather than a failure
                                // on getList().
                                mAdapter.updateSource(value != null ? value.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Marks the first-page load as failed in the adapter; the refresh
                                // state is cleared regardless.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so the request can be cancelled in onDestroyView.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page index the adapter holds when the request is made, with the refresh
                // call's page size.
                HttpHandler.create(MineService.class)
                        .getFavouriteSaleGoodsList(ServerField.getAuthorizationHeader(),
                                mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteSaleGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteSaleGoodsListBean value) {
                                // Adds the page after the existing items; a null body is passed as
                                // null.
                                mAdapter.updateMore(value != null ? value.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Kept apart from notifyFailure so a failed extra page is reported
                                // differently from a failed first page.
                                mAdapter.notifyLoadMoreFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest stored request so its reply cannot touch views of a destroyed layout.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected void bindView() {
        // Must run before onViewCreated uses these two fields.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
