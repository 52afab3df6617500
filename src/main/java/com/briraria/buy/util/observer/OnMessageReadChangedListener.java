/*
 * Callback that SimpleEventBus.notifyMessageReadChanged calls, with no arguments.
 */
package com.briraria.buy.util.observer;

public interface OnMessageReadChangedListener {
    void onMessageReadChanged();

}
