/*
 * Caches display metrics in static fields once init runs, and offers dip and pixel conversions.
 * Each getter throws a RuntimeException while its value is zero or less, which holds before init,
 * so init must run first, for example when the application starts. Nothing refreshes the cached
 * values after init, so a rotation or configuration change leaves them describing the screen as it
 * was.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 获得屏幕的尺寸
 */
public class DimensionUtil {

    /**
     * Zero until init runs. The getters treat zero or less as not initialised.
     */
    private static float density;
    private static int densityDpi;
    private static int screenWidthPx;
    private static int screenHeightPx;
    private static float screenWidthDip;
    private static float screenHeightDip;

    /**
     * 在 Application 初始化一次
     *
     * @param resources
     */
    public static void init(Context context, Resources resources) {
        // resources supplies the stored metrics, while context supplies the density used for the
        // dip conversions.
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        // Example: a width of 1080 px at density 3 gives (int)(360 + 0.5) = 360 dip.
        screenWidthDip = px2dip(context,dm.widthPixels);
        screenHeightDip = px2dip(context,dm.heightPixels);
    }

    /**
     * 获得屏幕宽度 px
     *
     * @return
     */
    public static int getScreenWidthPx() {
        if (screenWidthPx <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return screenWidthPx;
    }

    /**
     * 获得屏幕高度 px
     *
     * @return
     */
    public static int getScreenHeightPx() {
        if (screenHeightPx <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return screenHeightPx;
    }

    /**
     * 获得图像逻辑密度
     *
     * @return
     */
    public static float getDensity() {
        if (density <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return density;
    }

    /**
     * 获得图像密度      dpi density dot per inch
     *
     * @return
     */
    public static int getDensityDpi() {
        if (densityDpi <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return densityDpi;
    }

    /**
     * 获得屏幕宽度 dip
     *
     * @return
     */
    public static float getScreenWidthDip() {
        if (screenWidthDip <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return screenWidthDip;
    }

    /**
     * 获得屏幕高度 dip
     *
     * @return
     */
    public static float getScreenHeightDip() {
        if (screenHeightDip <= 0) {
            throw new RuntimeException("请在Application 中调用初始化方法");
        }
        return screenHeightDip;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. Example:
        // 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Returns whole dip. Example: 100 px at density 3 gives 33.33 + 0.5, which truncates to
        // 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
