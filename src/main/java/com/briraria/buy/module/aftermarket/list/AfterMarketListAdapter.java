/*
 * Adapter for the after-sale request list, built on SimpleCellListAdapter with a vertical linear
 * layout, space dividers, load-more and a type-specific empty page. Each row shows the order
 * number, status, goods details and a description, plus at most one action button chosen from the
 * row's type and status. Button clicks go through the holder to an OnItemClickListener with the
 * row position, and the hosting screen uses it to open follow-up screens.
 */
package com.briraria.buy.module.aftermarket.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.AfterMarketListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.aftermarket.AfterMarketAction;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

class AfterMarketListAdapter extends SimpleCellListAdapter<AfterMarketListAdapter.ItemHolder, AfterMarketListBean.ItemBean> {

    private OnItemClickListener onItemClickListener;

    public AfterMarketListAdapter(Context context, int type) {
        super(context);

        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();

        // The empty-page text depends on the constructor's type: 0 shows the no-return message,
        // and any other value shows the no-exchange message.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                if (type == 0) {
                    setText(R.string.empty_page_no_return_goods_order);
                } else {
                    setText(R.string.empty_page_no_exchange_goods_order);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int itemType) {
        return new ItemHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Position and listener are reassigned on every bind because holders are reused; the click
        // handler reads them at click time, so it reports the row currently shown.
        holder.position = position;
        holder.onItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    /**
     * Callbacks for the three row actions, each given the adapter position of the clicked row.
     */
    interface OnItemClickListener {
        void onReturnGoodsItemClick(int position);

        void onExchangedGoodsItemClick(int position);

        void onViewLogisticsItemClick(int position);
    }

    static class ItemHolder extends ViewHolderModel<AfterMarketListBean.ItemBean> {
        private Context mContext;
        private TextView tvAftermarketNo;
        private TextView tvAftermarketStatus;
        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvGoodsSku;
        private TextView tvGoodsQuantity;
        private TextView tvDescription;
        private TextView tvGoodsPrice;
        private OrderActionLayout containerOrderAction;
        /**
         * Set by onBindViewHolder, not by the holder itself; both stay at their defaults, 0 and
         * null, until the first bind.
         */
        private int position;
        private OnItemClickListener onItemClickListener;


        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_aftermarket, parent, false));
            // The action listener uses containerOrderAction right after super returns, so that
            // view must already be bound by then.
            mContext = inflater.getContext();

            // action ids: 11 return goods, 12 exchange goods, 13 view logistics
            containerOrderAction.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int action) {
                    // A click before any listener is set is ignored, as is any action id other
                    // than the three known ones.
                    if (onItemClickListener != null) {
                        if (action == AfterMarketAction.RETURN_GOODS) {
                            onItemClickListener.onReturnGoodsItemClick(position);
                        } else if (action == AfterMarketAction.RETURN_EXCHANGED) {
                            onItemClickListener.onExchangedGoodsItemClick(position);
                        } else if (action == AfterMarketAction.VIEW_LOGISTICS) {
                            onItemClickListener.onViewLogisticsItemClick(position);
                        }
                    }
                }
            });
        }

        @Override
        public void bindModel(AfterMarketListBean.ItemBean model) {
            tvAftermarketNo.setText(mContext.getString(R.string.format_order_no_colon, model.getOrder_no()));
            tvAftermarketStatus.setText(model.getStatus_str());

            Glide.with(mContext)
                    .load(model.getGoods_pic())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);

            tvGoodsName.setText(model.getGoods_name());
            tvGoodsSku.setText(model.getGoods_propertys());
            // Old buttons are cleared first, because a reused holder would otherwise keep the
            // previous row's action.
            containerOrderAction.clear();
            // Type 0 is a return: the description adds the refund amount from total_price, and
            // status 1 offers the return-goods action.
            if (model.getType() == 0) {
                tvDescription.setText(mContext.getString(R.string.format_refund_money_colon,
                        model.getType_str(), StringFormat.chinaMoney(model.getTotal_price())));
                if (model.getStatus() == 1) {
                    containerOrderAction.addActionAttractiveButton(AfterMarketAction.RETURN_GOODS, mContext.getString(R.string.return_goods));
                }
            } else {
                // Any other type shows only its type text; status 1 offers the exchange action,
                // status 2 or 3 offers view logistics, and every other status shows no button.
                tvDescription.setText(model.getType_str());

                if (model.getStatus() == 1) {
                    containerOrderAction.addActionAttractiveButton(AfterMarketAction.RETURN_EXCHANGED, mContext.getString(R.string.exchange_goods));
                } else if (model.getStatus() == 3 || model.getStatus() == 2) {
                    containerOrderAction.addActionAttractiveButton(AfterMarketAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                }
            }

            // The price line uses the unit price, not the total used in the refund text above.
            tvGoodsPrice.setText(StringFormat.chinaMoney(model.getUnivalent()));
            tvGoodsQuantity.setText(mContext.getString(R.string.format_quantity, String.valueOf(model.getQuantity())));
        }

        /**
         * Looks up the row's views; each field used in bindModel and in the constructor's listener
         * must be set here.
         */
        @Override
        protected void bindView() {
            tvGoodsQuantity = findViewById(R.id.tv_goods_quantity);
            tvGoodsPrice = findViewById(R.id.tv_goods_price);
            tvAftermarketNo = findViewById(R.id.tv_aftermarket_no);
            tvAftermarketStatus = findViewById(R.id.tv_aftermarket_status);
            ivGoodsPic = findViewById(R.id.iv_goods_pic);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvGoodsSku = findViewById(R.id.tv_goods_sku);
            tvDescription = findViewById(R.id.tv_description);
            containerOrderAction = findViewById(R.id.container_order_action);
        }
    }
}
