/*
 * Resolver that maps a route name to an Activity class given by its fully qualified name. resolve
 * starts from request.toIntent() and sets the component using the target's Context.
 * RouterUtils.isCurrentActivity reads getClassName to compare a route with a running Activity.
 */
package com.velnenia.shop.router;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import org.dalmemex.flight.Request2;
import org.dalmemex.flight.Resolver;

/**
 * Class 名称路由
 * 根据规则进行设定Class名称将Request类型进行映射
 */

public class ClassNameRoute implements Resolver {
    public static Resolver create(String route, String className) {
        return new ClassNameRoute(route, className);
    }

    private final String route;
    private final String className;

    public ClassNameRoute(String route, String className) {
        this.route = route;
        this.className = className;
    }

    @Nullable
    public Intent buildIntent(@NonNull Object target, @NonNull Request2 request) {
        Intent intent = request.toIntent();
        // When the target is neither a Context nor an attached Fragment, the Intent is still
        // returned but without a component, unlike BaseIntentRoute, which returns null in that
        // case.
        if (target instanceof Context) {
            intent.setClassName((Context) target, className);
        } else if (target instanceof Fragment) {
            Context context = ((Fragment) target).getContext();
            if (context != null) {
                intent.setClassName(context, className);
            }
        }
        return intent;
    }

    @NonNull
    @Override
    public Class<Intent> getType() {
        return Intent.class;
    }

    @Nullable
    @Override
    public String getName() {
        return route;
    }

    @Nullable
    @Override
    public Object resolve(@NonNull Object target, @NonNull Request2 request) {
        return buildIntent(target, request);
    }

    /**
     * Compared with Activity.getClass().getName(), so only an exact binary class name matches.
     */
    public String getClassName() {
        return className;
    }
}
