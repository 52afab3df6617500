/*
 * Flattens a paged list of orders into rows of three kinds (an order header, one row per package,
 * and an optional row of action buttons) and binds each row to its holder. OrderItemList owns the
 * flat row list and the page counter, and the adapter passes setItems, appendItems, getNextPage
 * and isFullPage through to it. Each click listener looks its row up again by the holder's current
 * cell position, then calls OnOrderActionListener with that row's order or package. Bottom rows of
 * orders with status 0 run a per-holder countdown that stops on rebind and on window detach, and
 * restarts on attach. setItems must run before appendItems.
 */
package com.velnenia.shop.module.order;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.viewmodel.OrderActionVO;
import com.velnenia.domain.viewmodel.OrderVo;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.SmallActionButton;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.utils.base.CountDownTimer;
import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.WindowAttachable;

class OrderListAdapter extends CellAdapter<CellHolder> {
    /**
     * Page size the server is expected to return; isFullPage compares a loaded batch against it to
     * decide whether another page may exist.
     */
    final int pageSize = 10;
    final int initialPage = 1;
    private ImageLoader requestManager;
    /**
     * Built with this adapter as owner so it can read pageSize and initialPage.
     */
    private OrderItemList itemList;

    private OnOrderActionListener onActionListener;

    OrderListAdapter(ImageLoader requestManager) {
        this.requestManager = requestManager;
        this.itemList = new OrderItemList(this);
    }

    public void setOnActionListener(OnOrderActionListener listener) {
        this.onActionListener = listener;
    }


    /**
     * Replaces every row and resets the page counter to initialPage, so getNextPage then returns
     * 2.
     */
    void setItems(List<OrderVo> items) {
        itemList.setItems(items);
    }

    /**
     * Page number to request next, one past the last page loaded.
     */
    int getNextPage() {
        return itemList.getNextPage();
    }

    /**
     * Adds rows after the existing ones and advances the page counter by one.
     */
    void appendItems(List<OrderVo> items) {
        itemList.appendItems(items);
    }

    /**
     * True only when the batch holds exactly pageSize orders: 10 orders gives true, 7 gives false,
     * which callers can use to stop paging.
     */
    boolean isFullPage(List<OrderVo> items) {
        return itemList.isFullPage(items);
    }


    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View types 0, 1 and other match the values getItemId returns for header, package and
        // bottom rows.
        if (viewType == 0) {
            OrderHeaderHolder holder = new OrderHeaderHolder(parent);
            // The header is inflated against the parent, so its layout params can be cast to
            // margin params to add a 10dp top gap above each order.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(inflater.getContext(), 10);
            holder.itemView.setLayoutParams(params);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        // The row is resolved at click time from the holder's current position, so
                        // a single listener per holder serves whichever order is bound to it now.
                        OrderItemList.OrderItem item = (OrderItemList.OrderItem) itemList.getItem(holder.getCellPosition());
                        onActionListener.onOrderClick(item.order);
                    }
                }
            });
            return holder;
        } else if (viewType == 1) {
            PackageHolder holder = new PackageHolder(new OrderPackageView(inflater.getContext()));
            holder.packageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.packageView.setOnItemActionButtonClickListener(new BottomActionLayout.OnItemActionButtonClickListener() {
                @Override
                public void onItemActionButtonClick(int action) {
                    if (onActionListener != null) {
                        OrderItemList.PackageItem packageItem = (OrderItemList.PackageItem) itemList.getItem(holder.getCellPosition());
                        // Action 3 sends a delivery reminder and action 4 deletes the package. A
                        // second chain then maps 6 to checking logistics and 7 to editing them,
                        // passing the whole order too.
                        if (action == 3) {
                            onActionListener.onPackageRemind(packageItem.order.getOrderNo(), packageItem.orderPackage);
                        } else if (action == 4) {
                            onActionListener.onPackageDelete(packageItem.order.getOrderNo(), packageItem.orderPackage);
                        }
                        if (action == 6) {
                            onActionListener.onPackageCheck(packageItem.order.getOrderNo(), packageItem.orderPackage);
                        } else if (action == 7) {
                            onActionListener.onPackageEdit(packageItem.order.getOrderNo(), packageItem.order, packageItem.orderPackage);
                        }

                    }
                }
            });
            holder.packageView.setBackgroundColor(Color.WHITE);
            holder.packageView.setGlideRequestManger(requestManager);
            holder.packageView.setHorizontalAlignSize(DensityUtils.dpToPx(inflater.getContext(), 15));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        OrderItemList.PackageItem item = (OrderItemList.PackageItem) itemList.getItem(holder.getCellPosition());
                        onActionListener.onOrderClick(item.order);
                    }
                }
            });
            return holder;

        } else {
            // Every view type other than 0 and 1 gets a bottom action row.
            BottomActionHolder holder = new BottomActionHolder(parent);
            holder.actionLayout.setOnItemActionButtonClickListener(new BottomActionLayout.OnItemActionButtonClickListener() {
                @Override
                public void onItemActionButtonClick(int actionId) {
                    if (onActionListener != null) {
                        OrderItemList.BottomItem item = (OrderItemList.BottomItem) itemList.getItem(holder.getCellPosition());
                        // Maps button ids to order actions: 0 pay, 1 cancel, 2 payment info, 8
                        // delete, 10 refund; ids with no branch are ignored.
                        if (actionId == 3) {
                            List<OrderVo.OrderPackage> packages = item.order.getPackages();
                            // The reminder from the bottom row targets only the first package, and
                            // is skipped when the order has no packages.
                            if (CollectionUtils.size(packages) > 0) {
                        onActionListener.onPackageRemind(item.order.getOrderNo(), packages.get(0));
                            }
                        } else if (actionId == 0) {
                            onActionListener.onOrderPay(item.order);
                        } else if (actionId == 1) {
                            onActionListener.onOrderCancel(item.order);
                        } else if (actionId == 8) {
                            onActionListener.onOrderDelete(item.order);
                        } else if (actionId == 2) {
                            onActionListener.onPayInfoClick(item.order.getPayPage());
                        } else if (actionId == 10) {
                            onActionListener.onOrderRefund(item.order);
                        }
                    }
                }
            });
            return holder;
        }
    }




    @Override
    public void bindViewHolder(CellHolder holder, int position) {
        if (holder instanceof OrderHeaderHolder) {
            OrderHeaderHolder headerHolder = (OrderHeaderHolder) holder;
            OrderItemList.OrderItem orderItem = (OrderItemList.OrderItem) itemList.getItem(position);
            headerHolder.orderNumberText.setText(holder.itemView.getContext().getString(R.string.format_order_number, orderItem.order.getOrderNo()));
        } else if (holder instanceof PackageHolder) {
            PackageHolder packageHolder = (PackageHolder) holder;
            OrderVo.OrderPackage orderPackage = ((OrderItemList.PackageItem) itemList.getItem(position)).orderPackage;
            packageHolder.packageView.setSingleSkuName(orderPackage.getSkuName());
            packageHolder.packageView.setSingleGoodsName(orderPackage.getGoodsName());
            packageHolder.packageView.setPackageNameText(orderPackage.getTitle());
            packageHolder.packageView.setPackageStatusText(orderPackage.getStatusText());
            packageHolder.packageView.setGoodsImageList(orderPackage.getImageUrls());
            // Buttons are cleared first because a recycled view still shows the previous package's
            // actions.
            packageHolder.packageView.hideBottomActions();
            for (OrderActionVO item : orderPackage.getButtons()) {
                packageHolder.packageView.showBottomActions(item.id, item.text, item.style);
            }

        } else if (holder instanceof BottomActionHolder) {
            BottomActionHolder actionHolder = (BottomActionHolder) holder;
            // The recycled holder may still be counting down for the order it showed before, so
            // its timer is stopped before it is rebound.
            actionHolder.pauseCountDown();
            // Old buttons are removed so that adding this order's buttons does not stack them on
            // the previous ones.
            actionHolder.actionLayout.clearButtons();
            OrderItemList.BottomItem item = (OrderItemList.BottomItem) itemList.getItem(position);
            for (OrderActionVO action : item.actions) {
                // Style 0, 1 and 2 pick primary, secondary and tertiary buttons; any other style
                // adds no button.
                if (action.style == 0) {
                    actionHolder.actionLayout.addPrimaryButton(action.id, action.text);
                } else if (action.style == 1) {
                    actionHolder.actionLayout.addSecondaryButton(action.id, action.text);
                } else if (action.style == 2) {
                    actionHolder.actionLayout.addTertiaryButton(action.id, action.text);
                }
            }
            OrderVo order = item.order;
            if (order.getStatus() == 0) {
                //未付款
                actionHolder.startCountDown(order.getCountdown());
            } else {
                // The timer was already cancelled above, and dropping it keeps onWindowAttached
                // from restarting it for an order that is not awaiting payment.
                actionHolder.countDownTimer = null;
            }
            PayPageBO payPage = item.order.getPayPage();
            // The amount line shows only when the order has a pay page that says payment is
            // needed; otherwise the text is hidden.
            if (payPage != null && payPage.isNeedPay()) {
                actionHolder.setNeedPayMoney(payPage.getNeedPayMoney());
            } else {
                actionHolder.setNeedPayMoney(null);
            }

        }
    }


    @Override
    public int getItemCount() {
        return itemList.getItemCount();
    }

    /**
     * Returns 0 for header rows, 1 for package rows and 2 for bottom rows, matching the view types
     * built in createViewHolder.
     */
    @Override
    public int getItemId(int position) {
        Object item = itemList.getItem(position);
        if (item instanceof OrderItemList.OrderItem) {
            return 0;
        } else if (item instanceof OrderItemList.PackageItem) {
            return 1;
        } else {
            return 2;
        }
    }

    static class OrderHeaderHolder extends CellHolder {
        private TextView orderNumberText;

        OrderHeaderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sale_order, parent, false));
            this.orderNumberText = (TextView) itemView.findViewById(R.id.orderNumberTextView);
        }

    }


    /**
     * Holds a countdown timer bound to its own view, and pauses or resumes it as the view leaves
     * or rejoins the window.
     */
    static class BottomActionHolder extends CellHolder implements WindowAttachable {
        private CountDownTimer countDownTimer;
        private UIText needPayText;
        private BottomActionLayout actionLayout;

        BottomActionHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_order_list_bottom_action, parent, false));
            this.needPayText = (UIText) itemView.findViewById(R.id.needPayMoneyTextView);
            this.actionLayout = (BottomActionLayout) itemView.findViewById(R.id.mBottomActionLayout);
        }

        /**
         * Empty or null hides the text with INVISIBLE, so the row keeps its height. Otherwise a
         * grey label comes before a red amount with a currency sign, so "12.50" shows as "¥12.50"
         * in red.
         */
        void setNeedPayMoney(String finalMoney) {
            if (TextUtils.isEmpty(finalMoney)) {
                needPayText.setVisibility(View.INVISIBLE);
            } else {
                needPayText.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString ssTip = new SpannableString("需付款: ");
                ssTip.setSpan(new ForegroundColorSpan(0xff666666), 0, ssTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ssTip);
                SpannableString ssMoney = new SpannableString("¥" + finalMoney);
                ssMoney.setSpan(new ForegroundColorSpan(0xffff4b3e), 0, ssMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ssMoney);
                needPayText.setText(builder);
            }
        }

        /**
         * The first call builds a timer that ticks each second. Later calls reuse it with a new
         * duration, and any running count is cancelled before start so only one count runs per
         * holder.
         */
        void startCountDown(long millisInFuture) {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(millisInFuture, 1000);
                countDownTimer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener() {
                    private SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick relabels the button with id 2, if the row has one, with the
                        // remaining time as minutes and seconds.
                        SmallActionButton payButton = actionLayout.getButton(2);
                        if (payButton != null) {
                            payButton.setText(itemView.getContext().getString(R.string.sale_order_button_wait_pay, format.format(millisUntilFinished)));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } else {
                countDownTimer.setMillisInFuture(millisInFuture);
            }
            if (countDownTimer.isRunning()) {
                countDownTimer.cancel();
            }
            countDownTimer.start();
        }

        void pauseCountDown() {
            if (countDownTimer != null && countDownTimer.isRunning()) {
                countDownTimer.cancel();
            }
        }

        @Override
        public void onWindowAttached() {
            // Restarts only a timer that exists and is idle; rows whose order is not awaiting
            // payment have a null timer and stay still.
            if (countDownTimer != null && !countDownTimer.isRunning()) {
                countDownTimer.start();
            }
        }

        @Override
        public void onWindowDetached() {
            this.pauseCountDown();
        }
    }

    /**
     * Turns orders into the flat row list the adapter shows and tracks which page has been loaded.
     */
    static class OrderItemList {
        OrderListAdapter owner;
        List<Object> items;
        List<OrderVo> orders;
        private int page;

        OrderItemList(OrderListAdapter owner) {
            this.owner = owner;
        }

        /**
         * The list is kept by reference, so appendItems later adds into the same list the caller
         * passed in.
         */
        public void setItems(List<OrderVo> items) {
            this.orders = items;
            this.items = buildItems(items);
            this.page = owner.initialPage;
        }

        private int getNextPage() {
            return page + 1;
        }

        /**
         * Needs setItems to have run first, since orders and items are null until then.
         */
        private void appendItems(List<OrderVo> items) {
            this.page += 1;
            this.orders.addAll(items);
            this.items.addAll(buildItems(items));
        }

        private boolean isFullPage(List<OrderVo> items) {

            return CollectionUtils.size(items) == owner.pageSize;

        }


        /**
         * Each order gives a header row, one row per package and, only if it has buttons, a bottom
         * row. For example, an order with two packages and buttons becomes header, package,
         * package, bottom.
         */
        private List<Object> buildItems(List<OrderVo> orders) {
            List<Object> result = new ArrayList<>();
            if (CollectionUtils.size(orders) != 0) {
                for (OrderVo item : orders) {
                    OrderItem orderItem = new OrderItem();
                    orderItem.order = item;
                    result.add(orderItem);

                    List<OrderVo.OrderPackage> packages = item.getPackages();
                    if (CollectionUtils.size(packages) != 0) {
                        for (OrderVo.OrderPackage orderPackage : packages) {
                            PackageItem packageItem = new PackageItem();
                            packageItem.order = item;
                            packageItem.orderPackage = orderPackage;
                            result.add(packageItem);
                        }
                    }
                    List<OrderActionVO> actions = item.getButtons();
                    if (CollectionUtils.size(actions) != 0) {
                        BottomItem bottomItem = new BottomItem();
                        bottomItem.order = item;
                        bottomItem.actions = actions;
                        result.add(bottomItem);
                    }
                }
            }

            return result;
        }

        public int getItemCount() {
            return CollectionUtils.size(items);
        }

        /**
         * Rows are plain objects; callers cast them according to the holder type, so the position
         * must point at a row of the expected kind.
         */
        public Object getItem(int position) {
            return items.get(position);
        }

        public static class OrderItem {
            private OrderVo order;
        }

        public static class PackageItem {
            private OrderVo order;
            private OrderVo.OrderPackage orderPackage;
        }

        public static class BottomItem {
            private OrderVo order;
            private List<OrderActionVO> actions;
        }
    }

    static class PackageHolder extends CellHolder {
        private OrderPackageView packageView;

        PackageHolder(OrderPackageView view) {
            super(view);
            this.packageView = view;
        }
    }

    interface OnOrderActionListener {
        /**
         * 付款
         */
        void onOrderPay(OrderVo order);


        /**
         * 查看支付状态
         */
        void onPayInfoClick(PayPageBO payPage);

        /**
         * 取消订单
         */
        void onOrderCancel(OrderVo order);

        void onOrderDelete(OrderVo order);

        void onOrderRefund(OrderVo order);

        /**
         * 点击订单item
         */
        void onOrderClick(OrderVo order);

        /**
         * 包裹-检查物流
         */
        void onPackageCheck(String orderNo, OrderVo.OrderPackage orderPackage);

        /**
         * 包裹-提醒发货
         */
        void onPackageRemind(String orderNo, OrderVo.OrderPackage orderPackage);

        /**
         * 包裹-更新物流信息
         */
        void onPackageEdit(String orderNo, OrderVo order, OrderVo.OrderPackage orderPackage);

        /**
         * 包裹-删除
         */
        void onPackageDelete(String orderNo, OrderVo.OrderPackage orderPackage);


    }

}
