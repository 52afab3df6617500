/*
 * Holds token values as six Strings with plain accessors; nothing here parses expires_at or
 * server_time or compares them.
 */
package com.obbemex.shop.repository.data;

import com.obbemex.shop.repository.net.ServerNullableBean;

/**
 *
 * token 数据结构
 *  string
 *      access_token 	访问api的令牌
 *      refresh_token	刷新Token的令牌
 *      expires_at	    到期时间
 *      server_time     服务器时间
 *      mac_key         mac密钥
 *      user_id         用户ID
 */
public class TokenInfo extends ServerNullableBean {
    /**
     * serialVersionUID is the value Java serialization checks when reading a stream back; keeping
     * it fixed lets compatible field changes still deserialize.
     */
    public static final long serialVersionUID = -5867496012671453201L;
    private String access_token;

    private String refresh_token;

    private String expires_at;

    private String server_time;

    private String mac_key;

    private String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getMac_key() {
        return mac_key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setMac_key(String mac_key) {
        this.mac_key = mac_key;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Builds one "name: value" line per field, each ending in a newline; a null field prints
        // as null, so a token with only user_id 7 set prints five lines ending in ": null" and
        // then "user_id: 7".
        return "access_token: " + access_token + "\n" +
                "refresh_token: " + refresh_token + "\n" +
                "expires_at: " + expires_at + "\n" +
                "server_time: " + server_time + "\n" +
                "mac_key: " + mac_key + "\n" +
                "user_id: " + user_id + "\n";
    }
}
