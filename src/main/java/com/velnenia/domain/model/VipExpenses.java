/*
 * Copies a VIP expenses response entity into a domain object through fromEntity, taking every
 * value unchanged; vipState keeps the entity's ifVip integer as is rather than turning it into a
 * boolean.
 */
package com.velnenia.domain.model;

import com.velnenia.repository.remote.data.VipExpensesEntityV2;

public class VipExpenses {
    private String banana;
    private String expireTime;
    private String cost;
    private String quantity;
    private int vipState;

    public static VipExpenses fromEntity(VipExpensesEntityV2 ve){
        VipExpenses to = new VipExpenses();
        to.banana = ve.getBanana();
        to.expireTime = ve.getExpireTime();
        to.cost = ve.getCost();
        to.quantity = ve.getQuantity();
        to.vipState = ve.getIfVip();
        return to;
    }
    public String getCost() {

        return cost;
    }

    public String getQuantity() {

        return quantity;
    }
    public int getVipState(){return vipState;}
}
