package com.velnenia.domain.viewmodel;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Link and optional bitmap of a poster; the bitmap is null until it is set.
 */
public class PosterData {

    private String url;
    private Bitmap bitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
