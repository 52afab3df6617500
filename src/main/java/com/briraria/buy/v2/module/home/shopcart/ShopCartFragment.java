/*
 * Shows the shopping cart as a pull-to-refresh list under a toolbar, with a bottom bar of cart
 * actions. bindView fills the view fields, then onViewCreated hides the toolbar action text and
 * the bottom bar, builds the adapter, registers the refresh and load-more listeners, attaches the
 * adapter and sets the click handlers. Each time the fragment becomes visible a refresh is
 * requested. The refresh listener then gives the adapter a null source, ends the refresh, and
 * hides the toolbar action and bottom bar again.
 */
package com.briraria.buy.v2.module.home.shopcart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

/**
 * 购物车首页
 */
public class ShopCartFragment extends BaseV2Fragment {

    /**
     * Assigned in bindView; onViewCreated dereferences these and the bottom-bar views, so bindView
     * must have run before it.
     */
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private ViewGroup navigateBottom;
    private ViewGroup containerSettle;
    private ViewGroup actionSettleSelectAll;
    private TextView tvTotalPrice;
    private TextView actionSettlement;
    private ViewGroup containerDelete;
    private View actionDeleteSelectAll;
    private TextView actionDelete;

    private ShopCartListAdapter mAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_home_shopcart;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This starting state matches what the refresh listener restores after every refresh.
        mToolbar.setActionTextVisible(false);
        navigateBottom.setVisibility(View.GONE);

        // The adapter must exist before the listener setup below, because setOnLoadMoreListener
        // calls into it directly.
        mAdapter = new ShopCartListAdapter(getContext());

        setOnRefreshListener();
        setOnLoadMoreListener();

        // The RecyclerView receives the object returned by getAdapter(), not ShopCartListAdapter
        // itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        setOnDeleteClickListener();
        setOnSettlementClickListener();
        setOnDeleteSelectAllClickListener();
        setOnSettleSelectAllClickListener();
        setOnToolbarRightClickListener();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onFirstUserVisible() {
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void onUserVisible() {
        // Later visits request a refresh the same way as the first, so one is asked for every time
        // the fragment is shown.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Nothing is fetched asynchronously here, so the refresh is completed straight
                // after the source is replaced.
                mAdapter.updateSource(null);
                mRefreshLayout.notifyRefreshComplete();
                mToolbar.setActionTextVisible(false);
                navigateBottom.setVisibility(View.GONE);

            }
        });
    }

    private void setOnLoadMoreListener() {

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 购物车列表数据的删除操作
     */
    private void setOnDeleteClickListener() {
        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 购物车列表数据的结算操作
     */
    private void setOnSettlementClickListener() {
        // Looks the settlement button up by id again; bindView already stored the same view in
        // actionSettlement.
        findViewById(R.id.action_settlement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnDeleteSelectAllClickListener() {
        actionDeleteSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnSettleSelectAllClickListener() {
        actionSettleSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setOnToolbarRightClickListener() {
        mToolbar.setActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    protected void bindView() {

        // Each cast relies on the layout giving that id to a view of that type; a mismatch throws
        // ClassCastException here.
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        navigateBottom = (ViewGroup) findViewById(R.id.navigate_bottom);
        containerSettle = (ViewGroup) findViewById(R.id.container_settle);
        actionSettleSelectAll = (ViewGroup) findViewById(R.id.action_settle_select_all);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        actionSettlement = (TextView) findViewById(R.id.action_settlement);
        containerDelete = (ViewGroup) findViewById(R.id.container_delete);
        actionDeleteSelectAll = findViewById(R.id.action_delete_select_all);
        actionDelete = (TextView) findViewById(R.id.action_delete);
    }
}
