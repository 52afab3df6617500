/*
 * Configures Glide through the app module: manifest-declared modules are not read, no default
 * request options are supplied, and bitmap and drawable loads fade in over 300 milliseconds by
 * default.
 */
package com.velnenia.shop.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;

/**
 * <p>Description : Glide初始化配置</p>
 */
public class DefaultAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide picks the default transition by the class a request loads into, so Bitmap and
        // Drawable loads each need their own entry.
        builder.setDefaultRequestOptions(null)
                .setDefaultTransitionOptions(Bitmap.class, BitmapTransitionOptions.withCrossFade(300))
                .setDefaultTransitionOptions(Drawable.class, DrawableTransitionOptions.withCrossFade(300));
    }
}
