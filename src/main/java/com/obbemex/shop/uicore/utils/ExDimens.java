/*
 * Derives pixel sizes for banners and square grid cells from element 0 of the inherited
 * getPhoneScreenParam.
 */
package com.obbemex.shop.uicore.utils;

import android.content.Context;

import org.utils.base.view.Dimens;

public class ExDimens extends Dimens {


    public static int getBannerWidth(Context context) {
        return getPhoneScreenParam(context)[0] ;
    }

    public static int getBannerHeight(Context context) {
        // Integer math, so a width of 1080 gives a height of 720.
        return getBannerWidth(context) * 2 / 3;
    }


    public static int getSquareSize(Context context, int numColumns) {
        return getPhoneScreenParam(context)[0] / numColumns;
    }

}
