/*
 * Shows the circles returned for the user id passed in the "userId" extra in a pull-to-refresh
 * list that loads more pages, and lets the viewer open a circle or tap its follow button to send a
 * follow request that removes the row on success. onCreateViewBefore reads the id, subscribes to
 * circle follow events and creates the shared combineDisposable. onViewCreated then builds the
 * adapter, wires the refresh and load-more listeners and starts the first refresh. Every request
 * stores its Disposable in combineDisposable, which onDestroy disposes before leaving the event
 * bus.
 */
package com.briraria.buy.module.community.userpage.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.event.CircleFollowMessage;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;

public class UserCircleListActivity extends BaseV2Activity
        implements EventReceiver<EventMessage>, UserCircleListAdapter.OnItemClickListener{
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserCircleListAdapter mAdapter;
    private CombineDisposable combineDisposable;
    private String userId;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_circle_list;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceSate) {
        super.onCreateViewBefore(savedInstanceSate);
        Intent intent = getIntent();
        // A missing extra leaves userId null, and it is passed unchanged to the list requests and
        // to UserCenter.isMine.
        userId = intent.getStringExtra("userId");

        // Only "MESSAGE_CIRCLE_FOLLOW" events reach onEventReceive; the matching unregister is in
        // onDestroy.
        EventBus.getInstance().register(this, "MESSAGE_CIRCLE_FOLLOW");


        // Must exist before any request starts, because every observer's onStart adds its
        // Disposable here.
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void bindView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceSate) {
        // The adapter is created before the listeners because setOnLoadMoreClickListener registers
        // on mAdapter, and notifyRefresh comes last so the first load runs through the onRefresh
        // callback just installed.
        mAdapter = new UserCircleListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with 10 items and replaces the adapter contents
                // through updateSource; a null body passes null to updateSource.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserCircleList(userId, 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserCircleListBean>() {
                            @Override
                            public void onSuccess(UserCircleListBean userCircleListBean) {
                                mAdapter.updateSource(userCircleListBean == null ? null : userCircleListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // A failed refresh only stops the spinner, so rows already shown
                                // stay in place.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Refresh and load-more both store their Disposable under the
                                // "list" key, so they share one slot in combineDisposable.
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
                // The page number comes from the adapter's getPage, and the size stays 10 as in
                // refresh, so pages line up with the first page.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserCircleList(userId, mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserCircleListBean>() {
                            @Override
                            public void onSuccess(UserCircleListBean userCircleListBean) {
                                // updateMore appends to the existing rows, where refresh's
                                // updateSource replaces them.
                                mAdapter.updateMore(userCircleListBean == null? null: userCircleListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                // Unlike refresh, a load-more failure shows the server's message
                                // and tells the adapter that loading more failed.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every request held under the "list" and "follow" keys, then stops receiving
        // events.
        DisposableUtils.dispose(combineDisposable);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEventReceive(EventMessage eventMessage) {
        // Events posted after the activity is destroyed are ignored.
        if(isDestroyed()) {
            return ;
        }
        // The cast depends on events with this name being CircleFollowMessage instances.
        if (eventMessage.getEventName().equals("MESSAGE_CIRCLE_FOLLOW")) {
            CircleFollowMessage circleFollowMessage = (CircleFollowMessage) eventMessage;
            // Rows change only on the signed-in user's own list: if an event reports circle "c1"
            // as not followed, row "c1" is removed here, while on another user's list nothing
            // happens.
            if (UserCenter.isMine(userId)) {
                if(!ServerField.booleanValue(circleFollowMessage.getIsFollow())) {
                    mAdapter.removeItemById(circleFollowMessage.getCircleId());
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the circle page for the tapped row, passing the circle's id under the "id" key.
        Flight.with(this)
                .path("/community/circlepage")
                .withString("id", mAdapter.getItem(position).getId())
                .out();
    }

    @Override
    public void onFollowItemClick(final int position) {
        // A new follow request starts only when isDisposable("follow") is true, and each request
        // stores itself under "follow" in onStart.
        if (combineDisposable.isDisposable("follow")) {
            // Sends the follow call with 0, the circle id and 1. On success the row is dropped and
            // the cancel-follow toast appears, so on this list the button works as an unfollow.
            HttpHandler.create(RemoteCommunityRepository.class)
                    .follow(ServerField.getAuthorizationHeader(), 0, mAdapter.getItem(position).getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<TipBean>() {
                        @Override
                        public void onSuccess(TipBean tipBean) {
                            // Removes by the circle's id through removeItemById rather than by
                            // removing the index directly.
                            mAdapter.removeItemById(mAdapter.getItem(position).getId());
                            GlobalToast.show(R.string.msg_success_follow_cancel);
                        }

                        @Override
                        public void onFailure(FailureBean failure) {
                            GlobalToast.show(R.string.msg_failure_follow);
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            combineDisposable.addDisposable("follow", disposable);
                        }
                    });
        }
    }

}
