/*
 * Holds a platform name, an id, a nickname and an avatar, each with a getter and a setter, so it
 * can be filled by hand as well as by a parser. It is Serializable, and every field starts null,
 * so unset values are serialized as null.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

public class ThirdPartyBean implements Serializable {
    private String platform;
    private String id;
    private String nickname;
    private String avatar;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
