/*
 * Adapts an RxJava Observer into a one-shot callback with start, success and failure hooks. The
 * Observer methods are final, so subclasses see only the hooks, and onSubscribe must run first
 * because every other callback disposes the Disposable it stores.
 */
package com.obbemex.shop.domain.core;

import android.text.TextUtils;

import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.exception.CompatHttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes a single result: the subscription is disposed of after the first value, error or
 * completion. An error reaches onFailure as a DomainException carrying the server's message when
 * the server sent one.
 */
public abstract class SingleDomainObserver<T> implements Observer<T> {
    private Disposable mDisposable;

    @Override
    public final void onSubscribe(Disposable d) {
        mDisposable = d;
        onStart(d);
    }

    @Override
    public final void onNext(T t) {
        // Disposing before onSuccess ends the upstream, so a source that emits several values
        // delivers only the first one.
        mDisposable.dispose();
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        mDisposable.dispose();
        onFailure(toDomainException(e));
    }

    @Override
    public final void onComplete() {
        mDisposable.dispose();
    }

    private static DomainException toDomainException(Throwable e) {
        if (e instanceof DomainException) {
            return (DomainException) e;
        }
        // Errors that are not already a DomainException are wrapped. The server's message is used
        // when CompatHttpException.create yields one with non-empty text, otherwise a fixed
        // network-error message is used, and the original throwable is passed along in both cases.
        CompatHttpException httpException = CompatHttpException.create(e);
        String message = httpException != null && !TextUtils.isEmpty(httpException.message())
                ? httpException.message() : "网络错误";
        return new DomainException(message, e);
    }

    public abstract void onStart(Disposable d);

    public abstract void onSuccess(T t);

    public abstract void onFailure(DomainException e);
}
