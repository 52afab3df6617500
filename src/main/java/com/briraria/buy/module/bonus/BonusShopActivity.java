/*
 * Screen that lists bonus shop goods, with pull-to-refresh and paged loading. onViewCreated wires
 * the toolbar menu routes (record and check-in), back navigation, refresh, load-more and
 * item-click listeners, attaches the adapter, and finally asks the refresh layout to refresh. A
 * refresh requests page 1 with 10 items and replaces the adapter's data; load-more requests the
 * adapter's current page and appends to it. Both requests run on the io scheduler and deliver on
 * the main thread. Each stores its subscription in mDisposable, which onDestroy disposes. Tapping
 * an item opens the goods detail route with that item's id.
 */
package com.briraria.buy.module.bonus;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BonusShopListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBonusRepository;
import com.obbemex.shop.uicore.toolbar.MenuItem;
import com.obbemex.shop.uicore.toolbar.MenuView;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class BonusShopActivity extends BaseV2Activity {

    private UIToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private BonusListAdapter mAdapter;
    /**
     * Holds only the most recent request's subscription, because each onStart overwrites it;
     * onDestroy disposes whichever request was started last.
     */
    private Disposable mDisposable;

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new BonusListAdapter(this);
        // The two image menus get ids that the click switch below matches; any other menu id falls
        // through and does nothing.
        mToolbar.addImageMenu(R.mipmap.ic_bonus_record).setMenuId(R.id.menu_bonus_record);
        mToolbar.addImageMenu(R.mipmap.ic_check_in).setMenuId(R.id.menu_check_in);
        mToolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                switch (menuItem.getMenuId()) {
                    case R.id.menu_bonus_record:
                        Flight.with(BonusShopActivity.this)
                                .path("/bonus/drawRecord")
                                .out();
                        break;
                    case R.id.menu_check_in:
                        Flight.with(BonusShopActivity.this)
                                .path("/mine/bonus_point")
                                .out();
                        break;
                }
            }
        });
        mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The first load is started through the refresh layout, after every listener is registered
        // and the adapter is attached.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1 with 10 items, and on success updateSource
                // replaces the whole list rather than appending.
                HttpHandler.create(RemoteBonusRepository.class)
                        .getBonusList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusShopListBean>() {
                            @Override
                            public void onSuccess(BonusShopListBean shopListBean) {
                                mAdapter.updateSource(shopListBean.getList());
                                // The refresh indicator is stopped on both success and failure, so
                                // it never stays spinning after a response.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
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
                // The page number comes from the adapter's own paging state. The size of 10
                // matches the refresh request, so pages line up with the first load.
                HttpHandler.create(RemoteBonusRepository.class)
                        .getBonusList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusShopListBean>() {
                            @Override
                            public void onSuccess(BonusShopListBean shopListBean) {
                                // updateMore appends the new page to the existing items instead of
                                // replacing them.
                                mAdapter.updateMore(shopListBean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                // Load-more failures use notifyLoadMoreFailure, while refresh
                                // failures use notifyFailure, so the adapter can tell the two
                                // kinds apart.
                                mAdapter.notifyLoadMoreFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Overwrites the refresh subscription if one was stored, so only
                                // this request is disposed on destroy.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnItemClickListener() {
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                // The clicked position is passed straight to getItem, and the item's id becomes
                // the "goodsId" string extra for the detail route.
                BonusShopListBean.ItemBean itemBean = mAdapter.getItem(position);
                Flight.with(BonusShopActivity.this)
                        .path("/bonus/goods/detail")
                        .withString("goodsId", itemBean.getId())
                        .out();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here cancels a pending response, so its callbacks do not touch the adapter or
        // views after the activity is destroyed.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bonus_shop;
    }
}
