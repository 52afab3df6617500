/*
 * Single callback with no arguments; the listener fetches the details from
 * AppUpgradeManager.getUpgradeInfo.
 */
package com.briraria.buy.module.update;

/**
 * Told when the upgrade SDK reports a newer version of the app.
 */
public interface UpdateObserver {
    void onUpdate();
}
