/*
 * Shows a paged list of posts from CommunityService.getPostList in a pull-to-refresh RecyclerView,
 * and opens a post's detail page or its author's page on click. onViewCreated builds the adapter
 * and wires the refresh, load-more and login listeners before attaching it. When the fragment
 * first becomes visible, a refresh runs through the refresh layout. A refresh loads the first page
 * and replaces the adapter's data, while load-more asks for the page the adapter reports and
 * appends it. Both requests store their subscription in one shared field, which is disposed when
 * the view is destroyed.
 */
package com.briraria.buy.v2.module.home.community.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.post.PostDetailActivity;
import com.briraria.buy.module.community.userpage.UserPageActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;
import com.briraria.buy.v2.view.status.LoginPageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注圈子
 */
public class FollowCommunityFragment extends BaseV2Fragment
        implements FollowCommunityAdapter.OnItemClickListener{
    /**
     * Assigned only in bindView, so bindView must have run before onViewCreated and
     * onFirstUserVisible use these views.
     */
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private FollowCommunityAdapter mAdapter;
    /**
     * Holds the subscription of whichever request started last; a refresh and a load-more share
     * this field, so only the latest one is disposed in onDestroyView.
     */
    private Disposable mDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is built each time the view is created; its listeners are all set before
        // it is attached below.
        mAdapter = new FollowCommunityAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        setOnRefreshListener();
        setOnPageLoginClickListener();
        setOnLoadMoreListener();
        // The RecyclerView receives the RecyclerView.Adapter that the helper wraps, not the helper
        // itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
    }

    @Override
    protected void onFirstUserVisible() {
        // Starts the first load through the refresh layout instead of calling the request
        // directly, so the indicator and the request follow the same path as a user pull.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for the first page (SERVER_FIRST_INDEX) at the default page size, with the
                // remaining arguments passed as they are; work runs on the io scheduler and
                // results come back on the main thread, where the adapter and refresh layout are
                // updated.
                HttpHandler.create(CommunityService.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 2,
                                null, null, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                // A null response body becomes a null source instead of a
                                // NullPointerException; the refresh indicator is stopped on
                                // success and on failure alike.
                                mAdapter.updateSource(value == null ? null : value.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // The server message is shown as a toast and the adapter switches
                                // to its failure state, so stale rows are not kept as if the
                                // refresh had worked.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so onDestroyView can cancel this request.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same request as refresh, except that the page number comes from
                // mAdapter.getPage(), so the adapter's own page counter decides which page is
                // appended next.
                HttpHandler.create(CommunityService.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 2,
                                null, null, mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                // Appends to the current rows; the refresh layout is left alone
                                // because load-more never started its indicator.
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // Lets the adapter show its load-more failure state, so the user
                                // can try loading the next page again.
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

    private void setOnPageLoginClickListener() {
        // The callback body is empty, so tapping the login page does nothing in this fragment.
        mAdapter.setOnPageLoginClickListener(new LoginPageView.OnPageLoginClickListener() {
            @Override
            public void onPageLoginClick() {
            }
        });
    }

    /**
     * The position is the row index set on PostHolder at bind time; the post's id is passed to the
     * detail page under the key "id".
     */
    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(getContext(), PostDetailActivity.class);
        intent.putExtra("id", mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Intent intent = new Intent(getContext(), UserPageActivity.class);
        // The author's user id is passed under the key "referUserId".
        intent.putExtra("referUserId", mAdapter.getItem(position).getUser_id());
        startActivity(intent);
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest request, so its callbacks do not touch the adapter or refresh layout
        // after the view is gone.
        DisposableUtils.dispose(mDisposable);
    }
}
