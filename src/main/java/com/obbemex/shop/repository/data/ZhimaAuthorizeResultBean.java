/*
 * A read-only holder for one url string, which only reflection can set.
 */
package com.obbemex.shop.repository.data;

public class ZhimaAuthorizeResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
