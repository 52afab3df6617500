/*
 * Shows a paged list of circles and hands the tapped one back to the screen that started this
 * activity. onViewCreated builds the adapter, registers the refresh, load-more and item-click
 * listeners, attaches the adapter, then asks the refresh layout to refresh. The refresh listener
 * fetches the first page and replaces the adapter's data, while load-more fetches the adapter's
 * current page and appends to it. Both requests run on the io scheduler and deliver on the main
 * thread, and each keeps its subscription in mDisposable so onDestroy can dispose it.
 */
package com.briraria.buy.v2.module.community.circle.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CircleListActivity extends BaseV2Activity {

    /**
     * Looked up in bindView and used in onViewCreated, so bindView has to run before onViewCreated
     * or the calls on these views fail.
     */
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private CircleListAdapter mAdapter;
    /**
     * Holds only the latest subscription from either request, because each onSubscribe overwrites
     * it, so a later request replaces the handle of an earlier one.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_circle_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The adapter is created first because the load-more and item-click setters below register
        // on it.
        mAdapter = new CircleListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Refresh is requested last, so the listener registered above handles it and the adapter
        // is already attached when data arrives.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always requests the first page, so a refresh restarts paging from the beginning
                // rather than continuing from the adapter's page.
                HttpHandler.create(CommunityService.class)
                        .getCircleList(ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CircleListBean>() {
                            @Override
                            public void onSuccess(CircleListBean value) {
                                // A null response is passed on as a null list, so the adapter's
                                // data is replaced even when the server sends no body.
                                mAdapter.updateSource(value == null ? null : value.getList());
                                // The refresh indicator is stopped on both success and failure; a
                                // failed refresh shows no message, unlike a failed load-more.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });

            }
        });
    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from the adapter, which tracks how far the list has
                // already been loaded.
                HttpHandler.create(CommunityService.class)
                        .getCircleList(mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CircleListBean>() {
                            @Override
                            public void onSuccess(CircleListBean value) {
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // After the server's failure message is shown as a toast, the
                                // adapter is told the load-more attempt failed.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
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
                Intent intent = new Intent();
                // position is the adapter's item index passed in by its click listener.
                CircleListBean.ItemBean itemBean = mAdapter.getItem(position);
                intent.putExtra("circleId", itemBean.getId());
                intent.putExtra("circleName", itemBean.getName());
                // The caller receives result code 200 with the extras "circleId" and "circleName"
                // taken from the tapped item.
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the subscription most recently stored in mDisposable is disposed here.
        DisposableUtils.dispose(mDisposable);
    }


}
