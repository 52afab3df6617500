/*
 * Static helpers for the router. wrapPath prefixes a path with "webAppCompatRouter:" so that a web
 * page can name a native route, which RouteMapInterceptor later unwraps. requiresLogin decides
 * whether a path is closed to logged-out users and backs LoginInterceptor. isCurrentActivity
 * checks whether a path resolves to the Activity already shown.
 */
package com.velnenia.shop.router;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.domain.common.DomainProvider;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Resolver;

public class RouterUtils {
    /**
     * 包装Path，使Path支持通过H5进行跳转
     */
    public static String wrapPath(String path) {
        // Null and empty paths come back as is, so they never count as wrapped.
        if (path == null || path.equals("")) {
            return path;
        }
        return "webAppCompatRouter:" + path;
    }

    public static boolean isWrapped(String path) {
        return path != null && path.startsWith("webAppCompatRouter:");
    }

    /**
     * 解析包装后的Path，获取原始的Path
     */
    @Nullable
    public static String unwrapPath(String path) {
        if (isWrapped(path)) {
            // For example, "webAppCompatRouter:user/baby" gives "user/baby".
            return path.substring("webAppCompatRouter:".length());
        } else {
            return null;
        }
    }


    public static Request2 createLoginRequest() {
        return new Request2.Builder().setPath("login").build();
    }

    /**
     * Navigates at once rather than returning a request; a null context does nothing.
     */
    public static void openLogin(Context context) {
        if (context != null) {
            Flight.from(context).setPath("login").go();
        }
    }

    /**
     * 判断在未登录状态下是否能访问该页面
     *
     * @param path    页面地址
     * @return 当页面地址属于受限地址返回<code>true</code>，返回<code>false</code>可直接访问
     */
    public static boolean requiresLogin(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else if (DomainProvider.isLoggedIn(context)) {
            return false;
        }
        // These are prefix checks, so "banana/shopList" is open as well as "banana/shop", and
        // every other banana path needs login.
        if (path.startsWith("banana")) {
            if (path.startsWith("banana/shop") || path.startsWith("banana/strategy")) {
                return false;
            } else {
                return true;
            }
        } else if (path.startsWith("inviteNewer")) {
            return true;
        } else if (path.startsWith("member")) {
            if (path.startsWith("member/MemberOpenVip")
                    || path.startsWith("member/OpenMember")) {
                return false;
            } else {
                return true;
            }
        }

        // Double negation: true when the path starts with any listed prefix, else false. Prefix
        // matching means "order" also covers "order/sale" and "service" covers "service/feedback".
        return !(!path.startsWith("message") &&
                !path.startsWith("backBuy/home") &&
                !path.startsWith("returnGoods/apply") &&
                !path.startsWith("shopCart") &&
                !path.startsWith("user") &&
                !path.startsWith("order") &&
                !path.startsWith("service") &&
                !path.startsWith("coupon") &&
                !path.startsWith("safe") &&
                !path.startsWith("pay") &&
                !path.startsWith("customerService") &&
                !path.startsWith("gold/home") &&
                !path.startsWith("redpackage/list") &&
                !path.startsWith("goldenBanana/exchange") &&
                !path.startsWith("distribution") &&
                !path.startsWith("activity"));

    }

    /**
     * 判断路由地址是否是当前页面
     * 该方法通过比较当前页面的Class与Route所对应的Class.
     * 通过对比名字进行比较
     *
     * @param activity 当前页面
     * @param path     路由地址
     * @return 若地址与当前活动的活动页面一致则返回<code>true</code>，反之返回<code>false</code>
     */
    public static boolean isCurrentActivity(Activity activity, String path) {
        if (activity != null) {
            // Looks up the resolver registered for the path; only a ClassNameRoute carries a class
            // name, so any other resolver, or none, gives false.
            Resolver resolver = Flight.getInstance()
                    .getRegistry()
                    .findResolver(path);
            if (resolver instanceof ClassNameRoute) {
                return activity.getClass().getName().equals(((ClassNameRoute) resolver).getClassName());
            }
        }
        return false;
    }

}
