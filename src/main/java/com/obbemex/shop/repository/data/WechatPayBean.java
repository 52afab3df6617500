/*
 * Holds the signed payment fields returned by the server, and payConvert reshapes them into the
 * parameter map a payment request takes.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WechatPayBean {
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageValue and the annotation ties it to
     * the package key.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The parameters WeChatApi.request takes to start a payment.
     */
    public Map<String, Object> payConvert() {
        // Each call builds a new HashMap, so callers can change it freely. Fields that Gson left
        // null are still put, as null values, because HashMap allows them.
        Map<String, Object> params = new HashMap<>();
        params.put("actionWay", "pay");
        params.put("partnerId", partnerid);
        params.put("prepayId", prepayid);
        params.put("nonceStr", noncestr);
        params.put("timeStamp", timestamp);
        params.put("packageValue", packageValue);
        params.put("sign", sign);
        return params;
    }
}
