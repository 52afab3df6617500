/*
 * SimpleEventBus.notifyRentOrderChanged calls this, passing its orderType as rentType.
 */
package com.briraria.buy.util.observer;

public interface OnRentOrderChangedListener {
    void onRentOrderChanged(String orderNo,int rentType);
}
