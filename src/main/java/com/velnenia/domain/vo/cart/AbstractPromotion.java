/*
 * Base for promotions that charge plain prices: it sums price times quantity over the checked
 * items of one goods group and reports whether any checked SKU has postage, while subclasses
 * supply only hint and label.
 */
package com.velnenia.domain.vo.cart;

import java.math.BigDecimal;

/**
 * 促销活动抽象类
 */

public abstract class AbstractPromotion implements Promotion {

    protected ShopCart.GoodsGroup cart;

    public AbstractPromotion(ShopCart.GoodsGroup cart) {
        this.cart = cart;
    }

    @Override
    public String totalAmount() {
        BigDecimal subtotal = new BigDecimal("0.00");
        for (ShopCart.CartItem item : cart.getItems()) {
            if (item.isChecked()) {
                // Unchecked items add nothing; e.g. a price of 19.90 with quantity 3 adds 59.70 to
                // the subtotal.
                subtotal = subtotal.add(item.getSelectedSku().getCurrentPrice().multiply(new BigDecimal(item.getQuantity())));
            }
        }
        return subtotal.toString();
    }

    @Override
    public boolean hasGift() {
        for (ShopCart.CartItem item : cart.getItems()) {
            if (item.isChecked() && item.getSelectedSku().hasPostage()) {
                return true;
            }
        }
        return false;
    }
}
