/*
 * Loads the company address from the remote address repository and submits return applications
 * through the aftermarket use case. Both run on an IO thread and report on the main thread. The
 * use case is obtained in onAttach, so commit must only be called after attach. Both subscriptions
 * are registered in a CombineDisposable under their own keys and are disposed in onDetach.
 */
package com.briraria.buy.module.aftermarket.return_apply;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.domain.AftermarketCase;
import com.obbemex.shop.domain.core.CaseFactoryClient;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.briraria.buy.util.observer.SimpleEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.presentation.BasePresenter;

class ReturnApplyPresenter extends BasePresenter<ReturnApplyContract.View> implements ReturnApplyContract.Presenter {

    /**
     * Null until onAttach runs.
     */
    private AftermarketCase aftermarketCase;

    private CombineDisposable combineDisposable = new CombineDisposable();

    @Override
    public void onAttach(ReturnApplyContract.View view) {
        super.onAttach(view);
        aftermarketCase = CaseFactoryClient.getCaseFactory(getApplicationContext()).aftermarketCase();
        mView.beginRefreshPage();
    }

    @Override
    public void refreshContentView() {
        RepositoryFactoryClient.getRemoteRepositoryFactory(getApplicationContext())
                .addressRepository()
                .getCompanyAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<CompanyAddressBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("refreshView", disposable);
                    }

                    @Override
                    public void onSuccess(CompanyAddressBean data) {
                        mView.updateContentView(data);
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        mView.onNetworkPageFailure();
                    }
                });
    }

    @Override
    public void commit(final String orderId, String logisticsNo, String reason) {
        aftermarketCase.commitReturnApply(orderId, logisticsNo, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<String>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        // Disabling the button as the request starts keeps the user from sending
                        // the same application twice while it is in flight.
                        mView.setCommitButtonEnable(false);
                        combineDisposable.addDisposable("commit", disposable);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Publishes a rent order change for this orderId with the value 1 before
                        // the view reacts, so other SimpleEventBus listeners learn of the
                        // application.
                        SimpleEventBus.getInstance().notifyRentOrderChanged(orderId, 1);
                        mView.onCommitSuccess();
                        mView.setCommitButtonEnable(true);
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        // The DomainException's message is shown as is, and the button is enabled
                        // again so the user can retry.
                        mView.onCommitFailure(e.message());
                        mView.setCommitButtonEnable(true);
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops both the address request and any submission in progress once the view is gone.
        combineDisposable.dispose();
    }
}
