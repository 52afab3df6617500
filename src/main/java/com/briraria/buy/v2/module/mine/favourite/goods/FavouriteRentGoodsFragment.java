/*
 * Loads the user's favourite rented goods page by page into a pull-to-refresh list. A pull calls
 * the list endpoint for the first page and replaces the adapter's items. Reaching the end of the
 * list asks the adapter for its next page number and appends the reply. Both requests run on the
 * io scheduler, deliver on the main thread, keep their subscription in one shared field, and clear
 * the refresh indicator whether they succeed or fail. Destroying the view disposes the stored
 * subscription.
 */
package com.briraria.buy.v2.module.mine.favourite.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.MineService;
import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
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

/**
 * @描述 :租用商品收藏
 */

public class FavouriteRentGoodsFragment extends BaseV2Fragment {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private RentGoodsListAdapter mAdapter;

    /**
     * Holds the subscription of whichever request started most recently; each new request
     * overwrites it.
     */
    private Disposable mDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the listeners are set, because setOnLoadMoreListener
        // registers directly on mAdapter.
        mAdapter = new RentGoodsListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnLoadMoreListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Called last, once the adapter and both listeners are in place, to start the initial
        // load.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always requests the first index with the default page size, whatever was loaded
                // before, which is why onSuccess replaces the list rather than appending.
                HttpHandler.create(MineService.class)
                        .getFavouriteRentGoodsList(ServerField.getAuthorizationHeader(), ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteRentGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteRentGoodsListBean value) {
                                // A null body is passed on as a null list instead of failing on
                                // getList().
                                mAdapter.updateSource(value != null ? value.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Reports the failed first-page load to the adapter, while the
                                // indicator is cleared either way.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so onDestroyView can cancel a request still in flight.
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
                // The page index is read from the adapter at request time, with the same page size
                // as the refresh call so pages line up.
                HttpHandler.create(MineService.class)
                        .getFavouriteRentGoodsList(ServerField.getAuthorizationHeader(),
                                mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteRentGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteRentGoodsListBean value) {
                                // Appends the new page; a null body again reaches the adapter as
                                // null.
                                mAdapter.updateMore(value != null ? value.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // A separate failure call from notifyFailure, so the adapter can
                                // tell a failed extra page from a failed first page.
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
        // Disposing after the view is gone keeps a late reply from updating the adapter or the
        // refresh layout of a destroyed view.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected void bindView() {
        // These lookups must have run before onViewCreated reaches mRecyclerView and
        // mRefreshLayout.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
