package com.briraria.buy.module.community.userpage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.util.event.UserFollowMessage;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.flight.Flight;

/**
 * Page of the user given by the "referUserId" extra: profile, counts, their posts, and a follow
 * button on other users' pages. Target of /community/userpage.
 */
public class UserPageActivity extends BaseV2Activity implements PostHolder.OnPostItemClickListener {
    private RefreshLayout mRefreshLayout;
    private TextView tvUserName;
    private TextView tvUserDescription;
    private View containerToolbar;
    private ImageView ivUsernameAvatar;
    private FreeToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView tvFollowQuantity;
    private TextView tvFansQuantity;
    private TextView tvCircleQuantity;
    private TextView actionFollow;
    private ViewGroup containerUserHasList;
    private String referUserId;
    private UserPagePostListAdapter mAdapter;
    private CombineDisposable combineDisposable;
    private UserPageBean userPageBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user_page;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        referUserId = getIntent().getStringExtra("referUserId");
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        actionFollow.setVisibility(View.GONE);
        containerUserHasList.setVisibility(View.GONE);
        AppBarLayout appBarLayout = findViewById(R.id.mAppBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    //展开状态
                    containerToolbar.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    containerToolbar.setVisibility(View.VISIBLE);
                } else {
                    // In between, the toolbar shows once the header has scrolled more than 255 px.
                    int alpha = 255 - Math.abs(verticalOffset);
                    containerToolbar.setVisibility(alpha < 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        mAdapter = new UserPagePostListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        actionFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick();
            }
        });
        findViewById(R.id.action_follow_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(UserPageActivity.this).path("/community/userpage/follow").withString("userId", referUserId).out();
            }
        });
        findViewById(R.id.action_fans_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(UserPageActivity.this).path("/community/userpage/fans").withString("userId", referUserId).out();
            }
        });
        findViewById(R.id.action_circle_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(UserPageActivity.this).path("/community/userpage/circle").withString("userId", referUserId).out();
            }
        });
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Profile and first page arrive together; either failing fails the refresh.
                Observable.combineLatest(
                        HttpHandler.create(RemoteCommunityRepository.class).getUserPage(isMine() ? ServerField.getAuthorizationHeader() : null, isMine() ? 1 : 0, referUserId),
                        HttpHandler.create(RemoteCommunityRepository.class).getPostList(ServerField.getAuthorizationHeader(), null, null, 3, null, referUserId, 1, 12),
                        new BiFunction<UserPageBean, PostListBean, Object[]>() {
                            @Override
                            public Object[] apply(UserPageBean userPageBean, PostListBean postListBean) {
                                return new Object[]{userPageBean, postListBean};
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<Object[]>() {
                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("list", d);
                            }

                            @Override
                            public void onSuccess(Object[] value) {
                                userPageBean = (UserPageBean) value[0];
                                Glide.with(UserPageActivity.this).load(userPageBean.getAvatar())
                                        .apply(GlideUtils.avatarOptions().circleCrop()).into(ivUsernameAvatar);
                                tvUserName.setText(userPageBean.getNick_name());
                                tvUserDescription.setText("");
                                mToolbar.setTitle(userPageBean.getNick_name());
                                tvFollowQuantity.setText(String.valueOf(userPageBean.getUser_concerns()));
                                tvFansQuantity.setText(String.valueOf(userPageBean.getConcerns()));
                                tvCircleQuantity.setText(String.valueOf(userPageBean.getTopic_concerns()));
                                mAdapter.updateSource(((PostListBean) value[1]).getList());
                                mRefreshLayout.notifyRefreshComplete();
                                // Nobody follows themselves: the button shows on other users' pages only.
                                if (!isMine()) {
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
                                actionFollow.setVisibility(View.GONE);
                                containerUserHasList.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostList(ServerField.getAuthorizationHeader(), null, null, 3, null, referUserId, mAdapter.getPage(), 12)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("list", d);
                            }

                            @Override
                            public void onSuccess(PostListBean value) {
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }
                        });
            }
        });
    }

    private void onFollowClick() {
        if (!UserCenter.isLogin()) {
            Flight.with(this).path("/passport/login").out();
            return;
        }
        if (userPageBean == null || !combineDisposable.isDisposable("follow")) {
            return;
        }
        // state carries the current follow flag; the server toggles it.
        HttpHandler.create(RemoteCommunityRepository.class)
                .follow(ServerField.getAuthorizationHeader(), 1, userPageBean.getUser_id(), userPageBean.getIs_concern())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TipBean>() {
                    @Override
                    public void onStart(Disposable d) {
                        combineDisposable.addDisposable("follow", d);
                    }

                    @Override
                    public void onSuccess(TipBean value) {
                        userPageBean.setIs_concern(ServerField.notBoolean(userPageBean.getIs_concern()));
                        boolean followed = ServerField.booleanValue(userPageBean.getIs_concern());
                        updateFollowView(followed);
                        GlobalToast.show(followed ? R.string.msg_success_follow : R.string.msg_success_follow_cancel);
                        EventBus.getInstance().post(new UserFollowMessage(userPageBean.getUser_id(), userPageBean.getIs_concern(), 1));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(R.string.msg_failure_follow);
                    }
                });
    }

    @Override
    public void onPostItemClick(int position) {
        Flight.with(this).path("/community/post/detail").withString("id", mAdapter.getItem(position).getId()).out();
    }

    @Override
    public void onAvatarItemClick(int position) {
    }

    private boolean isMine() {
        return UserCenter.isMine(referUserId);
    }

    private void updateFollowView(boolean isConcern) {
        if (isConcern) {
            actionFollow.setText(R.string.followed);
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.v2_ic_tick);
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            actionFollow.setCompoundDrawablePadding(4);
            actionFollow.setSelected(true);
        } else {
            actionFollow.setText(R.string.follow);
            actionFollow.setSelected(false);
            actionFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            actionFollow.setCompoundDrawablePadding(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        combineDisposable.dispose();
    }

    @Override
    protected void bindView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        containerToolbar = findViewById(R.id.toolbar_container);
        ivUsernameAvatar = findViewById(R.id.iv_username_avatar);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserDescription = findViewById(R.id.tv_user_description);
        mToolbar = findViewById(R.id.mToolbar);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tvFollowQuantity = findViewById(R.id.tv_follow_quantity);
        tvFansQuantity = findViewById(R.id.tv_fans_quantity);
        tvCircleQuantity = findViewById(R.id.tv_circle_quantity);
        actionFollow = findViewById(R.id.action_follow);
        containerUserHasList = findViewById(R.id.container_user_has_list);
    }
}
