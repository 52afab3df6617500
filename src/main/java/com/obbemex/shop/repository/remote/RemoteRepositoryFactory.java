package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.core.RepositoryFactory;

/**
 * Narrows each RepositoryFactory accessor to its Retrofit interface type through covariant return
 * types; community and toutiao repositories exist only on the remote side.
 */
public interface RemoteRepositoryFactory extends RepositoryFactory {

    RemoteCommunityRepository communityRepository();

    RemoteTouTiaoRepository touTiaoRepository();

    @Override
    RemoteFileRepository fileRepository();

    @Override
    RemoteAppRepository appRepository();

    /**
     * Unlike its neighbours this accessor keeps the remote prefix in its name, so it overrides a
     * base method of the same name.
     */
    @Override
    RemoteMineRepository remoteMineRepository();

    @Override
    RemoteGoodsRepository goodsRepository();

    @Override
    RemoteSearchRepository searchRepository();

    @Override
    RemoteAddressRepository addressRepository();

    @Override
    RemoteLogisticsRepository logisticsRepository();

    @Override
    RemoteFreightRepository freightRepository();

    @Override
    RemoteOrderRepository orderRepository();

    @Override
    RemoteCouponRepository couponRepository();

    @Override
    RemotePayRepository payRepository();

    @Override
    RemoteBonusRepository bonusRepository();

    @Override
    RemoteHomeRepository homeRepository();

    @Override
    RemoteShopCartRepository shopCartRepository();

    @Override
    RemoteAfterMarketRepository afterMarketRepository();

    @Override
    RemoteRemindRepository remindRepository();

    @Override
    RemoteBannerRepository bannerRepository();

    @Override
    RemoteWalletRepository walletRepository();

    @Override
    RemoteZhimaRepository zhimaRepository();

    @Override
    RemoteEaseMobRepository easeMobRepository();

    @Override
    RemoteEvaluateRepository evaluateRepository();

    @Override
    RemoteBuyBackRepository buyBackRepository();
}
