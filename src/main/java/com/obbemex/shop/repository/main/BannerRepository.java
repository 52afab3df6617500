/*
 * Declares a remote banner source that delivers one banner as an Observable, marked to run off the
 * main thread.
 */
package com.obbemex.shop.repository.main;

import android.support.annotation.WorkerThread;

import com.obbemex.shop.repository.data.BannerItemBean;

import io.reactivex.Observable;

public interface BannerRepository {
    @WorkerThread
    Observable<BannerItemBean> getBanner();
}
