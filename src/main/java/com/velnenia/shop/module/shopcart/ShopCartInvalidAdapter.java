/*
 * Shows the cart's invalid goods as a title row with a delete button, followed by one disabled row
 * per item. ShopCartAdapter assigns invalidGoods and the edit state directly before each refresh.
 * Row positions map to list index position minus one. Rows can be checked only when edit mode
 * enables the check box. The checked flag is written into the item and reported through
 * onCartChanged, and the title's delete button reports onInvalidTitleClick.
 */
package com.velnenia.shop.module.shopcart;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class ShopCartInvalidAdapter extends CellAdapter<RecyclerView.ViewHolder> {
    private ShopCartListener listener;
    private ImageLoader glideManager;
    private boolean edit;
    /**
     * Set by ShopCartAdapter. When it is empty, the whole cell is hidden, title included.
     */
    List<ShopCart.InvalidGoods> invalidGoods;


    ShopCartInvalidAdapter(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    void setListener(ShopCartListener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    // view type 0 is the title row, 1 an invalid goods row
    @Override public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            InvalidTitleHolder titleHolder = new InvalidTitleHolder(parent);
            titleHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) listener.onInvalidTitleClick();
                }
            });
            return titleHolder;
        } else {
            ShopCartItemView cartItem = new ShopCartItemView(inflater.getContext());
            cartItem.setGlideRequestManger(glideManager);
            // Handlers resolve the item through getCellPosition when the event fires. Only the
            // check change is acted on; quantity and panel events from invalid rows do nothing.
            ShopCartItemHolder holder = new ShopCartItemHolder(cartItem);
            cartItem.setOnOperateListener(new ShopCartItemView.OnOperateListener() {
                @Override public void onSelectChanged(boolean nextStatus) {
                    // Check state is stored on the model item. No notify call is made here; the
                    // listener is only told about the change.
                    invalidGoods.get(holder.getCellPosition() - 1).setChecked(nextStatus);
                    if (listener != null) listener.onCartChanged();
                }

                @Override public void onFutureQuantityChanged(int nextCount) {

                }

                @Override public void onQuantityChanged(int nextCount) {

                }

                @Override public void onPanelClick() {

                }
            });
            return holder;
        }
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title row needs no binding: its content comes from the layout, and its click handler
        // is set at creation.
        if (position == 0) return;
        if (position > 0) {
            // Returns early if a holder of another type reaches a goods position.
            if (!(holder instanceof ShopCartItemHolder)) return;
            ShopCart.InvalidGoods item = invalidGoods.get(position - 1);
            ShopCartItemHolder itemHolder = (ShopCartItemHolder) holder;
            // State 2 shows the sold-out text; state 0 and any other value show the put-away text.
            if (item.getState() == 0) {
                itemHolder.cartItemView.setInvalidText(R.string.shopcart_goods_status_put_away);
            } else if (item.getState() == 2) {
                itemHolder.cartItemView.setInvalidText(R.string.sale_out);
            } else {
                itemHolder.cartItemView.setInvalidText(R.string.shopcart_goods_status_put_away);
            }
            itemHolder.cartItemView.setStatus(true);
            // Here the image goes through ImageUrls.toUrl, whereas the valid rows pass
            // getSpecImage on directly.
            itemHolder.cartItemView.setGoodsImageByURL(ImageUrls.toUrl(item.getSpecImage()));
            itemHolder.cartItemView.setGoodsNameText(item.getGoodsName());
            itemHolder.cartItemView.setSkuText(item.getSkuName());
            itemHolder.cartItemView.setSalePriceText(item.getPrice());
            // The maximum is set to Integer.MAX_VALUE and the minimum to 1, then the item's
            // quantity is shown.
            itemHolder.cartItemView.setMaxQuantity(Integer.MAX_VALUE);
            itemHolder.cartItemView.setMinQuantity(1);
            itemHolder.cartItemView.setQuantity(item.getQuantity());
            itemHolder.cartItemView.setChecked(item.isChecked());
            if (item.isRepurchasable()) {
                itemHolder.cartItemView.setMaxBuyBackBananaQuantity(item.getBuyBackBanana());
            } else {
                itemHolder.cartItemView.removeServiceItem();
            }
            // The check box is usable only in edit mode, so outside edit mode invalid rows cannot
            // be selected.
            if (edit) itemHolder.cartItemView.setCheckEnable(true);
            else itemHolder.cartItemView.setCheckEnable(false);
            if (item.isSpecialType())
                itemHolder.cartItemView.setOriginalPriceText(item.getDiscardPrice());
            else
                itemHolder.cartItemView.setOriginalPriceText(null);
            boolean showDivider;
            // Only the last row drops its divider. With 2 items the count is 3, so only position 2
            // shows none.
            if ((position + 1) >= getItemCount()) {
                showDivider = false;
            } else {
                showDivider = true;
            }
            itemHolder.cartItemView.setShowDivider(showDivider);
            itemHolder.cartItemView.setEnabled(false);
        }
    }

    @Override public int getItemCount() {
        // An empty list gives 0 rows and no title; n items give n plus 1 rows.
        return CollectionUtils.size(invalidGoods) == 0 ? 0 : CollectionUtils.size(invalidGoods) + 1;
    }

    @Override public int getItemId(int position) {
        if (position == 0) return 0;
        else return 1;
    }

    /**
     * Holder for the title row. Only the delete button is kept, and its click goes to
     * onInvalidTitleClick.
     */
    static class InvalidTitleHolder extends CellHolder {
        View deleteButton;

        InvalidTitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_cart_invalid_title, parent, false));
            deleteButton = itemView.findViewById(R.id.deleteGoodsListButton);

        }
    }

    /**
     * Layout, 15 dp padding and white background are set once here. Enabling the check box is left
     * to each bind, because it depends on edit mode.
     */
    static class ShopCartItemHolder extends CellHolder {
        private ShopCartItemView cartItemView;

        ShopCartItemHolder(ShopCartItemView itemView) {
            super(itemView);
            cartItemView = itemView;
            cartItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DensityUtils.dpToPx(itemView.getContext(), 15);
            cartItemView.setPadding(padding, padding, padding, padding);
            cartItemView.setBackgroundColor(Color.WHITE);


        }
    }
}
