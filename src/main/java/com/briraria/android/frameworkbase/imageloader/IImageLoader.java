/*
 * Fluent image-loading contract: each setter returns the loader for chaining, clear() is offered
 * alongside, and nothing is loaded until start() is called.
 */
package com.briraria.android.frameworkbase.imageloader;

import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载接口：设置项都返回加载器本身，start() 开始加载
 */
public interface IImageLoader {

    IImageLoader load(Uri uri);

    IImageLoader into(ImageView imageView);

    IImageLoader callback(ImageLoaderCallback callback);

    IImageLoader skipMemory(boolean open);

    IImageLoader asGif(boolean open);

    IImageLoader resize(boolean ifResize, int width, int height);

    void clear();

    void start();
}
