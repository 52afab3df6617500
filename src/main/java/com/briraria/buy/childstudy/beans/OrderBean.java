/*
 * Holds the order number returned when an order is placed.
 */
package com.briraria.buy.childstudy.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 下单结果
 */
public class OrderBean implements Serializable {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
