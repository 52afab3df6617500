/*
 * Callback that SimpleEventBus.notifyFinish calls with an order number.
 */
package com.briraria.buy.util.observer;

public interface OnFinishListener {
    void onFinish(String orderNo);
}
