/*
 * Carries the balance response and the first record page together, so one combined refresh
 * callback receives both.
 */
package com.briraria.buy.module.wallet.index;

import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.data.WalletRecordListBean;

class WalletViewBean {
    WalletAmountBean walletAmountBean;
    WalletRecordListBean walletRecordListBean;

    public WalletViewBean(WalletAmountBean walletAmountBean, WalletRecordListBean walletRecordListBean) {
        this.walletAmountBean = walletAmountBean;
        this.walletRecordListBean = walletRecordListBean;
    }
}
