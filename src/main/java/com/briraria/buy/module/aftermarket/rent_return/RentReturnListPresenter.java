/*
 * Fetches rent return pages from the remote order repository on an IO thread and delivers results
 * to the list view on the main thread. refreshContentView always asks for page 1 and reports to
 * the refresh callbacks. refreshList asks for a given page and reports to the load-more callbacks.
 * Both subscriptions are registered in one CombineDisposable, which onDetach disposes.
 */
package com.briraria.buy.module.aftermarket.rent_return;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.RentReturnListBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.presentation.BasePresenter;

public class RentReturnListPresenter extends BasePresenter<RentReturnListContract.View>
        implements RentReturnListContract.Presenter {

    /**
     * Holds the pending request subscriptions under a string key, so that onDetach can cancel them
     * with one call.
     */
    private CombineDisposable combineDisposable = new CombineDisposable();

    @Override
    public void onAttach(RentReturnListContract.View view) {
        super.onAttach(view);
        // Asks the view to show its refreshing state as soon as it is attached; the data request
        // itself goes through refreshContentView.
        mView.beginPageRefresh();
    }

    @Override
    public void refreshContentView(int pageSize) {
        RepositoryFactoryClient.getRemoteRepositoryFactory(getApplicationContext())
                .orderRepository()
                .getRentReturnList(ServerField.getAuthorizationHeader(), 1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<RentReturnListBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("first", disposable);
                    }

                    @Override
                    public void onSuccess(RentReturnListBean data) {
                        mView.updateContentView(data);
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        mView.onNetworkPageView();
                    }
                });
    }

    @Override
    public void refreshList(int page, int pageSize) {
        RepositoryFactoryClient.getRemoteRepositoryFactory(getApplicationContext())
                .orderRepository()
                .getRentReturnList(ServerField.getAuthorizationHeader(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<RentReturnListBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("first", disposable);
                    }

                    @Override
                    public void onSuccess(RentReturnListBean data) {
                        mView.updateLoadMoreListView(data);
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        mView.onLoadMoreFailureView();
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending page requests so their callbacks do not reach a detached view.
        combineDisposable.dispose();
    }
}
