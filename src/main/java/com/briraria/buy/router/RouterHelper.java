/*
 * Shared route helpers that build the login route and decide whether a link must wait for login.
 */
package com.briraria.buy.router;

import android.content.Context;

import com.obbemex.shop.repository.main.LocalUserCenter;

import org.dalmemex.flight.Request;

public class RouterHelper {

    public static Request loginRequest(){
        return new Request.Builder().path("/passport/login").build();
    }

    public static boolean isLogin(Context context, String link) {
        // True only when the link is protected and the user is logged out; e.g. "/order/list"
        // while logged out gives true, "/goods/home" never does. "zhima" matches anywhere, the
        // others only as prefixes.
        return (link.startsWith("/order")
                || link.startsWith("/mine")
                || link.contains("zhima")
                || link.startsWith("/community/post/publish")
                || link.startsWith("/afterMarket")
                || link.startsWith("/app/shopcart")
                || link.startsWith("/feedback")
                || link.startsWith("/im")
                || link.startsWith("/wallet"))
                && !LocalUserCenter.getInstance(context).isLogin();
    }


}
