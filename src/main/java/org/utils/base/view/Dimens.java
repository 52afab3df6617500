/*
 * Converts dp to pixels and reads the screen size through DensityUtils, building a new two-element
 * array on each call.
 */
package org.utils.base.view;

import android.content.Context;

import org.b.a.statusbar.DensityUtils;

/**
 * 尺寸换算：dp 转像素与屏幕宽高
 */
public class Dimens {

    /**
     * dp 转像素
     */
    public static int px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * 屏幕尺寸，[0] 为宽，[1] 为高，单位像素
     */
    public static int[] getPhoneScreenParam(Context context) {
        return new int[]{DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context)};
    }
}
