/*
 * Callback that SimpleEventBus.notifyMessageChanged calls, with no arguments.
 */
package com.briraria.buy.util.observer;

public interface OnMessageChangedListener {
    void onMessageChanged();
}
