/*
 * Declares local storage for banner items: a save that accepts a null list, and two reads
 * delivered as RxJava Observables that are marked to run off the main thread.
 */
package com.obbemex.shop.repository.local;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.obbemex.shop.repository.data.BannerItemBean;

import io.reactivex.Observable;

import java.util.List;

public interface LocalBannerRepository {

    void saveBannerList(@Nullable List<BannerItemBean> data);
  @WorkerThread
    Observable<List<BannerItemBean>> getBannerList();
  @WorkerThread
    Observable<BannerItemBean> getBanner();

}
