/*
 * Built in one step and serialised by Gson under its field names; the constructor's nickName
 * becomes the nick_name key. Under Gson's default settings, any argument passed as null is left
 * out of the JSON.
 */
package com.obbemex.shop.repository.remote.param;

/**
 * Body of binding a phone number to a third-party login.
 */
public class ThirdPartInfoParam {
    // type: wechat -> 微信, sina -> 新浪, qq -> QQ, alipay -> 支付宝
    private String type;
    private String id;
    private String phone;
    private String password;
    private String code;
    private String nick_name;
    private String avatar;
    private String channel;

    public ThirdPartInfoParam(String type, String id, String phone, String password, String code,
                              String nickName, String avatar, String channel) {
        this.type = type;
        this.id = id;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.nick_name = nickName;
        this.avatar = avatar;
        this.channel = channel;
    }
}
