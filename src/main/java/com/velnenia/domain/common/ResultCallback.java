/*
 * Adapts an RxJava Observer so that values and mapped errors reach two simple callbacks.
 */
package com.velnenia.domain.common;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for a domain stream: each value goes to {@link #onSuccess}, an error arrives as an
 * {@link ApiError} in {@link #onFailure}.
 */
public abstract class ResultCallback<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer on its own cannot cancel the stream.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T result) {
        // Called once per emitted value, so a stream with several items calls onSuccess several
        // times.
        onSuccess(result);
    }

    @Override
    public final void onError(Throwable throwable) {
        onFailure(ErrorMapper.toApiError(throwable));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T result);

    /**
     * Does nothing by default, so an error is dropped unless a subclass overrides this method.
     */
    public void onFailure(ApiError error) {
    }
}
