/*
 * SimpleEventBus.notifyShopCartNumberChanged calls this with the new cart count.
 */
package com.briraria.buy.util.observer;

//购物车
public interface OnShopcartNumberChangedListener {
    void onShopCartNumberChanged(int number);

}
