/*
 * Holds a single shipping fee amount as a double, with a getter and a setter.
 */
package com.briraria.buy.shop.module;

/**
 * 运费模型
 */

public class TransFeeBean {
    private double transFee;

    public double getTransFee() {
        return transFee;
    }

    public void setTransFee(double transFee) {
        this.transFee = transFee;
    }
}
