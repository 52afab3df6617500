package com.briraria.buy.router;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.main.LocalUserCenter;

import org.dalmemex.flight.Request;
import org.dalmemex.flight.component.FlightServiceComponent;

public class ZhiMaRouterService implements FlightServiceComponent {

    private Context context;

    public ZhiMaRouterService(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Request getTarget(@NonNull Request request) {
        PersonalProfileBean profileBean = LocalUserCenter.getInstance(context).getLocalUserRepository().getUserProfile();
        if (profileBean != null) {
            // Only 0 counts as authorized; a profile with status 2, for example, is routed to the
            // status page with status=2.
            if (profileBean.getStatus() == 0) {
                // The incoming extras are cleared.
                return request.newBuilder()
                        .clear()
                        .path("/zhima/authorized")
                        .build();
            } else {
                // The status page (ZhimaTipActivity) shows the status it is given.
                return request.newBuilder()
                        .clear()
                        .path("/zhima/statuspage")
                        .withInt("status", profileBean.getStatus())
                        .build();
            }
        } else {
            return RouterHelper.loginRequest();
        }
    }

    @Nullable
    @Override
    public String path() {
        return "service://zhima";
    }
}
