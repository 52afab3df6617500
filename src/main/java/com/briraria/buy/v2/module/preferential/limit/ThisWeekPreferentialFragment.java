/*
 * Shows this week's limited-time list in a RecyclerView and opens the goods detail screen for a
 * tapped item. Data can arrive through updateListView before or after the view exists. It is kept
 * in list and pushed into the adapter once onViewCreated has built it, so the order of the two
 * calls does not matter.
 */
package com.briraria.buy.v2.module.preferential.limit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.base.BaseV2Fragment;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;

import java.util.List;

public class ThisWeekPreferentialFragment extends BaseV2Fragment {

    private RecyclerView mRecyclerView;
    private ThisWeekListAdapter mAdapter;
    private List<LimitedTimeGoodsListBean.ThisWeekItemBean> list;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ThisWeekListAdapter(getContext());
        setOnItemClickListener();
        // The RecyclerView takes the adapter returned by getAdapter, not the list adapter object
        // itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        mAdapter.updateSource(list);
    }

    /**
     * The list is always stored. It is pushed to the adapter only once the adapter exists, because
     * mAdapter is null before onViewCreated.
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
                // The item id is a string parsed to an int here, so a non-numeric id throws
                // NumberFormatException. The host activity is then finished, leaving the detail
                // screen in its place.
                GoodsDetailActivity.start(getContext()
                        , 4
                        , Integer.valueOf(mAdapter.getItem(position).getId()));
                getActivity().finish();
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
