/*
 * Lists the user's withdrawal records with pull-to-refresh and load-more paging, and opens a
 * detail route for a tapped record. A refresh always asks for page 1 with 10 items and replaces
 * the adapter's list. Load more asks for the page the adapter reports and appends the result. Both
 * requests store their handles in combineDisposable under the same key "list". The adapter, its
 * listeners and combineDisposable are all set up in onViewCreated before the first refresh is
 * triggered.
 */
package com.briraria.buy.module.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.WithdrawRecordListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class WithdrawRecordActivity extends BaseV2Activity {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private WithdrawRecordListAdapter mAdapter;
    private CombineDisposable combineDisposable;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Created first, since either listener's request adds its handle here.
        combineDisposable = new CombineDisposable();
        mAdapter = new WithdrawRecordListAdapter(this);
        setOnPageRefreshListener();
        setOnLoadMoreListener();

        // Sends the tapped record's id under "id", the extra WithdrawDetailActivity reads.
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                Flight.with(WithdrawRecordActivity.this)
                        .path("/wallet/withdraw/detail")
                        .withString("id",
                                mAdapter.getItem(position).getId())
                        .out();
            }
        });

        // The RecyclerView gets the adapter object returned by getAdapter(), not mAdapter itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Triggered after every listener is registered, so the first load has its callbacks.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnPageRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 with a page size of 10.
                HttpHandler.create(RemoteWalletRepository.class)
                        .getWithdrawRecordList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WithdrawRecordListBean>() {
                            @Override
                            public void onSuccess(WithdrawRecordListBean bean) {
                                // Replaces the whole list. notifyRefreshComplete runs on both
                                // outcomes so the refresh indicator does not stay on after a
                                // response.
                                mAdapter.updateSource(bean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Shares the key "list" with load-more requests.
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the adapter's current page value with the same page size of 10 as a
                // refresh.
                HttpHandler.create(RemoteWalletRepository.class)
                        .getWithdrawRecordList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WithdrawRecordListBean>() {
                            @Override
                            public void onSuccess(WithdrawRecordListBean bean) {
                                // Appends to the existing list rather than replacing it.
                                mAdapter.updateMore(bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Unlike a refresh failure, this calls the adapter's load-more
                                // failure path and leaves mRefreshLayout untouched.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Same key as the refresh request above.
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        });
    }


    @Override
    protected void bindView() {
        // Fills the fields onViewCreated uses, from activity_withdraw_record.
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_withdraw_record;
    }
}
