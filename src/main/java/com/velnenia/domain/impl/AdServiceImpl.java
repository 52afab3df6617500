package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.domain.AdService;
import com.velnenia.domain.model.AppUpdateInfo;
import com.velnenia.repository.base.util.ImageUrls;
import com.velnenia.repository.error.ResourceException;
import com.velnenia.repository.local2.CacheStore;
import com.velnenia.repository.remote.AppApi;
import com.velnenia.repository.remote.data.AdEntity;
import com.velnenia.repository.remote.data.UpdateAppInfo;

import org.common.utils.CurrentApp;
import org.common.utils.collection.CollectionUtils;

import java.util.List;
import java.util.Random;

/**
 * Domain service for the startup ad and the app update check; every call returns a stream built on
 * the injected AppApi and CacheStore.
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
    public f_2<AdEntity.ItemEntity> getAds() {
        // Emits one ad from the startup ad list, or fails with ResourceException when the list is
        // empty or null, since CollectionUtils.size is used to count it.
        return appApi.getStartupAd()
                .b(b.a.g.a_2.b())
                .a(new e<AdEntity, i<AdEntity.ItemEntity>>() {
                    @Override
                    public i<AdEntity.ItemEntity> a(AdEntity adEntity) {
                        final List<AdEntity.ItemEntity> list = adEntity.getData();
                        final int size = CollectionUtils.size(list);
                        if (size == 0) {
                            throw new ResourceException("无可用图片");
                        } else {
                            // pick one of the available ads at random
                            final int index = new Random().nextInt(size);
                            // Random.nextInt(size) gives an index from 0 to size-1, so with 3 ads
                            // any of indices 0, 1 or 2 may be picked on each call.
                            return f_2.a(list.get(index));
                        }
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<AppUpdateInfo> getAppUpdate() {
        // Reports the current app version and turns the server reply into an AppUpdateInfo.
        return appApi.checkAppVersion(CurrentApp.getVersion(context))
                .b(b.a.g.a_2.b())
                .a(new e<UpdateAppInfo, i<AppUpdateInfo>>() {
                    @Override
                    public i<AppUpdateInfo> a(UpdateAppInfo updateAppInfo) {
                        final AppUpdateInfo info = new AppUpdateInfo();
                        info.setVersion(updateAppInfo.getVersion());
                        info.setComment(updateAppInfo.getComment());
                        final String url = updateAppInfo.getApkUrl();
                        info.setApkUrl(url);
                        final String ifUpdate = updateAppInfo.getIfUpdate();
                        // Any ifUpdate value other than "2", null included, starts out as an
                        // update; "1" later marks it as forced.
                        info.setUpdateAvailable(!TextUtils.equals(ifUpdate, "2"));
                        if (info.isUpdateAvailable()) {
                            // An update whose apk URL fails the check is downgraded to no update,
                            // so callers never get a flag without a usable link.
                            if (ImageUrls.isValidUrl(url)) {
                                info.setUpdateAvailable(true);
                                info.setForceUpdate(TextUtils.equals(ifUpdate, "1"));
                            } else {
                                info.setUpdateAvailable(false);
                                info.setForceUpdate(false);
                            }
                        }


                        if (info.isUpdateAvailable()) {
                            if (info.isForceUpdate()) {
                                // A forced update clears the cached apk record rather than keeping
                                // it.
                                cacheStore.setCachedApk(null);
                            } else {
                                // An optional update only stays available when the store accepts
                                // its URL for caching; otherwise it is dropped silently.
                                if (cacheStore.isCacheable(info.getApkUrl())) {
                                    cacheStore.setCachedApk(info.getApkUrl());
                                }  else {
                                    info.setUpdateAvailable(false);
                                }
                            }
                        }
                        return f_2.a(info);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
