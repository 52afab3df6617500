/*
 * Unwraps nested context wrappers until an Activity is found.
 */
package org.utils.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

/**
 * Context 工具类
 */
public class ContextUtils {

    /**
     * 沿 ContextWrapper 向内查找 Activity，找不到时返回 null
     */
    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        // A ContextThemeWrapper around an Activity unwraps to that Activity. An Application
        // context ends at a base that is not a wrapper and gives null, and so does a null context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
