/*
 * Turns a laid-out view into a bitmap and writes a bitmap into the system image store. captureView
 * returns null for an unsized view, and saveToGallery returns false for null, so the two can be
 * chained.
 */
package com.velnenia.shop.module.distribution.qrCode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Saves the QR code pictures into the system gallery.
 */
public final class PictureSaver {

    private PictureSaver() {
    }

    /**
     * Inserts the bitmap into the gallery; false when there is no bitmap or the gallery refuses it.
     */
    public static boolean saveToGallery(Context context, @Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // A millisecond timestamp gives each save its own title.
        String title = "qrcode_" + System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        // insertImage returns a null URI when the image could not be stored.
        return uri != null;
    }

    /**
     * Draws the view as it is laid out now into a new bitmap; null when it has no size yet.
     */
    @Nullable
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency at 4 bytes a pixel, e.g. 600 by 600 takes 1,440,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
