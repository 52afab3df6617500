/*
 * Registers the two payment screens, choosing a pay method and the pay result, as class-name
 * routes.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

/**
 * 路由支付模块
 */

public class PayRouteModule implements Loader {
    @Override
    public void load(@NonNull Registrar registrar) {
        registrar.addResolver(ClassNameRoute.create("pay/selectWay",
                "com.velnenia.shop.module.pay.SelectPayWayActivity"));

        registrar.addResolver(ClassNameRoute.create("pay/result",
                "com.velnenia.shop.module.pay.PayResultActivity"));
    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Claims any path starting with "pay", which covers both routes above; null returns false.
        return path != null && path.startsWith("pay");
    }
}
