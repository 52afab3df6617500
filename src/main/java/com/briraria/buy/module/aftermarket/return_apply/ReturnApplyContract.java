/*
 * Defines the calls between the return application screen and its presenter. The presenter loads
 * the company address and submits an application; the view shows the address, failures, the commit
 * result and the button state.
 */
package com.briraria.buy.module.aftermarket.return_apply;

import com.obbemex.shop.repository.data.CompanyAddressBean;

import org.dalmemex.presentation.PresenterBase;
import org.dalmemex.presentation.ViewBase;

interface ReturnApplyContract {

    interface View extends ViewBase<Presenter> {

        void beginRefreshPage();

        void updateContentView(CompanyAddressBean data);

        void onNetworkPageFailure();

        void onCommitSuccess();

        void setCommitButtonEnable(boolean enable);

        void onCommitFailure(String message);
    }

    interface Presenter extends PresenterBase<View> {

        void refreshContentView();

        void commit(String orderId, String logisticsNo, String reason);
    }

}
