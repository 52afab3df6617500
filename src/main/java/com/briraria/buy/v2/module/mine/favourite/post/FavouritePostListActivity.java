/*
 * Shows the signed-in user's favourited posts as a paged list with pull-to-refresh and load-more.
 * After the views are bound, onViewCreated builds the adapter, wires the refresh listener on the
 * RefreshLayout and the load-more listener on the adapter, then asks the layout to refresh. Both
 * listeners call the same getFavouritePostList endpoint on an IO thread and handle the result on
 * the main thread. A refresh replaces the adapter's items and a load-more appends to them. Tapping
 * an item opens the post detail, and tapping its avatar opens the author's page, each built from
 * the tapped item's fields.
 */
package com.briraria.buy.v2.module.mine.favourite.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.MineService;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.post.PostDetailActivity;
import com.briraria.buy.module.community.userpage.UserPageActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 收藏帖子
 *
 */
public class FavouritePostListActivity extends BaseV2Activity
        implements FavouritePostListAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private FavouritePostListAdapter mAdapter;

    /**
     * Holds the subscription of the most recently started request, whether refresh or load-more,
     * so that onDestroy has something to dispose.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_favourite_post_list;
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The adapter must exist before the listeners are wired, because setOnLoadMoreListener
        // registers directly on it and both callbacks write into it.
        mAdapter = new FavouritePostListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Called last, after the adapter and both listeners are in place, so whatever refresh it
        // starts finds them ready.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always asks for the first page index with the default page size, so a refresh
                // drops the current paging position and starts over.
                HttpHandler.create(MineService.class)
                        .getFavouritePostList(ServerField.getAuthorizationHeader(), ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                mRefreshLayout.notifyRefreshComplete();
                                // A null response body is passed on as a null list rather than
                                // dereferenced, and the adapter decides how to show that.
                                mAdapter.updateSource(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The refresh indicator is stopped on failure as well as on
                                // success, so it does not stay visible after an error.
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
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
                // Asks the adapter which page to fetch next, so the paging position lives in the
                // adapter and not in this activity.
                HttpHandler.create(MineService.class)
                        .getFavouritePostList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                // Appends rather than replaces, and as on refresh, a null body
                                // becomes a null list.
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // Lets the adapter leave its load-more state after an error, while
                                // the refresh indicator is left untouched here.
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

    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(this, PostDetailActivity.class);
        // Looks up the bean at the clicked position and passes its id under the key "id".
        intent.putExtra("id", mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Intent intent = new Intent(this, UserPageActivity.class);
        // The author's user id travels under the key "referUserId".
        intent.putExtra("referUserId", mAdapter.getItem(position).getUser_id());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the stored subscription so that a pending response is not handled after the
        // activity is destroyed.
        DisposableUtils.dispose(mDisposable);
    }
}
