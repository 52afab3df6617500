/*
 * Holds a flat snapshot of account figures: review status, balances, coupon and collection counts,
 * order counts by stage, VIP flag, nickname, avatar and gold. Each field has a plain getter and
 * setter with no checks or derived values, so whatever is set is read back unchanged. An unset int
 * field reads as 0 and an unset String field as null, so a caller cannot tell a zero count from
 * one that was never filled.
 */
package com.velnenia.repository.remote.data;

public class MineViewEntity {

    //认证状态
    private int reviewStatus;

    //总香蕉
    private String bananaNum;

//  余额
    private String balance;
//  微信提现余额
    private String nonbalance;
    //优惠券数量
    private int couponNum;

    /**
     * Stored as given; no format or emptiness check is done here.
     */
    private String avatar;
    //累计关注商品数量
    private int goodCollectionNum;

    //待付款数量
    private int noPayCount;
    //待发货
    private int waitDeliveredCount;
    //待收货
    private int waitReceiveCount;

    //已完成的订单数量
    private int successCount;

    //售后列表
    private int refundsGoodsNum;

    /**
     * Reads as 0 until setRepurchaseGoodsNum is called, like every other int count in this class.
     */
    private int repurchaseGoodsNum;

    //是否开通vip
    private int ifVip;

    private String nickName;

    //金币
    private int goldAmount;

    /**
     * Returns the stored status code as is; this class enforces no range of valid codes.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getNonbalance() {
        return nonbalance;
    }

    public void setNonbalance(String nonbalance) {
        this.nonbalance = nonbalance;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getGoodCollectionNum() {
        return goodCollectionNum;
    }

    public void setGoodCollectionNum(int goodCollectionNum) {
        this.goodCollectionNum = goodCollectionNum;
    }

    /**
     * Money amounts such as this and nonbalance are kept as Strings, so any arithmetic or
     * comparison needs parsing by the caller, and null means the value was never set.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getWaitDeliveredCount() {
        return waitDeliveredCount;
    }

    public void setWaitDeliveredCount(int waitDeliveredCount) {
        this.waitDeliveredCount = waitDeliveredCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getWaitReceiveCount() {
        return waitReceiveCount;
    }

    public void setWaitReceiveCount(int waitReceiveCount) {
        this.waitReceiveCount = waitReceiveCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNoPayCount() {
        return noPayCount;
    }

    public void setNoPayCount(int noPayCount) {
        this.noPayCount = noPayCount;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public int getRefundsGoodsNum() {
        return refundsGoodsNum;
    }

    public void setRefundsGoodsNum(int refundsGoodsNum) {
        this.refundsGoodsNum = refundsGoodsNum;
    }

    public int getRepurchaseGoodsNum() {
        return repurchaseGoodsNum;
    }

    public void setRepurchaseGoodsNum(int repurchaseGoodsNum) {
        this.repurchaseGoodsNum = repurchaseGoodsNum;
    }

    /**
     * Unlike goldAmount, which is an int, this total is a String and may be null when unset.
     */
    public String getBananaNum() {
        return bananaNum;
    }

    public void setBananaNum(String bananaNum) {
        this.bananaNum = bananaNum;
    }

    /**
     * Returns the raw int; nothing here limits it to 0 or 1, so callers should test it against the
     * exact values they expect.
     */
    public int getIfVip() {
        return ifVip;
    }

    public void setIfVip(int ifVip) {
        this.ifVip = ifVip;
    }
}
