/*
 * Flattens an order's packages into one scrolling list in which each package shows a title row,
 * one row per goods item and, when it has buttons, a row of action buttons. OrderItemList rebuilds
 * that flat list of PackageItem, GoodsItem and ActionsItem wrappers on each setOrder.
 * createViewHolder picks a holder by view type 0, 1 or any other value. bindViewHolder picks the
 * binding by holder class and casts the item at the same position. Click listeners are attached
 * once per holder and look up the current item by cell position at click time, so they follow
 * whatever row the holder is showing.
 */
package com.velnenia.shop.module.order.detail;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.OrderActionVO;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.shop.R;
import com.velnenia.shop.module.order.BottomActionLayout;
import com.velnenia.shop.module.order.OrderDetailGoodsItemView;
import com.velnenia.uicore.image.ImageLoader;

import org.b.a.statusbar.DensityUtils;
import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

import java.util.ArrayList;
import java.util.List;

class OrderItemsAdapter extends CellAdapter<CellHolder> {
    /**
     * Only handed to each goods view when its holder is created; the adapter itself loads no
     * images.
     */
    private ImageLoader glideRequestManager;
    private OrderDetailActionListener actionListener;
    /**
     * Flat row model; adapter positions index straight into its items list.
     */
    private OrderItemList itemList;
    /**
     * Kept apart from the list so package action callbacks can pass the order number without
     * holding the whole order.
     */
    private String orderNo;


    OrderItemsAdapter(ImageLoader glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
        itemList = new OrderItemList();
    }

    void setOnActionListener(OrderDetailActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * order must be non-null, since its number is read before the list is rebuilt; the whole list
     * is replaced and notifyChanged refreshes every row.
     */
    void setOrder(OrderDetail order) {
        this.orderNo = order.getOrderNo();
        itemList.setOrder(order);
        notifyChanged();
    }

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View type 0 inflates a package title, 1 builds a goods view in code, and any other value
        // builds an action button bar.
        if (viewType == 0) {
            return new PackageTitleHolder(parent);
        } else if (viewType == 1) {
            final GoodsHolder holder = new GoodsHolder(new OrderDetailGoodsItemView(inflater.getContext()));
            holder.goodsView.setGlideRequestManger(glideRequestManager);
            holder.goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // The cast to GoodsItem holds because only goods rows use this holder
                        // type; the position is read when tapped, not when the holder was made.
                        actionListener.onGoodsClick(((OrderItemList.GoodsItem) itemList.getItem(holder.getCellPosition())).goodsInfo);
                    }
                }
            });
            return holder;
        } else {
            final BottomActionHolder holder = new BottomActionHolder(new BottomActionLayout(parent.getContext()));
            holder.actionLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // No left padding, 10dp top and bottom, 15dp on the right, all converted to pixels for
            // the device density.
            holder.actionLayout.setPadding(0, DensityUtils.dp2px(parent.getContext(), 10), DensityUtils.dp2px(parent.getContext(), 15), DensityUtils.dp2px(parent.getContext(), 10));
            holder.actionLayout.setOnItemActionButtonClickListener(new BottomActionLayout.OnItemActionButtonClickListener() {
                @Override
                public void onItemActionButtonClick(int actionId) {
                    if (actionListener != null) {
                        OrderItemList.ActionsItem item = (OrderItemList.ActionsItem) itemList.getItem(holder.getCellPosition());
                        // actionId is the OrderActionVO.id given to the button in bindViewHolder;
                        // any id other than the four handled here is dropped without a callback.
                        // Each callback gets the orderNo saved in setOrder and the package that
                        // owns this button row.
                        if (actionId == 3) {
                            actionListener.onViewLogistics(orderNo, item.packageInfo);
                        } else if (actionId == 4) {
                            actionListener.onConfirmReceive(orderNo, item.packageInfo);
                        } else if (actionId == 6) {
                            actionListener.onApplyReturnGoods(orderNo, item.packageInfo);
                        } else if (actionId == 7) {
                            actionListener.onEvaluatePackage(orderNo, item.packageInfo);
                        }
                    }
                }
            });
            holder.actionLayout.setBackgroundColor(Color.WHITE);
            return holder;
        }

    }


    @Override
    public void bindViewHolder(CellHolder holder, int position) {
        // Binding chooses by holder class and then casts the item at the same position, so holder
        // type and item class must agree or the cast throws ClassCastException.
        if (holder instanceof PackageTitleHolder) {
            PackageTitleHolder packageTitleHolder = (PackageTitleHolder) holder;
            OrderItemList.PackageItem packageItem = (OrderItemList.PackageItem) itemList.getItem(position);
            packageTitleHolder.packageNameView.setText(packageItem.packageInfo.getPackageName());
            packageTitleHolder.packageStatusView.setText(packageItem.packageInfo.getStatusLabel());
        } else if (holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder) holder;

            OrderItemList.GoodsItem goodsItem = (OrderItemList.GoodsItem) itemList.getItem(position);
            goodsHolder.goodsView.loadGoodsImage(goodsItem.goodsInfo.getGoodsImg());
            goodsHolder.goodsView.setGoodsNameText(goodsItem.goodsInfo.getGoodsName());
            goodsHolder.goodsView.setGoodsSkuText(goodsItem.goodsInfo.getSkuInfoName());
            goodsHolder.goodsView.setSalePrice(goodsItem.goodsInfo.getShowPrice());
            goodsHolder.goodsView.setGoodsQuantity(goodsItem.goodsInfo.getBuyQuantity());
            if (goodsItem.goodsInfo.isChecked()) {
                goodsHolder.goodsView.showDIYActivityLabel();
            } else {
                goodsHolder.goodsView.hideActivityLabel();
            }
            goodsHolder.goodsView.setExtraLabelVisible(!goodsItem.goodsInfo.isStandReturn());
            // With a service the view shows the buy-back banana limit from getBuyBackBanana;
            // without one, that view is removed.
            if (goodsItem.goodsInfo.hasService()) {
                goodsHolder.goodsView.setMaxBuyBackBananaQuantity(goodsItem.goodsInfo.getBuyBackBanana());
            } else {
                goodsHolder.goodsView.removeMaxBuyBackBananaView();
            }

            if (goodsItem.goodsInfo.isLimitedType()) {
                goodsHolder.goodsView.setActivityLabel(goodsItem.goodsInfo.getGoodsTypeLabel());
            } else {
                goodsHolder.goodsView.hideActivityLabel();
            }


            // Both branches set the original price text, so a reused goods view always gets a
            // value for the current row.
            if (goodsItem.goodsInfo.hasGoodsType()) {
                goodsHolder.goodsView.setOriginalPriceText(goodsItem.goodsInfo.getDiscardPrice());
            } else {
                goodsHolder.goodsView.setOriginalPriceText(null);
            }
            goodsHolder.goodsView.setExtraLabelVisible(!goodsItem.goodsInfo.isStandReturn());
        } else {
            BottomActionHolder actionsHolder = (BottomActionHolder) holder;
            // clearButtons runs before adding, so a bar reused from another package starts empty
            // and only shows this package's buttons.
            actionsHolder.actionLayout.clearButtons();
            OrderItemList.ActionsItem item = (OrderItemList.ActionsItem) itemList.getItem(position);
            for (OrderActionVO orderActionVO : item.actions) {
                int type = orderActionVO.style;
                // style picks the button look: 0 primary, 1 secondary, 2 tertiary; an action with
                // any other style adds no button.
                if (type == 0) {
                    actionsHolder.actionLayout.addPrimaryButton(orderActionVO.id, orderActionVO.text);
                } else if (type == 1) {
                    actionsHolder.actionLayout.addSecondaryButton(orderActionVO.id, orderActionVO.text);
                } else if (type == 2) {
                    actionsHolder.actionLayout.addTertiaryButton(orderActionVO.id, orderActionVO.text);
                }
            }

        }

    }

    // 0: package title, 1: goods, 2: package action buttons
    @Override
    public int getItemId(int position) {
        // buildItems only adds three wrapper kinds, so anything that is neither a PackageItem nor
        // a GoodsItem is an ActionsItem and maps to 2.
        Object item = itemList.getItem(position);
        if (item instanceof OrderItemList.PackageItem) {
            return 0;
        } else if (item instanceof OrderItemList.GoodsItem) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Goods row built in code, so it sets its own full-width, wrap-content params, white
     * background and equal space_primary padding on all four sides.
     */
    static class GoodsHolder extends CellHolder {
        private OrderDetailGoodsItemView goodsView;

        GoodsHolder(OrderDetailGoodsItemView itemView) {
            super(itemView);
            goodsView = itemView;
            itemView.setBackgroundColor(Color.WHITE);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int dimensionPixelOffset = itemView.getResources().getDimensionPixelOffset(R.dimen.space_primary);
            itemView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
        }
    }

    static class PackageTitleHolder extends CellHolder {
        private TextView packageNameView;
        private TextView packageStatusView;


        /**
         * Inflated without attaching to the parent so the list can add it itself; both text views
         * are looked up once and reused on every bind.
         */
        PackageTitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sale_order_detail_package_title, parent, false));
            packageNameView = itemView.findViewById(R.id.packageNameTextView);
            packageStatusView = itemView.findViewById(R.id.packageStatusTextView);
        }
    }

    static class BottomActionHolder extends CellHolder {
        private BottomActionLayout actionLayout;

        BottomActionHolder(BottomActionLayout itemView) {
            super(itemView);
            actionLayout = itemView;
        }
    }

    /**
     * packages keeps the order's source list; items holds the row wrappers in display order and is
     * what adapter positions refer to.
     */
    static class OrderItemList {
        List<OrderDetail.OrderPackage> packages;
        List<Object> items;

        public void setOrder(OrderDetail order) {
            packages = order.getPackages();
            items = buildItems(packages);
        }


        /**
         * Example: two packages, the first with 2 goods and 1 button, the second with 1 goods and
         * no buttons, give [Package, Goods, Goods, Actions, Package, Goods], 6 rows. When
         * CollectionUtils.size reports 0 packages the result is an empty list.
         */
        private List<Object> buildItems(List<OrderDetail.OrderPackage> packages) {
            List<Object> items = new ArrayList<>();
            if (CollectionUtils.size(packages) == 0) {
                return items;
            }
            for (OrderDetail.OrderPackage orderPackage : packages) {
                PackageItem packageItem = new PackageItem();
                packageItem.packageInfo = orderPackage;
                items.add(packageItem);
                for (OrderDetail.OrderGoods goods : orderPackage.getGoodsList()) {
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.goodsInfo = goods;
                    goodsItem.packageInfo = orderPackage;
                    items.add(goodsItem);
                }
                // An action row is added only when the package has at least one button, so a
                // package without buttons ends right after its last goods row.
                if (CollectionUtils.size(orderPackage.getButtons()) != 0) {
                    ActionsItem actionsItem = new ActionsItem();
                    actionsItem.actions = orderPackage.getButtons();
                    actionsItem.packageInfo = orderPackage;
                    items.add(actionsItem);
                }
            }
            return items;
        }

        int size() {
            return CollectionUtils.size(items);
        }

        Object getItem(int position) {
            // List.get throws IndexOutOfBoundsException outside 0 to size minus 1; callers pass
            // adapter positions bounded by size.
            return items.get(position);
        }

        /**
         * Row kind is told apart by wrapper class alone; the instanceof checks in getItemId and
         * bindViewHolder rely on these three classes being distinct.
         */
        static class PackageItem {
            private OrderDetail.OrderPackage packageInfo;
        }

        static class GoodsItem {
            private OrderDetail.OrderGoods goodsInfo;
            private OrderDetail.OrderPackage packageInfo;
        }

        static class ActionsItem {
            private List<OrderActionVO> actions;
            private OrderDetail.OrderPackage packageInfo;
        }
    }
}
