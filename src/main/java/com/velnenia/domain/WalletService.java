/*
 * Declares the wallet calls: a paged transaction list, the wallet info and a withdrawal.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.viewmodel.TransactionsItemVO;
import com.velnenia.domain.viewmodel.WithdrawResult;
import com.velnenia.repository.remote.data.WalletInfoEntity;
import java.util.List;

/**
 * Wallet: balance, transactions, withdraw.
 */
public interface WalletService {

    Observable<List<TransactionsItemVO>> listTransactions(int page, int pageSize);

    Observable<WalletInfoEntity> getWalletInfo();

    /**
     * The amount is passed as a String, not a number.
     */
    Observable<WithdrawResult> withdraw(String money);
}
