/*
 * Base RxJava observer for one-shot server calls: the subscription is disposed at the first
 * result, error or completion, and subclasses implement onStart, onSuccess and onFailure instead.
 * Each error is wrapped in a FailureBean and logged. An expired-session failure also fires the
 * shared event bus's user-expire notice before onFailure runs.
 */
package com.briraria.buy;

import com.obbemex.shop.repository.net.FailureBean;
import com.briraria.buy.util.observer.SimpleEventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.dalmemex.log.LogA;

public abstract class ServerTaskObserver<T> implements Observer<T> {
    private Disposable mDisposable;

    @Override
    public final void onSubscribe(Disposable d) {
        this.mDisposable = d;
        onStart(d);
    }

    @Override
    public final void onNext(T t) {
        // Disposing on the first item makes that item the only result; onSuccess runs once per
        // subscription.
        mDisposable.dispose();
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        mDisposable.dispose();
        FailureBean bean = new FailureBean(e);
        if (bean.isUserExpire()) {
            SimpleEventBus.getInstance().notifyUserExpire();
        }
        LogA.printStackTrace(e);
        if (!bean.isServerFailure()) {
            LogA.printStackTrace(e);
        } else {
            LogA.e(bean.getServerFailureBean().toString());
        }
        onFailure(bean);
    }

    @Override
    public final void onComplete() {
        mDisposable.dispose();
    }

    public abstract void onStart(Disposable d);

    public abstract void onSuccess(T t);

    public abstract void onFailure(FailureBean bean);

}
