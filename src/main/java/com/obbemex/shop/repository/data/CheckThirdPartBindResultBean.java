/*
 * Result of a third-party binding check: a bind flag read by field name, plus token information
 * that Gson reads from the JSON key user into tokenInfo.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class CheckThirdPartBindResultBean {
    private boolean is_bind;
    @SerializedName("user")
    private TokenInfo tokenInfo;

    public boolean isIs_bind() {
        return is_bind;
    }

    public void setIs_bind(boolean is_bind) {
        this.is_bind = is_bind;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
