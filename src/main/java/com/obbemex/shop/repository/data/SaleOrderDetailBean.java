/*
 * Holds the detail of one sale order: number, time, status code and text, delivery data, price
 * strings and a goods list. Gson fills each field from the key with the same name, except
 * goodsList, which comes from goods_list. Only status, status_str and elapsedRealtime have
 * setters, so these are the only values that can change after parsing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SaleOrderDetailBean {
    private String order_no;
    private String create_time;
    private int status;
    private String status_str;
    /**
     * diff_time and elapsedRealtime are longs. elapsedRealtime is camelCase and has no annotation,
     * so Gson fills it only from a key spelled exactly that way. Otherwise it stays 0 until
     * setElapsedRealtime is called.
     */
    private long diff_time;
    private long elapsedRealtime;
    private int goods_area;
    private int is_after_service;
    private int is_buy_back;
    private String payment_mode;
    private String receiver;
    private String receiver_phone;
    private String address;
    /**
     * The three prices are strings, so any arithmetic on them needs parsing first, and that
     * parsing fails on null or non-numeric text.
     */
    private String total_price;
    private String trans_fee;
    private String free_price;
    @SerializedName("goods_list")
    private List<SaleOrderGoodsItemBean> goodsList;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public int getGoods_area() {
        return goods_area;
    }

    public int getIs_after_service() {
        return is_after_service;
    }

    public int getIs_buy_back() {
        return is_buy_back;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getTrans_fee() {
        return trans_fee;
    }

    public String getFree_price() {
        return free_price;
    }

    public List<SaleOrderGoodsItemBean> getGoodsList() {
        return goodsList;
    }
}
