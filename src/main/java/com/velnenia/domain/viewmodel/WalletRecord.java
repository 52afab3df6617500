/*
 * Bundles wallet info with income details so a screen gets both from one object. The fields are
 * private and set only in create, so this class offers no way to swap either one afterwards.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.DistributeWalletIncomeDetailsEntity;
import com.velnenia.repository.remote.data.DistributeWalletInfoEntity;

public class WalletRecord {
    private DistributeWalletInfoEntity walletInfo;
    private DistributeWalletIncomeDetailsEntity incomeDetails;

    public DistributeWalletInfoEntity getWalletInfo() {
        return walletInfo;
    }

    public DistributeWalletIncomeDetailsEntity getIncomeDetails() {
        return incomeDetails;
    }

    public static WalletRecord create(DistributeWalletInfoEntity walletInfo, DistributeWalletIncomeDetailsEntity incomeDetails) {
        WalletRecord walletRecord = new WalletRecord();
        walletRecord.walletInfo = walletInfo;
        walletRecord.incomeDetails = incomeDetails;
        return walletRecord;
    }
}
