/*
 * Sets up the app-wide router. install builds this Initializer around the application context and
 * passes it to Flight.init. Its onFlightInit sets up URL parsing, route mapping and login checks,
 * launchers for activity, fragment and context targets, and a global listener that logs failures.
 * Its registerComponents registers the routes. A route either maps a path straight to an activity
 * class name or to a web URL with a title, or is left to a Loader object that claims a prefix of
 * paths through canLoad.
 */
package com.velnenia.shop.route;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.velnenia.shop.R;
import com.velnenia.shop.router.ActivityLauncher;
import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.ContextLauncher;
import com.velnenia.shop.router.FragmentLauncher;
import com.velnenia.shop.router.LoginInterceptor;
import com.velnenia.shop.router.RouteMapInterceptor;
import com.velnenia.shop.router.UrlParser;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.GlobalResultListener;
import org.dalmemex.flight.Initializer;
import org.dalmemex.flight.Registrar;
import org.dalmemex.log.Logger;

/**
 * app 模块路由规则 (公共路由)
 */

public class AppRouteModule implements Initializer {
    /**
     * Holds the application context rather than the caller's, so an Activity passed to install is
     * not kept here. The login interceptor, one resource title and the agreement loader all use
     * it.
     */
    private Context appContext;

    /**
     * Private, so instances come only from install.
     */
    private AppRouteModule(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static void install(Context context) {
        // Each call wraps the given context in a new module. The context must be non-null, because
        // the constructor calls getApplicationContext on it.
        Flight.init(new AppRouteModule(context));
    }


    /**
     * URL parsing is the rewriter, so the interceptors see parsed paths: route mapping runs first,
     * then the login check.
     */
    @Override
    public void onFlightInit(org.dalmemex.flight.Flight flight) {
        flight.addRewriter(new UrlParser());
        flight.addInterceptor(new RouteMapInterceptor());
        flight.addInterceptor(new LoginInterceptor(appContext));
        // Registers one launcher per target class: Activity, Context, and the support-library
        // Fragment imported above rather than the framework one.
        flight.registerValidator(Activity.class, new ActivityLauncher());
        flight.registerValidator(Fragment.class, new FragmentLauncher());
        flight.registerValidator(Context.class, new ContextLauncher());
        // Successes are ignored and failures are only written through Logger.logThrowable, so
        // nothing in this listener reports an error to the user.
        flight.setOnGlobalResultListener(new GlobalResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        });
    }

    @Override
    public void registerComponents(Registrar registrar) {
        // Class-name routes name the activity as a string, so the compiler does not catch a moved
        // or renamed target class; the string must be changed with it.
        registrar.addResolver(ClassNameRoute.create("guide",
                "com.velnenia.shop.module.launch.GuideActivity"));

        registrar.addResolver(ClassNameRoute.create("supportHome",
                "com.velnenia.shop.module.home.HomeActivity"));
        registrar.addResolver(ClassNameRoute.create("web",
                "com.velnenia.shop.module.webv2.WebActivity"));
        registrar.addResolver(ClassNameRoute.create("login",
                "com.velnenia.shop.module.passport.LoginActivity"));
        registrar.addResolver(ClassNameRoute.create("login/bindPhone",
                "com.velnenia.shop.module.passport.BindPhoneActivity"));
        registrar.addResolver(ClassNameRoute.create("login/changeBindPhone",
                "com.velnenia.shop.module.passport.ChangeBindPhoneActivity"));
        registrar.addResolver(ClassNameRoute.create("login/bindNewPhone",
                "com.velnenia.shop.module.passport.BindNewPhoneActivity"));
        registrar.addResolver(ClassNameRoute.create("settings",
                "com.velnenia.shop.module.app.SettingsActivity"));
        registrar.addResolver(ClassNameRoute.create("about",
                "com.velnenia.shop.module.app.AboutActivity"));

        //购物车
        registrar.addResolver(ClassNameRoute.create("shopCart",
                "com.velnenia.shop.module.shopcart.ShopCartActivity"));


        // This title is read from string resources through appContext at registration time. The
        // other web routes use literal titles or an empty string.
        registrar.addResolver(WebIntentRoute.create(
                "copyWriting/backBuyServerDescription",
                "https://wap.mall.example/#/goods/server",
                appContext.getString(R.string.server_description)));

        registrar.addResolver(ClassNameRoute.create("customerService",
                "com.velnenia.shop.im.ChatActivity"));
        registrar.addResolver(WebIntentRoute.create("helpCustomerService",
                "https://wap.mall.example/#/HelpConsultation", ""));
        registrar.addResolver(WebIntentRoute.create("backBuy/home",
                "https://wap.mall.example/#/mybuyback/home", ""));
        registrar.addResolver(WebIntentRoute.create("publishIdleGoods",
                "https://wap.mall.example/#/newInidle?type=1", ""));
        // Opens the same URL as copyWriting/backBuyServerDescription above, but under another path
        // and with a literal title.
        registrar.addResolver(WebIntentRoute.create("playRule",
                "https://wap.mall.example/#/goods/server",
                "玩法详情"));

        registrar.addResolver(WebIntentRoute.create("inviteNewer",
                "https://wap.mall.example/#/newzone/invite",
                "新人邀请"));

        //红包
        registrar.addResolver(WebIntentRoute.create("redpackage/list",
                "https://wap.mall.example/#/redpackage/list", ""));
        //夺宝订单兑换
        registrar.addResolver(WebIntentRoute.create("goldenBanana/exchange",
                "https://wap.mall.example/#/goldenBanana/exchange",
                "夺宝订单"));

        registrar.addResolver(WebIntentRoute.create("promotionAgreement",
                "https://wap.mall.example/#/distribution/strategy?desc=application",
                "推广协议"));

        //开通会员
        registrar.addResolver(WebIntentRoute.create("member/MemberOpenVip",
                "https://wap.mall.example/#/goods/openvip",
                "开通会员"));

        // A native activity route, separate from member/MemberOpenVip above, which opens a web
        // page.
        registrar.addResolver(ClassNameRoute.create("member/OpenMember",
                "com.velnenia.shop.module.activity.member.OpenMemberActivity"));

        //-----------------------------   Loader ------------------------
        registrar.addLoader(new AgreementRoutes(appContext));

        registrar.addLoader(new BananaRoutes());

        registrar.addLoader(new CouponRoutes());

        registrar.addLoader(new FindRoutes());

        registrar.addLoader(new GoodsRoutes());

        registrar.addLoader(new MemberRoutes());

        // Each loader claims requests by path prefix. For example, OrderRouteModule returns true
        // from canLoad for any path starting with "order", and its load adds the order routes.
        registrar.addLoader(new OrderRouteModule());

        registrar.addLoader(new PayRouteModule());

        registrar.addLoader(new SafeRouteModule());

        registrar.addLoader(new SearchRouteModule());

        registrar.addLoader(new ServiceRouteModule());

        registrar.addLoader(new SystemRouteModule());

        registrar.addLoader(new UserRouteModule());

        registrar.addLoader(new FunctionRoutes());

        registrar.addLoader(new MessageRoutes());

        registrar.addLoader(new DistributionRoutes());
    }
}
