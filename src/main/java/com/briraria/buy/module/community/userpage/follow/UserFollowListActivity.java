/*
 * Shows the users that a given user follows, fetched from the community server in pages of 10, and
 * lets the viewer unfollow entries when the list is their own. onCreateViewBefore reads the target
 * user id and subscribes to follow events, and onViewCreated builds the adapter, attaches the
 * refresh, load-more and click callbacks, then starts the first refresh. Refresh requests page 1
 * and replaces the list, while load-more requests the page the adapter reports and appends it. All
 * network subscriptions go into one CombineDisposable under the keys "list" and "follow", and
 * onDestroy disposes it. A successful unfollow removes the row and posts a UserFollowMessage, and
 * onEventReceive removes rows for unfollow messages it receives.
 */
package com.briraria.buy.module.community.userpage.follow;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.data.UserListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.event.UserFollowMessage;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;

/**
 * Implements EventReceiver so follow changes broadcast on the event bus can update this list while
 * it is open.
 */
public class UserFollowListActivity extends BaseV2Activity implements EventReceiver<EventMessage> {
    /**
     * Holds every running request keyed by purpose; refresh and load-more share "list", and the
     * unfollow call uses "follow", which the click handler checks before starting another.
     */
    private CombineDisposable combineDisposable;
    private UserFollowListAdapter mAdapter;
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    //uid
    private String userId;


    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Every request, the title choice and the event filter depend on this id taken from the
        // launching intent.
        userId = getIntent().getStringExtra("userId");
        combineDisposable = new CombineDisposable();
        // Registration happens once per creation and is undone in onDestroy; only events named
        // "MESSAGE_USER_FOLLOW" are requested.
        EventBus.getInstance().register(this, "MESSAGE_USER_FOLLOW");
    }


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The title differs between the viewer's own list and another user's list.
        if (UserCenter.isMine(userId)) {
            mToolbar.setTitle(R.string.my_follow);
        } else {
            mToolbar.setTitle(R.string.ta_follow);
        }
        // The adapter must exist before the listener setters run, because the load-more and
        // item-click setters call methods on it.
        mAdapter = new UserFollowListAdapter(this);
        // The adapter uses this id when binding rows to decide whether the follow button is shown.
        mAdapter.setReferUserId(userId);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        // Runs last, once the adapter is attached and every listener is in place.
        mRefreshLayout.notifyRefresh();
    }


    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fourth argument is the page, fixed to 1 here, and the fifth is the page size
                // of 10; work runs on the IO scheduler and results arrive on the main thread so
                // the adapter can be touched directly.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserList(
                                ServerField.getAuthorizationHeader(),
                                userId,
                                0 + "",
                                1,
                                10
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean data) {
                                // A null response body is passed on as a null list instead of
                                // being dereferenced.
                                mAdapter.updateSource(data == null ? null : data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // A failed refresh only stops the spinner and shows no message,
                                // unlike a failed load-more.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }

                        });

            }
        });
    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same request as refresh, but the page comes from the adapter, so the adapter
                // decides which page follows what it already holds.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserList(
                                ServerField.getAuthorizationHeader(),
                                userId,
                                0 + "",
                                mAdapter.getPage(),
                                10
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean data) {
                                // Appends to the existing rows instead of replacing them.
                                mAdapter.updateMore(data == null ? null : data.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // Shows the server's failure text and then reports the failed page
                                // to the adapter.
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }

                        });
            }
        });
    }


    private void setOnItemClickListener() {


        mAdapter.setOnFollowItemClickListener(new UserFollowListAdapter.OnFollowItemClickListener() {
            @Override
            public void onFollowItemClick(int position) {
                // Guests are routed to the login screen instead of getting the unfollow dialog.
                if (UserCenter.isLogin()) {
                    // only when no follow request is still running
                    if (combineDisposable.isDisposable("follow")) {
                        // The item is captured before the dialog opens, so the request and the
                        // removal use the user tapped even if rows shift while the dialog is
                        // showing.
                        UserListBean.ItemBean itemBean = mAdapter.getItem(position);
                        new DialogFactory.AlertBuilder(UserFollowListActivity.this)
                                .setMessage(R.string.tip_question_cancel_follow_user)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        // The dialog is dismissed before the request is sent, so
                                        // it never stays open while waiting for the server.
                                        dialog.dismiss();
                                        HttpHandler.create(RemoteCommunityRepository.class)
                                                .follow(
                                                        ServerField.getAuthorizationHeader(),
                                                        1,
                                                        itemBean.getUser_id(),
                                                        1
                                                )
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new ServerTaskObserver<TipBean>() {
                                                    @Override
                                                    public void onSuccess(TipBean data) {
                                                        GlobalToast.show(R.string.msg_success_follow_cancel);
                                                        // The row is removed by user id rather than by
                                                        // position, and the broadcast with BOOL_FALSE lets
                                                        // other registered receivers drop the same user.
                                                        mAdapter.removeUserItem(itemBean.getUser_id());
                                                        EventBus.getInstance().post(new UserFollowMessage(itemBean.getUser_id(), ServerField.BOOL_FALSE, 1));
                                                    }

                                                    @Override
                                                    public void onFailure(FailureBean failure) {
                                                        GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                                    }

                                                    @Override
                                                    public void onStart(Disposable disposable) {
                                                        // Storing the subscription under "follow" is what
                                                        // the isDisposable check at the top of this handler
                                                        // reads.
                                                        combineDisposable.addDisposable("follow", disposable);
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }
                } else {
                    Flight.with(UserFollowListActivity.this)
                            .path("/passport/login")
                            .out();
                }
            }

            @Override
            public void onItemClick(int position) {
                // Opens the tapped user's page, passing their id as "referUserId".
                Flight.with(UserFollowListActivity.this)
                        .path("/community/userpage")
                        .withString("referUserId", mAdapter.getItem(position).getUser_id())
                        .out();
            }
        });

    }


    @Override
    protected int getContentViewLayoutId() {
        // The layout must contain the mToolbar, mRefreshLayout and mRecyclerView ids that bindView
        // looks up.
        return R.layout.activity_user_fans;
    }

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the running requests keeps their callbacks from touching the adapter after the
        // screen is gone, and unregistering ends event delivery.
        combineDisposable.dispose();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEventReceive(EventMessage message) {
        // Events can arrive after destruction, so they are ignored once the activity is destroyed.
        if (!isDestroyed()) {
            // Only the viewer's own list changes; another user's follow list is left as it is.
            if (UserCenter.isMine(userId)) {
                if (message.getEventName().equals("MESSAGE_USER_FOLLOW")) {
                    // The cast relies on every event named "MESSAGE_USER_FOLLOW" being a
                    // UserFollowMessage.
                    UserFollowMessage userFollowMessage = (UserFollowMessage) message;
                    // Only unfollows remove a row; a new follow does not add one, so it appears
                    // only after a refresh.
                    if (!ServerField.booleanValue(userFollowMessage.getIsFollow())) {
                        mAdapter.removeUserItem(userFollowMessage.getFollowUserId());
                    }
                }
            }
        }
    }
}
