/*
 * Fragment page that lists next week's limited-time goods. The list may arrive before or after the
 * view exists: updateListView caches it and pushes it only once the adapter is built, and
 * onViewCreated applies the cached copy. Tapping a row opens the goods detail and finishes the
 * host activity. Tapping the remind action opens RemindGrabDialog with the goods id in its
 * arguments.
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
import com.briraria.buy.v2.view.dialog.DialogFactory;

import java.util.List;

public class NextWeekPreferentialFragment extends BaseV2Fragment {

    private RecyclerView mRecyclerView;
    private NextWeekListAdapter mAdapter;

    private List<LimitedTimeGoodsListBean.NextWeekItemBean> list;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here, so it stays null until the view exists, and updateListView
        // uses that to decide whether to push.
        mAdapter = new NextWeekListAdapter(getContext());
        setOnItemClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        // Applies a list delivered before the view existed; it is null if none has arrived yet.
        mAdapter.updateSource(list);
    }

    public void updateListView(List<LimitedTimeGoodsListBean.NextWeekItemBean> list) {
        this.list = list;
        // Pushed to the adapter once the view exists; otherwise onViewCreated applies the cached
        // list later.
        if (mAdapter != null) {
            mAdapter.updateSource(list);
        }
    }

    private void setOnItemClickListener() {
        mAdapter.setOnItemClickListener(new NextWeekListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 前往商品详情
                GoodsDetailActivity.start(getContext(), 4,
                        Integer.valueOf(mAdapter.getItem(position).getId()));
                // The id string is parsed with Integer.valueOf, so it must be numeric. The host
                // activity is then finished, which closes the offer screen.
                getActivity().finish();
            }

            @Override
            public void onRemainItemClick(final int position) {
                // 提醒抢购
                new DialogFactory.CommonBuilder(getActivity())
                        .target(new RemindGrabDialog())
                        .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                            @Override
                            public void accept(DialogFactory.CommonBuilder builder) {
                                Bundle bundle = new Bundle();
                                // The key must match the one RemindGrabDialog reads in onCreate.
                                bundle.putString("goodsId", mAdapter.getItem(position).getId());
                                builder.setArguments(bundle);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }
}
