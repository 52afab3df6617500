/*
 * New-arrival promotion using the inherited plain-price total; its hint is null, not an empty
 * string.
 */
package com.velnenia.domain.vo.cart;

/**
 * 新品
 */

public class NewArrivalPromotion extends AbstractPromotion {

    public NewArrivalPromotion(ShopCart.GoodsGroup cart) {
        super(cart);
    }

    @Override
    public String hint() {
        return null;
    }

    @Override
    public String label() {
        return "新品上架";
    }

}
