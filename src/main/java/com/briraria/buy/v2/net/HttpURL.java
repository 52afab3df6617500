/*
 * Holds the server's base address and the customer service page built from it.
 */
package com.briraria.buy.v2.net;

public class HttpURL {

    public static final String BASE = "http://shop.example/";

    /**
     * 客服地址
     */
    public static final String CUSTOMER_SERVICE = BASE + "kefu";

}
