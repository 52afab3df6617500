/*
 * Holds the latest upgrade strategy from the Bugly Beta SDK and tells one observer about it.
 * initialize sets the SDK flags and installs the singleton as its listener. onUpgrade stores each
 * non-null strategy through a main-looper Handler. register replays an already stored strategy at
 * once, so the observer hears about it whether it registers before or after the SDK answers.
 */
package com.briraria.buy.module.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

/**
 * Takes the upgrade strategy from the Bugly upgrade SDK and hands it to the screen that registered
 * (HomeActivity), which shows UpgradeDialog. Set up before Crash.initialize starts Bugly.
 */
public class AppUpgradeManager implements UpgradeListener {
    private static AppUpgradeManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UpgradeInfo mUpgradeInfo;
    private UpdateObserver mObserver;

    private AppUpgradeManager() {
    }

    /**
     * The context argument is not used. Creation is lazy and synchronized, so concurrent callers
     * get the same instance.
     */
    public static synchronized AppUpgradeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppUpgradeManager();
        }
        return sInstance;
    }

    public static void initialize(Context context) {
        Beta.autoCheckUpgrade = true;
        Beta.showInterruptedStrategy = true;
        Beta.enableNotification = true;
        // The app shows its own dialog instead of the SDK's.
        Beta.upgradeListener = getInstance(context);
    }

    /**
     * An upgrade that arrived before the observer registered is reported at once.
     */
    public void register(UpdateObserver observer) {
        // Only one observer is kept; a later register replaces the earlier one. The replay runs on
        // the caller's thread.
        mObserver = observer;
        if (mUpgradeInfo != null) {
            observer.onUpdate();
        }
    }

    public UpgradeInfo getUpgradeInfo() {
        return mUpgradeInfo;
    }

    @Override
    public void onUpgrade(int ret, final UpgradeInfo strategy, boolean isManual, boolean isSilence) {
        // strategy != null 代表有升级策略
        if (strategy == null) {
            return;
        }
        // Posting to the main looper runs the store and then the callback on the UI thread, in
        // that order, so an observer calling getUpgradeInfo sees the new strategy.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpgradeInfo = strategy;
                if (mObserver != null) {
                    mObserver.onUpdate();
                }
            }
        });
    }
}
