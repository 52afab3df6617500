/*
 * Fetches the startup ad list and the app-update check from the remote API, and turns each reply
 * into a single emitted value. Both methods subscribe on the IO scheduler and deliver results to
 * the Android main thread. The reply is mapped in a flatMap that runs before that thread switch.
 * The update check also reads and writes the cache store, so whether it reports an optional update
 * depends on what earlier checks stored there.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.domain.AdService;
import com.velnenia.domain.model.AppUpdateInfo;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.local2.CacheStore;
import com.velnenia.repository.remote.AppApi;
import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.repository.remote.data.UpdateAppInfo;

import org.utils.base.AppUtils;
import org.utils.base.collection.CollectionUtils;

import java.util.List;
import java.util.Random;

/**
 * Holds the context, which is used only to read the installed version name, along with the remote
 * API and the cache store passed in by the service factory.
 */
class AdServiceImpl implements AdService {
    private Context context;
    private AppApi appApi;
    private CacheStore cacheStore;
    AdServiceImpl(Context context, AppApi appApi, CacheStore cacheStore) {
        this.context = context;
        this.appApi = appApi;
        this.cacheStore = cacheStore;
    }

    @Override
    public Observable<AdEntity.ItemEntity> getAds() {
        return appApi.getStartupAd()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AdEntity, ObservableSource<AdEntity.ItemEntity>>() {
                    @Override
                    public ObservableSource<AdEntity.ItemEntity> apply(AdEntity adEntity) {
                        final List<AdEntity.ItemEntity> list = adEntity.getData();
                        final int size = CollectionUtils.sizeOf(list);
                        // An absent or empty ad list ends the stream with a ResourceException,
                        // which RxJava delivers to the subscriber as an error instead of an item.
                        if (size == 0) {
                            throw new ResourceException("无可用图片");
                        } else {
                            // pick one of the available ads at random
                            final int index = new Random().nextInt(size);
                            // nextInt(size) returns a value from 0 to size minus 1, so with three
                            // ads the index is 0, 1 or 2 and list.get stays in range.
                            return Observable.just(list.get(index));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<AppUpdateInfo> getAppUpdate() {
        // Sends the installed version name to the server and copies the reply's version, comment
        // and APK URL into a new AppUpdateInfo.
        return appApi.checkAppVersion(AppUtils.getAppVersionName(context))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UpdateAppInfo, ObservableSource<AppUpdateInfo>>() {
                    @Override
                    public ObservableSource<AppUpdateInfo> apply(UpdateAppInfo updateAppInfo) {
                        final AppUpdateInfo info = new AppUpdateInfo();
                        info.setVersionName(updateAppInfo.getVersion());
                        info.setDescription(updateAppInfo.getComment());
                        final String url = updateAppInfo.getApkUrl();
                        info.setDownloadUrl(url);
                        final String ifUpdate = updateAppInfo.getIfUpdate();
                        // Only the flag value "2" means no update. Any other value, null included,
                        // starts as available and is then checked against the URL.
                        info.setUpdateAvailable(!TextUtils.equals(ifUpdate, "2"));
                        // With an update pending, a URL that ImageUrls rejects cancels it, while a
                        // valid URL keeps it and marks it forced only for flag "1". For example,
                        // flag "1" with a valid URL gives available and forced, and flag "0" with
                        // an invalid URL gives neither.
                        if (info.hasUpdate()) {
                            if (ImageUrls.isValidUrl(url)) {
                                info.setUpdateAvailable(true);
                                info.setForceUpdate(TextUtils.equals(ifUpdate, "1"));
                            } else {
                                info.setUpdateAvailable(false);
                                info.setForceUpdate(false);
                            }
                        }


                        if (info.hasUpdate()) {
                            if (info.isForceUpdate()) {
                                // A forced update clears the stored update record rather than
                                // keeping it.
                                cacheStore.saveUpdateVersion(null);
                            } else {
                                // An optional update only stays available when its URL differs from
                                // the one stored last; otherwise it is dropped silently.
                                if (cacheStore.isNewUpdateVersion(info.getDownloadUrl())) {
                                    // Storing this URL makes the next check with the same URL
                                    // count as not new, so each distinct optional-update URL is
                                    // reported once.
                                    cacheStore.saveUpdateVersion(info.getDownloadUrl());
                                }  else {
                                    info.setUpdateAvailable(false);
                                }
                            }
                        }
                        // Emits the info whether or not an update remains available, so
                        // subscribers must read hasUpdate rather than rely on an item arriving.
                        return Observable.just(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
