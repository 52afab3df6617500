/*
 * A read-only grid entry: five fields with getters only, so all values come from parsing.
 * goods_type is a plain int code and price is a double, and neither is checked here.
 */
package com.briraria.buy.shop.module;

/**
 * A recommended goods on the shop home grid. goods_type: 1 sale, 2 rent, 3 integral.
 */
public class RcmdGoodsBean {
    private int goods_id;
    private int goods_type;
    private String goods_name;
    private String goods_cover;
    private double price;

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public double getPrice() {
        return price;
    }
}
