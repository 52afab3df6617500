/*
 * Mutable, package-private holder for one after-sale request, filled through setters and read
 * through getters. It checks none of its values itself.
 */
package com.briraria.buy.module.aftermarket.commit;

/**
 * 提交售后申请的内容：类型（0 退货，1 换货）、订单商品、数量、原因和以逗号连接的图片地址
 */
class CommitAfterMarketInfo {
    /**
     * Kept as a raw int; nothing here limits it to the two codes the class comment names.
     */
    private int type;
    private String orderGoodsId;
    private int number;
    private String reason;
    /**
     * One string, not a list, so callers join and split the picture addresses themselves.
     */
    private String pics;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
