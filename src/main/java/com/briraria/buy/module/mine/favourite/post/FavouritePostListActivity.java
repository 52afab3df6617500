/*
 * Shows the user's favourited posts as a paged list with pull-to-refresh, load-more and
 * unfavourite on long press. onViewCreated sets up the adapter and listeners, then triggers a
 * refresh that asks RemoteMineRepository for page 1 with 10 items. Load-more asks for the page the
 * adapter reports. Every request runs on the io scheduler and delivers its result on the main
 * thread. Opening a post uses request code 1, so onActivityResult can drop a post that was
 * unfavourited on the detail screen.
 */
package com.briraria.buy.module.mine.favourite.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnAdapterLongClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;

public class FavouritePostListActivity extends BaseV2Activity implements FavouritePostListAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private FavouritePostListAdapter mAdapter;
    /**
     * Set by both the refresh and the load-more subscriptions, so it holds whichever started last.
     * onDestroy disposes it.
     */
    private Disposable mDisposable;
    /**
     * Keyed disposables; the "cancelFavourite" key tracks the pending unfavourite request so that
     * a later long press can dispose it.
     */
    private CombineDisposable combineDisposable;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_favourite_post_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Created first, because the long-press listener registered below uses it.
        combineDisposable = new CombineDisposable();
        mAdapter = new FavouritePostListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnLongItemClickListener();
        mAdapter.setOnItemClickListener(this);
        // All adapter listeners are set before the RecyclerView receives the inner adapter from
        // getAdapter().
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Comes after setOnRefreshListener, so the first load goes through the same page-1 path as
        // a manual pull-to-refresh.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests page 1 with a page size of 10, and the result replaces
                // the whole list through updateSource.
                HttpHandler.create(RemoteMineRepository.class)
                        .getFavouritePostList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean bean) {
                                // Stopped on both success and failure, so the refresh indicator
                                // never stays spinning after a response.
                                mRefreshLayout.notifyRefreshComplete();
                                // A null bean passes null instead of throwing; the adapter decides
                                // how an empty source is shown.
                                mAdapter.updateSource(bean == null ? null : bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // Lets the adapter show its failure state after the toast.
                                mAdapter.notifyFailure();

                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Kept so onDestroy can dispose a request that is still running.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Takes the page number from the adapter rather than keeping a counter here; the
                // page size of 10 matches the refresh.
                HttpHandler.create(RemoteMineRepository.class)
                        .getFavouritePostList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostListBean>() {
                            @Override
                            public void onSuccess(PostListBean bean) {
                                // Appends to the current list; a null bean is passed on as null,
                                // as in the refresh.
                                mAdapter.updateMore(bean == null ? null : bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // Uses the load-more failure hook rather than notifyFailure, so
                                // the items already shown are left alone.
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

    private void setOnLongItemClickListener() {
        mAdapter.setOnAdapterLongClickListener(new OnAdapterLongClickListener() {
            @Override
            public void onAdapterLongItemClick(final int position) {
                // Disposes any earlier unfavourite request before a new dialog appears, so at most
                // one is tracked under the key.
                combineDisposable.dispose("cancelFavourite");
                new DialogFactory.AlertBuilder(FavouritePostListActivity.this)
                        .setMessage(R.string.tip_cancel_favourite)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // Reads the item at the position captured at long-press time only
                                // when the user confirms.
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .collectPost(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId(), 1)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<TipBean>() {
                                            @Override
                                            public void onSuccess(TipBean bean) {
                                                GlobalToast.show(R.string.msg_success_favourite_cancel);
                                                // Removes the row at the captured position.
                                                mAdapter.notifyDataItemRemove(position);
                                                SimpleEventBus.getInstance().notifyProfileChanged();//刷新个人信息栏
                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                            }

                                            @Override
                                            public void onStart(Disposable disposable) {
                                                // Registered under the same key that the next long
                                                // press disposes.
                                                combineDisposable.addDisposable("cancelFavourite", disposable);
                                            }
                                        });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onPostItemClick(int position) {
        // Passes the post id; out(1) gives request code 1, which onActivityResult checks to handle
        // the detail screen's result.
        Flight.with(this)
                .path("/community/post/detail")
                .withString("id", mAdapter.getItem(position).getId())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket value) {
                        // The readFavourite flag is added only for a logged-in user.
                        if (UserCenter.isLogin()) {
                            value.withBoolean("readFavourite", true);
                        }
                    }
                })
                .out(1);
    }

    @Override
    public void onAvatarItemClick(int position) {
        Flight.with(this)
                .path("/community/userpage")
                .withString("referUserId", mAdapter.getItem(position).getUser_id())
                .out();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 200 is handled here; every other combination goes to super.
        // For example, if isFavourite is false with id "42", removePostItem("42") runs. A missing
        // isFavourite extra also counts as false.
        if(requestCode == 1 && resultCode == 200){
            if(data.getBooleanExtra("isFavourite",false) == false ){
                mAdapter.removePostItem(data.getStringExtra("id"));
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void bindView() {
        // These fields are read in onViewCreated and the listener setup.
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the most recent refresh or load-more subscription.
        DisposableUtils.dispose(mDisposable);
    }
}
