/*
 * Shows the tracking entries for one order as a list. The order id and type are read from the
 * launching intent before the views exist. Once the adapter is attached, a page refresh requests
 * the list from the remote service with the authorization header. The items or the failure are
 * then handed to the adapter on the main thread. The subscription is stored so that onDestroy can
 * dispose it.
 */
package com.briraria.buy.v2.module.logistics;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.LogisticsService;
import com.obbemex.shop.repository.data.LogisticsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 物流详情页
 */

public class LogisticsActivity extends BaseV2Activity {

    private RecyclerView mRecyclerView;
    private LogisticsListAdapter mAdapter;
    private Disposable mDisposable;
    private String orderId;
    private String type;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_logistics;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // getStringExtra yields null when the intent lacks the extra; either value is passed to
        // the request unchanged.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new LogisticsListAdapter(this);
        setOnPageRefreshListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The refresh listener is registered before notifyPageRefresh, so the first refresh
        // already has a listener to run.
        mAdapter.notifyPageRefresh();
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {

            @Override
            public void onPageRefresh() {
                // The request runs on the io scheduler and its callbacks arrive on the main
                // thread, so the adapter and toast are only touched from the UI thread.
                HttpHandler.create(LogisticsService.class)
                        .getLogisticsList(ServerField.getAuthorizationHeader(), orderId, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<LogisticsListBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Each refresh replaces the stored disposable, which onDestroy
                                // uses to cancel the request.
                                mDisposable = d;
                            }

                            @Override
                            public void onSuccess(LogisticsListBean value) {
                                // A null response body becomes a null item list, which is handed
                                // to the adapter as is.
                                List<LogisticsListBean.ItemBean> items = value == null ?
                                        null : value.getList();
                                mAdapter.updateSource(items);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The message is built with the application context, and the
                                // adapter is then told that the load failed.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                            }
                        });
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps the callbacks above from updating the adapter of a destroyed
        // activity.
        DisposableUtils.dispose(mDisposable);
    }
}
