/*
 * Declares the one read of the member (VIP) expense rules, as an Observable.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.VipExpenses;

/**
 * App config: the member (VIP) rules.
 */
public interface AppConfigService {

    Observable<VipExpenses> getVipExpenses();
}
