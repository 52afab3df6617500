/*
 * Read-only member fields; balance and nonbalance are kept as text, while gender, ifVip and
 * integral are ints.
 */
package com.velnenia.repository.remote.data;

/**
 * The member as the login answer gives it.
 */
public class MemberEntity {
    private String avatar;
    /**
     * Text, so it must be parsed before any arithmetic.
     */
    private String balance;
    private int gender;
    private String id;
    /**
     * An int here, unlike the boolean flags of LoginSuccessEntity, so callers compare it to a
     * number instead of testing it directly.
     */
    private int ifVip;
    private int integral;
    private String mobile;
    private String nickName;
    private String nonbalance;

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getIfVip() {
        return ifVip;
    }

    public int getIntegral() {
        return integral;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNonbalance() {
        return nonbalance;
    }
}
