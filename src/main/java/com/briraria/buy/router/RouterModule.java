/*
 * Builds the app's route table for the Flight router and hands it over through the static
 * initialize call, which wraps the application context in a new module. The builder hook adds a
 * path-conversion factory and a login interceptor, and precast registers the routes. Most routes
 * map a path string to an activity class name. Some are service components that rewrite a request
 * onto another registered path, and two are implicit components that turn a path into a system
 * intent. The stored context is shared by the interceptor and by the services constructed with it.
 */
package com.briraria.buy.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.dalmemex.flight.ComponentRegistry;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.FlightModule;
import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.ActivityPackageComponent;
import org.dalmemex.flight.component.FlightServiceComponent;
import org.dalmemex.flight.component.ImplicitComponent;
import org.dalmemex.flight.component.ImplicitTarget;

public class RouterModule implements FlightModule {
    /**
     * Set only in the constructor, so both overrides below can rely on it; it is passed to the
     * login interceptor and to each service here that takes a context.
     */
    private Context context;

    /**
     * Private, so the only place a module is created is the static initialize below, and each
     * module made is passed straight to Flight.
     */
    private RouterModule(Context context) {
        // The application context outlives any Activity the caller may pass in, so services that
        // keep it do not hold that Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds a fresh module and passes it to Flight.initialize; a null context throws
     * NullPointerException in the constructor before Flight sees anything.
     */
    public static void initialize(Context context) {
        Flight.initialize(new RouterModule(context));
    }

    @Override
    public void initialize(Flight.Builder builder) {
        // Both additions are chained on the builder Flight passes in; the interceptor receives the
        // stored application context rather than the caller's.
        builder.addPathConvertFactory(new DefaultConvertFactory())
                .addInterceptor(new LoginInterceptor(context));
    }

    @Override
    public void precast(ComponentRegistry registry) {

        /**
         * Application
         */
        registry.register(new ActivityPackageComponent("/guide",
                "com.briraria.buy.module.splash.guide.GuideActivity"));
        registry.register(new ActivityPackageComponent("/banner",
                "com.briraria.buy.module.splash.BannerActivity"));
        registry.register(new ActivityPackageComponent("/home",
                "com.briraria.buy.module.home.HomeActivity"));
        registry.register(new IndexMenuService(context));

        /**
         * Mine
         */
        registry.register(new ActivityPackageComponent("/mine/bonus_point",
                "com.briraria.buy.module.mine.bonus.BonusPointActivity"));
        registry.register(new ActivityPackageComponent("/mine/address/list",
                "com.briraria.buy.module.mine.address.AddressListActivity"));
        registry.register(new ActivityPackageComponent("/mine/address/edit",
                "com.briraria.buy.module.mine.address.EditAddressActivity"));

        //收藏
        registry.register(new ActivityPackageComponent("/mine/favourite/post",
                "com.briraria.buy.module.mine.favourite.post.FavouritePostListActivity"));
        registry.register(new ActivityPackageComponent("/mine/favourite/goods",
                "com.briraria.buy.module.mine.favourite.goods.FavouriteGoodsActivity"));


        registry.register(new ActivityPackageComponent("/mine/profile",
                "com.briraria.buy.module.mine.ProfileActivity"));

        registry.register(new ActivityPackageComponent("/mine/settings",
                "com.briraria.buy.module.mine.settings.SettingsActivity"));
        registry.register(new ActivityPackageComponent("/mine/coupon/list",
                "com.briraria.buy.module.mine.coupon.CouponListActivity"));
        // Resolved by WebPageService: opens the invitation page when the user is logged in,
        // otherwise returns the login request from RouterHelper.
        registry.register(new WebPageService(context,"/mine/invite"));

        registry.register(new MineUserPagerService(context));


        //message
        registry.register(new ActivityPackageComponent("/mine/message",
                "com.briraria.buy.module.message.center.MessageCenterActivity"));
        registry.register(new ActivityPackageComponent("/mine/message/list",
                "com.briraria.buy.module.message.MessageListActivity"));
        registry.register(new ActivityPackageComponent("/mine/message/detail",
                "com.briraria.buy.module.message.MessageDetailActivity"));


        /**
         * Banner
         */
        registry.register(new BannerRouterService(context));

        /**
         * App
         */
        registry.register(new WebPageService(context, "/app/about_us"));
        // Points at a class outside the app's own packages, so the string must match that
        // library's class name exactly.
        registry.register(new ActivityPackageComponent("/app/scan",
                "com.uuzuche.lib_zxing.activity.CaptureActivity"));
        registry.register(new ActivityPackageComponent("/app/shopcart",
                "com.briraria.buy.module.mine.shopcart.ShopCartListActivity"));
        // The image picker and its preview below also live outside the app's packages, with the
        // same exact-name requirement.
        registry.register(new ActivityPackageComponent("/app/imagepicker",
                "com.dalmemex.imagepicker.ImagePickerActivity"));
        registry.register(new ActivityPackageComponent("/app/imageActionPreview",
                "com.dalmemex.imagepicker.ImageActionPreviewActivity"));
        registry.register(new ActivityPackageComponent("/app/modifytext",
                "com.briraria.buy.module.modify.ModifyItemActivity"));

        /**
         * System请求路由
         */
        registry.register(new ImplicitComponent() {
            // Reads the number from the tel extra and builds a dial URI; with tel set to 12345 the
            // URI becomes tel:12345. ACTION_DIAL opens the dialer with the number filled in but
            // does not place the call.
            @Override
            public ImplicitTarget getTarget(Bundle target) {
                String phone = target.getString("tel");
                ImplicitTarget implicitTarget = new ImplicitTarget();
                implicitTarget.setAction(Intent.ACTION_DIAL);
                // The empty fallback keeps String.format from writing the word null into the URI
                // when the extra is absent, so a missing number gives a bare tel: URI.
                implicitTarget.setUri(Uri.parse(String.format("tel:%s",
                        TextUtils.isEmpty(phone) ? "" : phone)));
                return implicitTarget;
            }

            @Override
            public String path() {
                return "/system/dial";
            }
        });

        registry.register(new ImplicitComponent() {
            @Override
            public ImplicitTarget getTarget(Bundle target) {
                // The caller supplies the output location as the uri parcelable; if that extra is
                // absent, null is forwarded as the output location.
                Uri uri = target.getParcelable("uri");
                ImplicitTarget implicitTarget = new ImplicitTarget();
                implicitTarget.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                Bundle data = new Bundle();
                // The capture action takes its output location as the MediaStore.EXTRA_OUTPUT
                // extra, so it goes into the target's data bundle rather than being set as the
                // URI.
                data.putParcelable(MediaStore.EXTRA_OUTPUT, uri);
                implicitTarget.setData(data);
                return implicitTarget;
            }

            @Override
            public String path() {
                return "/system/takepicture";
            }
        });

        /**
         * Goods 商品详情
         */
        registry.register(new ActivityPackageComponent("/goods/home",
                "com.briraria.buy.module.goods.GoodsDetailActivity"));

        registry.register(new ActivityPackageComponent("/goods/limited/home",
                "com.briraria.buy.module.goods.preferential.limit.LimitedTimeOfferActivity"));
        registry.register(new ActivityPackageComponent("/goods/category",
                "com.briraria.buy.module.goods.category.GoodsCategoryActivity"));

        /**
         * Search 搜索
         */
        registry.register(new ActivityPackageComponent("/search/goods",
                "com.briraria.buy.module.search.goods.SearchGoodsActivity"));
        registry.register(new ActivityPackageComponent("/search/post",
                "com.briraria.buy.module.search.post.CommunitySearchActivity"));


        /**
         * Community 社交
         */
        registry.register(new ActivityPackageComponent("/community/post/detail",
                "com.briraria.buy.module.community.post.PostDetailV3Activity"));
        registry.register(new ActivityPackageComponent("/community/comment/detail",
                "com.briraria.buy.module.community.post.detail.CommentDetailActivity"));
        registry.register(new ActivityPackageComponent("/community/post/publish",
                "com.briraria.buy.module.community.post.PublishPostActivity"));
        registry.register(new ActivityPackageComponent("/community/userpage",
                "com.briraria.buy.module.community.userpage.UserPageActivity"));
        registry.register(new ActivityPackageComponent("/community/userpage/follow",
                "com.briraria.buy.module.community.userpage.follow.UserFollowListActivity"));
        registry.register(new ActivityPackageComponent("/community/userpage/fans",
                "com.briraria.buy.module.community.userpage.fans.UserFansListActivity"));
        registry.register(new ActivityPackageComponent("/community/userpage/circle",
                "com.briraria.buy.module.community.userpage.circle.UserCircleListActivity"));
        registry.register(new ActivityPackageComponent("/community/circlepage",
                "com.briraria.buy.module.community.circle.CirclePageActivity"));
        registry.register(new ActivityPackageComponent("/community/circle/select",
                "com.briraria.buy.module.community.circle.list.CircleListActivity"));

        /**
         * Web
         */
        registry.register(new ActivityPackageComponent("/web",
                "com.briraria.buy.module.web.WebV2Activity"));

        // Target used by WebPageService for the agreement page (type 1) and the about-us page
        // (type 0); the plain /web route above is the target of most other web redirects.
        registry.register(new ActivityPackageComponent("/web/content",
                "com.briraria.buy.module.app.AppContentActivity"));

        // URLService answers /web/page: it turns a url extra into either the goods page or the
        // /web route, and throws for links that do not start with http.
        registry.register(new URLService());

        /**
         * zhima
         */
        registry.register(new ZhiMaRouterService(context));
        // Target of ZhiMaRouterService when the stored profile's status is 0.
        registry.register(new ActivityPackageComponent("/zhima/authorized",
                "com.briraria.buy.module.zhima.ZhimaAuthorizedActivity"));
        // Target of ZhiMaRouterService for any other status.
        registry.register(new ActivityPackageComponent("/zhima/statuspage",
                "com.briraria.buy.module.zhima.ZhimaTipActivity"));

        /**
         * Order
         */
        registry.register(new ActivityPackageComponent("/order/rent/list",
                "com.briraria.buy.module.order.rent.RentOrderListActivity"));
        registry.register(new ActivityPackageComponent("/order/sale/list",
                "com.briraria.buy.module.order.sale.SaleOrderListActivity"));
        registry.register(new ActivityPackageComponent("/order/sale/commit",
                "com.briraria.buy.module.order.sale.commit.CommitSaleOrderActivity"));
        registry.register(new ActivityPackageComponent("/order/rent/commit",
                "com.briraria.buy.module.order.rent.commit.CommitRentOrderActivity"));
        registry.register(new ActivityPackageComponent("/order/rent/complete",
                "com.briraria.buy.module.order.rent.complete.CompleteRentActivity"));
        // The rent return-commit path opens an activity from the aftermarket package, not the
        // order package.
        registry.register(new ActivityPackageComponent("/order/rent/returnCommit",
                "com.briraria.buy.module.aftermarket.return_apply.ReturnApplyActivity"));
        registry.register(new ActivityPackageComponent("/order/rent/detail",
                "com.briraria.buy.module.order.rent.detail.RentOrderDetailActivity"));
        registry.register(new ActivityPackageComponent("/order/sale/detail",
                "com.briraria.buy.module.order.sale.detail.SaleOrderDetailActivity"));
        registry.register(new ActivityPackageComponent("/order/logistics",
                "com.briraria.buy.module.logistics.LogisticsActivity"));
        registry.register(new ActivityPackageComponent("/order/buyback/list",
                "com.briraria.buy.module.backbuy.BackBuyListActivity"));
        registry.register(new ActivityPackageComponent("/order/buyback/detail",
                "com.briraria.buy.module.backbuy.BackBuyDetailActivity"));
        registry.register(new ActivityPackageComponent("/order/buyback/edit",
                "com.briraria.buy.module.backbuy.EditBackBuyActivity"));
        registry.register(new ActivityPackageComponent("/order/buyback/goods_list",
                "com.briraria.buy.module.backbuy.BackBuyGoodsListActivity"));
        /**
         * Bonus
         */
        registry.register(new ActivityPackageComponent("/bonus/shop",
                "com.briraria.buy.module.bonus.BonusShopActivity"));
        // Served by WebPageService from a page inside the app's assets rather than a remote
        // address.
        registry.register(new WebPageService(context, "/bonus/rule"));
        registry.register(new ActivityPackageComponent("/bonus/drawRecord",
                "com.briraria.buy.module.bonus.record.BonusDrawRecordListActivity"));
        registry.register(new ActivityPackageComponent("/bonus/goods/detail",
                "com.briraria.buy.module.bonus.goods.BonusGoodsDetailActivity"));
        registry.register(new ActivityPackageComponent("/bonus/commit",
                "com.briraria.buy.module.bonus.commit.CommitBonusApplyActivity"));
        registry.register(new ActivityPackageComponent("/bonus/pay",
                "com.briraria.buy.module.pay.BonusPayActivity"));
        registry.register(new ActivityPackageComponent("/bonus/record",
                "com.briraria.buy.module.bonus.record.BonusRecordListActivity"));

        /**
         * Web相关路由
         */
        registry.register(new WebPageService(context, "/userguide"));
        // These web routes all go through WebPageService. /customer and /customer/online fall back
        // to the login request without a stored profile, while /userguide opens either way.
        registry.register(new WebPageService(context, "/protocol/agreement"));
        registry.register(new WebPageService(context, "/protocol/rent"));
        registry.register(new WebPageService(context, "/protocol/sale"));
        registry.register(new WebPageService(context, "/customer"));
        registry.register(new WebPageService(context, "/customer/online"));

        registry.register(new ActivityPackageComponent("/feedback",
                "com.briraria.buy.module.app.FeedbackActivity"));
        registry.register(new ActivityPackageComponent("/coupon/select",
                "com.briraria.buy.module.coupon.SelectCouponListActivity"));
        registry.register(new ActivityPackageComponent("/coupon/unused",
                "com.briraria.buy.module.coupon.UnusedCouponListActivity"));

        /**
         * Passport
         */
        registry.register(new ActivityPackageComponent("/passport/login",
                "com.briraria.buy.module.passport.LoginActivity"));

        /**
         * AfterMarket 售后
         */
        registry.register(new ActivityPackageComponent("/afterMarket/main",
                "com.briraria.buy.module.aftermarket.AfterMarketMainActivity"));
        registry.register(new ActivityPackageComponent("/afterMarket/list",
                "com.briraria.buy.module.aftermarket.list.AfterMarketListActivity"));
        registry.register(new ActivityPackageComponent("/afterMarket/fillLogistics",
                "com.briraria.buy.module.aftermarket.AfterMarketFillLogisticsActivity"));
        registry.register(new ActivityPackageComponent("/afterMarket/commit",
                "com.briraria.buy.module.aftermarket.commit.CommitAfterMarketActivity"));
        registry.register(new ActivityPackageComponent("/afterMarket/rentReturnList",
                "com.briraria.buy.module.aftermarket.rent_return.RentReturnListActivity"));

        /**
         * IM
         */
        registry.register(new ActivityPackageComponent("/im/chat",
                "com.briraria.buy.module.im.ChatActivity"));

        /**
         * Wallet
         */
        registry.register(new ActivityPackageComponent("/wallet/index",
                "com.briraria.buy.module.wallet.indexV2.WalletIndexActivity"));
        registry.register(new ActivityPackageComponent("/wallet/withdraw",
                "com.briraria.buy.module.wallet.WithdrawActivity"));
        registry.register(new ActivityPackageComponent("/wallet/withdraw/detail",
                "com.briraria.buy.module.wallet.WithdrawDetailActivity"));
        registry.register(new ActivityPackageComponent("/wallet/withdraw/record",
                "com.briraria.buy.module.wallet.WithdrawRecordActivity"));
        registry.register(new ActivityPackageComponent("/wallet/withdraw/result",
                "com.briraria.buy.module.wallet.WithdrawResultActivity"));

        /**
         * Pay
         */
        registry.register(new ActivityPackageComponent("/pay/sale",
                "com.briraria.buy.module.pay.SalePayActivity"));
        registry.register(new ActivityPackageComponent("/pay/rent",
                "com.briraria.buy.module.pay.RentPayActivity"));
        registry.register(new ActivityPackageComponent("/pay/order/success",
                "com.briraria.buy.module.pay.OrderPaySuccessActivity"));

        registry.register(new ActivityPackageComponent("/evaluation/edit",
                "com.briraria.buy.module.evaluation.EditEvaluationActivity"));

        /**
         * Passport
         */
        registry.register(new FlightServiceComponent() {
            // Alias path. No activity is registered under it; the service below rewrites it onto
            // the normal login route.
            @Override
            public @Nullable
            String path() {
                return "/passport/login/temp";
            }

            @NonNull
            @Override
            public Request getTarget(@NonNull Request request) {
                // No clear() is called here, unlike in WebPageService, so whatever newBuilder
                // carries over from the caller stays. isTemp=true is added and the path is
                // switched, so one login screen serves both flows.
                return request.newBuilder()
                        .path("/passport/login")
                        .withBoolean("isTemp", true)
                        .build();
            }
        });
    }

    /**
     * Left empty: nothing is registered on demand for a path that none of the components above
     * claims.
     */
    @Override
    public void onUnknown(ComponentRegistry registry, String path) {

    }
}
