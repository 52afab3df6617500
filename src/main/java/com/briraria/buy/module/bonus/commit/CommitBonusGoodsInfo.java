/*
 * Immutable, Serializable carrier of the goods fields the exchange screen needs, passed between
 * activities as an intent extra. Values are set once in the constructor and only read through
 * getters. The price stays a String and is displayed without conversion; the id goes into the
 * freight and exchange requests.
 */
package com.briraria.buy.module.bonus.commit;

import java.io.Serializable;

public class CommitBonusGoodsInfo implements Serializable {
    private final String goodsId;
    private final String goodsPic;
    private final String goodsName;
    private final String goodsPrice;
    /**
     * The quantity is converted to a String and inserted into the format_quantity resource for
     * display.
     */
    private final int goodsQuantity;

    public CommitBonusGoodsInfo(String goodsId, String goodsPic, String goodsName, String goodsPrice, int goodsQuantity) {
        this.goodsId = goodsId;
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsQuantity = goodsQuantity;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }
}
