/*
 * Shows rental orders as list rows, each with its first product, totals and a row of action
 * buttons chosen by order status. The adapter hands its one OnActionClickListener to each holder
 * on bind, and holders turn OrderAction button ids into listener calls carrying the row position.
 * For unpaid orders a holder runs a countdown on the pay button, computed from the order's
 * diffTime and elapsed-realtime stamp. It cancels the countdown on detach and rebuilds it on
 * attach. When time runs out, it marks the model closed in place and rebinds it.
 */
package com.briraria.buy.module.order.rent;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.order.OrderAction;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.dalmemex.view.adapter.ViewHolderLifecycle;

class RentOrderListAdapter extends SimpleCellListAdapter<RentOrderListAdapter.OrderHolder,
        RentOrderListBean.ItemBean> {

    private OnActionClickListener onActionClickListener;

    RentOrderListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        setItemDecoration(new SpaceDividerDecoration(true));
        // The empty view shows when the list has no orders.
        addStatusView(new DefaultEmptyPageView(){
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_order);
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public OrderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new OrderHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Set on every bind, so recycled holders always call the adapter's current listener.
        holder.setOnActionClickListener(onActionClickListener);
        holder.bindModel(getItem(position));
    }

    /**
     * Linear search by order id. Only the first match is removed; nothing happens if the list is
     * empty or no id matches.
     */
    public void removeOrder(String id) {
        if (CollectionUtils.listSize(getList()) == 0){
            return;
        }
        for (int i = 0 ; i < CollectionUtils.listSize(getList()) ; i++){
            if (TextUtils.equals(id,getItem(i).getId())){
                notifyDataItemRemove(i);
                return ;
            }
        }
    }

    static class OrderHolder extends ViewHolderModel<RentOrderListBean.ItemBean> implements ViewHolderLifecycle {
        private Context mContext;
        private TextView tvOrderNo;
        private TextView tvStatus;
        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvSpec;
        private TextView tvPrice;
        private TextView tvQuantity;
        private TextView tvTotalPrice;
        private OrderActionLayout orderActionLayout;
        private TextView tvBottomText;

        /**
         * Kept so the holder can rebind itself on attach or when the countdown closes the order.
         */
        private RentOrderListBean.ItemBean itemBean;

        private OnActionClickListener onActionClickListener;
        /**
         * At most one countdown per holder; setActionButton cancels it before any rebuild.
         */
        private CompatCountDownTimer mTimer;

        public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
            this.onActionClickListener = onActionClickListener;
        }

        public OrderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_rent_order, parent, false));
            mContext = parent.getContext();

            // The position is read at click time, so it reflects inserts and removals made after
            // binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionClickListener != null) {
                        onActionClickListener.onItemClick(getCellAdapterPosition());
                    }
                }
            });

            orderActionLayout.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int actionId) {
                    if (onActionClickListener != null) {
                        if (actionId == OrderAction.VIEW_LOGISTICS) {
                            onActionClickListener.onViewLogisticsItemClick(getCellAdapterPosition());
                        } else if (actionId == OrderAction.CANCEL) {
                            onActionClickListener.onCancelItemClick(getCellAdapterPosition());
                        } else if (actionId == OrderAction.DELETE) {
                            onActionClickListener.onDeleteItemClick(getCellAdapterPosition());
                        } else if (actionId == OrderAction.PAY) {
                            onActionClickListener.onPayItemClick(getCellAdapterPosition());
                        } else if (actionId == OrderAction.COMPLETE_RENT) {
                            onActionClickListener.onEndRentItemClick(getCellAdapterPosition());
                        }else if (actionId == OrderAction.EVALUATION) {
                            onActionClickListener.onEvaluateItemClick(getCellAdapterPosition());
                        }else if (actionId == OrderAction.VIEW_REFUND) {
                            onActionClickListener.onViewRefund(getCellAdapterPosition());
                        }else if (actionId == OrderAction.VIEW_DETAIL) {
                            onActionClickListener.onItemClick(getCellAdapterPosition());
                        }else if (actionId == OrderAction.RETURN) {
                            onActionClickListener.onItemReturn(getCellAdapterPosition());
                        }
                    }
                }
            });
        }

        @Override
        public void bindModel(RentOrderListBean.ItemBean model) {
            itemBean = model;
            tvOrderNo.setText(mContext.getString(R.string.format_order_no_colon, model.getOrderNo()));
            // An order flagged as a sales return shows the experiencing label instead of the
            // server status text.
            if (ServerField.booleanValue(model.getIf_sales_return())){
                tvStatus.setText(R.string.experiencing);
            }else {
                tvStatus.setText(model.getStatus_str());
            }

            int buyCount = 0;
            // Only the first product's image, name, spec and daily price are shown. The quantity
            // label is fixed at "1", while buyCount sums buy_quantity across all products; for
            // example, items of 1 and 2 give 3.
            if (CollectionUtils.listSize(model.getGoods_list()) != 0) {
                RentOrderListBean.ItemBean.GoodsListBean goodsListBean =
                        model.getGoods_list().get(0);
                Glide.with(mContext)
                        .load(goodsListBean.getGoods_pic())
                        .apply(GlideUtils.primaryOptions())
                        .into(ivGoodsPic);
                tvGoodsName.setText(goodsListBean.getGoods_name());
                tvSpec.setText(goodsListBean.getGoods_propertys());
                tvPrice.setText(mContext.getString(R.string.format_price_per_day,
                        StringFormat.chinaMoney(goodsListBean.getUnivalent())));
                tvQuantity.setText(mContext.getString(R.string.format_quantity, "1"));

                for (RentOrderListBean.ItemBean.GoodsListBean bean : model.getGoods_list()) {
                    buyCount += bean.getBuy_quantity();
                }
            }

            setTotalPriceText(buyCount, model.getTotal_price(),
                    model.getDeposit(),model.getTrans_fee());

            setActionButton(model);
            // Status 2 gets an extra tip line; every other status hides it, so recycled rows never
            // keep a stale tip.
            if (model.getStatus() == 2){
                tvBottomText.setText(R.string.tip_rent_order_wait_delivery);
                tvBottomText.setVisibility(View.VISIBLE);
            }else {
                tvBottomText.setVisibility(View.GONE);
            }
        }

        /**
         * 如果待付款, 并且很快就跳转交易关闭, 则直接显示交易关闭
         */
        private void addPayTimeButton(RentOrderListBean.ItemBean model) {
            // Remaining time equals the server-given diffTime minus the time elapsed since the
            // model's elapsedRealtime stamp. For example, with diffTime 900000 and 60000 ms
            // elapsed, 840000 ms remain and the button shows 14:00.
            long leaveTimestamp = model.getDiffTime() -
                    (SystemClock.elapsedRealtime() - model.getElapsedRealtime());
            // Under 800 ms the order is treated as already closed rather than showing a countdown
            // about to end.
            if (leaveTimestamp > 800) {
                orderActionLayout.addActionAttractiveButton(OrderAction.PAY,
                        mContext.getString(R.string.format_pay_time, formatPayTime(leaveTimestamp)));

                mTimer = new CompatCountDownTimer(leaveTimestamp, 1000);
                mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                    // Looks up the pay button just added above, so the order of these steps
                    // matters.
                    TextView tvPay = (TextView) orderActionLayout.getButtonBy(OrderAction.PAY);
                    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss",
                            Locale.getDefault());

                    {
                        // Formatting the millisecond count in UTC makes the "mm:ss" output read as
                        // a duration rather than a clock time.
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvPay.setText(mContext.getString(R.string.format_pay_time,
                                formatter.format(millisUntilFinished)));
                    }

                    @Override
                    public void onFinish() {
                        // Cleared first so a later setActionButton does not cancel a finished
                        // timer.
                        mTimer = null;
                        changePayStatus();
                    }
                });
                mTimer.start();
            } else {
                changePayStatus();

            }
        }

        /**
         * Only minutes and seconds are shown, so durations of an hour or more wrap; for example,
         * 3900000 ms prints 05:00.
         */
        private static String formatPayTime(long millis) {
            SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(millis);
        }

        private void setTotalPriceText(int buyCount, String totalPrice,String deposit,String trans_fee) {
            // For example, 2 items with total "99.00", deposit "50.00" and freight "0" render as
            // 共2件 合计:￥99.00(押金:￥50.00,运费:￥0).
            tvTotalPrice.setText(String.format("共%d件 合计:￥%s(押金:￥%s,运费:￥%s)", buyCount, totalPrice,deposit,trans_fee));
        }

        private void setActionButton(RentOrderListBean.ItemBean model) {
            // Stops a countdown left from an earlier bind, so it cannot overwrite this row's new
            // pay button.
            if (mTimer != null) {
                mTimer.cancel();
            }

            orderActionLayout.clear();
            // The sales-return flag overrides the status switch entirely.
            if (ServerField.booleanValue(model.getIf_sales_return())){
                orderActionLayout.addActionDefaultButton(OrderAction.RETURN, mContext.getString(R.string.return_goods));
                orderActionLayout.addActionAttractiveButton(OrderAction.VIEW_DETAIL, mContext.getString(R.string.view_detail));
            }else {
                // Status 0 is the only case that starts a timer. Status codes outside 0 to 8 leave
                // the action row empty.
                switch (model.getStatus()) {
                    case 0: // "等待买家付款"
                        orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, mContext.getString(R.string.cancel_order));
                        addPayTimeButton(model);
                        break;
                    case 1:
                        orderActionLayout.addActionDefaultButton(OrderAction.CANCEL, mContext.getString(R.string.cancel_order));
                        break;
                    case 2:
                        orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                        break;
                    case 3:
                        orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                        orderActionLayout.addActionAttractiveButton(OrderAction.COMPLETE_RENT, mContext.getString(R.string.complete_rent));
                        break;
                    case 4:
                        orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS,mContext.getString(R.string.view_logistics));
                        break;
                    case 6:
                        orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS,mContext.getString(R.string.view_logistics));
                        break;
                    case 5:
                        orderActionLayout.addActionDefaultButton(OrderAction.VIEW_LOGISTICS,mContext.getString(R.string.view_logistics));
                        orderActionLayout.addActionAttractiveButton(OrderAction.EVALUATION,mContext.getString(R.string.evaluation));
                        break;
                    case 7: // "订单已关闭 或者交易关闭"
                        orderActionLayout.addActionDefaultButton(OrderAction.DELETE, mContext.getString(R.string.delete_order));
                        break;
                    case 8: // "已退款"
                        orderActionLayout.addActionAttractiveButton(OrderAction.VIEW_REFUND, mContext.getString(R.string.view_refund));
                        break;
                }
            }

        }

        @Override
        public void onViewAttachedToWindow() {
            // Only unpaid orders are rebuilt, which restarts the countdown that detach cancelled,
            // using the current remaining time.
            if (itemBean != null && itemBean.getStatus() == 0) {
                setActionButton(itemBean);
            }
        }

        @Override
        public void onViewDetachedFromWindow() {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }

        private void changePayStatus() {
            // Remaining time is rechecked because the timer can finish slightly early. Only an
            // unpaid order within 800 ms of its deadline is closed.
            if (itemBean != null
                    && itemBean.getStatus() == 0
                    && itemBean.getDiffTime() -
                    (SystemClock.elapsedRealtime() - itemBean.getElapsedRealtime()) < 800) {
                // Changes the shared model in place to status 7, so the adapter's list also sees
                // the order as closed. The rebind then shows the delete button.
                itemBean.setStatus(7);
                itemBean.setStatus_str("交易关闭");
                bindModel(itemBean);
            }
        }

        @Override
        protected void bindView() {
            tvOrderNo =  findViewById(R.id.tv_order_no);
            tvStatus = findViewById(R.id.tv_status);
            ivGoodsPic = findViewById(R.id.iv_goods_pic);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvSpec = findViewById(R.id.tv_spec);
            tvPrice = findViewById(R.id.tv_price);
            tvQuantity = findViewById(R.id.tv_quantity);
            tvTotalPrice = findViewById(R.id.tv_total_price);
            orderActionLayout = findViewById(R.id.container_order_action);
            tvBottomText = findViewById(R.id.tv_bottom_text);
        }
    }

    /**
     * Every callback receives the holder's adapter position at the moment of the click.
     */
    interface OnActionClickListener {
        void onItemClick(int position);

        void onPayItemClick(int position);

        void onEndRentItemClick(int position);

        void onCancelItemClick(int position);

        void onDeleteItemClick(int position);

        void onViewLogisticsItemClick(int position);

        void onEvaluateItemClick(int position);

        void onSettleItemClick(int position);

        void onItemReturn(int position);

        void onViewRefund(int position);

        void onReturnStatusItemClick(int position);
    }
}
