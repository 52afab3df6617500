/*
 * Shows one circle: the id from the launching intent drives a combined request for the circle's
 * details and the first page of its posts, and the result fills the header, the toolbar title, the
 * follow button and the list. Pull-to-refresh runs that combined load, and onViewCreated starts it
 * once at the end of setup. Scrolling the list fetches further pages through a separate posts
 * request. The follow button toggles the loaded circleDetailBean's concern flag on the server and
 * then locally, so it needs a successful detail load first. Tapping a post or its avatar opens
 * that post or its author's page.
 */
package com.briraria.buy.v2.module.community.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.CircleDetailBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.post.PostDetailActivity;
import com.briraria.buy.module.community.userpage.UserPageActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers itself as the adapter's click listener, so row taps come back to onPostItemClick and
 * onAvatarItemClick with an adapter position.
 */
public class CirclePageActivity extends BaseV2Activity implements ListAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ListAdapter mAdapter;
    /**
     * Holds only one subscription at a time, because each request's onSubscribe overwrites it.
     */
    private Disposable mDisposable;
    private FreeToolbar mToolbar;
    /**
     * Circle id, read before the views are built; every request on this screen sends it.
     */
    private String id;
    private TextView actionFollow;

    private Toolbar containerToolbar;
    private ImageView ivCircleAvatar;
    private TextView tvCircleName;
    private TextView tvCircleDescription;

    /**
     * Set by each successful refresh and changed in place by the follow handler; it stays null
     * until the first load succeeds.
     */
    private CircleDetailBean circleDetailBean;
    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // getStringExtra returns null when the launcher passed no "id", and that null then goes
        // into every request.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_circle_page;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The follow button stays hidden until the circle details have loaded, so its click
        // handler cannot run while circleDetailBean is still null.
        actionFollow.setVisibility(View.GONE);
        AppBarLayout appBarLayout = findViewById(R.id.mAppBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The compact toolbar is hidden when the app bar is fully expanded and shown once
                // it has collapsed by its whole scroll range.
                if(verticalOffset == 0){
                    containerToolbar.setVisibility(View.GONE);
                }else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                    containerToolbar.setVisibility(View.VISIBLE);
                }else {
                    // Between those two states, the toolbar shows only after the bar has scrolled
                    // more than 255 px. For example, an offset of -100 gives 155, so it stays
                    // hidden, and -300 gives -45, so it is shown.
                    int alpha = 0xFF - Math.abs(verticalOffset);
                    if(alpha < 0){
                        containerToolbar.setVisibility(View.VISIBLE);
                    }else {
                        containerToolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The listeners and the adapter are wired up before notifyRefresh, so the first load's
        // results and any taps find them in place.
        mAdapter = new ListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        setOnFollowClickListener();
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest waits until both the detail request and the posts request have
                // emitted, then pairs them into one CirclePageViewBean. An error from either
                // request goes to onFailure instead.
                Observable.combineLatest(HttpHandler.create(CommunityService.class)
                                .getCircleDetail(ServerField.getAuthorizationHeader(), id),
                        HttpHandler.create(CommunityService.class)
                                .getPostList(ServerField.getAuthorizationHeader(),
                                        id,
                                        null,
                                        0,
                                        null,
                                        null,
                                        ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT ),
                        new BiFunction<CircleDetailBean, PostListBean, CirclePageViewBean >() {
                            @Override
                            public CirclePageViewBean apply(CircleDetailBean circleDetailBean, PostListBean postListBean) throws Exception {
                                return new CirclePageViewBean(circleDetailBean, postListBean);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CirclePageViewBean >() {
                            @Override
                            public void onSuccess(CirclePageViewBean value) {
                                // The refresh spinner stops before the views are filled, whether
                                // the result is good or bad.
                                mRefreshLayout.notifyRefreshComplete();
                                circleDetailBean = value.circleDetailBean;
                                ImageUtils.loadAvatar(CirclePageActivity.this, circleDetailBean.getPic(),ivCircleAvatar);
                                tvCircleName.setText(circleDetailBean.getName());
                                tvCircleDescription.setText(circleDetailBean.getSummary());
                                // A missing post list is passed on as null instead of being
                                // dereferenced.
                                mAdapter.updateSource(value.postListBean == null ? null : value.postListBean.getList());
                                mToolbar.setTitle(circleDetailBean.getName());

                                actionFollow.setVisibility(View.VISIBLE);
                                // The follow button's state comes from the server's concern flag
                                // on every refresh, so any local toggle is replaced by fresh data.
                                updateFollowView(ServerField.booleanValue(circleDetailBean.getIs_concern()));
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                                // A failed refresh hides the follow button again, although
                                // circleDetailBean keeps the values from any earlier success.
                                actionFollow.setVisibility(View.GONE);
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
                // Load-more requests the page index the adapter tracks and never touches the
                // refresh spinner.
                HttpHandler.create(CommunityService.class)
                        .getPostList(ServerField.getAuthorizationHeader(),
                                id,
                                null,
                                0,
                                null, null,
                                mAdapter.getPage(),
                                ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean value) {
                                // A null response reaches updateMore as a null list.
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // Lets the adapter show its load-more failure state after the
                                // error toast.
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

    private void setOnFollowClickListener() {
        findViewById(R.id.action_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the tap does nothing.
                if(UserCenter.isLogin()){
                    HttpHandler.create(CommunityService.class)
                            .follow(ServerField.getAuthorizationHeader(),
                                    1,
                                    circleDetailBean.getId(),
                                    circleDetailBean.getConcerns())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    // On success, the flag is flipped locally instead of reloading
                                    // the circle. A toast appears only when the new state is
                                    // followed, and unfollowing is silent.
                                    circleDetailBean.setIs_concern(ServerField.notBoolean(circleDetailBean.getIs_concern()));
                                    updateFollowView(ServerField.booleanValue(circleDetailBean.getIs_concern()));
                                    if(ServerField.booleanValue(circleDetailBean.getIs_concern())){
                                        GlobalToast.show(R.string.msg_success_follow);
                                    }
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    // On failure, the local flag and the button stay as they were.
                                    GlobalToast.show(R.string.msg_failure_follow);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposable = d;
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void bindView() {
        // Fills every view field the other methods use, so they assume these views are non-null.
        containerToolbar = findViewById(R.id.toolbar_container);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        ivCircleAvatar = findViewById(R.id.iv_circle_avatar);
        tvCircleName = findViewById(R.id.tv_circle_name);
        tvCircleDescription = findViewById(R.id.tv_circle_description);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mToolbar = findViewById(R.id.mToolbar);
        actionFollow = findViewById(R.id.action_follow);
    }

    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(this, PostDetailActivity.class);
        // The position indexes the adapter's current list, which a refresh replaces.
        intent.putExtra("id", mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Intent intent = new Intent(this, UserPageActivity.class);
        // Opens the page of the post's author, keyed by the item's user id.
        intent.putExtra("referUserId", mAdapter.getItem(position).getUser_id());
        startActivity(intent);
    }

    /**
     * Switches the follow button between its two looks: text, a tick icon with its padding, and
     * the selected state.
     */
    private void updateFollowView(boolean isFollow){
        if(isFollow){
            actionFollow.setText(R.string.followed);
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.v2_ic_tick);
            // 这一步必须要做,否则不会显示.
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            // setCompoundDrawablePadding takes pixels, so this gap is 4 px.
            actionFollow.setCompoundDrawablePadding(4);
            actionFollow.setSelected(true);
        }else {
            actionFollow.setText(R.string.follow);
            actionFollow.setSelected(false);
            // Clears the icon and the padding so the unfollowed state keeps no tick from an
            // earlier follow.
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            actionFollow.setCompoundDrawablePadding(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whichever request most recently stored its Disposable, so its callbacks no
        // longer touch this screen's views.
        DisposableUtils.dispose(mDisposable);
    }
}
