/*
 * Reports a finished load with its Bitmap, or a failure.
 */
package com.briraria.android.frameworkbase.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调
 */
public interface ImageLoaderCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
