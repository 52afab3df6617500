package com.briraria.buy.router;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

public class BannerRouterService implements FlightServiceComponent {

    private Context context;

    public BannerRouterService(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        Bundle extra = request.extra();
        String link = extra.getString("link");
        // Without a link the request is returned unchanged.
        if (TextUtils.isEmpty(link)) {
            return request;
        }
        //外链判断
        if (link.startsWith("http") || link.startsWith("https")) {
            // The link is removed so the remaining extras go to the web page while the link itself
            // travels as "url".
            extra.remove("link");
            return request
                    .newBuilder()
                    .path("/web/page")
                    .withNewBundle(extra)
                    .withString("url", link)
                    .build();

        }
        //App内的消息通知控制
        final String flag = "#event#nobuy#";
        if (link.startsWith(flag)) {
            // E.g. "#event#nobuy#123#0" gives content "123#0" and parts ["123","0"]; any other
            // part count falls through to plain-path routing below.
            String content = link.substring(flag.length(), link.length());
            String[] strings = content.split("#");
            if (strings.length == 2) {
                //租赁商品
                if ("0".equals(strings[1])) {
                    // A second part of "0" opens the goods home page with the first part as the
                    // goods ID and type -1; "2" opens the bonus goods detail the same way.
                    return request.newBuilder()
                            .clear()
                            .path("/goods/home")
                            .withString("goodsId", strings[0])
                            .withInt("type", -1)
                            .build();
                    //抢购商品
                } else if ("2".equals(strings[1])) {
                    return request.newBuilder().clear()
                            .path("/bonus/goods/detail")
                            .withString("goodsId", strings[0])
                            .withInt("type", -1)
                            .build();
                    //根据条件判断
                } else {
                    // With any other second part, the first part names the key:
                    // "#event#nobuy#goodsId#55" opens goods 55, "postsId" opens that post; an
                    // unknown key falls through to plain-path routing.
                    if ("goodsId".equals(strings[0])) {
                        return request.newBuilder()
                                .clear()
                                .path("/goods/home")
                                .withString("goodsId", strings[1])
                                .withInt("type", -1)
                                .build();
                    } else if ("postsId".equals(strings[0])) {
                        extra.remove("link");
                        return request.newBuilder()
                                .path("/community/post/detail")
                                .withNewBundle(extra)
                                .withString("id", strings[1])
                                .build();
                    }
                }
            }
        }
        // From here the link itself is the target path, including a prefixed link whose parts
        // matched no case above.
        if (RouterHelper.isLogin(context,link)) {
            return RouterHelper.loginRequest();
        } else {
            return request.newBuilder()
                    .path(link)
                    .build();
        }
    }

    @Nullable
    @Override
    public String path() {
        return "service://banner";
    }
}
