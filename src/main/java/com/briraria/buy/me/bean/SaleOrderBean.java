/*
 * Holds one order entry with its id and number, status code and text, freight, total, deposit,
 * rent-day figures, package name and cover, buy quantity and GoodsBean lines. Every member is a
 * plain getter or setter with no checks or derived values, and the class is Serializable without
 * custom serialization.
 */
package com.briraria.buy.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城 申请售后列表
 */
public class SaleOrderBean  implements Serializable {
    private long id;   //订单id
    private String order_no;   //订单编号
    private double trans_fee;   //运费
    private int status;  //订单状态
    private double total_price;  //订单总金额
    /**
     * Kept apart from status; nothing here keeps the text matching the code.
     */
    private String status_str;  //订单状态
    private List<GoodsBean> goods_list;
    /**
     * String here, unlike the int buy_quantity in GoodsBean and OrderDetailBean, so numeric use
     * needs parsing by the caller, which throws on non-numeric text.
     */
    private String buy_quantity;  //  购买数量
    public int getReturn_goods_day() {
        return return_goods_day;
    }

    public void setReturn_goods_day(int return_goods_day) {
        this.return_goods_day = return_goods_day;
    }

    /**
     * Stored as given; nothing here compares it with rent_day or normal_rent_days.
     */
    private int return_goods_day;//正常天数可以退货退款
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(double trans_fee) {
        this.trans_fee = trans_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    private double deposit;//押金


    public int getMin_rent_day() {
        return min_rent_day;
    }

    public void setMin_rent_day(int min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    /**
     * int here, while OrderDetailBean stores min_rent_day as long.
     */
    private int min_rent_day;//	最短租赁天数

    public int getNormal_rent_days() {
        return normal_rent_days;
    }

    public void setNormal_rent_days(int normal_rent_days) {
        this.normal_rent_days = normal_rent_days;
    }

    private int normal_rent_days;

    public int getRent_day() {
        return rent_day;
    }

    public void setRent_day(int rent_day) {
        this.rent_day = rent_day;
    }

    private int rent_day;//租赁月份

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    private String package_name;
    public String getPackage_cover() {
        return package_cover;
    }

    public void setPackage_cover(String package_cover) {
        this.package_cover = package_cover;
    }

    private String package_cover;

    /**
     * Returns the stored list itself, null until setGoods_list is called, so edits through the
     * returned list change this bean.
     */
    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

    public String getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(String buy_quantity) {
        this.buy_quantity = buy_quantity;
    }


    /**
     * Keeps the caller's reference without copying, so later changes to that list show here too.
     */
    public void setGoods_list(List<GoodsBean> goods_list) {
        this.goods_list = goods_list;
    }
}
