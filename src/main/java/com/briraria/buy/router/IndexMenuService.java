package com.briraria.buy.router;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.main.LocalUserCenter;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

public class IndexMenuService implements FlightServiceComponent {

    private Context context;

    public IndexMenuService(Context context) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    /**
     * Ids are compared as strings against the "id" extra, so a numeric id must arrive as text,
     * e.g. "5" for check-in.
     */
    private final String USER_GUIDE = "9";
    private final String CHECK_IN = "5";
    private final String COUPON = "8";
    private final String RENT_GOODS = "7";
    private final String PREFERENTIAL_PACKAGE = "6";

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        Bundle extra = request.extra();
        String id = extra.getString("id");
        // The constants sit on the left of equals, so a null id matches nothing and reaches the
        // throw.
        if (USER_GUIDE.equals(id)) {
            return request.
                    newBuilder()
                    .clear()
                    .path("/userguide")
                    .build();
        } else if (CHECK_IN.equals(id)) {
            if (LocalUserCenter.getInstance(context).isLogin()) {
                // Check-in and coupon build fresh requests, so the incoming extras are not carried
                // over.
                return new Request.Builder()
                        .path("/bonus/shop")
                        .build();
            }
            return RouterHelper.loginRequest();

        } else if (COUPON.equals(id)) {
            if (LocalUserCenter.getInstance(context).isLogin()) {
                return new Request.Builder()
                        .path("/mine/coupon/list")
                        .build();
            }
            return RouterHelper.loginRequest();
        } else if (RENT_GOODS.equals(id)) {
            return new Request.Builder()
                    .path("/goods/category")
                    .withInt("type", 1)
                    .build();
        } else if (PREFERENTIAL_PACKAGE.equals(id)) {
            // The web page is opened with sharing turned off.
            return new Request.Builder()
                    .path("/web/page")
                    .withString("url", "http://promo.shop.example/?t=2017/#/discount")
                    .withBoolean("isShare",false)
                    .build();
        }
        // Unknown ids throw instead of falling back, so callers must send only one of the five
        // known ids.
        throw new UnsupportedOperationException("不支持的类型");
    }

    @Nullable
    @Override
    public String path() {
        return "service://menu";
    }
}
