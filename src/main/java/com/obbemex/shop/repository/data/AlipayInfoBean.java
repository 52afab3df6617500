/*
 * Holds the uid, nick_name and avatar of an Alipay account as read-only strings parsed from the
 * server.
 */
package com.obbemex.shop.repository.data;

public class AlipayInfoBean {
    private String uid;
    private String nick_name;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
