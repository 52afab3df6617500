/*
 * Supplies the goods section of the home grid: a full-width header image followed by one tile per
 * goods bean, each tile one span wide. Positions inside the cell are offset by one for the header,
 * so position n shows list item n - 1. Clicks report that list index, which is what getItem
 * expects. updateSource replaces the list reference, and updateMore appends to the list it holds.
 */
package com.briraria.buy.v2.module.home.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class IndexListCell extends RecyclerViewCell<RecyclerView.ViewHolder> {
    /**
     * May be null. getCount then reports zero rows, so the header is not shown without goods.
     */
    private List<GoodsItemBean> list;
    private OnAdapterItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnAdapterItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is the header, which getItemViewType gives only to position 0. Its image is
        // set once here because it does not change between binds.
        if (viewType == 0) {
            HomeListHeaderHolder headerHolder = new HomeListHeaderHolder(inflater, parent);
            holder = headerHolder;
            headerHolder.ivTitle.setImageResource(R.drawable.v2_bg_home_goods_list_head);
        } else {
            holder = new ItemHolder(inflater, parent);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding. The list index and listener are set again on every bind
        // because a holder can be reused for another row. For example, position 3 binds list item
        // 2.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindModel(list.get(position - 1));
            itemHolder.position = position - 1;
            itemHolder.mOnItemClickListener = mOnItemClickListener;
        }
    }

    /**
     * Takes a list index, not a cell position; that is the value ItemHolder reports on click.
     */
    public GoodsItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getSpan(int totalSpan, int position) {
        // The header takes the full row, and each goods item takes one span. With the adapter's
        // two spans, the goods fill two per row.
        return position == 0 ? totalSpan : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // A list of 6 goods gives 7 rows, the header plus six. A null or empty list gives 0.
        return CollectionUtils.listSize(list) == 0 ? 0 : list.size() + 1;
    }

    public void updateSource(List<GoodsItemBean> source) {
        this.list = source;
    }

    /**
     * A null or empty page changes nothing.
     */
    public void updateMore(List<GoodsItemBean> moreSource) {
        if (CollectionUtils.listSize(moreSource) != 0) {
            // Starts a new list if no source has been set.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(moreSource);
        }
    }

    static class ItemHolder extends ViewHolderModel<GoodsItemBean> {
        private TextView tvName;
        private TextView tvPrice;
        private ImageView ivPic;
        private Context mContext;
        private TextView labelRent;
        private int position;
        private OnAdapterItemClickListener mOnItemClickListener;

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_home_index, parent, false));
            mContext = inflater.getContext();
            // The click listener is attached once per holder and reads position and
            // mOnItemClickListener at click time, so it follows whichever row the holder was last
            // bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAdapterItemClick(position);
                    }
                }
            });
        }

        @Override
        public void bindModel(GoodsItemBean model) {
            ImageUtils.loadImage(mContext, model.getGoods_cover(), ivPic);
            tvName.setText(model.getGoods_name());
            tvPrice.setText(mContext.getString(R.string.format_price_per_day, StringFormat.chinaMoney(model.getPrice())));
            // The rent label shows for GOODS_TYPE_RENT_SELL and GOODS_TYPE_RENT and is hidden for
            // every other type. Both states are set because holders are reused across rows.
            switch (model.getGoods_type()) {
                case ServerField.GOODS_TYPE_RENT_SELL:
                case ServerField.GOODS_TYPE_RENT:
                    labelRent.setVisibility(View.VISIBLE);
                    break;
                default:
                    labelRent.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected void bindView() {
            ivPic = (ImageView) findViewById(R.id.iv_pic);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvName = (TextView) findViewById(R.id.tv_name);
            labelRent = (TextView) findViewById(R.id.label_rent);
        }
    }
}
