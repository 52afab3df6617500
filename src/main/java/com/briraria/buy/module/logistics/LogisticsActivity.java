/*
 * Shows an order's logistics trail in a RecyclerView. The intent's orderId and type are read
 * before the views exist. onViewCreated then builds the adapter, wires its page-refresh callback
 * and asks for the first refresh. Each refresh fetches the list on an IO thread and delivers it on
 * the main thread, where success feeds the adapter and failure shows a toast. The latest
 * subscription is kept so that onDestroy can dispose it.
 */
package com.briraria.buy.module.logistics;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LogisticsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteLogisticsRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LogisticsActivity extends BaseV2Activity {

    private RecyclerView mRecyclerView;

    private LogisticsListAdapter mAdapter;

    private Disposable mDisposable;

    private String orderId;
    private String type;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // Both extras are forwarded unchanged as request parameters, and either is null if the
        // intent lacks it.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new LogisticsListAdapter(this);
        setOnPageRefreshListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The listener is registered just above, so the refresh requested here already has a
        // handler that issues the request.
        mAdapter.notifyPageRefresh();
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(RemoteLogisticsRepository.class)
                        .getLogisticsList(ServerField.getAuthorizationHeader(), orderId, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<LogisticsListBean>() {
                            @Override
                            public void onSuccess(LogisticsListBean o) {
                                // A null response body is passed to the adapter as a null source,
                                // the same value a server failure passes.
                                mAdapter.updateSource(o == null
                                        ? null : o.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // A server failure empties the list, while any other failure puts
                                // the adapter into its failure state. The toast is shown in both
                                // cases.
                                if (failureBean.isServerFailure()) {
                                    mAdapter.updateSource(null);
                                } else {
                                    mAdapter.notifyFailure();
                                }
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Each refresh overwrites this field, so only the most recent
                                // request is disposed in onDestroy.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_logistics;
    }
}
