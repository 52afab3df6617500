/*
 * Supplies the search result list as a two-column grid with load-more enabled and an empty-page
 * view showing the no-query icon and text. Each cell is a GoodsItemHolder bound to the
 * GoodsItemBean at its position.
 */
package com.briraria.buy.module.search.goods;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbemex.shop.repository.data.GoodsItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.GoodsItemHolder;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.status.DefaultEmptyPageView;

/**
 * The constructor sets its own grid layout manager, so the fragment only needs to attach
 * getAdapter() to its RecyclerView.
 */
class SearchListAdapter extends SimpleCellListAdapter<GoodsItemHolder, GoodsItemBean> {

    public SearchListAdapter(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 2));
        openLoadMore();
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_query);
            }
        });
    }

    @Override
    public GoodsItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new GoodsItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(GoodsItemHolder holder, int position) {
        // The holder gets the item at its position and binds it.
        holder.bindModel(getItem(position));
    }
}
