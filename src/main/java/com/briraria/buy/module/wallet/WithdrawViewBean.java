/*
 * Pairs a wallet balance bean and a withdrawal bank list bean so both results travel as one value.
 */
package com.briraria.buy.module.wallet;

import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.data.WithdrawBlankListBean;

//钱包余额与提现银行卡列表
class WithdrawViewBean {
    WalletAmountBean walletAmountBean;
    WithdrawBlankListBean blankListBean;

    /**
     * Stores both references as given, without null checks.
     */
    public WithdrawViewBean(WalletAmountBean walletAmountBean, WithdrawBlankListBean blankListBean) {
        this.walletAmountBean = walletAmountBean;
        this.blankListBean = blankListBean;
    }
}
