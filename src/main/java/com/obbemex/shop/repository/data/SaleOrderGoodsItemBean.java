/*
 * Holds one goods line of a sale order as plain fields, each with a getter and a setter, and no
 * method derives or validates anything. It implements Serializable, so a whole instance can be
 * written with Java object serialization and every field travels with it.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

/**
 * Java serialization writes every non-static, non-transient field; these are Strings, ints and
 * order_no, which is typed Object, so an instance serializes only while the value stored in
 * order_no is itself Serializable, otherwise writing throws NotSerializableException.
 */
public class SaleOrderGoodsItemBean implements Serializable {
    private String id;
    private String goods_name;
    private String goods_propertys;
    private String univalent;
    private String price_unit;
    private int buy_quantity;
    /**
     * buy_total is stored as text next to univalent, discount_univalent and buy_quantity; the
     * class never recomputes it from them, so it holds whatever total was last set.
     */
    private String buy_total;
    private String sale_order_id;
    private String goods_pic;
    private String trans_fee;
    private String goods_id;
    private String goods_item_id;
    /**
     * is_refund is an int code and stays 0 when never set.
     */
    private int is_refund;
    private Object order_no;
    private String discount_univalent;
    /**
     * is_buy_back is a String flag while the two buy-back counters are ints; the class keeps no
     * rule tying buy_back_num to can_buy_back_num, so any limit between them is up to the caller.
     */
    private String is_buy_back;
    private int can_buy_back_num;
    private int buy_back_num;
    /**
     * used_day is text, not a number; compare or add to it only after parsing.
     */
    private String used_day;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_propertys() {
        return goods_propertys;
    }

    public void setGoods_propertys(String goods_propertys) {
        this.goods_propertys = goods_propertys;
    }

    public String getUnivalent() {
        return univalent;
    }

    public void setUnivalent(String univalent) {
        this.univalent = univalent;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public int getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(int buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public String getBuy_total() {
        return buy_total;
    }

    public void setBuy_total(String buy_total) {
        this.buy_total = buy_total;
    }

    public String getSale_order_id() {
        return sale_order_id;
    }

    public void setSale_order_id(String sale_order_id) {
        this.sale_order_id = sale_order_id;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(String trans_fee) {
        this.trans_fee = trans_fee;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public String getGoods_item_id() {
        return goods_item_id;
    }

    public void setGoods_item_id(String goods_item_id) {
        this.goods_item_id = goods_item_id;
    }

    public Object getOrder_no() {
        return order_no;
    }

    public void setOrder_no(Object order_no) {
        this.order_no = order_no;
    }

    public String getDiscount_univalent() {
        return discount_univalent;
    }

    public void setDiscount_univalent(String discount_univalent) {
        this.discount_univalent = discount_univalent;
    }

    public String getIs_buy_back() {
        return is_buy_back;
    }

    public void setIs_buy_back(String is_buy_back) {
        this.is_buy_back = is_buy_back;
    }

    public int getCan_buy_back_num() {
        return can_buy_back_num;
    }

    public void setCan_buy_back_num(int can_buy_back_num) {
        this.can_buy_back_num = can_buy_back_num;
    }

    public int getBuy_back_num() {
        return buy_back_num;
    }

    public void setBuy_back_num(int buy_back_num) {
        this.buy_back_num = buy_back_num;
    }

    public String getUsed_day() {
        return used_day;
    }

    public void setUsed_day(String used_day) {
        this.used_day = used_day;
    }
}
