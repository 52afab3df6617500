/*
 * Holds the result of submitting an order: order_id and order_no map to orderId and orderNo, and
 * is_free is an int that reads as 0 when absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class CommitOrderResultBean {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_no")
    private String orderNo;
    private int is_free;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getIs_free() {
        return is_free;
    }
}
