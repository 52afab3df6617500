/*
 * Registers the order routes: native list, detail, commit and confirm-receipt screens by class
 * name, several web pages by URL, and one logistics page whose URL is built from the request's
 * extras. canLoad claims every path beginning with "order".
 */
package com.velnenia.shop.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;
import com.velnenia.shop.router.WebRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

/**
 * 订单模块路由规则
 */

public class OrderRouteModule implements Loader {

    @Override
    public void load(@NonNull Registrar registrar) {
        //购物订单列表
        registrar.addResolver(ClassNameRoute.create("order/sale",
                "com.velnenia.shop.module.order.SaleOrderListActivity"));
        //购物订单详情
        registrar.addResolver(ClassNameRoute.create("order/sale/detail",
                "com.velnenia.shop.module.order.detail.SaleOrderDetailActivity"));
        //购物订单提交
        registrar.addResolver(ClassNameRoute.create("order/sale/commit",
                "com.velnenia.shop.module.order.commit.CommitSaleOrderActivity"));

        //二手订单列表
        registrar.addResolver(WebIntentRoute.create("order/idleOrderList",
                "https://wap.mall.example/#/idleOrderList", ""));
        //货到确认收货页面
        registrar.addResolver(ClassNameRoute.create("order/confirmReceive",
                "com.velnenia.shop.module.order.ConfirmReceiveSuccessActivity"));

        //查看物流
        registrar.addResolver(new WebRoute("order/viewLogistics") {
            @Override
            public Intent applyExtras(Intent intent, @NonNull Request2 request) {
                Bundle bundle = request.getExtras();
                intent.putExtra("url", "https://wap.mall.example/#/logistics?packageId="
                        + bundle.getString("packageId") + "&orderNo=" + bundle.getString("orderNo"));
                // Sets isAllowMultiple to false for this page only. The other web routes here do
                // not set it.
                intent.putExtra("isAllowMultiple", false);
                return intent;
            }
        });

        //租赁订单(WebView,敬请期待)
        registrar.addResolver(WebIntentRoute.create("order/rent",
                            "https://wap.mall.example/#/common/stayTuned", ""));
        //兑换订单
        registrar.addResolver(WebIntentRoute.create("order/exchanged",
                "https://wap.mall.example/#/idleConverting","兑换订单"));

    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns false for null. This is a prefix test, so "orderXYZ" matches as well as every
        // "order/" path registered above.
        return path != null && path.startsWith("order");
    }
}
