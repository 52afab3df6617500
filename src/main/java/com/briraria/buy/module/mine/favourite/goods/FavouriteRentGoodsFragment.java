/*
 * Lists the user's favourite rental goods in pages of 10, with pull-to-refresh and load-more. A
 * tap opens a goods screen, and a long press cancels the favourite after a confirmation dialog.
 * Refresh asks for page 1 and replaces the adapter's data, while load-more asks for the page the
 * adapter reports and appends the result. The goods screen is opened for a result, and
 * onActivityResult drops the item if it comes back no longer marked as a favourite. List requests
 * are held in mDisposable and cancellations in a keyed CombineDisposable, and both are released in
 * onDestroyView.
 */
package com.briraria.buy.module.mine.favourite.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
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

public class FavouriteRentGoodsFragment extends BaseV2Fragment {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RentGoodsListAdapter mAdapter;
    /**
     * Shared by refresh and load-more; whichever request started last is the one held.
     */
    private Disposable mDisposable;
    /**
     * Keyed container for the cancel-favourite request, so a new long press can dispose the
     * previous one by name.
     */
    private CombineDisposable combineDisposable;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before any long click can happen, since the long-click listener uses it
        // directly.
        combineDisposable = new CombineDisposable();
        mAdapter = new RentGoodsListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnLoadMoreListener();
        setOnItemClickListener();
        setOnLongItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Starts the first load only after the adapter, all listeners and the RecyclerView adapter
        // are in place.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 with a size of 10 restarts paging, and the result replaces anything
                // loaded before.
                HttpHandler.create(RemoteMineRepository.class)
                        .getFavouriteRentGoodsList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteRentGoodsListBean>() {

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onSuccess(FavouriteRentGoodsListBean result) {
                                // A null body is passed on as a null list rather than
                                // dereferenced.
                                mAdapter.updateSource(result != null ? result.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }
                        });

            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the adapter's current page number with the same page size of 10 as the
                // refresh.
                HttpHandler.create(RemoteMineRepository.class)
                        .getFavouriteRentGoodsList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<FavouriteRentGoodsListBean>() {

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onSuccess(FavouriteRentGoodsListBean result) {
                                // Appends to the current items instead of replacing them.
                                mAdapter.updateMore(result != null ? result.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Signals a load-more failure, which is separate from the
                                // whole-list failure used by refresh.
                                mAdapter.notifyLoadMoreFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }
                        });
            }
        });
    }

    private void setOnItemClickListener() {
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                // The item is looked up at click time, so the position must still be valid in the
                // adapter.
                FavouriteRentGoodsListBean.ItemBean itemBean = mAdapter.getItem(position);
                // Opens "/goods/home" with the item id and goods type and sets readFavourite.
                // Request code 1 is the code onActivityResult checks when that screen returns.
                Flight.with(FavouriteRentGoodsFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", itemBean.getId())
                        .withInt("type",itemBean.getGoods_type())
                        .withBoolean("readFavourite", true)
                        .out(1);
            }
        });
    }

    private void setOnLongItemClickListener() {
        mAdapter.setOnAdapterLongClickListener(new OnAdapterLongClickListener() {
            @Override
            public void onAdapterLongItemClick(int position) {
                // Disposes any cancellation still running from an earlier long press before
                // showing a new dialog, so only one is tracked under the key.
                combineDisposable.dispose("cancelFavourite");
                new DialogFactory.AlertBuilder(getContext())
                        .setMessage(R.string.tip_cancel_favourite)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // The position is the one captured at the long press, and the item
                                // id is read when the user confirms; "rent_goods" is sent as the
                                // goods kind.
                                HttpHandler.create(RemoteGoodsRepository.class)
                                        .cancelFavouriteGoods(ServerField.getAuthorizationHeader(), "rent_goods", mAdapter.getItem(position).getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<String>() {
                                            @Override
                                            public void onStart(Disposable d) {
                                                combineDisposable.addDisposable("cancelFavourite", d);
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                GlobalToast.show(R.string.msg_success_favourite_cancel);
                                                // Removes the row at the captured position, then
                                                // tells event-bus listeners that profile data
                                                // changed.
                                                mAdapter.notifyDataItemRemove(position);
                                                SimpleEventBus.getInstance().notifyProfileChanged();
                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                            }
                                        });
                            }
                        }).show();
            }
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 200 is handled here; every other result goes to the
        // base class.
        if (requestCode == 1 && resultCode == 200) {
            // A missing "isFavourite" extra defaults to false and so counts as a removal. For
            // example, a return with isFavourite=true keeps the row, while false or absent removes
            // the item whose id matches the "id" extra.
            boolean isDelete = !(data.getBooleanExtra("isFavourite",false));
            if (isDelete) {
                mAdapter.removeGoodsItem(data.getStringExtra("id"));
            }
        } else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing both keeps load and cancel callbacks from reaching a view that no longer
        // exists.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        // These must be bound before onViewCreated uses them.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
