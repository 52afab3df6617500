/*
 * Holds the single value string of a token response, which is null if absent.
 */
package com.obbemex.shop.repository.data;

public class QiniuTokenBean {
    private String value;

    public String getValue() {
        return value;
    }
}
