/*
 * Extends the v2 rent goods info with one extra field, so a single object can carry purchase and
 * rent submissions.
 */
package com.briraria.buy.module.order;

import com.briraria.buy.v2.module.order.commit.CommitRentGoodsInfoBean;

/**
 * 商品详情选好规格后提交订单（购买、加入购物车或租赁）的商品信息，经 Intent 以 "CommitRentInfo" 传递；
 * 在 v2 的租赁商品信息上多带商品是否可回购
 */
public class CommitOrderInfoBean extends CommitRentGoodsInfoBean {

    /**
     * The buy-back flag is kept as a string exactly as given; nothing here parses it.
     */
    private String is_buy_back;

    public String getIs_buy_back() {
        return is_buy_back;
    }

    public void setIs_buy_back(String is_buy_back) {
        this.is_buy_back = is_buy_back;
    }
}
