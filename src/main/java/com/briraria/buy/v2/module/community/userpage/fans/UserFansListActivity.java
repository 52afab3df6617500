/*
 * Lists the fans returned by the server for the user id passed in the launching intent, with
 * pull-to-refresh and paged loading. After the id is read and the views are bound, onViewCreated
 * titles the toolbar according to whether that id is the signed-in user's own, creates the
 * adapter, registers the refresh and load-more listeners and triggers the first refresh. A refresh
 * replaces the list with the first page, and load-more appends the page the adapter reports.
 * Requests run on the io scheduler and deliver on the main thread.
 */
package com.briraria.buy.v2.module.community.userpage.fans;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.UserListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserFansListActivity extends BaseV2Activity {

    /**
     * Id of the user whose fans are shown, from the "userId" extra; it drives both the requests
     * and the title choice.
     */
    private String userId;

    private UserFansListAdapter mAdapter;
    /**
     * Holds the subscription of the latest refresh or load-more request; each onSubscribe replaces
     * the earlier reference.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_user_fans;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The title depends on isLoginUser, so userId must already be read, which
        // onCreateViewBefore ensures.
        if (isLoginUser()) {
            mToolbar.setTitle(R.string.my_fans);
        } else {
            mToolbar.setTitle(R.string.ta_fans);
        }

        // Created before the listener setters, since the load-more listener is registered on the
        // adapter.
        mAdapter = new UserFansListAdapter(this);

        setOnRefreshListener();
        setOnLoadMoreClickListener();

        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Called only after the listeners are set and the adapter is attached, so the first page
        // has a handler and a target.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for the first index with the default page size; the fixed
                // "1" argument is the same one load-more sends, so both query the same list.
                HttpHandler.create(CommunityService.class)
                        .getUserList(userId, "1", ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean userListBean) {
                                mAdapter.updateSource(userListBean == null
                                        ? null : userListBean.getList());
                                // A null body reaches the adapter as a null list; the indicator is
                                // stopped in both success and failure.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A refresh failure shows no message, unlike a load-more failure.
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
                HttpHandler.create(CommunityService.class)
                        .getUserList(userId, "1", mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean userListBean) {
                                mAdapter.updateMore(userListBean == null
                                        ? null : userListBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The failure message is shown as a toast before the adapter is
                                // told the load failed.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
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

    /**
     * True only when a profile is stored and its user_id equals this page's userId; with no
     * profile the "other user" title is used.
     */
    private boolean isLoginUser() {
        PersonalProfileBean profileBean = UserCenter.profile();
        return profileBean != null && userId.equals(profileBean.getUser_id());
    }

    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the latest stored subscription, so its result is not delivered after the
        // activity is destroyed.
        DisposableUtils.dispose(mDisposable);
    }
}
