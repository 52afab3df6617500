/*
 * A read-only holder for one withdrawal's details: the amount, bank name and account, remarks and
 * an integer state. It has no setters or constructor, so only reflection, such as a JSON parser,
 * can fill its fields.
 */
package com.obbemex.shop.repository.data;

public class WithdrawDetailBean {
    private String amount;
    private String bank_name;
    private String bank_account;
    private String remarks;
    private int state;

    public String getAmount() {
        return amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getState() {
        return state;
    }
}
