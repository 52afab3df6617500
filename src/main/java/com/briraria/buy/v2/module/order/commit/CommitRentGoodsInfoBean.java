/*
 * A plain Serializable holder of nine String fields, each with a getter and a setter and no
 * checks, so any value, null included, is stored as given. Because every field is a String,
 * serializing the bean for an Intent cannot fail on a field type.
 */
package com.briraria.buy.v2.module.order.commit;

import java.io.Serializable;

/**
 * 提交租赁订单时带给确认页的商品信息，经 Intent 以 "CommitRentInfo" 传递
 */
public class CommitRentGoodsInfoBean implements Serializable {

    /**
     * Every value is a String, numbers too, so it arrives exactly as the sender formatted it. The
     * reader must parse price, deposit, number or minRentTime, and it meets any non-numeric value
     * at that point.
     */
    private String goodsId;
    private String goodsName;
    private String goodsImgUrl;
    /**
     * goodsAttrId and spec are separate strings; nothing here ties one to the other.
     */
    private String goodsAttrId;
    private String spec;
    private String price;
    private String deposit;
    private String number;
    private String minRentTime;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsAttrId() {
        return goodsAttrId;
    }

    public void setGoodsAttrId(String goodsAttrId) {
        this.goodsAttrId = goodsAttrId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMinRentTime() {
        return minRentTime;
    }

    public void setMinRentTime(String minRentTime) {
        this.minRentTime = minRentTime;
    }
}
