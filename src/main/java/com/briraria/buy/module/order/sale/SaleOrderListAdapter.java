/*
 * Renders a paged list of sale orders: each row shows the order number, status text, a nested
 * goods list, a totals line and action buttons chosen by the order's status code. Unpaid orders
 * (status 0) are stamped with the monotonic boot clock when a page is loaded. The row's pay
 * countdown is measured from that stamp. When the countdown runs out, the row rewrites its own
 * bean to the closed state and redraws itself. The one listener set on the adapter is handed to
 * each row at bind time, and the row forwards button clicks with its current adapter position.
 */
package com.briraria.buy.module.order.sale;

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
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.data.SaleOrderListBean;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.dalmemex.view.SimpleListView;
import org.dalmemex.view.adapter.ViewHolder;

class SaleOrderListAdapter extends SimpleCellListAdapter<SaleOrderListAdapter.OrderHolder, SaleOrderListBean.ItemBean> {
    /**
     * May be null; each holder checks for null before calling it. Holders only receive it in
     * onBindViewHolder, so a new listener reaches a row only when that row is bound again.
     */
    private OnSaleActionClickListener onSaleActionClickListener;

    public SaleOrderListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
        // Registers the empty-page view; its icon and text are set once the view reports it has
        // been created.
        addStatusView(new DefaultEmptyPageView(){
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_order);
            }
        });
    }

    @Override
    public void updateSource(List<SaleOrderListBean.ItemBean> list) {
        if(CollectionUtils.listSize(list)!=0){
            for(SaleOrderListBean.ItemBean itemBean:list){
                if(itemBean.getStatus()==0){
                    itemBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                }
            }
        }
        // The stamps must be set before super stores the list, or the first bind would compute
        // remaining time from a zero stamp.
        super.updateSource(list);
    }

    @Override
    public void updateMore(List<SaleOrderListBean.ItemBean> list) {
        if(CollectionUtils.listSize(list)!=0){
            for(SaleOrderListBean.ItemBean itemBean:list){
                if(itemBean.getStatus()==0){
                    itemBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                }
            }
        }
        super.updateMore(list);
    }

    /**
     * Linear scan by order id that removes only the first matching row; if nothing matches, the
     * list is left unchanged. TextUtils.equals treats two nulls as equal.
     */
    public void removeOrder(String orderId){
        if(CollectionUtils.listSize(getList())!=0){
            for(int i=0;i<CollectionUtils.listSize(getList());i++){
                if(TextUtils.equals(orderId,getItem(i).getId())){
                    notifyDataItemRemove(i);
                    break;
                }
            }
        }
    }


    @Override
    public OrderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new OrderHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Assigned on every bind rather than once, because holders are recycled and may have been
        // created before the listener was set.
        holder.onSaleActionClickListener = onSaleActionClickListener;
        holder.bindModel(getItem(position));
    }

    public void setOnSaleActionClickListener(OnSaleActionClickListener onSaleActionClickListener) {
        this.onSaleActionClickListener = onSaleActionClickListener;
    }

    /**
     * Adapter for the goods inside one order row. The parent order's buy-back flag is stored next
     * to the list so every goods row can use it.
     */
    static class GoodsAdapter extends SimpleListView.Adapter<GoodsAdapter.GoodsHolder> {
        private LayoutInflater inflater;
        private List<SaleOrderGoodsItemBean> list;
        private boolean rootIsBuyBack;

        private OnItemClickListener onItemClickListener;

        public GoodsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Replaces the list and the flag together and refreshes, so a reused order row never shows
         * the previous order's goods.
         */
        public void setList(List<SaleOrderGoodsItemBean> list,boolean rootIsBuyBack) {
            this.list = list;
            this.rootIsBuyBack=rootIsBuyBack;
            notifySetChanged();
        }


        @Override
        public GoodsHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new GoodsHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            holder.bindModel(list.get(position),rootIsBuyBack);
        }

        @Override
        public int getCount() {
            return CollectionUtils.listSize(list);
        }

        static class GoodsHolder extends ViewHolder {
            /**
             * These initializers run after the ViewHolder constructor has received the inflated
             * view, so the lookups search that item layout.
             */
            private ImageView ivGoodsPic = findViewById(R.id.iv_goods_pic);
            private TextView tvGoodsName = findViewById(R.id.tv_goods_name);
            private TextView tvSpec = findViewById(R.id.tv_spec);
            private TextView tvPrice = findViewById(R.id.tv_price);
            private TextView tvQuantity = findViewById(R.id.tv_quantity);
            private TextView tvTipBackBuy = findViewById(R.id.tv_back_buy_tip);
            private Context mContext;

            public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.list_item_sale_order_goods, parent, false));
                mContext = inflater.getContext();
            }

            public void bindModel(SaleOrderGoodsItemBean item,boolean rootIsBuyBack) {
                Glide.with(mContext).load(item.getGoods_pic())
                        .apply(GlideUtils.primaryOptions())
                        .into(ivGoodsPic);

                tvGoodsName.setText(item.getGoods_name());
                tvSpec.setText(item.getGoods_propertys());
                tvPrice.setText(StringFormat.chinaMoney(item.getUnivalent()));
                tvQuantity.setText(mContext.getString(R.string.format_quantity, String.valueOf(item.getBuy_quantity())));
                // The buy-back tip needs both the order-level flag and the goods-level flag. The
                // explicit GONE branch resets a recycled row that showed the tip before.
                if(rootIsBuyBack&&ServerField.booleanValue(item.getIs_buy_back())){
                    tvTipBackBuy.setVisibility(View.VISIBLE);
                }else {
                    tvTipBackBuy.setVisibility(View.GONE);
                }
            }


        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }


    /**
     * One order row. It owns its goods adapter and, for unpaid orders, a countdown timer that
     * updates the pay button.
     */
    static class OrderHolder extends ViewHolderModel<SaleOrderListBean.ItemBean> {
        private TextView tvOrderNo;
        private TextView tvOrderStatus;
        private SimpleListView lvGoods;
        private TextView tvPriceTotal;
        private OrderActionLayout containerOrderAction;
        private Context mContext;
        private OnSaleActionClickListener onSaleActionClickListener;
        private SaleOrderListBean.ItemBean mItemBean;
        /**
         * At most one live timer per holder; it is cancelled on every rebind so a recycled row
         * does not keep ticking onto another order's button.
         */
        private CompatCountDownTimer mTimer;
        /**
         * Created once per holder and refilled on each bind instead of being rebuilt.
         */
        private GoodsAdapter goodsAdapter;

        public OrderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_sale_order, parent, false));
            mContext = inflater.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSaleActionClickListener != null) {
                        // The position is read when the click happens, so it stays correct after
                        // rows above it are inserted or removed.
                        onSaleActionClickListener.onOrderItemClick(getCellAdapterPosition());
                    }
                }
            });


            // containerOrderAction is not assigned in this constructor; it comes from bindView.
            containerOrderAction.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int actionType) {
                    if (onSaleActionClickListener != null) {
                        // Maps each action type to one listener method. An action type not listed
                        // here is ignored.
                        if (actionType == OrderAction.CANCEL) {
                            //取消订单
                            onSaleActionClickListener.onCancelOrder(getCellAdapterPosition());
                        } else if (actionType == OrderAction.PAY) {
                            onSaleActionClickListener.onPayOrder(getCellAdapterPosition());
                        } else if (actionType == OrderAction.VIEW_LOGISTICS) {
                            onSaleActionClickListener.onViewLogistics(getCellAdapterPosition());
                        } else if (actionType == OrderAction.CONFIRM_RECEIVE) {
                            onSaleActionClickListener.onConfirmReceive(getCellAdapterPosition());
                        } else if (actionType == OrderAction.EVALUATION) {
                            onSaleActionClickListener.onEvaluation(getCellAdapterPosition());
                        } else if (actionType== OrderAction.DELETE){
                            onSaleActionClickListener.onDeleteOrder(getCellAdapterPosition());
                        }  else if (actionType == OrderAction.VIEW_REFUND) {
                            onSaleActionClickListener.onViewRefund(getCellAdapterPosition());
                        }else if (actionType == OrderAction.APPLY_BACK_BUY) {
                            onSaleActionClickListener.onApplyBackBuyItemClick(getCellAdapterPosition());
                        }
                    }
                }
            });


            goodsAdapter = new GoodsAdapter(inflater.getContext());
            lvGoods.setAdapter(goodsAdapter);

        }

        @Override
        public void bindModel(SaleOrderListBean.ItemBean item) {
            this.mItemBean = item;
            tvOrderNo.setText(item.getOrder_no());
            tvOrderStatus.setText(item.getStatus_str());
            // The quantity is converted to a string, while total price and transport fee are
            // passed as the bean returns them.
            tvPriceTotal.setText(mContext.getString(R.string.format_sale_order_total, String.valueOf(item.getBuy_quantity()), item.getTotal_price(), item.getTrans_fee()));
            // The order's buy-back flag decides whether any goods row may show the buy-back tip.
            goodsAdapter.setList(item.getGoodsList(),ServerField.booleanValue(mItemBean.getIs_buy_back()));
            setBottomActionButton(item);
        }


        /**
         * Status table: 0 cancel plus pay countdown, 1 cancel plus logistics, 2 logistics plus
         * confirm receipt, 3 logistics plus evaluation, 4 logistics only, 5 delete, 6 view refund.
         * Statuses 3 and 4 add apply-buy-back when the order is flagged. Any other value leaves
         * the bar empty.
         */
        private void setBottomActionButton(SaleOrderListBean.ItemBean mItemBean) {
            // Must run before the buttons are rebuilt, since the old timer holds a reference to a
            // pay button that clear removes.
            if (mTimer != null) {
                mTimer.cancel();
            }
            containerOrderAction.clear();
            int status = mItemBean.getStatus();
            if (status == 0) {
                containerOrderAction.addActionDefaultButton(OrderAction.CANCEL, mContext.getString(R.string.cancel_order));
                addPayButton(mItemBean);
            }else if (status == 1) {
                containerOrderAction.addActionDefaultButton(OrderAction.CANCEL, mContext.getString(R.string.cancel_order));
                containerOrderAction.addActionAttractiveButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));

            } else if (status == 2) {
                containerOrderAction.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                containerOrderAction.addActionAttractiveButton(OrderAction.CONFIRM_RECEIVE, mContext.getString(R.string.confirm_receive));

            } else if (status == 3) {
                containerOrderAction.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                containerOrderAction.addActionAttractiveButton(OrderAction.EVALUATION, mContext.getString(R.string.evaluation));
                if(ServerField.booleanValue(mItemBean.getIs_buy_back())){
                    containerOrderAction.addActionAttractiveButton(OrderAction.APPLY_BACK_BUY, mContext.getString(R.string.apply_back_buy));
                }
            } else if (status == 4) {
                containerOrderAction.addActionDefaultButton(OrderAction.VIEW_LOGISTICS, mContext.getString(R.string.view_logistics));
                if(ServerField.booleanValue(mItemBean.getIs_buy_back())){
                    containerOrderAction.addActionAttractiveButton(OrderAction.APPLY_BACK_BUY, mContext.getString(R.string.apply_back_buy));
                }
            } else if (status == 5) {
                containerOrderAction.addActionDefaultButton(OrderAction.DELETE, mContext.getString(R.string.delete_order));
            } else if (status == 6){
                containerOrderAction.addActionDefaultButton(OrderAction.VIEW_REFUND, mContext.getString(R.string.view_refund));
            }
        }

        private void addPayButton(SaleOrderListBean.ItemBean mItemBean){
            // Time left is the server's diff_time minus the time elapsed since the page was
            // stamped. It goes negative once the deadline has passed.
            long remaining = mItemBean.getDiff_time() - (SystemClock.elapsedRealtime() - mItemBean.getElapsedRealtime());

            // Time left of 800 ms or less counts as already expired, so no countdown starts for a
            // deadline that is effectively over.
            if (remaining > 800) {
                // An "mm:ss" pattern only holds for under an hour. The value is a duration, so it
                // is formatted in UTC rather than the device's time zone.
                final SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The id 1 passed here is the one getButtonBy(1) later uses to find this button
                // for tick updates.
                containerOrderAction.addActionAttractiveButton(
                        1, mContext.getString(R.string.format_pay_time, sdf.format(remaining))
                );
                // Counts down from the computed remaining time, ticking once per second.
                mTimer = new CompatCountDownTimer(remaining, 1000);
                mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                    // Looked up once, when the listener is built. This works because the button
                    // was added just above.
                    TextView tvPay = (TextView) containerOrderAction.getButtonBy(1);
                    SimpleDateFormat formatter = sdf;

                    @Override
                    public void onFinish() {
                        // Cleared first so the rebind triggered by changePayStatus has no finished
                        // timer to cancel.
                        mTimer = null;
                        // changePayStatus checks the time again instead of assuming the deadline
                        // has passed.
                        changePayStatus();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvPay.setText(mContext.getString(R.string.format_pay_time, formatter.format(millisUntilFinished)));
                    }
                });
                mTimer.start();
            } else {
                changePayStatus();
            }
        }

        /*
         * 超时订单不可支付，更改订单为交易关闭
         *
         * */
        private void changePayStatus() {
            // Guards against a timer that finishes before any bean was bound.
            if (mItemBean == null) {
                return;
            }
            // Only unpaid orders can expire. This also stops a repeat call from rewriting an order
            // that has already closed.
            if (mItemBean.getStatus() != 0) {
                return;
            }
            long remaining = mItemBean.getDiff_time() - (SystemClock.elapsedRealtime() - mItemBean.getElapsedRealtime());
            // Example: onFinish fires with about 0 ms left, which is below 800, so the order
            // becomes status 5. It is then redrawn with only the delete button.
            if (remaining < 800) {
                // This changes the shared list bean, so the order stays closed if it scrolls away
                // and is bound again.
                mItemBean.setStatus(5);
                mItemBean.setStatus_str("交易关闭");
                // The rebind does not loop back here, because status 5 never reaches addPayButton.
                bindModel(mItemBean);
            }
        }


        @Override
        protected void bindView() {
            // Fills the view fields that the constructor's click wiring and bindModel depend on.
            tvOrderNo = findViewById(R.id.tv_order_no);
            tvOrderStatus = findViewById(R.id.tv_order_status);
            lvGoods = findViewById(R.id.lv_goods);
            tvPriceTotal = findViewById(R.id.tv_price_total);
            containerOrderAction = findViewById(R.id.container_order_action);
        }
    }

    /**
     * Every position argument is the adapter position of the order row at the moment of the click.
     */
    interface OnSaleActionClickListener {
        void onOrderItemClick(int position);

        void onOrderGoodsItemClick(int position, int itemGoodsPosition);

        void onApplyBackBuyItemClick(int position);

        void onEvaluation(int position);

        void onPayOrder(int position);

        void onCancelOrder(int position);

        void onViewLogistics(int position);

        void onConfirmReceive(int position);

        void onViewRefund(int position);

        void onDeleteOrder(int position);
    }
}
