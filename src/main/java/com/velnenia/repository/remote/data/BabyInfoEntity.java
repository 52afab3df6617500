/*
 * Getter-only holder for one baby profile: avatar, birthday and nickname strings, a default flag
 * and an int state.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BabyInfoEntity {
    private String avatar;
    private String birthday;
    /**
     * A primitive, so a missing value reads as false rather than null.
     */
    private boolean ifDefault;
    private int inoculationState;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean getIfDefault() {
        return ifDefault;
    }

    public int getInoculationState() {
        return inoculationState;
    }

    public String getNickName() {
        return nickName;
    }
}
