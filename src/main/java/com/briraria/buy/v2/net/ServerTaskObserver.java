/*
 * Adapts an RxJava Observer so that subclasses handle only a success value or a FailureBean. Each
 * error is logged before onFailure runs: as a stack trace, or as the parsed server failure when
 * there is one. Completion does nothing, and subclasses must still supply onSubscribe.
 */
package com.briraria.buy.v2.net;

import com.briraria.buy.v2.util.PLog;
import com.obbemex.shop.repository.net.FailureBean;

import io.reactivex.Observer;

public abstract class ServerTaskObserver<T> implements Observer<T> {

    @Override
    public final void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public final void onError(Throwable e) {
        FailureBean failureBean = new FailureBean(e);
        if (!failureBean.isServerFailure()) {
            e.printStackTrace();
        } else {
            PLog.e(failureBean.getServerFailureBean().toString());
        }
        onFailure(failureBean);
    }

    @Override
    public final void onComplete() {
    }

    public abstract void onSuccess(T value);

    public abstract void onFailure(FailureBean failureBean);
}
