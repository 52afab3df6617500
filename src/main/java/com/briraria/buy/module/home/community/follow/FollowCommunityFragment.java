/*
 * Shows posts from followed users, or a login page when no user is signed in. Posts load through
 * three paths that share one query: a full-page refresh from the adapter's status views,
 * pull-to-refresh, and load-more. Each path fetches 10 posts on an IO thread and handles the
 * result on the main thread. Login changes arrive through SimpleEventBus, which is registered in
 * onAttach and released in onDestroyView, and switch the page between the login view and a reload.
 * mDisposable tracks only the most recently started request.
 */
package com.briraria.buy.module.home.community.follow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.util.observer.OnLoginChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.LoginPageView;
import com.briraria.buy.view.status.ViewStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class FollowCommunityFragment extends BaseV2Fragment implements
        FollowCommunityAdapter.OnItemClickListener,
        OnLoginChangedListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * Each request's onStart overwrites this field, so only the latest request is disposed in
     * onDestroyView.
     */
    private Disposable mDisposable;
    private FollowCommunityAdapter mAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration starts here, before any view exists, so onLoginChanged must cope with a
        // missing view.
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the three listener setup calls that follow, because each
        // one dereferences mAdapter.
        mAdapter = new FollowCommunityAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        setOnRefreshPageListener();
        setOnRefreshListener();
        setOnLoadMoreListener();
        // The login prompt is a status view; notifyStatus(ViewStatus.LOGIN) switches to it.
        mAdapter.addStatusView(new LoginPageView() {
            @Override
            public void onStatusViewCreated() {
                // The login page shows the launcher icon as its image.
                ivImage.setImageResource(R.mipmap.ic_launcher);
                setOnPageLoginClickListener(new OnPageLoginClickListener() {
                    @Override
                    public void onPageLoginClick() {
                        Flight.with(FollowCommunityFragment.this)
                                .path("/passport/login")
                                .out(1);
                    }
                });
            }
        });
        // The RecyclerView takes the adapter's inner RecyclerView adapter, not the wrapper itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
    }

    /**
     * The first load is deferred until the page is first shown. When logged out, pull-to-refresh
     * is disabled so no request can run without a user. When logged in, it is enabled first and
     * then told to refresh.
     */
    @Override
    protected void onFirstUserVisible() {
        if (!UserCenter.isLogin()) {
            mAdapter.notifyStatus(ViewStatus.LOGIN);
            mRefreshLayout.setEnabled(false);
        } else {
            mRefreshLayout.setEnabled(true);
            mRefreshLayout.notifyRefresh();
        }
    }

    /**
     * The full-page load disables pull-to-refresh in onStart so the two refresh paths do not
     * overlap. It re-enables it only on success. After a failure the layout stays disabled.
     */
    private void setOnRefreshPageListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Always requests page 1 with 10 items per page. The fourth argument is 2 and the
                // other filters are null, the same as in the other two paths.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 2, null, null,
                                1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean data) {
                                mRefreshLayout.setEnabled(true);
                                // A null response reaches the adapter as a null list rather than
                                // being skipped.
                                mAdapter.updateSource(data == null ? null : data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean e) {
                                GlobalToast.show(e.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                mRefreshLayout.setEnabled(false);
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    /**
     * Pull-to-refresh runs the same page-1 query and replaces the whole list. Unlike the page
     * refresh, it does not toggle whether the layout is enabled.
     */
    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 2, null, null,
                                1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean data) {
                                mAdapter.updateSource(data == null ? null : data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean e) {
                                GlobalToast.show(e.failureMessage(getContext()));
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

    /**
     * Load-more asks the adapter for the next page number and appends the result. A null response
     * is passed on as a null list to updateMore.
     */
    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 2, null, null,
                                mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean data) {
                                mAdapter.updateMore(data == null ? null : data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean e) {
                                GlobalToast.show(e.failureMessage(getContext()));
                                mAdapter.notifyLoadMoreFailure();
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
    public void onPostItemClick(int position) {
        // Opens post detail with the tapped post's id.
        Flight.with(this)
                .path("/community/post/detail")
                .withString("id", mAdapter.getItem(position).getId())
                .out();
    }

    @Override
    public void onAvatarItemClick(int position) {
        // The avatar only opens the poster's user page when is_hide reads as false. For hidden
        // posters the tap does nothing.
        if (!ServerField.booleanValue(mAdapter.getItem(position).getIs_hide())) {
            Flight.with(this)
                    .path("/community/userpage")
                    .withString("referUserId", mAdapter.getItem(position).getUser_id())
                    .out();
        }

    }

    @Override
    public void onLoginChanged() {
        // Events can arrive after onAttach but before onViewCreated, while mAdapter and
        // mRefreshLayout are still null. This guard skips them until a view exists.
        if (getView() != null) {
            if (UserCenter.isLogin()) {
                // On login the feed reloads through the adapter's page-refresh path, which also
                // re-enables pull-to-refresh on success.
                mAdapter.notifyPageRefresh();
            } else {
                mRefreshLayout.setEnabled(false);
                mAdapter.notifyStatus(ViewStatus.LOGIN);
            }
        }

    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the last request stops its callbacks from touching views that no longer exist.
        // Earlier requests whose references were overwritten are not reached here.
        DisposableUtils.dispose(mDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }
}
