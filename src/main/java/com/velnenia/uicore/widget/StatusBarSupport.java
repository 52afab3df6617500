/*
 * Lays activity content out under the status bar and colors the bar through StatusBarUtils, only
 * on API level M and above. Every public method ends in apply, which does nothing for a null
 * activity, an activity without a window, or an older platform. The one-argument forms pass a
 * transparent color, and the window flags are always set before the color.
 */
package com.velnenia.uicore.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import org.b.a.statusbar.StatusBarUtils;

/**
 * 沉浸式状态栏: 内容绘制到状态栏下方, 状态栏使用给定颜色与深色图标.
 * 仅 Android 6.0 及以上支持(深色状态栏图标), 其余版本保持系统默认.
 */
public final class StatusBarSupport {

    private StatusBarSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 透明状态栏, 内容延伸到状态栏下方.
     */
    public static void apply(@Nullable Activity activity) {
        apply(activity, Color.TRANSPARENT);
    }

    public static void apply(@Nullable Activity activity, @ColorInt int color) {
        // The M floor matches SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which the platform added at that
        // level.
        if (isSupported() && activity != null && activity.getWindow() != null) {
            layoutUnderStatusBar(activity.getWindow());
            StatusBarUtils.setStatusBarColor(activity, color);
        }
    }

    public static void setTransparent(@Nullable Activity activity) {
        apply(activity, Color.TRANSPARENT);
    }

    public static void fitStatusBar(@Nullable Activity activity) {
        apply(activity);
    }

    public static void setStatusBarColor(@Nullable Activity activity, @ColorInt int color) {
        apply(activity, color);
    }

    public static void setStatusBarStyle(@Nullable Activity activity, @ColorInt int color) {
        apply(activity, color);
    }

    public static void setStatusBarMode(@Nullable Activity activity, @ColorInt int color) {
        apply(activity, color);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void layoutUnderStatusBar(Window window) {
        // setSystemUiVisibility replaces the whole flag set, so flags set earlier on the decor
        // view are cleared; the light-status-bar flag asks for dark icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
