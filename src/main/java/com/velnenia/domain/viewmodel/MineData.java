/*
 * Holds the figures for the personal page: order counts by stage, coupon and collection counts,
 * balances, nickname, avatar and VIP state, all copied from MineViewEntity by from. The VIP
 * expenses object is not filled by from and has to be attached afterwards with setVipExpenses.
 * Until then getVipExpenses returns null.
 */
package com.velnenia.domain.viewmodel;

import android.support.annotation.Nullable;

import com.velnenia.domain.model.VipExpenses;
import com.velnenia.repository.remote.data.MineViewEntity;

public class MineData {

    private int couponNum;
    private int waitDeliveredCount;
    private String nickName;
    private int waitReceiveCount;
    private int successCount;
    private String avatar;
    private int noPayCount;
    private int goldAmount;
    private int refundsGoodsNum;
    private int repurchaseGoodsNum;
    private String nonbalance;
    private String bananaNum;
    private boolean vip;
    /**
     * This field is null after from and is set only through setVipExpenses.
     */
    private VipExpenses vipExpenses;
    private int goodCollectionNum;
    private String balance;
    private int reviewStatus;

    /**
     * Values are copied straight across with no conversion, except the VIP flag; unlike
     * CommentItem, the avatar is not passed through ImageUrls here.
     */
    public static MineData from(MineViewEntity entity) {
        MineData target = new MineData();
        target.couponNum = entity.getCouponNum();
        target.nickName = entity.getNickName();
        target.waitReceiveCount = entity.getWaitReceiveCount();
        target.goodCollectionNum = entity.getGoodCollectionNum();
        target.balance = entity.getBalance();
        target.waitDeliveredCount = entity.getWaitDeliveredCount();
        target.successCount = entity.getSuccessCount();
        target.avatar = entity.getAvatar();
        target.noPayCount = entity.getNoPayCount();
        target.goldAmount = entity.getGoldAmount();
        target.refundsGoodsNum = entity.getRefundsGoodsNum();
        target.repurchaseGoodsNum = entity.getRepurchaseGoodsNum();
        target.nonbalance = entity.getNonbalance();
        target.bananaNum = entity.getBananaNum();
        // vip is true only when getIfVip returns exactly 1; 0 or any other value means not VIP.
        target.vip = (entity.getIfVip() == 1);

        target.reviewStatus = entity.getReviewStatus();
        return target;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getWaitDeliveredCount() {
        return waitDeliveredCount;
    }

    public String getNickName() {
        return nickName;
    }

    public int getWaitReceiveCount() {
        return waitReceiveCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getNoPayCount() {
        return noPayCount;
    }

    public int getRefundsGoodsNum() {
        return refundsGoodsNum;
    }

    public int getRepurchaseGoodsNum() {
        return repurchaseGoodsNum;
    }

    public boolean isVip() {
        return vip;
    }

    @Nullable
    public VipExpenses getVipExpenses() {
        return vipExpenses;
    }

    /**
     * This replaces any earlier value; passing null clears it, and getVipExpenses then returns
     * null again.
     */
    public void setVipExpenses(VipExpenses vipExpenses) {
        this.vipExpenses = vipExpenses;
    }
}
