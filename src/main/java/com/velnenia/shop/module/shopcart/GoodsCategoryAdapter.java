/*
 * Shows one cart goods group as a title row followed by one row per cart item, and passes row
 * gestures to a ShopCartListener. ShopCartAdapter sets category and categoryIndex directly before
 * adding the cell, so both must be set before any bind or event. Every row position maps to item
 * index position minus one. Check changes are written into the group's items here, while quantity
 * changes and panel taps are only reported to the listener. Edit mode blocks the goods click and
 * long-click callbacks and is passed to each bound row.
 */
package com.velnenia.shop.module.shopcart;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.repository.remote.validation.PromotionFormatter;
import com.velnenia.shop.R;
import com.velnenia.shop.view.SingleLabelTextView;
import com.velnenia.uicore.image.ImageLoader;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class GoodsCategoryAdapter extends CellAdapter<RecyclerView.ViewHolder> {
    private ImageLoader glideManager;
    private ShopCartListener listener;
    /**
     * Group shown by this cell. Handlers read it when an event fires, not when the holder is
     * created, so they always see the group currently assigned.
     */
    ShopCart.GoodsGroup category;
    /**
     * Index of the group in the cart's group list, sent back in onCategoryQuantityChanged together
     * with the item index.
     */
    int categoryIndex;
    private boolean editMode;


    GoodsCategoryAdapter(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(ShopCartListener listener) {
        this.listener = listener;
    }

    // view type 0 is the category title row, 1 a goods row
    @Override public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CategoryTitleHolder(parent);
        } else {
            // Row views are built in code rather than inflated. The handlers below capture the
            // holder and resolve the item when the event fires through getCellPosition, so a
            // recycled holder still maps to the item it currently shows.
            GoodsItemHolder holder = new GoodsItemHolder(new ShopCartItemView(inflater.getContext()));
            holder.cartItemView.setGlideRequestManger(glideManager);
            holder.cartItemView.setOnOperateListener(new ShopCartItemView.OnOperateListener() {
                @Override public void onSelectChanged(boolean nextStatus) {
                    // Check state is stored on the model item. notifyChanged redraws this cell,
                    // and then the listener is told about the change.
                    category.getItems().get(holder.getCellPosition() - 1).setChecked(nextStatus);
                    notifyChanged();
                    if (listener != null) listener.onCartChanged();
                }

                @Override public void onFutureQuantityChanged(int nextCount) {
                    // The adapter itself goes in as categoryAdapter and the item id as cartId. The
                    // same sku id fills both skuId and oldSkuId because only the quantity changes
                    // here. A null repurchase sends a null repurchaseId.
                    ShopCart.CartItem item = category.getItems().get(holder.getCellPosition() - 1);
                    if (listener != null)
                        listener.onSkuQuantityChanged(
                                item,
                                GoodsCategoryAdapter.this,
                                item.getItemId(),
                                item.getSkuId(),
                                nextCount,
                                item.getRepurchase() == null ? null : item.getRepurchase().getId(),
                                item.getSkuId()
                        );
                }

                @Override public void onQuantityChanged(int nextCount) {

                }

                @Override public void onPanelClick() {
                    // Sends the group index and the item index, which is the cell position minus
                    // one.
                    if (listener != null)
                        listener.onCategoryQuantityChanged(categoryIndex, holder.getCellPosition() - 1);
                }
            });
            holder.cartItemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A goods click is reported only outside edit mode, and only when a listener
                    // is set.
                    if (!editMode && listener != null) {
                        listener.onGoodsClick(category.getItems().get(holder.getCellPosition() - 1));
                    }
                }
            });

            holder.cartItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    if (!editMode && listener != null) {
                        listener.onGoodsLongClick(category.getItems().get(holder.getCellPosition() - 1));
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
            return holder;
        }
    }

    /**
     * Position 0 is always the title; any other position reads item position minus 1. Each
     * property is set on every bind, including an empty activity label and a null original price,
     * because holders are reused between items.
     */
    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            CategoryTitleHolder titleHolder = (CategoryTitleHolder) holder;
            titleHolder.labelTextView.setLabelText(category.getPromotionName());
            titleHolder.tipTextView.setText(category.getPromotionText());
        } else {
            GoodsItemHolder itemHolder = (GoodsItemHolder) holder;
            ShopCart.CartItem item = category.getItems().get(position - 1);
            itemHolder.cartItemView.setStatus(false);
            itemHolder.cartItemView.setGoodsImageByURL(item.getSpecImage());
            itemHolder.cartItemView.setGoodsNameText(item.getGoodsName());
            itemHolder.cartItemView.setSkuText(item.getSkuLabel());
            itemHolder.cartItemView.setSalePriceText(item.getDisplayPrice());
            itemHolder.cartItemView.setMinQuantity(1);
            itemHolder.cartItemView.setQuantity(item.getQuantity());
            itemHolder.cartItemView.setChecked(item.isChecked());
            itemHolder.cartItemView.setEnabled(true);
            // Items with a repurchase take their buy-back limit from the selected sku; other items
            // have the service part removed from the row.
            if (item.getRepurchase() != null) {
                itemHolder.cartItemView.setMaxBuyBackBananaQuantity(item.getSelectedSku().getBuyBackBanana());
            } else {
                itemHolder.cartItemView.removeServiceItem();
            }
            if (PromotionFormatter.isValidQuantity(item.getActivityType())) {
                itemHolder.cartItemView.setActivityLabel(item.getGroupName());
            } else {
                itemHolder.cartItemView.setActivityLabel("");
            }
            // For items with an activity, the original-price slot is filled from getBuyBackBanana;
            // otherwise null clears it.
            if (item.hasActivity()) {
                itemHolder.cartItemView.setOriginalPriceText(item.getBuyBackBanana());
            } else {
                itemHolder.cartItemView.setOriginalPriceText(null);
            }
            boolean showDivider;
            // The divider is hidden on the last two positions. With 3 items the count is 4, so
            // positions 2 and 3 show no divider and only position 1 shows one.
            if (position >= getItemCount() - 2) {
                showDivider = false;
            } else {
                showDivider = true;
            }
            itemHolder.cartItemView.setShowDivider(showDivider);
            itemHolder.cartItemView.setEdit(editMode);

        }
    }

    @Override public int getItemCount() {
        // An empty item list gives 0 rows, so no title is shown either. Otherwise the count is 1
        // title plus n items; for example, 3 items give 4.
        return CollectionUtils.size(category.getItems()) == 0 ? 0 : CollectionUtils.size(category.getItems()) + 1;
    }

    /**
     * Uses the same 0/1 split as the view types: 0 for the title and 1 for every goods row.
     */
    @Override public int getItemId(int position) {
        if (position == 0) return 0;
        else return 1;
    }


    /**
     * Holder for the title row, inflated from a layout and showing the group's promotion name and
     * promotion text.
     */
    static class CategoryTitleHolder extends CellHolder {
        private SingleLabelTextView labelTextView;
        private TextView tipTextView;

        CategoryTitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_category, parent, false));
            labelTextView = itemView.findViewById(R.id.labelTextView);
            tipTextView = itemView.findViewById(R.id.tipTextView);

        }
    }


    /**
     * Goods row holder. Size, 15 dp padding, white background, the check box and the future
     * counter are all set once here, because none of them depend on the item.
     */
    static class GoodsItemHolder extends CellHolder {
        private ShopCartItemView cartItemView;

        GoodsItemHolder(ShopCartItemView itemView) {
            super(itemView);
            cartItemView = itemView;
            cartItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DensityUtils.dpToPx(itemView.getContext(), 15);
            cartItemView.setPadding(padding, padding, padding, padding);
            cartItemView.setBackgroundColor(Color.WHITE);
            cartItemView.setCheckEnable(true);
            cartItemView.setEnabled(true);
            cartItemView.setFutureCounterEnable(true);

        }
    }
}
