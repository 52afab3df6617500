package com.velnenia.domain.viewmodel;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Name and optional bitmap of a poster; the bitmap is null until it is set.
 */
public class PosterData {

    private String name;
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
