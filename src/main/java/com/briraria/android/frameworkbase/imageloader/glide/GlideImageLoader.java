/*
 * Collects request settings through chained setters and runs them as Glide requests only when
 * start is called. When a target view is set, start loads the image into that view and, if a
 * callback is also set, runs a second bitmap load that reports to it. Without a view, only the
 * callback load runs, at a fixed target size. load must be called before start, because every path
 * calls toString on the stored Uri.
 */
package com.briraria.android.frameworkbase.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.briraria.android.frameworkbase.imageloader.IImageLoader;
import com.briraria.android.frameworkbase.imageloader.ImageLoaderCallback;

public class GlideImageLoader implements IImageLoader {

    private Uri mUri;
    private ImageView mImageView;
    private ImageLoaderCallback mCallback;
    private Context mContext;
    private boolean mSkipMemoryOpen = false;
    private boolean mAsGifOpen = false;
    private boolean mAnimationClose = false;
    private boolean mIfResize = false;
    /**
     * Width and height are read only when mIfResize is true.
     */
    private int mWidth;
    private int mHeight;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public IImageLoader load(Uri uri) {
        mUri = uri;
        return this;
    }

    @Override
    public IImageLoader into(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    @Override
    public IImageLoader callback(ImageLoaderCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public IImageLoader skipMemory(boolean open) {
        mSkipMemoryOpen = open;
        return this;
    }

    @Override
    public IImageLoader asGif(boolean open) {
        mAsGifOpen = open;
        return this;
    }

    @Override
    public IImageLoader resize(boolean ifResize, int width, int height) {
        mIfResize = ifResize;
        mWidth = width;
        mHeight = height;
        return this;
    }

    @Override
    public void clear() {
        // Empties Glide's in-memory cache across the app and leaves this loader's settings as they
        // are.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void start() {
        // With neither a view nor a callback set, start does nothing.
        if (mImageView != null) {
            // asGif makes Glide decode the source as an animated GIF. Otherwise Glide picks the
            // drawable type itself.
            RequestBuilder<? extends Drawable> request = mAsGifOpen ? Glide.with(mContext).asGif().load(mUri.toString())
                    : Glide.with(mContext).load(mUri.toString());
            if(mAnimationClose){
                request.dontAnimate();
            }
            if (mIfResize) {
                // override sizes the image shown in the view.
                request = request.override(mWidth, mHeight);
            }
            // skipMemoryCache(true) bypasses the in-memory cache for this load only. The disk
            // cache still applies.
            request.skipMemoryCache(mSkipMemoryOpen).into(mImageView);
            // The callback gets its own bitmap load of the same image.
            if (mCallback != null) {
                // This load ignores the resize, GIF and skip-memory settings, and the no-argument
                // SimpleTarget asks for the image at its original size.
                Glide.with(mContext).asBitmap().load(mUri.toString()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Glide calls target methods on the main thread, so the callback may touch
                        // views.
                        mCallback.onSuccess(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mCallback.onFailure();
                    }
                });
            }
        } else if (mCallback != null) {
            // Glide downsamples the bitmap to fit this 512 by 384 target. The resize setting is
            // not used on this path.
            final int myWidth = 512;
            final int myHeight = 384;
            Glide.with(mContext).asBitmap().load(mUri.toString()).into(new SimpleTarget<Bitmap>(myWidth, myHeight) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Log.d("GlideImageLoader", "Glide start");
                    mCallback.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mCallback.onFailure();
                }
            });
        }
    }


}
