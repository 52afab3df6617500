/*
 * Shows one community circle, chosen by the "id" intent extra: a header with avatar, name,
 * summary, follow button and pinned posts, above a paged post list. A refresh, requested at the
 * end of onViewCreated, loads the detail and the first post page together, and load-more appends
 * later pages. Requests register under string keys in combineDisposable, which onStart and the
 * follow button check before starting new work and onDestroy disposes. circleDetailBean holds the
 * shared header state: it is set on each load, toggled by follow, and broadcast as a
 * CircleFollowMessage when the screen is destroyed.
 */
package com.briraria.buy.module.community.circle;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CircleDetailBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.event.CircleFollowMessage;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.TipToast;
import com.briraria.buy.view.appwidget.FollowButton;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.flight.Flight;
import org.dalmemex.view.SimpleListView;

public class CirclePageActivity extends BaseV2Activity implements PostListAdapter.OnItemClickListener {

    private AppBarLayout appBarLayout;
    /**
     * Container of the collapsed toolbar; its visibility is set only by the app bar offset
     * listener in onViewCreated.
     */
    private Toolbar containerToolbar;

    private RefreshLayout mRefreshLayout;
    private ImageView ivCircleAvatar;
    private TextView tvCircleName;
    private TextView tvCircleDescription;
    private RecyclerView mRecyclerView;

    /**
     * Receives the circle name as its title in updateCircleDetail, so the collapsed bar still
     * names the circle.
     */
    private FreeToolbar mToolbar;

    private PostListAdapter mAdapter;


    /**
     * Circle id from the intent, sent unchanged with every detail and post-list request; a missing
     * extra leaves it null.
     */
    private String id;

    /**
     * Both start hidden in onViewCreated: actionBackTop appears after a successful refresh,
     * followButton after any detail load, and both are hidden again when a refresh fails.
     */
    private View actionBackTop;
    private FollowButton followButton;

    private TopPostListAdapter topListAdapter;
    private SimpleListView mTopListView;
    private DefaultStatusLayout mStatusLayout;


    /**
     * Tracks subscriptions under the keys "main", "list", "localCircle" and "follow"; it is
     * created in onCreateViewBefore so it exists before any listener can fire, and onDestroy
     * disposes it.
     */
    private CombineDisposable combineDisposable;
    /**
     * Last loaded header data, null until the first detail request succeeds; the follow handler
     * changes its is_concern in place and onDestroy reports it.
     */
    private CircleDetailBean circleDetailBean;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        id = getIntent().getStringExtra("id");
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_circle_page;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Wraps the content in the status layout and marks it loaded at once; loading and error
        // feedback come from the refresh layout, the adapter and toasts.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mStatusLayout.notifySuccess();


        actionBackTop.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        // The collapsed toolbar is only shown once the header has scrolled out of view
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as the header collapses, down to minus getTotalScrollRange().
                if (verticalOffset == 0) {
                    containerToolbar.setVisibility(View.GONE);
                } else {
                    int totalScrollRange = appBarLayout.getTotalScrollRange();
                    int currentScrollRange = Math.abs(verticalOffset);
                    // When fully collapsed, the toolbar shows even if the whole scroll range is
                    // 255 or less.
                    if (currentScrollRange >= totalScrollRange) {

                        containerToolbar.setVisibility(View.VISIBLE);
                    } else {
                        // When partly collapsed, the toolbar shows once more than 255 px have
                        // scrolled: with a range of 400, an offset of -300 gives 255 - 300 = -45,
                        // so it shows, while -200 gives 55 and it stays hidden.
                        if (255 - Math.abs(verticalOffset) < 0) {
                            containerToolbar.setVisibility(View.VISIBLE);
                        } else {
                            containerToolbar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        topListAdapter = new TopPostListAdapter(this);
        setOnTopPostItemClickListener();
        mTopListView.setAdapter(topListAdapter);


        // The adapter must exist before setOnLoadMoreListener registers on it and before the
        // RecyclerView is given its wrapped adapter.
        mAdapter = new PostListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreListener();

        mRecyclerView.setAdapter(mAdapter.getAdapter());


        actionBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to its first item and re-expands the app bar, so the
                // header is visible again.
                mRecyclerView.scrollToPosition(0);
                appBarLayout.setExpanded(true, true);

            }
        });

        setOnFollowClickListener();


        // Requests the first load; the refresh and load-more listeners set above handle it, so
        // they must be registered before this call.
        mRefreshLayout.notifyRefresh();


    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest emits only after both requests have produced a value and joins
                // them into one CirclePageViewBean, so the header and the list update together; an
                // error from either request ends the stream without a value. The post list is
                // always requested from page 1, so a refresh restarts the list, and load-more
                // passes mAdapter.getPage() in the same argument position.
                Observable.combineLatest(
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .getCircleDetail(ServerField.getAuthorizationHeader(),
                                        id),
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .getPostList(ServerField.getAuthorizationHeader(),
                                        id,
                                        null,
                                        0,
                                        null,
                                        null,
                                        1,
                                        10),
                        new BiFunction<CircleDetailBean, PostListBean, CirclePageViewBean>() {
                            @Override
                            public CirclePageViewBean apply(@NonNull CircleDetailBean circleDetailBean, @NonNull PostListBean postListBean) throws Exception {
                                return new CirclePageViewBean(circleDetailBean, postListBean);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CirclePageViewBean>() {
                            @Override
                            public void onSuccess(CirclePageViewBean viewBean) {
                                // Success replaces the whole list through updateSource, passing
                                // null when the post list is null, and stores the new detail for
                                // the follow button and onDestroy.
                                actionBackTop.setVisibility(View.VISIBLE);
                                mRefreshLayout.notifyRefreshComplete();
                                circleDetailBean = viewBean.circleDetailBean;
                                updateCircleDetail(circleDetailBean);
                                mAdapter.updateSource(viewBean.postListBean == null ? null : viewBean.postListBean.getList());

                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The follow button is hidden even if an earlier load filled the
                                // header; notifyFailure lets the adapter show its own failure
                                // state.
                                actionBackTop.setVisibility(View.GONE);
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                                followButton.setVisibility(View.GONE);

                            }

                            @Override
                            public void onStart(@NonNull Disposable d) {
                                // Registered under "main", which onStart checks before starting a
                                // header reload.
                                combineDisposable.addDisposable("main", d);
                            }
                        });

            }
        });

    }


    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same request as the refresh except that the page argument comes from
                // mAdapter.getPage(); results are appended through updateMore, which receives null
                // when the body is null.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(),
                                id,
                                null,
                                0,
                                null,
                                null,
                                mAdapter.getPage(),
                                10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean postListBean) {
                                mAdapter.updateMore(postListBean == null ? null : postListBean.getList());

                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));

                                // A failed page keeps the items already loaded;
                                // notifyLoadMoreFailure reports the failure to the adapter.
                                mAdapter.notifyLoadMoreFailure();

                            }

                            @Override
                            public void onStart(@NonNull Disposable d) {
                                // Tracked under "list" so onDestroy disposes it together with the
                                // other requests.
                                combineDisposable.addDisposable("list", d);
                            }
                        });

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Continues only when combineDisposable reports both "main" and "localCircle" as
        // disposable, so this reload does not start alongside a pending refresh or an earlier
        // reload.
        if (!combineDisposable.isDisposable("main")
                || !combineDisposable.isDisposable("localCircle")) {
            return;
        }
        // Reloads only the header, for example to pick up a follow state changed on another
        // screen. The result is stored in circleDetailBean, and a failure is ignored.
        HttpHandler.create(RemoteCommunityRepository.class)
                .getCircleDetail(ServerField.getAuthorizationHeader(),
                        id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<CircleDetailBean>() {
                    @Override
                    public void onSuccess(CircleDetailBean circleDetailBean) {
                        CirclePageActivity.this.circleDetailBean = circleDetailBean;
                        // Updates only the header and pinned posts; the post list is left as it
                        // is.
                        updateCircleDetail(circleDetailBean);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {

                    }

                    @Override
                    public void onStart(@io.reactivex.annotations.NonNull Disposable d) {
                        combineDisposable.addDisposable("localCircle", d);
                    }
                });


    }

    private void setOnFollowClickListener() {
        findViewById(R.id.action_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login route and no API call is made.
                if (UserCenter.isLogin()) {
                    // Ignores taps while the "follow" request registered below is not reported as
                    // disposable, so repeated taps do not send the request twice.
                    if (!combineDisposable.isDisposable("follow")) {
                        return;
                    }
                    // Sends the circle's id and its current is_concern value. circleDetailBean is
                    // set whenever the button can be tapped, because only updateCircleDetail makes
                    // the button visible and it always runs after the field is assigned.
                    HttpHandler.create(RemoteCommunityRepository.class)
                            .follow(ServerField.getAuthorizationHeader(),
                                    0,
                                    circleDetailBean.getId(),
                                    circleDetailBean.getIs_concern())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<TipBean>() {
                                @Override
                                public void onSuccess(TipBean tipBean) {
                                    // The local state is toggled rather than reloaded, so the
                                    // button, later taps and the onDestroy message all use the new
                                    // value.
                                    circleDetailBean.setIs_concern(ServerField.notBoolean(circleDetailBean.getIs_concern()));
                                    followButton.setSelected(ServerField.booleanValue(circleDetailBean.getIs_concern()));
                                    // With no tip in the response, a generic toast names the new
                                    // state; otherwise the server's tip message is shown in a
                                    // TipToast.
                                    if (tipBean.isNull()) {
                                        if (ServerField.booleanValue(circleDetailBean.getIs_concern())) {
                                            GlobalToast.show(R.string.msg_success_follow);
                                        } else {
                                            GlobalToast.show(R.string.msg_success_follow_cancel);
                                        }
                                    } else {
                                        TipToast.show(CirclePageActivity.this, tipBean.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(FailureBean failureBean) {
                                    GlobalToast.show(R.string.msg_failure_follow);
                                }

                                @Override
                                public void onStart(@NonNull Disposable d) {
                                    combineDisposable.addDisposable("follow", d);
                                }
                            });
                } else {
                    Flight.with(CirclePageActivity.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }


    private void setOnTopPostItemClickListener() {
        topListAdapter.setOnItemClickListener(new TopPostListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the post detail with the pinned item's id; the position comes from
                // TopPostListAdapter's bind, so it indexes that adapter's current list.
                Flight.with(CirclePageActivity.this)
                        .path("/community/post/detail")
                        .withString("id", topListAdapter.getItem(position).getId())
                        .out();
            }
        });
    }


    @Override
    protected void bindView() {

        // Looks up the views that onViewCreated and the callbacks dereference, so it must run
        // before onViewCreated; action_follow is the same view that setOnFollowClickListener finds
        // again by id.
        appBarLayout = findViewById(R.id.mAppBarLayout);
        containerToolbar = findViewById(R.id.toolbar_container);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        ivCircleAvatar = findViewById(R.id.iv_circle_avatar);
        tvCircleName = findViewById(R.id.tv_circle_name);
        tvCircleDescription = findViewById(R.id.tv_circle_description);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mToolbar = findViewById(R.id.mToolbar);
        followButton = findViewById(R.id.action_follow);
        mTopListView = findViewById(R.id.lv_top_post);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        actionBackTop = findViewById(R.id.action_back_top);
    }


    @Override
    protected void onDestroy() {
        // Disposes all tracked requests; then, if a detail was ever loaded, posts the final follow
        // state for this circle on the EventBus.
        super.onDestroy();
        DisposableUtils.dispose(combineDisposable);
        if (circleDetailBean != null) {
            EventBus.getInstance().post(
                    new CircleFollowMessage(circleDetailBean.getId(), circleDetailBean.getIs_concern())
            );
        }
    }

    @Override
    public void onPostItemClick(int position) {
        // Called through PostHolder's listener and opens the post detail route with the clicked
        // item's id.
        Flight.with(this)
                .path("/community/post/detail")
                .withString("id", mAdapter.getItem(position).getId())
                .out();
    }

    @Override
    public void onAvatarItemClick(int position) {
        // A post whose is_hide is true opens no user page, so the tap is ignored.
        if (!ServerField.booleanValue(mAdapter.getItem(position).getIs_hide())) {
            Flight.with(this)
                    .path("/community/userpage")
                    .withString("referUserId", mAdapter.getItem(position).getUser_id())
                    .out();
        }
    }


    /**
     * Fills every header view from one detail and is called from both the refresh and the onStart
     * reload. The name goes to the header and to the collapsed toolbar's title, and the follow
     * button becomes visible with its selected state matching is_concern.
     */
    private void updateCircleDetail(CircleDetailBean circleDetailBean) {
        Glide.with(this)
                .load(circleDetailBean.getPic())
                .apply(GlideUtils.avatarOptions()
                        .circleCrop()
                )
                .into(ivCircleAvatar);
        tvCircleName.setText(circleDetailBean.getName());
        tvCircleDescription.setText(circleDetailBean.getSummary());
        mToolbar.setTitle(circleDetailBean.getName());
        topListAdapter.setList(circleDetailBean.getTopPostItemList());
        followButton.setVisibility(View.VISIBLE);
        followButton.setSelected(ServerField.booleanValue(circleDetailBean.getIs_concern()));
    }

}
