/*
 * Shows a list of circles fetched from the remote community repository and lets the user pick one,
 * which is sent back to the calling screen as its id and name. onViewCreated builds the adapter,
 * registers the pull-to-refresh, load-more and item-click listeners on it, attaches it to the
 * RecyclerView, and then calls notifyRefresh. Each request runs on the io scheduler and delivers
 * its result on the main thread. Refresh results go to the adapter's updateSource and load-more
 * results to updateMore. Both kinds of request store their subscription in the same field, which
 * onDestroy disposes.
 */
package com.briraria.buy.module.community.circle.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CircleListActivity extends BaseV2Activity {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private CircleListAdapter mAdapter;
    /**
     * Holds the subscription of whichever request started most recently, because refresh and
     * load-more both overwrite it in onStart.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_circle_list;
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The adapter is created first because the load-more and item-click setters below register
        // listeners on it.
        mAdapter = new CircleListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Called last, after every listener and the adapter are in place.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1 with 10 items, no matter how far the user has
                // scrolled.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getCircleList(1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CircleListBean>() {
                            @Override
                            public void onSuccess(CircleListBean data) {
                                // A null response body is passed on as a null list rather than
                                // being skipped.
                                mAdapter.updateSource(data == null ? null : data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failed refresh only stops the indicator: it shows no message
                                // and leaves the current list as it is.
                                mRefreshLayout.notifyRefreshComplete();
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
                // Takes the page number from the adapter, with the same page size of 10 that
                // refresh uses.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getCircleList(mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CircleListBean>() {
                            @Override
                            public void onSuccess(CircleListBean data) {
                                mAdapter.updateMore(data == null ? null : data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A load-more failure shows the server's message as a toast and
                                // then reports the failure to the adapter.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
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

    private void setOnItemClickListener() {
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                final Intent intent = new Intent();
                // The clicked row's circle id and name go back to the caller under the keys
                // "circleId" and "circleName", with result code 200, and then the screen closes.
                final CircleListBean.ItemBean itemBean = mAdapter.getItem(position);
                intent.putExtra("circleId", itemBean.getId());
                intent.putExtra("circleName", itemBean.getName());
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the last stored subscription so its callbacks don't touch this activity's views
        // after it is destroyed.
        DisposableUtils.dispose(mDisposable);
    }
}
