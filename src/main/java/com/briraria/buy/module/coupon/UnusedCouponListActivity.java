/*
 * A plain coupon list for a goods item and quantity taken from the launch intent. It requests
 * coupons with state argument 1, while the select screen uses 0. Results go straight into
 * UnusedCouponListAdapter with no selection marking and no click handling. As on the select
 * screen, failures show a toast, and every outcome stops the refresh indicator. The latest
 * subscription is disposed in onDestroy.
 */
package com.briraria.buy.module.coupon;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UnusedCouponListActivity extends BaseV2Activity {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private Disposable mDisposable;
    private UnusedCouponListAdapter mAdapter;
    private String goodsItemId;// 商品ID
    private int number;// 商品数量

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        goodsItemId = getIntent().getStringExtra("goodsItemId");
        // A missing quantity extra becomes 0, and that value is passed to the request.
        number = getIntent().getIntExtra("number", 0);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_unable_coupon_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new UnusedCouponListAdapter(this);
        setOnRefreshListener();
        // The list adapter class wraps the RecyclerView adapter, so the view gets the one returned
        // by getAdapter rather than the wrapper itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpHandler.create(RemoteCouponRepository.class)
                        .getStateCouponList(ServerField.getAuthorizationHeader(), goodsItemId, number, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CouponListBean>() {
                            @Override
                            public void onSuccess(CouponListBean couponListBean) {
                                // The server list is used as it is; rows here are never marked
                                // selected, so the tick stays hidden.
                                mAdapter.updateSource(couponListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // The adapter is told about the failure, and the refresh indicator
                                // stops as it does on success.
                                mAdapter.notifyFailure();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a response that arrives after destruction from updating the
        // adapter.
        DisposableUtils.dispose(mDisposable);
    }
}
