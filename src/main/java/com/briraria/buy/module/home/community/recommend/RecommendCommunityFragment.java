/*
 * Shows a recommended community feed. A refresh requests banners, circles and the first page of
 * recommended posts together, merges them into one view bean and hands it to the adapter.
 * Load-more requests then append further post pages. Taps that the adapter reports are turned into
 * Flight navigation paths, and login changes from the event bus ask the adapter to refresh its
 * page. The Disposable of the latest request is kept so that onDestroyView can dispose it.
 */
package com.briraria.buy.module.home.community.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBannerRepository;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.util.observer.OnLoginChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

/**
 * Acts as both the adapter's click listener and a login listener; onViewCreated registers it with
 * the adapter and the event bus.
 */
public class RecommendCommunityFragment extends BaseV2Fragment implements RecommendCommunityAdapter.OnRecommendCommunityClickListener, OnLoginChangedListener {
    /**
     * Holds the Disposable of whichever request started last, refresh or load-more, because both
     * onStart callbacks write to this one field.
     */
    private Disposable mDisposable;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * The publish button is shown only after a refresh succeeds, and is hidden again when a
     * refresh fails.
     */
    private View actionPublish;
    private RecommendCommunityAdapter mAdapter;


    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        actionPublish = findViewById(R.id.action_publish);
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recommend_community;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so login events reach this fragment only
        // while its view exists.
        SimpleEventBus.getInstance().register(this);
        actionPublish.setVisibility(View.GONE);
        // The adapter must exist before the next three calls, because setOnLoadMoreClickListener
        // registers its listener on mAdapter.
        mAdapter = new RecommendCommunityAdapter(getContext());
        mAdapter.setOnRecommendCommunityClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        setOnPublishClickListener();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load goes through the refresh layout, so the refresh listener below runs the
        // same requests for the first load as for a user pull.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest emits only after all three sources have emitted, so an error from
                // any one of them goes to onFailure and no partial data reaches the adapter.
                // Banner type "3", circles page 1 of 20, posts page 1 of 10.
                Observable.combineLatest(HttpHandler.create(RemoteBannerRepository.class).getBannerList("3", null),
                        HttpHandler.create(RemoteCommunityRepository.class).getCircleList(1, 20),
                        HttpHandler.create(RemoteCommunityRepository.class).getRecommendPostList(ServerField.getAuthorizationHeader(), 1, 10),
                        new Function3<BannerListBean, CircleListBean, PostListBean, RecommendCommunityViewBean>() {
                            @Override
                            public RecommendCommunityViewBean apply(BannerListBean bean, CircleListBean circleBean, PostListBean postBean) throws Exception {
                                // Only the carousel list from the banner response is kept.
                                return new RecommendCommunityViewBean(bean.getCarousels(), postBean, circleBean);
                            }
                        }
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RecommendCommunityViewBean>() {
                            @Override
                            public void onSuccess(RecommendCommunityViewBean bean) {
                                mAdapter.updateSource(bean);
                                // The spinner is stopped on both success and failure, so a refresh
                                // never leaves it running.
                                mRefreshLayout.notifyRefreshComplete();
                                actionPublish.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage((getContext())));
                                // Lets the adapter show its failure state in place of the feed.
                                mAdapter.notifyFailure();
                                actionPublish.setVisibility(View.GONE);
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
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getRecommendPostList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean bean) {
                                // Appends this page's posts rather than replacing the feed as
                                // updateSource does.
                                mAdapter.updateMore(bean);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage((getContext())));
                                // Lets the adapter show a load-more failure state, without
                                // clearing the posts already shown.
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

    @Override
    public void onCircleItemClick(int position) {
        // The position is the one the adapter reported, and it is resolved through getCircleItem.
        Flight.with(this).path("/community/circlepage").withString("id", mAdapter.getCircleItem(position).getId()).out();
    }

    @Override
    public void onPostItemClick(int position) {
        Flight.with(this).path("/community/post/detail").withString("id", mAdapter.getPostItem(position).getId()).out();
    }

    @Override
    public void onAvatarItemClick(int position) {
        // The user page opens only when the post's is_hide flag is false, so a tap on a hidden
        // author's avatar does nothing.
        if (!ServerField.booleanValue(mAdapter.getPostItem(position).getIs_hide()))
            Flight.with(this).path("/community/userpage").withString("referUserId", mAdapter.getPostItem(position).getUser_id()).out();
    }

    @Override
    public void onHeaderBannerItemClick(int position) {
        BannerItemBean bean = mAdapter.getHeaderBannerItem(position);
        // Forwards the banner's link and share fields to the banner service route as string
        // extras.
        Flight.with(this).path("service://banner")
                .withString("link", bean.getLink())
                .withString("sharePicture", bean.getShare_pic())
                .withString("shareTitle", bean.getShare_title())
                .withString("shareContent", bean.getShare_content())
                .out();
    }

    private void setOnPublishClickListener() {
        actionPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses RecommendCommunityFragment.this because, inside the anonymous listener,
                // this refers to the listener.
                Flight.with(RecommendCommunityFragment.this).path("/community/post/publish").out();
            }
        });
    }

    @Override
    public void onLoginChanged() {
        // Skips the refresh when the fragment has no view.
        if (getView() != null) {
            mAdapter.notifyPageRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SimpleEventBus.getInstance().unregister(this);
        // Disposes only the request that started last, since mDisposable holds one handle.
        DisposableUtils.dispose(mDisposable);
    }
}
