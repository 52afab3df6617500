/*
 * Lists the user's return or exchange requests, chosen by the "type" extra (0 for return, 1 for
 * exchange). A pull-to-refresh reloads page 1 with 10 items and replaces the adapter's data, while
 * load-more asks the adapter for the page number and appends the results. Item actions open either
 * the fill-logistics screen, with request code 1, or the order logistics screen. A result of 200
 * on request code 1 triggers a fresh reload.
 */
package com.briraria.buy.module.aftermarket.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AfterMarketListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAfterMarketRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class AfterMarketListActivity extends BaseV2Activity implements AfterMarketListAdapter.OnItemClickListener {
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AfterMarketListAdapter mAdapter;
    /**
     * Request type read from the intent, defaulting to 0; it is sent with every list query and
     * passed on to the fill-logistics screen.
     */
    private int type;
    /**
     * Holds only the most recent list subscription; each refresh or load-more overwrites it, so
     * onDestroy cancels just the latest one.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        this.type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Any type other than 0 or 1 leaves the toolbar title unchanged.
        if (type == 0) {
            mToolbar.setTitle(R.string.aftermarket_sale_return);
        } else if (type == 1) {
            mToolbar.setTitle(R.string.aftermarket_sale_exchanged);
        }

        mAdapter = new AfterMarketListAdapter(this, type);


        setOnRefreshListener();
        setOnLoadMoreClickListener();
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The initial load is requested only after the refresh and load-more listeners and the
        // adapter are attached.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RemoteAfterMarketRepository repository = HttpHandler.create(RemoteAfterMarketRepository.class);
                // Refresh always starts over at page 1 with a page size of 10.
                repository.getAfterMarketList(ServerField.getAuthorizationHeader(), 1, 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<AfterMarketListBean>() {
                            @Override
                            public void onSuccess(AfterMarketListBean afterMarketListBean) {
                                // Replaces the whole list; a failure instead notifies the adapter
                                // and still ends the refresh indicator.
                                mAdapter.updateSource(afterMarketListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });

    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                RemoteAfterMarketRepository repository = HttpHandler.create(RemoteAfterMarketRepository.class);
                // The page number is read from the adapter on each call, and the size stays 10 to
                // match refresh.
                repository.getAfterMarketList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<AfterMarketListBean>() {
                            @Override
                            public void onSuccess(AfterMarketListBean afterMarketListBean) {
                                // Appends to the existing rows; on failure only the adapter's
                                // load-more state is updated, with no toast.
                                mAdapter.updateMore(afterMarketListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });

            }
        });

    }

    /**
     * Return and exchange items open the same fill-logistics screen with the list type and the
     * item id, and expect a result under request code 1.
     */
    @Override
    public void onReturnGoodsItemClick(int position) {
        Flight
                .with(this)
                .path("/afterMarket/fillLogistics")
                .withInt("type", type)
                .withString("id", mAdapter.getItem(position).getId())
                .out(1);
    }

    @Override
    public void onExchangedGoodsItemClick(int position) {
        Flight
                .with(this)
                .path("/afterMarket/fillLogistics")
                .withInt("type", type)
                .withString("id", mAdapter.getItem(position).getId())
                .out(1);
    }

    @Override
    public void onViewLogisticsItemClick(int position) {
        // The item id is passed as orderId and type is the string "3"; no result is requested, so
        // returning from this screen does not reload the list.
        Flight
                .with(this)
                .path("/order/logistics")
                .withString("orderId", mAdapter.getItem(position).getId())
                .withString("type", "3")
                .out();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 200 result from request code 1 reloads the list from page 1; any other result takes
        // the default path.
        if (requestCode == 1 && resultCode == 200) {
            mRefreshLayout.notifyRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_aftermarket_list;
    }
}
