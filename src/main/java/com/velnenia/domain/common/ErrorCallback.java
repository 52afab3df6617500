/*
 * Adapts RxJava's error consumer so every throwable reaches subclasses already mapped by
 * ErrorMapper.toApiError.
 */
package com.velnenia.domain.common;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for {@code subscribe(onNext, onError)}: the throwable arrives as an
 * {@link ApiError}.
 */
public abstract class ErrorCallback implements Consumer<Throwable> {

    /**
     * Final, so subclasses cannot skip the mapping.
     */
    @Override
    public final void accept(Throwable throwable) {
        onError(ErrorMapper.toApiError(throwable));
    }

    public abstract void onError(ApiError error);
}
