package com.obbemex.shop.repository.remote.param;

/**
 * Field names become the request keys when serialized, so renaming a field changes what the server
 * receives.
 */
public class CheckThirdPartParam {
    // type (string, optional): 类型：wechat -> 微信, sina -> 新浪, qq -> QQ ,
    private String type;
    // third_part_id (string, optional): 授权id
    private String id;

    public CheckThirdPartParam(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
