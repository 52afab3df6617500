/*
 * Immutable, serializable description of one goods line to review, passed to the edit screen in
 * the intent's goodsList extra. Its id is sent as the goods id in the rent call and as relationId
 * in the sale call.
 */
package com.briraria.buy.module.evaluation;

import java.io.Serializable;

public class EvaluationGoodsBean implements Serializable {
    private final String goodsPicture;
    private final String goodsName;
    private final String id;
    private final String goodsSpec;
    private final String goodsPrice;
    private final int goodsQuantity;
    /**
     * 0 makes the row show the price with the per-day format; any other value shows the plain
     * price.
     */
    private final int type;


    public EvaluationGoodsBean(String goodsPicture, String goodsName, String id, String goodsSpec, String goodsPrice, int goodsQuantity, int type) {
        this.goodsPicture = goodsPicture;
        this.goodsName = goodsName;
        this.id = id;
        this.goodsSpec = goodsSpec;
        this.goodsPrice = goodsPrice;
        this.goodsQuantity = goodsQuantity;
        this.type = type;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public int getType() {
        return type;
    }
}
