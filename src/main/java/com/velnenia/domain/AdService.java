/*
 * Declares the reads for the startup ad item and the app update offer, each delivered as an
 * Observable.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.AppUpdateInfo;
import com.velnenia.repository.remote.data.AdEntity;

/**
 * Startup ad and app update check.
 */
public interface AdService {

    Observable<AdEntity.ItemEntity> getAds();

    Observable<AppUpdateInfo> getAppUpdate();
}
