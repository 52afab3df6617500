package com.obbemex.shop.repository.remote.param;

/**
 * Amount is kept as a string, so no rounding or number format is applied before sending.
 */
public class WithdrawParam {
    // bank_user (string): 银行开户人,
    // bank_account (string): 银行卡号
    // bank_name (string): 银行名称,
    // amount (string): 提现金额
    private String amount, bank_user, bank_account, bank_name;

    public WithdrawParam(String amount, String bank_user, String bank_account, String bank_name) {
        this.amount = amount;
        this.bank_user = bank_user;
        this.bank_account = bank_account;
        this.bank_name = bank_name;
    }
}
