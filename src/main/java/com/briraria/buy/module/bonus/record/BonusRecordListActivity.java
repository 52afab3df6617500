/*
 * Shows the bonus point records fetched with the authorization header as a paged list with
 * pull-to-refresh and load-more. onViewCreated builds the adapter, installs the refresh and
 * load-more listeners, attaches the adapter and then asks the refresh layout to refresh. A refresh
 * fetches page 1 and replaces the list, while load-more fetches the page the adapter reports and
 * appends it. Both requests run on an io thread, deliver their results on the main thread, and
 * register their subscriptions in one CombineDisposable that onDestroy disposes.
 */
package com.briraria.buy.module.bonus.record;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BonusRecordListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBonusRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 积分中心 - 积分记录
 */
public class BonusRecordListActivity extends BaseV2Activity {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private BonusRecordListAdapter mAdapter;

    /**
     * Holds the in-flight list requests of both refresh and load-more, each registered under the
     * key "list", so onDestroy can dispose them together.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before the views exist, so it is ready before any request starts and calls
        // addDisposable.
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Uses mRecyclerView and mRefreshLayout, so bindView must already have assigned them. The
        // refresh is requested last, after both listeners are set and the adapter is attached.
        mAdapter = new BonusRecordListAdapter(this);

        setOnRefreshListener();
        setOnLoadMoreListener();

        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RemoteBonusRepository service = HttpHandler.create(RemoteBonusRepository.class);
                // A refresh always restarts from page 1 with 10 records per page, whatever the
                // adapter has already loaded.
                service.getBonusRecordList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusRecordListBean>() {
                            @Override
                            public void onSuccess(BonusRecordListBean data) {
                                // Replaces the adapter's content with the first page. The refresh
                                // layout is told the refresh is complete on success and on failure
                                // alike, so the refresh ends in both outcomes.
                                mAdapter.updateSource(data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(error.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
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
                RemoteBonusRepository service = HttpHandler.create(RemoteBonusRepository.class);
                // The page number comes from the adapter, which tracks how far the list has been
                // loaded. The page size stays 10 to match the refresh request.
                service.getBonusRecordList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusRecordListBean>() {
                            @Override
                            public void onSuccess(BonusRecordListBean data) {
                                // Appends the records instead of replacing them. The refresh
                                // layout is not touched, because load-more is driven by the
                                // adapter and not by a pull.
                                mAdapter.updateMore(data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                mAdapter.notifyLoadMoreFailure();
                                GlobalToast.show(error.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("list", d);
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the requests held in combineDisposable, so their callbacks no longer reach the
        // adapter or the views once the activity is destroyed.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bonus_point_record;
    }

}
