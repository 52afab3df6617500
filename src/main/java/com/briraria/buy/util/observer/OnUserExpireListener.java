/*
 * Callback that SimpleEventBus.notifyUserExpire calls, with no arguments.
 */
package com.briraria.buy.util.observer;

public interface OnUserExpireListener {
    void onUserExpire();
}
