/*
 * Loads VIP expense rules from the member payment API and turns each response into a VipExpenses
 * model. The request is subscribed on the io scheduler and the model is delivered on the Android
 * main thread.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;

class VipExpensesDomainImpl implements AppConfigService {

    private MemberPayApi remoteApi;

    public VipExpensesDomainImpl(MemberPayApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    @Override
    public Observable<VipExpenses> getVipExpenses() {
        // Each response becomes one VipExpenses through fromEntity, converted on the io thread.
        // Request and conversion errors reach the subscriber unchanged, with no fallback value.
        return remoteApi.fetchVipRules()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<VipExpensesEntityV2, ObservableSource<VipExpenses>>() {
                    @Override
                    public ObservableSource<VipExpenses> apply(VipExpensesEntityV2 entity) {

                        return Observable.just(VipExpenses.fromEntity(entity));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
