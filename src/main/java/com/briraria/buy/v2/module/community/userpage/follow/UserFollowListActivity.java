/*
 * Shows a paged list of users for the user id passed in the "userId" extra, fetched through
 * CommunityService.getUserList with a fixed "0" argument. onCreateViewBefore stores the id.
 * bindView finds the views. onViewCreated sets the title, creates the adapter, wires both
 * listeners and requests a refresh. A refresh loads the first page and replaces the adapter's
 * rows, while load-more asks for the adapter's current page and appends. Both requests store their
 * subscription in mDisposable, which onDestroy disposes.
 */
package com.briraria.buy.v2.module.community.userpage.follow;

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

public class UserFollowListActivity extends BaseV2Activity {
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserFollowListAdapter mAdapter;

    private String userId;
    /**
     * Holds only the latest subscription from either the refresh or the load-more request, since
     * each onSubscribe overwrites it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read once, then used as the owner id for every list request and for the title check in
        // isLoginUser.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_user_fans;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Picks the "my" title when the viewed id matches the logged-in profile's id, and the
        // other-user title otherwise.
        if (isLoginUser()) {
            mToolbar.setTitle(R.string.my_follow);
        } else {
            mToolbar.setTitle(R.string.ta_follow);
        }

        mAdapter = new UserFollowListAdapter(this);

        // Both listener setters need mAdapter, so they run after it is created;
        // setOnLoadMoreClickListener calls a method on it directly.
        setOnRefreshListener();
        setOnLoadMoreClickListener();

        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Starts the first load by asking the layout to refresh; the data fetch itself lives in
        // the refresh listener registered above.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests the first page at the default page size on the io scheduler and
                // delivers results on the main thread, where the adapter and refresh layout can be
                // touched.
                HttpHandler.create(CommunityService.class)
                        .getUserList(userId, "0", ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean value) {
                                // A null response passes null to updateSource, so the adapter
                                // decides how an empty result is shown.
                                mAdapter.updateSource(value == null ? null : value.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // On failure the refresh indicator is stopped but updateSource is
                                // not called, so rows already shown stay in place and no message
                                // appears.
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
                // The page index comes from the adapter, so the adapter's paging state decides
                // which page is fetched next.
                HttpHandler.create(CommunityService.class)
                        .getUserList(userId, "0", mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserListBean>() {
                            @Override
                            public void onSuccess(UserListBean value) {
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Unlike refresh, a failed page load shows the failure text as a
                                // toast and tells the adapter the load failed.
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

    private boolean isLoginUser() {
        PersonalProfileBean profile = UserCenter.profile();
        // Returns false when nobody is logged in, because profile() then gives null.
        return profile != null && userId.equals(profile.getUser_id());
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
        // Disposing on destroy stops the latest pending callback from touching views of a finished
        // activity.
        DisposableUtils.dispose(mDisposable);
    }
}
