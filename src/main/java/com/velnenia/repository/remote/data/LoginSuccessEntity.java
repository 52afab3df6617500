/*
 * Login answer data made of two boolean flags, the member record and a token, all read-only.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class LoginSuccessEntity {
    private boolean ifBabyInfo;
    private boolean ifBind;
    /**
     * Nothing here sets a default, so this is null unless filled.
     */
    private MemberEntity member;
    private String token;

    public boolean getIfBabyInfo() {
        return ifBabyInfo;
    }

    public boolean getIfBind() {
        return ifBind;
    }

    public MemberEntity getMember() {
        return member;
    }

    public String getToken() {
        return token;
    }
}
