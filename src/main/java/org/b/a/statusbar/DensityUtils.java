/*
 * Static helpers that turn dp into pixels and report screen size, all reading the context's
 * current DisplayMetrics through metrics(). dp2pxFloat does the one conversion, and the int
 * methods differ only in how they round. dip2px, dp and dpToPx are aliases of dp2px.
 */
package org.b.a.statusbar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp 与像素之间的换算，以及屏幕尺寸
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转像素，四舍五入到整数
     */
    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and then truncates: 3dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 与 getDimensionPixelOffset 相同：截去小数
     */
    public static int dpToPixelOffset(Context context, float dp) {
        // Truncates toward zero, so 1.9 pixels becomes 1.
        return (int) dp2pxFloat(context, dp);
    }

    /**
     * 与 getDimensionPixelSize 相同：四舍五入，非零值至少为 1 像素
     */
    public static int dpToPixelSize(Context context, float dp) {
        float value = dp2pxFloat(context, dp);
        // Rounds half away from zero: 4.5 becomes 5 and -4.5 becomes -5.
        int size = (int) (value >= 0 ? value + 0.5f : value - 0.5f);
        // A nonzero value that rounds to 0 is bumped to one pixel with its sign, so 0.2 gives 1
        // and -0.2 gives -1; only an exact 0 returns 0.
        if (size != 0 || value == 0) {
            return size;
        }
        return value > 0 ? 1 : -1;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
