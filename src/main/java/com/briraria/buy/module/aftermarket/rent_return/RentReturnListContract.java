/*
 * Defines the calls between the rent return list screen and its presenter: the presenter loads a
 * first page or a later page, and the view receives the data or a failure for each.
 */
package com.briraria.buy.module.aftermarket.rent_return;

import com.obbemex.shop.repository.data.RentReturnListBean;

import org.dalmemex.presentation.PresenterBase;
import org.dalmemex.presentation.ViewBase;

interface RentReturnListContract {
    interface View extends ViewBase<Presenter> {
        void beginPageRefresh();

        void updateContentView(RentReturnListBean data);

        void onNetworkPageView();

        void updateLoadMoreListView(RentReturnListBean data);

        void onLoadMoreFailureView();
    }

    interface Presenter extends PresenterBase<View> {
        void refreshContentView(int pageSize);

        void  refreshList(int page, int pageSize);
    }
}
