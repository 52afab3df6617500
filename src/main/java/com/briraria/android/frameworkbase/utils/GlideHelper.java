/*
 * Loads URLs into ImageViews with Glide, cropped either to a circle or to a centre-cropped rounded
 * rectangle, and offers a reusable circle-crop BitmapTransformation.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Glide 加载圆形、圆角图片
 */
public class GlideHelper {

    /** 圆形图片 */
    public static void loadImageWithRound(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径(dp)，0 时为直角
     */
    public static void loadImageWithRoundRect(Context context, ImageView imageView, String url, int radius) {
        // The radius is converted from dp to px by DimensionUtil.dip2px; only a positive pixel
        // radius adds rounding.
        int px = DimensionUtil.dip2px(context, radius);
        // Centre crop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view.
        RequestOptions options = px > 0 ? new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(px))
                : RequestOptions.centerCropTransform();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 把图片裁成圆形的变换
     */
    public static class RoundTransformation extends BitmapTransformation {
        /**
         * Stable identity: equals, hashCode and the disk cache key all derive from this string, so
         * Glide treats all instances as the same transformation and can reuse cached results.
         */
        private static final String ID = "com.briraria.android.frameworkbase.utils.GlideHelper.RoundTransformation";

        public RoundTransformation(Context context) {
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Delegates to Glide's circle crop, which draws its output bitmap from the pool.
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RoundTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET comes from Glide's Key interface. Hashing the ID keeps the cached output of
            // this transformation apart from that of other transformations.
            messageDigest.update(ID.getBytes(CHARSET));
        }
    }
}
