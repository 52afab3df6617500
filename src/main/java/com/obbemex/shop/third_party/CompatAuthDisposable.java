/*
 * Adapts the social SDK's AuthDisposable to RxJava's Disposable by forwarding both calls. It can
 * then sit in a CompositeDisposable beside ordinary subscriptions and be disposed together with
 * them.
 */
package com.obbemex.shop.third_party;

import com.briraria.socialization.AuthDisposable;

import io.reactivex.disposables.Disposable;

/**
 * Lets a running authorization be held and disposed with the RxJava disposables.
 */
public class CompatAuthDisposable implements Disposable {
    private AuthDisposable authDisposable;

    public CompatAuthDisposable(AuthDisposable authDisposable) {
        this.authDisposable = authDisposable;
    }

    @Override
    public void dispose() {
        authDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return authDisposable.isDisposed();
    }
}
