/*
 * Shows this week's limited-time goods in a RecyclerView and opens the goods page when a row or
 * its action button is tapped. The list can be supplied through updateListView before or after the
 * view exists. onViewCreated creates the adapter, sets the click listener, attaches the adapter
 * and then applies the stored list. Each tap passes the item's id and goods type to the
 * "/goods/home" route.
 */
package com.briraria.buy.module.goods.preferential.limit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;

import java.util.List;

import org.dalmemex.flight.Flight;

public class ThisWeekPreferentialFragment extends BaseV2Fragment {
    private RecyclerView mRecyclerView;
    private ThisWeekListAdapter mAdapter;
    private List<LimitedTimeGoodsListBean.ThisWeekItemBean> list;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ThisWeekListAdapter(getContext());
        // Must follow adapter creation, since the listener is installed on mAdapter.
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Applies any list that updateListView stored before the adapter existed.
        mAdapter.updateSource(list);
    }

    /**
     * Pushes the list to the adapter once it exists because mAdapter is null before
     * onViewCreated; otherwise the stored list is applied on the next onViewCreated.
     */
    public void updateListView(List<LimitedTimeGoodsListBean.ThisWeekItemBean> list) {
        this.list = list;
        if (mAdapter != null) {
            mAdapter.updateSource(list);
        }
    }

    private void setOnItemClickListener() {
        mAdapter.setOnItemClickListener(new ThisWeekListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter's bind, so the lookup reads the adapter's
                // current source.
                LimitedTimeGoodsListBean.ThisWeekItemBean itemBean = mAdapter.getItem(position);
                Flight.with(ThisWeekPreferentialFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", itemBean.getId())
                        .withInt("type", itemBean.getGoods_type())
                        .out();
            }
        });
    }

    @Override
    protected void bindView() {
        // mRecyclerView must be set before onViewCreated uses it to attach the adapter.
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_recyclerview;
    }
}
