/*
 * Extends RepositoryFactory with 24 accessors, one per remote endpoint group, covering community,
 * goods, orders, payment, wallet and the rest. Callers obtain a Retrofit interface from here
 * instead of creating one themselves.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.core.RepositoryFactory;

/**
 * Hands out each Retrofit interface of the API.
 */
public interface RemoteRepositoryFactory extends RepositoryFactory {

    RemoteCommunityRepository communityRepository();

    RemoteTouTiaoRepository touTiaoRepository();

    RemoteFileRepository fileRepository();

    RemoteAppRepository appRepository();

    /**
     * Unlike its neighbours, this accessor keeps the "remote" prefix in its name.
     */
    RemoteMineRepository remoteMineRepository();

    RemoteGoodsRepository goodsRepository();

    RemoteSearchRepository searchRepository();

    RemoteAddressRepository addressRepository();

    RemoteLogisticsRepository logisticsRepository();

    RemoteFreightRepository freightRepository();

    RemoteOrderRepository orderRepository();

    RemoteCouponRepository couponRepository();

    RemotePayRepository payRepository();

    RemoteBonusRepository bonusRepository();

    RemoteHomeRepository homeRepository();

    RemoteShopCartRepository shopCartRepository();

    RemoteAfterMarketRepository afterMarketRepository();

    RemoteRemindRepository remindRepository();

    RemoteBannerRepository bannerRepository();

    RemoteWalletRepository walletRepository();

    RemoteZhimaRepository zhimaRepository();

    RemoteEaseMobRepository easeMobRepository();

    RemoteEvaluateRepository evaluateRepository();

    RemoteBuyBackRepository buyBackRepository();
}
