/*
 * Routes /mine/community to the signed-in user's own community page, passing their user ID as
 * referUserId. When no profile is stored locally, it returns the login route instead.
 */
package com.briraria.buy.router;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.main.LocalUserCenter;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

public class MineUserPagerService implements FlightServiceComponent{

    private Context context;

    public MineUserPagerService(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        // Login here is judged by whether a local profile exists, not by isLogin as the other
        // services in this package do.
        PersonalProfileBean userProfile = LocalUserCenter.getInstance(context).getLocalUserRepository().getUserProfile();
        if (userProfile != null) {
            return request.newBuilder()
                    .path("/community/userpage")
                    .withString("referUserId",userProfile.getUser_id())
                    .build();
        } else {
            return RouterHelper.loginRequest();
        }
    }

    @Nullable
    @Override
    public String path() {
        return "/mine/community";
    }
}
