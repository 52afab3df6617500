/*
 * Immutable, serializable snapshot of one ordered item, with its picture, name, SKU, price text,
 * quantity and order-goods id, passed in an Intent extra to open the after-sale request screen.
 */
package com.briraria.buy.module.aftermarket.commit;

import java.io.Serializable;

public class AfterMarketGoodsInfo implements Serializable {
    public final String goodsPic;
    public final String goodsName;
    public final String goodsSku;
    public final String goodsPrice;
    /**
     * Ordered quantity, which the request screen uses as the upper bound of its counter.
     */
    public final int goodsQuantity;
    public final String orderGoodsId;

    public AfterMarketGoodsInfo(String goodsPic, String goodsName, String goodsSku, String goodsPrice, int goodsQuantity, String orderGoodsId) {
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
        this.goodsSku = goodsSku;
        this.goodsPrice = goodsPrice;
        this.goodsQuantity = goodsQuantity;
        this.orderGoodsId = orderGoodsId;
    }
}
