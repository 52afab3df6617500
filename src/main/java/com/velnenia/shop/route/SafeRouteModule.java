/*
 * Registers the identity check, pay-password and phone-binding screens as class-name routes under
 * the safe/ prefix.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

/**
 * 安全模块路由规则
 */

public class SafeRouteModule implements Loader {
    @Override
    public void load(@NonNull Registrar registrar) {
        registrar.addResolver(ClassNameRoute.create("safe/verifyIdentity",
                "com.velnenia.shop.module.safe.VerifyIdentityActivity"));
        registrar.addResolver(ClassNameRoute.create("safe/setPayPassword",
                "com.velnenia.shop.module.safe.SetPayPasswordActivity"));
        // Points to a different BindPhoneActivity class than the login/bindPhone route in
        // AppRouteModule.
        registrar.addResolver(ClassNameRoute.create("safe/bindPhone",
                "com.velnenia.shop.module.safe.BindPhoneActivity"));
    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns false for null, otherwise true for any path with the "safe" prefix.
        return path != null && path.startsWith("safe");
    }
}
