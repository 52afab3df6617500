/*
 * Flattens an OrderResultEntity into the values an order result screen shows, copying the strings
 * as given. The only derived values are the unpaid flag and a countdown, which is kept only for
 * unpaid orders and read back in minutes.
 */
package com.velnenia.domain.model;

import android.text.TextUtils;

import com.velnenia.repository.remote.data.OrderResultEntity;

public class OrderSummary {
    private String orderNo;
    private String totalPrice;
    private String linkMan;
    private String linkPhone;
    private String address;
    private boolean unpaid;
    private long countdownMillis;
    private String bananaGift;
    private String exchangeRate;
    private String rebateMoney;
    private String rebateNum;
    private String equivalentBanana;

    public static OrderSummary fromEntity(OrderResultEntity entity) {
        OrderSummary to = new OrderSummary();
        // Any order status other than the string 1, including null, counts as unpaid.
        to.unpaid = !TextUtils.equals(entity.getOrderStatus(), "1");
        // The countdown is only kept for unpaid orders; paid orders get zero.
        to.countdownMillis = to.unpaid ? entity.getCountdown() : 0;
        to.orderNo = entity.getOrderNo();
        to.totalPrice = entity.getTotalPrice();
        to.linkMan = entity.getLinkMan();
        to.linkPhone = entity.getLinkPhone();
        to.address = entity.getAddress();
        to.bananaGift = entity.getBananaGift();
        to.rebateMoney = entity.getRebateMoney();
        to.rebateNum = entity.getRebateNum();
        to.equivalentBanana = entity.getEquivalentBanana();
        to.exchangeRate = entity.getExchangeRate();
        return to;
    }
    public String getEquivalentBanana() {

        return equivalentBanana;
    }
    public String getExchangeRate() {

        return exchangeRate;
    }
    public String getOrderNo() {
        return orderNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public boolean isUnpaid() {
        return unpaid;
    }


    /**
     * Converts milliseconds to whole minutes by truncating division, so 150000 ms gives 2. A
     * countdown under one second, including the zero stored for paid orders, reports 1 instead.
     */
    public int getCountdownMinutes() {
        if (countdownMillis < 1000L) {
            return 1;
        }
        return (int) (countdownMillis / 1000L / 60L);
    }

    public String getBananaGift() {
        return bananaGift;
    }
    public String getRebateMoney() {

        return rebateMoney;
    }
    public String getRebateNum() {

        return rebateNum;
    }
}
