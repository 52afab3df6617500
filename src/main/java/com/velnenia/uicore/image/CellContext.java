/*
 * Every factory ends in from, which asks Glide for the RequestManager of the given activity or
 * fragment and wraps it in a new ImageLoader. of, with, forActivity, forFragment and imageLoader
 * are aliases of from. Glide ties that manager to the page's lifecycle, so a loader made from a
 * fragment follows the fragment rather than its activity.
 */
package com.velnenia.uicore.image;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * 为列表单元创建与页面生命周期绑定的 {@link ImageLoader}: 页面停止时暂停请求, 销毁时取消.
 */
public final class CellContext {

    private CellContext() {
    }

    public static ImageLoader from(@NonNull FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader from(@NonNull Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader of(@NonNull FragmentActivity activity) {
        return from(activity);
    }

    public static ImageLoader of(@NonNull Fragment fragment) {
        return from(fragment);
    }

    public static ImageLoader with(@NonNull FragmentActivity activity) {
        return from(activity);
    }

    public static ImageLoader with(@NonNull Fragment fragment) {
        return from(fragment);
    }

    public static ImageLoader forActivity(@NonNull FragmentActivity activity) {
        return from(activity);
    }

    public static ImageLoader forFragment(@NonNull Fragment fragment) {
        return from(fragment);
    }

    public static ImageLoader imageLoader(@NonNull FragmentActivity activity) {
        return from(activity);
    }

    public static ImageLoader imageLoader(@NonNull Fragment fragment) {
        return from(fragment);
    }
}
