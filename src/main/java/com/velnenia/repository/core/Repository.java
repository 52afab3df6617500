/*
 * Declares one getter per remote API for the implementation to supply. The default methods are
 * aliases that forward to five of those getters, so either name returns whatever the
 * implementation returns. Adding an API means adding an abstract getter here and implementing it.
 * An alias is only needed when callers use a second name.
 */
package com.velnenia.repository.core;

import com.velnenia.repository.remote.AppApi;
import com.velnenia.repository.remote.BabyInfoApi;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.CaptchaApi;
import com.velnenia.repository.remote.CartApi;
import com.velnenia.repository.remote.CollectApi;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.CustomerServiceApi;
import com.velnenia.repository.remote.DeliveryAddressApi;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.EvaluateApi;
import com.velnenia.repository.remote.FeedbackApi;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.PayApi;
import com.velnenia.repository.remote.SaleOrderApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.UserApi;
import com.velnenia.repository.remote.WalletApi;

/**
 * The remote APIs of app B.
 */
public interface Repository {

    CustomerServiceApi getCustomerServiceApi();

    HomeApi getHomeApi();

    LoginApi getLoginApi();

    CaptchaApi getCaptchaApi();

    CouponApi getCouponApi();

    UserApi getUserApi();

    FeedbackApi getFeedbackApi();

    EvaluateApi getEvaluateApi();

    CollectApi getCollectApi();

    CartApi getCartApi();

    DeliveryAddressApi getDeliveryAddressApi();

    SaleOrderApi getSaleOrderApi();

    BabyInfoApi getBabyInfoApi();

    WalletApi getWalletApi();

    /**
     * The upload API under its repository-style name; getUploadApi forwards here.
     */
    UploadApi getUploadFileRepository();

    GoodsApi getGoodsApi();

    PayApi getPayApi();

    AppApi getAppApiClient();

    BananaApi getBananaApi();

    MemberPayApi getMemberPayApi();

    DistributeApi getDistributeApi();

    // the names the domain calls them by

    default UploadApi getUploadApi() {
        // No caching here; whether each call returns the same instance is up to the
        // implementation.
        return getUploadFileRepository();
    }

    default CartApi getShopCartApi() {
        return getCartApi();
    }

    default DeliveryAddressApi getAddressApi() {
        return getDeliveryAddressApi();
    }

    default MemberPayApi getVipApi() {
        return getMemberPayApi();
    }

    default AppApi getAppApi() {
        return getAppApiClient();
    }
}
