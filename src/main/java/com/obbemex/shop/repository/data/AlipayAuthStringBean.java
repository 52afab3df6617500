/*
 * Carries the single value string returned for Alipay authorization, null when absent.
 */
package com.obbemex.shop.repository.data;

public class AlipayAuthStringBean {
    private String value;

    public String getValue() {
        return value;
    }
}
