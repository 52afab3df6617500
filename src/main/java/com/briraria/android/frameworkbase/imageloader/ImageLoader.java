/*
 * Facade that forwards every IImageLoader call to a Glide-backed adaptee created for each
 * instance. A caller gets a new loader from with, chains load, into, callback and option calls,
 * then calls start. The chained methods return the adaptee, not this wrapper, so later calls in a
 * chain go straight to the adaptee.
 */
package com.briraria.android.frameworkbase.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.briraria.android.frameworkbase.imageloader.glide.GlideImageLoader;

public class ImageLoader implements IImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    private IImageLoader mImageLoaderAdaptee = null;

    private ImageLoader(Context context) {
        mImageLoaderAdaptee = new GlideImageLoader(context);
    }

    /**
     * Each call builds a new loader, so options set on one request do not carry over to the next.
     */
    public static ImageLoader with(Context context){
        return new ImageLoader(context);
    }

    /**
     * Parses the string with Uri.parse and passes the result to the adaptee's Uri load.
     */
    public IImageLoader load(String uri) {
        return mImageLoaderAdaptee.load(Uri.parse(uri));
    }

    @Override
    public IImageLoader load(Uri uri) {
        return mImageLoaderAdaptee.load(uri);
    }

    @Override
    public IImageLoader into(ImageView imageView) {
        return mImageLoaderAdaptee.into(imageView);
    }

    @Override
    public IImageLoader callback(ImageLoaderCallback callback) {
        return mImageLoaderAdaptee.callback(callback);
    }

    @Override
    public IImageLoader skipMemory(boolean open) {
        return mImageLoaderAdaptee.skipMemory(open);
    }

    @Override
    public IImageLoader asGif(boolean open) {
        return mImageLoaderAdaptee.asGif(open);
    }

    @Override
    public IImageLoader resize(boolean ifResize,int width, int height) {
        return mImageLoaderAdaptee.resize(ifResize,width, height);
    }

    /**
     * The adaptee clears Glide's memory cache for the whole app, not only for this request.
     */
    @Override
    public void clear() {
        mImageLoaderAdaptee.clear();
    }

    @Override
    public void start() {
        mImageLoaderAdaptee.start();
    }
}
