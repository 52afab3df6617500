/*
 * Defines the wallet screen's contract: the view receives the balance string and four amount
 * strings, and the presenter adds nothing beyond its base type.
 */
package com.briraria.buy.module.wallet.indexV2;

import org.dalmemex.presentation.PresenterBase;
import org.dalmemex.presentation.ViewBase;

interface WalletIndexContract {
    interface View extends ViewBase<Presenter> {
        void setWithdrawPriceText(String withdrawPriceText);

        void setPrice(String freezeBuyBack, String freezeDeposit,String inviteMoney, String freezeBonus);
    }

    interface Presenter extends PresenterBase<View> {

    }
}
