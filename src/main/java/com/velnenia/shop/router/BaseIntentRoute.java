/*
 * Base Resolver that maps a fixed route name to an Intent. resolve hands the target to
 * buildIntent, which turns a Context or a support Fragment into a Context and delegates to the
 * abstract Context overload that subclasses implement. getType reports Intent, the type the
 * launchers in this package declare support for.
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
 * 通过跳转Activity实现跳转页面
 */
public abstract class BaseIntentRoute implements Resolver {
    private final String path;

    public BaseIntentRoute(String path) {
        this.path = path;
    }

    @Nullable
    public Intent buildIntent(@NonNull Object target, @NonNull Request2 request) {
        // Returns null when the target is neither a Context nor a Fragment, or when the Fragment
        // is detached and has no Context, and the subclass is not called then.
        if (target instanceof Context) {
            return buildIntent(((Context) target), request);
        } else if (target instanceof Fragment) {
            Context context = ((Fragment) target).getContext();
            if (context != null) {
                return buildIntent(context, request);
            }
        }

        return null;
    }

    @NonNull
    @Override
    public final Class<Intent> getType() {
        return Intent.class;
    }

    @Nullable
    @Override
    public final String getName() {
        return path;
    }

    @Nullable
    @Override
    public Object resolve(@NonNull Object target, @NonNull Request2 request) {
        return buildIntent(target, request);
    }

    /**
     * Subclasses build the Intent from a non-null Context; returning null means this route yields
     * nothing.
     */
    @Nullable
    protected abstract Intent buildIntent(@NonNull Context context, @NonNull Request2 request);
}
