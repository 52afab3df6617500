/*
 * Lists the circles returned by the server for the user id passed in the launching intent, with
 * pull-to-refresh, paged loading and opening a circle on tap. The id is read before the view is
 * built, and then onViewCreated creates the adapter, registers the refresh, load-more and
 * item-click listeners, attaches the adapter and triggers the first refresh. A refresh replaces
 * the adapter's contents with the first page, and load-more appends the page the adapter reports.
 * Both requests run on the io scheduler and deliver on the main thread.
 */
package com.briraria.buy.v2.module.community.userpage.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.briraria.buy.v2.module.community.circle.CirclePageActivity;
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

public class UserCircleListActivity extends BaseV2Activity {

    /**
     * Id of the user whose circles are listed, taken from the "userId" extra and sent unchanged
     * with every page request.
     */
    private String userId;

    private UserCircleListAdapter mAdapter;
    /**
     * Latest subscription from either refresh or load-more; each onSubscribe overwrites it, so
     * only the most recent request is held here.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before the view callbacks so the request listeners registered in onViewCreated
        // already see it.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_circle_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The adapter has to exist before the setters below, because the load-more and item-click
        // listeners are registered on it.
        mAdapter = new UserCircleListAdapter(this);

        setOnRefreshListener();
        setOnLoadMoreClickListener();
        setOnItemClickListener();

        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Triggered last, so the refresh listener and the attached adapter are both in place when
        // the first page is requested.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always requests the first index with the default page size, so a refresh starts
                // the list over instead of continuing it.
                HttpHandler.create(CommunityService.class)
                        .getUserCircleList(userId, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserCircleListBean>() {
                            @Override
                            public void onSuccess(UserCircleListBean circleListBean) {
                                // A null response body is passed to the adapter as a null list
                                // instead of being dereferenced.
                                mAdapter.updateSource(circleListBean == null
                                        ? null : circleListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failed refresh only stops the indicator; unlike load-more, no
                                // message is shown and the current list is left as it was.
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
                // The page index comes from the adapter, which therefore keeps track of how much
                // of the list has already been loaded.
                HttpHandler.create(CommunityService.class)
                        .getUserCircleList(userId, mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserCircleListBean>() {
                            @Override
                            public void onSuccess(UserCircleListBean circleListBean) {
                                mAdapter.updateMore(circleListBean == null
                                        ? null : circleListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Shows the failure as a toast, then notifies the adapter that
                                // this load-more attempt failed.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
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
                Intent intent = new Intent(UserCircleListActivity.this, CirclePageActivity.class);
                // Opens the circle page for the tapped row, passing that item's id under the "id"
                // extra key.
                intent.putExtra("id", mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the stored subscription so its response is no longer delivered to this
        // destroyed activity's views; only the most recent request is covered.
        DisposableUtils.dispose(mDisposable);
    }
}
