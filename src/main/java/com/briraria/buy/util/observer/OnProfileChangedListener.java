/*
 * Callback that SimpleEventBus.notifyProfileChanged calls, with no arguments.
 */
package com.briraria.buy.util.observer;

public interface OnProfileChangedListener {
    void onProfileChanged();
}
