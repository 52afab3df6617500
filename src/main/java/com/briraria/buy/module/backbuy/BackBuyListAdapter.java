/*
 * Turns buy-back order items into list rows. Each row shows the order number, goods image, name,
 * spec, quantity and status text, plus action buttons chosen by the item's numeric status. The
 * adapter sets up its own linear layout, spacing, load-more and empty page, and it hands the
 * shared OnItemClickListener to each holder when binding it. Button taps in a row become calls on
 * that listener with the row's current adapter position, and the activity turns these into edit,
 * cancel or refund navigation.
 */
package com.briraria.buy.module.backbuy;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.BackBuyListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

public class BackBuyListAdapter extends SimpleCellListAdapter<BackBuyListAdapter.BackBuyHolder, BackBuyListBean.ItemsBean> {
    private OnItemClickListener onItemClickListener;

    public BackBuyListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        // Turns on the load-more callback that the activity uses for paging; an empty list shows
        // the no-order icon and text.
        openLoadMore();
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_order);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BackBuyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BackBuyHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(BackBuyHolder holder, int position) {
        holder.bindModel(getItem(position));
        // The listener is copied onto the holder at every bind, so a listener set after rows were
        // created reaches them on their next bind.
        holder.onItemClickListener = onItemClickListener;
    }

    static class BackBuyHolder extends ViewHolderModel<BackBuyListBean.ItemsBean> {
        private TextView tvOrderNo;
        private ImageView ivGoodsImage;
        private TextView tvGoodsName;
        private TextView tvGoodsSpec;
        private TextView tvGoodsApplyNumber;
        private OrderActionLayout containerOrderAction;
        private Context context;
        private TextView tvStatusText;
        private TextView tvStatusDescription;
        private TextView tvNextStep;
        private OnItemClickListener onItemClickListener;

        public BackBuyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_back_buy, parent, false));
            context = inflater.getContext();
            // Button ids match those added in bindModel: 0 is modify, 1 is cancel and 2 is view
            // refund. The position is read when the button is tapped, not when the row was bound,
            // and taps do nothing while no listener is set.
            containerOrderAction.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int buttonId) {
                    if (onItemClickListener != null) {
                        if (buttonId == 0) {
                            onItemClickListener.onModifyItemClick(getCellAdapterPosition());
                        } else if (buttonId == 1) {
                            onItemClickListener.onCancelBackBuyItemClick(getCellAdapterPosition());
                        } else if (buttonId == 2) {
                            onItemClickListener.onViewRefund(getCellAdapterPosition());
                        }
                    }
                }
            });
        }

        @Override
        protected void bindView() {
            tvOrderNo = findViewById(R.id.tv_order_no);
            ivGoodsImage = findViewById(R.id.iv_goods_image);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvGoodsSpec = findViewById(R.id.tv_goods_spec);
            tvGoodsApplyNumber = findViewById(R.id.tv_goods_apply_number);
            tvStatusText = findViewById(R.id.tv_status_text);
            tvStatusDescription = findViewById(R.id.tv_status_description);
            tvNextStep = findViewById(R.id.tv_next_step);
            containerOrderAction = findViewById(R.id.container_order_action);
        }

        @Override
        public void bindModel(BackBuyListBean.ItemsBean data) {
            tvOrderNo.setText(context.getString(R.string.format_order_no_colon, data.getOrder_no()));
            Glide.with(context)
                    .load(data.getGoods_pic())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsImage);
            tvGoodsName.setText(data.getGoods_name());
            tvGoodsApplyNumber.setText(context.getString(R.string.format_apply_number_colon, String.valueOf(data.getQuantity())));

            String statusStr = data.getStatus_str();
            // A status text of exactly five characters is split after its second character onto
            // two lines, so "ABCDE" becomes "AB" above "CDE"; any other length is shown as it is.
            if (statusStr.length() == 5) {
                tvStatusText.setText(statusStr.substring(0, 2).concat("\n").concat(statusStr.substring(2, statusStr.length())));
            } else {
                tvStatusText.setText(data.getStatus_str());
            }

            tvGoodsSpec.setText(data.getGoods_propertys());

            // Holders are recycled, so the previous item's buttons are removed before this item's
            // buttons are added.
            containerOrderAction
                    .clear();

            // Status 0 gets the modify and cancel buttons, status 2 gets view refund, and every
            // other status gets no buttons.
            int status = data.getStatus();
            if (status == 0) {
                containerOrderAction
                        .addActionDefaultButton(0, context.getString(R.string.modify_apply));
                containerOrderAction
                        .addActionDefaultButton(1, context.getString(R.string.cancel_buy_back));
            } else if (status == 2) {
                containerOrderAction
                        .addActionDefaultButton(2, context.getString(R.string.view_refund));
            }

            // The description and next-step texts are set only for statuses 0 to 3.
            if (status == 0) {
                tvStatusDescription.setText(R.string.buy_back_status_description_wait_receive);
                tvNextStep.setText(R.string.buy_back_status_next_wait_receive);
            } else if (status == 1) {
                tvStatusDescription.setText(R.string.buy_back_status_description_customer_receive);
                tvNextStep.setText(R.string.buy_back_status_next_customer_receive);
            } else if (status == 2) {
                tvStatusDescription.setText(R.string.buy_back_status_description_complete);
                tvNextStep.setText(R.string.buy_back_status_next_complete);
            } else if (status == 3) {
                tvStatusDescription.setText(R.string.buy_back_status_description_cancel_complete);
                tvNextStep.setText(R.string.buy_back_status_next_cancel_complete);
            }

        }


    }

    /**
     * Implemented by the list activity; each method takes the adapter position of the tapped row.
     */
    interface OnItemClickListener {
        void onModifyItemClick(int adapterPosition);

        void onCancelBackBuyItemClick(int adapterPosition);

        void onViewRefund(int adapterPosition);
    }
}
