/*
 * Loads images into ImageViews through Glide, from a URL string or a local file path. The avatar
 * loader adds a circular crop. Every loader first unwraps the given context with findRealContext
 * so Glide binds the request to the hosting Activity when one exists, and uses the same
 * placeholder for both the loading and error states. URL strings pass through utf8String before
 * loading.
 */
package com.briraria.buy.v2.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briraria.buy.R;
import com.briraria.buy.v2.view.CropCircleTransformation;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ImageUtils {
    public static void loadImage(Context context, String path, ImageView imageView) {
        Context realContext = findRealContext(context);
        Glide.with(realContext)
                .load(utf8String(path))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.v2_ic_image_place_holder)
                        .error(R.mipmap.v2_ic_image_place_holder))
                .into(imageView);
    }

    public static void loadImageFromFile(Context context, String file, ImageView imageView) {
        Context realContext = findRealContext(context);
        Glide.with(realContext)
                .load(new File(file))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.v2_ic_image_place_holder)
                        .error(R.mipmap.v2_ic_image_place_holder))
                .into(imageView);
    }

    public static void loadAvatar(Context context, String path, ImageView imageView) {
        Context realContext = findRealContext(context);
        Glide.with(realContext)
                .load(utf8String(path))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.mipmap.v2_ic_image_place_holder)
                        .error(R.mipmap.v2_ic_image_place_holder))
                .into(imageView);
    }

    private static Context findRealContext(Context context) {
        Context temp = context;
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper base is reached, so
        // Glide.with scopes the request to that Activity's lifecycle.
        while (temp instanceof ContextWrapper && !(temp instanceof Activity)) {
            temp = ((ContextWrapper) temp).getBaseContext();
        }
        // A wrapper whose base context is null ends the loop with null, so the caller's context is
        // used instead.
        if (temp == null) {
            temp = context;
        }
        return temp;
    }

    private static String utf8String(String str) {
        if(!TextUtils.isEmpty(str)) {
            try {
                // Encodes with the platform default charset, then decodes those bytes as UTF-8.
                // Null or empty input is returned as is.
                return new String(str.getBytes(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
