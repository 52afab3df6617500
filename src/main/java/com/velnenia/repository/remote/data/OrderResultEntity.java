/*
 * Holds the fields of an order result: order number and status, contact name, phone and address,
 * several balance and payment amounts, exchange rate, rebate figures, a package id string, a gift
 * and a countdown. Every member is a plain getter or setter that stores and returns values
 * unchanged, so no amount is computed or checked here. Only countdown (long) and integral (int)
 * are numeric; every other value is a String that callers must parse, and it reads as null until
 * set.
 */
package com.velnenia.repository.remote.data;

public class OrderResultEntity {

    private String equivalentBanana;

    /**
     * Stored as text, and equivalentBanana is not recomputed from it here, so the two can disagree
     * if they are set separately.
     */
    private String exchangeRate;


    private String address;

    private String balance;

    /**
     * A long, so values beyond the int range fit; it defaults to 0 and this class fixes no unit.
     */
    private long countdown;

    /**
     * Reads as 0 when never set, which cannot be told apart from a real zero.
     */
    private int integral;

    private String linkMan;

    private String linkPhone;

    /**
     * This nonbalance and balance are kept apart from orderNonbalance and orderBalance; the class
     * stores all four without relating them.
     */
    private String nonbalance;

    private String orderBalance;

    private String orderNo;

    private String orderNonbalance;

    private String orderStatus;

    /**
     * Kept as a single String; any splitting into separate ids is left to the caller.
     */
    private String packageIdStr;

    private String rebateNum;

    /**
     * rebateMoney and totalPrice are independent values; totalPrice is not derived from the other
     * amounts in this class.
     */
    private String rebateMoney;
    private String totalPrice;

    private String wxPay;

    private String bananaGift;

    public String getEquivalentBanana() {
        return equivalentBanana;
    }

    public void setEquivalentBanana(String equivalentBanana) {
        this.equivalentBanana = equivalentBanana;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWxPay() {
        return wxPay;
    }

    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNonbalance() {
        return orderNonbalance;
    }

    public void setOrderNonbalance(String orderNonbalance) {
        this.orderNonbalance = orderNonbalance;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * Accepts any long, including negative values; no clamping is done.
     */
    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNonbalance() {
        return nonbalance;
    }

    public void setNonbalance(String nonbalance) {
        this.nonbalance = nonbalance;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(String orderBalance) {
        this.orderBalance = orderBalance;
    }

    public String getPackageIdStr() {
        return packageIdStr;
    }

    public void setPackageIdStr(String packageIdStr) {
        this.packageIdStr = packageIdStr;
    }

    public String getBananaGift() {
        return bananaGift;
    }

    public void setBananaGift(String bananaGift) {
        this.bananaGift = bananaGift;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.rebateMoney = rebateMoney;
    }

    public String getRebateNum() {
        return rebateNum;
    }

    public void setRebateNum(String rebateNum) {
        this.rebateNum = rebateNum;
    }
}
