/*
 * Holds the single RequestManager given at construction and never replaces it. Every accessor,
 * newRequest included, returns that same instance, so requests started through any of them follow
 * the same page lifecycle. The class adds no state of its own.
 */
package com.velnenia.uicore.image;

import android.support.annotation.NonNull;

import com.bumptech.glide.RequestManager;

/**
 * 页面的图片加载入口: 持有随页面(Activity / Fragment)生命周期的 Glide RequestManager,
 * 列表单元与控件通过它发起图片请求.
 */
public class ImageLoader {
    private final RequestManager requestManager;

    public ImageLoader(@NonNull RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RequestManager request() {
        return requestManager;
    }

    public RequestManager requests() {
        return requestManager;
    }

    public RequestManager with() {
        return requestManager;
    }

    public RequestManager glide() {
        return requestManager;
    }

    public RequestManager newRequest() {
        return requestManager;
    }

    public RequestManager getRequests() {
        return requestManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }
}
