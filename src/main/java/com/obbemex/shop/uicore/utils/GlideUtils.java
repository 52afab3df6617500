/*
 * Builds Glide RequestOptions. The base options show an image placeholder on error, the avatar
 * options use their own placeholder with a circle crop, and the sized variants for banners and
 * grid squares come from ExDimens.
 */
package com.obbemex.shop.uicore.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.obbemex.shop.uicore.R;

public class GlideUtils {


    public static RequestOptions primaryOptions() {
        return new RequestOptions()
                .error(R.drawable.ic_image_place_holder);
    }


    public static RequestOptions avatarOptions() {
        return new RequestOptions()
                .error(R.drawable.ic_avatar_place_holder)
                .circleCrop();
    }

    public static RequestOptions bannerOptions(@NonNull Context context) {
        // The override is square: both width and height use the banner width.
        return primaryOptions().override(ExDimens.getBannerWidth(context), ExDimens.getBannerWidth(context));
    }

    public static RequestOptions squareOverride(Context context, int numColumns) {
        // Each side is element 0 divided by numColumns, so 1080 with 3 columns gives 360 by 360.
        return primaryOptions().override(ExDimens.getSquareSize(context,numColumns), ExDimens.getSquareSize(context,numColumns));
    }
}
