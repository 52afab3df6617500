/*
 * Glide calls transform with a source bitmap, and the result is a pool bitmap of the source's
 * size; outWidth and outHeight are not used. The full shape is drawn first as a rounded rectangle
 * inset by margin. Square patches are then drawn with the same shader, so they show the image
 * itself. equals, hashCode and updateDiskCacheKey all include radius, margin and cornerType, so
 * Glide's caches tell results of different shapes apart.
 */
package com.velnenia.uicore.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换: 以 radius 为半径圆角, margin 为四周留白; cornerType 决定哪些角做圆角.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private static final String ID = "com.velnenia.uicore.image.RoundedCornerTransform";

    /**
     * There is no TOP_LEFT value, and the single-corner branch always squares the top-left corner.
     */
    public enum CornerType {
        ALL, TOP, BOTTOM, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornerTransform(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornerTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is switched on so that the areas left undrawn, the cut corners and the margin
        // band, can be transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With no matrix the shader maps the source 1:1 from the canvas origin, so the margin
        // crops the image's edges instead of shrinking the image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // the corners that stay square are painted over again without rounding
        if (cornerType == CornerType.TOP) {
            // For TOP, a full-width band one radius tall along the bottom covers both bottom
            // corners; with height 100, margin 0 and radius 10 it spans y 90 to 100.
            canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
        } else if (cornerType == CornerType.BOTTOM) {
            canvas.drawRect(new RectF(margin, margin, right, margin + radius), paint);
        } else if (cornerType != CornerType.ALL) {
            // one rounded corner: the other three are painted square again
            if (cornerType != CornerType.TOP_RIGHT) {
                // Each patch is a square one radius on a side in a corner of the inset rectangle:
                // here top-right, then bottom-left, bottom-right and top-left.
                canvas.drawRect(new RectF(right - radius, margin, right, margin + radius), paint);
            }
            if (cornerType != CornerType.BOTTOM_LEFT) {
                canvas.drawRect(new RectF(margin, bottom - radius, margin + radius, bottom), paint);
            }
            if (cornerType != CornerType.BOTTOM_RIGHT) {
                canvas.drawRect(new RectF(right - radius, bottom - radius, right, bottom), paint);
            }
            canvas.drawRect(new RectF(margin, margin, margin + radius, margin + radius), paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform
                && ((RoundedCornerTransform) o).radius == radius
                && ((RoundedCornerTransform) o).margin == margin
                && ((RoundedCornerTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // The fields are scaled apart before they are combined: radius 8, margin 2 and TOP
        // (ordinal 1) add 80000 + 200 + 1 = 80201 to the hash of ID.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the plain concatenation, for example ID followed by "82TOP" for radius 8,
        // margin 2 and TOP.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
