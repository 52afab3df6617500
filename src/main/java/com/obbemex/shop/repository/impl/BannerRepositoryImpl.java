/*
 * Fetches the banner list from the remote repository, hands the whole list to the local banner
 * cache, then emits just its first item. An empty list fails the stream with
 * RepositoryReaderException instead of completing empty.
 */
package com.obbemex.shop.repository.impl;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.exception.RepositoryReaderException;
import com.obbemex.shop.repository.local.LocalBannerRepository;
import com.obbemex.shop.repository.main.BannerRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.utils.base.collection.Lists;

public class BannerRepositoryImpl implements BannerRepository {
    private Context mContext;

    private LocalBannerRepository localBannerRepository;

    public BannerRepositoryImpl(Context context) {
        this.localBannerRepository = RepositoryFactoryClient
                .getLocalRepositoryFactory(context)
                .bannerRepository();
        // Only the application context is kept, so the repository does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    @WorkerThread
    public Observable<BannerItemBean> getBanner() {
        return RepositoryFactoryClient
                .getRemoteRepositoryFactory(mContext)
                .bannerRepository()
                .getBannerList("4", null)
                .flatMap(new Function<BannerListBean, ObservableSource<BannerItemBean>>() {
                    @Override
                    public ObservableSource<BannerItemBean> apply(BannerListBean bannerListBean) throws Exception {
                        // The save runs before the emptiness check and does not block, so an empty
                        // response still overwrites the cache with empty content, and the emitted
                        // item may arrive before the file is written.
                        localBannerRepository.saveBannerList(bannerListBean.getCarousels());
                        return Lists.size(bannerListBean.getCarousels()) == 0 ?
                                Observable.error(new RepositoryReaderException("没有可用的banner")) :
                                Observable.just(bannerListBean.getCarousels().get(0));
                    }
                });
    }
}
