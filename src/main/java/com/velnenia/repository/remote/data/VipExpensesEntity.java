/*
 * Plain holder of six string values with getters and setters. It does no parsing, so any numeric
 * use of these values needs conversion by the caller, and every field is null until set.
 */
package com.velnenia.repository.remote.data;

/**
 * Marked deprecated, so the compiler warns wherever this class is used. The annotation changes
 * nothing at runtime.
 */
@Deprecated
public class VipExpensesEntity {

    private String vipQuantity;

    private String vipGiftBanana;

    private String vipRebateBanana;

    private String vipBeductionBanana;

    private String vipCost;

    private String vipUnit;

    public String getVipQuantity() {
        return vipQuantity;
    }

    public void setVipQuantity(String vipQuantity) {
        this.vipQuantity = vipQuantity;
    }

    public String getVipGiftBanana() {
        return vipGiftBanana;
    }

    public void setVipGiftBanana(String vipGiftBanana) {
        this.vipGiftBanana = vipGiftBanana;
    }

    public String getVipRebateBanana() {
        return vipRebateBanana;
    }

    public void setVipRebateBanana(String vipRebateBanana) {
        this.vipRebateBanana = vipRebateBanana;
    }

    public String getVipBeductionBanana() {
        return vipBeductionBanana;
    }

    public void setVipBeductionBanana(String vipBeductionBanana) {
        this.vipBeductionBanana = vipBeductionBanana;
    }

    public String getVipCost() {
        return vipCost;
    }

    public void setVipCost(String vipCost) {
        this.vipCost = vipCost;
    }

    public String getVipUnit() {
        return vipUnit;
    }

    public void setVipUnit(String vipUnit) {
        this.vipUnit = vipUnit;
    }
}
