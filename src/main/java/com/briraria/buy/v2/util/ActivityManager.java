package com.briraria.buy.v2.util;

import android.app.Activity;

/**
 * activity 管理
 */

public interface ActivityManager {

    /**
     * <pre>
     *     只要是跳转到缺失登录的页面。
     * </pre>
     */
    void login(final Activity activity);

}
