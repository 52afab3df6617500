/*
 * Shows next week's limited-time goods in a RecyclerView and sends each tap either to the goods
 * page or to a reminder flow. The list can arrive through updateListView before or after the view
 * exists. onViewCreated builds the adapter, wires its listener, attaches it and then applies
 * whatever list was stored. A tap on an item's remind action opens RemindGrabDialog for a
 * logged-in user and the login route for anyone else.
 */
package com.briraria.buy.module.goods.preferential.limit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.view.dialog.DialogFactory;

import java.util.List;

import org.dalmemex.flight.Flight;

public class NextWeekPreferentialFragment extends BaseV2Fragment {
    private RecyclerView mRecyclerView;
    private NextWeekListAdapter mAdapter;
    private List<LimitedTimeGoodsListBean.NextWeekItemBean> list;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRecyclerView must already be assigned by bindView at this point, since it is
        // dereferenced two lines below.
        mAdapter = new NextWeekListAdapter(getContext());
        // Must run after the adapter is created, because the listener is set on mAdapter.
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Applies a list that updateListView stored while there was no adapter yet, so data
        // delivered early is not lost.
        mAdapter.updateSource(list);

    }

    /**
     * Stores the list for the next onViewCreated and pushes it to the adapter once it exists,
     * because mAdapter is null until onViewCreated has run.
     */
    public void updateListView(List<LimitedTimeGoodsListBean.NextWeekItemBean> list) {
        this.list = list;
        if (mAdapter != null) {
            mAdapter.updateSource(list);
        }
    }

    private void setOnItemClickListener() {
        mAdapter.setOnItemClickListener(new NextWeekListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item is looked up from the adapter at click time, so it reflects the source
                // last passed to updateSource.
                LimitedTimeGoodsListBean.NextWeekItemBean itemBean = mAdapter.getItem(position);
                Flight.with(NextWeekPreferentialFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", itemBean.getId())
                        .withInt("type", itemBean.getGoods_type())
                        .out();
            }

            @Override
            public void onRemainItemClick(final int position) {
                // Setting a reminder needs a logged-in user; otherwise the user is sent to the
                // login route instead of the dialog.
                if (UserCenter.isLogin()) {
                    new DialogFactory.CommonBuilder(getActivity())
                            .target(new RemindGrabDialog())
                            .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                                @Override
                                public void accept(DialogFactory.CommonBuilder commonBuilder) {
                                    Bundle bundle = new Bundle();
                                    // The goodsId argument is required, because RemindGrabDialog
                                    // reads it from its arguments in onCreate.
                                    bundle.putString("goodsId", mAdapter.getItem(position).getId());
                                    commonBuilder.setArguments(bundle);
                                }
                            })
                            .show();
                } else {
                    Flight.with(NextWeekPreferentialFragment.this).path("/passport/login").out();
                }
            }
        });
    }

    @Override
    protected void bindView() {
        // Resolves the list view from the layout returned by getFragmentLayout.
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_recyclerview;
    }
}
