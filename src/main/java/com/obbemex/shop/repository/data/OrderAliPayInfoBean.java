/*
 * Holds one string read from the order_string key, which is null if the response lacks it.
 */
package com.obbemex.shop.repository.data;

public class OrderAliPayInfoBean {
    private String order_string;

    public String getOrder_string() {
        return order_string;
    }
}
