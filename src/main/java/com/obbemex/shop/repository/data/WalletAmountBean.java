/*
 * Carries wallet balance figures as strings, with bare getters and setters and no parsing or
 * arithmetic.
 */
package com.obbemex.shop.repository.data;

public class WalletAmountBean {
    /**
     * Amounts stay as text, so any summing or comparison needs a numeric parse by the caller, and
     * a field never set is null, not zero.
     */
    private String amount;
    private String freezeDeposit;
    private String freezeBuyBack;
    private String inviteMoney;
    private String freezeBonus;//冻结中
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFreezeDeposit() {
        return freezeDeposit;
    }

    public void setFreezeDeposit(String freezeDeposit) {
        this.freezeDeposit = freezeDeposit;
    }

    public String getFreezeBuyBack() {
        return freezeBuyBack;
    }

    public void setFreezeBuyBack(String freezeBuyBack) {
        this.freezeBuyBack = freezeBuyBack;
    }

    public String getInviteMoney() {
        return inviteMoney;
    }

    public void setInviteMoney(String inviteMoney) {
        this.inviteMoney = inviteMoney;
    }

    public String getFreezeBonus() {
        return freezeBonus;
    }

    public void setFreezeBonus(String freezeBonus) {
        this.freezeBonus = freezeBonus;
    }
}
