/*
 * Holds the outcome of binding a phone: token maps to a TokenInfo object and is_new maps to isNew,
 * which is false when absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class BindPhoneResultBean {
    @SerializedName("token")
    private TokenInfo tokenInfo;
    @SerializedName("is_new")
    private boolean isNew;

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public boolean isNew() {
        return isNew;
    }
}
