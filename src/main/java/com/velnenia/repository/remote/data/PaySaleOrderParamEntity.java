/*
 * Payment parameters returned for an order, all kept as strings and handed out unchanged by the
 * getters.
 */
package com.velnenia.repository.remote.data;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class PaySaleOrderParamEntity {
    private String nonceStr;
    /**
     * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
     * "package" onto it.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String signType;
    /**
     * Kept as text, not as a number.
     */
    private String timeStamp;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
