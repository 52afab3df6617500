/*
 * Immutable carrier of a new avatar and nickname: both are set once in the constructor and
 * afterwards only read through the two getters.
 */
package com.briraria.buy.me.utils;

/**
 * EventBus event: the user's avatar or nickname changed, screens showing them reload.
 */
public class RefreshAvaterEvent {
    private String avatar;
    private String nickName;

    public RefreshAvaterEvent(String avatar, String nickName) {
        this.avatar = avatar;
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
