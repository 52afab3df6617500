/*
 * Shows a list of orders in a RecyclerView, one row per OrderDetailBean, each with a nested list
 * of the order's goods and a set of action buttons. On each bind, onBindHolder first calls
 * ItemViewHolder.setData, which fills the texts and picks button visibility from the order type
 * and the bean's status. initSaleAction and initRentAction then attach fresh click handlers, and
 * when isTaoCan is set, showTaoCanButtons reworks the rent buttons last. The holder and its goods
 * adapter are inner classes that read the adapter's mOrderType and isTaoCan. A click either calls
 * the onOrderActionListener, when one is set, or starts an activity directly.
 */
package com.briraria.buy.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.me.activity.AddEvaluateActivity;
import com.briraria.buy.me.activity.AddRentEvaluateActivity;
import com.briraria.buy.me.activity.NewReturnGoodsActivity;
import com.briraria.buy.me.activity.RefundDetailActivity;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.me.bean.OrderDetailBean;
import com.briraria.android.framework.search.SearchListView;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.shop.fragment.TaocanDeliverSettingActivity;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;

import java.util.List;

public class MyOrderListAdapter extends RecyclerViewBaseAdapter<OrderDetailBean> {
    /**
     * The order types the constructor takes; setData and GoodsDetailAdapter compare against them.
     */
    public static final int SALE_ORDER = 0;
    public static final int RENT_ORDER = 1;
    /**
     * Read on every bind and passed to both the holder and its goods adapter. A change through
     * setOrderType reaches a row only when that row is bound again. A value other than SALE_ORDER
     * or RENT_ORDER makes setData skip both the totals text and the button groups.
     */
    private int mOrderType;
    /**
     * Every handler reads this field when it is clicked instead of capturing it at bind time.
     * Replacing it with setmOrderActionListener therefore also changes rows already on screen.
     * While it is null, the buttons that go through the listener do nothing when tapped.
     */
    private onOrderActionListener mOrderActionListener;
    /**
     * Only the second constructor can change this, so it stays the same for the adapter's whole
     * lifetime and every row is drawn in the same mode. When true, it reveals the package section,
     * hides lytAnalysis, sends 2 instead of 1 from the rent pay button and runs showTaoCanButtons.
     */
    private boolean isTaoCan = false;

    /**
     * Leaves isTaoCan false, so no row shows the package section and showTaoCanButtons never runs.
     */
    public MyOrderListAdapter(Context con, int orderType, onOrderActionListener onOrderActionListener) {
        super(con);
        this.mOrderType = orderType;
        this.mOrderActionListener = onOrderActionListener;
    }

    public MyOrderListAdapter(Context con, int orderType, boolean isTaoCan, onOrderActionListener onOrderActionListener) {
        super(con);
        this.mOrderType = orderType;
        this.mOrderActionListener = onOrderActionListener;
        this.isTaoCan = isTaoCan;
    }

    /**
     * Rows already bound keep their old texts and buttons until the adapter binds them again.
     */
    public void setOrderType(int orderType) {
        mOrderType = orderType;
    }

    public onOrderActionListener getmOrderActionListener() {
        return mOrderActionListener;
    }

    public void setmOrderActionListener(onOrderActionListener mOrderActionListener) {
        this.mOrderActionListener = mOrderActionListener;
    }

    /**
     * Every row uses the same layout, and viewType is ignored. Each new holder builds its own
     * GoodsDetailAdapter in its constructor, so that adapter lives as long as the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(getContext(), setAdapterViewItem(parent, R.layout.listitem_my_order));
    }

    /**
     * The order of calls matters. setData first decides the texts and button visibility. The two
     * init methods then replace every click handler, so a recycled holder never keeps handlers
     * tied to an earlier order. In isTaoCan mode, showTaoCanButtons runs at the end of
     * initRentAction and overrides the visibility setData chose.
     */
    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The bean and this position are captured by the click handlers, so a callback reports the
        // position the row had when it was last bound, even if items have moved since.
        final OrderDetailBean OrderDetailBean = this.getData().get(position);
        holder.setData(OrderDetailBean, mOrderType);

        initSaleAction(holder, OrderDetailBean, position);
        initRentAction(holder, OrderDetailBean, position);
        // Every row takes either the VISIBLE or the GONE branch, and isTaoCan never changes, so
        // all rows of one adapter agree on whether the package section shows.
        if (isTaoCan) {
            holder.lytTaoCanLayout.setVisibility(View.VISIBLE);
            // A cover value made only of digits is not loaded. Nothing here clears ivTaoCanIcon in
            // that case.
            if (!TextUtils.isDigitsOnly(OrderDetailBean.getPackage_cover())) {
                Glide.with(getContext())
                        .load(OrderDetailBean.getPackage_cover())
                        .into(holder.ivTaoCanIcon);
            }
            holder.tvTaoCanName.setText(OrderDetailBean.getPackage_name());
            // The properties line is blanked on every bind in this mode; nothing in the adapter
            // writes other text to it.
            holder.tvTaoCanPropertys.setText("");
        } else {
            holder.lytTaoCanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化出租订单操作项
     *
     * @param holder
     * @param OrderDetailBean
     */
    private void initRentAction(ItemViewHolder holder, final OrderDetailBean OrderDetailBean, final int position) {
        // Handlers go on every rent button whether or not setData made it visible, so which action
        // a user can reach depends only on visibility. Each handler captures this bind's bean and
        // position.
        holder.mBtnRentCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onCancelOrder(OrderDetailBean, position);
                }
            }
        });

        holder.mBtnRentDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onDeleteOrder(OrderDetailBean, position);
                }
            }
        });

        // The pay screen gets the order number plus a code: 2 in isTaoCan mode and 1 otherwise.
        // The sale pay button always passes 0.
        holder.mBtnRentPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTaoCan) {
                    ChoicePayWayActivity.start(getContext(), 2, OrderDetailBean.getOrder_no());
                } else {
                    ChoicePayWayActivity.start(getContext(), 1, OrderDetailBean.getOrder_no());
                }
            }
        });
        holder.mBtnRentGetLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler converts the id with String.valueOf, so the receiving screen gets a
                // String extra. The sale logistics button puts getId() in as it is.
                Intent intent = new Intent(getContext(), LogisticsActivity.class);
                intent.putExtra("orderId", String.valueOf(OrderDetailBean.getId()));
                intent.putExtra("type", "0");
                getContext().startActivity(intent);
            }
        });

        holder.mBtnRentLookRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onRefundOrder(OrderDetailBean, position);
                }
            }
        });
        holder.mBtnRentEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first goods item is handed over, while the sale evaluate button passes
                // the whole goods list. An empty goods list makes get(0) throw.
                AddRentEvaluateActivity.start(getContext(), OrderDetailBean.getId(), OrderDetailBean.getGoods_list().get(0));
            }
        });

        holder.mBtnRentReturnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first match wins. A first goods item with
                // is_refund 1 only shows a toast. Otherwise, with normal_rent_days 10 and
                // return_goods_day 7, the 10 > 7 test shows the second toast. With 7 and 7 the
                // test fails, and NewReturnGoodsActivity opens for that first item with the
                // argument 1. Only the first item of the list is checked.
                if (OrderDetailBean.getGoods_list().get(0).getIs_refund() == 1) {
                    EasyToast.showToast(getContext(), "该商品已申请过售后");
                } else if (OrderDetailBean.getNormal_rent_days() > OrderDetailBean.getReturn_goods_day()) {
                    EasyToast.showToast(getContext(), "退货天数已过");
                } else {
                    NewReturnGoodsActivity.start(getContext(), OrderDetailBean.getGoods_list().get(0), 1);
                }
            }
        });

        holder.mBtnRentReturnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund detail screen by order id, not by goods item.
                RefundDetailActivity.start(getContext(), OrderDetailBean.getId());
            }
        });

        holder.mBtnRentFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onFinishRentOrder(OrderDetailBean, position);
                }
            }
        });

        holder.mBtnRentRemindDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    // nRemindDeliver is the listener method as declared; the rent and sale remind
                    // buttons both call it.
                    mOrderActionListener.nRemindDeliver(OrderDetailBean, position);
                }
            }
        });
        // btnRentReturnGoods is a different button from mBtnRentReturnGoods. It hands the return
        // to the listener through onRentReturnGoods instead of checking refund state and days
        // here. Only showTaoCanButtons changes its visibility.
        holder.btnRentReturnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.onRentReturnGoods(OrderDetailBean, position);
                }
            }
        });

        // Runs after setData in the same bind, so its visibility choices replace the ones
        // setTaoCanRentOperationView made.
        if (isTaoCan) {
            showTaoCanButtons(holder, OrderDetailBean);
        }
    }

    /**
     * Works as hide-all-then-show. Every Button that is a direct child of mLlRentOrderOpera is
     * hidden first, then the status decides which buttons come back. Buttons nested inside child
     * layouts are skipped by the loop, so their visibility is not reset here.
     */
    private void showTaoCanButtons(ItemViewHolder holder, OrderDetailBean OrderDetailBean) {
        // lytAnalysis is hidden on every isTaoCan bind, and no path in the adapter shows it again.
        holder.lytAnalysis.setVisibility(View.GONE);
        int count = holder.mLlRentOrderOpera.getChildCount();
        // The child count is read once. Visibility changes do not add or remove children, so the
        // bound stays valid through the loop.
        for (int i = 0; i < count; i++) {
            if (holder.mLlRentOrderOpera.getChildAt(i) instanceof Button) {
                holder.mLlRentOrderOpera.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Status 0 shows cancel and pay, 1 shows btnDeliverSetting, 2 may show btnRentReturnGoods,
        // and 4 shows delete. Status 3 and any other value fall to default. For status 3, the
        // logistics, return goods and finish buttons that setTaoCanRentOperationView had shown
        // stay hidden when they are direct children.
        switch (OrderDetailBean.getStatus()) {
            case 0:
                holder.mBtnRentCancelOrder.setVisibility(View.VISIBLE);
                holder.mBtnRentPay.setVisibility(View.VISIBLE);
                break;
            case 1:
                // btnDeliverSetting's handler is attached in initSaleAction and opens
                // TaocanDeliverSettingActivity with the order id.
                holder.btnDeliverSetting.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Only is_show_return 0 keeps the button hidden; any other value, including a
                // negative one, shows it.
                if (OrderDetailBean.getIs_show_return() != 0) {
                    holder.btnRentReturnGoods.setVisibility(View.VISIBLE);
                } else {
                    holder.btnRentReturnGoods.setVisibility(View.GONE);
                }
                break;
            case 4:
                holder.mBtnRentDeleteOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化购买订单操作项
     *
     * @param holder
     * @param OrderDetailBean
     */
    private void initSaleAction(ItemViewHolder holder, final OrderDetailBean OrderDetailBean, final int position) {
        // Like initRentAction, this attaches a handler to each sale button on every bind. It also
        // wires btnDeliverSetting, which only showTaoCanButtons makes visible.
        holder.mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onCancelOrder(OrderDetailBean, position);
                }
            }
        });

        holder.mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onDeleteOrder(OrderDetailBean, position);
                }
            }
        });

        holder.mBtnConfirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.onConfirmReceive(OrderDetailBean, position);
                }
            }
        });

        holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sale orders pass 0 whatever isTaoCan is.
                ChoicePayWayActivity.start(getContext(), 0, OrderDetailBean.getOrder_no());
            }
        });

        holder.mBtnGetLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LogisticsActivity.class);
                // getId() goes into the extra unconverted, so its declared type decides which
                // putExtra overload is used.
                intent.putExtra("orderId", OrderDetailBean.getId());
                intent.putExtra("type", "0");
                getContext().startActivity(intent);
            }
        });

        holder.mBtnLookRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOrderActionListener) {
                    mOrderActionListener.onRefundOrder(OrderDetailBean, position);
                }
            }
        });
        holder.mBtnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole goods list is passed, so the evaluation screen receives every item of
                // the order.
                AddEvaluateActivity.start(getContext(), OrderDetailBean.getId(), OrderDetailBean.getGoods_list());
            }
        });

        holder.mBtnRemindDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.nRemindDeliver(OrderDetailBean, position);
                }
            }
        });

        holder.btnDeliverSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaocanDeliverSettingActivity.start(getContext(), OrderDetailBean.getId());
            }
        });
    }

    /**
     * 操作接口
     */
    public interface onOrderActionListener {
        /**
         * 取消订单
         *
         * @param OrderDetailBean
         * @param posititon
         */
        void onCancelOrder(OrderDetailBean OrderDetailBean, int posititon);

        /**
         * 删除订单
         *
         * @param OrderDetailBean
         * @param posititon
         */
        void onDeleteOrder(OrderDetailBean OrderDetailBean, int posititon);

        /**
         * 确认收货
         *
         * @param OrderDetailBean
         * @param posititon
         */
        void onConfirmReceive(OrderDetailBean OrderDetailBean, int posititon);

        /**
         * 查看退款退货状态
         *
         * @param OrderDetailBean
         * @param posititon
         */
        void onRefundOrder(OrderDetailBean OrderDetailBean, int posititon);


        /**
         * 完成订单
         *
         * @param OrderDetailBean
         * @param posititon
         */
        void onFinishRentOrder(OrderDetailBean OrderDetailBean, int posititon);

        /**
         * 提醒发货
         *
         * @param OrderDetailBean
         * @param position
         */
        void nRemindDeliver(OrderDetailBean OrderDetailBean, int position);

        /**
         * 出租订单退货
         *
         * @param OrderDetailBean
         * @param position
         */
        void onRentReturnGoods(OrderDetailBean OrderDetailBean, int position);

    }

    /**
     * A non-static inner class, so setData can read the adapter's isTaoCan and compare against
     * SALE_ORDER and RENT_ORDER. The Bind-annotated fields are package-private so the ViewBinder
     * in this package can assign them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_order_no)
        TextView tvOrderNo;
        @Bind(R.id.tv_order_state)
        TextView tvOrderState;
        /**
         * Shows the order's goods through this holder's own GoodsDetailAdapter.
         */
        @Bind(R.id.lv_goods)
        SearchListView lvGoods;
        /**
         * Holds the formatted totals: price and transport fee for sale rows, with the deposit
         * added for rent rows.
         */
        @Bind(R.id.tv_total_price_trans_fee)
        TextView mTvTotalPriceTransFee;
        @Bind(R.id.tv_total_commodity)
        TextView mTvTotalCommodity;
        /**
         * 购买
         */
        @Bind(R.id.ll_sale_order)
        LinearLayout mLlSaleOrderOpera;
        @Bind(R.id.btn_cancel_order)
        Button mBtnCancelOrder;
        @Bind(R.id.btn_delete_order)
        Button mBtnDeleteOrder;
        @Bind(R.id.btn_pay)
        Button mBtnPay;
        @Bind(R.id.btn_get_logistics)
        Button mBtnGetLogistics;
        @Bind(R.id.btn_look_refund)
        Button mBtnLookRefund;
        @Bind(R.id.btn_remind_deliver)
        Button mBtnRemindDeliver;
        @Bind(R.id.btn_confirm_receive)
        Button mBtnConfirmReceive;
        @Bind(R.id.btn_evaluate)
        Button mBtnEvaluate;
        /**
         * 出租
         */
        @Bind(R.id.ll_rent_order)
        LinearLayout mLlRentOrderOpera;
        @Bind(R.id.btn_rent_cancel_order)
        Button mBtnRentCancelOrder;
        @Bind(R.id.btn_rent_delete_order)
        Button mBtnRentDeleteOrder;
        @Bind(R.id.btn_rent_pay)
        Button mBtnRentPay;
        @Bind(R.id.btn_rent_get_logistics)
        Button mBtnRentGetLogistics;
        @Bind(R.id.btn_rent_look_refund)
        Button mBtnRentLookRefund;
        @Bind(R.id.btn_rent_remind_deliver)
        Button mBtnRentRemindDeliver;
        @Bind(R.id.btn_rent_evaluate)
        Button mBtnRentEvaluate;
        @Bind(R.id.btn_rent_finish)
        Button mBtnRentFinish;
        @Bind(R.id.btn_rent_return_goods)
        Button mBtnRentReturnGoods;
        @Bind(R.id.btn_rent_return_detail)
        Button mBtnRentReturnDetail;
        @Bind(R.id.btn_rent_confirm_receive)
        Button mBtnRentConfirmReceive;
        /**
         * Hidden by showTaoCanButtons in isTaoCan mode and not otherwise touched by the adapter.
         */
        @Bind(R.id.lytAnalysis)
        RelativeLayout lytAnalysis;
        /**
         * Package section, made visible with cover, name and a blank properties line only when
         * isTaoCan is set.
         */
        @Bind(R.id.lytTaoCanLayout)
        RelativeLayout lytTaoCanLayout;
        @Bind(R.id.ivTaoCanIcon)
        ImageView ivTaoCanIcon;
        @Bind(R.id.tvTaoCanName)
        TextView tvTaoCanName;
        @Bind(R.id.tvTaoCanPropertys)
        TextView tvTaoCanPropertys;

        /**
         * Shown only by showTaoCanButtons for status 1; its click handler is set in
         * initSaleAction.
         */
        @Bind(R.id.btnDeliverSetting)
        Button btnDeliverSetting;
        @Bind(R.id.btnRentReturnGoods)
        Button btnRentReturnGoods;

        /**
         * Created once per holder and reused for every order bound to it; setData swaps its list
         * instead of building a new adapter.
         */
        private GoodsDetailAdapter mAdapter;
        private Context mContext;
        /**
         * Replaced on each setData call with the order currently shown in the row.
         */
        private OrderDetailBean mOrderDetailBean;

        /**
         * ButterKnife.bind must run first because the lines after it use lvGoods. The nested list
         * is made non-clickable, not pressed and disabled, so its rows do not react to touch
         * themselves.
         */
        public ItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mContext = context;
            mAdapter = new GoodsDetailAdapter(mContext);
            lvGoods.setAdapter(mAdapter);
            lvGoods.setClickable(false);
            lvGoods.setPressed(false);
            lvGoods.setEnabled(false);
        }

        /**
         * Each text is set on every call, with empty or null values replaced by blank text, so a
         * recycled row never shows the previous order's number or state. An order number goes
         * through the my_order_no format string; a missing one formats an empty string in its
         * place.
         */
        public void setData(OrderDetailBean OrderDetailBean, int orderType) {
            mOrderDetailBean = OrderDetailBean;
            if (!TextUtils.isEmpty(OrderDetailBean.getOrder_no())) {
                tvOrderNo.setText(String.format(mContext.getString(R.string.my_order_no), OrderDetailBean.getOrder_no()));
            } else {
                tvOrderNo.setText(String.format(mContext.getString(R.string.my_order_no), ""));
            }
            if (!TextUtils.isEmpty(OrderDetailBean.getStatus_str())) {
                tvOrderState.setText(OrderDetailBean.getStatus_str());
            } else {
                tvOrderState.setText("");
            }
            // Sale rows format the total price and transport fee. Rent rows also format the
            // deposit, and in isTaoCan mode they use setTaoCanRentOperationView. Any other order
            // type skips both the totals text and the buttons, so these keep what the holder
            // showed last.
            if (orderType == SALE_ORDER) { // 销售订单
                mTvTotalPriceTransFee.setText(String.format(mContext.getString(R.string.my_sale_order_list_total),
                        OrderDetailBean.getTotal_price(), OrderDetailBean.getTrans_fee()));
                setSaleOperationView(OrderDetailBean.getStatus());
            } else if (orderType == RENT_ORDER) { // 出租订单
                mTvTotalPriceTransFee.setText(String.format(mContext.getString(R.string.my_rent_order_list_total),
                        OrderDetailBean.getTotal_price(), OrderDetailBean.getTrans_fee(), OrderDetailBean.getDeposit()));
                // 租赁订单操作按钮显示
                if (isTaoCan) {
                    setTaoCanRentOperationView(OrderDetailBean.getStatus());
                } else {
                    setRentOperationView(OrderDetailBean.getStatus());
                }
            }
            // The count comes from the bean's buy_quantity, not from the size of the goods list;
            // for buy_quantity 3 the text reads 共3件商品.
            mTvTotalCommodity.setText("共" + OrderDetailBean.getBuy_quantity() + "件商品");
            // The list and the type are both set before notifyDataSetChanged, so the nested list
            // redraws with matching data and mode. A null goods list gives zero rows through
            // getCount.
            mAdapter.setUploadData(OrderDetailBean.getGoods_list());
            mAdapter.setOrderType(orderType);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * 购买订单按钮操作显示
         *
         * @param status
         */
        private void setSaleOperationView(int status) {
            // Shows the sale container and hides the rent one; below, only buttons inside the sale
            // container change.
            mLlSaleOrderOpera.setVisibility(View.VISIBLE);
            mLlRentOrderOpera.setVisibility(View.GONE);
            // Each status from 0 to 6 sets every sale button, so none of them keeps state left
            // over from a recycled row.
            switch (status) {
                case 0:
                    mBtnCancelOrder.setVisibility(View.VISIBLE);
                    mBtnPay.setVisibility(View.VISIBLE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnGetLogistics.setVisibility(View.GONE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    break;
                case 1:
                    mBtnCancelOrder.setVisibility(View.VISIBLE);
                    mBtnRemindDeliver.setVisibility(View.VISIBLE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnGetLogistics.setVisibility(View.GONE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    break;
                case 2:
                    mBtnGetLogistics.setVisibility(View.VISIBLE);
                    mBtnConfirmReceive.setVisibility(View.VISIBLE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    break;
                case 3:
                    mBtnGetLogistics.setVisibility(View.VISIBLE);
                    mBtnEvaluate.setVisibility(View.VISIBLE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    break;
                case 4:
                    mBtnGetLogistics.setVisibility(View.VISIBLE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    break;
                case 5:
                    mBtnDeleteOrder.setVisibility(View.VISIBLE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnGetLogistics.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    mBtnLookRefund.setVisibility(View.GONE);
                    break;
                case 6:
                    mBtnLookRefund.setVisibility(View.VISIBLE);
                    mBtnCancelOrder.setVisibility(View.GONE);
                    mBtnPay.setVisibility(View.GONE);
                    mBtnDeleteOrder.setVisibility(View.GONE);
                    mBtnEvaluate.setVisibility(View.GONE);
                    mBtnGetLogistics.setVisibility(View.GONE);
                    mBtnConfirmReceive.setVisibility(View.GONE);
                    mBtnRemindDeliver.setVisibility(View.GONE);
                    break;
                // A status outside 0 to 6 leaves each sale button as the holder last had it.
                default:
                    break;
            }
        }

        /**
         * 出租订单按钮显示
         *
         * @param status
         */
        private void setRentOperationView(int status) {
            // Shows the rent container and hides the sale one. Each status from 0 to 8 sets all
            // eleven mBtnRent buttons, so none keeps state from a recycled row. Status 3, for
            // example, shows logistics, return goods and finish and hides the other eight.
            // btnRentReturnGoods and btnDeliverSetting are not touched here.
            mLlSaleOrderOpera.setVisibility(View.GONE);
            mLlRentOrderOpera.setVisibility(View.VISIBLE);
            switch (status) {
                case 0:
                    mBtnRentCancelOrder.setVisibility(View.VISIBLE);
                    mBtnRentPay.setVisibility(View.VISIBLE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    break;
                case 1:
                    mBtnRentCancelOrder.setVisibility(View.VISIBLE);
                    mBtnRentRemindDeliver.setVisibility(View.VISIBLE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    break;
                case 2:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 3:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnGoods.setVisibility(View.VISIBLE);
                    mBtnRentFinish.setVisibility(View.VISIBLE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 4:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 5:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentEvaluate.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.VISIBLE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 6:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.VISIBLE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 7:
                    mBtnRentDeleteOrder.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 8:
                    mBtnRentLookRefund.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                // Any status outside 0 to 8 changes no rent button.
                default:
                    break;
            }
        }

        /**
         * Gives, status by status, the same visibility as setRentOperationView. In isTaoCan mode,
         * onBindHolder then runs showTaoCanButtons, which hides the direct Button children of the
         * rent container again and shows its own set.
         */
        private void setTaoCanRentOperationView(int status) {
            mLlSaleOrderOpera.setVisibility(View.GONE);
            mLlRentOrderOpera.setVisibility(View.VISIBLE);
            switch (status) {
                case 0:
                    mBtnRentCancelOrder.setVisibility(View.VISIBLE);
                    mBtnRentPay.setVisibility(View.VISIBLE);

                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    break;
                case 1:
                    mBtnRentCancelOrder.setVisibility(View.VISIBLE);
                    mBtnRentRemindDeliver.setVisibility(View.VISIBLE);

                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    break;
                case 2:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);

                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 3:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnGoods.setVisibility(View.VISIBLE);
                    mBtnRentFinish.setVisibility(View.VISIBLE);

                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 4:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 5:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentEvaluate.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.VISIBLE);

                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 6:
                    mBtnRentGetLogistics.setVisibility(View.VISIBLE);
                    mBtnRentReturnDetail.setVisibility(View.VISIBLE);

                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 7:
                    mBtnRentDeleteOrder.setVisibility(View.VISIBLE);

                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentLookRefund.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                case 8:
                    mBtnRentLookRefund.setVisibility(View.VISIBLE);

                    mBtnRentReturnDetail.setVisibility(View.GONE);
                    mBtnRentEvaluate.setVisibility(View.GONE);
                    mBtnRentReturnGoods.setVisibility(View.GONE);
                    mBtnRentFinish.setVisibility(View.GONE);
                    mBtnRentDeleteOrder.setVisibility(View.GONE);
                    mBtnRentCancelOrder.setVisibility(View.GONE);
                    mBtnRentGetLogistics.setVisibility(View.GONE);
                    mBtnRentPay.setVisibility(View.GONE);
                    mBtnRentConfirmReceive.setVisibility(View.GONE);
                    mBtnRentRemindDeliver.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Feeds the nested goods list of one order row. It keeps the list passed to setUploadData
         * as it is and reads orderType, set through setOrderType, on each getView.
         */
        public class GoodsDetailAdapter extends BaseAdapter {
            private List<GoodsBean> mDatas;
            private Context mContext;
            private int orderType;

            public GoodsDetailAdapter(Context context) {
                this.mContext = context;
            }

            /**
             * Stores the reference without copying, so the rows reflect that list. The caller has
             * to call notifyDataSetChanged afterwards, as setData does.
             */
            public void setUploadData(List<GoodsBean> list) {
                this.mDatas = list;
            }

            @Override
            public int getCount() {
                // A null list counts as empty, so an order without goods shows no rows.
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns null when no list is set; otherwise an index past the end throws, as
                // List.get does.
                return mDatas == null ? null : mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so ids follow positions rather than goods.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GoodsViewHolder holder = null;
                // A row is inflated only when the list offers no recycled view. Its subviews are
                // stored in a GoodsViewHolder tag, so later calls skip findViewById.
                if (convertView == null) {
                    holder = new GoodsViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_goods, null);
                    holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.iv_photo);
                    holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                    holder.tvGoodsPropertys = (TextView) convertView.findViewById(R.id.tv_goods_propertys);
                    holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
                    holder.tvGoodsQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
                    holder.tvRentDays = (TextView) convertView.findViewById(R.id.tv_days);

                    convertView.setTag(holder);
                } else {
                    holder = (GoodsViewHolder) convertView.getTag();
                }

                // The list only asks for positions below getCount, so mDatas is non-null here.
                GoodsBean goodsBean = mDatas.get(position);
                // Without a picture URL no load starts, and the image view is not cleared here.
                if (!TextUtils.isEmpty(goodsBean.getGoods_pic())) {
                    Glide.with(mContext)
                            .load(goodsBean.getGoods_pic())
                            .into(holder.ivGoodsPic);
                }

                if (!TextUtils.isEmpty(goodsBean.getGoods_name())) {
                    holder.tvGoodsName.setText(goodsBean.getGoods_name());
                } else {
                    holder.tvGoodsName.setText("");
                }
                if (!TextUtils.isEmpty(goodsBean.getGoods_propertys())) {
                    holder.tvGoodsPropertys.setText(goodsBean.getGoods_propertys());
                } else {
                    holder.tvGoodsPropertys.setText("");
                }
                // Quantity and unit are joined after an x; buy_quantity 2 with unit 件 gives x2件.
                holder.tvGoodsQuantity.setText("x" + goodsBean.getBuy_quantity() + goodsBean.getPrice_unit());
                // The unit price is placed into the my_order_price format string.
                holder.tvGoodsPrice.setText(String.format(mContext.getString(R.string.my_order_price), goodsBean.getUnivalent()));
                if (orderType == RENT_ORDER) {
                    holder.tvRentDays.setText("x" + goodsBean.getRent_day() + "天");
                    holder.tvRentDays.setVisibility(View.VISIBLE);
                    holder.tvGoodsPrice.setVisibility(View.GONE);
                    holder.tvRentDays.setVisibility(View.GONE);
                    holder.tvGoodsQuantity.setVisibility(View.GONE);
                } else {
                    holder.tvRentDays.setVisibility(View.GONE);
                }

                return convertView;
            }

            /**
             * Takes effect on the next getView. setData calls notifyDataSetChanged right after
             * setting it, so the rows redraw.
             */
            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            /**
             * Caches the six subviews of one goods row. getView stores it as the row's tag and
             * reads it back when the row view is reused.
             */
            private class GoodsViewHolder {
                ImageView ivGoodsPic;
                TextView tvGoodsName;
                TextView tvGoodsPropertys;
                TextView tvGoodsPrice;
                TextView tvGoodsQuantity;
                TextView tvRentDays;
            }
        }
    }
}
