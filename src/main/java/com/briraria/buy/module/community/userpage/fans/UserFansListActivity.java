/*
 * Shows the fans of the user id given in the "userId" extra as a pull-to-refresh list that loads
 * more pages, with the title set for the viewer's own page or someone else's. A row tap opens that
 * fan's user page. On the viewer's own list the follow button asks for confirmation, sends a
 * follow request and then posts a UserFollowMessage. The activity receives its own event, so
 * onEventReceive updates the matching row's is_concern the same way it does for follow changes
 * made on other screens. All requests share combineDisposable, which is disposed in onDestroy
 * together with the event bus unregister.
 */
package com.briraria.buy.module.community.userpage.fans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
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

import java.util.List;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;

public class UserFansListActivity extends BaseV2Activity implements EventReceiver<EventMessage>, UserFansListAdapter.OnItemClickListener{

    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserFansListAdapter mAdapter;
    private CombineDisposable combineDisposable;
    private String userId;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user_fans;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceSate) {
        super.onCreateViewBefore(savedInstanceSate);
        Intent intent = getIntent();
        // A missing extra leaves userId null, and it is passed unchanged to the requests, the
        // title choice and the adapter.
        userId = intent.getStringExtra("userId");
        combineDisposable = new CombineDisposable();
        // Listens for "MESSAGE_USER_FOLLOW", including the events this activity posts itself.
        EventBus.getInstance().register(this, "MESSAGE_USER_FOLLOW");
    }

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceSate) {
        // The title is "my fans" when userId is the signed-in user and the other-user title
        // otherwise.
        if (UserCenter.isMine(userId)) {
            mToolbar.setTitle(R.string.my_fans);
        } else {
            mToolbar.setTitle(R.string.ta_fans);
        }
        mAdapter = new UserFansListAdapter(this);
        // The adapter uses this id to decide, for every row, whether to show the follow button.
        mAdapter.setReferUserId(userId);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Runs after the refresh listener is installed, so the first page loads through onRefresh.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 with 10 items, passing the authorization header and the
                // fixed "1" argument that load-more passes too, and replaces the rows through
                // updateSource.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserList(ServerField.getAuthorizationHeader(), userId, "1", 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean userListBean) {
                                mAdapter.updateSource(userListBean == null? null : userListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // A failed refresh only stops the spinner and keeps the current
                                // rows.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Refresh and load-more share the "list" key in combineDisposable.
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
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserList(ServerField.getAuthorizationHeader(), userId, "1", mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean userListBean) {
                                mAdapter.updateMore(userListBean == null? null: userListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                // Shows the server's failure message and tells the adapter the
                                // load-more attempt failed.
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
    public void onItemClick(int position) {
        // Opens the tapped fan's page, passing that fan's user_id as "referUserId".
        Flight.with(this)
                .path("/community/userpage")
                .withString("referUserId", mAdapter.getItem(position).getUser_id())
                .out();
    }

    @Override
    public void onFollowItemClick(final int position) {
        // A new follow request starts only when isDisposable("follow") is true; each request
        // stores itself under "follow" in onStart.
        if (combineDisposable.isDisposable("follow")) {
            // The item is read once, when the button is tapped, and the dialog callback uses that
            // same item.
            UserListBean.ItemBean itemBean = mAdapter.getItem(position);
            // Nothing is sent until the user confirms; the dialog is dismissed before the request
            // starts.
            new DialogFactory.AlertBuilder(UserFansListActivity.this)
                    .setMessage(R.string.tip_question_cancel_follow_user)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            dialog.dismiss();
                    // Sends type 1 with the fan's user_id and the current is_concern value, so the
                    // server gets the row's present follow state.
                    HttpHandler.create(RemoteCommunityRepository.class)
                            .follow(ServerField.getAuthorizationHeader(), 1, itemBean.getUser_id(), itemBean.getIs_concern())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<TipBean>() {
                                @Override
                                public void onSuccess(TipBean tipBean) {
                                    GlobalToast.show(R.string.msg_success_follow_cancel);
                                    // The follow event updates this row's is_concern through
                                    // onEventReceive, as it does on other open lists.
                                    EventBus.getInstance().post(new UserFollowMessage(itemBean.getUser_id(), ServerField.notBoolean(itemBean.getIs_concern()), 1));
                                    // Redraws the tapped row.
                                    mAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onFailure(FailureBean failure) {
                                    // On failure only the message is shown; is_concern and the row
                                    // stay unchanged.
                                    GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    combineDisposable.addDisposable("follow", disposable);
                                }
                            });
                }
            }).show();
        }
    }

    @Override
    public void onEventReceive(EventMessage eventMessage) {
        // Events that arrive after the activity is destroyed are ignored.
        if(isDestroyed()) {
            return ;
        }
        // Rows are updated only on the signed-in user's own fans list; on other users' lists
        // events are ignored.
        if (UserCenter.isMine(userId)) {
            if (eventMessage.getEventName().equals("MESSAGE_USER_FOLLOW")) {
                UserFollowMessage userFollowMessage = (UserFollowMessage) eventMessage;
                List<UserListBean.ItemBean> list = mAdapter.getList();
                // An empty list has nothing to update, so the method returns before scanning.
                if (CollectionUtils.listSize(list) == 0) {
                    return;
                }

                // Updates only the first row whose user_id matches, sets its is_concern to the
                // event's value and redraws that row; for example, a match at index 3 calls
                // notifyItemChanged(3) and then stops.
                for (int i = 0; i < list.size(); i ++) {
                    UserListBean.ItemBean itemBean = mAdapter.getItem(i);
                    if (itemBean.getUser_id().equals(userFollowMessage.getFollowUserId())) {
                        itemBean.setIs_concern(userFollowMessage.getIsFollow());
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every request held in combineDisposable, then stops receiving events.
        combineDisposable.dispose();
        EventBus.getInstance().unregister(this);
    }

}
