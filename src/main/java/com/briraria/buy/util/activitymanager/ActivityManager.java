package com.briraria.buy.util.activitymanager;

import android.app.Activity;

/**
 * Implementations decide how login and forced closing are shown; forceFinish takes only the class
 * name of the activities to close.
 */
public interface ActivityManager {
    /**
     * 打开登陆界面
     */
    void login(Activity activity);

    /**
     * 强制关闭
     */
    void forceFinish(String className);
}
