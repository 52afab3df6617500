/*
 * Read-only pay-page data for one order: the amount as text, the ids, the payWay code and two
 * payment strings, none of them checked here.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class SaleOrderPayPageEntity {
    private String actuallyPayAmount;
    private String aliPay;
    private String id;
    private String orderNo;
    /**
     * Same name and int type as payWay in SaleOrderListEntity.ResultsBean.
     */
    private int payWay;
    private String wxPay;

    public String getActuallyPayAmount() {
        return actuallyPayAmount;
    }

    public String getAliPay() {
        return aliPay;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getWxPay() {
        return wxPay;
    }
}
