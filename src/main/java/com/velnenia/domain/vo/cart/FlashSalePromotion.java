/*
 * Flash-sale promotion that keeps the inherited plain-price total and returns an empty hint.
 */
package com.velnenia.domain.vo.cart;

/**
 * 限时秒杀活动
 */

public class FlashSalePromotion extends AbstractPromotion {

    public FlashSalePromotion(ShopCart.GoodsGroup cart) {
        super(cart);
    }

    @Override
    public String hint() {
        return "";
    }

    @Override
    public String label() {
        return "限时秒杀";
    }
}
