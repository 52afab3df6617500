/*
 * Regular-price promotion that repeats the base-class logic without extending it: the total is
 * price times quantity over checked items, and the hint is empty.
 */
package com.velnenia.domain.vo.cart;

import java.math.BigDecimal;

/**
 * 正价活动
 */

public class RegularPricePromotion implements Promotion {

    private ShopCart.GoodsGroup cart;

    public RegularPricePromotion(ShopCart.GoodsGroup cart) {
        this.cart = cart;
    }

    @Override
    public String totalAmount() {
        // Starting from 0.00 keeps at least two decimals in the string, so an empty or fully
        // unchecked group returns "0.00".
        BigDecimal subtotal = new BigDecimal("0.00");
        for (ShopCart.CartItem item : cart.getItems()) {
            if (item.isChecked()) {
                subtotal = subtotal.add(item.getSelectedSku().getCurrentPrice().multiply(new BigDecimal(item.getQuantity())));
            }
        }
        return subtotal.toString();
    }

    @Override
    public boolean hasGift() {
        for (ShopCart.CartItem item : cart.getItems()) {
            // Stops at the first checked item whose selected SKU reports postage; unchecked items
            // never count.
            if (item.isChecked() && item.getSelectedSku().hasPostage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String hint() {
        return "";
    }

    @Override
    public String label() {
        return "正价商品";
    }

}
