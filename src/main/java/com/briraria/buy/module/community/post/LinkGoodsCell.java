/*
 * Shows the goods linked to a post as one section of a recycler list: a title row at position 0
 * followed by one row per goods item. Every cell position is therefore the list index plus one.
 * getCount, getItemViewType and onBindViewHolder all rely on that offset. The goods holder reports
 * clicks back through the owning cell's listener with the offset removed.
 */
package com.briraria.buy.module.community.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.utils.base.StringConvert;

/**
 * 关联商品
 */
class LinkGoodsCell extends RecyclerViewCell<RecyclerView.ViewHolder> {

    /**
     * When this is empty, getCount reports zero rows, so the title row is hidden as well.
     */
    private List<PostDetailBean.GoodsItemBean> list;

    private OnLinkGoodsItemClickListener onLinkGoodsItemClickListener;

    public void setOnLinkGoodsItemClickListener(OnLinkGoodsItemClickListener
                                                        onLinkGoodsItemClickListener) {
        this.onLinkGoodsItemClickListener = onLinkGoodsItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                         ViewGroup parent,
                                                         int viewType) {

        // View type 0 gets the header layout; any other type gets a goods row.
        if (viewType == 0) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_list_header, parent, false));
        } else {
            return new GoodsHolder(inflater, parent);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (position > 0) {
            GoodsHolder holder = (GoodsHolder) viewHolder;
            // The holder is built without a reference to the cell, so each bind sets it; the click
            // handler reads the listener through it.
            holder.linkGoodsCell = this;
            // Cell position 1 shows list item 0.
            holder.bindModel(list.get(position - 1));
        } else {
            ((TitleViewHolder) viewHolder).tvTitle.setText(R.string.link_goods);
        }
    }

    /**
     * Stores only the reference. Nothing here refreshes the list, so the caller has to trigger a
     * redraw.
     */
    public void updateSource(List<PostDetailBean.GoodsItemBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // For example, three goods give 4 rows: one title plus three items. An empty list gives 0,
        // not 1.
        return CollectionUtils.listSize(list) == 0 ? 0 : CollectionUtils.listSize(list) + 1;
    }


    @Override
    public int getItemViewType(int position) {

        // Only the first row is the title; every later row is a goods row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    static class GoodsHolder extends ViewHolderModel<PostDetailBean
            .GoodsItemBean> {

        private Context mContext;
        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvPrice;
        private TextView mCheckDetailAction;

        private LinkGoodsCell linkGoodsCell;

        GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_post_link_goods, parent, false));

            mContext = inflater.getContext();
            mCheckDetailAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkGoodsCell.onLinkGoodsItemClickListener != null) {
                        // Subtracts the title row, so the listener receives an index into the
                        // goods list.
                        linkGoodsCell.onLinkGoodsItemClickListener
                                .onLinkGoodsItemClick(getCellAdapterPosition() - 1);
                    }
                }
            });

        }

        @Override
        public void bindModel(PostDetailBean.GoodsItemBean goodsItemBean) {
            tvGoodsName.setText(goodsItemBean.getGoodsName());
            // The price is shown in the format produced by StringConvert.chinaMoneyText.
            tvPrice.setText(StringConvert.chinaMoneyText(goodsItemBean.getPrice()));
            // Glide loads the cover with the inflater's context stored in the constructor.
            Glide.with(mContext)
                    .load(goodsItemBean.getGoodsCover())
                    .into(ivGoods);
        }

        @Override
        protected void bindView() {

            ivGoods = findViewById(R.id.iv_goods);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvPrice = findViewById(R.id.tv_price);
            mCheckDetailAction = findViewById(R.id.action_check_detail);

        }
    }

    public interface OnLinkGoodsItemClickListener {
        void onLinkGoodsItemClick(int position);
    }

    /**
     * Holds the header row; its text is set on every bind to the link_goods string.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

}
