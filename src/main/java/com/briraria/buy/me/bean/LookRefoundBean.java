/*
 * Carries a refund state as an integer flag plus its display text, through plain getters and
 * setters with no change notification.
 */
package com.briraria.buy.me.bean;

import java.io.Serializable;

public class LookRefoundBean implements Serializable {
    private int isRefund ; //0 可退款 , 1 已退款
    private String refundStr ; //退款状态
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

    /**
     * refundStr is wrapped in quotes, so a null value prints as 'null' inside them.
     */
    @Override
    public String toString() {
        return "LookRefoundBean{" +
                "isRefund=" + isRefund +
                ", refundStr='" + refundStr + '\'' +
                '}';
    }
}
