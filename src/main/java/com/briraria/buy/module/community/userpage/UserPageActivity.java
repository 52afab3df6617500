/*
 * Shows a community user's profile page: a header with avatar, name and follow, fan and circle
 * counts, above a paged list of that user's posts. A refresh combines the profile request and the
 * first post page into one result, which fills the header and resets the list. The adapter's
 * load-more callback fetches later pages. The follow button sends a follow request and then flips
 * the follow flag in the stored profile, which a successful refresh must have set first. Every
 * request stores its subscription in one shared field, and that field is disposed in onDestroy.
 */
package com.briraria.buy.module.community.userpage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.briraria.buy.module.community.post.PostDetailV3Activity;
import com.briraria.buy.module.community.userpage.fans.UserFansListActivity;
import com.briraria.buy.module.community.userpage.follow.UserFollowListActivity;
import com.briraria.buy.v2.module.community.userpage.UserPagePostListAdapter;
import com.briraria.buy.v2.module.community.userpage.UserPageViewBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class UserPageActivity extends BaseV2Activity implements UserPagePostListAdapter.OnItemClickListener{
    private RefreshLayout mRefreshLayout;
    private TextView tvUserName;
    private TextView tvUserDescription;
    private Toolbar containerToolbar;
    private ImageView ivUsernameAvatar;
    private FreeToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView tvFollowQuantity;
    private TextView tvFansQuantity;
    private TextView tvCircleQuantity;
    private TextView actionFollow;
    private ViewGroup containerUserHasList;
    /**
     * Id of the user whose page is shown, taken from the "referUserId" extra; isMine calls equals
     * on it, so the extra must be present.
     */
    private String referUserId;
    private UserPagePostListAdapter mAdapter;
    /**
     * Shared by the refresh, load-more and follow requests; each new subscription overwrites the
     * previous one, so onDestroy disposes only the most recent.
     */
    private Disposable mDisposable;
    /**
     * Null until the first successful refresh; the follow click reads its user id and follow flag.
     */
    private UserPageBean userPageBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_user_page;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before onViewCreated so the id is available when the first refresh builds its
        // requests.
        referUserId = getIntent().getStringExtra("referUserId");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The follow button and the content container stay hidden until a refresh succeeds, so the
        // follow click never runs while userPageBean is still null.
        actionFollow.setVisibility(View.GONE);
        containerUserHasList.setVisibility(View.GONE);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses, down to minus the total scroll range.
                if (verticalOffset == 0) {
                    //展开状态
                    containerToolbar.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    containerToolbar.setVisibility(View.VISIBLE);
                } else {
                    // For an offset of -100, alpha is 155 and the compact toolbar stays hidden;
                    // for -300 it is -45 and the toolbar shows. In this branch it therefore
                    // appears once the bar has scrolled more than 255 pixels.
                    int alpha = 255 - Math.abs(verticalOffset);
                    if (alpha < 0) {
                        containerToolbar.setVisibility(View.VISIBLE);
                    } else {
                        containerToolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The adapter and its listeners are set up before the refresh below, so the first load
        // finds them in place.
        mAdapter = new UserPagePostListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        // The adapter wrapper exposes the real RecyclerView adapter through getAdapter().
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        setOnFollowClickListener();
        setOnFollowListClickListener();
        setOnFansListClickListener();
        setOnCircleListClickListener();

        // onViewCreated makes no request of its own; the initial profile and post load depends on
        // this refresh call.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest calls the BiFunction only after both requests have emitted, so the
                // header and the list are filled from one paired result. An error from either
                // source ends the combined stream. The profile request carries the authorization
                // header only on the user's own page and passes 1 or 0 to match. The post request
                // asks for page 1 with 12 items.
                Observable.combineLatest( 
                        HttpHandler.create(CommunityService.class).getUserPage(isMine()?ServerField.getAuthorizationHeader():null, isMine() ? 1 : 0, referUserId),
                        HttpHandler.create(CommunityService.class).getPostList(ServerField.getAuthorizationHeader(), null, null, 3, null, referUserId, 1, 12),
                        new BiFunction<UserPageBean, PostListBean, UserPageViewBean>(){
                            @Override
                            public UserPageViewBean apply(UserPageBean userPageBean, PostListBean postListBean) throws Exception {
                                return new UserPageViewBean(postListBean, userPageBean);
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserPageViewBean>() {
                            @Override
                            public void onSuccess(UserPageViewBean value) {
                                // Kept in a field so the follow button can use this user's id and
                                // current follow flag.
                                userPageBean = value.userPageBean;

                                ImageUtils.loadAvatar(UserPageActivity.this, userPageBean.getAvatar(), ivUsernameAvatar);
                                tvUserName.setText(userPageBean.getNick_name());
                                // The description is always cleared; no profile field is shown
                                // here.
                                tvUserDescription.setText("");
                                mToolbar.setTitle(userPageBean.getNick_name());
                                // user_concerns fills the follow count, concerns the fan count and
                                // topic_concerns the circle count.
                                tvFollowQuantity.setText(String.valueOf(userPageBean.getUser_concerns()));
                                tvFansQuantity.setText(String.valueOf(userPageBean.getConcerns()));
                                tvCircleQuantity.setText(String.valueOf(userPageBean.getTopic_concerns()));
                                // Replaces the list with the first page instead of appending to
                                // it.
                                mAdapter.updateSource(value.postListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                                // The follow button is shown only when viewing another user's
                                // page.
                                if(!isMine()){
                                    actionFollow.setVisibility(View.VISIBLE);
                                    updateFollowView(ServerField.booleanValue(userPageBean.getIs_concern()));
                                }
                                containerUserHasList.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                // A failed refresh hides the header actions and the content
                                // container, even if an earlier refresh had shown them.
                                actionFollow.setVisibility(View.GONE);
                                containerUserHasList.setVisibility(View.GONE);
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
                // Requests the page number the adapter currently tracks, with the same filters and
                // page size of 12 as the refresh.
                HttpHandler.create(CommunityService.class).getPostList(ServerField.getAuthorizationHeader(), null, null, 3, null, referUserId, mAdapter.getPage(), 12)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>(){
                            @Override
                            public void onSuccess(PostListBean value) {
                                // A null response passes a null list to updateMore instead of
                                // calling getList on null.
                                mAdapter.updateMore(value == null?null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                // Lets the adapter leave its loading state so another load-more
                                // can be attempted.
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
                // When nobody is logged in, the click does nothing.
                if(UserCenter.isLogin()) {
                    HttpHandler.create(CommunityService.class)
                            .follow(ServerField.getAuthorizationHeader(), 1, userPageBean.getUser_id(), userPageBean.getIs_concern())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    // The local flag is inverted with notBoolean rather than
                                    // reloaded, and the button is redrawn from it.
                                    userPageBean.setIs_concern(ServerField.notBoolean(userPageBean.getIs_concern()));
                                    updateFollowView(ServerField.booleanValue(userPageBean.getIs_concern()));
                                    GlobalToast.show(R.string.msg_success_follow);
                                }

                                @Override
                                public void onFailure(FailureBean bean) {
                                    // On failure the flag and the button stay unchanged.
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

    private void setOnFollowListClickListener() {
        findViewById(R.id.action_follow_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPageActivity.this, UserFollowListActivity.class);
                // The follow list and the fans list both receive the viewed user's id under
                // "userId".
                intent.putExtra("userId", referUserId);
                startActivity(intent);
            }
        });
    }

    private void setOnFansListClickListener() {
        findViewById(R.id.action_fans_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPageActivity.this, UserFansListActivity.class);
                intent.putExtra("userId", referUserId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPostItemClick(int position) {
        Intent intent = new Intent(this, PostDetailV3Activity.class);
        // The position comes from the holder, so getItem returns the post that was tapped.
        intent.putExtra("id", mAdapter.getItem(position).getId());
        startActivity(intent);
    }

    /**
     * Avatar taps in this list have no action.
     */
    @Override
    public void onAvatarItemClick(int position) {

    }

    private void setOnCircleListClickListener() {
        findViewById(R.id.action_circle_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the circle list through the router path, passing the viewed user's id as
                // "userId".
                Flight.with(UserPageActivity.this).path("/community/userpage/circle").withString("userId", referUserId).out();
            }
        });
    }

    /**
     * True only when a profile is logged in and its user id equals referUserId. It chooses the
     * authorization header and flag for the profile request and hides the follow button.
     */
    private boolean isMine() {
        PersonalProfileBean personalProfileBean = UserCenter.profile();
        return personalProfileBean != null && referUserId.equals(personalProfileBean.getUser_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the subscription stored last.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        containerToolbar = (Toolbar) findViewById(R.id.toolbar_container);
        ivUsernameAvatar = (ImageView) findViewById(R.id.iv_username_avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserDescription = (TextView) findViewById(R.id.tv_user_description);
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        tvFollowQuantity = (TextView) findViewById(R.id.tv_follow_quantity);
        tvFansQuantity = (TextView) findViewById(R.id.tv_fans_quantity);
        tvCircleQuantity = (TextView) findViewById(R.id.tv_circle_quantity);
        // The same view that setOnFollowClickListener finds by R.id.action_follow.
        actionFollow = (TextView) findViewById(R.id.action_follow);
        containerUserHasList = (ViewGroup) findViewById(R.id.container_user_has_list);
    }

    /**
     * In the followed state the button shows the "followed" text, a tick drawable on the left with
     * 4 pixels of padding, and is marked selected. Otherwise the drawable and padding are removed
     * and it is unselected.
     */
    private void updateFollowView(boolean isConcern){
        if(isConcern) {
            actionFollow.setText(R.string.followed);
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.v2_ic_tick);
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            actionFollow.setCompoundDrawablePadding(4);
            actionFollow.setSelected(true);
        }else{
            actionFollow.setText(R.string.follow);
            actionFollow.setSelected(false);
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            actionFollow.setCompoundDrawablePadding(0);
        }
    }
}
