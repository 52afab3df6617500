/*
 * Callback that SimpleEventBus.notifySaleOrderChanged calls with order number and type.
 */
package com.briraria.buy.util.observer;

public interface OnSaleOrderChangedListener {
    void onSaleOrderChanged(String orderNo, int orderType);
}
