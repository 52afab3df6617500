/*
 * Fluent step between Starter and the routing chain. It holds the navigation source and a request
 * builder, and forwards every extra, animation, flag and request-code setter to that builder. On
 * start it runs the configured interceptors followed by RouteInterceptor. The outcome goes to the
 * global listener and then to the optional per-call listener.
 */
package org.dalmemex.flight;

import android.os.Parcelable;
import android.support.annotation.AnimRes;

import org.dalmemex.callback.Callback2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Navigation {
    private Object source;
    private Request2.Builder builder;

    public Navigation(Object source, Request2.Builder builder) {
        this.source = source;
        this.builder = builder;
    }

    /**
     * The callback runs at once, on this object, before the method returns.
     */
    public Navigation configure(Callback2<Navigation> callback) {
        if (callback != null) {
            callback.onResult(this);
        }
        return this;
    }


    public Navigation putExtra(String key, boolean value) {
        builder.putExtra(key, value);
        return this;
    }


    public Navigation putExtra(String key, int value) {
        builder.putExtra(key, value);
        return this;
    }

    public Navigation putExtra(String key, String value) {
        builder.putExtra(key, value);
        return this;
    }

    public Navigation putExtra(String key, Parcelable value) {
        builder.putExtra(key, value);
        return this;
    }

    public Navigation putExtra(String key, ArrayList<String> value) {
        builder.putExtra(key, value);
        return this;
    }


    public Navigation putExtra(String key, Serializable value) {
        builder.putExtra(key, value);
        return this;
    }


    /**
     * with, put, withExtra and param take a value of any kind the screens pass and store it under
     * its own type.
     */
    public Navigation with(String key, Object value) {
        return putValue(key, value);
    }

    public Navigation put(String key, Object value) {
        return putValue(key, value);
    }

    public Navigation withExtra(String key, Object value) {
        return putValue(key, value);
    }

    public Navigation param(String key, Object value) {
        return putValue(key, value);
    }

    public Navigation putString(String key, String value) {
        return putExtra(key, value);
    }

    public Navigation putInt(String key, int value) {
        return putExtra(key, value);
    }

    public Navigation withBoolean(String key, boolean value) {
        return putExtra(key, value);
    }

    public Navigation withParcelable(String key, Parcelable value) {
        return putExtra(key, value);
    }

    /**
     * The order of checks matters: Boolean, Integer and String are also Serializable, so they are
     * tested first to get their typed Bundle entries. Anything else that is Parcelable or
     * Serializable goes to its own entry; for example, a Long or an ArrayList becomes a
     * Serializable. Null, or any other type, stores a null String under the key.
     */
    private Navigation putValue(String key, Object value) {
        if (value instanceof Boolean) {
            builder.putExtra(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            builder.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof String) {
            builder.putExtra(key, (String) value);
        } else if (value instanceof Parcelable) {
            builder.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            builder.putExtra(key, (Serializable) value);
        } else {
            builder.putExtra(key, (String) null);
        }
        return this;
    }

    public Navigation setAnim(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        builder.setAnim(enterAnim, exitAnim);
        return this;
    }


    public Navigation setFlags(int flags) {
        builder.setFlags(flags);
        return this;
    }

    public Navigation setRequestCode(int requestCode) {
        builder.setRequestCode(requestCode);
        return this;
    }

    public Navigation requestCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    public Navigation callbackCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    public Navigation animation(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        return setAnim(enterAnim, exitAnim);
    }

    /**
     * Runs without a per-call listener, so only the global one, if set, hears the result.
     */
    public void start() {
        out(null);
    }

    /**
     * go, navigate and open are other names of start.
     */
    public void go() {
        start();
    }

    public void navigate() {
        start();
    }

    public void open() {
        start();
    }

    public void out(GlobalResultListener resultListener) {
        GlobalResultListener globalResultListener = Flight.getInstance().globalListener;
        try {
            // A fresh copy is made for each call, so the appended RouteInterceptor never ends up
            // in the shared list. It comes last, so every configured interceptor sees the request
            // first and can stop routing by not proceeding.
            List<Interceptor> interceptors = new ArrayList<>(Flight.getInstance().interceptors);
            interceptors.add(new RouteInterceptor());
            // The chain's return value is not checked: success is reported whenever proceed
            // returns without an exception.
            Interceptor.Chain chain = new RealChain(source, builder.build(), interceptors, 0);
            chain.proceed(chain.getRequest());
            if (globalResultListener != null) {
                globalResultListener.onSuccess();
            }
            if (resultListener != null) {
                resultListener.onSuccess();
            }
        } catch (Exception error) {
            if (globalResultListener != null) {
                globalResultListener.onError(error);
            }
            if (resultListener != null) {
                resultListener.onError(error);
            }
        }
    }
}
