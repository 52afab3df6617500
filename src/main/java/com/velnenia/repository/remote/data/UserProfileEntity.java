/*
 * Read-only profile data; flags such as ifVip, isbindAPP and iskey are ints, and mobile and
 * appOpenId are plain strings that nothing here checks.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class UserProfileEntity {
    private String appOpenId;
    private String avatar;
    private int gender;
    /**
     * An int, like ifVip in MemberEntity, so both are compared as numbers.
     */
    private int ifVip;
    /**
     * Kept as an int, so compare it to a number rather than treat it as a boolean.
     */
    private int isbindAPP;
    private int iskey;
    private String mobile;
    private String nickName;

    public String getAppOpenId() {
        return appOpenId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getIfVip() {
        return ifVip;
    }

    public int getIsbindAPP() {
        return isbindAPP;
    }

    public int getIskey() {
        return iskey;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }
}
