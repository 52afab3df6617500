/*
 * Shows one withdrawal's details, fetched by the id in the launching Intent, as a single-row list
 * inside a DefaultStatusLayout. The status layout's refresh callback runs the request. Success
 * hands the bean to WithdrawDetailAdapter and switches the layout to content; failure switches it
 * to its failure state. The latest request's handle is kept so onDestroy can dispose it.
 */
package com.briraria.buy.module.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.WithdrawDetailBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WithdrawDetailActivity extends BaseV2Activity {

    private String id;

    private DefaultStatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private WithdrawDetailAdapter mAdapter;
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before the views are built; a missing extra leaves id null, and that null is what
        // getWithdrawDetail receives.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(mRecyclerView);
        mAdapter = new WithdrawDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration reads this adapter's bean to draw the status marker over the list, so it
        // only works with a WithdrawDetailAdapter attached.
        mRecyclerView.addItemDecoration(new WithdrawDetailAdapter.ItemDecoration());
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(RemoteWalletRepository.class)
                        .getWithdrawDetail(ServerField.getAuthorizationHeader(), id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WithdrawDetailBean>() {
                            @Override
                            public void onSuccess(WithdrawDetailBean bean) {
                                // The bean replaces any earlier one, so a repeated refresh redraws
                                // the single row with fresh data.
                                mAdapter.updateSource(bean);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Each refresh overwrites this handle, so onDestroy disposes only
                                // the most recent request.
                                mDisposable = d;
                            }
                        });
            }
        });
        // Called last, once the adapter, decoration and refresh listener are all in place.
        mStatusLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        // Fills the fields onViewCreated uses, from the activity_withdraw_detail layout.
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending detail request so its callbacks do not update the adapter or status
        // layout after the activity is destroyed.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_withdraw_detail;
    }
}
