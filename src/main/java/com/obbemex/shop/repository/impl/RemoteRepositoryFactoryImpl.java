/*
 * Builds one Retrofit instance when constructed and turns each API interface into a callable
 * implementation on demand. Every repository returned therefore shares that instance's base URL,
 * converters and HTTP client. context returns the Application, and each accessor returns a fresh
 * implementation of one interface. The constructor must run first, and nothing here caches the
 * results, so each accessor call runs retrofit.create again.
 */
package com.obbemex.shop.repository.impl;

import android.app.Application;
import android.content.Context;

import com.obbemex.shop.repository.net.RemoteRepositoryClient;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteAfterMarketRepository;
import com.obbemex.shop.repository.remote.RemoteAppRepository;
import com.obbemex.shop.repository.remote.RemoteBannerRepository;
import com.obbemex.shop.repository.remote.RemoteBonusRepository;
import com.obbemex.shop.repository.remote.RemoteBuyBackRepository;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.obbemex.shop.repository.remote.RemoteEaseMobRepository;
import com.obbemex.shop.repository.remote.RemoteEvaluateRepository;
import com.obbemex.shop.repository.remote.RemoteFileRepository;
import com.obbemex.shop.repository.remote.RemoteFreightRepository;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.obbemex.shop.repository.remote.RemoteHomeRepository;
import com.obbemex.shop.repository.remote.RemoteLogisticsRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.obbemex.shop.repository.remote.RemotePayRepository;
import com.obbemex.shop.repository.remote.RemoteRemindRepository;
import com.obbemex.shop.repository.remote.RemoteSearchRepository;
import com.obbemex.shop.repository.remote.RemoteShopCartRepository;
import com.obbemex.shop.repository.remote.RemoteTouTiaoRepository;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.obbemex.shop.repository.remote.RemoteZhimaRepository;
import com.obbemex.shop.repository.remote.RemoteRepositoryFactory;

import retrofit2.Retrofit;

/**
 * Hands out the Retrofit interfaces of the API, all on one client.
 */
public class RemoteRepositoryFactoryImpl implements RemoteRepositoryFactory {
    /**
     * The Application context lives as long as the process, so holding it here ties the factory to
     * no Activity.
     */
    private Application application;
    /**
     * Set once in the constructor and shared by every accessor; no method here replaces it.
     */
    private Retrofit retrofit;

    public RemoteRepositoryFactoryImpl(Application application) {
        this.application = application;
        // RemoteRepositoryClient.get decides the client's configuration. The second argument is
        // passed as 0, and the factory uses only the Retrofit that comes back.
        this.retrofit = RemoteRepositoryClient.get(application, 0);
    }

    @Override
    public Context context() {
        // Returns the Application given to the constructor, typed as Context.
        return application;
    }

    @Override
    public RemoteCommunityRepository communityRepository() {
        // retrofit.create returns a new proxy for the interface on each call. Unless the Retrofit
        // was built to validate eagerly, each method's annotations are parsed when it is first
        // invoked, so a malformed endpoint declaration fails at that call, not here.
        return retrofit.create(RemoteCommunityRepository.class);
    }

    @Override
    public RemoteTouTiaoRepository touTiaoRepository() {
        // Like every accessor below, this one creates rather than caches. Two calls return
        // different objects that share the same Retrofit and its cache of parsed methods.
        return retrofit.create(RemoteTouTiaoRepository.class);
    }

    @Override
    public RemoteFileRepository fileRepository() {
        return retrofit.create(RemoteFileRepository.class);
    }

    @Override
    public RemoteAppRepository appRepository() {
        return retrofit.create(RemoteAppRepository.class);
    }

    @Override
    public RemoteMineRepository remoteMineRepository() {
        return retrofit.create(RemoteMineRepository.class);
    }

    @Override
    public RemoteGoodsRepository goodsRepository() {
        return retrofit.create(RemoteGoodsRepository.class);
    }

    @Override
    public RemoteSearchRepository searchRepository() {
        return retrofit.create(RemoteSearchRepository.class);
    }

    @Override
    public RemoteAddressRepository addressRepository() {
        return retrofit.create(RemoteAddressRepository.class);
    }

    @Override
    public RemoteLogisticsRepository logisticsRepository() {
        return retrofit.create(RemoteLogisticsRepository.class);
    }

    @Override
    public RemoteFreightRepository freightRepository() {
        return retrofit.create(RemoteFreightRepository.class);
    }

    @Override
    public RemoteOrderRepository orderRepository() {
        return retrofit.create(RemoteOrderRepository.class);
    }

    @Override
    public RemoteCouponRepository couponRepository() {
        return retrofit.create(RemoteCouponRepository.class);
    }

    @Override
    public RemotePayRepository payRepository() {
        // Payment calls go through the same client as every other repository; no separate Retrofit
        // is built for them.
        return retrofit.create(RemotePayRepository.class);
    }

    @Override
    public RemoteBonusRepository bonusRepository() {
        return retrofit.create(RemoteBonusRepository.class);
    }

    @Override
    public RemoteHomeRepository homeRepository() {
        return retrofit.create(RemoteHomeRepository.class);
    }

    @Override
    public RemoteShopCartRepository shopCartRepository() {
        return retrofit.create(RemoteShopCartRepository.class);
    }

    @Override
    public RemoteAfterMarketRepository afterMarketRepository() {
        return retrofit.create(RemoteAfterMarketRepository.class);
    }

    @Override
    public RemoteRemindRepository remindRepository() {
        return retrofit.create(RemoteRemindRepository.class);
    }

    @Override
    public RemoteBannerRepository bannerRepository() {
        return retrofit.create(RemoteBannerRepository.class);
    }

    @Override
    public RemoteWalletRepository walletRepository() {
        return retrofit.create(RemoteWalletRepository.class);
    }

    @Override
    public RemoteZhimaRepository zhimaRepository() {
        return retrofit.create(RemoteZhimaRepository.class);
    }

    @Override
    public RemoteEaseMobRepository easeMobRepository() {
        return retrofit.create(RemoteEaseMobRepository.class);
    }

    @Override
    public RemoteEvaluateRepository evaluateRepository() {
        return retrofit.create(RemoteEvaluateRepository.class);
    }

    @Override
    public RemoteBuyBackRepository buyBackRepository() {
        // Adding an interface means adding a method to RemoteRepositoryFactory and one here that
        // calls retrofit.create with that interface's class.
        return retrofit.create(RemoteBuyBackRepository.class);
    }
}
