/*
 * Runs one payment per pay call. The order string goes to PayTask on an I/O thread, and the
 * resultStatus in the returned map is sorted into success, cancel or failure on the main thread.
 * Before any outcome, the PayObserver receives a PayDisposable that wraps the subscription. If pay
 * is called on the main thread, onSubscribe arrives before the outcome, because outcomes are
 * posted to the main thread after pay returns.
 */
package com.obbemex.shop.third_party.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order with the Alipay SDK. PayTask blocks while Alipay runs, so it is called on an I/O
 * thread and the outcome is handed to the PayObserver on the main thread.
 */
public class Alipay {
    /**
     * resultStatus 9000: paid; 6001: the user cancelled; anything else: not paid.
     */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    private Activity activity;

    private Alipay(Activity activity) {
        this.activity = activity;
    }

    public static Alipay createAlipay(Activity activity) {
        return new Alipay(activity);
    }

    public void pay(final String orderString, final PayObserver observer) {
        final Disposable disposable = Observable
                .fromCallable(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        // A thrown exception, or a null map, which fromCallable treats as an
                        // error, ends in the failure consumer below.
                        return new PayTask(activity).payV2(orderString, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        String status = result.get("resultStatus");
                        if (STATUS_SUCCESS.equals(status)) {
                            observer.onSuccess("支付成功");
                        } else if (STATUS_CANCEL.equals(status)) {
                            observer.onCancel("支付已取消");
                        } else {
                            // A non-empty memo from Alipay becomes the failure message; otherwise
                            // the fixed failure text is used.
                            String memo = result.get("memo");
                            observer.onFailure(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onFailure("支付失败");
                    }
                });
        // Disposing this handle disposes the Rx subscription, so no outcome reaches the observer
        // afterwards.
        observer.onSubscribe(new PayDisposable() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        });
    }
}
