/*
 * Holds a refund flag as an int and a refund message string, and prints both through toString. It
 * implements Serializable without declaring a serialVersionUID. Renaming or retyping a field
 * therefore changes the computed id, and copies serialized before the change no longer read back.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

public class LookRefoundBean implements Serializable {

    private int isRefund;
    private String refundStr;

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public void setRefundStr(String refundStr) {
        this.refundStr = refundStr;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public String getRefundStr() {
        return refundStr;
    }

    @Override
    public String toString() {
        return "LookRefoundBean{" +
                "isRefund=" + isRefund +
                ", refundStr='" + refundStr + '\'' +
                '}';
    }
}
