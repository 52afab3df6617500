/*
 * Declares one getter per domain service, plus the context; screens obtain an instance through
 * DomainProvider.
 */
package com.velnenia.domain.base;

import android.content.Context;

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

/**
 * Hands out the domain services of the app.
 */
public interface ServiceFactory {

    /**
     * DomainProvider compares this by identity with the application context and builds a new
     * factory when they differ. An implementation must return the application context it was made
     * with, or every DomainProvider.get call replaces it.
     */
    Context getContext();

    WechatService getWechatService();

    UserService getUserService();

    KeyValueStore getKeyValueStore();

    CouponService getCouponService();

    FeedbackService getFeedbackService();

    MemberService getMemberService();

    OrderEvaluateService getOrderEvaluateService();

    ItemService getItemService();

    /**
     * Gives the shop cart calls declared by NotificationService.
     */
    NotificationService getNotificationService();

    /**
     * Gives the delivery address calls declared by ProductService.
     */
    ProductService getProductService();

    OrderService getOrderService();

    BabyInfoService getBabyInfoService();

    WalletService getWalletService();

    GoodsService getGoodsService();

    SearchHistory getSearchHistory();

    PaymentService getPaymentService();

    AdService getAdService();

    ContentService getContentService();

    AppConfigService getAppConfigService();
}
