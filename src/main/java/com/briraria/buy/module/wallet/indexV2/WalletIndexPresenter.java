/*
 * Loads the wallet amounts for the attached view and reloads them whenever the withdrawal
 * broadcast arrives. onAttach fetches once and registers a receiver for the wallet withdrawal
 * category and action, whose only effect is another fetch. It also watches the view's lifecycle:
 * each resume calls notifyReceive for this presenter, and destroy unregisters it. Every fetch runs
 * on the io scheduler, reports on the main thread, and hands its subscription to combineDisposable
 * so onDetach can dispose it.
 */
package com.briraria.buy.module.wallet.indexV2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.net.ServerField;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.androidbroadcast.IntentFilterBuilder;
import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.presentation.BasePresenter;
import org.dalmemex.presentation.Lifecycle;
import org.dalmemex.presentation.ViewLifecycleObserver;

public class WalletIndexPresenter extends BasePresenter<WalletIndexContract.View> implements WalletIndexContract.Presenter {
    /**
     * Holds the fetch subscriptions under the key "walletIndex" between onAttach and onDetach.
     */
    private CombineDisposable combineDisposable = new CombineDisposable();

    @Override
    public void onAttach(WalletIndexContract.View view) {
        super.onAttach(view);
        observerWalletIndex();
        PromoteLocalBroadcastManager.getInstance(view.getApplicationContext())
                .registerLazyReceiver(this,
                        new IntentFilterBuilder()
                                .addCategory("nobuy.category.wallet")
                                .addAction("nobuy.action.wallet_withdraw")
                                .build(),
                        new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                observerWalletIndex();
                            }
                        });
        // Receiver notification and removal follow the view's lifecycle states; onDetach only
        // disposes fetches.
        view.addViewLifecycleObserver(new ViewLifecycleObserver() {
            @Override
            public void onStateChanged(Lifecycle.State state) {
                if (state == Lifecycle.State.RESUMED) {
                    PromoteLocalBroadcastManager.getInstance(mView.getApplicationContext())
                            .notifyReceive(WalletIndexPresenter.this);
                } else if (state == Lifecycle.State.DESTROY) {
                    PromoteLocalBroadcastManager.getInstance(mView.getApplicationContext())
                            .unregisterReceiver(WalletIndexPresenter.this);
                }
            }
        });
    }

    private void observerWalletIndex() {
        // The authorization header is read on every call, so a reload triggered by a broadcast
        // uses the current header.
        RepositoryFactoryClient.getRemoteRepositoryFactory(getApplicationContext())
                .walletRepository()
                .getWithdrawAmount(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleDomainObserver<WalletAmountBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        // Every fetch, including broadcast reloads, is stored under the same fixed
                        // key so that onDetach's dispose reaches it.
                        combineDisposable.addDisposable("walletIndex", disposable);
                    }

                    @Override
                    public void onSuccess(WalletAmountBean bean) {
                        // Both view calls run on the main thread because of observeOn, and the
                        // amounts are passed raw for the view to format.
                        mView.setWithdrawPriceText(bean.getAmount());
                        // Argument order is buy-back freeze, deposit freeze, invite money, bonus
                        // freeze, which is the order the view's grid expects.
                        mView.setPrice(bean.getFreezeBuyBack(), bean.getFreezeDeposit(), bean.getInviteMoney(), bean.getFreezeBonus());
                    }

                    @Override
                    public void onFailure(DomainException e) {

                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposal runs after super.onDetach; the broadcast receiver is removed separately when
        // the view reaches DESTROY.
        combineDisposable.dispose();
    }
}
