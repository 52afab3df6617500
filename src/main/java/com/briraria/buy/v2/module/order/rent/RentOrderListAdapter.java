/*
 * Renders each rent order as a card with status-dependent action buttons and, for unpaid orders, a
 * live payment countdown. RentOrderListAdapter binds ItemBean rows into OrderHolder, giving each
 * holder the shared OnActionClickListener and its position before bindModel runs, so clicks and
 * timer callbacks report the row's latest bound position. A button's action is chosen by comparing
 * its current label against string resources, so setActionButton's labels and the click listeners
 * must stay in step. Remaining pay time is measured against SystemClock.elapsedRealtime stamps
 * stored on each item, and the countdown is cancelled when a row detaches and rebuilt when it
 * reattaches.
 */
package com.briraria.buy.v2.module.order.rent;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.dalmemex.view.adapter.ViewHolderLifecycle;

/**
 * Pairs SimpleCellListAdapter's item storage with OrderHolder, and configures its own vertical
 * layout, load-more and spacing dividers in the constructor.
 */
class RentOrderListAdapter extends SimpleCellListAdapter<RentOrderListAdapter.OrderHolder, RentOrderListBean.ItemBean> {
    /**
     * Shared by every holder; set it before rows are bound, since onBindViewHolder copies the
     * current value into each holder.
     */
    private OnActionClickListener onActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public RentOrderListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        setItemDecoration(new SpaceDividerDecoration(true));
    }

    @Override
    public OrderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new OrderHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Listener and position go in before bindModel because bindModel may start a countdown
        // whose callbacks report this position.
        holder.setOnActionClickListener(onActionClickListener);
        holder.setPosition(position);
        holder.bindModel(getItem(position));
    }

    /**
     * Patches the row at position in place from a freshly loaded order detail, then redraws only
     * that row. Both goods lists must be non-empty, because only their first entries are copied
     * and get(0) throws on an empty list.
     */
    public void notifyItemChange(RentOrderDetailBean rentOrderDetailBean, int position) {
        RentOrderListBean.ItemBean itemBean = getItem(position);

        itemBean.setId(rentOrderDetailBean.getId());
        itemBean.setOrderNo(rentOrderDetailBean.getOrder_no());
        itemBean.setTrans_fee(rentOrderDetailBean.getRent_fee());
        itemBean.setStatus(rentOrderDetailBean.getStatus());
        itemBean.setTotal_price(rentOrderDetailBean.getTotal_price());
        itemBean.setStatus_str(rentOrderDetailBean.getStatus_str());
        itemBean.setDeposit(rentOrderDetailBean.getDeposit());
        itemBean.setBuy_quantity(rentOrderDetailBean.getBuy_quantity());
        itemBean.setMin_rent_day(rentOrderDetailBean.getMin_rent_day());
        itemBean.setNormal_rent_days(rentOrderDetailBean.getNormal_rent_days());
        itemBean.setRent_day(rentOrderDetailBean.getRent_day());
        itemBean.setReturn_goods_day(rentOrderDetailBean.getReturn_goods_day());

        // Only the first goods entry is synced, matching bindModel, which displays only
        // goods_list.get(0).
        RentOrderListBean.ItemBean.GoodsListBean goodsListBean = itemBean.getGoods_list().get(0);
        RentOrderDetailBean.GoodsItemBean goodsItemBean = rentOrderDetailBean.getGoods_list().get(0);

        goodsListBean.setId(goodsItemBean.getId());
        goodsListBean.setGoods_name(goodsItemBean.getGoods_name());
        goodsListBean.setGoods_propertys(goodsItemBean.getGoods_propertys());
        goodsListBean.setUnivalent(goodsItemBean.getUnivalent());
        goodsListBean.setPrice_unit(goodsItemBean.getPrice_unit());
        goodsListBean.setBuy_quantity(goodsItemBean.getBuy_quantity());
        goodsListBean.setRent_day(goodsItemBean.getRent_day());
        goodsListBean.setRent_order_id(goodsItemBean.getRent_order_id());
        goodsListBean.setGoods_pic(goodsItemBean.getGoods_pic());
        goodsListBean.setTrans_fee(goodsItemBean.getTrans_fee());
        goodsListBean.setDeposit(goodsItemBean.getDeposit());
        goodsListBean.setGoods_id(goodsItemBean.getGoods_id());
        goodsListBean.setIs_refund(goodsItemBean.getIs_refund());
        goodsListBean.setGoods_id(goodsItemBean.getGoods_id());
        goodsListBean.setDeposit_ratio(goodsItemBean.getDeposit_ratio());
        // Rebinding reruns bindModel, which restarts or drops the pay countdown according to the
        // new status.
        notifyItemChanged(position);
    }

    /**
     * Callbacks for row actions; each method receives the adapter position last bound to the
     * holder.
     */
    interface OnActionClickListener {

        void onItemClick(int position);

        void onPayItemClick(int position);

        void onCancelItemClick(int position);

        void onEndRentItemClick(int position);

        void onViewLogisticsItemClick(int position);

        void onEvaluateItemClick(int position);

        void onReturnStatusItemClick(int position);

        void onSettleItemClick(int position);

        void onDeleteItemClick(int position);

        /**
         * Fired when an unpaid order's pay window runs out, either from the timer's onFinish or
         * 500 ms after binding when less than 1.5 s remain.
         */
        void onPayCountDownComplete(int position);
    }

    /**
     * One order card; as a ViewHolderLifecycle it receives the attach and detach calls that pause
     * and resume its countdown.
     */
    static class OrderHolder extends ViewHolderModel<RentOrderListBean.ItemBean>
            implements ViewHolderLifecycle {
        private TextView tvOrderNo, tvStatus, tvGoodsName, tvSpec, tvPrice, tvQuantity,
                tvTotalPrice, tvLeft, tvRight;
        private ImageView ivGoodsPic;
        private OnActionClickListener onActionClickListener;
        /**
         * Read when a click or timer callback fires, not when the listener is created, so a
         * recycled holder reports its current row.
         */
        private int position;
        private Context mContext;
        /**
         * Reused across binds of this holder; null until the first countdown starts, and reset to
         * null when a countdown finishes.
         */
        private CompatCountDownTimer mTimer;
        /**
         * Last bound item, kept so onViewAttachedToWindow can restart the countdown.
         */
        private RentOrderListBean.ItemBean itemBean;

        public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
            this.onActionClickListener = onActionClickListener;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public OrderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_rent_order, parent, false));
            mContext = parent.getContext();
            // Relies on tvLeft and tvRight already being found when the constructor runs, since
            // the listeners are attached to them here.
            setOnLeftClickListener();
            setOnRightClickListener();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionClickListener != null) {
                        onActionClickListener.onItemClick(position);
                    }
                }
            });
        }

        private void setOnLeftClickListener() {
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by the label currently shown, so these comparisons must
                    // match the texts setActionButton writes.
                    String action = tvLeft.getText().toString().trim();
                    Context context = v.getContext();
                    if (context.getString(R.string.view_logistics).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onViewLogisticsItemClick(position);
                        }
                    } else if (context.getString(R.string.cancel_order).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onCancelItemClick(position);
                        }
                    }
                }
            });
        }

        private void setOnRightClickListener() {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = tvRight.getText().toString().trim();
                    Context context = v.getContext();
                    if (context.getString(R.string.view_logistics).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onViewLogisticsItemClick(position);
                        }
                    } else if (context.getString(R.string.delete_order).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onDeleteItemClick(position);
                        }
                    } else if (action.contains("付款")) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onPayItemClick(position);
                        }
                    } else if (context.getString(R.string.complete_rent).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onEndRentItemClick(position);
                        }
                    } else if (context.getString(R.string.evaluation).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onEvaluateItemClick(position);
                        }
                    } else if (context.getString(R.string.cancel_order).equals(action)) {
                        if (onActionClickListener != null) {
                            onActionClickListener.onCancelItemClick(position);
                        }
                    }
                }
            });
        }

        @Override
        public void bindModel(RentOrderListBean.ItemBean itemBean) {
            this.itemBean = itemBean;
            tvOrderNo.setText(mContext.getString(R.string.format_order_no_colon,
                    itemBean.getOrderNo()));

            tvStatus.setText(itemBean.getStatus_str());

            RentOrderListBean.ItemBean.GoodsListBean goodsListBean =
                    itemBean.getGoods_list().get(0);
            ImageUtils.loadImage(mContext, goodsListBean.getGoods_pic(), ivGoodsPic);
            tvGoodsName.setText(goodsListBean.getGoods_name());
            tvSpec.setText(goodsListBean.getGoods_propertys());
            tvPrice.setText(mContext.getString(R.string.format_price_per_day,
                    StringFormat.chinaMoney(goodsListBean.getUnivalent())));
            // The quantity label always shows 1.
            tvQuantity.setText(mContext.getString(R.string.format_quantity,
                    "" + 1));

            int status = itemBean.getStatus();
            if (status == 0) {
                // 剩余支付时间不足一秒时按交易关闭显示
                long realTimeTakeTime = SystemClock.elapsedRealtime() - itemBean.getElapsedRealtime();
                long realRemainTime = itemBean.getDiffTime() - realTimeTakeTime;
                if (realRemainTime < 1000) {
                    // The item itself switches to status 7, so setActionButton and any later bind
                    // see the new status, while the local status still holds 0.
                    itemBean.setStatus(7);
                }
            }

            setTotalPriceText(itemBean.getTotal_price(), itemBean.getDeposit(), itemBean.getTrans_fee());

            setActionButton(itemBean);

            // Receives the status read before the change above, so an order that just expired
            // still enters the pay branch and, with under 1500 ms left, gets
            // onPayCountDownComplete posted after 500 ms.
            startPayTimeIfCan(itemBean, status);
        }

        /**
         * Any countdown from a previous bind is cancelled first, so a recycled holder never keeps
         * ticking for an order it no longer shows; non-zero statuses stop after this step.
         */
        private void startPayTimeIfCan(RentOrderListBean.ItemBean itemBean, int status) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (status == 0) {
                long timeTakeTime = SystemClock.elapsedRealtime() - itemBean.getElapsedRealtime();
                long remainTime = itemBean.getDiffTime() - timeTakeTime;

                if (mTimer != null) {
                    mTimer.cancel();//先停下倒计时
                }

                // Only a window longer than 1.5 s gets a visible countdown; e.g. with 1200 ms left
                // the timer is skipped and completion is reported after a 500 ms delay.
                if (remainTime > 1000 + 500) {//距离给尾数给点时间
                    if (mTimer == null) {
                        // Ticks every 1000 ms over the remaining time.
                        mTimer = new CompatCountDownTimer(remainTime, 1000);
                        mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                            // Formats the remaining milliseconds as a duration: in UTC, 90500 ms
                            // becomes 01:30, and durations of an hour or more wrap the minutes.
                            private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

                            {
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            }

                            @Override
                            public void onFinish() {
                                // Cleared so the next bind builds a fresh timer instead of
                                // restarting a finished one.
                                mTimer = null;
                                if (onActionClickListener != null) {
                                    onActionClickListener.onPayCountDownComplete(position);
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvRight.setText(mContext.getString(R.string.format_pay_time,
                                        formatter.format(millisUntilFinished)));
                            }
                        });
                    } else {
                        // An existing timer is reused with the new remaining time instead of
                        // allocating another.
                        mTimer.setMillisInFuture(remainTime);
                    }
                    mTimer.start();
                } else {
                    // new Handler() uses the looper of the binding thread, so the callback runs
                    // there after 500 ms and reads position at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onActionClickListener != null) {
                                onActionClickListener.onPayCountDownComplete(position);
                            }
                        }
                    }, 500);
                }
            }
        }

        /**
         * Inserts the three amounts unchanged into a fixed template, so any formatting of the
         * values must already be done by the caller.
         */
        private void setTotalPriceText(String totalPrice, String deposit, String trans_fee) {
            tvTotalPrice.setText(String.format("合计:￥%s(押金:￥%s,运费:￥%s)",
                    totalPrice, deposit, trans_fee));
        }

        /**
         * 处理订单的操作按钮
         */
        private void setActionButton(RentOrderListBean.ItemBean itemBean) {
            // Each status shows one or two buttons, and the left button is hidden whenever only
            // one action applies. A status matching none of the branches leaves visibility,
            // colours and text as the holder's previous bind set them.
            int status = itemBean.getStatus();
            if (status == ServerField.ORDER_STATUS_WAIT_PAY) {//待付款
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvLeft);
                setAttractiveButton(tvRight);

                // The right label is not set here; the countdown's onTick writes it, and the right
                // listener recognizes it by substring.
                tvLeft.setText(R.string.cancel_order);
            } else if (status == ServerField.ORDER_STATUS_WAIT_DELIVERY) {
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                // Restyled on every bind because a recycled holder may still carry the attractive
                // style from another row.
                setDefaultButton(tvRight);

                tvRight.setText(R.string.cancel_order);
            } else if (status == ServerField.ORDER_STATUS_WAIT_RECEIVE) {
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvRight);

                tvRight.setText(R.string.view_logistics);
            } else if (status == ServerField.ORDER_STATUS_RENTING) {
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvLeft);
                setAttractiveButton(tvRight);

                tvLeft.setText(R.string.view_logistics);
                tvRight.setText(R.string.complete_rent);
            } else if (status == ServerField.ORDER_STATUS_RETURN) {
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvRight);

                tvRight.setText(R.string.view_logistics);
            } else if (status == ServerField.ORDER_STATUS_COMPLETE) {
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvRight);

                tvRight.setText(R.string.view_logistics);
            } else if (status == ServerField.ORDER_STATUS_WAIT_EVALUATION) {//待评价
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvLeft);
                setAttractiveButton(tvRight);

                tvLeft.setText(R.string.view_logistics);
                tvRight.setText(R.string.evaluation);
            } else if (status == ServerField.ORDER_STATUS_WAIT_PAY_CANCEL) {//交易关闭
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvRight);

                tvRight.setText(R.string.delete_order);
            } else if (status == ServerField.ORDER_STATUS_WAIT_DELIVERY_CANCEL) {
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                setDefaultButton(tvRight);

                tvRight.setText(R.string.delete_order);
            }
        }

        /**
         * Outlined style: the default action colour on the no-solid background.
         */
        public void setDefaultButton(TextView textView) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.order_action_button_default));
            ViewCompat.setBackground(textView,
                    ContextCompat.getDrawable(mContext, R.drawable.v2_bg_order_action_button_no_solid));
        }

        /**
         * Filled style with white text, used for the main action on a row.
         */
        public void setAttractiveButton(TextView textView) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ViewCompat.setBackground(textView,
                    ContextCompat.getDrawable(mContext, R.drawable.v2_bg_order_action_button));
        }

        @Override
        protected void bindView() {
            tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
            tvStatus = (TextView) findViewById(R.id.tv_status);
            ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvSpec = (TextView) findViewById(R.id.tv_spec);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvQuantity = (TextView) findViewById(R.id.tv_quantity);
            tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
            tvLeft = (TextView) findViewById(R.id.tv_left);
            tvRight = (TextView) findViewById(R.id.tv_right);
        }

        @Override
        public void onViewAttachedToWindow() {
            // Guards against an attach before any bind; otherwise it restarts the countdown from
            // the stored stamp, so time spent off screen is still subtracted.
            if (itemBean != null) {
                startPayTimeIfCan(itemBean, itemBean.getStatus());
            }
        }

        /**
         * Stops ticking once the row leaves the screen; attaching again restarts it.
         */
        @Override
        public void onViewDetachedFromWindow() {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
    }
}
