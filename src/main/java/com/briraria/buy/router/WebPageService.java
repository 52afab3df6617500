/*
 * Turns one fixed path, given at construction, into a concrete /web or /web/content request, so a
 * single class serves the protocol, about, rule, guide, customer-service and invitation routes.
 * getTarget looks only at its own path, not the incoming one, and tests it with contains in a
 * fixed order. Every branch that builds its own request calls clear() before setting the new path
 * and extras. The customer-service and invitation branches check the local user and return
 * RouterHelper's login request when there is none, and a path that matches no branch throws.
 */
package com.briraria.buy.router;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.core.utils.URLBuilder;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.main.LocalUserCenter;
import com.briraria.buy.R;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

public class WebPageService implements FlightServiceComponent {

    /**
     * Page addresses held per instance; the rent, sale and invitation ones are used unchanged,
     * while the guide and customer-service ones get query parameters appended through URLBuilder.
     */
    private final String RENT_PROTOCOL = "http://h5.shop.example/#/leaseagree";
    private final String SALE_PROTOCOL = "http://h5.shop.example/#/sellagree";
    private final String USER_GUIDE = "http://api.shop.example/static/userGuide/userGuide.html";
    private final String INVITATION = "http://h5.shop.example/?t=2017/#/invitation";
    private final String CUSTOMER_SERVICE = "http://api.shop.example/kefu";
    private final String MYSTERIOUS_CUSTOMER_SERVICE = "http://chat.shop.example/webim/im.html";
    /**
     * Path this instance was registered under; it never changes and is the only input that selects
     * a branch.
     */
    private final String path;
    private Context context;

    public WebPageService(Context context, String path) {
        this.path = path;
        // Used only for string resources and the local user store, both of which work with the
        // application context.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        // Agreement and about-us share /web/content and differ only in type: 1 for the agreement,
        // 0 for about-us.
        if (path.contains("/protocol/agreement")) {
            return request.newBuilder()
                    .clear()
                    .path("/web/content")
                    .withInt("type", 1)
                    .build();
        } else if (path.contains("/protocol/rent")) {
            return request.newBuilder()
                    .clear()
                    .path("/web")
                    .withString("title", context.getString(R.string.rent_protocol))
                    .withString("url", RENT_PROTOCOL)
                    .withBoolean("isShare", false)
                    .build();
        } else if (path.contains("/protocol/sale")) {
            return request.newBuilder()
                    .clear()
                    .path("/web")
                    .withString("title", context.getString(R.string.sale_protocol))
                    .withString("url", SALE_PROTOCOL)
                    .withBoolean("isShare", false)
                    .build();
        } else if (path.contains("/app/about_us")) {
            return request.newBuilder()
                    .clear()
                    .path("/web/content")
                    .withInt("type", 0)
                    .build();
        } else if (path.contains("/bonus/rule")) {
            // The rule page is loaded from the app's assets rather than from a remote server.
            return request.newBuilder()
                    .clear()
                    .path("/web")
                    .withString("title", context.getString(R.string.bonus_rule))
                    .withString("url", "file:///android_asset/rule.html")
                    .withBoolean("isShare", false)
                    .build();
        } else if (path.contains("/customer") && !path.contains("/customer/online")) {
            // The exclusion in the condition above is needed because /customer/online also
            // contains /customer; without it the online path would land here. The service page
            // gets type=0 plus the user's phone and nick name in its query.
            PersonalProfileBean profileBean = LocalUserCenter.getInstance(context)
                    .getLocalUserRepository().getUserProfile();
            //客服，带上手机号和昵称
            if (profileBean != null) {
                return request.newBuilder()
                        .clear()
                        .path("/web")
                        .withBoolean("isFullScreen", true)
                        .withString("url", new URLBuilder(CUSTOMER_SERVICE)
                                .addQuery("type", "0")
                                .addQuery("phone", profileBean.getPhone())
                                .addQuery("nick_name", profileBean.getNick_name())
                                .build())
                        .build();
            } else {
                // No stored profile: the login request is returned instead of the service page.
                return RouterHelper.loginRequest();
            }
        } else if (path.contains("/userguide")) {
            PersonalProfileBean profileBean = LocalUserCenter.getInstance(context)
                    .getLocalUserRepository().getUserProfile();
            // Unlike the customer branches, the guide opens without a profile too, just without
            // phone and nick name in its query.
            if (profileBean != null) {
                return request.newBuilder()
                        .clear()
                        .path("/web")
                        .withString("title", context.getString(R.string.user_guide))
                        .withString("url", new URLBuilder(USER_GUIDE)
                                .addQuery("phone", profileBean.getPhone())
                                .addQuery("nick_name", profileBean.getNick_name())
                                .build())
                        .withBoolean("isShare", false)
                        .build();
            } else {
                return request.newBuilder()
                        .clear()
                        .path("/web")
                        .withString("title", context.getString(R.string.user_guide))
                        .withString("url", new URLBuilder(USER_GUIDE)
                                .build())
                        .withBoolean("isShare", false)
                        .build();
            }

        } else if (path.contains("/customer/online")) {
            // When no profile is stored the user is sent to login instead.
            PersonalProfileBean profileBean = LocalUserCenter.getInstance(context)
                    .getLocalUserRepository().getUserProfile();
            if (profileBean != null) {
                // The nick name key here is nickName, while the other customer page uses
                // nick_name; each page reads its own key.
                return request.newBuilder()
                        .clear()
                        .path("/web")
                        .withBoolean("isFullScreen", true)
                        .withString("url", new URLBuilder(MYSTERIOUS_CUSTOMER_SERVICE)
                                .addQuery("tenantId", "YOUR_TENANT_ID")
                                .addQuery("phone", profileBean.getPhone())
                                .addQuery("nickName", profileBean.getNick_name())
                                .build())
                        .build();
            } else {
                return RouterHelper.loginRequest();
            }
        } else if (path.contains("/mine/invite")) {
            // This branch checks isLogin rather than the stored profile, unlike the other
            // login-gated branches.
            if (LocalUserCenter.getInstance(context).isLogin()) {
                //邀请好友
                return request.newBuilder()
                        .clear()
                        .path("/web")
                        .withBoolean("isFullScreen", false)
                        .withString("title", context.getString(R.string.invite_register))
                        .withString("url", INVITATION)
                        .withBoolean("isShare", false)
                        .build();
            } else {
                return RouterHelper.loginRequest();
            }

        }
        // Reached for a path that matches no branch.
        throw new UnsupportedOperationException("不支持的web");
    }

    @Nullable
    @Override
    public String path() {
        // Returns the constructor's path, so each instance registers under its own route.
        return path;
    }
}
