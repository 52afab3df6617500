/*
 * Callback that SimpleEventBus.notifyLoginChanged calls, with no arguments.
 */
package com.briraria.buy.util.observer;

public interface OnLoginChangedListener {
    void onLoginChanged();
}
