/*
 * Shows one tab's coupon list, loaded from the coupon repository for the type given in the
 * fragment arguments. For type 0 it also lets the user redeem a typed code. A refresh fetches the
 * list off the main thread and hands it to the adapter, and a successful redemption starts the
 * same refresh. Type 0 loads as soon as its view exists, while the other types wait for
 * onFirstUserVisible. The disposables of the latest list and redemption requests are kept so
 * onDestroyView can cancel them.
 */
package com.briraria.buy.module.mine.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CouponFragment extends BaseV2Fragment {

    /**
     * List type read from the "type" argument. CouponListActivity passes the tab position, so it
     * is 0, 1 or 2, and 0 is also the fallback when the key is absent.
     */
    private int type;

    //可兑换优惠卷Layout
    private View containerExchangeCode;

    //待兑换优惠卷码
    private EditText etExchangeCode;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CouponListAdapter mAdapter;
    /**
     * Latest list request. Each refresh overwrites it, so only the most recent one is disposed in
     * onDestroyView.
     */
    private Disposable mDisposable;
    /**
     * Latest redemption request, replaced on each click of the exchange action.
     */
    private Disposable exchangeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle, as the pager adapter does.
        type = getArguments().getInt("type", 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created before any refresh is started, since the success and failure
        // callbacks write into it.
        mAdapter = new CouponListAdapter(getContext());
        setOnRefreshListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        setOnExchangeClickListener();

        // Type 0 is the only list with the redemption box, and it loads at once. For example, the
        // first pager tab shows the box and starts a refresh here, while tabs 1 and 2 hide it and
        // load in onFirstUserVisible.
        if (type == 0) {
            containerExchangeCode.setVisibility(View.VISIBLE);
            mRefreshLayout.notifyRefresh();
        } else {
            containerExchangeCode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Type 0 already refreshed in onViewCreated, so only the other types load here, which
        // avoids a second request for the first tab.
        if (type != 0) {
            mRefreshLayout.notifyRefresh();
        }
    }

    /**
     * 兑换优惠卷码
     */
    private void setOnExchangeClickListener() {
        findViewById(R.id.action_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent without any local check, so an empty box is still sent
                // to the server.
                HttpHandler.create(RemoteCouponRepository.class)
                        .exchangeCoupon(ServerField.getAuthorizationHeader(), etExchangeCode.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String result) {

                                GlobalToast.show(R.string.msg_success_exchange);
                                // Reloads the list after a successful redemption so it reflects
                                // the change.
                                mRefreshLayout.notifyRefresh();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                exchangeDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Requests run on the io scheduler and deliver on the main thread, so the
                // callbacks can touch views and the adapter directly.
                HttpHandler.create(RemoteCouponRepository.class)
                        .getCouponList(ServerField.getAuthorizationHeader(), type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CouponListBean>() {

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onSuccess(CouponListBean result) {
                                // Replaces the whole list with the server result. The refresh
                                // indicator is stopped after success and failure alike.
                                mAdapter.updateSource(result.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Puts the adapter into its failure state before the error toast
                                // is shown.
                                mAdapter.notifyFailure();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mRefreshLayout.notifyRefreshComplete();
                            }
                        });
            }
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps pending callbacks from touching views that are being torn down.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(exchangeDisposable);
    }

    @Override
    protected void bindView() {
        // onViewCreated and both listeners depend on these fields, so they must be bound before it
        // runs.
        containerExchangeCode = findViewById(R.id.container_exchange);
        etExchangeCode = (EditText) findViewById(R.id.et_exchange_code);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }
}
