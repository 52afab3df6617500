/*
 * Static helpers for the status bar that pass the activity or context straight to StatusBarUtils:
 * one reads the height, two set the color and one sets the icon shade.
 */
package org.utils.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import org.b.a.statusbar.StatusBarUtils;

/**
 * 状态栏高度、颜色与图标深浅
 */
public class StatusBar {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static void setColor(Activity activity, @ColorInt int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    public static void setColorResource(Activity activity, @ColorRes int colorRes) {
        // The color resource is first resolved against the activity, and the resulting color value
        // is then applied exactly as setColor would apply it.
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * dark 为 true 时状态栏图标为深色
     */
    public static void setSystemUiVisibility(Activity activity, boolean dark) {
        StatusBarUtils.setStatusBarDarkMode(activity, dark);
    }
}
