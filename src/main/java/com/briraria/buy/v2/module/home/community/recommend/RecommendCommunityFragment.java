/*
 * Shows a pull-to-refresh list of circles and recommended posts, loaded the first time the
 * fragment becomes visible to the user. A refresh sends the circle request and the first post page
 * together, merges both replies into one RecommendCommunityViewBean and replaces the adapter's
 * content. Load-more fetches only further post pages and appends them. mPage is shared state
 * between the two: refresh resets it and each successful load-more advances it. mRecyclerView and
 * mRefreshLayout come from bindView and must be set before onViewCreated uses them.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.circle.CirclePageActivity;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public class RecommendCommunityFragment extends BaseV2Fragment implements RecommendCommunityAdapter.OnRecommendCommunityClickListener {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecommendCommunityAdapter mAdapter;
    /**
     * Holds the subscription of whichever request subscribed last, since refresh and load-more
     * both overwrite it. onDestroyView disposes that one.
     */
    private Disposable mDisposable;
    /**
     * Last page of recommended posts loaded; reset by refresh, advanced by load-more.
     */
    private int mPage = ServerField.SERVER_FIRST_INDEX;


    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setOnLoadMoreClickListener runs, because that method
        // registers its listener on mAdapter.
        mAdapter = new RecommendCommunityAdapter(getContext());
        mAdapter.setOnRecommendCommunityClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading waits until the user first sees the fragment, not until its view is created.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest emits only after both requests have produced a value, so the
                // adapter always gets circles and posts together. An error from either request
                // goes to onFailure instead. The circle request always asks for 20 items from the
                // first index.
                Observable.combineLatest(
                        HttpHandler.create(CommunityService.class).getCircleList(ServerField.SERVER_FIRST_INDEX, 20),
                        HttpHandler.create(CommunityService.class).getRecommendPostList(ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT),
                        new BiFunction<CircleListBean, PostListBean, RecommendCommunityViewBean>() {
                            @Override
                            public RecommendCommunityViewBean apply(CircleListBean circleListBean, PostListBean postListBean) throws Exception {
                                return new RecommendCommunityViewBean(postListBean, circleListBean);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RecommendCommunityViewBean>() {
                            @Override
                            public void onSuccess(RecommendCommunityViewBean value) {
                                // A successful refresh restarts paging. If the first index were 1,
                                // the next load-more would ask for page 2.
                                mPage = ServerField.SERVER_FIRST_INDEX;
                                mAdapter.updateSource(value);
                                // The refresh indicator is stopped in both the success and the
                                // failure branch, so it never stays spinning.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // mPage is left unchanged, so the current page state survives a
                                // failed refresh.
                                mAdapter.notifyFailure();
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
                // Requests the page after the last one loaded, with 12 per page as the refresh uses.
                HttpHandler.create(CommunityService.class).getRecommendPostList(mPage + 1, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                // mPage advances only after a page arrives. A failed load-more
                                // leaves it unchanged, so the next attempt asks for the same page
                                // again.
                                mPage++;
                                mAdapter.updateMore(value);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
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
    public void onCircleItemClick(int position) {
        Intent intent = new Intent(getContext(), CirclePageActivity.class);
        // The position indexes the adapter's circle items. The id is passed under the "id" key.
        intent.putExtra("id", mAdapter.getCircleItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(getContext(), PostDetailActivity.class);
        intent.putExtra("id", mAdapter.getPostItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Intent intent = new Intent(getContext(), UserPageActivity.class);
        // Uses the author of the post at this position, sent under the "referUserId" key rather
        // than "id".
        intent.putExtra("referUserId", mAdapter.getPostItem(position).getUser_id());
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
        // Stops the latest pending request after the view is gone, so its callbacks do not touch
        // the released views.
        DisposableUtils.dispose(mDisposable);
    }
}
