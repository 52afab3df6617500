/*
 * Builds the domain services from the application context and from the local and remote
 * repositories supplied by RepositoryProvider. The user service and the key-value store are
 * registered once in the inherited bean registry and returned from there on later calls. Every
 * other getter creates a new instance on each call. Some services are assembled from other
 * getters: the order service gets a fresh product service, the payment service a fresh order
 * service, and the wallet and payment services both use the registered user service.
 */
package com.velnenia.domain.impl;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.velnenia.domain.AdService;
import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.BabyInfoService;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.CouponService;
import com.velnenia.domain.FeedbackService;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.SearchHistory;
import com.velnenia.domain.UserService;
import com.velnenia.domain.WalletService;
import com.velnenia.domain.WechatService;
import com.velnenia.domain.base.ServiceFactory;
import com.velnenia.repository.provider.RepositoryProvider;

import org.dalmemex.beans.BeanFactoryBase;

/**
 * Inherits contains, register and get from the bean base class, and keeps the Application as the
 * only context handed to the services it builds.
 */
public class ServiceFactoryImpl extends BeanFactoryBase implements ServiceFactory {

    private Application application;

    public ServiceFactoryImpl(@NonNull Application application) {
        this.application = application;
    }

    /**
     * Returns the Application itself, so every service built here holds the application context
     * rather than a screen's.
     */
    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public WechatService getWechatService() {
        // Builds a new sign-in service on each call from the user session, the session store and
        // the login API.
        return new LoginInteractor(getContext(), RepositoryProvider.local(getContext()).getUserSession(),
                RepositoryProvider.local(getContext()).getSessionStore(), RepositoryProvider.remote(getContext()).getLoginApi());
    }

    @Override
    public UserService getUserService() {
        // kept as one shared instance
        if (!contains("UserCase")) {
            // Registers under the key "UserCase" only when the key is absent. After the first
            // call, get returns that same instance, so its state lasts across all callers.
            register("UserCase", new UserServiceImpl(getContext(), RepositoryProvider.local(getContext()).getSessionStore(),
                    RepositoryProvider.local(getContext()).getUserSession(), RepositoryProvider.remote(getContext()).getUserApi(),
                    RepositoryProvider.remote(getContext()).getUploadApi()));
        }
        return (UserService) get("UserCase");
    }

    @Override
    public KeyValueStore getKeyValueStore() {
        // kept as one shared instance
        if (!contains("configCase")) {
            // Stored under "configCase"; the cast on the next line holds because this getter is
            // the only place that registers that key, and it always registers a KeyValueStoreImpl.
            register("configCase", new KeyValueStoreImpl(getContext(), RepositoryProvider.local(getContext()).getCacheStore()));
        }
        return (KeyValueStore) get("configCase");
    }

    @Override
    public CouponService getCouponService() {
        return new CouponRepositoryImpl(getContext(), RepositoryProvider.remote(getContext()).getCouponApi(), RepositoryProvider.remote(getContext()).getSaleOrderApi());

    }

    @Override
    public FeedbackService getFeedbackService() {
        return new FeedbackServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getFeedbackApi(), RepositoryProvider.remote(getContext()).getUploadApi());
    }

    @Override
    public MemberService getMemberService() {
        // Each call builds a new content service and a new app-config service, in addition to
        // using the home, goods and banana APIs and the user session.
        return new HomeDataSource(getContext(), RepositoryProvider.remote(getContext()).getHomeApi(), RepositoryProvider.remote(getContext()).getGoodsApi(),
                RepositoryProvider.local(getContext()).getUserSession(),
                RepositoryProvider.remote(getContext()).getBananaApi(), getContentService(), getAppConfigService());
    }

    @Override
    public OrderEvaluateService getOrderEvaluateService() {
        return new OrderEvaluateRepositoryImpl(getContext(), RepositoryProvider.remote(getContext()).getUploadApi(),
                RepositoryProvider.remote(getContext()).getEvaluateApi());
    }

    @Override
    public ItemService getItemService() {
        return new CollectRepositoryImpl(getContext(), RepositoryProvider.remote(getContext()).getCollectApi());
    }

    @Override
    public NotificationService getNotificationService() {
        return new ShopCartServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getShopCartApi());
    }

    @Override
    public ProductService getProductService() {
        return new DeliveryAddressRepositoryImpl(getContext(), RepositoryProvider.remote(getContext()).getAddressApi());
    }

    @Override
    public OrderService getOrderService() {
        // Each order service carries its own product service from getProductService, along with
        // the pay API, an app-config service and the user session.
        return new SaleOrderServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getSaleOrderApi(),
                getProductService(), RepositoryProvider.remote(getContext()).getPayApi(),
                getAppConfigService(),
                RepositoryProvider.local(getContext()).getUserSession());
    }

    @Override
    public BabyInfoService getBabyInfoService() {
        // Passes the user session as the baby service's local user store, which is where that
        // service saves gender after a create.
        return new BabyInfoServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getBabyInfoApi(),
                RepositoryProvider.remote(getContext()).getUploadApi(),
                RepositoryProvider.local(getContext()).getUserSession());
    }

    @Override
    public WalletService getWalletService() {
        // Wallet services share the single registered user service instead of getting one of their
        // own.
        return new WalletServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getWalletApi(),
                getUserService());
    }

    @Override
    public GoodsService getGoodsService() {
        // The cart count and the coupons of the goods come from the cart and coupon services.
        return new GoodsDomainImpl(getContext(), RepositoryProvider.remote(getContext()).getGoodsApi(),
                RepositoryProvider.remote(getContext()).getCouponApi(),
                getNotificationService(), getCouponService(),
                RepositoryProvider.local(getContext()).getUserSession());
    }

    @Override
    public SearchHistory getSearchHistory() {
        return new SearchHistoryDomainImpl(RepositoryProvider.local(getContext()).getSearchHistoryRepository());
    }

    @Override
    public PaymentService getPaymentService() {
        // Builds a new order service on each call but reuses the registered user service.
        return new PayInteractor(getContext(), getUserService(), getOrderService(),
                RepositoryProvider.remote(getContext()).getPayApi(),
                RepositoryProvider.remote(getContext()).getWalletApi());
    }

    @Override
    public AdService getAdService() {
        // Gives the ad service the local cache store, where it records the last optional-update
        // URL.
        return new AdServiceImpl(getContext(), RepositoryProvider.remote(getContext()).getAppApi(), RepositoryProvider.local(getContext()).getCacheStore());
    }

    @Override
    public ContentService getContentService() {
        return new ContentServiceImpl(RepositoryProvider.remote(getContext()).getBananaApi(), RepositoryProvider.remote(getContext()).getHomeApi());
    }

    @Override
    public AppConfigService getAppConfigService() {
        // The app-config service is built from the VIP API alone and needs no context.
        return new VipExpensesDomainImpl(RepositoryProvider.remote(getContext()).getVipApi());
    }

}
