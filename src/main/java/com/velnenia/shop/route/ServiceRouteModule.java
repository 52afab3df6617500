/*
 * Registers the feedback and evaluation screens as class-name routes, plus one web page for return
 * requests. canLoad claims both the service prefix and that page's path.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

/**
 * 服务模块路由规则
 */

public class ServiceRouteModule implements Loader {
    @Override
    public void load(@NonNull Registrar registrar) {
        registrar.addResolver(ClassNameRoute.create("service/feedback",
                "com.velnenia.shop.module.service.FeedbackActivity"));

        registrar.addResolver(ClassNameRoute.create("service/evaluate/order",
                "com.velnenia.shop.module.service.evaluate.EvaluateOrderActivity"));
        registrar.addResolver(ClassNameRoute.create("service/evaluate/commit",
                "com.velnenia.shop.module.service.evaluate.CommitEvaluateActivity"));
        registrar.addResolver(ClassNameRoute.create("service/evaluate/home",
                "com.velnenia.shop.module.service.evaluate.EvaluateCenterActivity"));

        // This path lies outside the "service" prefix, so canLoad names it separately; without
        // that check, canLoad would return false for it.
        registrar.addResolver(WebIntentRoute.create("returnGoods/apply",
                "https://wap.mall.example/#/returnlist", ""));
    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns true for paths starting with "service" or "returnGoods/apply", including longer
        // ones such as "returnGoods/apply/x". It returns false for null and for any other path.
        if (path != null) {
            if (path.startsWith("service")) {
                return true;
            } else if (path.startsWith("returnGoods/apply")) {
                return true;
            }
        }
        return false;
    }
}
