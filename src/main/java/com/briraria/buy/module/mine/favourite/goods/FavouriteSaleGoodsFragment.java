/*
 * Shows the user's favourited sale goods as a list with pull-to-refresh and paged loading. Tapping
 * a row opens a goods detail screen, and a long press removes the favourite after a confirmation
 * dialog. onViewCreated builds the adapter, wires every listener and only then requests a refresh.
 * Refresh fetches page 1 and replaces the list, while load-more fetches the adapter's current page
 * and appends to it. Refresh and load-more share mDisposable, cancel requests share
 * combineDisposable under one key, and onDestroyView disposes both.
 */
package com.briraria.buy.module.mine.favourite.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnAdapterLongClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class FavouriteSaleGoodsFragment extends BaseV2Fragment {

    /**
     * Assigned in bindView; onViewCreated dereferences both views, so bindView must have run by
     * then.
     */
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private SaleGoodsListAdapter mAdapter;

    /**
     * Holds only the newest refresh or load-more subscription, because each onStart overwrites it.
     */
    private Disposable mDisposable;
    /**
     * Keys subscriptions by name; this fragment only uses the "cancelFavourite" key.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new container is made each time the view is created, so one that onDestroyView
        // disposed is not reused.
        combineDisposable = new CombineDisposable();
        // The adapter must exist before the load-more and click setters run, because they register
        // on it.
        mAdapter = new SaleGoodsListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnLoadMoreListener();
        setOnItemClickListener();
        setOnLongItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Runs only after every listener has been set up.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with a page size of 10 and replaces the adapter
                // contents on success. The network call runs on the io scheduler and its callbacks
                // run on the main thread.
                HttpHandler
                        .create(RemoteMineRepository.class)
                        .getFavouriteSaleGoodsList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteSaleGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteSaleGoodsListBean data) {
                                // A null response body is passed on as a null list rather than as
                                // an empty one.
                                mAdapter.updateSource(data != null ? data.getList() : null);
                                // The refresh indicator is stopped on both success and failure, so
                                // it never stays spinning after a response.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Shows the adapter's failure state; the rows already loaded are
                                // not cleared here.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Overwrites any earlier handle, so only the latest request can be
                                // disposed later.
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
                // The page number is read from the adapter when load-more fires, and the page size
                // stays 10, the same as for refresh.
                HttpHandler
                        .create(RemoteMineRepository.class)
                        .getFavouriteSaleGoodsList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteSaleGoodsListBean>() {
                            @Override
                            public void onSuccess(FavouriteSaleGoodsListBean data) {
                                // Appends to the list instead of replacing it.
                                mAdapter.updateMore(data != null ? data.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Uses the adapter's load-more failure state, which is separate
                                // from the full-list failure used by refresh.
                                mAdapter.notifyLoadMoreFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnItemClickListener() {
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                // The item's id and goods type go to the detail route. Request code 1 in out(1) is
                // the code that onActivityResult checks.
                FavouriteSaleGoodsListBean.ItemBean itemBean = mAdapter.getItem(position);
                Flight
                        .with(FavouriteSaleGoodsFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", itemBean.getId())
                        .withInt("type", itemBean.getGoods_type())
                        .withBoolean("readFavourite", true)
                        .out(1);
            }
        });
    }

    private void setOnLongItemClickListener() {
        mAdapter.setOnAdapterLongClickListener(new OnAdapterLongClickListener() {
            @Override
            public void onAdapterLongItemClick(final int position) {
                // Disposes any earlier cancel request before the dialog is shown, even if the user
                // then dismisses it, so at most one cancel request is live at a time.
                combineDisposable.dispose("cancelFavourite");
                new DialogFactory.AlertBuilder(getContext())
                        .setMessage(R.string.tip_cancel_favourite)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // The position was captured when the long press happened; the item
                                // at that index is only read once the user confirms.
                                HttpHandler
                                        .create(RemoteGoodsRepository.class)
                                        .cancelFavouriteGoods(ServerField.getAuthorizationHeader(), "sale_goods", mAdapter.getItem(position).getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                GlobalToast.show(R.string.msg_success_favourite_cancel);
                                                // Removes the row by its captured index, not by id.
                                                mAdapter.notifyDataItemRemove(position);
                                                // 通知个人资料已变更
                                                SimpleEventBus
                                                        .getInstance()
                                                        .notifyProfileChanged();
                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                            }

                                            @Override
                                            public void onStart(Disposable d) {
                                                // Registering under the same key lets the next long
                                                // press dispose this request.
                                                combineDisposable.addDisposable("cancelFavourite", d);
                                            }
                                        });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the detail navigation; any other code or result code goes to the
        // superclass.
        if (requestCode == 1 && resultCode == 200) {
            // 返回时已不再收藏，则按 id 从列表中移除对应条目
            boolean favourite = data.getBooleanExtra("isFavourite", false);
            // isFavourite defaults to false, so a result without that extra also removes the item
            // whose id is in "id".
            if (!favourite) {
                mAdapter.removeGoodsItem(data.getStringExtra("id"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the in-flight list and cancel subscriptions stops their callbacks from
        // reaching views that are already destroyed.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        // Both ids are looked up in the inflated layout_refresh_recyclerview.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
