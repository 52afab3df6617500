package com.velnenia.domain.impl;

import b.a.f_2;

import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;

/**
 * Serves the app config as VipExpenses built from MemberPayApi's VIP rules. There is no error
 * fallback here.
 */
class VipExpensesDomainImpl implements AppConfigService {

    private MemberPayApi remoteApi;

    public VipExpensesDomainImpl(MemberPayApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    @Override
    public f_2<VipExpenses> getAppConfig() {
        return remoteApi.fetchVipRules()
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<VipExpensesEntityV2, b.a.i<VipExpenses>>() {
                    @Override
                    public b.a.i<VipExpenses> a(VipExpensesEntityV2 entity) {

                        // Entity conversion happens inside the chain, so a conversion exception
                        // ends the stream with an error.
                        return f_2.a(VipExpenses.fromEntity(entity));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
